package com.soldetia.ndhelper;

public class Utils {
    // The NisaEye device's address, taken from the ndhelper.device_host setting
    public static String device_host = System.getProperty("ndhelper.device_host", "");
}
