/*
 * Runs one device operation over SSH against Utils.device_host and reports the outcome. The
 * launching intent's install_status picks it: firmware upgrade, file copy, Wi-Fi update, or by
 * default an OpenVPN install. onCreate blocks touch with the progress bar and starts AsyncUpgrade,
 * whose result arrives in onUpgradeCompleted. On upgrade or OpenVPN success that method starts
 * AsyncSsh to run a device-info script and read its report back. onTaskComplete parses the
 * key=value report, stores chosen fields as a row in t_device_records and hands every line to
 * RenderTableData. Both the back key and the back button return to MainActivity and finish this
 * activity.
 */
package com.soldetia.ndhelper;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.soldetia.ndhelper.Utility.SessionManager;
import com.crashlytics.android.Crashlytics;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class ResultActivity extends AppCompatActivity implements UpgradeCompleted,TaskCompleted,SiteIDInterface {
    private ProgressBar progressBar;
    /**
     * Database adapter; onTaskComplete inserts the parsed device record through it.
     */
    myDbAdapter helper;
    /**
     * Read in onTaskComplete for the imei, mobileno and username stored in MyPrefs.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    TextView tview,tvSuccess;
    Button btnback;
    ContentValues initialValues = null;
    /**
     * True only for UPGRADE; in the generic success and failure branches it separates upgrade
     * messages from OpenVPN messages.
     */
    Boolean upgrademsgStatus=false;
    private int count = 0;
    /**
     * Connection values set once in onCreate and reused by onUpgradeCompleted for the follow-up
     * device-info call.
     */
    String hostname;
    String portno;
    String customername;
    String configversion;
    String username,password,installStatus;
    private SessionManager sessionManager;
    /**
     * Static instance whose showProgressBar and hideProgressBar are called by the static
     * executeSiteIdRemoteCommand, which has no activity reference of its own.
     */
    static ResultActivity globalInstance = new ResultActivity();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Fabric.with(this, new Crashlytics());
        sessionManager = new SessionManager(ResultActivity.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Sets FLAG_NOT_TOUCHABLE, so the screen ignores touches until onUpgradeCompleted calls
        // hideProgressBar.
        showProgressBar();

        helper = new myDbAdapter(this);
        pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        editor = pref.edit();

        tview = (TextView) findViewById(R.id.textView);
        btnback = (Button) findViewById(R.id.btnBack);
        // The back button and the status text stay hidden until a result arrives.
        btnback.setVisibility(View.GONE);
        tvSuccess = (TextView) findViewById(R.id.tvSuccess);
        tvSuccess.setVisibility(View.GONE);

        Bundle extras=getIntent().getExtras();
        String command,firmwaredownloadpath,configdownloadpath;
        // If the intent has no extras or no install_status, this line or the equals below throws a
        // NullPointerException.
        installStatus=extras.getString("install_status");
        // UPGRADE, COPYFILE and WIFIUPDATE read the same three extras and differ only in
        // upgrademsgStatus. Any other value is handled as an OpenVPN install: its source comes
        // from openvpndownloadpath and the config path is empty.
        if (installStatus.equals("UPGRADE")){
            upgrademsgStatus=true;
            command=extras.getString("command");
            firmwaredownloadpath=extras.getString("firmwaredownloadpath");
            configdownloadpath=extras.getString("configdownloadpath");
        }else if (installStatus.equals("COPYFILE")){
            upgrademsgStatus=false;
            command=extras.getString("command");
            firmwaredownloadpath=extras.getString("firmwaredownloadpath");
            configdownloadpath=extras.getString("configdownloadpath");
        }else if (installStatus.equals("WIFIUPDATE")){
            upgrademsgStatus=false;
            command=extras.getString("command");
            firmwaredownloadpath=extras.getString("firmwaredownloadpath");
            configdownloadpath=extras.getString("configdownloadpath");
        }
        else{
            upgrademsgStatus=false;
            command=extras.getString("command");
            firmwaredownloadpath=extras.getString("openvpndownloadpath");
            configdownloadpath="";
        }

        String finalPassword=extras.getString("finalPassword");
        customername=extras.getString("customername");
        configversion=extras.getString("configver");
        String CustomerState=extras.getString("custstate");
        AsyncUpgrade asyncUpgrade=new AsyncUpgrade(ResultActivity.this);

        // Login is always root on port 22, kept as a string. The password comes from the
        // finalPassword extra.
        username="root";
        password=finalPassword;
        hostname= Utils.device_host;
        portno="22";
        System.out.println("CustomerState :"+CustomerState);
        // Positional arguments AsyncUpgrade reads by index: user, password, host, port, the scp
        // sink command, the Upgrade label, firmware path, config path, the remote /tmp directory,
        // the command extra and the customer state. Reordering them changes what the task
        // receives.
        String[] upgradeArgs = {username,password,hostname,portno,"scp -p -t ","Upgrade",
                firmwaredownloadpath,configdownloadpath,"/tmp",command ,CustomerState };
        System.out.print(upgradeArgs +"****************+*********");
        asyncUpgrade.execute(upgradeArgs);

    }


    /**
     * Callback from AsyncUpgrade. LoginFail or FileFail shows the error dialog. Any other result
     * counts as success only if it is non-empty and contains no '0' character.
     */
    @Override
    public void onUpgradeCompleted(String result) {
        hideProgressBar();
        if (result.equals("LoginFail")||result.equals("FileFail")) {
            Message.AppDialog(ResultActivity.this, "Error", "Login Failed.Please Connect NisaEYE Device");
        }else{
            // Any '0' anywhere marks failure, so "1" succeeds while "0" and "10" fail.
            int idx=result.indexOf('0');

            if (result != null && result.length() > 0 && idx<0) {
                if (installStatus.equals("COPYFILE")){
                tvSuccess.setText("File Copied(S):"+result);
                    Message.AppDialog(ResultActivity.this,"Success", "File Copied Successfully");
                }else if (installStatus.equals("WIFIUPDATE")){
                    tvSuccess.setText("Wifi Upgrade(S):"+result);
                    Message.AppDialog(ResultActivity.this,"Success", "Wifi upgraded Successfully");
                }
                else {
                    if (upgrademsgStatus) {
                        tvSuccess.setText("Device Upgrade Successfully Done:" + result);
                        Message.AppDialog(ResultActivity.this, "Success", "Device Upgraded Successfully");
                        // The site-ID script is pushed only after a device upgrade for the GENERIC
                        // customer. Any exception, for example a null customer name, is printed so
                        // the device-info step below still runs.
                        try {
                            //Call SiteID command set
                            if (sessionManager.getCustomerName().equals("GENERIC")) {
                                setSiteIDCommand();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        tvSuccess.setText("OpenVPN Installed Successfully Done:" + result);
                        Message.AppDialog(ResultActivity.this, "Success", "OpenVPN Installed Successfully Done");
                    }

                    // The script path is built from external storage, with customername and
                    // configversion as its two arguments. The follow-up cat of DeviceInfo.txt
                    // makes the report the command's output, which comes back to onTaskComplete
                    // tagged DEVICEINFO. This runs for upgrade and OpenVPN success, not for copy
                    // or Wi-Fi.
                    String shDeviceinfocmd = Environment.getExternalStorageDirectory() + "/mobileFirmware/Create_DeviceInfo.sh "+ customername+" "+configversion;
                    callDevicegetInfo(username,password,hostname,portno,"sh "+shDeviceinfocmd +";cat /root/LogFiles/DeviceInfo.txt","DEVICEINFO","Please Wait, Getting Device Information..");
                }
            } else {
                if (installStatus.equals("COPYFILE")){
                    tvSuccess.setText("File Copied(F) :" + result);
                }else if(installStatus.equals("WIFIUPDATE")){
                    tvSuccess.setText("Wifi Upgrade(F) :" + result);
                }
                else{
                    if (upgrademsgStatus) {
                    tvSuccess.setText("Device Upgrade Failed :" + result);
                    System.out.println(""+result);
                }else {
                    tvSuccess.setText("OpenVPN Installed Failed :" + result);

                }
                }
                // Offers a way back after any failure; the listener restarts MainActivity and
                // finishes this activity.
                btnback.setVisibility(View.VISIBLE);
                btnback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        } tvSuccess.setVisibility(View.VISIBLE);
    }


    /**
     * AsyncSsh shows msg while it works. ConnCondition is passed last so the reply reaching
     * onTaskComplete can be matched by its leading tag.
     */
    public void callDevicegetInfo(String username,String password,String hostname,String portno,String command,String ConnCondition,String msg){
        AsyncSsh obj=new AsyncSsh(ResultActivity.this,msg);
        obj.execute(username,password,hostname,portno,command,ConnCondition);
    }

    /**
     * Splits the reply into at most three parts, tag, status and remainder. For example
     * "DEVICEINFO success SiteID=7\nFW_Version=2" becomes DEVICEINFO, success and
     * "SiteID=7\nFW_Version=2". A reply with fewer parts throws at the first index it lacks.
     */
    @Override
    public void onTaskComplete(String s) {
        String[] result = s.split(" ", 3);
        // Because && binds tighter than ||, this matches any DEVICEINFO FileFail whatever follows
        // it, or a LoginFail whose third part equals the given value.
        if (result[0].equals("DEVICEINFO") && (result[1].equals("FileFail") || result[1].equals("LoginFail") && result[2].equals("<DEVICE_PASSWORD_1>")))
        {
            Message.AppDialog(ResultActivity.this, "Error", "Upgrade Failed");
            btnback.setVisibility(View.VISIBLE);
            btnback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

        else if (result[0].equals("DEVICEINFO") && result[1].equals("LoginFail") && result[2].equals("<DEVICE_PASSWORD_2>"))
        {
            // Same handling as above, for a LoginFail carrying the second listed value in its
            // third part.
            Message.AppDialog(ResultActivity.this, "Error", "Upgrade Failed");
            btnback.setVisibility(View.VISIBLE);
            btnback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }


        else if (result[0].equals("DEVICEINFO") && result[1].equals("LoginFail") && result[2].equals("<DEVICE_PASSWORD_3>"))
        {
            // Same handling again, for the third listed value. A LoginFail with any other third
            // part matches no branch and leaves the screen unchanged.
            Message.AppDialog(ResultActivity.this, "Error", "Upgrade Failed");
            btnback.setVisibility(View.VISIBLE);
            btnback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
            else if (result[0].equals("DEVICEINFO") && result[1].equals("success") && !result[2].equals("")) {
                // The report is newline-separated key=value lines. This branch runs only for
                // DEVICEINFO success with a non-empty remainder.
                String[] value = result[2].split("\n");

                String ts;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Local time of insertion, such as 2024-01-05 14:03:09.
                ts = format.format(new Date());
                // Each value falls back to an empty string when the preference was never stored.
                String imeino_str = pref.getString("imei", "");
                String mobileno_str = pref.getString("mobileno", "");
                String username_str = pref.getString("username", "");

                ContentValues initialValues = new ContentValues();
                initialValues.put("RecordingTimeStamp", ts);
                initialValues.put("Username", username_str);
                initialValues.put("Mobileno", mobileno_str);
                initialValues.put("IMEINo", imeino_str);

                // Only these seven keys go into the row; other report lines are skipped here but
                // still shown by RenderTableData. A key missing from the report is simply absent
                // from the inserted values.
                for (int i = 0; i < value.length; i++) {
                    // Splits on every '=', so "A=b=c" keeps only "b". An empty value such as
                    // "FW_Version=" yields a one-element array, because split drops trailing empty
                    // strings, and the else branch handles it.
                    String[] inner = value[i].split("=");
                    if (inner.length > 1) {
                        if (inner[0].equals("SiteID") || inner[0].equals("CustomerName") || inner[0].equals("DeviceSerialNumber")
                                || inner[0].equals("FW_Version") || inner[0].equals("ConfigVersion") || inner[0].equals("OpenVPNInstalled")
                                || inner[0].equals("DataSentTime")) {
                            if (inner[0].equals("SiteID")) {
                                initialValues.put("SiteID", inner[1]);
                            } else if (inner[0].equals("CustomerName")) {
                                initialValues.put("CustomerName", inner[1]);
                            } else if (inner[0].equals("DeviceSerialNumber")) {
                                initialValues.put("DeviceSerialNumber", inner[1]);
                            } else if (inner[0].equals("FW_Version")) {
                                initialValues.put("FW_Version", inner[1]);
                            } else if (inner[0].equals("ConfigVersion")) {
                                initialValues.put("ConfigVersion", inner[1]);
                            } else if (inner[0].equals("OpenVPNInstalled")) {
                                initialValues.put("OpenVPNInstalled", inner[1]);
                            } else if (inner[0].equals("DataSentTime")) {
                                initialValues.put("DataSentTime", inner[1]);
                            }
                        }
                    } else {
                        // Keys reported without a value are stored as empty strings, except
                        // FW_Version and ConfigVersion, which are stored as "0".
                        if (inner[0].equals("SiteID") || inner[0].equals("CustomerName") || inner[0].equals("DeviceSerialNumber")
                                || inner[0].equals("FW_Version") || inner[0].equals("ConfigVersion") || inner[0].equals("OpenVPNInstalled")
                                || inner[0].equals("DataSentTime")) {
                            if (inner[0].equals("SiteID")) {
                                initialValues.put("SiteID", "");
                            } else if (inner[0].equals("CustomerName")) {
                                initialValues.put("CustomerName", "");
                            } else if (inner[0].equals("DeviceSerialNumber")) {
                                initialValues.put("DeviceSerialNumber", "");
                            } else if (inner[0].equals("FW_Version")) {
                                initialValues.put("FW_Version", "0");
                            } else if (inner[0].equals("ConfigVersion")) {
                                initialValues.put("ConfigVersion", "0");
                            } else if (inner[0].equals("OpenVPNInstalled")) {
                                initialValues.put("OpenVPNInstalled", "");
                            } else if (inner[0].equals("DataSentTime")) {
                                initialValues.put("DataSentTime", "");
                            }
                        }
                    }
                }
                // Inserted before rendering, so the record is kept even if the table code below
                // throws.
                helper.insertTrans("t_device_records", initialValues);
                if (value != null) {
                    // Shows every report line, not only the stored keys.
                    RenderTableData(value);

                }
        }
    }

  /**
   * The back key goes to MainActivity instead of the previous screen. It returns true to consume
   * the event; other keys get default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the parentName table and adds a Field/Value header at index 0, then one row per line
     * at positions 1 to n. All cells share valueParams with weight 1, so the two columns split the
     * width equally.
     */
    public void RenderTableData(String[] result) {
        Resources res = getResources();
        TableLayout tableLayout = (TableLayout) findViewById(R.id.parentName);
        tableLayout.removeAllViewsInLayout();
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams valueParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
        TableRow tableHeadRow = new TableRow(this);
        tableHeadRow.setLayoutParams(params);
        tableHeadRow.setBackgroundColor(res.getColor(R.color.colorRow));
        valueParams.setMargins(1, 1, 1, 1);
        TextView textView = new TextView(this);
        textView.setLayoutParams(valueParams);
        textView.setPadding(15, 15, 15, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setText("Field");
        tableHeadRow.addView(textView);
        TextView textValue = new TextView(this);
        textValue.setLayoutParams(valueParams);
        textValue.setPadding(15, 15, 15, 15);
        textValue.setGravity(Gravity.CENTER);
        textValue.setText("Value");
        tableHeadRow.addView(textValue);
        tableLayout.addView(tableHeadRow, 0);
        int rowPos = 1;
        for (int i = 0; i < result.length; i++) {
            int color = (i % 2 == 0) ? Color.WHITE : res.getColor(R.color.colorRow);
            String[] splitResult = result[i].split("=");
            TableRow row = new TableRow(this);
            row.setLayoutParams(params);
            row.setBackgroundColor(color);

            valueParams.setMargins(1, 1, 1, 1);
            TextView tvsplitResult = new TextView(this);
            tvsplitResult.setLayoutParams(valueParams);
            tvsplitResult.setPadding(15, 15, 15, 15);
            tvsplitResult.setGravity(Gravity.CENTER);
            tvsplitResult.setText(splitResult[0]);
            row.addView(tvsplitResult);
            TextView tvsplitValue = new TextView(this);
            tvsplitValue.setLayoutParams(valueParams);
            tvsplitValue.setPadding(15, 15, 15, 15);
            tvsplitValue.setGravity(Gravity.CENTER);
            // A line without '=' or with an empty value gets a blank value cell.
            if (splitResult.length > 1) {
                tvsplitValue.setText(splitResult[1]);
            } else {
                tvsplitValue.setText("");
            }
            row.addView(tvsplitValue);
            tableLayout.addView(row, rowPos);
            rowPos++;
        }

        // Picks the serial number and firmware version by position, the third and sixth lines. A
        // shorter report, or an entry there without a value, throws; the exception is printed and
        // the stored session values stay unchanged.
        try {
            String []SerialNo=result[2].split("=");
            String []FMVersion=result[5].split("=");

            sessionManager.setLastUpgradeDeviceSerialNo(SerialNo[1]);
            sessionManager.setLastDeviceFMVersion(FMVersion[1]);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The back button appears only once the table is built.
        btnback.setVisibility(View.VISIBLE);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Any exception, for example from a null progressBar, is printed rather than thrown.
     */
    public void showProgressBar() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            //disable user interaction on activity when ProgressBar is showing
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag set by showProgressBar so touches reach the activity again. Exceptions are
     * printed.
     */
    public void hideProgressBar() {
        try {
            progressBar.setVisibility(View.GONE);
            //removing disable user interaction
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void timeoutMethod() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ResultActivity.this, "" + getString(R.string.time_out_msg), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(ResultActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10 * 60 * 1000);
    }

    /**
     * Opens a JSch session on port 22 and runs an exec channel, reading its output byte by byte
     * until end of stream. The result starts with "success "; with no output at all it is "success
     * NoData". An IOException appends "FileFail " and any other exception appends "LoginFail ",
     * each followed by the password and after any output already read.
     */
    public static String executeSiteIdRemoteCommand(String username, String password, String hostname, int portno) throws Exception {
        StringBuffer stringBuffer = new StringBuffer();
        globalInstance.showProgressBar();
        Session session = null;
        Channel channel = null;

        try {
            JSch jsch = new JSch();
            session = jsch.getSession(username, hostname, 22);
            session.setPassword(password);
            Properties config = new Properties();
            config.put("StrictHostKeyChecking", "no");
            session.setConfig(config);
            session.connect();
            channel = session.openChannel("exec");
            String command = "";

            ((ChannelExec) channel).setCommand(command);
            channel.setInputStream(null);
            ((ChannelExec) channel).setErrStream(System.err);
            OutputStream out = channel.getOutputStream();
            InputStream in = channel.getInputStream();
            channel.connect();
            System.out.println("Successfully Channel Connect");

            InputStream in1 = channel.getInputStream();
            int readByte = in1.read();
            System.out.println("readByte :" + readByte);
            stringBuffer.append("success ");
            // The first byte is read on its own so that empty output, read() returning -1 at once,
            // can be reported as NoData.
            if (readByte == -1) {
                in.close();
                out.close();
                stringBuffer.append("NoData");
            } else {
                System.out.println("readByte else condition");
                while (readByte != -1) {
                    // Each byte is appended as one char until read returns -1 at end of stream.
                    stringBuffer.append((char) readByte);

                    readByte = in1.read();
                }
                in.close();
                out.close();
            }

            channel.disconnect();
            session.disconnect();
            String result = stringBuffer.toString();
            System.out.println("Success1111 *************** :" + result);
            return result;

        } catch (IOException ioex) {
            System.out.println("File Error***************************");
            String result = stringBuffer.append("FileFail " + password).toString();
            globalInstance.hideProgressBar();
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Login Error***************************");
            String result = stringBuffer.append("LoginFail " + password).toString();
            globalInstance.hideProgressBar();
            return result;
        } finally {
            // Runs after the returns too, disconnecting whatever is still connected and hiding the
            // progress bar on success as well as failure.
            if (channel != null && channel.isConnected()) {
                channel.disconnect();
            }
            if (session != null && session.isConnected()) {
                session.disconnect();
            }
            globalInstance.hideProgressBar();
        }
    }

    // Creates the Site ID script and copies it to the device
    private void setSiteIDCommand() {
        // Does nothing when external storage is not writable. Otherwise it writes siteidset.sh
        // locally and, only if that worked, has AsyncShCommand copy it in scp sink mode to
        // /tmp/siteidset.sh under the SiteIDSet label. The password here comes from
        // sessionManager, not from the intent.
        if (MainActivity.canWriteOnExternalStorage()) {
            String result = NewFileSiteIDCreate();
            if (result.equals("success")) {
                try {
                    AsyncShCommand asyncShCommand = new AsyncShCommand(ResultActivity.this);
                    String pathToSource = Environment.getExternalStorageDirectory() + "/mobileFirmware/siteidset.sh";
                    String command = "scp -p -t ";
                    String destinationpath = "/tmp/siteidset.sh";
                    asyncShCommand.execute("root", sessionManager.getDevicePassword(), Utils.device_host, "22", command, "SiteIDSet", pathToSource, destinationpath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result.equals("fail")) {
                Message.AppDialog(ResultActivity.this, "Error", "File Creation Problem");
            }
        }
    }

    /**
     * Returns "success" or "fail" for the caller to compare. mkdir creates only the last directory
     * level and its result is not checked; opening the stream then fails with
     * FileNotFoundException, giving "fail". Any existing siteidset.sh is overwritten, and
     * try-with-resources closes the stream on every path.
     */
    public String NewFileSiteIDCreate() {
        File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobileFirmware/");
        if (!sd.exists())
            sd.mkdir();
        File file = new File(sd, "siteidset.sh");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            String str = "#!/usr/sh\n\n";
            // Every echo below writes one key=value line into the file named by PH: the first
            // truncates it, the rest append. The closing cat prints the whole file as the script's
            // output.
            str += "PH="+"'/root/LogFiles/siteidset.txt'\n";
            str += "Vs="+"'/root/UPGRADE/ATMSecurePackageVersion'\n";
            str += "echo SiteID=$(uci get siteconfig.siteconfig.site_id) > $PH\n";
            // The script's first and second arguments are written as CustomerName and
            // ConfigVersion.
            str += "echo CustomerName=\"$1\" >> $PH\n";
            str += "echo DeviceSerialNumber=$(grep -rnw 'ProductSerialNumber' /root/ConfigFiles/SerialNumbers.cfg|awk -F '=' '{print $2}') >> $PH\n";
            str += "echo BaseBoardSerialNumber=$(grep -rnw 'BaseBoardSerialNumber' /root/ConfigFiles/SerialNumbers.cfg|awk -F '=' '{print $2}') >> $PH\n";
            str += "echo FW_Version=$(grep -r 'ProductRevision=' /root/ConfigFiles/SendDataAppConfig/SendDataApp_BackendServerConfig.cfg | awk -F '=' '{print $2}') >> $PH\n";
            str += "echo ConfigVersion=\"$2\" >> $PH\n";
            str += "echo OpenVPNInstalled=$(if [ -f /usr/sbin/openvpn ]; then echo yes;else echo no;fi) >> $PH\n";
            // Takes sent_time from the newest row by rowid that matches the send_status filter. A
            // database path with no directory is resolved against the shell's working directory.
            str += "echo DataSentTime=$(sqlite3 app_database.db 'select sent_time from app_table where send_status = 255 order by rowid desc limit 1;';) >> $PH\n";
            str += "cat $PH";
            // getBytes uses the platform default charset.
            byte[] buffer = str.getBytes();
            fos.write(buffer);
            return "success";
        } catch (FileNotFoundException e) {
            return "fail";
        } catch (IOException ignored) {
            return "fail";
        }
    }


    /**
     * Logs the outcome at error level and shows it in a long toast, whatever text arrives.
     */
    @Override
    public void onSiteIDComplete(String s) {
            Log.e("Site ID set"," "+s);
            Toast.makeText(this,""+s,Toast.LENGTH_LONG).show();


    }

}
