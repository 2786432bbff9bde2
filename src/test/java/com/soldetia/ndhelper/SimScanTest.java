/*
 * Robolectric tests drive the SIM scan screen (SiminfoActivity) from both ways into it: a pending
 * survey handed on by the survey screen, and the register-only entry flagged by the regSimData
 * extra. Each test seeds the app's tables through myDbAdapter and opens the screen with scan,
 * which installs a SIM through AppStart.putSim, taps Scan and then pushes a signal strength. It
 * then clicks Save, Send or Abort and reads the rows and dialogs back through SurveyTest's static
 * helpers. The permissions and the held AsyncTask executor from setUp apply to every test.
 */
package com.soldetia.ndhelper;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.telephony.cdma.CdmaCellLocation;
import android.view.View;
import android.widget.TextView;

import com.soldetia.ndhelper.Utility.SessionManager;
import com.soldetia.ndhelper.host.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class SimScanTest {
    /**
     * Robolectric gives each test a fresh application, so the database and preferences written
     * here start empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted before any activity is built, so the scan's reads of location and phone state
        // are allowed.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_PHONE_STATE);
        // A scan runs the system ping on google.com and, chosen by the SIM IP's prefix, on a
        // server (Utils.server_host_10 or server_host_172): its tasks are held, so none runs here.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // outside both prefixes; stays the SIM IP on a host with no IPv4 address beyond loopback
        new SessionManager(app).setSimIp("100.64.0.2");
    }

    @Test
    public void scanSavesSimRowRefusesSameOperatorAndAbortDeletesSurvey() {
        // A pending survey row holding only its site code, as the survey screen leaves it before
        // the SIM scan.
        ContentValues pending = new ContentValues();
        pending.put("site_code", "SITE01");
        // insertTrans returns the new row id, and as text it must equal the rec_id copied into the
        // saved SIM row further down.
        String recId = String.valueOf(new myDbAdapter(app).insertTrans("m_simmaster", pending));
        // the survey screen hands a pending survey to the SIM scan
        Intent scanIntent = shadowOf(Robolectric.buildActivity(SimnetworkActivity.class).setup().get()).getNextStartedActivity();

        // The site code shown comes from the intent's extras, and the status reads OK once the
        // installed SIM has been read.
        SiminfoActivity a = scan(scanIntent);
        assertEquals("SITE01", ((TextView) a.findViewById(R.id.siteIdVal)).getText().toString());
        assertEquals("OK", ((TextView) a.findViewById(R.id.sim_status)).getText().toString());
        // Save writes one m_siminfo row linked to the pending survey, which stays in m_simmaster.
        a.findViewById(R.id.btnScanSave).performClick();
        assertEquals("Record Saved Successfully", SurveyTest.dialogMessage());
        ContentValues[] sims = SurveyTest.rows("m_siminfo");
        assertEquals(1, sims.length);
        ContentValues sim = sims[0];
        assertEquals(recId, sim.getAsString("rec_id"));
        assertEquals("SITE01", sim.getAsString("site_code"));
        assertEquals("Airtel", sim.getAsString("operator_name"));
        assertEquals("8991000000000000001", sim.getAsString("sim_serialno"));
        assertEquals("404450000000001", sim.getAsString("subscriberid"));
        assertEquals("4G", sim.getAsString("network_type"));
        // The -70 is the signal pushed by scan after the tap, and the screen grades it GOOD.
        assertEquals("-70", sim.getAsString("signal_strength"));
        assertEquals("GOOD", sim.getAsString("signal_measure"));
        assertEquals("OK", sim.getAsString("sim_info"));
        // Compared against the session rather than the literal, because the value from setUp is
        // replaced on a host with a non-loopback IPv4 address.
        assertEquals(new SessionManager(app).getSimIp(), sim.getAsString("sim_ip"));

        // A second scan on the same intent has the same rec_id and operator, so its Save is
        // refused and the table still holds one row.
        SiminfoActivity again = scan(scanIntent);
        again.findViewById(R.id.btnScanSave).performClick();
        assertEquals("Operator Already Exists", SurveyTest.dialogMessage());
        assertEquals(1, SurveyTest.rows("m_siminfo").length);

        // Abort removes the pending survey and its SIM rows, then returns to the home screen.
        again.findViewById(R.id.btnAbort).performClick();
        assertEquals(0, SurveyTest.rows("m_simmaster").length);
        assertEquals(0, SurveyTest.rows("m_siminfo").length);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerOnlyScanKeepsOne999Row() {
        // as the home screen opens it
        Intent register = new Intent(app, SiminfoActivity.class).putExtra("regSimData", true);
        // Two rounds show that the second Send replaces the stored row rather than adding one.
        for (int i = 0; i < 2; i++) {
            SiminfoActivity a = scan(register);
            assertEquals(View.GONE, a.findViewById(R.id.btnScanSave).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.btnAbort).getVisibility());
            a.findViewById(R.id.btnScanSend).performClick();
            assertEquals("Record Saved Successfully", SurveyTest.dialogMessage());
        }
        // Register-only scans go to m_usersiminfo under the fixed rec_id and site_code 999, not to
        // m_siminfo.
        ContentValues[] sims = SurveyTest.rows("m_usersiminfo");
        assertEquals(1, sims.length);
        ContentValues sim = sims[0];
        assertEquals("999", sim.getAsString("rec_id"));
        assertEquals("999", sim.getAsString("site_code"));
        assertEquals("Airtel", sim.getAsString("operator_name"));
        assertEquals("OK", sim.getAsString("sim_info"));
    }

    @Test
    public void sendMarksSurveyDoneStoresScanAndOpensHomeOnce() {
        ContentValues pending = new ContentValues();
        pending.put("site_code", "SITE01");
        String recId = String.valueOf(new myDbAdapter(app).insertTrans("m_simmaster", pending));
        // The intent carries the same extras the survey screen passes on its own hand-off.
        SiminfoActivity a = scan(new Intent(app, SiminfoActivity.class).putExtra("rec_id", recId).putExtra("site_code", "SITE01"));
        a.findViewById(R.id.btnScanSend).performClick();
        // Send sets rec_state to 1 on the survey row, which the sync later treats as ready to
        // upload.
        assertEquals("1", SurveyTest.rows("m_simmaster")[0].getAsString("rec_state"));
        assertEquals("Airtel", SurveyTest.rows("m_siminfo")[0].getAsString("operator_name"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A second poll finds nothing, so the home screen was started exactly once.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void cdmaPhoneAndUnknownGsmSignalScanWithoutCrash() {
        // Built without scan so that the CDMA cell location can be set on the SIM before Scan is
        // tapped.
        SiminfoActivity a = Robolectric.buildActivity(SiminfoActivity.class,
                new Intent(app, SiminfoActivity.class).putExtra("regSimData", true)).setup().get();
        AppStart.putSim(a, "Airtel").setCellLocation(new CdmaCellLocation());
        a.findViewById(R.id.btnSimScan).performClick();
        assertEquals("Airtel", ((TextView) a.findViewById(R.id.current_operator)).getText().toString());

        // before API 29 an unknown GSM signal (ASU 99) is read from the text form, which has no number here
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            String[] sent = new String[1];
            // The lambda stores the reported text in a one-element array because a captured local
            // must be effectively final; the builder's defaults give the unknown GSM signal.
            new MyPhoneStateListener(signal -> sent[0] = signal, app).onSignalStrengthsChanged(SignalStrengthBuilder.newBuilder().build());
            assertEquals("0", sent[0]);
        } finally {
            // Restored in finally so that a failed assertion cannot leave API 28 in place for the
            // tests that follow.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    /** Opens the SIM scan on an LTE SIM with a -70 dBm (GOOD) signal and taps Scan. */
    private static SiminfoActivity scan(Intent intent) {
        // The SIM is installed after setup and before the Scan tap, so the scan reads it.
        SiminfoActivity a = Robolectric.buildActivity(SiminfoActivity.class, intent).setup().get();
        ShadowTelephonyManager telephony = AppStart.putSim(a, "Airtel");
        a.findViewById(R.id.btnSimScan).performClick();
        // The signal is set after the tap, so it reaches the screen as a change while the scan is
        // open.
        telephony.setSignalStrength(SignalStrengthBuilder.newBuilder().build());
        return a;
    }
}
