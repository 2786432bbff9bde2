/*
 * Runs a SIM survey screen. It reads operator, SIM serial, subscriber ID and network generation
 * from TelephonyManager, grades the signal strength reported by a listener, pings a server chosen
 * by the SIM's IP prefix and an internet host, and stores the results locally. onCreate binds the
 * views and buttons once location permission is held. A Scan tap resets the per-scan flags,
 * registers the listeners, fills the shared finalvalues map and starts the pings. Save or Send
 * then writes that map through helper, and Abort deletes the record. Scan has to run first:
 * saveData refuses to write while the operator view is empty.
 */
package com.soldetia.ndhelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soldetia.ndhelper.Utility.Constants;
import com.soldetia.ndhelper.Utility.GPSTracker;
import com.soldetia.ndhelper.Utility.SessionManager;
import com.soldetia.ndhelper.Utility.Utility;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SiminfoActivity extends BaseActivity implements SignalInterface {

    /**
     * Positions in info_ids. The legacy signal-strength callback uses the two signal-level entries
     * to pick the view ids it passes to setSignalLevel.
     */
    private static final int INFO_SERVICE_STATE_INDEX = 0;
    private static final int INFO_CELL_LOCATION_INDEX = 1;
    private static final int INFO_CALL_STATE_INDEX = 2;
    private static final int INFO_CONNECTION_STATE_INDEX = 3;
    private static final int INFO_SIGNAL_LEVEL_INDEX = 4;
    private static final int INFO_SIGNAL_LEVEL_INFO_INDEX = 5;
    private static final int INFO_DATA_DIRECTION_INDEX = 6;
    private static final int INFO_DEVICE_INFO_INDEX = 7;

    /**
     * Percentage thresholds for getSignalLevelString. They are compared with a strict
     * greater-than, so exactly 75 grades as Good, and 0 or below reaches the final branch.
     */
    private static final int EXCELLENT_LEVEL = 75;
    private static final int GOOD_LEVEL = 49;
    private static final int MODERATE_LEVEL = 39;
    private static final int WEAK_LEVEL = 0;

    private static final int[] info_ids = new int[]{R.id.serviceState_info, R.id.cellLocation_info,
            R.id.callState_info, R.id.connectionState_info, R.id.signalLevel, R.id.signalLevelInfo,
            R.id.dataDirection, R.id.device_info};

    private static final String TAG = SiminfoActivity.class.getSimpleName();
    private SignalInterface signalInterface;
    TextView signal_strength, network_info, sim_status, current_operator, simserial_no, simsubscriber_id, sim_operator, connection_state, service_state;
    String userName;
    TextView LatVal;
    SharedPreferences usersharedPref;
    SharedPreferences.Editor usereditor;
    ImageView imageview;
    myDbAdapter helper;
    String rec_id;
    String site_code;
    String recordvalues;
    Button btnSimScan, btnAbort, btnScanSave, btnScanSend;
    /**
     * Scratch copies of the telephony readings. displayTelephonyInfo writes slots 0 to 4: operator
     * name, SIM country ISO, SIM operator, SIM serial and subscriber ID.
     */
    String[] dataValues = new String[20];
    String lattitude, longitude;
    GPSTracker gpsTracker = null;
    public Bundle extras = null;
    /**
     * Column values gathered for the row that saveData inserts. The listeners,
     * displayTelephonyInfo, onSignalReceived and the ping tasks each put their own keys. The map
     * is never cleared, so a later scan overwrites keys and leaves any key it does not rewrite at
     * its earlier value.
     */
    ContentValues finalvalues;
    /**
     * True once an error popup has been shown. A scan resets it so that the signal-error popup can
     * appear at most once per scan.
     */
    private boolean callPopup = false;
    private String networkTypeStr = "";
    private String simoperator = "";
    private String google_ping_status = "";
    private String server_ping_status = "";
    private boolean ipStatus = false;
    private boolean googlePingStatus = false;
    /**
     * Becomes true when a reading falls into a graded range. onSignalReceived then ignores every
     * later reading until the next Scan resets the flag.
     */
    private boolean valueChange = false;
    private SessionManager sessionManager;
    /**
     * Set from the "regSimData" extra. In this mode saveData replaces a single user SIM row
     * instead of adding a survey row for rec_id.
     */
    private boolean registerSimDataOnly = false;

    LinearLayout siteIdLyt, dateTimeLyt, LatValLyt;
    TextView siteIdVal, dateTimeVal;
    private AlertDialog alertDialog;
    private Context context;

    private ProgressBar progressBar;
    private MyPhoneStateListener MyListener;

    /**
     * Callback handed to CustomLocationManager by getCurrentLocation. Its body is empty, so a
     * delivered location is not stored here.
     */
    public LocationValue locationValue = new LocationValue() {
        @Override
        public void getCurrentLocation(Location location) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siminfo);
        Fabric.with(this, new Crashlytics());

        usersharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        usereditor = usersharedPref.edit();
        context = this;

        signalInterface = this;

        getLocation();

        // Spaces in the stored user name become underscores. If the preference is absent, the name
        // is "".
        userName = usersharedPref.getString("username", "").replace(" ", "_");
        helper = new myDbAdapter(this);
        extras = getIntent().getExtras();
        finalvalues = new ContentValues();

        progressBar = findViewById(R.id.progressBar);

        // If the activity was started without extras, extras is null and getString throws. The
        // exception is caught here and rec_id stays null.
        try {
            if (extras.getString("rec_id") != null) {
                rec_id = extras.getString("rec_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sessionManager = new SessionManager(SiminfoActivity.this);

        // Views and click handlers are bound only when location permission is already held. On
        // first launch the permission request is issued and, once it is granted, the screen is
        // built again.
        if (isLocationPermissionGranted()) {
            signal_strength = (TextView) findViewById(R.id.signalstrength_info);
            network_info = (TextView) findViewById(R.id.network_info);
            sim_status = (TextView) findViewById(R.id.sim_status);
            current_operator = (TextView) findViewById(R.id.current_operator);
            simserial_no = (TextView) findViewById(R.id.simserial_no);
            simsubscriber_id = (TextView) findViewById(R.id.simsubscriber_id);
            sim_operator = (TextView) findViewById(R.id.sim_operator);
            connection_state = (TextView) findViewById(R.id.connection_state);
            service_state = (TextView) findViewById(R.id.service_state);
            siteIdVal = (TextView) findViewById(R.id.siteIdVal);
            siteIdLyt = (LinearLayout) findViewById(R.id.siteIdLyt);
            dateTimeLyt = (LinearLayout) findViewById(R.id.dateTimeLyt);
            LatValLyt = (LinearLayout) findViewById(R.id.LatValLyt);
            dateTimeVal = (TextView) findViewById(R.id.dateTimeVal);
            LatVal = (TextView) findViewById(R.id.LatVal);
            btnSimScan = (Button) findViewById(R.id.btnSimScan);
            btnScanSave = (Button) findViewById(R.id.btnScanSave);
            btnScanSend = (Button) findViewById(R.id.btnScanSend);
            btnAbort = (Button) findViewById(R.id.btnAbort);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Register-only mode hides Abort, Save, the site row, the date row and the coordinates
            // row, which leaves Scan and Send.
            if (extras.getBoolean("regSimData", false)) {
                registerSimDataOnly = true;
                btnAbort.setVisibility(View.GONE);
                btnScanSave.setVisibility(View.GONE);
                siteIdLyt.setVisibility(View.GONE);
                dateTimeLyt.setVisibility(View.GONE);
                LatValLyt.setVisibility(View.GONE);
            }

            // The site code and the current display date/time are shown only when a site_code
            // extra was passed.
            try {
                if (extras.getString("site_code") != null) {
                    site_code = extras.getString("site_code");
                    siteIdVal.setText(site_code);
                    dateTimeVal.setText(Utility.getUserDisplayDateTime());
                }
            } catch (Exception e) {

            }

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the main screen without calling finish(), so this activity stays on
                    // the back stack.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
            });

            gpsTracker = new GPSTracker(SiminfoActivity.this);
            // Shows the coordinates currently held in Constants before any scan refreshes them.
            LatVal.setText(Constants.latitude_current + "," + Constants.longitude_current);

            btnSimScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String simIp = "";

                    // sessionManager.getSimIp() is read only after this call. An empty value stops
                    // the scan with the APN popup, and no listener is registered.
                    getLocalIpAddress();

                    try {
                        getLocation();
                        LatVal.setText(Constants.latitude_current + "," + Constants.longitude_current);
                    } catch (Exception e) {

                    }

                    if (sessionManager.getSimIp().isEmpty()) {
                        SimIPValidationPopup("Unable to Connect Register Network", "Please check your SIM APN settings & Try Again.");
                    } else {
                        // Both flags are reset so that this scan can show the signal-error popup
                        // once and accept its first graded reading.
                        callPopup = false;
                        valueChange = false;

                        // displayTelephonyInfo sets networkTypeStr, which onSignalReceived
                        // compares with "4G" when it decides sim_info.
                        startSignalLevelListener();
                        displayTelephonyInfo();
                        // This listener is given this activity as its SignalInterface, and its
                        // readings arrive through onSignalReceived. It replaces the previous scan's.
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        if (MyListener != null) {
                            telephonyManager.listen(MyListener, PhoneStateListener.LISTEN_NONE);
                        }
                        MyListener = new MyPhoneStateListener(signalInterface, context);
                        telephonyManager.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

                        Log.e(TAG, "simoperator " + simoperator);
                        simIp = sessionManager.getSimIp();

                        if (!sessionManager.getSimIp().isEmpty()) {
                            finalvalues.put("sim_ip", sessionManager.getSimIp());
                        } else {
                            finalvalues.put("sim_ip", "");
                        }

                        // Cleared before the new pings start. Each ping's onPostExecute sets
                        // ipStatus again from its own result.
                        ipStatus = false;
                        googlePingStatus = false;

                        if (simIp.startsWith("10.0")) {
                            runPingSystemCommand(Utils.server_host_10, 1);
                            runPingSystemCommand("google.com", 2);
                        } else if (simIp.startsWith("172.16")) {
                            runPingSystemCommand(Utils.server_host_172, 1);
                            runPingSystemCommand("google.com", 2);
                        } else {
                            runPingSystemCommand("google.com", 2);
                        }
                    }
                }
            });

            btnScanSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled so a second tap cannot insert a duplicate row while this one is
                    // handled. saveData re-enables it on the success path and on the no-operator
                    // path.
                    btnScanSave.setEnabled(false);
                    saveData("pending");
                }
            });

            btnScanSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnScanSend.setEnabled(false);
                    saveData("done");
                }
            });

            btnAbort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the record for rec_id through helper, then returns to the main
                    // screen.
                    DeleteData(rec_id);
                }
            });
        }
    }

    public void DeleteData(String recId) {
        // The count returned by the delete is only printed. Navigation happens whatever it is.
        long deletedCount = helper.deletePIRInfo(recId);
        System.out.println("ID :" + deletedCount);
        Intent intentmenu = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intentmenu);
        finish();
    }

    /**
     * "pending" comes from the Save button and "done" from the Send button. A row is written only
     * when the operator field holds more than one character. Outside register-only mode, the
     * helper's operator and serial checks for this rec_id must let the row through; otherwise
     * "Operator Already Exists" is shown. Send outside register-only mode also marks the survey
     * done and opens the main screen first, then stores the scan as Save does.
     */
    public void saveData(String recType) {
        if (recType.equals("done") && !registerSimDataOnly) {
            // Marks the survey for rec_id as done before the scan row is written below.
            helper.updateStateToSimMaster(rec_id);
            Intent intentmenu = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intentmenu);
            finish();
        }
        if (current_operator.getText().length() > 1) {
            String operatorname = finalvalues.getAsString("operator_name");
            String snoval = finalvalues.getAsString("sim_serialno");
            // In register-only mode the short-circuit skips both duplicate checks. Otherwise the
            // row is written if either check returns false for the scanned operator name or SIM
            // serial.
            if (registerSimDataOnly || !helper.getSimInfoAvailable(rec_id, operatorname) || !helper.getSimSerialNo(rec_id, snoval)) {
                // Refreshes the position so the row carries the coordinates at save time, not at
                // scan time.
                getLocation();
                finalvalues.put("latitude", Constants.latitude_current);
                finalvalues.put("longitude", Constants.longitude_current);
                if (registerSimDataOnly) {
                    // The user SIM table is emptied before each insert, so register-only mode
                    // keeps one row, tagged with the site code and rec_id "999".
                    helper.deleteUserSimInfo();
                    finalvalues.put("site_code", "999");
                    finalvalues.put("rec_id", "999");
                    long id = helper.insertUserSimData(finalvalues);
                    // The code treats an id of -1 from the insert as a failed write.
                    if (id == -1) {
                        try {
                            Message.AppDialog(SiminfoActivity.this, "ERROR", "Internal Error, Please Scan SIM Again");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Message.AppDialog(SiminfoActivity.this, "Success", "Record Saved Successfully");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    finalvalues.put("site_code", site_code);
                    finalvalues.put("rec_id", rec_id);
                    // A survey scan is stored in the m_siminfo table under the current site code
                    // and rec_id.
                    long id = helper.insertTrans("m_siminfo", finalvalues);
                    if (id == -1) {
                        try {
                            Message.AppDialog(SiminfoActivity.this, "ERROR", "Internal Error, Please Scan SIM Again");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Message.AppDialog(SiminfoActivity.this, "Success", "Record Saved Successfully");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Only Save is re-enabled here. Send, which was disabled by its own click, is left
                // disabled.
                btnScanSave.setEnabled(true);
                // A Send outside register-only mode has already opened the main screen above.
                if (!isFinishing()) {
                    Intent intentmenu = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intentmenu);
                    finish();
                }

            } else {
                // Neither button is re-enabled on this path.
                Message.AppDialog(SiminfoActivity.this, "ERROR", "Operator Already Exists");
            }
        } else {
            // With no operator, only the Save path shows an error; the Send path gives no message.
            // Either button can be tapped again.
            if (recType.equals("pending")) {
                Message.AppDialog(SiminfoActivity.this, "ERROR", "No operator found, Please Scan SIM Again");
                btnScanSave.setEnabled(true);
            }
            btnScanSend.setEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 and the two results match the two permissions asked for in
        // isLocationPermissionGranted.
        if (requestCode == 1 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Runs onCreate again, and this time the permission check passes and the views are
            // bound.
            recreate();
        }
    }

    private void getCurrentLocation() {
        // Delegates to the shared CustomLocationManager, with locationValue as the callback.
        CustomLocationManager.getCustomLocationManager().getCurrentLocation(this, locationValue);
    }

    public void showProgressBar() {
        try {
            // The try covers progressBar being null if the layout has no such view.
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressBar() {
        try {
            progressBar.setVisibility(View.GONE);
            // Also clears FLAG_NOT_TOUCHABLE, so the window accepts touches again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @SuppressLint("LongLogTag")
    private void startSignalLevelListener() {
        Log.i("startSignalLevelListener", "<<------- START ------- >>");
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The same phoneListener is registered on every scan, and onDestroy unregisters it. The
        // signal-strength flag delivers the legacy ASU callback.
        mgr.listen(phoneListener, PhoneStateListener.LISTEN_CELL_LOCATION
                | PhoneStateListener.LISTEN_CALL_STATE
                | PhoneStateListener.LISTEN_DATA_ACTIVITY
                | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                | PhoneStateListener.LISTEN_SERVICE_STATE
                | PhoneStateListener.LISTEN_SIGNAL_STRENGTH
                | PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR);
        Log.i("startSignalLevelListener", "<<------- END ------- >>");
    }

    /**
     * Writes call, service and connection states into finalvalues and the views. Its callbacks run
     * while the activity holds the registration.
     */
    private final PhoneStateListener phoneListener = new PhoneStateListener() {

        public void onCallForwardingIndicatorChanged(boolean cfi) {
            super.onCallForwardingIndicatorChanged(cfi);
        }

        // The stored "connection_state" column comes from the call state. The connection_state
        // view instead shows the data connection state.
        public void onCallStateChanged(int state, String incomingNumber) {
            String stateString = "UNKNOWN";
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    stateString = "IDLE";
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    stateString = "Offhook";
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Example: a ringing call is stored as "Ringing (<number>) ", with the number
                    // the callback passed.
                    stateString = "Ringing" + " (" + incomingNumber + ") ";
                    break;
            }
            finalvalues.put("connection_state", stateString);
            super.onCallStateChanged(state, incomingNumber);
        }

        public void onCellLocationChanged(CellLocation location) {
            location.toString();
            super.onCellLocationChanged(location);
        }

        public void onDataConnectionStateChanged(int state) {
            String stateString = "UNKNOWN";
            switch (state) {
                case TelephonyManager.DATA_DISCONNECTED:
                    stateString = "Disconnected";
                    break;
                case TelephonyManager.DATA_CONNECTING:
                    stateString = "Connecting..";
                    break;
                case TelephonyManager.DATA_CONNECTED:
                    stateString = "Connected";
                    break;
                case TelephonyManager.DATA_SUSPENDED:
                    stateString = "Suspended";
                    break;
            }
            // The data connection state is shown but not put into finalvalues.
            connection_state.setText(stateString);
            super.onDataConnectionStateChanged(state);
        }

        public void onDataActivity(int direction) {
            switch (direction) {
                case TelephonyManager.DATA_ACTIVITY_IN:
                    break;
                case TelephonyManager.DATA_ACTIVITY_INOUT:
                    break;
                case TelephonyManager.DATA_ACTIVITY_OUT:
                    break;
                case TelephonyManager.DATA_ACTIVITY_NONE:
                    break;
            }

            super.onDataActivity(direction);
        }

        public void onServiceStateChanged(ServiceState serviceState) {
            String stateString = "NONE";
            // A state value outside the four listed cases keeps the label "NONE".
            switch (serviceState.getState()) {
                case ServiceState.STATE_IN_SERVICE:
                    stateString = "In Service";
                    break;
                case ServiceState.STATE_OUT_OF_SERVICE:
                    stateString = "Out of Service";
                    break;
                case ServiceState.STATE_EMERGENCY_ONLY:
                    stateString = "Emergency";
                    break;
                case ServiceState.STATE_POWER_OFF:
                    stateString = "Power off";
                    break;
            }
            service_state.setText(stateString);
            finalvalues.put("service_state", stateString);
            super.onServiceStateChanged(serviceState);
        }

        // asu is the legacy arbitrary-strength-unit reading. It is logged and scaled by
        // setSignalLevel, while the graded value that gets stored comes from onSignalReceived.
        public void onSignalStrengthChanged(int asu) {

            setSignalLevel(info_ids[INFO_SIGNAL_LEVEL_INDEX],
                    info_ids[INFO_SIGNAL_LEVEL_INFO_INDEX], asu);
            Log.e("SignalStrength ", "level " + asu);
            super.onSignalStrengthChanged(asu);
        }
    };

    private void displayTelephonyInfo() {
        Log.i("displayTelephonyInfo", "<<------- START ------- >>");
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        // The method reads nothing only when both location permissions are missing. Either one is
        // enough to continue.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        CellLocation cellLocation = tm.getCellLocation();
        String networkOperatorName = tm.getNetworkOperatorName();
        dataValues[0] = networkOperatorName;

        current_operator.setText(networkOperatorName);
        // The operator name stored here is what saveData later checks for length and duplicates.
        finalvalues.put("operator_name", networkOperatorName);

        dataValues[1] = tm.getSimCountryIso();
        simoperator = tm.getSimOperatorName();
        sim_operator.setText(simoperator);
        dataValues[2] = simoperator;

        finalvalues.put("sim_operator", simoperator);

        String phoneStr = "";
        try {
            // When the serial comes back empty on API 22 or newer, the ICC ID of the first active
            // subscription is used instead.
            phoneStr = dataValues[3] = tm.getSimSerialNumber();

            if (phoneStr.isEmpty()) {
                try {
                    if (Build.VERSION.SDK_INT >= 22) {
                        final SubscriptionManager sm = SubscriptionManager.from(this);
                        final List<SubscriptionInfo> subscriptionInfoList = sm.getActiveSubscriptionInfoList();
                        // A null or empty subscription list makes this throw, and the catch leaves
                        // phoneStr as "".
                        final String iccId = subscriptionInfoList.get(0).getIccId();
                        phoneStr = dataValues[3] = iccId;
                        System.out.println("iccId:" + iccId);
                    }
                } catch (Exception e) {
                    phoneStr = "";
                }
            }
        } catch (Exception e) {
            // Runs the same ICC ID fallback when getSimSerialNumber throws, or returns null so
            // that isEmpty() throws.
            try {
                if (Build.VERSION.SDK_INT >= 22) {
                    final SubscriptionManager sm = SubscriptionManager.from(this);
                    final List<SubscriptionInfo> subscriptionInfoList = sm.getActiveSubscriptionInfoList();
                    final String iccId = subscriptionInfoList.get(0).getIccId();
                    phoneStr = dataValues[3] = iccId;
                    System.out.println("iccId:" + iccId);
                }
            } catch (Exception e1) {
                phoneStr = "";
            }
        }

        simserial_no.setText(phoneStr);
        finalvalues.put("sim_serialno", phoneStr);
        // Overwrites slot 3 with the final value, whichever of the three paths produced it.
        dataValues[3] = phoneStr;

        phoneStr = "";
        try {
            // An exception from getSubscriberId leaves the subscriber ID as "".
            phoneStr = dataValues[4] = tm.getSubscriberId();
        } catch (Exception e) {

        }
        simsubscriber_id.setText(phoneStr);
        finalvalues.put("subscriberid", phoneStr);
        dataValues[4] = phoneStr;

        // format: "<name> <type number> <generation>"
        String[] networkClassParts = getNetworkClass(this).split(" ");
        // Example: on LTE getNetworkClass returns "LTE 13 4G", so gsmtype is "LTE" and
        // networkTypeToSet and networkTypeStr are "4G".
        String gsmtype = networkClassParts[0];
        final String networkTypeToSet = networkClassParts[2];
        finalvalues.put("gsmtype", gsmtype);
        network_info.setText(networkTypeToSet);
        finalvalues.put("network_type", networkTypeToSet);
        networkTypeStr = networkTypeToSet;


        String phoneTypeStr = getPhoneTypeString(tm.getPhoneType());
        finalvalues.put("phone_type", phoneTypeStr);
    }

    private String getPhoneTypeString(int type) {
        String phoneTypeStr = "UNKNOWN";
        System.out.println("PhoneType :::" + type);
        // Any other phone type, for example SIP, keeps "UNKNOWN".
        switch (type) {
            case TelephonyManager.PHONE_TYPE_GSM:
                phoneTypeStr = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                phoneTypeStr = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
                phoneTypeStr = "UNKNOWN";
                break;
        }
        return phoneTypeStr;
    }

    /**
     * Returns "<name> <number> <generation>" for the current data network type. An unlisted type,
     * for example 20, yields "Unknown(20) 20 Unknown", which still splits into three parts.
     */
    public String getNetworkClass(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        System.out.println("networkType::::" + networkType);
        String networktype = "";
        // The first pass picks the name and the second pass appends the raw number and the
        // generation, so both passes must list the same types.
        if (networkType == TelephonyManager.NETWORK_TYPE_GPRS) {
            networktype = "GPRS";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
            networktype = "CDMA";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
            networktype = "1xRTT";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
            networktype = "EDGE";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
            networktype = "EHRPD";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSDPA) {
            networktype = "HSDPA";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSPA) {
            networktype = "HSPA";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
            networktype = "HSPAP";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSUPA) {
            networktype = "HSUPA";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_IDEN) {
            networktype = "IDEN";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
            networktype = "EVDO_0";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
            networktype = "EVDO_A";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
            networktype = "EVDO_B";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
            networktype = "UMTS";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            networktype = "LTE";
        } else {
            try {
                networktype = "Unknown(" + networkType + ")";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example: NETWORK_TYPE_HSPAP gives "HSPAP", then "HSPAP 15 3G".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networktype = networktype + " " + networkType + " " + "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networktype = networktype + " " + networkType + " " + "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networktype = networktype + " " + networkType + " " + "4G";
                break;
            default:
                networktype = networktype + " " + networkType + " " + "Unknown";
                break;
        }
        return networktype;
    }

    /**
     * Besides returning the state, this issues the permission request with code 1 when API 23 or
     * newer lacks either permission, which is why onCreate may skip binding views on its first
     * run.
     */
    public boolean isLocationPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                System.out.println("Permission is granted");
                return true;
            } else {
                System.out.println("Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return false;
            }
        } else {
            System.out.println("Permission is granted");
            return true;
        }
    }


    private void setSignalLevel(int signalLevelId,
                                int signalLevelInfoId,
                                int signalStrength) {
        System.out.println("SignalStrength :" + signalStrength);
        // Scales an ASU reading from 0 to 31 into a percentage. Example: 20 / 31.0 * 100.0 = 64.5,
        // truncated to 64, which getSignalLevelString grades as Good.
        int signalLevel = (int) (signalStrength / 31.0 * 100.0);
        String signalLevelInfo = getSignalLevelString(signalLevel);

        Log.i("signalLevel ", "" + signalLevel);
    }

    @Override
    public void onSignalReceived(String signal) {
        if (!valueChange) {
            // The signal is expected as a decimal integer in dBm. A non-numeric string makes
            // parseInt throw.
            int signal_str = Integer.parseInt(signal);

            String measure = "";
            // Lower bounds are inclusive and upper bounds exclusive. Example: -63 is EXCELLENT,
            // -64 is GOOD, -89 is AVERAGE, -90 is BAD, and -5 or -121 is ERROR.
            if (signal_str >= -63 && signal_str < -10) {
                measure = "EXCELLENT";
                valueChange = true;
                signal_strength.setTextColor(getResources().getColor(R.color.color_text_blue));
            } else if (signal_str >= -73 && signal_str < -63) {
                measure = "GOOD";
                valueChange = true;
                signal_strength.setTextColor(getResources().getColor(R.color.color_text_green));
            } else if (signal_str >= -83 && signal_str < -73) {
                measure = "MEDIUM";
                valueChange = true;
                signal_strength.setTextColor(getResources().getColor(R.color.color_text_orange));
            } else if (signal_str >= -89 && signal_str < -83) {
                measure = "AVERAGE";
                valueChange = true;
                signal_strength.setTextColor(getResources().getColor(R.color.color_text_purple));
            } else if (signal_str >= -120 && signal_str < -89) {
                measure = "BAD";
                valueChange = true;
                signal_strength.setTextColor(getResources().getColor(R.color.color_text_red));
            } else {
                // ERROR leaves valueChange false, so later readings are still graded and can
                // replace this one.
                measure = "ERROR";
                signal_strength.setTextColor(getResources().getColor(R.color.color_text_red));

                if (!callPopup) {
                    signalErrorPopup();
                }
            }

            // The value and its grade are stored even for ERROR, so a save after a failed reading
            // records "ERROR".
            finalvalues.put("signal_strength", signal_str);
            finalvalues.put("signal_measure", measure);

            // sim_info is "OK" only for a grade above BAD on a 4G network. Example: -70 on 3G
            // gives GOOD but "NOT OK".
            if (measure.equals("EXCELLENT") || measure.equals("GOOD") || measure.equals("AVERAGE") || measure.equals("MEDIUM")) {
                if (networkTypeStr.equals("4G")) {
                    finalvalues.put("sim_info", "OK");
                    sim_status.setTextColor(ContextCompat.getColor(this, R.color.color_text_green));
                    sim_status.setText("OK");
                } else {
                    finalvalues.put("sim_info", "NOT OK");
                    sim_status.setTextColor(ContextCompat.getColor(this, R.color.color_text_red));
                    sim_status.setText("NOT OK");
                }
            } else {
                finalvalues.put("sim_info", "NOT OK");
                sim_status.setTextColor(ContextCompat.getColor(this, R.color.color_text_red));
                sim_status.setText("NOT OK");
            }

            signal_strength.setText(signal_str + " " + measure);
        }
    }

    private void signalErrorPopup() {
        // Set before the dialog is built, so a reading that arrives while it is open does not open
        // a second one.
        callPopup = true;
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle("Error");
        alert.setMessage("Signal Strength not getting properly plz try again");
        alert.setNegativeButton("Retry Again",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        callPopup = true;
                    }
                });
        try {
            // The dialog is shown only while the activity is not finishing. A BadTokenException
            // from a window already gone is swallowed.
            if (!((Activity) context).isFinishing()) {
                alertDialog = alert.create();
                alertDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {

        }
    }

    /**
     * Dismisses any open dialog so it does not outlive the activity window, and stops the scan's
     * listeners.
     */
    public void onDestroy() {
        super.onDestroy();

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        if (MyListener != null) {
            telephonyManager.listen(MyListener, PhoneStateListener.LISTEN_NONE);
        }

        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * A type of 1 marks a server ping, and any other value is treated as an internet ping.
     */
    private void runPingSystemCommand(String command, int type) {
        try {
            // execute() queues the task on AsyncTask's default serial executor, so the two pings
            // of one scan run one after the other.
            new BackgroundDataSync(command, type).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one ping off the main thread and shows the progress bar while it runs. The result is
     * passed back as the task result and put in the shared ipStatus field on the main thread, so
     * the next ping cannot overwrite it before it is read.
     */
    private class BackgroundDataSync extends AsyncTask<String, Void, String> {

        private String pingHost = "";
        private int pingtype;

        public BackgroundDataSync(String command, int type) {
            pingHost = command;
            pingtype = type;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            try {
                showProgressBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Asks isReachable to inspect one reply, with a 2000 ms wait that the ping command
                // receives as 2 seconds.
                return String.valueOf(isReachable(1, 2000, pingHost));
            } catch (Exception e) {
                hideProgressBar();
                e.printStackTrace();
            }

            // A null result parses as false in onPostExecute, so a failed check counts as
            // unreachable.
            return null;
        }

        protected void onPostExecute(String result) {
            try {
                super.onPostExecute(result);
                hideProgressBar();
                ipStatus = Boolean.parseBoolean(result);

                if (pingtype == 1) {
                    if (ipStatus) {
                        server_ping_status = "1";
                        Toast.makeText(context, "Server is reachable", Toast.LENGTH_SHORT).show();
                    } else {
                        server_ping_status = "0";
                        Toast.makeText(context, "Server is not reachable", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (ipStatus) {
                        google_ping_status = "1";
                        Toast.makeText(context, "Internet is available", Toast.LENGTH_SHORT).show();
                    } else {
                        google_ping_status = "0";
                        Toast.makeText(context, "Internet is not available", Toast.LENGTH_SHORT).show();
                    }
                }

                // Both status columns are written after every ping. After the server ping, the
                // internet column still holds the previous scan's value until the google ping
                // finishes.
                finalvalues.put("server_ping_status", server_ping_status);
                finalvalues.put("google_ping_status", google_ping_status);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                hideProgressBar();
            }
        }
    }

    /**
     * Runs the system ping command against the host and treats it as reachable when at least one
     * inspected reply line looks like a successful echo. Any exception, an unknown-host message,
     * or too little output all give false because count stays 0. The timeout, in milliseconds,
     * is how long the command awaits each answer.
     */
    private boolean isReachable(int deviceCount, int timeout, String ip_address) throws Exception {
        // Counts inspected reply lines that look like successful echoes. A count of 0 makes the
        // method return false.
        int count = 0;
        boolean returnval = true;
        BufferedReader mInput;

        Process ipProcess = null;

        String temp = "";
        int i = 0;

        try {
            // Eight packets, each answer awaited for the timeout, so the process ends even when
            // the host never answers; the read loop below stops on its own after eight lines.
            ipProcess = Runtime.getRuntime().exec(new String[]{"ping", "-c", "8", "-W", String.valueOf(timeout / 1000), ip_address});
            mInput = new BufferedReader(new InputStreamReader(ipProcess.getInputStream()));
            ArrayList<String> tempList = new ArrayList<String>();
            // reads up to four pairs of lines; only the last pair is kept in temp
            while ((temp = mInput.readLine()) != null) {
                String temp1 = mInput.readLine();
                temp = temp + temp1 + "\n";
                tempList.add(temp1);
                i++;
                if (i > 3) {
                    break;
                }
            }

            // These messages are checked only in temp, which holds just the last pair of lines
            // read.
            if (temp.contains("IP address must be specified.") || temp.contains("Ping request could not find host " + ip_address + ".") || temp.contains("Please check the name and try again."))
                return false;


            // tempList holds only the second line of each pair, at most four entries.
            if (deviceCount > tempList.size()) {
                return false;
            }


            // With deviceCount 1 only tempList.get(2) is checked. That is the second line of the
            // third pair, the sixth line of output. With fewer than three entries the call throws,
            // and the catch leaves count at 0.
            for (i = 2; i < deviceCount + 2; i++) {
                // a single successful reply counts as reachable
                String str = tempList.get(i);

                if (!str.contains("Destination host unreachable.") && !str.contains("Request timed out.")) {

                    // A reply line counts only if it contains "bytes", "time" and "icmp_seq".
                    if (str.contains("bytes") && str.contains("time") && str.contains("icmp_seq")) {
                        count++;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            hideProgressBar();
        } finally {
            if (ipProcess != null) {
                // Ends the ping process even when the loop stopped before reading all its output.
                ipProcess.destroy();
            }
        }
        if (count <= 0)
            returnval = false;
        return returnval;
    }

    private void SimIPValidationPopup(String title, String message) {
        // Setting callPopup here has no lasting effect on the signal-error popup, because a
        // successful Scan resets it to false.
        callPopup = true;
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        try {
            if (!((Activity) context).isFinishing()) {
                alertDialog = alert.create();
                alertDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {

        }
    }

    private void loaderThread() {
        // 600000 ms is ten minutes. The Handler posts to the looper of the thread that calls this
        // method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
            }
        }, 600000);
    }

    private String getSignalLevelString(int signalLevel) {
        String signalLevelStr;

        // Example: 76 grades as Excellent, 50 as Good, 40 as Moderate, and 39 or less as Weak.
        if (signalLevel > EXCELLENT_LEVEL) {
            signalLevelStr = "Excellent";
        } else if (signalLevel > GOOD_LEVEL) {
            signalLevelStr = "Good";
        } else if (signalLevel > MODERATE_LEVEL) {
            signalLevelStr = "Moderate";
        } else if (signalLevel > WEAK_LEVEL) {
            signalLevelStr = "Weak";
        } else {
            signalLevelStr = "Weak";
        }
        return signalLevelStr;
    }
}
