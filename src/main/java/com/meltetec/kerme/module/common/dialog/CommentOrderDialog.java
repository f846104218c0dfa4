/*
 * Collects a star rating and a text comment for one order and submits them through
 * OrderApi.commentOrder. isJoker changes only the hint and the empty-text toast, so the wording
 * addresses either a user or a tutor. An empty text box is refused before any request is made.
 * Otherwise the host shows loading, and on success the dialog closes and onCommentFinish is
 * called. Closing the dialog in any way cancels the pending request.
 */
package com.meltetec.kerme.module.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hr.xz.hratingbar.HrRatingBar;
import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.OrderApi;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

public class CommentOrderDialog implements View.OnClickListener {

    private LifecycleProvider mLifecycleProvider;

    private Context mContext;

    private CustemAppDialog mCustemAppDialog;

    private View mDialogPositiveBtn;

    private View mDialogPassiveBtn;

    private CommentDialogProvider mDialogHostProvider;

    private String mOrderId;

    /**
     * Fixed at construction; selects which party the hint and the validation toast refer to.
     */
    private boolean isJoker = false;

    private OrderApi mOrderApi;

    private AbstractHttpRxCallback mCommentRequest;

    private EditText mCommentContentEd;

    private HrRatingBar mRatingBar;

    public CommentOrderDialog(Context context, LifecycleProvider lifecycleProvider, CommentDialogProvider dialogHostProvider, String orderId, boolean isJoker) {
        mContext = context;
        mLifecycleProvider = lifecycleProvider;
        mDialogHostProvider = dialogHostProvider;
        mOrderId = orderId;
        this.isJoker = isJoker;
        mOrderApi = new OrderApi();
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_comment_order, true);
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseDialog();
            }
        });
        initDialogView();
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    private void showLoading(boolean loading) {
        if (mDialogHostProvider != null) {
            mDialogHostProvider.hostShowLoading(loading);
        }
    }

    private void initDialogView() {

        mRatingBar = (HrRatingBar) findViewById(R.id.comment_raingBar);
        mCommentContentEd = (EditText) findViewById(R.id.et_comment);
        // When isJoker is true the hint asks for a comment on the user, otherwise a comment on the
        // tutor.
        mCommentContentEd.setHint(isJoker ? "请输入对用户的评价" : "请输入对导师的评价");
        mDialogPositiveBtn = findViewById(R.id.dialog_positive_btn);
        mDialogPassiveBtn = findViewById(R.id.dialog_passive_btn);

        mDialogPassiveBtn.setOnClickListener(this);
        mDialogPositiveBtn.setOnClickListener(this);
    }

    private void releaseDialog() {
        if (mCommentRequest != null) {
            mCommentRequest.cancel();
        }
    }

    private void commentOrder() {
        // isEmpty tests only for zero length, so text made of spaces passes and is sent. An empty
        // box shows the toast with no request and no loading.
        if (TextUtils.isEmpty(mCommentContentEd.getText())) {
            ToastUtil.show(isJoker ? "请输入对用户的评价" : "请输入对导师的评价");
            return;
        }
        // Cancelling the earlier callback keeps a single pending submission when the positive
        // button is tapped twice.
        if (mCommentRequest != null) {
            mCommentRequest.cancel();
        }
        showLoading(true);
        mCommentRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                showLoading(false);
                ToastUtil.show("已提交成功");
                mCustemAppDialog.dismiss();
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onCommentFinish();
                }
            }

            @Override
            public void onError(String code, String message) {
                showLoading(false);
                // The dialog stays open with the rating and text intact, so the user can submit
                // again.
                ToastUtil.show(message);
            }
        };
        // The rating is cast to int, so any fractional star count is truncated, e.g. 4.5 becomes
        // 4. The comment text is sent exactly as typed, without trimming.
        mOrderApi.commentOrder(mLifecycleProvider, mCommentRequest, mOrderId, (int) (mRatingBar.getStarSelectedNum()), mCommentContentEd.getEditableText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_positive_btn:
                commentOrder();
                break;
            case R.id.dialog_passive_btn:
                mCustemAppDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Hosts get loading control plus a signal after the comment has been submitted successfully.
     */
    public interface CommentDialogProvider extends DialogHostProvider {
        void onCommentFinish();
    }


}
