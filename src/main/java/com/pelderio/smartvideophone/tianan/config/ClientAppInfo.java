/*
 * Persists the signed-in user's profile as string entries in SharedPrefUtil, under the key
 * constants declared here, through a lazily created singleton. Each getter reads its key with an
 * empty-string default, so a value never stored comes back as "" rather than null. Setters write
 * one key and return the singleton so calls can be chained. clearAll blanks the stored profile and
 * the base-class user id and token when MyApplication sees an invalid token.
 */
package com.pelderio.smartvideophone.tianan.config;

import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.utils.SharedPrefUtil;

public class ClientAppInfo extends BaseClientInfo {
	/**
	 * Set by getInstance on first call; setters return this field, which is the same object as
	 * this because the constructor is private.
	 */
	public static ClientAppInfo instance;
	
	/**
	 * Preference keys; renaming one orphans values already saved under the old key.
	 */
	public static final String USERNAME = "userName";
	public static final String NAME = "name";
	public static final String SEX ="sex";
	public static final String MOBILE= "mobile";
	public static final String IMAGEURL= "imageUrl";
	public static final String EMAIL = "email";
	public static final String COUNTRY = "country";
	public static final String PROVINCE = "province";
	public static final String CITY = "city";
	public static final String PWD = "pwd";
	public static final String ETURL = "eturl";
	public static final String LOGIN_USERID = "login_user_id";

	/**
	 * Creates the instance on first call and reuses it afterwards.
	 */
	public static ClientAppInfo getInstance() {
		if (instance == null)
			instance = new ClientAppInfo();
		return instance;
	}
	
	private ClientAppInfo(){}
	
	/**
	 * Writes "" to every key except MOBILE, which keeps its saved value, and resets the base-class
	 * user id and token to empty.
	 */
	public void clearAll() {
		setUserId("");
		setToken("");
		SharedPrefUtil.putValue(USERNAME, "");
		SharedPrefUtil.putValue(NAME, "");
		SharedPrefUtil.putValue(SEX, "");
		SharedPrefUtil.putValue(IMAGEURL, "");
		SharedPrefUtil.putValue(EMAIL, "");
		SharedPrefUtil.putValue(COUNTRY, "");
		SharedPrefUtil.putValue(PROVINCE, "");
		SharedPrefUtil.putValue(CITY, "");
		SharedPrefUtil.putValue(PWD, "");
		SharedPrefUtil.putValue(ETURL, "");
		SharedPrefUtil.putValue(LOGIN_USERID, "");
		notifyClientInfoChanged();
	}
	
    /**
     * The body is empty, so its calls from clearAll, setPwd, setImageUrl and MyApplication have no
     * effect.
     */
    public void notifyClientInfoChanged() {}

	public ClientAppInfo setPwd(String value){
		SharedPrefUtil.putValue(PWD, value);
		notifyClientInfoChanged();
		return instance;
	}
	
	/**
	 * Unlike setPwd and setImageUrl, this setter does not call notifyClientInfoChanged.
	 */
	public ClientAppInfo  setEtUrl(String value){
		SharedPrefUtil.putValue(ETURL, value);
		return instance;
	}
	
	public String  getEtUrl(){
		return SharedPrefUtil.getValue(ETURL, "");
	}
	
	public String getPwd(){
		return SharedPrefUtil.getValue(PWD, "");
	}
	
	
	public String getUserName(){
		return SharedPrefUtil.getValue(USERNAME, "");
	}
	
	public ClientAppInfo setUserName(String value){
		SharedPrefUtil.putValue(USERNAME, value);
		return instance;
	}
	
	public ClientAppInfo setLoginUserId(String value){
		SharedPrefUtil.putValue(LOGIN_USERID, value);
		return instance;
	}
	
	public String getLoginUserId(){
		return SharedPrefUtil.getValue(LOGIN_USERID, "");
	}
	public String getName(){
		return SharedPrefUtil.getValue(NAME, "");
	}
	
	public ClientAppInfo setName(String value){
		SharedPrefUtil.putValue(NAME, value);
		return instance;
	}
	
	public String getSex(){
		return SharedPrefUtil.getValue(SEX, "");
	}
	
	public ClientAppInfo setSex(String value){
		SharedPrefUtil.putValue(SEX, value);
		return instance;
	}
	
	public String getMobile(){
		return SharedPrefUtil.getValue(MOBILE, "");
	}
	
	public ClientAppInfo setMobile(String value){
		SharedPrefUtil.putValue(MOBILE, value);
		return instance;
	}
	
	public String getImageUrl(){
		return SharedPrefUtil.getValue(IMAGEURL, "");
	}
	
	public ClientAppInfo setImageUrl(String value){
		SharedPrefUtil.putValue(IMAGEURL, value);
		notifyClientInfoChanged();
		return instance;
	}
	
	public String getEmail(){
		return SharedPrefUtil.getValue(EMAIL, "");
	}
	
	public ClientAppInfo setEmail(String value){
		SharedPrefUtil.putValue(EMAIL, value);
		return instance;
	}
	
	public String getCountry(){
		return SharedPrefUtil.getValue(COUNTRY, "");
	}
	
	public ClientAppInfo setCountry(String value){
		SharedPrefUtil.putValue(COUNTRY, value);
		return instance;
	}
	
	public String getProvince(){
		return SharedPrefUtil.getValue(PROVINCE, "");
	}
	
	public ClientAppInfo setProvince(String value){
		SharedPrefUtil.putValue(PROVINCE, value);
		return instance;
	}
	
	public String getCity(){
		return SharedPrefUtil.getValue(CITY, "");
	}
	
	public ClientAppInfo setCity(String value){
		SharedPrefUtil.putValue(CITY, value);
		return instance;
	}
	
}
