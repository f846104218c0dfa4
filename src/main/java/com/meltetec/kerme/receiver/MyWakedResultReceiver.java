/*
 * Subclasses the JPush wake-result receiver without overriding anything, so all of its behavior is
 * inherited.
 */
package com.meltetec.kerme.receiver;

import cn.jpush.android.service.WakedResultReceiver;

public class MyWakedResultReceiver extends WakedResultReceiver {
}
