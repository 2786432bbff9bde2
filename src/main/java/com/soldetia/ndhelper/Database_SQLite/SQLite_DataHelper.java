/*
 * Keeps one process-wide SQLite database of sites and live sites, opened writable once through the
 * nested OpenHelper, with writes that upsert lists of SiteModel and reads that turn matching rows
 * back into SiteModel lists. Callers get the single instance from getInstance, and every method
 * then works through the shared db field. setSiteArrayListData relies on doesSiteCodeExist running
 * on the same connection inside its open transaction. Reads catch their exceptions and return
 * whatever rows were gathered, so a failure shows up as a shorter or empty list. Table and column
 * names all come from SQLite_QueryConstants.
 */
package com.soldetia.ndhelper.Database_SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.soldetia.ndhelper.ModelClass.SiteModel;

import java.util.ArrayList;

public class SQLite_DataHelper {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SQLite_DataHelper sOMDataHelper = null;
    private final static String TAG = SQLite_DataHelper.class.getSimpleName();
    private SQLiteDatabase db;
    private Context context;

    private static final String DATABASE_NAME = "ndHelper.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold a file with a
     * lower version.
     */
    private static final int DATABASE_VERSION = 5;


    /**
     * Private so the only way in is getInstance; getWritableDatabase runs onCreate on first use or
     * onUpgrade when the stored version is lower.
     */
    private SQLite_DataHelper(Context context) {
        this.context = context;
        final OpenHelper mOpenHelper = new OpenHelper(this.context);
        db = mOpenHelper.getWritableDatabase();
    }

    public static SQLite_DataHelper getInstance(Context context) {
        if (sOMDataHelper == null) {
            // The application context is stored rather than the caller's, so the singleton does
            // not keep an activity alive.
            sOMDataHelper = new SQLite_DataHelper(context.getApplicationContext());
        }
        return sOMDataHelper;
    }

    /**
     * Runs the SQL text as given with no bound arguments; an SQLException is printed and
     * swallowed, so the caller cannot tell failure from success.
     */
    public void executeQuery(String query) {
        try {
            Log.d(TAG, query);
            db.execSQL(query);
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        }
    }

    /***
     * insert site into sql table
     */
    public void setSiteArrayListData(ArrayList<SiteModel> siteArrayList) {
        // All rows go in one transaction: if any row throws, setTransactionSuccessful is skipped
        // and endTransaction rolls back every row of this call, not just the failing one.
        db.beginTransaction();
        try {
            // One ContentValues is reused; all eight keys are put again on each pass, so no value
            // carries over from the previous site.
            ContentValues values = new ContentValues();
            for (SiteModel cNode : siteArrayList) {
                values.put(SQLite_QueryConstants.SITE_CODE, cNode.getSiteCode());
                values.put(SQLite_QueryConstants.SITE_STATUS, cNode.getLive_status());
                values.put(SQLite_QueryConstants.DEVICE_SERIAL_NO, cNode.getSerial_no());
                values.put(SQLite_QueryConstants.DISMANTLED_STATUS, cNode.getDismantle_approval());
                values.put(SQLite_QueryConstants.ALLOW_FW_UPDATE, cNode.getAllow_fw_update());
                values.put(SQLite_QueryConstants.SITE_NAME, cNode.getSite_name());
                values.put(SQLite_QueryConstants.SITE_ADDRESS, cNode.getSite_address());
                values.put(SQLite_QueryConstants.CUSTOMER_NAME, cNode.getCustomer_name());

                // The check runs on the same connection inside the open transaction, so it sees
                // rows inserted earlier in this loop; a site code listed twice is inserted first
                // and then updated by its later entry, which wins.
                if (!doesSiteCodeExist(cNode.getSiteCode())) {
                    db.insert(SQLite_QueryConstants.SITE_TABLE, null, values);
                } else {
                    db.update(SQLite_QueryConstants.SITE_TABLE, values, SQLite_QueryConstants.SITE_CODE + " = ?",
                            new String[]{cNode.getSiteCode() + ""});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.out.println("Exception ->" + e.getLocalizedMessage());
        } finally {
            System.out.println("Db->Insertion:");
            // Runs whether or not an exception was thrown, committing only when
            // setTransactionSuccessful was reached.
            db.endTransaction();
        }
    }

    /***
     * insert live site into sql table
     */
    public void setLiveSiteListData(ArrayList<SiteModel> siteArrayList) {
        // Same all-or-nothing transaction as setSiteArrayListData, applied to the two-column live
        // table.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (SiteModel cNode : siteArrayList) {
                values.put(SQLite_QueryConstants.SITE_CODE, cNode.getSiteCode());
                values.put(SQLite_QueryConstants.DEVICE_SERIAL_NO, cNode.getSerial_no());

                // With CONFLICT_IGNORE an existing site_code makes the insert return -1 instead of
                // throwing; e.g. storing site A with serial S2 when A already has S1 returns -1,
                // and the update then sets A's serial to S2.
                long status = db.insertWithOnConflict(SQLite_QueryConstants.LIVE_SITE_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                if (status == -1) {
                    db.update(SQLite_QueryConstants.LIVE_SITE_TABLE, values, SQLite_QueryConstants.SITE_CODE + "= ?",
                            new String[]{cNode.getSiteCode() + ""});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.out.println("Exception ->" + e.getLocalizedMessage());
        } finally {
            System.out.println("Db->L-Insertion:");
            db.endTransaction();
        }
    }

    /**
     * Get the live sites that use the given serialNo
     *
     * @param serialNO is the selected serialNo of the device
     * @return live sites with that serialNo
     */
    public ArrayList<SiteModel> checkSerialNoInLive(String serialNO) {
        ArrayList<SiteModel> siteArrayList = new ArrayList<SiteModel>();
        try {
            // String.valueOf turns a null serial into the text "null", so the query matches only
            // rows holding that text instead of failing.
            String selectQuery = "SELECT  * FROM " + SQLite_QueryConstants.LIVE_SITE_TABLE +
                    " WHERE " + SQLite_QueryConstants.DEVICE_SERIAL_NO + "= ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(serialNO)});

            while (cursor.moveToNext()) {
                SiteModel siteModel = new SiteModel();
                // Only the two live-table columns are read; the other SiteModel fields stay at
                // whatever SiteModel starts with.
                siteModel.setSiteCode(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_CODE)));
                siteModel.setSerial_no(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.DEVICE_SERIAL_NO)));

                siteArrayList.add(siteModel);
            }
            // If a row throws, the catch returns the rows gathered so far and this close is
            // skipped.
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return siteArrayList;
    }

    /**
     * Check site code is already exixt or not
     *
     * @param siteCode - Site Code
     * @return true or false
     */
    public boolean doesSiteCodeExist(String siteCode) {
        // Any failure in the lookup leaves this false, so setSiteArrayListData then inserts rather
        // than updates.
        boolean isExists = false;
        try {
            String countQuery = "SELECT * FROM " + SQLite_QueryConstants.SITE_TABLE
                    + " WHERE " + SQLite_QueryConstants.SITE_CODE + " = ?";

            Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(siteCode)});
            // Only whether a first row exists matters; site_code is the primary key, so at most
            // one row can match.
            if (cursor != null && cursor.moveToNext()) {
                isExists = true;
            }
            cursor.close();
        } catch (Exception e) {
            // Treated as not existing.
        }
        return isExists;
    }

    /***
     * Get all the site list
     * @return all stored sites
     */
    public ArrayList<SiteModel> getSiteArrayList() {
        // Reads every site row with no filter; an empty table gives an empty list, and the method
        // never returns null.
        ArrayList<SiteModel> siteArrayList = new ArrayList<SiteModel>();

        try {
            String selectQuery = "SELECT  * FROM " + SQLite_QueryConstants.SITE_TABLE;

            Cursor cursor = db.rawQuery(selectQuery, null);

            while (cursor.moveToNext()) {
                SiteModel siteModel = new SiteModel();

                siteModel.setSiteCode(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_CODE)));
                siteModel.setLive_status(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_STATUS)));
                siteModel.setSerial_no(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.DEVICE_SERIAL_NO)));
                siteModel.setDismantle_approval(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.DISMANTLED_STATUS)));
                siteModel.setAllow_fw_update(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.ALLOW_FW_UPDATE)));

                // The tag suggestion is filled from the site code column, so it equals the site
                // code read above.
                siteModel.setTagSuggestion(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_CODE)));

                siteModel.setSite_name(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_NAME)));
                siteModel.setSite_address(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_ADDRESS)));
                siteModel.setCustomer_name(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.CUSTOMER_NAME)));

                siteArrayList.add(siteModel);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return siteArrayList;
    }

    /***
     * get sites by site code
     * @param siteCode
     * @return sites with that site code
     */
    public ArrayList<SiteModel> getSiteID(String siteCode) {
        // site_code is the primary key, so the list holds at most one site; an unknown code gives
        // an empty list.
        ArrayList<SiteModel> siteArrayList = new ArrayList<SiteModel>();

        try {
            String selectQuery = "SELECT  * FROM " + SQLite_QueryConstants.SITE_TABLE
                    + " WHERE " + SQLite_QueryConstants.SITE_CODE + "= ?";
            Log.e("GetSiteId query", "->" + selectQuery);

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(siteCode)});

            while (cursor.moveToNext()) {
                SiteModel siteModel = new SiteModel();

                siteModel.setSiteCode(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_CODE)));
                siteModel.setLive_status(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_STATUS)));
                siteModel.setSerial_no(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.DEVICE_SERIAL_NO)));
                siteModel.setDismantle_approval(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.DISMANTLED_STATUS)));
                siteModel.setAllow_fw_update(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.ALLOW_FW_UPDATE)));

                siteModel.setSite_name(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_NAME)));
                siteModel.setSite_address(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_ADDRESS)));
                siteModel.setCustomer_name(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.CUSTOMER_NAME)));

                siteArrayList.add(siteModel);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return siteArrayList;
    }

    /***
     * get sites with the device serial no, except the given site code
     * @param deviceSerialNo
     * @param siteCode
     * @return matching sites
     */
    public ArrayList<SiteModel> getDeviceSerialNo(String deviceSerialNo, String siteCode) {
        ArrayList<SiteModel> siteArrayList = new ArrayList<SiteModel>();

        try {
            // The <> clause leaves out the given site: with serial S1 on sites A and B, asking
            // with S1 and A returns only B.
            String selectQuery = "SELECT  * FROM " + SQLite_QueryConstants.SITE_TABLE
                    + " WHERE " + SQLite_QueryConstants.DEVICE_SERIAL_NO + "= ? and " +
                    SQLite_QueryConstants.SITE_CODE + " <> ?";

            Cursor cursor = db.rawQuery(selectQuery,
                    new String[]{String.valueOf(deviceSerialNo), String.valueOf(siteCode)});

            while (cursor.moveToNext()) {
                SiteModel siteModel = new SiteModel();

                siteModel.setSiteCode(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_CODE)));
                siteModel.setLive_status(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_STATUS)));
                siteModel.setSerial_no(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.DEVICE_SERIAL_NO)));
                siteModel.setDismantle_approval(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.DISMANTLED_STATUS)));
                siteModel.setAllow_fw_update(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.ALLOW_FW_UPDATE)));

                siteModel.setSite_name(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_NAME)));
                siteModel.setSite_address(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_ADDRESS)));
                siteModel.setCustomer_name(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.CUSTOMER_NAME)));

                siteArrayList.add(siteModel);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return siteArrayList;
    }

    /**
     * Function to get all sites that have the given device serial number
     */
    public ArrayList<SiteModel> getDeviceSerialNo(String deviceSerialNo) {
        ArrayList<SiteModel> siteArrayList = new ArrayList<SiteModel>();

        try {
            // Same row mapping as the two-argument version but without excluding any site; the tag
            // suggestion is not set here.
            String selectQuery = "SELECT  * FROM " + SQLite_QueryConstants.SITE_TABLE
                    + " WHERE " + SQLite_QueryConstants.DEVICE_SERIAL_NO + "= ?";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(deviceSerialNo)});

            while (cursor.moveToNext()) {
                SiteModel siteModel = new SiteModel();

                siteModel.setSiteCode(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_CODE)));
                siteModel.setLive_status(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_STATUS)));
                siteModel.setSerial_no(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.DEVICE_SERIAL_NO)));
                siteModel.setDismantle_approval(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.DISMANTLED_STATUS)));
                siteModel.setAllow_fw_update(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.ALLOW_FW_UPDATE)));

                siteModel.setSite_name(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_NAME)));
                siteModel.setSite_address(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.SITE_ADDRESS)));
                siteModel.setCustomer_name(cursor.getString(cursor.getColumnIndex(SQLite_QueryConstants.CUSTOMER_NAME)));

                siteArrayList.add(siteModel);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return siteArrayList;
    }

    /**
     * delete site table
     */
    public void deleteSiteTable() {
        // Removes every row but keeps the table and its schema; this runs outside a transaction
        // and an SQL error here is not caught.
        db.execSQL("DELETE FROM " + SQLite_QueryConstants.SITE_TABLE);
    }

    /**
     * delete site live table
     */
    public void deleteLiveSiteTable() {
        db.execSQL("DELETE FROM " + SQLite_QueryConstants.LIVE_SITE_TABLE);
    }

    /**
     * Closes the one connection that every method of the singleton uses.
     */
    public void close() {
        db.close();
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // A null cursor factory selects the default cursor type.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Both statements use IF NOT EXISTS, so running them on an existing file leaves tables
            // and rows in place.
            db.execSQL(SQLite_QueryConstants.CREATE_SITE_TABLE);
            db.execSQL(SQLite_QueryConstants.CREATE_LIVE_SITE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("Example",
                    "Upgrading database, this will drop tables and recreate.");

            // Upgrading only reruns onCreate, so tables already present keep their columns and
            // data while missing ones are created.
            onCreate(db);
        }
    }
}
