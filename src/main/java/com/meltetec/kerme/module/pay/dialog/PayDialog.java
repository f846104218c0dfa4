/*
 * Builds and runs the coin recharge dialog. It shows six fixed packages in a three-column grid
 * along with the current balance, fetching that balance when the caller supplies none. Pressing
 * pay asks the server for a charge order and hands the returned prepay data to the WeChat SDK. The
 * outcome arrives later as a PayResultEvent on EventBus, which logs analytics, refreshes the
 * balance and builds a result dialog. The constructor registers with EventBus, and dismissal
 * unregisters it and cancels any pending requests; mPayPrice carries the amount from recharge to
 * onPayResult.
 */
package com.meltetec.kerme.module.pay.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.model.eventbus.PayResultEvent;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.module.pay.adapter.PayItemAdapter;
import com.meltetec.kerme.module.pay.model.PayViewItem;
import com.meltetec.kerme.module.pay.request.WalletInfoRequestCallback;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.UserApi;
import com.meltetec.kerme.request.bean.ResultChargeBean;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog {

    private Context mContext;
    private UserApi mUserApi;
    /**
     * Stays null when the context does not implement the host interface, which turns showLoading
     * into a no-op.
     */
    private com.meltetec.kerme.module.common.dialog.DialogHostProvider mDialogHostProvider;
    private LifecycleProvider mLifecycleProvider;
    /**
     * Both request callbacks are kept so that a repeated request can cancel the earlier one and
     * dismissal can cancel whatever is still in flight.
     */
    private AbstractHttpRxCallback mGetWalletInfoRequest;
    private AbstractHttpRxCallback mRechargeRequest;

    private TextView mAllCoinsNumTv;
    private TextView mPayTv;
    private RecyclerView mRecyclerView;

    /**
     * Balance supplied by the caller; a value of zero or less makes the dialog fetch the balance
     * from the server instead.
     */
    private int mInitAllCoinNums = 0;
    private CustemAppDialog mCustemAppDialog;

    /**
     * Price of the most recent recharge attempt; onPayResult reports this value in its analytics
     * events.
     */
    private int mPayPrice = 0;

    public PayDialog(Context context, LifecycleProvider lifecycleProvider, int allCoinNums){
        this.mContext = context;
        this.mLifecycleProvider = lifecycleProvider;
        // The screen the dialog is shown over shows the loading indicator.
        if (context instanceof com.meltetec.kerme.module.common.dialog.DialogHostProvider) {
            this.mDialogHostProvider = (com.meltetec.kerme.module.common.dialog.DialogHostProvider) context;
        }
        this.mUserApi = new UserApi();

        this.mInitAllCoinNums = allCoinNums;

        // Everything, including EventBus registration and a possible wallet fetch, happens here
        // during construction, so creating a PayDialog has side effects at once.
        initCustomDialog();
    }

    private void initCustomDialog(){
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_pay);
        // The dismiss listener is the only path to releaseDialog, so every registration and
        // request made below is undone when the dialog closes.
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                releaseDialog();
            }
        });

        //recycleView实现支付的元素
        mRecyclerView = (RecyclerView) findViewById(R.id.pay_rcy);
        final PayItemAdapter adapter = new PayItemAdapter(mContext, getPayItems());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        mPayTv = (TextView) findViewById(R.id.pay_btn);

        mAllCoinsNumTv = (TextView) findViewById(R.id.all_coin_num_tv);
        // Negative balances are clamped for display; passing -5 shows 0 and, through the check
        // below, also triggers a server fetch.
        mAllCoinsNumTv.setText(String.valueOf(Math.max(0, mInitAllCoinNums)));

        mPayTv.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                PayViewItem selectItem = adapter.getSelectPayItem();
                // Without a valid selection the button does nothing; the adapter defaults to the
                // first package, so with six items there is always one to charge.
                if (selectItem != null){
                    recharge(selectItem.getPrice());
                }
            }
        });

        // With allCoinNums of 0, the text first shows 0 and is then replaced by the "p" value from
        // the server once it succeeds.
        if (mInitAllCoinNums <= 0){
            requestUserWallInfo();
        }

        // onPayResult receives events only after this registration; releaseDialog removes it on
        // dismiss.
        EventBus.getDefault().register(this);
    }

    /**
     * Cancels whichever requests have been created and unregisters from EventBus, undoing the
     * registration made in initCustomDialog.
     */
    private void releaseDialog(){
        if (mGetWalletInfoRequest != null){
            mGetWalletInfoRequest.cancel();
        }

        if (mRechargeRequest != null){
            mRechargeRequest.cancel();
        }

        EventBus.getDefault().unregister(PayDialog.this);
    }

    private void requestUserWallInfo(){


        // Cancelling the earlier fetch keeps a single outstanding wallet request, the one stored
        // in the field.
        if (mGetWalletInfoRequest != null){
            mGetWalletInfoRequest.cancel();
        }

        mGetWalletInfoRequest = new WalletInfoRequestCallback(){

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                showLoading(false);
                if (!TextUtils.isEmpty(data)){
                    try {
                        JSONObject object = new JSONObject(data);
                        int point = object.getInt("p");
                        mAllCoinsNumTv.setText(String.valueOf(point));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                showLoading(false);
                ToastUtil.show(msg);
            }
        };

        // Loading is shown before the request and hidden again in both onSuccess and onError.
        showLoading(true);
        mUserApi.getUserWalletInfo(mLifecycleProvider, mGetWalletInfoRequest);
    }
    /**
     * 获取购买的item
     */
    private List<PayViewItem> getPayItems(){
        List<PayViewItem> items = new LinkedList<>();
        PayViewItem cardViewItem1 = new PayViewItem();
        cardViewItem1.setCoinNum(33);
        cardViewItem1.setPrice(33);
        items.add(cardViewItem1);

        PayViewItem cardViewItem2 = new PayViewItem();
        cardViewItem2.setCoinNum(66);
        cardViewItem2.setPrice(66);
        items.add(cardViewItem2);

        PayViewItem cardViewItem3 = new PayViewItem();
        cardViewItem3.setCoinNum(88);
        cardViewItem3.setPrice(88);
        items.add(cardViewItem3);

        PayViewItem cardViewItem4 = new PayViewItem();
        cardViewItem4.setCoinNum(108);
        cardViewItem4.setPrice(108);
        items.add(cardViewItem4);

        PayViewItem cardViewItem5 = new PayViewItem();
        cardViewItem5.setCoinNum(388);
        cardViewItem5.setPrice(388);
        items.add(cardViewItem5);

        PayViewItem cardViewItem6 = new PayViewItem();
        cardViewItem6.setCoinNum(588);
        cardViewItem6.setPrice(588);
        items.add(cardViewItem6);

        return items;
    }

    /**
     * Looks views up inside the dialog's own layout rather than in the host screen.
     */
    private View findViewById(int resId){
        return mCustemAppDialog.findViewById(resId);
    }

    private void showLoading(boolean show){
        if (mDialogHostProvider != null){
            mDialogHostProvider.hostShowLoading(show);
        }
    }

    /**
     * The price is stored before anything else so that the later PayResultEvent can be reported
     * with the same amount.
     */
    private void recharge(final int price){
        this.mPayPrice = price;
        if (mRechargeRequest != null){
            mRechargeRequest.cancel();
        }

        KermeAnalyticCountEvent event = new KermeAnalyticCountEvent("main_charge_do");
        event.addKeyValue("money", String.valueOf(price));
        AnalyticHelper.onEvent(event);

        showLoading(true);
        mRechargeRequest = new AbstractHttpRxCallback(){

            @Override
            public void onSuccess(String data) {
                showLoading(false);
                LogUtils.d("ygong_pay", "onSuccess " + data);
                // A response that cannot be turned into a ResultChargeBean produces a toast and a
                // failure event instead of a payment attempt.
                ResultChargeBean chargeBean = JsonUtils.jsonToBean(data, ResultChargeBean.class);
                if (chargeBean != null){
                    wxPay(chargeBean);
                }else{
                    ToastUtil.show("未知错误，请重新发起充值");

                    KermeAnalyticCountEvent kermeAnalyticCountEvent = new KermeAnalyticCountEvent("main_charge_fail");
                    kermeAnalyticCountEvent.addKeyValue("money", String.valueOf(price));
                    kermeAnalyticCountEvent.addKeyValue("reason", "下单接口返回数据异常");
                    AnalyticHelper.onEvent(kermeAnalyticCountEvent);
                }
            }

            @Override
            public void onError(String code, String msg) {

                KermeAnalyticCountEvent kermeAnalyticCountEvent = new KermeAnalyticCountEvent("main_charge_fail");
                kermeAnalyticCountEvent.addKeyValue("money", String.valueOf(price));
                kermeAnalyticCountEvent.addKeyValue("reason", "下单失败 code:" + code);
                AnalyticHelper.onEvent(kermeAnalyticCountEvent);
                showLoading(false);
                ToastUtil.show(msg);
            }

        };
        // The package price is sent as given; a charge for 66 yields a prepay order that wxPay
        // then submits.
        mUserApi.recharge(mLifecycleProvider, mRechargeRequest, price);
    }

    @Subscribe
    public void onPayResult(PayResultEvent payResultEvent){
        if (payResultEvent == null){
            return;
        }

        //取消支付，不显示
        if (BaseResp.ErrCode.ERR_USER_CANCEL == payResultEvent.getErrorCode()){
            return;
        }

        if (BaseResp.ErrCode.ERR_OK == payResultEvent.getErrorCode()){
            KermeAnalyticCountEvent kermeAnalyticCountEvent = new KermeAnalyticCountEvent("main_charge_success");
            kermeAnalyticCountEvent.addKeyValue("money", String.valueOf(mPayPrice));
            AnalyticHelper.onEvent(kermeAnalyticCountEvent);

            try {
                JSONObject object = new JSONObject();
                object.put("purchase_money", mPayPrice);
                AnalyticHelper.onBaiduEvent("PURCHASE", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Re-fetching after a successful payment replaces the displayed balance with the
            // server's updated value.
            requestUserWallInfo();
        } else {
            KermeAnalyticCountEvent kermeAnalyticCountEvent = new KermeAnalyticCountEvent("main_charge_fail");
            kermeAnalyticCountEvent.addKeyValue("money", String.valueOf(mPayPrice));
            kermeAnalyticCountEvent.addKeyValue("reason", "微信支付错误码" + payResultEvent.getErrorCode() + ",msg:" + payResultEvent.getErrStr());
            AnalyticHelper.onEvent(kermeAnalyticCountEvent);
        }

        // The confirm callback is empty, so closing the result dialog triggers nothing further
        // here.
        new PayResultConfirmDialog(mContext, payResultEvent.getErrorCode() == BaseResp.ErrCode.ERR_OK, new IConfirmDialogHostProvider() {
            @Override
            public void onConfirm() {


            }
        });
    }

    /**
     * Fills a PayReq from the server's prepay id, random string, timestamp and signature, plus
     * fixed app and partner ids, then hands it to the WeChat SDK. The result of sendReq is only
     * logged, so a false return gives the user no message, and loading has already been hidden in
     * onSuccess.
     */
    private void wxPay(ResultChargeBean chargeBean){
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
        PayReq req = new PayReq();
        //appid
        req.appId = "YOUR_WECHAT_APP_ID";
        //订单id
        req.prepayId = chargeBean.getPrepayId();
        //商家id
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        // The WeChat SDK expects this fixed package value for app payments.
        req.packageValue = "Sign=WXPay";

        req.nonceStr = chargeBean.getRandomStr();
        //时间戳
        req.timeStamp = chargeBean.getT();

        //签名
        req.sign = chargeBean.getS();
        boolean sendResultValue = api.sendReq(req);
        LogUtils.d("Kermi_Pay", "wxPay() sendReqResult :" + sendResultValue);
    }

    public interface DialogHostProvider{
        void hostShowLoading(boolean show);
    }
}
