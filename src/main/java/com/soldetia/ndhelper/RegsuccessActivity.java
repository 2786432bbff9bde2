/*
 * Shows a post-registration status screen and routes the user by approval status. The status comes
 * from the launching intent, or from the "status" key in the "MyPrefs" preferences when the extra
 * is absent. SwitchScreen saves that status, reads it back and acts on it: "approved" opens
 * MainActivity, "pending" and "reject" show a message, and anything else opens RegisterActivity.
 * onNewIntent runs the same routing when a new intent reaches this instance.
 */
package com.soldetia.ndhelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class RegsuccessActivity extends AppCompatActivity {

    private Button btnLogin;
    private TextView signupInputStatus;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String userstatus;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regsuccess);
        Fabric.with(this, new Crashlytics());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        btnLogin  = (Button)findViewById(R.id.btn_login);
        // Hidden at first; the runnable posted below shows it after 10000 ms.
        btnLogin.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();

        userstatus = intent.getStringExtra("userstatus");
        userid = intent.getStringExtra("userid");
        System.out.println("First Time :"+userstatus +"  userid :"+userid);
        signupInputStatus = (TextView) findViewById(R.id.textView);

        // pref and editor must be set before SwitchScreen runs, because it reads and writes
        // through both.
        pref = getSharedPreferences("MyPrefs", 0);
        editor = pref.edit();
        // Fall back to the stored status without changing the field
        String status = userstatus;
        if(status==null)
        {
            status = pref.getString("status", "");
        }

        System.out.println("status :::::::::::"+status);
        SwitchScreen(status);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnLogin.setVisibility(View.VISIBLE);
            }
        }, 10000);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent loginIntent = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(loginIntent);
                // Finishing takes this screen off the back stack, so pressing Back from login does
                // not return here.
                RegsuccessActivity.this.finish();

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        System.out.println("onNewIntent Triggered: ");
        super.onNewIntent(intent);

        userstatus = intent.getStringExtra("userstatus");
        userid = intent.getStringExtra("userid");

        System.out.println("onNewIntent Triggered: "+userstatus + " userid:"+userid);
        // Here there is no fallback to the stored value, but a null status still leaves the stored
        // one in place, because SwitchScreen skips the write.
        SwitchScreen(userstatus);
    }

    private void SwitchScreen(String status) {
        // A null or empty status is not saved, so routing uses the earlier stored value. On a
        // first launch with no extra and nothing stored, the value is "" and the user goes to
        // RegisterActivity.
        if(status!=null && !status.isEmpty() ) {
            editor.putString("status", status);
            editor.commit();
        }

        // Routing reads back from preferences rather than using the parameter, so the screen shown
        // always matches the stored state.
        String st = pref.getString("status", "");
        System.out.println("SwitchScreen :"+st);
        if(st.equals("approved"))
        {
            signupInputStatus.setText("");
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        else if(st.equals("pending"))
        {
            signupInputStatus.setText("Waiting for Approval.Contact Admin");
            signupInputStatus.setGravity(Gravity.CENTER);
        }
        else if(st.equals("reject"))
        {
            // clear() wipes every key in MyPrefs. The status is then set to "", so the next call
            // falls to the else branch and opens registration.
            editor.clear();
            editor.putString("status", "");
            editor.commit();
            signupInputStatus.setText("Rejected.Contact Admin");
            signupInputStatus.setGravity(Gravity.CENTER);
        }
        else{
            startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
            finish();
        }
    }




}
