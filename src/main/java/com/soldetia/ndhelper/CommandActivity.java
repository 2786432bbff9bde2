/*
 * Screen that sends typed shell commands to the connected device over SSH and shows their output.
 * When no password arrives in the intent, onCreate first probes the device with a site-id read
 * tagged SITEINFO using one password. onTaskComplete retries with a second password on login
 * failure and keeps the password in use in finalPassword for later commands. Each command goes
 * through callDevicegetInfo to AsyncSsh, and onTaskComplete handles the result as a
 * space-separated string of type, status and payload. The execute button stays disabled while a
 * request is in flight.
 */
package com.soldetia.ndhelper;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class CommandActivity extends AppCompatActivity implements TaskCompleted {

    Button btnExecute;
    TextView tvSuccess, tvCommand;
    EditText inputCommand;
    ContentValues initialValues;

    String finalPassword;
    String devicePassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command);
        // Crashlytics is set up before the rest of the screen, so later failures here are
        // reported.
        Fabric.with(this, new Crashlytics());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });


        btnExecute = (Button) findViewById(R.id.btnSubmit);
        tvSuccess = (TextView) findViewById(R.id.tvoutput);
        inputCommand = (EditText) findViewById(R.id.editText);


        // getExtras() must be non-null; starting this activity without extras throws here.
        finalPassword = getIntent().getExtras().getString("finalPassword");

        // An empty or missing password triggers the probe with the first password.
        if (TextUtils.isEmpty(finalPassword)) {
            finalPassword = "<DEVICE_PASSWORD_1>";
            callDevicegetInfo("root", finalPassword, Utils.device_host,
                    "22", "uci get siteconfig.siteconfig.site_id", "SITEINFO", "Please Wait, Scanning the Device...");
        } else {
            System.out.println("Else Triggered");
        }


        btnExecute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept disabled until onTaskComplete runs, so a tap sends only one command at a
                // time.
                btnExecute.setEnabled(false);
                initialValues = null;
                String inputdata = inputCommand.getText().toString().trim();
                System.out.println("inputdata :" + inputdata);
                // Empty commands and "rm" commands are refused
                if (inputdata.equals("") || inputdata.startsWith("rm")) {
                    Message.AppDialog(CommandActivity.this, "ERROR", "Please enter the Command");
                    btnExecute.setEnabled(true);
                } else {
                    // Sent untrimmed, so surrounding spaces reach the device.
                    String command = inputCommand.getText().toString();
                    System.out.println("username :" + "root");
                    System.out.println("hostname :" + Utils.device_host);
                    System.out.println("portno :" + "22");
                    System.out.println("command :" + command);

                    callDevicegetInfo("root", finalPassword,
                            Utils.device_host, "22", command, "DeviceExec", "Please Wait, executing the command...");
                }
            }
        });
    }

    @Override
    public void onTaskComplete(String result) {
        System.out.println("OnTaskCompleted Result is :" + result);
        // Split into at most three parts, so the payload keeps its own spaces: "DeviceExec success
        // a b" gives "DeviceExec", "success" and "a b". A result with fewer than three parts makes
        // the index reads below throw.
        String[] arraySplitresult = result.split(" ", 3);
        System.out.println("Arg[0] :" + arraySplitresult[0]);
        System.out.println("Arg[1] :" + arraySplitresult[1]);
        System.out.println("Arg[2] :" + arraySplitresult[2]);

        // For a login failure, the third part is compared with the password that was tried, which
        // tells the first attempt from the second.
        if (arraySplitresult[0].equals("SITEINFO") && arraySplitresult[1].equals("LoginFail") &&
                arraySplitresult[2].equals("<DEVICE_PASSWORD_1>")) {
            // First password rejected, retry with the second one
            System.out.println("First IFFFFFFFFFF");
            // Stored before the retry so that later commands use the second password.
            finalPassword = "<DEVICE_PASSWORD_2>";
            callDevicegetInfo("root", "<DEVICE_PASSWORD_2>", Utils.device_host,
                    "22", "uci get siteconfig.siteconfig.site_id", "SITEINFO", "Please Wait, Scanning the Device...");
        } else if (arraySplitresult[0].equals("SITEINFO") && arraySplitresult[1].equals("LoginFail") &&
                arraySplitresult[2].equals("<DEVICE_PASSWORD_2>")) {
            System.out.println("Login Failed");
            Message.AppDialog(CommandActivity.this, "Error", "Please Connect NisaEye Device");

        } else if (arraySplitresult[0].equals("SITEINFO") && arraySplitresult[1].equals("success")
                && !arraySplitresult[2].equals("")) {
            // Site info read successfully; nothing to show
        } else if (arraySplitresult[0].equals("DeviceExec") && (arraySplitresult[1].equals("LoginFail") ||
                arraySplitresult[1].equals("FileFail"))) {
            Message.AppDialog(CommandActivity.this, "Error", "Login Failed");
        } else {
            // Every other outcome, including a DeviceExec success, shows the payload as the output
            // text.
            String outputResult = arraySplitresult[2];
            System.out.println("Elseeeeeeeeee Triggered :" + outputResult);
            tvSuccess.setText(outputResult);
        }
        // Re-enabled after every outcome, failures included.
        btnExecute.setEnabled(true);
    }

    public void callDevicegetInfo(String username, String password,
                                  String hostname, String portno,
                                  String command, String type, String message) {
        // Arguments are passed by position, so AsyncSsh receives them in exactly this order.
        new AsyncSsh(this, message).execute(username, password, hostname, portno, command, type);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts MainActivity explicitly and finishes this screen instead of only popping the
        // stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
