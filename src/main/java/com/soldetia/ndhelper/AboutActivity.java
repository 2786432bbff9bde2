/*
 * Shows the about screen. After the layout is set and crash reporting is started, the toolbar gets
 * an up arrow that opens MainActivity, and two text views are filled: one with the last sync date
 * stored in the "MyPrefs" preferences, the other with the version string from SessionManager.
 */
package com.soldetia.ndhelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.soldetia.ndhelper.Utility.SessionManager;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AboutActivity extends AppCompatActivity {
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    TextView txtsyncdate,textView2;

    SharedPreferences usersharedPref;
    SharedPreferences.Editor usereditor;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Fabric.with(this, new Crashlytics());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("About Us");

        // These calls act on the toolbar that setSupportActionBar installed just above, so they
        // have to come after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        sessionManager = new SessionManager(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity with a plain intent; this activity is not finished here.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        usersharedPref = getSharedPreferences("MyPrefs",  Context.MODE_PRIVATE);
        usereditor = usersharedPref.edit();

        txtsyncdate=(TextView) findViewById(R.id.txtsyncdate);
        // A missing key gives the empty default, so the view then reads just "Last Sync: ".
        String lastsyncdate = usersharedPref.getString("lastsyncdate", "");
        String slastsyncdate ="Last Sync: "+lastsyncdate;
        txtsyncdate.setText(slastsyncdate);

        textView2=(TextView) findViewById(R.id.textView2);
        // SessionManager supplies the version text and "Version " is put in front of it, so "1.2"
        // shows as "Version 1.2".
        String version = sessionManager.getAppVersion();
        version="Version "+version;
        textView2.setText(version);
    }
}
