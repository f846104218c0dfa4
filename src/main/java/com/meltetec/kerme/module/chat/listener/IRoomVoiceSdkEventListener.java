/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.meltetec.kerme.module.chat.listener;

public interface IRoomVoiceSdkEventListener {
}
