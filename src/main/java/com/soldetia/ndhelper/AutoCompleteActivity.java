/*
 * Shows the sites stored in SQLite_DataHelper in a list and filters it from a search field on
 * every edit. When the adapter reports a pick through AutoCompleteInterface, it returns that
 * site's fields to the caller as the activity result and closes.
 */
package com.soldetia.ndhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldetia.ndhelper.Database_SQLite.SQLite_DataHelper;

/**
 * Site picker: lists the synced sites, narrows the list as the user types and returns the picked
 * site to the caller.
 */
public class AutoCompleteActivity extends AppCompatActivity implements AutoCompleteInterface {

    private AutoCompleteRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_complete);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        RecyclerView siteRecyclerView = findViewById(R.id.site_recyclerView);
        siteRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed both as context and as the selection callback, and the list is
        // loaded once here, not reloaded while the screen is open.
        adapter = new AutoCompleteRecyclerAdapter(this, SQLite_DataHelper.getInstance(this).getSiteArrayList(), this);
        siteRecyclerView.setAdapter(adapter);

        EditText searchEt = findViewById(R.id.search_et);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change with the whole current text, not just the typed
                // character.
                adapter.filter(s.toString(), 0);
            }
        });
    }

    @Override
    public void onSiteIDSelect(String siteID, String site_name, String site_address, String customer_name) {
        Intent intent = new Intent();
        intent.putExtra("SiteID", siteID);
        intent.putExtra("site_name", site_name);
        intent.putExtra("site_address", site_address);
        intent.putExtra("customer_name", customer_name);
        // The caller reads the four extras under these keys; leaving with back instead gives
        // RESULT_CANCELED with no data.
        setResult(RESULT_OK, intent);
        finish();
    }
}
