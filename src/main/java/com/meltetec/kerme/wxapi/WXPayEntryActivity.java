package com.meltetec.kerme.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltetec.kerme.common.model.eventbus.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by WeChat after a payment; posts the pay result for PayDialog and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    // The same app id as PayDialog.wxPay uses.
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI mWXApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        // An intent WeChat did not send leaves nothing to wait for.
        if (!mWXApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After this, getIntent returns the newest intent rather than the one the activity was
        // first started with.
        setIntent(intent);
        // When the activity is already running, WeChat's next result arrives here instead of
        // onCreate.
        mWXApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of other types post nothing but still close the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayResultEvent(baseResp.errCode, baseResp.errStr));
        }
        // Every response closes the activity, so it never stays on top of the payment screen.
        finish();
    }
}
