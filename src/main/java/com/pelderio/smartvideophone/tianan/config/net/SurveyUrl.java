/*
 * Static base URLs; ET_URL initialises DataControl and RegistInfonew prefixes the server-time
 * request in MyApplication.
 */
package com.pelderio.smartvideophone.tianan.config.net;

public class SurveyUrl{
	public static String ET_URL =
			"http://adapter.example/appservice/";
	
    public static String RegistInfonew = 
			"http://adapter.example/appservice/mobile/";
	
	public static String RegistInfonewVip = 
			"http://adapter.example/appservice/api/app/";
	
}
