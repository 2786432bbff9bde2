/*
 * Exercises the status screen's routing, registration, login, and the home screen's buttons, scan
 * and sync under Robolectric. It runs against a FakeServer and a FakeDevice started once for the
 * class. Network and background work run off the main thread, so tests click, then poll with await
 * while draining the main looper, and read started activities from the application shadow.
 * Preferences, session and database state carry over between steps within a test, and several
 * tests set that state first to reach a given branch.
 */
package com.soldetia.ndhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.soldetia.ndhelper.Utility.SessionManager;
import com.soldetia.ndhelper.host.FakeDevice;
import com.soldetia.ndhelper.host.FakeServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Registration routing, RegisterActivity, LoginActivity and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Application app;

    @BeforeClass
    public static void startStandIns() throws IOException {
        // Registration and login talk to FakeServer; scan and install talk to FakeDevice.
        FakeServer.start();
        FakeDevice.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Marked mounted before each test, so paths under external storage can be written and
        // read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // Volley and AsyncTask work on their own threads and post their results to the paused main looper
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 20 ms, about 20 seconds, before the timeout assert fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private Intent awaitStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // kept in the one-element array rather than polled again.
        await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private String startedName() {
        // Pops the next started intent and returns its short class name; it throws if nothing was
        // started.
        return shadowOf(app).getNextStartedActivity().getComponent().getShortClassName();
    }

    private RegsuccessActivity regsuccess(String status) {
        Intent intent = new Intent(app, RegsuccessActivity.class).putExtra("userstatus", status);
        return Robolectric.buildActivity(RegsuccessActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void regsuccessRoutesEachStatus() {
        // A null status first goes home and, after the reject below, goes to RegisterActivity, so
        // what a reject stores changes where a null status leads.
        regsuccess("approved");
        assertEquals(".MainActivity", startedName());
        regsuccess(null);
        assertEquals(".MainActivity", startedName());

        assertEquals("Waiting for Approval.Contact Admin", text(regsuccess("pending"), R.id.textView));

        prefs().edit().putString("mobileno", "9876543212").commit();
        assertEquals("Rejected.Contact Admin", text(regsuccess("reject"), R.id.textView));
        // A reject clears the stored mobile number.
        assertEquals("", prefs().getString("mobileno", ""));

        regsuccess(null);
        assertEquals(".RegisterActivity", startedName());

        RegsuccessActivity pending = regsuccess("pending");
        View login = pending.findViewById(R.id.btn_login);
        assertEquals(View.GONE, login.getVisibility());
        // The button is hidden at first and shown once ten seconds of looper time have passed; the
        // test advances that time without waiting.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        assertEquals(".LoginActivity", startedName());
    }

    @Test
    public void registerRefusesAnEmptyField() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("Please enter User Name", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.inputUsername)).setText("Kiran");
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("Please enter Mobile Number", ShadowToast.getTextOfLatestToast());
        // No activity is started while a field is missing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Intent register(String name, String mobileno) throws InterruptedException {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.inputUsername)).setText(name);
        ((EditText) register.findViewById(R.id.inputMobileNo)).setText(mobileno);
        register.findViewById(R.id.btnRegister).performClick();
        // Waits for the server's answer to start the status screen and returns that intent.
        return awaitStarted();
    }

    @Test
    public void newUserWaitsForApprovalAndApprovedUserGetsHome() throws Exception {
        Intent answer = register("Kiran Das", "9123400001");
        assertEquals("Kiran Das", prefs().getString("username", null));
        assertEquals("9123400001", prefs().getString("mobileno", null));
        // The IMEI is stored as empty, the value imei() gives when none can be read.
        assertEquals("", prefs().getString("imei", null));
        RegsuccessActivity waiting = Robolectric.buildActivity(RegsuccessActivity.class, answer).setup().get();
        assertEquals("Waiting for Approval.Contact Admin", text(waiting, R.id.textView));
        // The server records a new user in users.txt as id, mobile number, name and pending
        // status.
        assertTrue(Files.readString(new File(FakeServer.dataDir(), "users.txt").toPath())
                .contains(answer.getStringExtra("userid") + ",9123400001,Kiran Das,pending"));

        // A second registration with another number comes back approved and goes straight home.
        answer = register("Ravi Kumar", "9876543210");
        assertEquals("approved", answer.getStringExtra("userstatus"));
        Robolectric.buildActivity(RegsuccessActivity.class, answer).setup();
        assertEquals(".MainActivity", startedName());
    }

    @Test
    public void loginAsksTheStoredUsersStatus() throws Exception {
        // LoginActivity sends the stored name and number; the server answers with that user's
        // status and id.
        prefs().edit().putString("username", "Anil Sharma").putString("mobileno", "9876543211").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLogin).performClick();
        Intent answer = awaitStarted();
        assertEquals(".RegsuccessActivity", answer.getComponent().getShortClassName());
        assertEquals("pending", answer.getStringExtra("userstatus"));
        assertEquals("2", answer.getStringExtra("userid"));
    }

    @Test
    public void scanFindsTheSecondPasswordAndShowsTheDevice() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.btnScan).performClick();
        // The scan is done when the customer line fills in; the session then holds the second
        // password, the one FakeDevice accepts.
        await(() -> text(home, R.id.tvCustomerName).equals("Customer: GENERIC"));
        assertEquals("Site ID: SITE4521", text(home, R.id.tvSiteId));
        assertEquals("Serial No: NE2H7K3921", text(home, R.id.tvSerialNo));
        assertEquals("Firmware: 5.2.7", text(home, R.id.tvFirmware));
        assertEquals("<DEVICE_PASSWORD_2>", new SessionManager(app).getDevicePassword());
    }

    @Test
    public void startsTheAlarmOnceAndStoresTheVersion() {
        home();
        home();
        // Building the home screen twice leaves one scheduled alarm, so the alarm is not added
        // again.
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertEquals("1.0", new SessionManager(app).getAppVersion());
    }

    private Intent click(MainActivity home, int button) {
        home.findViewById(button).performClick();
        // Returns null when the click only showed a toast.
        return shadowOf(app).getNextStartedActivity();
    }

    // What a scan of the device stand-in and a sync from the server stand-in leave
    private void scanAndSync() throws InterruptedException {
        SessionManager session = new SessionManager(app);
        session.setDevicePassword("<DEVICE_PASSWORD_2>");
        session.setCustomerName("GENERIC");
        // A MainActivity made with new and never attached, used only to run the sync calls.
        MainActivity sync = new MainActivity();
        sync.syncSoftware();
        sync.DownloadFirmwareLinks();
        // openvpn.sh is the last download: once it is recorded, no download answers after the test
        await(() -> new myDbAdapter(app).getDeviceDownloadData().contains("openvpn/openvpn.sh")
                && new myDbAdapter(app).getCustomerData().contains("GENERIC"));
    }

    @Test
    public void homeEntriesStartTheirScreens() throws Exception {
        MainActivity home = home();
        // Before any scan the command screen gets an empty password, which makes it search for one
        // itself.
        assertEquals("", click(home, R.id.btnCommand).getStringExtra("finalPassword"));
        assertEquals(".SimnetworkActivity", click(home, R.id.btnPirForm).getComponent().getShortClassName());
        assertTrue(click(home, R.id.btnRegisterSim).getBooleanExtra("regSimData", false));
        assertEquals(".AboutActivity", click(home, R.id.btnAbout).getComponent().getShortClassName());

        // Upgrade needs a scanned device and OpenVPN needs synced firmware files; until then each
        // shows a toast and starts nothing.
        assertNull(click(home, R.id.btnUpgrade));
        assertEquals("Please Scan the Device", ShadowToast.getTextOfLatestToast());
        new SessionManager(app).setDevicePassword("<DEVICE_PASSWORD_2>");
        new SessionManager(app).setCustomerName("GENERIC");
        assertNull(click(home, R.id.btnOpenVpn));
        assertEquals("Please Sync the Firmware Files", ShadowToast.getTextOfLatestToast());

        scanAndSync();
        String firmware = new File(Environment.getExternalStorageDirectory(), "mobileFirmware").getPath();
        // After scan and sync, the intent carries the customer's script, its paths under
        // mobileFirmware/GENERIC, the stored password, and the config version and state from the
        // synced data.
        Intent upgrade = click(home, R.id.btnUpgrade);
        assertEquals("UPGRADE", upgrade.getStringExtra("install_status"));
        assertEquals("sh /tmp/firmware.sh", upgrade.getStringExtra("command"));
        assertEquals(firmware + "/GENERIC/firmware.sh", upgrade.getStringExtra("firmwaredownloadpath"));
        assertEquals(firmware + "/GENERIC/config.cfg", upgrade.getStringExtra("configdownloadpath"));
        assertEquals("<DEVICE_PASSWORD_2>", upgrade.getStringExtra("finalPassword"));
        assertEquals("GENERIC", upgrade.getStringExtra("customername"));
        assertEquals("3.1", upgrade.getStringExtra("configver"));
        assertEquals("active", upgrade.getStringExtra("custstate"));
        assertEquals("COPYFILE", click(home, R.id.btnCopyFile).getStringExtra("install_status"));
        assertEquals(firmware + "/wifi/wifi.cfg", click(home, R.id.btnWifiUpdate).getStringExtra("configdownloadpath"));
        assertEquals(firmware + "/openvpn/openvpn.sh", click(home, R.id.btnOpenVpn).getStringExtra("openvpndownloadpath"));
        // Once a password is stored, the command screen receives it instead of searching.
        assertEquals("<DEVICE_PASSWORD_2>", click(home, R.id.btnCommand).getStringExtra("finalPassword"));
    }

    @Test
    public void installUpgradeRunsToTheDeviceInfoTable() throws Exception {
        scanAndSync();
        Intent upgrade = click(home(), R.id.btnUpgrade);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, upgrade).setup().get();
        TableLayout table = result.findViewById(R.id.parentName);
        // More than one row means the device info has been read after the install.
        await(() -> table.getChildCount() > 1);
        assertEquals("Device Upgrade Successfully Done:Firmware upgraded to 5.2.8\n", text(result, R.id.tvSuccess));
        // One install stores exactly one device record.
        assertEquals(1, new myDbAdapter(app).getRecordCount("t_device_records"));
    }
}
