/*
 * Holds the table and column names and the CREATE statements for the site table and the live site
 * table, which SQLite_DataHelper uses for every query and for schema creation.
 */
package com.soldetia.ndhelper.Database_SQLite;

public class SQLite_QueryConstants {

    public static final String SITE_TABLE = "SITE_TABLE";
    public static final String SITE_CODE = "site_code";
    public static final String SITE_STATUS = "site_status";
    public static final String DEVICE_SERIAL_NO = "device_serialNo";
    public static final String DISMANTLED_STATUS = "site_activestatus";
    public static final String ALLOW_FW_UPDATE = "fw_upgrade_allow";
    public static final String SITE_NAME = "site_name";
    public static final String SITE_ADDRESS = "site_address";
    public static final String CUSTOMER_NAME = "customer_name";

    /**
     * site_code is the text primary key, which lets SQLite_DataHelper look up and upsert by it
     * alone; the other columns are plain TEXT with no constraints.
     */
    public static final String CREATE_SITE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + SITE_TABLE + " (" +
                    SITE_CODE + " TEXT PRIMARY KEY , " +
                    SITE_STATUS + "  TEXT, " +
                    DEVICE_SERIAL_NO + " TEXT, " +
                    DISMANTLED_STATUS + " TEXT, " +
                    ALLOW_FW_UPDATE + " TEXT, " +
                    SITE_NAME + " TEXT, " +
                    SITE_ADDRESS + " TEXT, " +
                    CUSTOMER_NAME + " TEXT" +
                    ")";

    public static final String LIVE_SITE_TABLE = "LIVE_SITE_TABLE";
    /**
     * The live table reuses the site_code and device_serialNo names, so the same constants address
     * both tables.
     */
    public static final String CREATE_LIVE_SITE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + LIVE_SITE_TABLE + " (" +
                    SITE_CODE + " TEXT PRIMARY KEY , " +
                    DEVICE_SERIAL_NO + " TEXT" +
                    ")";

}
