/*
 * Persists app settings and device state in one private SharedPreferences file, with one typed
 * getter and setter per key. Setters write with apply, so the in-memory value changes at once and
 * the disk write happens in the background, while ClearSessionManager uses commit and blocks until
 * the file is written. String getters return "" and boolean getters return false for a key never
 * written. Every instance, whatever context built it, reads the same file, so a value set through
 * one instance is visible through any other.
 */
package com.soldetia.ndhelper.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager  {
    /**
     * Used as the preferences file name, not as a key; changing it makes all earlier stored values
     * unreachable.
     */
    private static final String PackageName = "com.soldetia.ndhelper";
    /**
     * Each constant's string value is the storage key; renaming a value leaves old data under the
     * old key, where no getter reads it.
     */
    private static final String datetime = "datetime";
    private static final String lastsynctime = "lastsynctime";
    private static final String SignalStrength = "SignalStrength";
    private static final String DEVICE_VERSION = "device_version";
    private static final String LAST_DEVICE_VERSION = "last_device_version";
    private static final String FINAL_PASSWORD = "final_password";
    private static final String SIM_IP = "sim_ip";
    private static final String DEVICE_SERIAL_NO = "device_serial";
    private static final String OLD_DEVICE_SERIAL_NO = "old_device_serial";
    private static final String IMEI_NUMBER = "imei_number";
    private static final String USERNAME = "username";
    private static final String CUSTOMER_NAME = "customer_name";
    private static final String VPN_STATUS = "vpn_status";
    private static final String DEVICE_SITEID = "device_siteid";
    private static final String DEVICE_PASSWORD = "device_password";
    private static final String DEVICE_FW_VERSION = "device_fw";
    private static final String PASSWORD = "password";
    private static final String SITE_ID = "site_id";
    private static final String FLASH_STATUS = "flash_status";
    private static final String UPGRADE_DEVICE_SERIAL_NO = "upgrade_device_serial_no";
    private static final String LAST_UPGRADE_DEVICE_SERIAL_NO = "last_upgrade_device_serial_no";
    private static final String MODEM_TYPE = "device_modem_type";
    /**
     * The key is the bare word value, shared by fistTime and secondTime.
     */
    private static final String SYNC_VALUE = "value";
    private static final String DB_FW_VERSION = "db_fw";
    private static final String DB_LATEST_FW_VERSION = "db_latestfw";
    private static final String LAST_DEVICE_FW_VERSION = "last_device_fw";
    private static final String SSID_VERIFIED = "ssid_verified";
    private static final String JIO_FI_VERIFIED = "jio_verified";
    private static final String PLAY_STORE_APP_VERSION = "play_store_app_version";
    private static final String APP_VERSION = "app_version";
    private static final String SYNC_CHECK_HR = "sync_hr";

    // ATM location
    private static final String ATM_LOC_LAT = "atm_loc_lat";
    private static final String ATM_LOC_LONG = "atm_loc_long";
    private static final String ATM_LOC_ADDRESS = "atm_loc_address";

    SharedPreferences    sharedPreferences;

    public SessionManager(Context _context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = _context.getSharedPreferences(PackageName, Context.MODE_PRIVATE);
    }

    //Resetting the Session manager
    public void ClearSessionManager() { sharedPreferences.edit().clear().commit();
    }

    // App version
    public void setAppVersion(String app_version) { sharedPreferences.edit().putString(APP_VERSION, app_version).apply(); }

    /**
     * apply has already updated memory, so a get straight after the matching set sees the new
     * value even before the disk write finishes.
     */
    public String getAppVersion() { return sharedPreferences.getString(APP_VERSION, ""); }

    // ATM location longitude
    public void setAtmLocLong(String longitude) { sharedPreferences.edit().putString(ATM_LOC_LONG, longitude).apply(); }

    /**
     * Coordinates are kept as strings, so callers parse them before any arithmetic; an unset one
     * reads as the empty string.
     */
    public String getAtmLocLong() { return sharedPreferences.getString(ATM_LOC_LONG, ""); }


    // ATM location address
    public void setAtmLocAddress(String address) { sharedPreferences.edit().putString(ATM_LOC_ADDRESS, address).apply(); }

    public String getAtmLocAddress() { return sharedPreferences.getString(ATM_LOC_ADDRESS, ""); }


    // ATM location latitude
    public void setAtmLocLat(String latitude) { sharedPreferences.edit().putString(ATM_LOC_LAT, latitude).apply(); }

    public String getAtmLocLat() { return sharedPreferences.getString(ATM_LOC_LAT, ""); }


    // Play Store version
    public void setPlayStoreAppVersion(String playStoreVersion) { sharedPreferences.edit().putString(PLAY_STORE_APP_VERSION, playStoreVersion).apply(); }

    public String getPlayStoreAppVersion() { return sharedPreferences.getString(PLAY_STORE_APP_VERSION, ""); }



    // Firsttime
    public String getFirsttime() {
        // The time is a plain string in whatever format the caller passed; nothing here parses or
        // checks it.
        return sharedPreferences.getString(datetime, "");
    }

    public void setFirsttime(String time) {
        sharedPreferences.edit().putString(datetime, time).apply();
    }

    // signalstrength
    public String getSignalStrength() {
        // Signal strength is kept as text, so the caller's formatting comes back unchanged.
        return sharedPreferences.getString(SignalStrength, "");
    }

    public void setSignalStrength(String SignalStrength_value) {
        sharedPreferences.edit().putString(SignalStrength, SignalStrength_value).apply();
    }

    // Device Version
    public String getDeviceVersion() {
        return sharedPreferences.getString(DEVICE_VERSION, "");
    }

    public void setDeviceVersion(String version) {
        sharedPreferences.edit().putString(DEVICE_VERSION, version).apply();
    }

    // Last Device Version
    public String getLastDeviceVersion() {
        // Current and last values live under separate keys and nothing in this class copies one
        // into the other, so keeping a previous value means callers write it here themselves.
        return sharedPreferences.getString(LAST_DEVICE_VERSION, "");
    }

    public void setLastDeviceVersion(String version) {
        sharedPreferences.edit().putString(LAST_DEVICE_VERSION, version).apply();
    }


    // Final Password
    public String getFinalPassword() {
        return sharedPreferences.getString(FINAL_PASSWORD, "");
    }

    public void setFinalPassword(String finalPassword) {
        sharedPreferences.edit().putString(FINAL_PASSWORD, finalPassword).apply();
    }

            // IMEI Number
            public String getImeiNumber() {
                return sharedPreferences.getString(IMEI_NUMBER, "");
            }

            public void setImeiNumber(String imei_number) {
                sharedPreferences.edit().putString(IMEI_NUMBER, imei_number).apply();
            }

    // Device Serial no
    public String getDeviceSerialNo() {
        // Passing null to the setter removes the key, since putString with null acts as remove,
        // and this getter then returns the empty default.
        return sharedPreferences.getString(DEVICE_SERIAL_NO, "");
    }

    public void setDeviceSerialNo(String serial) {
        sharedPreferences.edit().putString(DEVICE_SERIAL_NO, serial).apply();
    }

    // Old Device Serial no
    public String getLastDeviceSerialNo() {
        // Independent of DEVICE_SERIAL_NO; reads "" until setLastDeviceSerialNo runs.
        return sharedPreferences.getString(OLD_DEVICE_SERIAL_NO, "");
    }

    public void setLastDeviceSerialNo(String serial) {
        sharedPreferences.edit().putString(OLD_DEVICE_SERIAL_NO, serial).apply();
    }

    // Sim ip address
    public String getSimIp() {
        // The address is stored as text with no format check.
        return sharedPreferences.getString(SIM_IP, "");
    }

    public void setSimIp(String ip) {
        sharedPreferences.edit().putString(SIM_IP, ip).apply();
    }

            // username
            public String getUsername() {
                return sharedPreferences.getString(USERNAME, "");
            }

            public void setUsername(String username) {
                sharedPreferences.edit().putString(USERNAME, username).apply();
            }

            // Customer Name
            public String getCustomerName() {
                return sharedPreferences.getString(CUSTOMER_NAME, "");
            }

            public void setCustomerName(String customer_name) {
                sharedPreferences.edit().putString(CUSTOMER_NAME, customer_name).apply();
            }

    // Upgrade Modem
    public String getUpgradeDeviceSerialNo() {
        // A separate key from DEVICE_SERIAL_NO, so setting one leaves the other unchanged.
        return sharedPreferences.getString(UPGRADE_DEVICE_SERIAL_NO, "");
    }

    public void setUpgradeDeviceSerialNo(String serialNo) {
        sharedPreferences.edit().putString(UPGRADE_DEVICE_SERIAL_NO, serialNo).apply();
    }

        // Type of modem
        public String getModemType() {
            // Any string is accepted; no fixed set of modem types is enforced here.
            return sharedPreferences.getString(MODEM_TYPE, "");
        }

        public void setModemType(String type) {
            sharedPreferences.edit().putString(MODEM_TYPE, type).apply();
        }

        // Last Upgrade Modem
        public String getLastUpgradeDeviceSerialNo() {
            return sharedPreferences.getString(LAST_UPGRADE_DEVICE_SERIAL_NO, "");
        }

        public void setLastUpgradeDeviceSerialNo(String serialNo) {
            sharedPreferences.edit().putString(LAST_UPGRADE_DEVICE_SERIAL_NO, serialNo).apply();
        }

        // VPN Status
        public String getVpnStatus() {
            // The status is a free string, not a boolean, so callers compare text values.
            return sharedPreferences.getString(VPN_STATUS, "");
        }

        public void setVpnStatus(String status) {
            sharedPreferences.edit().putString(VPN_STATUS, status).apply();
        }

    // Device SiteID
    public String getDeviceSiteID() {
        return sharedPreferences.getString(DEVICE_SITEID, "");
    }

    public void setDeviceSiteID(String siteID) {
        sharedPreferences.edit().putString(DEVICE_SITEID, siteID).apply();
    }

    // Device Password
    public String getDevicePassword() {
        // Three distinct password keys exist (password, device_password, final_password), and each
        // setter writes only its own.
        return sharedPreferences.getString(DEVICE_PASSWORD, "");
    }

    public void setDevicePassword(String password) {
        sharedPreferences.edit().putString(DEVICE_PASSWORD, password).apply();
    }

    // Device Firmware Version
    public String getDeviceFMVersion() {
        // Four firmware version keys exist (device_fw, last_device_fw, db_fw, db_latestfw); each
        // holds a string and no comparison between them happens here.
        return sharedPreferences.getString(DEVICE_FW_VERSION, "");
    }

    public void setDeviceFMVersion(String version) {
        sharedPreferences.edit().putString(DEVICE_FW_VERSION, version).apply();
    }

        // DB Firmware Version
        public String getDBFMVersion() {
            return sharedPreferences.getString(DB_FW_VERSION, "");
        }

        public void setDBFMVersion(String version) {
            sharedPreferences.edit().putString(DB_FW_VERSION, version).apply();
        }

        // DB Latest Firmware Version
        public String getDBLatestFMVersion() {
            return sharedPreferences.getString(DB_LATEST_FW_VERSION, "");
        }

        public void setDBLatestFMVersion(String version) {
            sharedPreferences.edit().putString(DB_LATEST_FW_VERSION, version).apply();
        }

        // Last Device Firmware Version
        public String getLastDeviceFMVersion() {
            return sharedPreferences.getString(LAST_DEVICE_FW_VERSION, "");
        }

        public void setLastDeviceFMVersion(String version) {
            sharedPreferences.edit().putString(LAST_DEVICE_FW_VERSION, version).apply();
        }

    // Site id
    public String getSiteId() {
        // site_id here and device_siteid above are different keys.
        return sharedPreferences.getString(SITE_ID, "");
    }

    public void setSiteId(String siteId) {
        sharedPreferences.edit().putString(SITE_ID, siteId).apply();
    }

    // Flash status
    public void setFlashDevice(boolean flag) {
        // Stored as a primitive boolean; getFlashStatus boxes it into a Boolean that reads false
        // until set.
        sharedPreferences.edit().putBoolean(FLASH_STATUS, flag).apply();
    }

    public Boolean getFlashStatus() { return sharedPreferences.getBoolean(FLASH_STATUS, false); }

    // Store pasword
    public String getPassword() {
        return sharedPreferences.getString(PASSWORD, "");    }

    public void setPassword(String password) {
        sharedPreferences.edit().putString(PASSWORD, password).apply();
    }


    // To check if JioFi ssid has been verified or not
    public boolean isSsidVerified() { return sharedPreferences.getBoolean(SSID_VERIFIED, false); }

    /**
     * Writes the flag that isSsidVerified reads; this setter has no set prefix.
     */
    public void SsidVerified(boolean value) { sharedPreferences.edit().putBoolean(SSID_VERIFIED, value).apply();
    }

    // To check if it is a jio fi device or not
    public void setIsJioFiDevice(boolean value) { sharedPreferences.edit().putBoolean(JIO_FI_VERIFIED, value).apply();
    }

    /**
     * Kept under jio_verified, separate from ssid_verified, so a verified SSID does not set this
     * flag.
     */
    public boolean isJioFiDevice() { return sharedPreferences.getBoolean(JIO_FI_VERIFIED, false); }



    // Check for first time installation
    public boolean fistTime() {
        // Reads false on a fresh install because the key is absent; it turns true only after
        // secondTime(true), and ClearSessionManager returns it to false.
        return sharedPreferences.getBoolean(SYNC_VALUE, false);
    }
    public void secondTime(boolean firstTime) {
        sharedPreferences.edit().putBoolean(SYNC_VALUE, firstTime).apply();
    }

    // check for Sync
    public boolean isSyncCheck() { return sharedPreferences.getBoolean(SYNC_CHECK_HR, false);
    }
    /**
     * Written with apply like the others; isSyncCheck reads false until this is first called with
     * true.
     */
    public void setSyncCheck(boolean sync) {
        sharedPreferences.edit().putBoolean(SYNC_CHECK_HR, sync).apply();
    }



}
