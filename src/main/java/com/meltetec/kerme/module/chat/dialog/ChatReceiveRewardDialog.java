/*
 * Shows a one-button confirm notice for a reward message received over the socket protocol,
 * filling the CommonConfirmDialog template through its overridden getters.
 */
package com.meltetec.kerme.module.chat.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;
import com.meltetec.kerme.module.common.dialog.CommonConfirmDialog;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;

public class ChatReceiveRewardDialog extends CommonConfirmDialog {

    private SocketMessageProto.SCReward mData;

    public ChatReceiveRewardDialog(Context context,
        ISelectDialogHostProvider hostProvider, SocketMessageProto.SCReward data) {
        super(context, hostProvider);
        // The data is assigned before initDialog, so any getter that setup reads already sees it.
        mData = data;
        initDialog();
    }

    @Override protected String getTitle() {
        return "打赏";
    }

    @Override protected String getContent() {
        // Uses the reward's own description when there is one. A null message or an empty
        // description falls back to the fixed text.
        if(mData != null && !TextUtils.isEmpty(mData.getDesc())) {
            return mData.getDesc();
        }
        return "恭喜，收到打赏";
    }

    @Override protected String getPositiveText() {
        return "收到";
    }

    @Override protected boolean isShowPassive() {
        return false;
    }
}
