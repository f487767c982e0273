package com.talletia.sipphone.message;

import java.util.ArrayList;

/**
 * 
 * 消息类型过滤器
 */
public class MessageTypeFilter {
	/**
	 * Ordered set of types; addMessageType ignores duplicates so one filter never registers a
	 * listener twice for the same type.
	 */
	private final ArrayList<MessageType> mTypes = new ArrayList<MessageType>();

	public MessageTypeFilter() {

	}

	/**
	 * 添加消息类型
	 * @param type 消息类型
	 */
	public void addMessageType(MessageType type) {
		if (!mTypes.contains(type)) {
			mTypes.add(type);
		}
	}

	/**
	 * 获取消息类型总数
	 * @return 消息类型总数
	 */
	final public int countTypes() {
		return mTypes.size();
	}

	/**
	 * 根据索引获取消息类型
	 * @param index 索引
	 * @return 消息类型
	 */
	final public MessageType getType(int index) {
		// Index must be in 0..countTypes()-1, otherwise ArrayList throws
		// IndexOutOfBoundsException.
		return mTypes.get(index);
	}

}
