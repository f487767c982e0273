/*
 * Gives each phone event a fixed integer code. getMessageByType turns a received code back into
 * its constant by scanning values() in order. It returns UNKNOWN for any code not listed, and also
 * for 0, which is UNKNOWN's own code.
 */
package com.talletia.sipphone.message;

public enum MessageType {
	NOTIFY_INCOMING_CALL(0x03EF),
	NOTIFY_PEER_HANGUP(0x03EE),
	NOTIFY_PEER_CANCELED(0x0402),
	NOTIFY_CONNECTED(0x0401),
	NOTIFY_CONNECTERR(0x0403),
	NOTIFY_LOSS_PACKET(0x0415),

	NOTIFY_START_MEDIA(0x03F2),
	NOTIFY_CHANGE_MEDIA(0x03F4),
	NOTIFY_STOP_MEDIA(0x03F3),

	NOTIFY_INFO_MSG(0x041A),
	NOTIFY_RESET(0x041B),
	NOTIFY_OPTION_TIMEOUT(0x041C),

	NOTIFY_LOGIN_SUCC(0x03E9),
	NOTIFY_LOGIN_FAIL(0x03EA),

	UNKNOWN(0x0000);

	private int type;

	private MessageType(int type) {
		this.type = type;
	}

	/**
	 * 获取类型值
	 * 
	 * @return 类型值
	 */
	public int getType() {
		return type;
	}

	/**
	 * 根据类型值获取消息类型枚举
	 * 
	 * @param type
	 *            类型值
	 * @return 消息类型枚举
	 */
	public static MessageType getMessageByType(int type) {
		for (MessageType item : MessageType.values()) {
			if (item.type == type) {
				return item;
			}
		}

		return UNKNOWN;
	}
}
