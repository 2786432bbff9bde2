/*
 * Login screen for a user already stored in MyPrefs. It shows the stored name and mobile number,
 * and the button posts the number to the login endpoint through MainActivity.post. The server's
 * reply goes to RegisterActivity.openStatus, and without a stored number the user is sent to
 * RegisterActivity instead. The button stays disabled while a request is in flight.
 */
package com.soldetia.ndhelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.soldetia.ndhelper.Network.NetworkConstants;
import com.soldetia.ndhelper.Network.VolleyResponseListener;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity implements VolleyResponseListener {

    private Button btnLogin;
    /**
     * Empty when no user was stored, which login treats as not registered.
     */
    private String mobileno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Login");

        SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        mobileno = pref.getString("mobileno", "");
        ((TextView) findViewById(R.id.tvMobileNo)).setText(pref.getString("username", "") + " " + mobileno);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    // Asks the server for the stored user's current status; with no stored user, registration
    private void login() {
        if (mobileno.isEmpty()) {
            startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
            finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobileno", mobileno);
        // Stays disabled until onSuccess or onFailure, so repeated taps send no second request.
        btnLogin.setEnabled(false);
        // Registers this activity as the listener for the path, so the reply arrives in onSuccess
        // or onFailure.
        MainActivity.post(this, NetworkConstants.POST_USER_LOGIN, NetworkConstants.POST_USER_LOGIN_ID, params);
    }

    @Override
    public void onSuccess(String type, String response, int position) {
        btnLogin.setEnabled(true);
        RegisterActivity.openStatus(this, response);
    }

    @Override
    public void onFailure(String type, VolleyError failureMessage, int position) {
        btnLogin.setEnabled(true);
        Message.message(this, "Server Not Reachable, Please Try Again");
    }
}
