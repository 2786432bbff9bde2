package com.soldetia.ndhelper.Network;

public class NetworkConstants {
    // Default server
    public static final String DOMAIN_NAME_LIVE = "http://api-server.example:8001/";
    public static final int POST_USER_SIM_ID = 11;
    public static final int GET_SITE_LIST_ID = 1;
    public static final int GET_LIVE_SITE_LIST_ID = 2;
    // Endpoint paths, relative to the server
    public static final String POST_USER_SIM_INFO = "simregister";
    public static final String GET_SITE_LIST = "sitesync";
    public static final String GET_LIVE_SITE_LIST = "livesitesync";

    public static String getConstants(String domain_name)
    {
        return DOMAIN_NAME_LIVE + domain_name;
    }

}
