package com.talletia.ngcc.uwc.bean;

/**
 * One event of the GetEvent reply, filled by Gson: {"eventType":"...","arg":{...}}.
 */
public class GetResponseBean {
	private String eventType;
	private ArgsBean arg;

	/**
	 * Never null: a missing eventType reads as "", which callers treat as an unknown event.
	 */
	public String getEventType() {
		return eventType == null ? "" : eventType;
	}

	public ArgsBean getArg() {
		return arg;
	}
}
