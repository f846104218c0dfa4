/*
 * Adds no members of its own, so it only groups the common room callbacks under another type.
 */
package com.meltetec.kerme.module.chat.listener;

public interface IRoomLongLiveEventListener extends IRoomCommonEventListener{

}
