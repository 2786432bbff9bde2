/*
 * Reads the device and server hosts from system properties once, when the class loads, so a
 * property set later is not seen.
 */
package com.soldetia.ndhelper;

public class Utils {
    // The NisaEye device's address, taken from the ndhelper.device_host setting
    public static String device_host = System.getProperty("ndhelper.device_host", "");
    // The servers that a SIM scan pings for a SIM IP starting with 10.0 or with 172.16
    public static String server_host_10 = System.getProperty("ndhelper.server_host_10", "10.0.0.2");
    public static String server_host_172 = System.getProperty("ndhelper.server_host_172", "192.168.3.5");
}
