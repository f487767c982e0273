/*
 * Lazily created singleton holding two fixed base URLs; MyApplication passes getUrl to DataControl
 * at startup.
 */
package com.pelderio.smartvideophone.tianan.config.net;

public class LoginUrl {

	 /**
	  * Base URL for mobile endpoints; getCarGpsUrl returns the platform root one level above it.
	  */
	 private  String url = "http://platform.example/cyp_platform/mobile/";
	
	private  String car_gps_url = "http://platform.example/cyp_platform/";
	private static LoginUrl instance;
	public static LoginUrl getInstance(){
		if(instance==null)
			instance = new LoginUrl();
		return instance;
	}
	private LoginUrl(){}
	public String getUrl() {
		return url;
	}

	public String getCarGpsUrl() {
		return car_gps_url;
	}
	
}
