/*
 * Local SQLite storage for the app, reached through myDbAdapter, which holds a single myDbHelper.
 * The helper creates eight tables on a fresh install and, on a version change, migrates
 * m_simmaster and rebuilds the customer table. Each public method opens the database through that
 * helper and then inserts, upserts, queries, counts or deletes rows. Most upserts try an insert
 * with CONFLICT_IGNORE, and when that returns -1 they update the row that has the same primary-key
 * values. Read methods hand back rows in one of four forms: space-separated text, a ContentValues,
 * a JSON object, or an open Cursor that the caller must close.
 */
package com.soldetia.ndhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade over the app database: each method here starts from myhelper, so an adapter created with
 * a Context is ready to use without any further setup call.
 */
public class myDbAdapter {
    /**
     * The one helper that every method uses to get a database handle. SQLiteOpenHelper caches the
     * open database, so repeated calls reuse it instead of reopening the file.
     */
    myDbHelper myhelper;

    /**
     * Building the helper does not open the file. The database is created or upgraded on the first
     * getWritableDatabase or getReadableDatabase call made by one of the methods below.
     */
    public myDbAdapter(Context context) {
        myhelper = new myDbHelper(context);
    }

    /**
     * Owns the schema. The constants below give the table and column names that the adapter
     * methods pass to insert, update and query, and the CREATE statements that onCreate runs in
     * order.
     */
    static class myDbHelper extends SQLiteOpenHelper {
        /**
         * File name handed to SQLiteOpenHelper. Changing it makes the app start a new, empty
         * database and leaves the old file behind.
         */
        private static final String DATABASE_NAME = "myDatabase";

        private static final String TABLE_NAME = "myTable";

        private static final String DEVICE_TABLE_NAME = "m_device_info";

        private static final String LASTKNOWN_TABLE_NAME = "t_device_records";

        static final String USER_SIM_TABLENAME = "m_usersiminfo";

        private static final String FIRMWARE_TABLENAME = "m_firmware";

        private static final String SIM_TABLENAME = "m_siminfo";

        /**
         * Schema version compared with the one stored in the file. If the stored version is lower,
         * for example 5, onUpgrade runs with oldVersion 5, and both of its ALTER blocks apply.
         * Raising this number is what triggers a migration.
         */
        private static final int DATABASE_Version = 7;

        private static final String DEVICEDOWNLOAD_TABLENAME = "m_downloadfiles";

        private static final String NAME = "CustomerName";

        private static final String CUSTNAME = "CustName";

        private static final String CUSTID = "CustomerID";

        private static final String CUSTSTATE = "CustState";

        private static final String MyFIRMWARE = "FirmVerNo";

        private static final String MyCONFVER = "ConfVerNo";

        private static final String LATESTFMVER = "Latestfmversion";

        private static final String DEVICEVERSION = "deviceversion";

        private static final String MyPATH = "Path";

        private static final String FIRMWARE_CUSTID = "customer_id";

        private static final String FIRMWARE_CUSTNAME = "customer_name";

        private static final String FIRMWARE_DEVICEVER = "device_version";

        private static final String FIRMWARE_VER = "firmware_version";

        private static final String FIRMWARE_CONFIGVER = "config_version";

        private static final String SIM_SITECODE = "site_code";

        private static final String SIM_ID = "rec_id";

        private static final String SIM_LATITUDE = "latitude";

        private static final String SIM_LONGITUDE = "longitude";

        private static final String SIM_OPERATORNAME = "operator_name";

        private static final String SIM_CONNECTION_STATE = "connection_state";

        private static final String SIM_SIMOPERATORNAME = "sim_operator";

        private static final String SIM_SERVICESTATE = "service_state";

        private static final String SIM_SIGNALSTRENGTH = "signal_strength";

        private static final String SIM_GSMTYPE = "gsmtype";

        private static final String SIM_SUBSCRIBERID = "subscriberid";

        private static final String SIM_SERIALNO = "sim_serialno";

        private static final String SIM_PHONETYPE = "phone_type";

        private static final String SIM_NETWORK_TYPE = "network_type";

        private static final String SIM_SIGNAL_MEASURE = "signal_measure";

        private static final String SIM_IP = "sim_ip";

        private static final String GOOGLE_PING_STATUS = "google_ping_status";

        private static final String SERVER_PING_STATUS = "server_ping_status";

        private static final String SIM_INFO = "sim_info";

        private static final String DEVICEDOWNLOAD_PATH = "path";

        private static final String DEVICEDOWNLOAD_STATE = "state";

        private static final String DEVICEDOWNLOAD_UPDATEDAT = "updatedat";

        /**
         * The primary key (CustName, FirmVerNo) is the conflict key for this table. insertData
         * returns -1 on a duplicate pair, and onCustomerUpgradeORInsert updates by that same pair.
         */
        private static final String CREATE_TABLE = "CREATE TABLE myTable (CustomerID VARCHAR(10),CustomerName VARCHAR(255),CustName VARCHAR(255),CustState VARCHAR(10),FirmVerNo VARCHAR(20),ConfVerNo VARCHAR(20),Latestfmversion VARCHAR(20),Path TEXT,deviceversion VARCHAR(5), PRIMARY KEY(CustName,FirmVerNo));";

        /**
         * The primary key (SiteID, DeviceSerialNumber) matches the WHERE clause that
         * onUpgradeORInsert uses when its insert is ignored.
         */
        private static final String DEVICE_TABLE = "CREATE TABLE m_device_info (SiteID VARCHAR(20), CustomerName VARCHAR(50),DeviceSerialNumber VARCHAR(50),BaseBoardSerialNumber VARCHAR(50),FW_Version VARCHAR(10),ConfigVersion VARCHAR(10),OpenVPNInstalled VARCHAR(3),DataSentTime VARCHAR(20),PRIMARY KEY(SiteID,DeviceSerialNumber));";

        /**
         * Rows are keyed only by RecordingTimeStamp, so two records with the same timestamp text
         * cannot coexist. deleteTrans removes a row by that same value.
         */
        private static final String TRANS_TABLE = "CREATE TABLE t_device_records (RecordingTimeStamp VARCHAR(25),Username VARCHAR(50),Mobileno VARCHAR(25),IMEINo VARCHAR(35),SiteID VARCHAR(30),CustomerName VARCHAR(50),DeviceSerialNumber VARCHAR(50),FW_Version VARCHAR(20),ConfigVersion VARCHAR(20),OpenVPNInstalled VARCHAR(5),DataSentTime VARCHAR(30),PRIMARY KEY(RecordingTimeStamp));";

        /**
         * rec_id alone is the key here, so the table holds at most one row per rec_id. That is why
         * getUserSimInfoData and deleteUserSimInfo can address a single row with the fixed value
         * '999'. RECORD_TIME is filled by SQLite when an insert omits it.
         */
        private static final String USER_SIM_INFO_TABLE = "CREATE TABLE m_usersiminfo (rec_id VARCHAR(10),site_code VARCHAR(32),connection_state VARCHAR(20),gsmtype VARCHAR(20),subscriberid VARCHAR(30),latitude VARCHAR(20),longitude VARCHAR(20),operator_name VARCHAR(20),service_state VARCHAR(20),signal_strength VARCHAR(20),sim_serialno VARCHAR(40),phone_type VARCHAR(20),network_type VARCHAR(20),signal_measure VARCHAR(20),sim_ip VARCHAR(20),sim_info VARCHAR(20),google_ping_status VARCHAR(20),server_ping_status VARCHAR(20),sim_operator VARCHAR(20),RECORD_TIME NOT NULL DEFAULT CURRENT_TIMESTAMP,PRIMARY KEY(rec_id))";

        /**
         * The key (customer_id, device_version) is what deviceUpgradeORInsert reads back out of
         * its ContentValues to find the row to update.
         */
        private static final String FIRMWARE_TABLE = "CREATE TABLE m_firmware (customer_id VARCHAR(10),customer_name VARCHAR(255),device_version VARCHAR(10),firmware_version VARCHAR(10),config_version VARCHAR(10),PRIMARY KEY(customer_id,device_version))";

        /**
         * Same columns as m_usersiminfo, but the key is (rec_id, operator_name, sim_serialno).
         * That lets one rec_id hold several rows, one per operator and serial pair, which
         * getSimInfoAvailable and getSimSerialNo look up by parts.
         */
        private static final String SIM_TABLE = "CREATE TABLE m_siminfo (rec_id VARCHAR(10),site_code VARCHAR(32),connection_state VARCHAR(20),gsmtype VARCHAR(20),subscriberid VARCHAR(30),latitude VARCHAR(20),longitude VARCHAR(20),operator_name VARCHAR(20),service_state VARCHAR(20),signal_strength VARCHAR(20),sim_serialno VARCHAR(40),phone_type VARCHAR(20),network_type VARCHAR(20),signal_measure VARCHAR(20),sim_ip VARCHAR(20),sim_info VARCHAR(20),google_ping_status VARCHAR(20),server_ping_status VARCHAR(20),sim_operator VARCHAR(20),RECORD_TIME NOT NULL DEFAULT CURRENT_TIMESTAMP,PRIMARY KEY(rec_id,operator_name,sim_serialno))";

        /**
         * ID is an AUTOINCREMENT key, which getSimMasterInfoData1 exports as rec_id. rec_state
         * starts at 0 and is set to 1 by updateStateToSimMaster, which splits rows between the
         * rec_state = 0 and rec_state = 1 queries. ne_power_input_from, new_atm_photo and
         * face_photo are already part of this statement. Only databases created before they
         * existed get them through the ALTERs in onUpgrade.
         */
        private static final String SIM_MASTER_TABLE = "CREATE TABLE m_simmaster(ID INTEGER PRIMARY KEY AUTOINCREMENT,site_code VARCHAR(32),site_name VARCHAR(64)," +
                "site_address VARCHAR(255),site_pincode VARCHAR(20),customer_name VARCHAR(64),latitude VARCHAR(20),longitude VARCHAR(20),branch_name VARCHAR(64)," +
                "branch_address VARCHAR(255),ir_authority VARCHAR(32),ir_authcontact VARCHAR(80),bk_keyholder VARCHAR(80),bk_keyholdercontactno VARCHAR(20),cra_name VARCHAR(30)," +
                "cra_contactno VARCHAR(20),cra_craschedule VARCHAR(100),site_accessfrom VARCHAR(20),site_accessto VARCHAR(20),storage_space VARCHAR(20),bkroom_condition VARCHAR(20)," +
                "falsecelling_cond VARCHAR(20),nisaeye_loc VARCHAR(30),noof_atm VARCHAR(2),noof_ac VARCHAR(2),ups_available VARCHAR(20),cable_available VARCHAR(20)," +
                "conduits_available VARCHAR(20),power_availability VARCHAR(20),power_socketdrilling VARCHAR(20),site_type VARCHAR(20)," +
                "atm1 VARCHAR(30),atm2 VARCHAR(30),atm3 VARCHAR(30),atm4 VARCHAR(30),atm5 VARCHAR(30),atm6 VARCHAR(30)," +
                "image_path VARCHAR(500),new_atm_photo VARCHAR(700),face_photo VARCHAR(700)," +
                "file_path VARCHAR(500),imageArrayList VARCHAR(4000),shop_name VARCHAR(100),shop_distance VARCHAR(100), rec_state TINYINT(1) default '0'," +
                "createdAt VARCHAR(20),updatedAt VARCHAR(20),user_name VARCHAR(50),police_no VARCHAR(20),fire_no VARCHAR(20),manager_name VARCHAR(50),manager_mobno VARCHAR(10)," +
                "manager_email VARCHAR(30),no_of_battery VARCHAR(2),type_of_connection VARCHAR(30),signage_available VARCHAR(3)," +
                "ups_connectivity_available VARCHAR(3),mains_connectivity_available VARCHAR(3),ne_power_input_from VARCHAR(40),chequebox_available VARCHAR(3));";

        /**
         * Keyed only by updatedat, so each distinct updatedat value holds one path and state.
         * onDeviceDownloadUpgradeORInsert overwrites the row when the same value comes in again.
         */
        private static final String DEVICEDOWNLOAD_TABLE = "CREATE TABLE m_downloadfiles (path VARCHAR(255) ,state VARCHAR(20) ,updatedat VARCHAR(20), PRIMARY KEY(updatedat));";

        private static final String DROP_TABLE = "DROP TABLE IF EXISTS myTable";

        /**
         * Kept so that the lifecycle callbacks, which only receive a database, can still pass a
         * Context to Message.message when they report something.
         */
        private Context context;

        public myDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_Version);
            this.context = context;
        }

        /**
         * Runs once when the database file has no schema yet, and again at the end of onUpgrade.
         * The statements run in order inside one try block, so the first CREATE that throws skips
         * every statement after it and control goes to the catch. This applies on an upgraded
         * database, where only myTable is missing: m_device_info already exists, so its CREATE
         * fails.
         */
        public void onCreate(SQLiteDatabase db) {
            try {
                //Creating Customer Updation Table
                System.out.println("CREATE_TABLE:" + CREATE_TABLE);
                db.execSQL(CREATE_TABLE);

                System.out.println("CREATE_TABLE:" + DEVICE_TABLE);
                db.execSQL(DEVICE_TABLE);

                System.out.println("CREATE_TABLE:" + TRANS_TABLE);
                db.execSQL(TRANS_TABLE);

                System.out.println("CREATE_TABLE:" + DEVICEDOWNLOAD_TABLE);
                db.execSQL(DEVICEDOWNLOAD_TABLE);

                System.out.println("CREATE_TABLE:" + FIRMWARE_TABLE);
                db.execSQL(FIRMWARE_TABLE);

                System.out.println("CREATE_TABLE:" + SIM_TABLE);
                db.execSQL(SIM_TABLE);

                System.out.println("CREATE_TABLE:" + SIM_MASTER_TABLE);
                db.execSQL(SIM_MASTER_TABLE);

                // m_usersiminfo is created last, and it is the only table whose creation is
                // repeated in the catch block below.
                db.execSQL(USER_SIM_INFO_TABLE);
                System.out.println("New Table Created Successfully");
            } catch (Exception e) {
                // This statement is outside the try, so if m_usersiminfo already exists, the
                // "table already exists" error leaves onCreate before the message is shown. When
                // onCreate was called from onUpgrade, that error ends up in onUpgrade's own catch.
                db.execSQL(USER_SIM_INFO_TABLE);
                Message.message(context, "" + e);
            }
        }

        /**
         * Migrates to DATABASE_Version. myTable is dropped first, so every customer and firmware
         * row is lost, and onCreate later recreates the table empty. The m_simmaster columns are
         * added in place, which keeps the existing site rows.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                Message.message(context, "OnUpgrade");
                // Drop table if existing to get the newly modified
                db.execSQL("DROP TABLE IF EXISTS myTable");
                // Databases at version 5 or older get ne_power_input_from. The ALTER has its own
                // try, so a "duplicate column" error, for a column the table already has, is
                // logged and the migration carries on.
                if (oldVersion <= 5) {
                    try{
                        db.execSQL("ALTER TABLE m_simmaster ADD COLUMN ne_power_input_from VARCHAR(40)");
                    } catch (Exception e){
                        System.out.println("Exception: m_simmaster"+e);
                    }
                }

                // With newVersion 7, any upgrade starts below 7, so this block runs on every
                // upgrade. Both ALTERs share one try, so if new_atm_photo already exists, the
                // exception also skips the face_photo ALTER.
                if (oldVersion <= 7) {
                    try{
                        db.execSQL("ALTER TABLE m_simmaster ADD COLUMN new_atm_photo VARCHAR(700)");
                        db.execSQL("ALTER TABLE m_simmaster ADD COLUMN face_photo VARCHAR(700)");
                    } catch (Exception e){
                        System.out.println("" + e);
                    }
                }

                // Recreates the dropped myTable. For the other tables, existing data is kept,
                // because their CREATE statements fail on tables that are already there.
                onCreate(db);
            } catch (Exception e) {
                System.out.println("Exception " + e.getLocalizedMessage());
                Message.message(context, "" + e);
            }
        }
    }

    /**
     * Leaves CustomerID and deviceversion null. custState is stored in CustState. Returns the new
     * row ID, or -1 if the (CustName, FirmVerNo) pair already exists or the insert fails for
     * another reason.
     */
    public long insertData(String name, String CName, String custState, String firmware, String config,
                           String Latestversion, String path) {
        // This first database call is where SQLiteOpenHelper creates or upgrades the file if
        // needed. The same is true for every other method that opens the database.
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myDbHelper.NAME, name);
        contentValues.put(myDbHelper.CUSTNAME, CName);
        contentValues.put(myDbHelper.CUSTSTATE, custState);
        contentValues.put(myDbHelper.MyFIRMWARE, firmware);
        contentValues.put(myDbHelper.MyCONFVER, config);
        contentValues.put(myDbHelper.LATESTFMVER, Latestversion);
        contentValues.put(myDbHelper.MyPATH, path);
        long id = db.insert(myDbHelper.TABLE_NAME, null, contentValues);
        return id;
    }

    /**
     * Inserts into any table the caller names. The table name is used as given, and the returned
     * row ID is -1 on failure. For example, a t_device_records row whose RecordingTimeStamp is
     * already stored collides with the primary key, so the insert fails and returns -1.
     */
    public long insertTrans(String tableName, ContentValues values) {

        System.out.println("ContentValues :" + values.toString());
        System.out.println("tablename :" + tableName);

        SQLiteDatabase db = myhelper.getWritableDatabase();
        long id = db.insert(tableName, null, values);
        return id;
    }

    /**
     * rec_id is the only key of m_usersiminfo, so a second insert with the same rec_id, such as
     * '999', returns -1 until deleteUserSimInfo removes the first row.
     */
    public long insertUserSimData(ContentValues values) {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        long id = db.insert(myhelper.USER_SIM_TABLENAME, null, values);
        return id;
    }

    /**
     * Writes one fixed sample row into t_device_records. RecordingTimeStamp is a constant, so
     * after the first success, each later call hits the primary key and returns -1 until that row
     * is deleted with deleteTrans.
     */
    public long insertTrans1() {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("RecordingTimeStamp", "2017-01-09 11:01:50");
        contentValues.put("Username", "testuser");
        contentValues.put("Mobileno", "900000000");
        contentValues.put("IMEINo", "1111111111");
        contentValues.put("SiteID", "A001");
        contentValues.put("CustomerName", "sss");
        contentValues.put("DeviceSerialNumber", "11111111111");
        contentValues.put("FW_Version", "36");
        contentValues.put("ConfigVersion", "9.26.1");
        contentValues.put("OpenVPNInstalled", "yes");
        contentValues.put("DataSentTime", "2017-01-09 11:01:50");

        long id = db.insert(myhelper.LASTKNOWN_TABLE_NAME, null, contentValues);
        return id;
    }

    /**
     * Upsert for myTable that also fills CustomerID and deviceversion, which insertData leaves
     * null. The same ContentValues drives both the insert and the update that follows it, so an
     * existing row gets all nine columns overwritten.
     */
    public void onCustomerUpgradeORInsert(String name, String CName, String custState, String custid, String firmware, String config, String Latestversion, String path, String deviceVer) {
        SQLiteDatabase db = myhelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(myDbHelper.NAME, name);
        contentValues.put(myDbHelper.CUSTNAME, CName);
        contentValues.put(myDbHelper.CUSTSTATE, custState);
        contentValues.put(myDbHelper.CUSTID, custid);
        contentValues.put(myDbHelper.MyFIRMWARE, firmware);
        contentValues.put(myDbHelper.MyCONFVER, config);
        contentValues.put(myDbHelper.LATESTFMVER, Latestversion);
        contentValues.put(myDbHelper.MyPATH, path);
        contentValues.put(myDbHelper.DEVICEVERSION, deviceVer);

        // With CONFLICT_IGNORE, a duplicate (CustName, FirmVerNo) pair makes the insert return -1
        // rather than throw. Any other insert failure also returns -1, and the update below then
        // changes only rows that already match CName and firmware, possibly none.
        int status = (int) db.insertWithOnConflict(myDbHelper.TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        if (status == -1) {
            String[] params = new String[1];
            params[0] ="1";
            System.out.println("ThirdParam :" +params);
            String[] input2 = {"3"};
            System.out.println("ThirdParam :" +input2);

            //Update the existing row, found by this row's own key: CustName and FirmVerNo
            db.update(myDbHelper.TABLE_NAME, contentValues, myDbHelper.CUSTNAME + "=? AND " + myDbHelper.MyFIRMWARE + "=?", new String[]{CName, firmware});
            System.out.println("Record Updated Successfully");
        } else {
            System.out.println("Record Inserted Successfully");
        }
    }

    /**
     * Upsert for m_downloadfiles keyed by updatedat. For example, a first call with updatedat "U"
     * and state "started" inserts a row. A later call with "U" and state "done" is ignored by the
     * insert and then updates that row's path and state.
     */
    public void onDeviceDownloadUpgradeORInsert(String path, String state, String updatedat) {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myDbHelper.DEVICEDOWNLOAD_PATH, path);
        contentValues.put(myDbHelper.DEVICEDOWNLOAD_STATE, state);
        contentValues.put(myDbHelper.DEVICEDOWNLOAD_UPDATEDAT, updatedat);

        int status = (int) db.insertWithOnConflict(myDbHelper.DEVICEDOWNLOAD_TABLENAME, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        if (status == -1) {
            String[] params = new String[1];
            params[0] ="1";
            System.out.println("FirstParam :" +params);
            // These update arguments hold the conflicting key value, so the update targets exactly
            // the row that blocked the insert.
            String[] input2 = {updatedat};
            System.out.println("ThirdParam :" +input2);

            //Update the existing row, found by this row's own updatedat
            db.update(myDbHelper.DEVICEDOWNLOAD_TABLENAME, contentValues, myDbHelper.DEVICEDOWNLOAD_UPDATEDAT + "=?", input2);
            System.out.println("Record Updated Successfully");
        } else {
            System.out.println("Record Inserted Successfully");
        }
    }

    /**
     * custName is bound as a parameter, but DeviceVer is pasted into the SQL text. Since
     * deviceversion has TEXT affinity, SQLite compares the literal as text: DeviceVer 3 matches a
     * stored '3' but not '03'. A null DeviceVer produces "deviceversion=null", which matches no
     * row, so the method returns "".
     */
    public String getFirmware(String custName, Integer DeviceVer) {
        String SQL = "SELECT  * FROM " + myDbHelper.TABLE_NAME + " WHERE CustName=? AND "+ myDbHelper.DEVICEVERSION +"=" +DeviceVer;
        System.out.println("SQL:" + SQL);
        SQLiteDatabase db = myhelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(SQL, new String[]{String.valueOf(custName)});
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            int cid = cursor.getColumnIndex(myDbHelper.CUSTNAME);
            int cid1 = cursor.getColumnIndex(myDbHelper.CUSTSTATE);
            int cid2 = cursor.getColumnIndex(myDbHelper.MyFIRMWARE);
            int cid3 = cursor.getColumnIndex(myDbHelper.MyCONFVER);
            int cid4 = cursor.getColumnIndex(myDbHelper.LATESTFMVER);
            int cid5 = cursor.getColumnIndex(myDbHelper.DEVICEVERSION);
            String CName = cursor.getString(cid);
            String CstState = cursor.getString(cid1);
            String firmVer = cursor.getString(cid2);
            String ConfVer = cursor.getString(cid3);
            String latestVer = cursor.getString(cid4);
            String deviceVer = cursor.getString(cid5);
            // Each row becomes six fields, each preceded by three spaces, in this order: name,
            // firmware, config, latest, state, device version. The row ends with " \n". Note that
            // this order differs from the table's column order.
            buffer.append("   " + CName + "   " + firmVer + "   " + ConfVer + "   " + latestVer + "   " +CstState +"   " +deviceVer+ " \n");
        }
        cursor.close();

        return buffer.toString();
    }

    /**
     * Unlike getFirmware, rows are appended with no line break between them. For example, two rows
     * with firmware 36 and 37 come out as one run of six space-separated fields. No match gives
     * "".
     */
    public String getCustomerFirmware(String custName) {
        String SQL = "SELECT  * FROM " + myDbHelper.TABLE_NAME + " WHERE CustName=?";
        System.out.println("SQL:" + SQL);
        SQLiteDatabase db = myhelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(SQL, new String[]{String.valueOf(custName)});
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            int cid2 = cursor.getColumnIndex(myDbHelper.MyFIRMWARE);
            int cid3 = cursor.getColumnIndex(myDbHelper.MyCONFVER);
            int cid4 = cursor.getColumnIndex(myDbHelper.LATESTFMVER);
            String firmVer = cursor.getString(cid2);
            String ConfVer = cursor.getString(cid3);
            String latestVer = cursor.getString(cid4);
            buffer.append( "   " + firmVer + "   " + ConfVer + "   " + latestVer );
        }
        cursor.close();

        return buffer.toString();
    }

    /**
     * Every row is written into the same ContentValues, so each put replaces the value from the
     * previous row. The result holds only the last row the cursor visits. With no ORDER BY, that
     * row is whichever one SQLite returns last. An empty table gives an empty ContentValues.
     */
    public ContentValues getPendingData() {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = myhelper.getWritableDatabase();
        Cursor cursor = db.query(myDbHelper.LASTKNOWN_TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int cid = cursor.getColumnIndex("RecordingTimeStamp");
            String RecordingTimeStamp = cursor.getString(cid);
            System.out.println("RecordingTimeStamp :" + RecordingTimeStamp);

            values.put("RecordingTimeStamp", RecordingTimeStamp);
            values.put("Username", cursor.getString(cursor.getColumnIndex("Username")));
            values.put("Mobileno", cursor.getString(cursor.getColumnIndex("Mobileno")));
            values.put("IMEINo", cursor.getString(cursor.getColumnIndex("IMEINo")));
            values.put("SiteID", cursor.getString(cursor.getColumnIndex("SiteID")));
            values.put("CustomerName", cursor.getString(cursor.getColumnIndex("CustomerName")));
            values.put("DeviceSerialNumber", cursor.getString(cursor.getColumnIndex("DeviceSerialNumber")));
            values.put("FW_Version", cursor.getString(cursor.getColumnIndex("FW_Version")));
            values.put("ConfigVersion", cursor.getString(cursor.getColumnIndex("ConfigVersion")));
            values.put("OpenVPNInstalled", cursor.getString(cursor.getColumnIndex("OpenVPNInstalled")));
            values.put("DataSentTime", cursor.getString(cursor.getColumnIndex("DataSentTime")));
        }
        cursor.close();
        return values;
    }

    /**
     * Returns {"datas": [...]} with one object per m_firmware row. Three keys are renamed on the
     * way out: device_version becomes deviceversion, firmware_version becomes firmwareversion, and
     * config_version becomes configversion. An empty table gives an empty array.
     */
    public JSONObject getFirmwareData() {
        System.out.println("getFirmwareData Triggered");

        SQLiteDatabase db = myhelper.getWritableDatabase();
        JSONArray mainObjArray = new JSONArray();

        Cursor cursor = db.query(myDbHelper.FIRMWARE_TABLENAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            JSONObject mainObj = new JSONObject();

            try {
                // org.json drops a key when the value put is null, so a row with a NULL column
                // produces an object without that key. A JSONException is only printed, and the
                // partly filled object is still added to the array.
                mainObj.put("customer_id", cursor.getString(cursor.getColumnIndex("customer_id")));
                mainObj.put("customer_name", cursor.getString(cursor.getColumnIndex("customer_name")));
                mainObj.put("deviceversion", cursor.getString(cursor.getColumnIndex("device_version")));
                mainObj.put("firmwareversion", cursor.getString(cursor.getColumnIndex("firmware_version")));
                mainObj.put("configversion", cursor.getString(cursor.getColumnIndex("config_version")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mainObjArray.put(mainObj);
        }
        cursor.close();

        JSONObject callObj = new JSONObject();
        try {
            callObj.put("datas", mainObjArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("getFirmwareData End");
        return callObj;
    }

    /**
     * Lists four columns of every myTable row as "name   state   firmware   config \n". The query
     * selects only these columns, so the getColumnIndex lookups below always find them.
     */
    public String getData() {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        String[] columns = {myDbHelper.CUSTNAME, myDbHelper.CUSTSTATE, myDbHelper.MyFIRMWARE, myDbHelper.MyCONFVER};
        Cursor cursor = db.query(myDbHelper.TABLE_NAME, columns, null, null, null, null, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            int cid1 = cursor.getColumnIndex(myDbHelper.CUSTNAME);
            int cid5 = cursor.getColumnIndex(myDbHelper.CUSTSTATE);
            int cid2 = cursor.getColumnIndex(myDbHelper.MyFIRMWARE);
            int cid3 = cursor.getColumnIndex(myDbHelper.MyCONFVER);
            String CName = cursor.getString(cid1);
            String CstState = cursor.getString(cid5);
            String firmVer = cursor.getString(cid2);
            String ConfVer = cursor.getString(cid3);
            buffer.append(CName + "   " + CstState + "   " + firmVer + "   " + ConfVer + " \n");
        }
        cursor.close();
        return buffer.toString();
    }

    public String getCustomerData() {
        SQLiteDatabase db = myhelper.getWritableDatabase();

        // DISTINCT compares all five selected columns together. Rows are merged only when every
        // one of those values is equal, and Latestfmversion is included in the output.
        String SQL = "SELECT DISTINCT CustName,CustState,FirmVerNo,ConfVerNo,Latestfmversion FROM " + myDbHelper.TABLE_NAME + ";";
        System.out.println("SQL :" + SQL);
        Cursor cursor = db.rawQuery(SQL, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            int cid1 = cursor.getColumnIndex(myDbHelper.CUSTNAME);
            int cid5 = cursor.getColumnIndex(myDbHelper.CUSTSTATE);
            int cid2 = cursor.getColumnIndex(myDbHelper.MyFIRMWARE);
            int cid3 = cursor.getColumnIndex(myDbHelper.MyCONFVER);
            int cid6 = cursor.getColumnIndex(myDbHelper.LATESTFMVER);
            String CName = cursor.getString(cid1);
            String firmVer = cursor.getString(cid2);
            String ConfVer = cursor.getString(cid3);
            String CstState = cursor.getString(cid5);
            String latestFmver = cursor.getString(cid6);
            System.out.println(CName + "   " + CstState + "   " + firmVer + "   " + ConfVer + "   " + latestFmver + " \n");
            // The line printed to the console and the line appended to the buffer are built the
            // same way, so the log shows exactly what is returned.
            buffer.append(CName + "   " + CstState + "   " + firmVer + "   " + ConfVer + "   " + latestFmver + " \n");

        }
        cursor.close();
        return buffer.toString();
    }

    /**
     * Lists every m_downloadfiles row as "path   state   updatedAt \n", in the order the query
     * returns them. An empty table gives "".
     */
    public String getDeviceDownloadData() {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        String[] columns = {myDbHelper.DEVICEDOWNLOAD_PATH, myDbHelper.DEVICEDOWNLOAD_STATE, myDbHelper.DEVICEDOWNLOAD_UPDATEDAT};
        Cursor cursor = db.query(myDbHelper.DEVICEDOWNLOAD_TABLENAME, columns, null, null, null, null, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            int cid1 = cursor.getColumnIndex(myDbHelper.DEVICEDOWNLOAD_PATH);
            int cid5 = cursor.getColumnIndex(myDbHelper.DEVICEDOWNLOAD_STATE);
            int cid2 = cursor.getColumnIndex(myDbHelper.DEVICEDOWNLOAD_UPDATEDAT);
            String path = cursor.getString(cid1);
            String state = cursor.getString(cid5);
            String updatedAt = cursor.getString(cid2);
            System.out.println(path + "   " + state + "   " + updatedAt + " \n");
            buffer.append(path + "   " + state + "   " + updatedAt + " \n");

        }
        cursor.close();
        return buffer.toString();
    }

    /**
     * Returns the number of rows deleted. Because RecordingTimeStamp is the primary key, that
     * count is 0 or 1.
     */
    public int deleteTrans(String RecordingTimeStamp) {
        SQLiteDatabase db = myhelper.getWritableDatabase();

        int count = db.delete(myDbHelper.LASTKNOWN_TABLE_NAME, "RecordingTimeStamp = ?", new String[]{RecordingTimeStamp});
        return count;
    }

    /**
     * Works on any table that has an IMEINo column. Of the tables created here, only
     * t_device_records has one, and SQLite raises an error for a table without it. The return
     * value is the number of rows removed.
     */
    public int delete(String tableName,String IMEI) {
        SQLiteDatabase db = myhelper.getWritableDatabase();

        int count = db.delete(tableName, "IMEINo = ?", new String[]{IMEI});
        return count;
    }

    /**
     * Renames every row whose CustName equals oldName and returns how many changed. CustName is
     * part of the primary key. If newName already has a row with the same FirmVerNo, the update
     * raises a constraint exception rather than returning a count.
     */
    public int updateName(String oldName, String newName) {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myDbHelper.CUSTNAME, newName);
        String[] args = {oldName};
        int count = db.update(myDbHelper.TABLE_NAME, contentValues, myDbHelper.CUSTNAME + " = ?", args);
        return count;
    }

    /**
     * Returns the open cursor of rows with rec_state 1, which updateStateToSimMaster has set. The
     * caller must close it. tableName is pasted into the SQL, so it must name a table that has a
     * rec_state column.
     */
    public Cursor getSimMasterInfoData(String tableName) {
        SQLiteDatabase db = myhelper.getReadableDatabase();

        String SQL = "SELECT  * FROM " + tableName + " WHERE rec_state = 1";
        Cursor cursor = db.rawQuery(SQL, null);

        return cursor;
    }

    /**
     * Reads the rec_state = 0 rows. As in getPendingData, every row writes into one ContentValues,
     * so only the last row's values remain. ID is exported under the key rec_id and imageArrayList
     * under imageJSONArray. Only a subset of columns is copied: shop_name, atm1 to atm6,
     * new_atm_photo and face_photo, for example, are left out.
     */
    public ContentValues getSimMasterInfoData1(String tableName) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = myhelper.getReadableDatabase();
        String SQL = "SELECT  * FROM " + tableName + " WHERE rec_state = 0";
        Cursor cursor = db.rawQuery(SQL, null);
        while (cursor.moveToNext()) {
            int cid = cursor.getColumnIndex("ID");
            String recId = cursor.getString(cid);
            System.out.println("RecordingTimeStamp :" + recId);

            values.put("site_code", cursor.getString(cursor.getColumnIndex("site_code")));
            values.put("rec_id", cursor.getString(cursor.getColumnIndex("ID")));
            values.put("user_name", cursor.getString(cursor.getColumnIndex("user_name")));
            values.put("site_name", cursor.getString(cursor.getColumnIndex("site_name")));
            values.put("site_address", cursor.getString(cursor.getColumnIndex("site_address")));
            values.put("customer_name", cursor.getString(cursor.getColumnIndex("customer_name")));
            values.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));
            values.put("longitude", cursor.getString(cursor.getColumnIndex("longitude")));
            values.put("branch_name", cursor.getString(cursor.getColumnIndex("branch_name")));
            values.put("branch_address", cursor.getString(cursor.getColumnIndex("branch_address")));
            values.put("ir_authority", cursor.getString(cursor.getColumnIndex("ir_authority")));
            values.put("ir_authcontact", cursor.getString(cursor.getColumnIndex("ir_authcontact")));
            values.put("bk_keyholder", cursor.getString(cursor.getColumnIndex("bk_keyholder")));
            values.put("bk_keyholdercontactno", cursor.getString(cursor.getColumnIndex("bk_keyholdercontactno")));
            values.put("cra_name", cursor.getString(cursor.getColumnIndex("cra_name")));
            values.put("cra_contactno", cursor.getString(cursor.getColumnIndex("cra_contactno")));
            values.put("cra_craschedule", cursor.getString(cursor.getColumnIndex("cra_craschedule")));
            values.put("site_accessfrom", cursor.getString(cursor.getColumnIndex("site_accessfrom")));
            values.put("site_accessto", cursor.getString(cursor.getColumnIndex("site_accessto")));
            values.put("storage_space", cursor.getString(cursor.getColumnIndex("storage_space")));
            values.put("bkroom_condition", cursor.getString(cursor.getColumnIndex("bkroom_condition")));
            values.put("falsecelling_cond", cursor.getString(cursor.getColumnIndex("falsecelling_cond")));
            values.put("nisaeye_loc", cursor.getString(cursor.getColumnIndex("nisaeye_loc")));
            values.put("noof_atm", cursor.getString(cursor.getColumnIndex("noof_atm")));
            values.put("noof_ac", cursor.getString(cursor.getColumnIndex("noof_ac")));
            values.put("ups_available", cursor.getString(cursor.getColumnIndex("ups_available")));
            values.put("cable_available", cursor.getString(cursor.getColumnIndex("cable_available")));
            values.put("conduits_available", cursor.getString(cursor.getColumnIndex("conduits_available")));
            values.put("power_availability", cursor.getString(cursor.getColumnIndex("power_availability")));
            values.put("power_socketdrilling", cursor.getString(cursor.getColumnIndex("power_socketdrilling")));
            values.put("site_type", cursor.getString(cursor.getColumnIndex("site_type")));
            values.put("image_path", cursor.getString(cursor.getColumnIndex("image_path")));
            values.put("file_path", cursor.getString(cursor.getColumnIndex("file_path")));
            values.put("createdAt", cursor.getString(cursor.getColumnIndex("createdAt")));
            values.put("updatedAt", cursor.getString(cursor.getColumnIndex("updatedAt")));
            values.put("imageJSONArray", cursor.getString(cursor.getColumnIndex("imageArrayList")));
        }
        cursor.close();
        return values;
    }

    /**
     * Works for either m_siminfo or m_usersiminfo, since both have rec_id. The caller must close
     * the returned cursor. In m_siminfo, one rec_id can return several rows, one per operator and
     * serial number.
     */
    public Cursor getSimInfoData(String tableName, String unqid) {

        SQLiteDatabase db = myhelper.getReadableDatabase();
        String SQL = "SELECT  * FROM " + tableName + " WHERE " + myhelper.SIM_ID + "=?";
        Cursor cursor = db.rawQuery(SQL, new String[]{String.valueOf(unqid)});
        return cursor;
    }

    public Cursor getUserSimInfoData(){
        SQLiteDatabase db = myhelper.getReadableDatabase();
        // '999' is the fixed rec_id that deleteUserSimInfo also uses. rec_id is this table's
        // primary key, so the cursor has at most one row.
        String SQL = "SELECT  * FROM " + myhelper.USER_SIM_TABLENAME + " WHERE " + myhelper.SIM_ID + "='999'";
        Cursor cursor = db.rawQuery(SQL, null);
        return cursor;
    }

    /**
     * Counts rec_state = 0 rows by loading them into a cursor and reading getCount. Among the
     * tables created here, only m_simmaster has rec_state. The cursor is closed before the count
     * is returned.
     */
    public int getSimInfoRecordCount(String recTableName) {
        System.out.println("getRecordCount Triggered");
        Cursor cursor = null;
        int count = 0;
        String SQL = "SELECT  * FROM " + recTableName + " WHERE rec_state = 0";

        System.out.println("SQL:" + SQL);
        SQLiteDatabase db = myhelper.getReadableDatabase();
        cursor = db.rawQuery(SQL, null);
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        System.out.println("Count:" + count);
        return count;
    }

    /**
     * Sets rec_state to 1 for the m_simmaster row with this ID. That row then drops out of
     * getSimMasterInfoData1 and getSimInfoRecordCount and appears in getSimMasterInfoData. The
     * number of rows changed is only logged.
     */
    public void updateStateToSimMaster(String unqid) {
        String strFilter = "";

        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put("rec_state", 1);
        strFilter = "ID = ?";
        String[] args = {unqid};
        int count = db.update("m_simmaster", newValues, strFilter, args);
        System.out.println("Count :::" + count);
    }

    /**
     * Deletes the m_simmaster row with this ID, then every m_siminfo row whose rec_id holds the
     * same value. The two deletes run separately, without a transaction. The returned count covers
     * only the m_simmaster delete.
     */
    public int deletePIRInfo(String unqid) {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        String[] args = {unqid};
        int count = db.delete("m_simmaster", "ID = ?", args);

        db.delete(myDbHelper.SIM_TABLENAME, myDbHelper.SIM_ID + " = ?", args);
        return count;
    }

    public void deleteUserSimInfo(){
        SQLiteDatabase db = myhelper.getWritableDatabase();

        // Removes the single '999' row that getUserSimInfoData reads. After this,
        // insertUserSimData can insert that rec_id again.
        db.delete(myDbHelper.USER_SIM_TABLENAME, myDbHelper.SIM_ID + " = ?", new String[]{"999"});
    }

    /**
     * Returns true when at least one m_siminfo row has this rec_id and operator_name.
     * String.valueOf turns a null argument into the text "null", so a null recId searches for that
     * literal text instead of NULL.
     */
    public boolean getSimInfoAvailable(String recId, String operator) {
        int count = 0;

        SQLiteDatabase db = myhelper.getReadableDatabase();
        String SQL = "SELECT  * FROM " + myhelper.SIM_TABLENAME + " WHERE rec_id=? AND " + myhelper.SIM_OPERATORNAME + "=?";
        System.out.println("SimInfo SQL :" + SQL);
        Cursor cursor = db.rawQuery(SQL, new String[]{String.valueOf(recId), String.valueOf(operator)});
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        System.out.println("Count:" + count);
        if (count > 0)
            return true;
        else
            return false;
    }

    /**
     * Same check as getSimInfoAvailable, but on sim_serialno: it is true when this site record
     * already has a row for the given SIM serial.
     */
    public boolean getSimSerialNo(String recId, String simSerialNo) {
        int count = 0;

        SQLiteDatabase db = myhelper.getReadableDatabase();
        String SQL = "SELECT  * FROM " + myhelper.SIM_TABLENAME + " WHERE rec_id=? AND " + myhelper.SIM_SERIALNO + "=?";
        System.out.println("SimInfo SQL :" + SQL);
        Cursor cursor = db.rawQuery(SQL, new String[]{String.valueOf(recId), String.valueOf(simSerialNo)});
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }

        System.out.println("Count:" + count);
        if (count > 0)
            return true;
        else
            return false;
    }
    /**
     * Counts every row of the named table by reading the full result into a cursor. The name is
     * pasted into the SQL, so it must be an existing table.
     */
    public int getRecordCount(String recTableName) {
        System.out.println("getRecordCount Triggered");
        Cursor cursor = null;
        int count = 0;
        String SQL = "SELECT  * FROM " + recTableName;

        System.out.println("SQL:" + SQL);
        SQLiteDatabase db = myhelper.getReadableDatabase();
        cursor = db.rawQuery(SQL, null);
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        System.out.println("Count:" + count);
        return count;
    }

    /**
     * Empties myTable but keeps the table, so later inserts work without calling onCreate.
     */
    public void deleteAll() {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        String SQL = "DELETE FROM " + myDbHelper.TABLE_NAME;
        db.execSQL(SQL);
    }

    /**
     * Upsert for m_firmware. contentValues has to carry customer_id and device_version, because
     * when the insert is ignored, the update finds the existing row by those two values, which
     * form the table's primary key.
     */
    public void deviceUpgradeORInsert(ContentValues contentValues){
        SQLiteDatabase db = myhelper.getWritableDatabase();
        int status = (int) db.insertWithOnConflict(myhelper.FIRMWARE_TABLENAME, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        if (status == -1) {
            String[] params = new String[1];
            params[0] ="1";
            System.out.println("0th Record :" +params);
            String[] input = {"3"};
            System.out.println("3rd Record :" +input);
            // The key values are read back out of the ContentValues being written, so the update
            // hits the same row that made the insert conflict.
            String[] input2 = {contentValues.getAsString(myhelper.FIRMWARE_CUSTID), contentValues.getAsString(myhelper.FIRMWARE_DEVICEVER)};

            //Update the existing row, found by this row's own key values
            db.update(myhelper.FIRMWARE_TABLENAME, contentValues, myhelper.FIRMWARE_CUSTID + " = ? AND " + myhelper.FIRMWARE_DEVICEVER + " = ?", input2);
            System.out.println("Record Updated Successfully");
        } else {
            System.out.println("Record Inserted Successfully");
        }
    }

    /**
     * Generic upsert whose fallback update assumes a SiteID and DeviceSerialNumber key, which is
     * m_device_info's primary key. On a table where those two columns are not the conflict key,
     * the update may match no row or match other rows.
     */
    public void onUpgradeORInsert(String tableName, ContentValues contentValues) {
        SQLiteDatabase db = myhelper.getWritableDatabase();

        int status = (int) db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        if (status == -1) {
            String[] params = new String[1];
            params[0] ="3";
            System.out.println("ThirdParam :" +params);
            // The key values are taken from the ContentValues itself. If SiteID or
            // DeviceSerialNumber is missing, getAsString returns null for it.
            String[] input = {contentValues.getAsString("SiteID"), contentValues.getAsString("DeviceSerialNumber")};

            //Update the existing row, found by this row's own key values
            db.update(tableName, contentValues, "SiteID=? AND DeviceSerialNumber=?", input);
            System.out.println("Record Updated Successfully");
        } else {
            System.out.println("Record Inserted Successfully");
        }
    }
}
