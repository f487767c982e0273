/*
 * Plain mutable holder of chat or file-transfer arguments, with one getter and setter per field
 * and no checks.
 */
package com.talletia.ngcc.uwc.bean;

public class ArgsBean {
	private String sysaccount;
	private String usraccount;
	private String maininfo;
	/**
	 * operid, vcid, qresult, endtype and cause are ints, so an unset field reads as 0 and cannot
	 * be told apart from an explicit 0, while SendFilePathRequestData keeps operid and vcid as
	 * strings.
	 */
	private int    operid;
	private String sendtm;
	private String chatflowno;
	private String userdata;
	private int    vcid;
	private int    qresult;
	private int    endtype;
	private int    cause;
	/**
	 * basepath and filename are held apart, and nothing here joins them or adds a separator.
	 */
	private String basepath;
	private String filename;
	public String getSysaccount() {
		return sysaccount;
	}
	/**
	 * Setters store the value as given, null included, with no trimming or validation.
	 */
	public void setSysaccount(String sysaccount) {
		this.sysaccount = sysaccount;
	}
	public String getUsraccount() {
		return usraccount;
	}
	public void setUsraccount(String usraccount) {
		this.usraccount = usraccount;
	}
	public String getMaininfo() {
		return maininfo;
	}
	public void setMaininfo(String maininfo) {
		this.maininfo = maininfo;
	}
	public int getOperid() {
		return operid;
	}
	public void setOperid(int operid) {
		this.operid = operid;
	}
	public String getSendtm() {
		return sendtm;
	}
	public void setSendtm(String sendtm) {
		this.sendtm = sendtm;
	}
	public String getChatflowno() {
		return chatflowno;
	}
	public void setChatflowno(String chatflowno) {
		this.chatflowno = chatflowno;
	}
	public String getUserdata() {
		return userdata;
	}
	public void setUserdata(String userdata) {
		this.userdata = userdata;
	}
	public int getVcid() {
		return vcid;
	}
	public void setVcid(int vcid) {
		this.vcid = vcid;
	}
	public int getQresult() {
		return qresult;
	}
	public void setQresult(int qresult) {
		this.qresult = qresult;
	}
	public int getEndtype() {
		return endtype;
	}
	public void setEndtype(int endtype) {
		this.endtype = endtype;
	}
	public int getCause() {
		return cause;
	}
	public void setCause(int cause) {
		this.cause = cause;
	}
	public String getBasepath() {
		return basepath;
	}
	public void setBasepath(String basepath) {
		this.basepath = basepath;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
}
