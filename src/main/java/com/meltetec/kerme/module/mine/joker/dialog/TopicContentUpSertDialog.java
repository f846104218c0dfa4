/*
 * Shows a dialog that either adds a new topic under a root category or edits an existing one,
 * chosen by whether a SubTopicBean is passed in. With a bean, the title, hot/common radio state
 * and name field are prefilled from it, and its id is sent with the request; without one, the id
 * is sent as null. Confirming checks for non-empty text, shows the host's loading indicator,
 * replaces any pending request callback and sends the name and hot flag. On success the bean's
 * name is updated in place, the dialog closes and the listener is notified; dismissing cancels any
 * pending request.
 */
package com.meltetec.kerme.module.mine.joker.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.TopicApi;
import com.meltetec.kerme.request.bean.SubTopicBean;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

public class TopicContentUpSertDialog {

    private Context mContext;
    private DialogHostProvider mDialogHostProvider; // 页面load接口
    private IDialogUpdateFinish mIDialogUpdateFinish;
    private LifecycleProvider mLifecycleProvider;
    private CustemAppDialog mCustemAppDialog;
    private TextView mTitleTv, mDialogPassiveBtn, mDialogPositiveeBtn; // 标题、取消、完成按钮
    private EditText mContentEdit; // 输入框
    private RadioButton mHotRadioBtn, mCommonRadioBtn; // 是否热点

    private String mRootCategoryId;
    /**
     * The caller's object is shared: on a successful edit its name is overwritten with the
     * submitted text, so the caller sees the new name.
     */
    private SubTopicBean mSubTopicBean; // 若不是null，表示修改，否则新增

    //------------------------------- 请求 -------------------------------------//
    private TopicApi mTopicApi;
    /**
     * Callback of the most recent submit, kept so a repeated submit or a dismiss can cancel it;
     * null until the first valid submit.
     */
    private AbstractHttpRxCallback mUpSertRequest;

    public TopicContentUpSertDialog(Context context, LifecycleProvider provider,
                                    DialogHostProvider dialogHostProvider, String rootCategoryId,
                                    SubTopicBean subTopicBean) {
        mContext = context;
        mRootCategoryId = rootCategoryId;
        mLifecycleProvider = provider;
        mDialogHostProvider = dialogHostProvider;
        mSubTopicBean = subTopicBean;
        mTopicApi = new TopicApi();
        initDialog();
    }

    public void setIDialogUpdateFinish(IDialogUpdateFinish IDialogUpdateFinish) {
        mIDialogUpdateFinish = IDialogUpdateFinish;
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_topic_content_upsert, true);
        // Runs on every dismiss, including the one on success, so a request still pending when the
        // dialog closes is cancelled.
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseDialog();
            }
        });

        initDialogView();
    }

    private void initDialogView() {
        mTitleTv = (TextView) findViewById(R.id.dialog_title_tv);
        mHotRadioBtn = (RadioButton) findViewById(R.id.topic_content_hot_radio);
        mCommonRadioBtn = (RadioButton) findViewById(R.id.topic_content_common_radio);
        mContentEdit = (EditText) findViewById(R.id.dialog_content_edt);
        mDialogPassiveBtn = (TextView) findViewById(R.id.dialog_passive_btn);
        mDialogPositiveeBtn = (TextView) findViewById(R.id.dialog_positive_btn);

        mDialogPassiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustemAppDialog.dismiss();
            }
        });
        mDialogPositiveeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upSertTopic();
            }
        });

        // For a new topic the title, radio state and text keep whatever the layout defines.
        if(mSubTopicBean != null){
            mTitleTv.setText("修改话题");
            // Both radios are set explicitly from isHot so exactly one is checked; for example a
            // bean with isHot() true checks hot and unchecks common.
            mHotRadioBtn.setChecked(mSubTopicBean.isHot());
            mCommonRadioBtn.setChecked(!mSubTopicBean.isHot());
            mContentEdit.setText(mSubTopicBean.getName());
        }
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    private void upSertTopic() {
        String topicName = mContentEdit.getText().toString();

        // Only null or zero-length text is rejected here, with a toast and no request; text made
        // only of spaces still passes.
        if (TextUtils.isEmpty(topicName)) {
            ToastUtil.show("请输入话题内容");
            return;
        }

        showLoading(true);

        // A repeated tap cancels the earlier request's callback before a new request replaces it.
        if (mUpSertRequest != null) {
            mUpSertRequest.cancel();
        }

        mUpSertRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String data) {
                showLoading(false);
                // The name is written back only in edit mode, since add mode has no bean to
                // update.
                if(mSubTopicBean != null){
                    mSubTopicBean.setName(topicName);
                }
                // The toast text follows the mode: edit when a bean was given, add otherwise.
                ToastUtil.show(mSubTopicBean != null ? "修改成功" : "添加成功");
                mCustemAppDialog.dismiss();

                if (mIDialogUpdateFinish != null) {
                    mIDialogUpdateFinish.onDialogUpdate();
                }
            }

            @Override
            public void onError(String code, String desc) {
                // On failure the dialog stays open with the typed text intact, so the user can
                // retry.
                showLoading(false);
                ToastUtil.show(desc);
            }
        };

        // The id is null for a new topic and the bean's id for an edit. The hot flag is read from
        // the hot radio at submit time, so in add mode with neither radio checked it is sent as
        // false.
        mTopicApi.upsertThirdTopic(mLifecycleProvider,mUpSertRequest,mSubTopicBean != null ? mSubTopicBean.getId() : null,
                mRootCategoryId,topicName,mHotRadioBtn.isChecked());
    }

    private void showLoading(boolean isShow){
        if(mDialogHostProvider != null){
            mDialogHostProvider.hostShowLoading(isShow);
        }
    }

    private void releaseDialog() {
        if (mUpSertRequest != null) {
            mUpSertRequest.cancel();
        }
    }

}
