/*
 * Declares a push service that inherits all of JCommonService's behavior unchanged.
 */
package com.meltetec.kerme.service;

import cn.jpush.android.service.JCommonService;

public class JGPushService extends JCommonService {
}
