package com.selretor.FreeVideoGroupCall.GCM;

/**
 * Holds the push sender id and server endpoint constants used for device registration.
 */
public class GCM_Config {

	//Your Project ID
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	//Your Server Base Url
	public static final String BASE_URL = "https://www.appserver.example/gcmtestbym/";

	//Method To Hit For Registering Device
	public static final String REGISTRATION_URL = "registerGCM.php";

	//Application types
	public static final String APP_TYPE = "VIDEOCHAT";
}
