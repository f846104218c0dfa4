package com.meltetec.kerme.module.common.dialog;

import android.content.Context;

/**
 * First-run notice of the user agreement and privacy policy. It cannot be dismissed without a
 * choice: positive accepts, passive declines.
 */
public class PrivacyDialog extends CommonConfirmDialog {

    public PrivacyDialog(Context context, ISelectDialogHostProvider provider) {
        super(context, provider);
        // Runs after super, so the overrides below are used to build the dialog; they read no
        // fields.
        initDialog();
    }

    @Override
    protected String getTitle() {
        return "用户协议和隐私政策";
    }

    @Override
    protected String getContent() {
        return "欢迎使用！在使用前，请仔细阅读《用户协议》和《隐私政策》。我们会按照协议收集和使用您的设备信息、位置信息等，用于提供服务、保障账号安全和统计分析。您可以在设置中随时查看协议内容。点击“同意”即表示您已阅读并同意上述协议。";
    }

    @Override
    protected boolean isShowPassive() {
        return true;
    }

    @Override
    protected boolean isCancelAble() {
        return false;
    }

    @Override
    protected String getPassiveText() {
        return "不同意";
    }

    @Override
    protected String getPositiveText() {
        return "同意";
    }
}
