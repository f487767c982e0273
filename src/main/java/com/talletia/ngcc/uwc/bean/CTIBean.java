package com.talletia.ngcc.uwc.bean;

/**
 * Public fields with no accessors. Result defaults to 0, which the codes below read as success, so
 * an unfilled bean looks successful.
 */
public class CTIBean {
	/**
	 * 服务标识
	 */
	public String strh;
	/**
	 * CTI进程地址
	 */
	public String ctinode;
	/**
	 * 技能组标识
	 */
	public String stch;
	/**
	 * 查询的子系统是否处于开工状态
	 *   1：退出 0：执行成功 -1：未上班 -2：禁用
	 */
	public int result;
}
