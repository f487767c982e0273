/*
 * Callback that MessageBroadcast invokes with each message of a subscribed type.
 */
package com.talletia.sipphone.message;

import java.util.EventListener;

public interface MessageListener extends EventListener {
	/**
	 * 接收到消息时触发
	 * 
	 * @param message
	 *            收到的消息
	 */
	public void onMessage(Message message);
}
