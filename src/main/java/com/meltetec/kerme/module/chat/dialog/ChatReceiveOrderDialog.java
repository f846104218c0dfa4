/*
 * Builds an accept-or-reject prompt for a new order on the generic dialog_common_layout. The
 * constructor fills in a fixed title, a content line from the order's start time, end time and
 * price, and the two button labels. Accepting dismisses and calls onPositive on the host;
 * rejecting dismisses and calls onPassive. The dialog is fully built before the constructor
 * returns, and its text does not change if the order changes afterwards.
 */
package com.meltetec.kerme.module.chat.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.DateUtils;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

public class ChatReceiveOrderDialog {

    private ISelectDialogHostProvider mDialogHostProvider;
    private Context mContext;
    private CustemAppDialog mCustemAppDialog;
    private LifecycleProvider mLifecycleProvider;
    private TextView mDialogPositiveBtn;
    private TextView mDialogPassiveBtn;

    public ChatReceiveOrderDialog(Context context, LifecycleProvider lifecycleProvider, ISelectDialogHostProvider dialogHostProvider, SocketMessageProto.SCNewOrderNeedRecieve scNewOrderNeedRecieve) {
        this.mContext = context;
        this.mLifecycleProvider = lifecycleProvider;
        this.mDialogHostProvider = dialogHostProvider;
        initDialog(scNewOrderNeedRecieve);
    }

    private void initDialog(SocketMessageProto.SCNewOrderNeedRecieve scNewOrderNeedRecieve) {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_common_layout, true);

        // These lookups go through mCustemAppDialog, so they must come after it is created.
        TextView title = (TextView) findViewById(R.id.dialog_confirm_title);
        TextView content = (TextView) findViewById(R.id.dialog_confirm_content);
        mDialogPositiveBtn = (TextView) findViewById(R.id.dialog_positive_btn);
        mDialogPassiveBtn = (TextView) findViewById(R.id.dialog_passive_btn);

        title.setText("有新订单");
        StringBuilder builder = new StringBuilder();
        // A null order leaves the content empty while the title and both buttons still show.
        // Otherwise the text reads "订单时间 <start>- <end>，订单金额¥<price>", both times formatted by
        // DateUtils.longToString as yyyy-MM-dd HH:mm and the price in its default string form.
        if (scNewOrderNeedRecieve != null) {
            builder.append("订单时间 ")
                    .append(DateUtils.longToString(scNewOrderNeedRecieve.getOrderStartTime(), "yyyy-MM-dd HH:mm"))
                    .append("- ")
                    .append(DateUtils.longToString(scNewOrderNeedRecieve.getOrderEndTime(), "yyyy-MM-dd HH:mm"))
                    .append("，")
                    .append("订单金额")
                    .append("¥")
                    .append(scNewOrderNeedRecieve.getPrice());
        }
        content.setText(builder.toString());
        // Labels are set in code because the shared layout is used by other dialogs with other
        // labels.
        mDialogPassiveBtn.setText("拒绝");
        mDialogPositiveBtn.setText("接单");

        mDialogPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first so the host's onPositive runs with the dialog already closed.
                mCustemAppDialog.dismiss();
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onPositive();
                }
            }
        });
        mDialogPassiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejecting mirrors accepting: dismiss, then tell the host through onPassive.
                mCustemAppDialog.dismiss();
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onPassive();
                }
            }
        });
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }
}
