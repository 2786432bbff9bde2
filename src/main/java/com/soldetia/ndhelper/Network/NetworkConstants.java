/*
 * Holds the server base address, the relative endpoint paths and integer request ids; getConstants
 * joins the base with a path to form a full request URL.
 */
package com.soldetia.ndhelper.Network;

public class NetworkConstants {
    // Default server
    public static final String DOMAIN_NAME_LIVE = "http://api-server.example:8001/";
    /**
     * Request ids: a caller passes one as url_id to VolleySingletonClass, which hands it back
     * unchanged as the position argument of the listener callback, so one listener can tell its
     * responses apart.
     */
    public static final int POST_USER_SIM_ID = 11;
    public static final int GET_SITE_LIST_ID = 1;
    public static final int GET_LIVE_SITE_LIST_ID = 2;
    public static final int GET_FIRMWARE_LIST_ID = 3;
    public static final int GET_DOWNLOAD_LIST_ID = 4;
    public static final int POST_DEVICE_RECORD_ID = 12;
    public static final int POST_USER_REGISTER_ID = 13;
    public static final int POST_USER_LOGIN_ID = 14;
    // Endpoint paths, relative to the server
    public static final String POST_USER_SIM_INFO = "simregister";
    public static final String GET_SITE_LIST = "sitesync";
    public static final String GET_LIVE_SITE_LIST = "livesitesync";
    public static final String GET_FIRMWARE_LIST = "firmwaresync";
    public static final String GET_DOWNLOAD_LIST = "downloadsync";
    // A download list entry's path follows this one: firmware/<path>
    public static final String GET_FIRMWARE_FILE = "firmware/";
    public static final String POST_PIR_INFO = "pirsurvey";
    public static final String POST_DEVICE_RECORD = "devicerecord";
    public static final String POST_USER_REGISTER = "userregister";
    public static final String POST_USER_LOGIN = "userlogin";

    /**
     * Plain concatenation with no separator added; because the base already ends in a slash,
     * getConstants(GET_SITE_LIST) gives the base followed directly by sitesync.
     */
    public static String getConstants(String domain_name)
    {
        return DOMAIN_NAME_LIVE + domain_name;
    }

}
