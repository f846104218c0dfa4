// Stand-in for the JPush SDK's wake-up receiver (cn.jpush.android.service.WakedResultReceiver):
// a plain receiver; no other app wakes this one here.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
