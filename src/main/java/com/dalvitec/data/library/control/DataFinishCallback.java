/*
 * Callback that worker tasks use to report a finished task and its source.
 */
package com.dalvitec.data.library.control;

public interface DataFinishCallback {
	String NET_SOURCE = "FROM_NET";
	String DB_SOURCE = "FROM_DB";
	void finishData(int taskRegisterCode,String source);
}
