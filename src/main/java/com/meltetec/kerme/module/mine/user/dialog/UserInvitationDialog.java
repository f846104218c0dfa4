/*
 * Shows the user's invitation code, coin balance, discount uses left this month and a list of
 * invitees in a dialog. The constructor inflates the layout, sets up the list with an empty
 * adapter and starts a network request at once. The host's loading indicator stays on until the
 * request succeeds or fails. On success the JSON is parsed into ResultUserInvitationInfo and
 * setView fills every view. On error the message is shown in a toast. The copy button is only
 * visible when a code came back, and tapping it writes the code to the clipboard.
 */
package com.meltetec.kerme.module.mine.user.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.module.mine.joker.adapter.JokerInvitationAdapter;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.ShareApi;
import com.meltetec.kerme.request.bean.ResultUserInvitationInfo;
import com.meltetec.kerme.uitemplate.itemdecoration.VerticalItemBottomDecoration;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.text.DecimalFormat;

public class UserInvitationDialog {

    private CustemAppDialog mCustemAppDialog;
    private TextView mInvitationCodeTv;
    private TextView mInvitationCodeCopyTv;
    private TextView mAllCoinNumTv;
    private TextView mRemainCoinNumTv;
    private RecyclerView mInvitationRcyView;

    private Context mContext;
    private LifecycleProvider mLifecycleProvider;
    /**
     * Optional; when null, showLoading does nothing.
     */
    private DialogHostProvider mDialogHostProvider;

    /**
     * Holds the request in flight so that a new call to requestInvitationInfo can cancel it before
     * starting another.
     */
    private AbstractHttpRxCallback mGetInvitationInfoRequest;

    private JokerInvitationAdapter mJokerInvitationAdapter;

    public UserInvitationDialog(Context context, LifecycleProvider lifecycleProvider, DialogHostProvider dialogHostProvider) {
        mContext = context;
        mLifecycleProvider = lifecycleProvider;
        mDialogHostProvider = dialogHostProvider;
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_user_invitation);
        mInvitationCodeTv = (TextView) findViewById(R.id.invitation_code_tv);
        mInvitationCodeCopyTv = (TextView) findViewById(R.id.invitation_code_copy_btn);
        mAllCoinNumTv = (TextView) findViewById(R.id.all_coin_num_tv);
        mRemainCoinNumTv = (TextView) findViewById(R.id.remain_coin_num_tv);

        // Starts without data; setView supplies the invitee list later through setDatas.
        mJokerInvitationAdapter = new JokerInvitationAdapter(mContext, null);
        mInvitationRcyView = (RecyclerView) findViewById(R.id.invitation_rcy);
        mInvitationRcyView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Adds 10dp of space below each invitee row.
        mInvitationRcyView.addItemDecoration(new VerticalItemBottomDecoration(PixelUtil.dp2px(10.0f)));
        mInvitationRcyView.setAdapter(mJokerInvitationAdapter);

        requestInvitationInfo();
    }

    private View findViewById(int resId) {
        return mCustemAppDialog.findViewById(resId);
    }

    private void showLoading(boolean show) {
        if (mDialogHostProvider != null) {
            mDialogHostProvider.hostShowLoading(show);
        }
    }

    private void setView(final ResultUserInvitationInfo resultUserInvitationInfo) {
        // When the invitation view or its code is missing or empty, only the copy button is
        // hidden; the code text keeps whatever the layout gave it.
        if (resultUserInvitationInfo.getUserInvitationView() == null || TextUtils.isEmpty(resultUserInvitationInfo.getUserInvitationView().getInvitationCode())) {
            mInvitationCodeCopyTv.setVisibility(View.GONE);
        } else {
            mInvitationCodeTv.setText("邀请码 " + resultUserInvitationInfo.getUserInvitationView().getInvitationCode());
            mInvitationCodeCopyTv.setVisibility(View.VISIBLE);
            // The listener reads the code again from the same result object, so it copies the
            // value that was shown.
            mInvitationCodeCopyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyText(resultUserInvitationInfo.getUserInvitationView().getInvitationCode());
                }
            });
        }
        // The pattern groups thousands with the locale's separator, for example 1234567 becomes
        // "1,234,567".
        DecimalFormat decimalFormat = new DecimalFormat(",###");
        String coinText = decimalFormat.format(resultUserInvitationInfo.getCoinNum());
        SpannableString spannableString = new SpannableString("拥有 " + coinText + " 助力币");
        // The span starts at index 3 because the prefix "拥有 " is three characters, two Chinese
        // characters and a space, and it covers exactly the formatted number. For example,
        // "12,345" colors indices 3 to 9.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E3BF00")), 3, coinText.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // A transparent highlight means tapping the text shows no selection color while the
        // movement method is set.
        mAllCoinNumTv.setHighlightColor(Color.TRANSPARENT);
        mAllCoinNumTv.setMovementMethod(LinkMovementMethod.getInstance());
        mAllCoinNumTv.setText(spannableString);

        // The text shows the remaining monthly discount uses taken from getT on a second line.
        String remainNumText = "您可以在下单时使用助力币来获得消费折扣\n本月剩余" + resultUserInvitationInfo.getT() + "次折扣使用";
        mRemainCoinNumTv.setText(remainNumText);

        mJokerInvitationAdapter.setDatas(resultUserInvitationInfo.getApprentices());
    }

    /**
     * The toast appears only when the clipboard write did not throw SecurityException.
     */
    private void copyText(String text) {
        try {
            // Devices before API 11 only have the older text ClipboardManager, so that branch uses
            // it instead of ClipData.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", text);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        }
        ToastUtil.show("已成功复制到粘贴板");
    }

    private void requestInvitationInfo() {
        if (mGetInvitationInfoRequest != null) {
            mGetInvitationInfoRequest.cancel();
        }
        showLoading(true);

        mGetInvitationInfoRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                showLoading(false);
                // A result that fails to parse gives null; the method then returns with the
                // loading indicator already hidden and the views left empty.
                ResultUserInvitationInfo resultUserInvitationInfo = JsonUtils.jsonToBean(result, ResultUserInvitationInfo.class);
                if (resultUserInvitationInfo == null) {
                    return;
                }
                setView(resultUserInvitationInfo);
            }

            @Override
            public void onError(String eCode, String errorMsg) {
                showLoading(false);
                ToastUtil.show(errorMsg);
            }
        };
        // The callback is passed along with the lifecycle provider, so the request is tied to the
        // host's lifecycle.
        new ShareApi().getUserSharePopup(mLifecycleProvider, mGetInvitationInfoRequest, 0, 0L, 0L);
    }


}
