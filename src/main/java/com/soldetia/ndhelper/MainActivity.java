/*
 * Combines the home screen and the background sync in one class. On screen it schedules an hourly
 * sync alarm and scans the device over SSH, trying each known password until one logs in. It
 * stores the device's values in SessionManager and opens ResultActivity for installs once the
 * customer's files and firmware row exist. As a sync worker it fetches site, firmware and download
 * lists into SQLite and uploads pending surveys, device records and SIM rows through appContext.
 * Volley replies reach onSuccess keyed by request path, and the downloads queue pairs each
 * AsyncComplex result with its file.
 */
package com.soldetia.ndhelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.soldetia.ndhelper.Database_SQLite.SQLite_DataHelper;
import com.soldetia.ndhelper.ModelClass.SiteModel;
import com.soldetia.ndhelper.Network.NetworkConstants;
import com.soldetia.ndhelper.Network.VolleyMultipartRequest;
import com.soldetia.ndhelper.Network.VolleyResponseListener;
import com.soldetia.ndhelper.Network.VolleySingletonClass;
import com.soldetia.ndhelper.Utility.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements FileTaskCompleted, TaskCompleted,
        VolleyResponseListener, View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    // The device passwords the scan tries, in this order
    private static final String[] DEVICE_PASSWORDS = {"<DEVICE_PASSWORD_1>", "<DEVICE_PASSWORD_2>", "<DEVICE_PASSWORD_3>"};

    /**
     * Holds the scanned device's values, which onClick, install and showDeviceValues read.
     */
    private SessionManager sessionManager;
    private TextView tvSiteId, tvCustomerName, tvSerialNo, tvFirmware;
    /**
     * The password of the scan in flight; onTaskComplete uses it to pick the next password and
     * stores it once the login works.
     */
    private String scanPassword;
    // Path and updatedat of each file DownloadFirmwareLinks started: AsyncComplex answers them in turn
    private final ArrayDeque<String[]> downloads = new ArrayDeque<>();
    // RecordingTimeStamp of the device record being uploaded
    private String pendingRecordTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sessionManager = new SessionManager(this);
        try {
            // Stores the installed version name; a missing package is only logged.
            sessionManager.setAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Called on every creation, and scheduleSync itself keeps an alarm that is already set.
        scheduleSync();

        tvSiteId = (TextView) findViewById(R.id.tvSiteId);
        tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
        tvSerialNo = (TextView) findViewById(R.id.tvSerialNo);
        tvFirmware = (TextView) findViewById(R.id.tvFirmware);
        showDeviceValues();

        // All these buttons share onClick, which dispatches on the view id.
        int[] buttons = {R.id.btnScan, R.id.btnCommand, R.id.btnUpgrade, R.id.btnCopyFile, R.id.btnWifiUpdate,
                R.id.btnOpenVpn, R.id.btnPirForm, R.id.btnRegisterSim, R.id.btnAbout};
        for (int button : buttons) {
            findViewById(button).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String customer = sessionManager.getCustomerName();
        if (id == R.id.btnScan) {
            // Each scan starts again from the first password.
            scanDevice(DEVICE_PASSWORDS[0]);
        } else if (id == R.id.btnCommand) {
            startActivity(new Intent(this, CommandActivity.class)
                    .putExtra("finalPassword", sessionManager.getDevicePassword()));
        } else if (id == R.id.btnUpgrade) {
            // Paths are relative to mobileFirmware, so for customer X the firmware is
            // mobileFirmware/X/firmware.sh.
            install("UPGRADE", customer + "/firmware.sh", customer + "/config.cfg", "sh /tmp/firmware.sh");
        } else if (id == R.id.btnCopyFile) {
            // Copies the same files as an upgrade but only lists them on the device instead of
            // running anything.
            install("COPYFILE", customer + "/firmware.sh", customer + "/config.cfg", "cd /tmp && ls firmware.sh config.cfg");
        } else if (id == R.id.btnWifiUpdate) {
            install("WIFIUPDATE", "wifi/wifi.sh", "wifi/wifi.cfg", "sh /tmp/wifi.sh");
        } else if (id == R.id.btnOpenVpn) {
            // The empty config path makes install skip the config file check.
            install("OPENVPN", "openvpn/openvpn.sh", "", "sh /tmp/openvpn.sh");
        } else if (id == R.id.btnPirForm) {
            startActivity(new Intent(this, SimnetworkActivity.class));
        } else if (id == R.id.btnRegisterSim) {
            startActivity(new Intent(this, SiminfoActivity.class).putExtra("regSimData", true));
        } else if (id == R.id.btnAbout) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    // Repeats the sync every hour from now; an alarm already set is kept, not set again
    private void scheduleSync() {
        Intent intent = new Intent(this, AlarmReciever.class);
        // FLAG_NO_CREATE returns null only when no matching broadcast exists for this intent and
        // request code 0, so a running schedule is not reset.
        if (PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) == null) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The first run is now, then about hourly; RTC_WAKEUP wakes the device, and the system
            // may shift inexact repeats.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    AlarmManager.INTERVAL_HOUR, pendingIntent);
        }
    }

    private void showDeviceValues() {
        tvSiteId.setText("Site ID: " + sessionManager.getDeviceSiteID());
        tvCustomerName.setText("Customer: " + sessionManager.getCustomerName());
        tvSerialNo.setText("Serial No: " + sessionManager.getDeviceSerialNo());
        tvFirmware.setText("Firmware: " + sessionManager.getDeviceFMVersion());
    }

    private void scanDevice(String password) {
        // Set before execute so that onTaskComplete knows which password this result belongs to.
        scanPassword = password;
        // The result reaches onTaskComplete as "SCAN " followed by AsyncSsh's status and output.
        new AsyncSsh(this, "Please Wait, Scanning the Device...").execute("root", password, Utils.device_host,
                "22", "cat /root/LogFiles/DeviceInfo.txt", "SCAN");
    }

    @Override
    public void onTaskComplete(String s) {
        // Limit 3 keeps spaces inside the output, so "SCAN success SiteID=7\nFW_Version=2" gives
        // ["SCAN", "success", "SiteID=7\nFW_Version=2"].
        String[] result = s.split(" ", 3);
        // This is the index of the password just tried, plus one: after the first fails next is 1,
        // and after the last it is 3, which ends the retries.
        int next = Arrays.asList(DEVICE_PASSWORDS).indexOf(scanPassword) + 1;
        // Only LoginFail moves on to the next password; FileFail, or LoginFail on the last
        // password, falls to the error dialog.
        if (result[1].equals("LoginFail") && next < DEVICE_PASSWORDS.length) {
            scanDevice(DEVICE_PASSWORDS[next]);
        } else if (result[1].equals("success")) {
            String siteId = "", customer = "", serialNo = "", firmware = "";
            for (String line : result[2].split("\n")) {
                // trim drops a trailing carriage return, and limit 2 keeps later '=' signs in the
                // value, so "SiteID=a=b" yields a=b.
                String[] value = line.trim().split("=", 2);
                // Lines without '=' are skipped, so a NoData result leaves every field empty.
                if (value.length < 2) {
                    continue;
                }
                if (value[0].equals("SiteID")) {
                    siteId = value[1];
                } else if (value[0].equals("CustomerName")) {
                    customer = value[1];
                } else if (value[0].equals("DeviceSerialNumber")) {
                    serialNo = value[1];
                } else if (value[0].equals("FW_Version")) {
                    firmware = value[1];
                }
            }
            // Every field is overwritten, so a key missing from the file clears its old value to
            // an empty string.
            sessionManager.setDevicePassword(scanPassword);
            sessionManager.setDeviceSiteID(siteId);
            sessionManager.setCustomerName(customer);
            sessionManager.setDeviceSerialNo(serialNo);
            sessionManager.setDeviceFMVersion(firmware);
            showDeviceValues();
        } else {
            Message.AppDialog(this, "Error", "Please Connect NisaEye Device");
        }
    }

    // Starts ResultActivity with the scanned customer's synced firmware row and files (under mobileFirmware)
    private void install(String installStatus, String firmwarePath, String configPath, String command) {
        String customer = sessionManager.getCustomerName();
        // A successful scan sets both values; until then the install is refused.
        if (sessionManager.getDevicePassword().isEmpty() || customer.isEmpty()) {
            Message.message(this, "Please Scan the Device");
            return;
        }
        // The root of external storage, where DownloadFirmwareLinks stores the files.
        File folder = new File(Environment.getExternalStorageDirectory(), "mobileFirmware");
        File firmwareFile = new File(folder, firmwarePath);
        File configFile = new File(folder, configPath);
        // Reads the firmware row that the sync wrote for this customer name.
        Cursor cursor = new myDbAdapter(this).myhelper.getReadableDatabase().rawQuery(
                "SELECT CustState, ConfVerNo FROM myTable WHERE CustName = ?", new String[]{customer});
        // Needs the row and both files; with an empty configPath the config check short-circuits,
        // because new File(folder, "") is the folder itself.
        boolean synced = cursor.moveToFirst() && firmwareFile.isFile() && (configPath.isEmpty() || configFile.isFile());
        if (!synced) {
            // Closed on both paths, because the extras below still read the open cursor.
            cursor.close();
            Message.message(this, "Please Sync the Firmware Files");
            return;
        }
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("install_status", installStatus);
        intent.putExtra("command", command);
        if (installStatus.equals("OPENVPN")) {
            // OPENVPN passes its script under a separate key and sends no config path.
            intent.putExtra("openvpndownloadpath", firmwareFile.getPath());
        } else {
            intent.putExtra("firmwaredownloadpath", firmwareFile.getPath());
            intent.putExtra("configdownloadpath", configFile.getPath());
        }
        intent.putExtra("finalPassword", sessionManager.getDevicePassword());
        intent.putExtra("customername", customer);
        // Column 0 is CustState and column 1 is ConfVerNo, both from the first matching row.
        intent.putExtra("custstate", cursor.getString(0));
        intent.putExtra("configver", cursor.getString(1));
        cursor.close();
        startActivity(intent);
    }

    public static boolean canWriteOnExternalStorage() {
        return new CheckForSDCard().isSDCardPresent();
    }

    // ---- SYNC: run by AlarmReciever on its own new MainActivity(), which has no context of its own ----

    // The running application
    static Context appContext() {
        try {
            // Reflection reaches the process's Application, which needs no activity of its own.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // A reflection failure surfaces as an unchecked exception, so callers never get a null
            // context.
            throw new IllegalStateException(e);
        }
    }

    private void get(String path, int id) {
        VolleySingletonClass volley = VolleySingletonClass.getInstance(appContext());
        // The listener is registered under the path before the request, and the path comes back as
        // the type in onSuccess.
        volley.addResponseListener(path, this);
        // GET requests carry an empty parameter map.
        volley.getMethod(path, id, NetworkConstants.getConstants(path), new HashMap<String, String>());
    }

    // Also the sign-in of RegisterActivity and LoginActivity
    static void post(VolleyResponseListener listener, String path, int id, Map<String, String> params) {
        // Static so that RegisterActivity and LoginActivity can post with themselves as the
        // listener.
        VolleySingletonClass volley = VolleySingletonClass.getInstance(appContext());
        volley.addResponseListener(path, listener);
        volley.postMethod(path, id, NetworkConstants.getConstants(path), params);
    }

    // The server's firmware list, into myTable and m_firmware
    public void syncSoftware() {
        get(NetworkConstants.GET_FIRMWARE_LIST, NetworkConstants.GET_FIRMWARE_LIST_ID);
    }

    // The server's sites and live sites, into SQLite_DataHelper's tables
    public void requestServer() {
        get(NetworkConstants.GET_SITE_LIST, NetworkConstants.GET_SITE_LIST_ID);
        get(NetworkConstants.GET_LIVE_SITE_LIST, NetworkConstants.GET_LIVE_SITE_LIST_ID);
    }

    // The server's list of files, each fetched into mobileFirmware/<path>
    public void DownloadFirmwareLinks() {
        get(NetworkConstants.GET_DOWNLOAD_LIST, NetworkConstants.GET_DOWNLOAD_LIST_ID);
    }

    // Uploads the PIR surveys at rec_state 1 with their files, the pending device record and the user's SIM row
    public void sendToDbData() {
        Context context = appContext();
        myDbAdapter helper = new myDbAdapter(context);
        // Mode 0 is MODE_PRIVATE, the same MyPrefs file that LoginActivity reads.
        String mobileno = context.getSharedPreferences("MyPrefs", 0).getString("mobileno", "");
        VolleySingletonClass volley = VolleySingletonClass.getInstance(context);
        // Registered once for every survey posted in the loop below.
        volley.addResponseListener(NetworkConstants.POST_PIR_INFO, this);

        Cursor surveys = helper.getSimMasterInfoData("m_simmaster");
        while (surveys.moveToNext()) {
            Map<String, String> params = rowParams(surveys);
            params.put("mobileno", mobileno);
            JSONArray sims = new JSONArray();
            // The survey's SIM rows are found by its ID column and sent as one JSON array string
            // under siminfo.
            Cursor simRows = helper.getSimInfoData("m_siminfo", params.get("ID"));
            while (simRows.moveToNext()) {
                sims.put(new JSONObject(rowParams(simRows)));
            }
            simRows.close();
            params.put("siminfo", sims.toString());

            Map<String, VolleyMultipartRequest.DataPart> files = new HashMap<>();
            // Missing or empty paths add no part, so a survey uploads whatever files still exist.
            addFile(files, "image_path", params.get("image_path"));
            addFile(files, "new_atm_photo", params.get("new_atm_photo"));
            addFile(files, "face_photo", params.get("face_photo"));
            addFile(files, "file_path", params.get("file_path"));
            // imageArrayList holds List.toString(): "[path1, path2]"
            String[] atmPhotos = params.get("imageArrayList").replaceAll("^\\[|\\]$", "").split(", ");
            // Parts are numbered from 1, so "[a.jpg, b.jpg]" gives atm_photo1 and atm_photo2,
            // while "[]" leaves one empty path that addFile skips.
            for (int i = 0; i < atmPhotos.length; i++) {
                addFile(files, "atm_photo" + (i + 1), atmPhotos[i]);
            }
            // The survey's ID travels as the position, for deletePIRInfo once the server has it
            volley.postMethodMultipart(NetworkConstants.POST_PIR_INFO, Integer.parseInt(params.get("ID")),
                    NetworkConstants.getConstants(NetworkConstants.POST_PIR_INFO), params, files);
        }
        surveys.close();

        // Sends one pending record per call and keeps its timestamp so that onSuccess can delete
        // exactly that record.
        ContentValues record = helper.getPendingData();
        if (record.size() > 0) {
            pendingRecordTime = record.getAsString("RecordingTimeStamp");
            Map<String, String> params = new HashMap<>();
            for (String key : record.keySet()) {
                // ContentValues may hold nulls, and they are sent as empty strings.
                params.put(key, record.getAsString(key) == null ? "" : record.getAsString(key));
            }
            post(this, NetworkConstants.POST_DEVICE_RECORD, NetworkConstants.POST_DEVICE_RECORD_ID, params);
        }

        Cursor userSim = helper.getUserSimInfoData();
        // Only the first row of the user SIM data is posted.
        if (userSim.moveToFirst()) {
            Map<String, String> params = rowParams(userSim);
            params.put("mobileno", mobileno);
            post(this, NetworkConstants.POST_USER_SIM_INFO, NetworkConstants.POST_USER_SIM_ID, params);
        }
        userSim.close();
    }

    private static Map<String, String> rowParams(Cursor cursor) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            // Columns become parameters by name, and SQL NULL is sent as an empty string.
            params.put(cursor.getColumnName(i), cursor.isNull(i) ? "" : cursor.getString(i));
        }
        return params;
    }

    private static void addFile(Map<String, VolleyMultipartRequest.DataPart> files, String name, String path) {
        File file = new File(path);
        // Empty paths and anything that is not a regular file are left out of the upload.
        if (path.isEmpty() || !file.isFile()) {
            return;
        }
        try {
            // The whole file is read into memory at its reported length.
            byte[] content = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(content);
            in.close();
            // The MIME type is guessed from the extension and falls back to
            // application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            files.put(name, new VolleyMultipartRequest.DataPart(file.getName(), content,
                    type == null ? "application/octet-stream" : type));
        } catch (IOException e) {
            // An unreadable file is logged and left out, and the rest of the request still goes.
            Log.e(TAG, "Unreadable " + path + ": " + e);
        }
    }

    @Override
    public void onSuccess(String type, String response, int position) {
        Context context = appContext();
        try {
            // The type is the request path, as registered in get, post and sendToDbData.
            if (type.equals(NetworkConstants.GET_SITE_LIST)) {
                // The whole parsed site list is handed over in one call.
                SQLite_DataHelper.getInstance(context).setSiteArrayListData(sites(response));
                // The last sync time is recorded only after the site list arrives, not the live
                // list, and it uses the device's local time.
                context.getSharedPreferences("MyPrefs", 0).edit().putString("lastsyncdate",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).apply();
            } else if (type.equals(NetworkConstants.GET_LIVE_SITE_LIST)) {
                SQLite_DataHelper.getInstance(context).setLiveSiteListData(sites(response));
            } else if (type.equals(NetworkConstants.GET_FIRMWARE_LIST)) {
                myDbAdapter helper = new myDbAdapter(context);
                // A missing key makes getString throw, which stops the loop; rows already written
                // stay.
                JSONArray firmwares = new JSONArray(response);
                for (int i = 0; i < firmwares.length(); i++) {
                    JSONObject f = firmwares.getJSONObject(i);
                    helper.onCustomerUpgradeORInsert(f.getString("CustomerName"), f.getString("CustName"),
                            f.getString("CustState"), f.getString("CustomerID"), f.getString("FirmVerNo"),
                            f.getString("ConfVerNo"), f.getString("Latestfmversion"), f.getString("Path"),
                            f.getString("deviceversion"));
                    // The same entry also goes to the per-device table through
                    // deviceUpgradeORInsert.
                    ContentValues values = new ContentValues();
                    values.put("customer_id", f.getString("CustomerID"));
                    values.put("customer_name", f.getString("CustName"));
                    values.put("device_version", f.getString("deviceversion"));
                    values.put("firmware_version", f.getString("Latestfmversion"));
                    values.put("config_version", f.getString("ConfVerNo"));
                    helper.deviceUpgradeORInsert(values);
                }
            } else if (type.equals(NetworkConstants.GET_DOWNLOAD_LIST)) {
                JSONArray files = new JSONArray(response);
                for (int i = 0; i < files.length(); i++) {
                    String path = files.getJSONObject(i).getString("path");
                    // Queued before its download starts so that onFileTaskCompleted can take it
                    // from the head in start order.
                    downloads.add(new String[]{path, files.getJSONObject(i).getString("updatedat")});
                    new AsyncComplex(this).execute(
                            NetworkConstants.getConstants(NetworkConstants.GET_FIRMWARE_FILE + path), path);
                }
            } else if (type.equals(NetworkConstants.POST_PIR_INFO)) {
                // position carries the survey ID set in sendToDbData, so only the acknowledged
                // survey is deleted.
                new myDbAdapter(context).deletePIRInfo(String.valueOf(position));
            } else if (type.equals(NetworkConstants.POST_DEVICE_RECORD)) {
                // Deletes the record whose RecordingTimeStamp the last sendToDbData sent.
                new myDbAdapter(context).deleteTrans(pendingRecordTime);
            }
        } catch (JSONException e) {
            Log.e(TAG, type + ": " + e);
        }
    }

    /**
     * optString turns missing keys into empty strings, so only a malformed array throws.
     */
    private static ArrayList<SiteModel> sites(String response) throws JSONException {
        ArrayList<SiteModel> sites = new ArrayList<>();
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONObject site = array.getJSONObject(i);
            SiteModel siteModel = new SiteModel();
            siteModel.setSiteCode(site.optString("site_code"));
            siteModel.setLive_status(site.optString("live_status"));
            siteModel.setSerial_no(site.optString("serial_no"));
            // site_activestatus is stored as the dismantle approval.
            siteModel.setDismantle_approval(site.optString("site_activestatus"));
            siteModel.setAllow_fw_update(site.optString("fw_upgrade_allow"));
            siteModel.setSite_name(site.optString("site_name"));
            siteModel.setSite_address(site.optString("site_address"));
            siteModel.setCustomer_name(site.optString("customer_name"));
            sites.add(siteModel);
        }
        return sites;
    }

    @Override
    public void onFailure(String type, VolleyError failureMessage, int position) {
        // Failures are only logged: surveys and records stay in SQLite and go again with the next
        // sendToDbData, since only onSuccess deletes them.
        Log.e(TAG, type + " failed: " + failureMessage);
    }

    // Records each finished download in m_downloadfiles with its state
    @Override
    public void onFileTaskCompleted(String result) {
        // Each result is paired with the oldest queued download, and an empty queue ignores the
        // result.
        String[] download = downloads.poll();
        if (download != null) {
            // A result ending in FileFail is stored as fail and any other as done, along with the
            // server's updatedat.
            new myDbAdapter(appContext()).onDeviceDownloadUpgradeORInsert(download[0],
                    result.endsWith("FileFail") ? "fail" : "done", download[1]);
        }
    }
}
