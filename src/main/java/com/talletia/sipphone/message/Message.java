/*
 * Carries a typed phone event with a text argument of "key=value" pairs separated by "|", and
 * reads single values from that text by name. Each lookup parses the argument again into a fresh
 * map, so nothing is cached and the getters may be called in any order. A missing or unparsable
 * entry yields the caller's default.
 */
package com.talletia.sipphone.message;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Message extends EventObject {

	private static final long serialVersionUID = 1756879805990335755L;

	private MessageType mType;

	private String mArg;

	public String getArg() {
		return mArg;
	}

	public MessageType getType() {
		return mType;
	}

	/**
	 * 构造函数，事件源为新建的Object
	 */
	public Message(MessageType type, String arg) {
		// EventObject rejects a null source, so each message built here gets its own new Object as
		// its source.
		super(new Object());

		mArg = arg;
		mType = type;
	}

	/**
	 * 构造函数
	 * 
	 * @param source
	 *            事件源
	 * @param type
	 *            事件类型
	 * @param msgBody
	 *            事件内容
	 */
	public Message(Object source, MessageType type, String msgBody) {
		super(source);

		mArg = msgBody;
		mType = type;
	}

	/**
	 * 获取参数列表
	 * 
	 * @return 参数列表
	 */
	private Map<String, String> getArgPair() {
		// Keys are trimmed and lower-cased with the English locale, so "Code=486 | Reason = Busy"
		// gives {code=486, reason=Busy}. A piece such as "a=b=c" or "a=" does not split into
		// exactly two parts and is dropped. For a repeated key the last one wins.
		Map<String, String> tempArg = new HashMap<String, String>();

		// A null or blank argument yields null rather than an empty map, and both getters turn
		// that into their default.
		if (mArg != null && !mArg.trim().equals("")) {
			String[] pair = mArg.split("\\|");
			for (String pairTemp : pair) {
				String[] args = pairTemp.split("=");

				if (args.length == 2) {
					tempArg.put(args[0].trim().toLowerCase(Locale.ENGLISH), args[1].trim());
				}
			}
		} else
			return null;

		return tempArg;
	}

	/**
	 * 获取参数的String值
	 * 
	 * @param name
	 *            参数名
	 * @param defValue
	 *            未获取成功的默认值
	 * @return 参数String值
	 */
	public String getArgValueAsString(String name, String defValue) {
		if (name == null)
			return defValue;

		// The name is lower-cased the same way as the stored keys, so lookups ignore case.
		String tempName = name.trim().toLowerCase(Locale.ENGLISH);
		Map<String, String> tempArg = getArgPair();

		if (tempArg == null)
			return defValue;

		if (tempArg.containsKey(tempName))
			return tempArg.get(tempName);
		return defValue;
	}

	/**
	 * 获取参数的int值
	 * 
	 * @param name
	 *            参数名
	 * @param defValue
	 *            未获取成功的默认值
	 * @return 参数int值
	 */
	public int getArgValueAsInt(String name, int defValue) {
		if (name == null)
			return defValue;

		String tempName = name.trim().toLowerCase(Locale.ENGLISH);
		Map<String, String> tempArg = getArgPair();

		if (tempArg == null)
			return defValue;

		String valTemp;

		if (tempArg.containsKey(tempName))
			valTemp = tempArg.get(tempName);
		else
			valTemp = null;

		if (valTemp != null) {
			try {
				// A value that is not a decimal int throws here, including one outside int range
				// such as "3000000000". The trace is printed and the default is kept.
				defValue = Integer.parseInt(valTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return defValue;
	}

	/**
	 * 获取类型名
	 * 
	 * @return 类型名
	 */
	private String getTypeName(MessageType type) {
		switch (type) {
		case UNKNOWN:
			return "UNKNOWN";
		case NOTIFY_CONNECTED:
			return "NOTIFY_CONNECTED";
		case NOTIFY_CONNECTERR:
			return "NOTIFY_CONNECTERR";
		case NOTIFY_INCOMING_CALL:
			return "NOTIFY_INCOMING_CALL";
		case NOTIFY_PEER_CANCELED:
			return "NOTIFY_PEER_CANCELED";
		case NOTIFY_PEER_HANGUP:
			return "NOTIFY_PEER_HANGUP";
		case NOTIFY_INFO_MSG:
			return "NOTIFY_INFO_MSG";
		case NOTIFY_LOGIN_FAIL:
			return "NOTIFY_LOGIN_FAIL";
		case NOTIFY_LOGIN_SUCC:
			return "NOTIFY_LOGIN_SUCC";
		case NOTIFY_START_MEDIA:
			return "NOTIFY_START_MEDIA";
		case NOTIFY_CHANGE_MEDIA:
			return "NOTIFY_CHANGE_MEDIA";
		case NOTIFY_STOP_MEDIA:
			return "NOTIFY_STOP_MEDIA";
		case NOTIFY_RESET:
			return "NOTIFY_RESET";
		case NOTIFY_LOSS_PACKET:
			return "NOTIFY_LOSS_PACKET";
		case NOTIFY_OPTION_TIMEOUT:
			return "NOTIFY_OPTION_TIMEOUT";
		default:
			return null;
		}
	}

	@Override
	public String toString() {
		// With NOTIFY_INCOMING_CALL and argument "a=1" this gives
		// "mType[1007:NOTIFY_INCOMING_CALL],mArg[a=1]".
		return String.format("mType[%d:%s],mArg[%s]", mType.getType(), getTypeName(mType), getArg());
	}
}
