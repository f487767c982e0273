/*
 * Carries one request to send a file or message: the target and local accounts, a message type
 * code, the content path or URL, the upload path, the file name and free-form user data. Every
 * field, numeric codes included, is a String, and setters store values unchecked.
 */
package com.talletia.ngcc.uwc.bean;

public class SendFilePathRequestData {

	private String flowno;// 流水号,UI标识

	private String operid;// 1：坐席发送的消息2：客户发送的消息

	private String priority;// 优先级（预留）

	private String sysaccount;// 目标呼叫号码（employeenumber）

	private String useraccount;// 本机呼叫号码

	/**
	 * setMsgtype accepts any string, and nothing here restricts it to the listed codes; a PNG
	 * image, for example, is sent as the string "12003".
	 */
	private String msgtype;// 文本消息固定 10001:文本消息(无需转换） 11002:文本转语音（不带语音图片） 11003:文本转语音（带语音图片） 11004:语音手写 12001:jpg图片 12002:bmp图片
							// 12003:png图片 20001:pdf文档 20002:ofd文档 20003:xml文档 20004:json文档 20005:doc文档 31001:wav语音 31002:amr语音 31003:mp3语音 41001:h264视频
							// 41002:mpeg视频
	
	private String content;// 文件内容绝对路径or服务器下载一个URL
	
	private String basepath;// 文件上传路径
	
	private String filename;// 文件名字
	
	/**
	 * For example, "a=1/b=2" carries two pairs, a=1 and b=2.
	 */
	private String userdata;// 用户自定义数据，按照KEY=VALUE使用/分隔,如果用户还有其他参数，请按照此格式以/进行分隔
	
	/**
	 * vcid is a String here but an int in ArgsBean, so moving it between the two needs a
	 * conversion.
	 */
	private String vcid;// 视频会话项目编号
	
	public String getVcid() {
		return vcid;
	}

	public void setVcid(String vcid) {
		this.vcid = vcid;
	}

	public String getFlowno() {
		return flowno;
	}

	public void setFlowno(String flowno) {
		this.flowno = flowno;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getSysaccount() {
		return sysaccount;
	}

	public void setSysaccount(String sysaccount) {
		this.sysaccount = sysaccount;
	}

	public String getUseraccount() {
		return useraccount;
	}

	public void setUseraccount(String useraccount) {
		this.useraccount = useraccount;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getUserdata() {
		return userdata;
	}

	public void setUserdata(String userdata) {
		this.userdata = userdata;
	}

}
