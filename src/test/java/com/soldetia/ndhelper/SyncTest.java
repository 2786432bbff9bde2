/*
 * Robolectric tests cover the background sync that the home screen's alarm starts: it downloads
 * sites, devices, firmware and customer data, uploads finished surveys, device records and the
 * registered SIM, and records the last sync date. A FakeServer, started once for the class,
 * answers the requests and saves each posted body in postsDir, which posted searches. setUp resets
 * the site database singleton and marks external storage as mounted. Tests seed myDbAdapter
 * tables, fire the alarm or call MainActivity's sync methods directly, then poll with
 * HomeTest.await because the network work finishes off the main thread.
 */
package com.soldetia.ndhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.soldetia.ndhelper.Database_SQLite.SQLite_DataHelper;
import com.soldetia.ndhelper.Network.NetworkConstants;
import com.soldetia.ndhelper.Network.VolleyResponseListener;
import com.soldetia.ndhelper.Network.VolleySingletonClass;
import com.soldetia.ndhelper.host.FakeServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** The sync that AlarmReciever runs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private Application app;
    private myDbAdapter helper;

    @BeforeClass
    public static void startServer() {
        // Started once for the class, so it serves every test and keeps their posted bodies in the
        // same folder.
        FakeServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before the application is read, so the singleton reopens on this test's
        // application.
        SurveyTest.freshSiteDatabase();
        app = RuntimeEnvironment.getApplication();
        helper = new myDbAdapter(app);
        // Mounted by default so downloaded firmware files can be written; the no-storage test
        // overrides this.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // The alarm MainActivity schedules, fired: AlarmReciever runs the sync
    private void fireAlarm() {
        // Building MainActivity schedules the alarm; firing it and idling the main looper makes
        // AlarmReciever start the sync.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
    }

    // Unchecked, so that a wait's condition can call it
    private static String posted(String path, String marker) {
        try {
            // Returns the first saved body whose file name ends in the path plus .body and whose
            // text contains the marker, or null when none does. ISO-8859-1 maps every byte to one
            // char, so binary multipart parts read without decode errors.
            for (File post : FakeServer.postsDir().listFiles()) {
                String body = new String(Files.readAllBytes(post.toPath()), StandardCharsets.ISO_8859_1);
                if (post.getName().endsWith(path + ".body") && body.contains(marker)) {
                    return body;
                }
            }
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The file's text doubles as a marker that must appear in the uploaded body.
     */
    private File file(String name, String content) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    @Test
    public void alarmOnlineSyncsAndUploads() throws Exception {
        // The stored mobile number is expected to appear in the survey upload.
        app.getSharedPreferences("MyPrefs", 0).edit().putString("mobileno", "9876543210").commit();
        ContentValues survey = new ContentValues();
        survey.put("site_code", "SITE7391");
        survey.put("image_path", file("site.jpg", "SITE-PHOTO").getPath());
        survey.put("new_atm_photo", file("newatm.jpg", "NEW-ATM-PHOTO").getPath());
        survey.put("face_photo", file("selfie.jpg", "SELFIE-PHOTO").getPath());
        survey.put("file_path", file("layout.pdf", "LAYOUT-PDF").getPath());
        // Same bracketed, comma-separated form the survey screen saves.
        survey.put("imageArrayList", "[" + file("atm1.jpg", "ATM-ONE").getPath() + ", " + file("atm2.jpg", "ATM-TWO").getPath() + "]");
        // A rec_state of 1 marks the survey as finished, so the sync uploads and removes it.
        survey.put("rec_state", 1);
        long id = helper.insertTrans("m_simmaster", survey);
        ContentValues sim = new ContentValues();
        sim.put("rec_id", String.valueOf(id));
        sim.put("operator_name", "Airtel");
        sim.put("sim_serialno", "8991000012345");
        helper.insertTrans("m_siminfo", sim);
        // Adds a device record row, which the sync uploads and then clears from t_device_records.
        helper.insertTrans1();
        ContentValues userSim = new ContentValues();
        userSim.put("rec_id", "999");
        userSim.put("operator_name", "Jio");
        // The register-only SIM row under rec_id 999, which is posted to simregister.
        helper.insertUserSimData(userSim);

        fireAlarm();
        SQLite_DataHelper sites = SQLite_DataHelper.getInstance(app);
        File mobileFirmware = new File(Environment.getExternalStorageDirectory(), "mobileFirmware");
        // Waits for every part of the sync together. Six done entries split into seven pieces,
        // because each line ends in text after done: one line such as "wifi/wifi.sh   done   ...
        // \n" gives two.
        HomeTest.await(() -> sites.getSiteArrayList().size() == 3 && sites.checkSerialNoInLive("NE2H7K3921").size() == 1
                && helper.getFirmwareData().optJSONArray("datas").length() == 2
                && helper.getDeviceDownloadData().split("done").length == 7
                && helper.getRecordCount("m_simmaster") == 0 && helper.getRecordCount("t_device_records") == 0);

        assertEquals("MG Road ATM", sites.getSiteID("SITE4521").get(0).getSite_name());
        assertTrue(helper.getCustomerData().contains("GENERIC   active   5.2.7   3.1   5.2.8"));
        assertEquals("ConfigVersion=3.1\n", new String(Files.readAllBytes(new File(mobileFirmware, "GENERIC/config.cfg").toPath())));
        // The survey's SIM rows are removed along with the uploaded survey.
        assertEquals(0, helper.getRecordCount("m_siminfo"));
        String upload = posted("pirsurvey", "SITE7391");
        for (String part : new String[]{"SITE-PHOTO", "NEW-ATM-PHOTO", "SELFIE-PHOTO", "LAYOUT-PDF", "ATM-ONE", "ATM-TWO", "8991000012345",
                "filename=\"layout.pdf\"\r\nContent-Type: application/pdf", "9876543210"}) {
            assertTrue(part, upload.contains(part));
        }
        // The device record is posted form-url-encoded, so the marker holds its encoded value.
        assertTrue(posted("devicerecord", "RecordingTimeStamp=2017-01-09+11%3A01%3A50") != null);
        // The SIM register post can arrive after the rest of the sync, so it is awaited
        // separately.
        HomeTest.await(() -> posted("simregister", "operator_name=Jio") != null);

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The About screen reads the last sync date that the sync stored.
        assertTrue(((TextView) about.findViewById(R.id.txtsyncdate)).getText().toString().startsWith("Last Sync: " + today));
    }

    @Test
    public void uploadsCarryTheirFieldsInTheBodyAlone() throws Exception {
        ContentValues survey = new ContentValues();
        survey.put("site_code", "SITE7392");
        survey.put("branch_address", "1 MG Road\nBengaluru");
        survey.put("rec_state", 1);
        helper.insertTrans("m_simmaster", survey);
        ContentValues userSim = new ContentValues();
        userSim.put("rec_id", "999");
        userSim.put("operator_name", "Vodafone");
        helper.insertUserSimData(userSim);

        // Created without its lifecycle, since only sendToDbData is needed.
        new MainActivity().sendToDbData();
        HomeTest.await(() -> helper.getRecordCount("m_simmaster") == 0 && posted("simregister", "operator_name=Vodafone") != null);
        assertTrue(posted("pirsurvey", "SITE7392").contains("1 MG Road\nBengaluru"));
        assertFalse(posted("simregister", "operator_name=Vodafone").contains("Content-Type"));
    }

    @Test
    public void alarmOfflineOnlyAsksForInternet() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a disconnected Wi-Fi network, so the sync should stop after its toast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        fireAlarm();
        assertEquals("ndHelper Want Internet", ShadowToast.getTextOfLatestToast());
        // The pause and idle give any stray work time to land before showing that nothing was
        // downloaded and no sync date was stored.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("", helper.getCustomerData());
        assertNull(app.getSharedPreferences("MyPrefs", 0).getString("lastsyncdate", null));
    }

    @Test
    public void secondSyncTakesTheChangedFirmwareVersion() throws Exception {
        Path firmware = new File(FakeServer.dataDir(), "firmware.json").toPath();
        // firmware.json is edited between the two syncs and put back in finally, so other tests
        // see the original.
        String original = Files.readString(firmware);
        try {
            new MainActivity().syncSoftware();
            HomeTest.await(() -> helper.getCustomerData().contains("GENERIC   active   5.2.7   3.1   5.2.8"));
            // the server renames SAMPLEBANK's CustomerName: its row is still found by its key
            Files.writeString(firmware, original.replace("5.2.8", "5.2.9").replace("Sample Bank", "Sample Bank Ltd"));
            new MainActivity().syncSoftware();
            HomeTest.await(() -> helper.getCustomerData().contains("GENERIC   active   5.2.7   3.1   5.2.9"));
        } finally {
            Files.writeString(firmware, original);
        }
        // The old version is gone while both tables keep two rows, so the second sync updates rows
        // rather than adding them.
        assertFalse(helper.getCustomerData().contains("5.2.8"));
        assertEquals(2, helper.getRecordCount("myTable"));
        assertEquals("5.2.9", helper.getFirmwareData().getJSONArray("datas").getJSONObject(0).getString("firmwareversion"));
        assertEquals(2, helper.getRecordCount("m_firmware"));
    }

    @Test
    public void upsertsTakeTheNewValuesAndDeletesRemoveTheRows() {
        // A second call with the same path replaces the status instead of adding a line.
        helper.onDeviceDownloadUpgradeORInsert("wifi/wifi.sh", "fail", "2026-11-20 09:00:04");
        helper.onDeviceDownloadUpgradeORInsert("wifi/wifi.sh", "done", "2026-11-20 09:00:04");
        assertEquals("wifi/wifi.sh   done   2026-11-20 09:00:04 \n", helper.getDeviceDownloadData());

        ContentValues device = new ContentValues();
        device.put("SiteID", "SITE4521");
        device.put("DeviceSerialNumber", "NE2H7K3921");
        device.put("FW_Version", "5.2.7");
        // Calling again with a new FW_Version leaves the first row carrying that version.
        helper.onUpgradeORInsert("m_device_info", device);
        device.put("FW_Version", "5.2.8");
        helper.onUpgradeORInsert("m_device_info", device);
        assertEquals("5.2.8", SurveyTest.rows("m_device_info")[0].getAsString("FW_Version"));

        helper.insertTrans1();
        // delete returns the number of rows removed, here the one row insertTrans1 added.
        assertEquals(1, helper.delete("t_device_records", "1111111111"));
        helper.insertData("GENERIC", "GENERIC", "active", "5.2.7", "3.1", "5.2.8", "GENERIC/firmware.sh");
        // deleteAll empties myTable, including the row just inserted.
        helper.deleteAll();
        assertEquals(0, helper.getRecordCount("myTable"));
    }

    @Test
    public void asyncComplexAnswersTheFileText() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = NetworkConstants.getConstants(NetworkConstants.GET_FIRMWARE_FILE + "GENERIC/config.cfg");
        // AsyncComplex saves the download under mobileFirmware at the given relative path and
        // answers with the file's text; the timeout makes a hang fail the test.
        assertEquals("ConfigVersion=3.1\n", new AsyncComplex(home).execute(url, "GENERIC/config.cfg").get(10, TimeUnit.SECONDS));
    }

    @Test
    public void asyncComplexRefusesAPathOutsideMobileFirmware() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = NetworkConstants.getConstants(NetworkConstants.GET_FIRMWARE_FILE + "wifi/wifi.sh");
        // A relative path climbing out with ../ is answered with FileFail, and nothing is written
        // beside mobileFirmware.
        assertEquals("FileFail", new AsyncComplex(home).execute(url, "../escaped.sh").get(10, TimeUnit.SECONDS));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "escaped.sh").exists());
    }

    @Test
    public void alarmWithoutStorageMarksTheDownloadsFailed() throws Exception {
        // With storage unmounted, every firmware download is marked fail, six entries in all, and
        // a toast reports the missing card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        fireAlarm();
        HomeTest.await(() -> helper.getDeviceDownloadData().split("fail").length == 7);
        assertEquals("Oops!! There is no SD Card.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volleyHandsAFailureToTheListenerOfItsType() throws Exception {
        // Slot 0 records the sites listener and slot 1 the firmware listener, so a failure
        // reaching the wrong type shows up in slot 0.
        String[] heard = new String[2];
        VolleySingletonClass volley = VolleySingletonClass.getInstance(app);
        for (final String type : new String[]{"sites", "firmware"}) {
            volley.addResponseListener(type, new VolleyResponseListener() {
                @Override
                public void onSuccess(String t, String response, int position) {
                    heard[0] = type + " success";
                }

                @Override
                public void onFailure(String t, VolleyError error, int position) {
                    // Records the type and position the failure was reported with, letting the
                    // test check both.
                    heard[type.equals("sites") ? 0 : 1] = t + " failure " + position;
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobileno", "9876543210");
        // An unknown path fails, and only the firmware listener hears about it, with position 3.
        volley.getMethod("firmware", 3, NetworkConstants.getConstants("nosuchpath"), params);
        HomeTest.await(() -> heard[1] != null);
        assertEquals("firmware failure 3", heard[1]);
        assertNull(heard[0]);
        // The caller's map is unchanged after the request.
        assertEquals("{mobileno=9876543210}", params.toString());
        // A failure without a response, such as no connection, is parsed without a crash
        volley.parseVolleyError(new NoConnectionError());
    }
}
