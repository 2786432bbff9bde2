/*
 * Collects a user name and mobile number, stores them with the phone's IMEI in MyPrefs, and posts
 * all three through MainActivity.post. The answer comes back through this activity's
 * VolleyResponseListener callbacks, which turn the button back on and, on success, pass the JSON
 * text to openStatus. The button stays disabled between the post and either callback, so a second
 * tap cannot send a second registration.
 */
package com.soldetia.ndhelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.soldetia.ndhelper.Network.NetworkConstants;
import com.soldetia.ndhelper.Network.VolleyResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends AppCompatActivity implements VolleyResponseListener {

    private EditText inputUsername, inputMobileNo;
    private Button btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Register");

        inputUsername = (EditText) findViewById(R.id.inputUsername);
        inputMobileNo = (EditText) findViewById(R.id.inputMobileNo);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * Inputs are trimmed and checked name first, so only the first missing field is reported, and
     * nothing is stored or sent until both are present.
     */
    private void register() {
        String username = inputUsername.getText().toString().trim();
        String mobileno = inputMobileNo.getText().toString().trim();
        if (username.isEmpty()) {
            Message.message(this, "Please enter User Name");
            return;
        }
        if (mobileno.isEmpty()) {
            Message.message(this, "Please enter Mobile Number");
            return;
        }
        String imei = imei();
        // commit() writes synchronously, so the values are saved before the request goes out, and
        // they stay saved even if the request then fails.
        getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().putString("username", username)
                .putString("mobileno", mobileno).putString("imei", imei).commit();

        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("mobileno", mobileno);
        params.put("imei", imei);
        // Turned back on only by onSuccess or onFailure.
        btnRegister.setEnabled(false);
        MainActivity.post(this, NetworkConstants.POST_USER_REGISTER, NetworkConstants.POST_USER_REGISTER_ID, params);
    }

    // The phone's IMEI, or "" where the phone withholds it
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String imei() {
        try {
            String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // This is thrown when the phone-state permission is missing; the empty string is then
            // stored and sent like any other IMEI.
            return "";
        }
    }

    // Opens RegsuccessActivity with the sign-in answer's userstatus and userid
    static void openStatus(Activity activity, String response) {
        try {
            JSONObject answer = new JSONObject(response);
            Intent intent = new Intent(activity, RegsuccessActivity.class);
            // getString throws JSONException when either key is missing, so text that is not JSON,
            // or an answer without userid or userstatus, ends in the error toast rather than a new
            // screen.
            intent.putExtra("userstatus", answer.getString("userstatus"));
            intent.putExtra("userid", answer.getString("userid"));
            activity.startActivity(intent);
            // Finishing takes this screen off the back stack, so Back from the status screen does
            // not return here.
            activity.finish();
        } catch (JSONException e) {
            Message.message(activity, "Server Error, Please Try Again");
        }
    }

    @Override
    public void onSuccess(String type, String response, int position) {
        btnRegister.setEnabled(true);
        openStatus(this, response);
    }

    @Override
    public void onFailure(String type, VolleyError failureMessage, int position) {
        btnRegister.setEnabled(true);
        Message.message(this, "Server Not Reachable, Please Try Again");
    }
}
