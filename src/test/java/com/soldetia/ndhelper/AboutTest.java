/*
 * Checks that the home screen's About button opens a screen showing the stored last sync time and
 * the app version.
 */
package com.soldetia.ndhelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutShowsLastSyncAndAppVersion() {
        // Stored before the home screen is built, so the about screen finds the value when it is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit()
                .putString("lastsyncdate", "2026-12-01 10:15:00").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnAbout).performClick();
        // Robolectric records started activities rather than launching them, so the recorded
        // intent is replayed into a new AboutActivity.
        Intent started = shadowOf(home).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertEquals("Last Sync: 2026-12-01 10:15:00", ((TextView) about.findViewById(R.id.txtsyncdate)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.textView2)).getText().toString());
    }
}
