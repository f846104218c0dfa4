/*
 * Adds a new sub-category under a root category, or renames an existing one, by sending the
 * entered name to TopicApi.upsertTopic. A null SubTopicBean means create mode, with the layout's
 * default title and an empty field. A non-null bean means edit mode, which pre-fills the bean's
 * name and sends its id. Success updates the bean, closes the dialog and notifies the optional
 * IDialogUpdateFinish listener, and any dismissal cancels the pending request through
 * releaseDialog.
 */
package com.meltetec.kerme.module.mine.joker.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.TopicApi;
import com.meltetec.kerme.request.bean.SubTopicBean;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

public class TopicCategoryUpSertDialog {
    private Context mContext;
    private LifecycleProvider mLifecycleProvider;
    private DialogHostProvider mDialogHostProvider;
    private String mRootCategoryId;
    private TopicApi mTopicApi;
    private AbstractHttpRxCallback mUpSertRequest;
    private CustemAppDialog mCustemAppDialog;
    private IDialogUpdateFinish mIDialogUpdateFinish;
    private EditText mContentEdit;
    private TextView mDialogPassiveBtn;
    private TextView mDialogPositiveeBtn;
    private TextView mTitleTv;
    /**
     * Doubles as the mode flag: every create-or-edit branch in this class tests it for null.
     */
    private SubTopicBean mSubTopicBean;

    public TopicCategoryUpSertDialog(Context context, LifecycleProvider lifecycleProvider, DialogHostProvider dialogHostProvider, String rootCategoryId, SubTopicBean subTopicBean) {
        mContext = context;
        mRootCategoryId = rootCategoryId;
        mLifecycleProvider = lifecycleProvider;
        mDialogHostProvider = dialogHostProvider;
        mSubTopicBean = subTopicBean;
        mTopicApi = new TopicApi();
        initDialog();
    }

    public void setIDialogUpdateFinish(IDialogUpdateFinish IDialogUpdateFinish) {
        mIDialogUpdateFinish = IDialogUpdateFinish;
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_topic_category_upsert, true);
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
        if (mSubTopicBean != null) {
            mTitleTv.setText("修改分类");
            mContentEdit.setText(mSubTopicBean.getName());
        }
    }

    private View findViewById(int id){
        return mCustemAppDialog.findViewById(id);
    }

    private void upSertTopic() {
        // TextUtils.isEmpty only rejects an empty string, so a name made of spaces passes and is
        // sent as it is. content is final so the success callback can write the same text into the
        // bean.
        final String content = mContentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入分类内容");
            return;
        }
        showLoading(true);
        // Cancelling the earlier callback keeps a single tracked request when the button is tapped
        // again before a reply arrives.
        if (mUpSertRequest != null) {
            mUpSertRequest.cancel();
        }
        mUpSertRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                showLoading(false);
                // The bean is renamed in place, so a caller holding the same object sees the new
                // name before onDialogUpdate fires; for example, editing "Music" to "Jazz" sends
                // the bean's id with "Jazz" and then sets its name to "Jazz".
                if (mSubTopicBean != null) {
                    mSubTopicBean.setName(content);
                }
                ToastUtil.show(mSubTopicBean != null ? "修改成功": "添加成功");
                mCustemAppDialog.dismiss();
                if (mIDialogUpdateFinish != null) {
                    mIDialogUpdateFinish.onDialogUpdate();
                }
            }

            @Override
            public void onError(String code, String message) {
                // On failure the dialog stays open with the typed text still in place, so the user
                // can edit and retry.
                showLoading(false);
                ToastUtil.show(message);
            }
        };
        // In create mode null is passed as the id; the root category id from the constructor is
        // passed in both modes.
        mTopicApi.upsertTopic(mLifecycleProvider, mUpSertRequest, mSubTopicBean != null ? mSubTopicBean.getId() : null, mRootCategoryId, content);
    }

    private void showLoading(boolean isShow) {
        if (mDialogHostProvider != null) {
            mDialogHostProvider.hostShowLoading(isShow);
        }
    }

    private void releaseDialog() {
        if (mUpSertRequest != null) {
            mUpSertRequest.cancel();
        }
    }
}
