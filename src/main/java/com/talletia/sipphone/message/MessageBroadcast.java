/*
 * Keeps one process-wide registry that routes each Message to the listeners registered for its
 * type. Two maps are kept in step under the lock on mMessageActions. One maps each type to its
 * listeners for delivery. The other maps each listener to its filters, so removal can find every
 * type it joined. Delivery runs on the caller's thread while that lock is held.
 */
package com.talletia.sipphone.message;

import com.talletia.sipphone.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageBroadcast {
	private static final String TAG = "MessageBroadcast";

	// 单例
	private static MessageBroadcast instance;

	private static final Object mLock = new Object();

	private final HashMap<MessageType, ArrayList<MessageListener>> mMessageActions = new HashMap<MessageType, ArrayList<MessageListener>>();

	private final HashMap<MessageListener, ArrayList<MessageTypeFilter>> mMessageListFilter = new HashMap<MessageListener, ArrayList<MessageTypeFilter>>();


	private MessageBroadcast() {
	}

	/**
	 * 得到单例对象
	 * 
	 * @return 单例对象
	 */
	public static synchronized MessageBroadcast getInstance() {
		synchronized (mLock) {
			if (instance == null) {
				Log.i(TAG, "SipPhoneJar new MessageBroadcast");
				instance = new MessageBroadcast();
			}
		}

		return instance;
	}

	/**
	 * 添加一个消息到监听者
	 * 
	 * @param filter
	 *            消息类型过滤表
	 * @param ml
	 *            消息监听者
	 */
	public void addListener(MessageTypeFilter filter, MessageListener ml) {
		synchronized (mMessageActions) {
			ArrayList<MessageTypeFilter> filters = mMessageListFilter.get(ml);
			if (filters == null) {
				filters = new ArrayList<MessageTypeFilter>(1);
				mMessageListFilter.put(ml, filters);
			}
			// Adding the same listener twice, or with overlapping filters, puts it in a type's
			// list more than once, and it is then called once per entry.
			filters.add(filter);

			// The filter's types are read now, so types added to the filter later are not routed
			// here.
			for (int i = 0; i < filter.countTypes(); ++i) {
				MessageType type = filter.getType(i);
				ArrayList<MessageListener> list = mMessageActions.get(type);
				if (list == null) {
					list = new ArrayList<MessageListener>(1);
					mMessageActions.put(type, list);
				}

				list.add(ml);
			}
		}
	}

	/**
	 * 移除消息监听者
	 * 
	 * @param ml
	 *            要移除的监听者
	 */
	public void removeListener(MessageListener ml) {
		synchronized (mMessageActions) {
			ArrayList<MessageTypeFilter> filters = mMessageListFilter.remove(ml);
			if (filters == null) {
				return;
			}

			for (int i = 0; i < filters.size(); ++i) {
				MessageTypeFilter filter = filters.get(i);

				for (int j = 0; j < filter.countTypes(); ++j) {
					MessageType type = filter.getType(j);
					ArrayList<MessageListener> list = mMessageActions.get(type);

					if (list == null) {
						continue;
					}

					// Stepping k back after a removal rechecks the element that shifted into slot
					// k, so every copy of the listener goes.
					for (int k = 0; k < list.size(); ++k) {
						MessageListener current = list.get(k);
						if (current == ml) {
							list.remove(k);
							--k;
						}
					}

					// Empty lists are dropped, so broadcastMessage finds null and returns early.
					if (list.size() <= 0) {
						mMessageActions.remove(type);
					}
				}
			}
		}
	}

	/**
	 * 广播消息
	 * 
	 * @param message
	 *            要广播的消息
	 */
	public void broadcastMessage(Message message) {
		synchronized (mMessageActions) {
			if (message == null || message.getType() == null)
				return;

			ArrayList<MessageListener> list = mMessageActions.get(message.getType());
			if (list == null) {
				return;
			}

			// Listeners run from a copy, so one that adds or removes listeners inside onMessage
			// does not disturb this loop. The lock is reentrant, so such calls are allowed on this
			// thread.
			ArrayList<MessageListener> broadcasts = new ArrayList<MessageListener>(list);

			for (MessageListener current : broadcasts) {
				try {
					current.onMessage(message);
				} catch (Exception e) {
					Log.e(TAG, "broadcastMessage Error! err:", e);
				}
			}
		}
	}
}
