/*
 * Robolectric tests cover the site survey form (SimnetworkActivity): filling every field, taking
 * camera photos, picking a layout file and access times, then submitting, and checking the
 * m_simmaster row and the hand-off to the SIM scan. setUp fixes a GPS last-known location, runs
 * AsyncTasks inline, resets the site database singleton and seeds three sites that both the site
 * picker and AutoCompleteAdapter search. The private helpers stand in for the user and for the
 * other apps: they type into fields, write a JPEG where the camera intent asks, create a file in
 * Download for the layout chooser and confirm the time picker. rows, dialogMessage and
 * freshSiteDatabase are package-level so that SimScanTest and SyncTest reuse them.
 */
package com.soldetia.ndhelper;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldetia.ndhelper.Database_SQLite.SQLite_DataHelper;
import com.soldetia.ndhelper.ModelClass.SiteModel;
import com.soldetia.ndhelper.Utility.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Only location is granted here, because the survey form reads position but not phone
        // state.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a last-known fix, and its latitude shows up as the
        // saved 12.97.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // These statics outlive a test, so they are zeroed to make sure the saved position comes
        // from the fix above and not from an earlier test.
        Constants.latitude_current = 0.0;
        Constants.longitude_current = 0.0;
        // the face check's task runs at once; its answer still comes through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Must run before getInstance, so the singleton opens this test's application database
        // rather than one already closed.
        freshSiteDatabase();
        ArrayList<SiteModel> sites = new ArrayList<>();
        sites.add(site("SITE01", "Main Branch ATM", "12 Park Street", "Acme Bank"));
        sites.add(site("SITE02", "Mall ATM", "4 Ring Road", "Acme Bank"));
        sites.add(site("CD0003", "City Centre", "9 Hill Road", "Beta Bank"));
        // Two codes start with SITE and one with CD, which the prefix searches below count on.
        SQLite_DataHelper.getInstance(app).setSiteArrayListData(sites);
    }

    @Test
    public void wholeSurveySavesRowAndOpensSimScan() throws Exception {
        SimnetworkActivity a = fillSurvey();
        a.findViewById(R.id.btnSubmit).performClick();

        ContentValues[] rows = rows("m_simmaster");
        assertEquals(1, rows.length);
        ContentValues row = rows[0];
        // Every captured photo is saved under ndHelper in external storage.
        String saved = Environment.getExternalStorageDirectory() + "/ndHelper/";
        assertEquals("SITE01", row.getAsString("site_code"));
        assertEquals("Main Branch ATM", row.getAsString("site_name"));
        assertEquals("12 Park Street", row.getAsString("site_address"));
        assertEquals("Acme Bank", row.getAsString("customer_name"));
        assertEquals("2", row.getAsString("noof_atm"));
        assertEquals("ATM001", row.getAsString("atm1"));
        assertEquals("ATM002", row.getAsString("atm2"));
        // The ATM photo paths are stored as the list's text form: bracketed, separated by a comma
        // and a space, in ATM order.
        assertEquals("[" + saved + "ATM_Image_1.jpg, " + saved + "ATM_Image_2.jpg]", row.getAsString("imageArrayList"));
        assertTrue(new File(saved, "ATM_Image_2.jpg").isFile());
        assertEquals(saved + "New_ATM_Img.jpg", row.getAsString("new_atm_photo"));
        // The selfie and site photo names only have a fixed prefix, so only the start of each path
        // is checked.
        assertTrue(row.getAsString("face_photo").startsWith(saved + "User_ATM_"));
        assertTrue(row.getAsString("image_path").startsWith(saved + "SitePhoto_"));
        assertTrue(new File(row.getAsString("image_path")).isFile());
        // file_path is where pickLayout created the file in Download.
        assertTrue(row.getAsString("file_path").endsWith("/Download/layout.pdf"));
        // The times picked as 9:30 and 18:00 are stored in 12-hour form.
        assertEquals("9:30 AM", row.getAsString("site_accessfrom"));
        assertEquals("6:00 PM", row.getAsString("site_accessto"));
        assertEquals("NO", row.getAsString("conduits_available"));
        assertEquals("12.97", row.getAsString("latitude"));

        // After a successful submit the next started activity is the SIM scan, carrying the new
        // row's ID as rec_id, and the form finishes itself.
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(SiminfoActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(row.getAsString("ID"), scan.getStringExtra("rec_id"));
        assertEquals("SITE01", scan.getStringExtra("site_code"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void flatSelfieIsRefused() throws Exception {
        SimnetworkActivity a = Robolectric.buildActivity(SimnetworkActivity.class).setup().get();
        // A flat capture is plain orange with no oval, and the face check refuses it with a toast.
        capture(a, R.id.captureFaceBtn, true);
        assertEquals("Invalid selfie image.Please capture your selfie with ATM", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The checks run in a fixed order, and each step below fixes the field that failed before the
     * next submit, so every message shows the next rule in line.
     */
    @Test
    public void firstFailingRuleStopsSubmit() throws Exception {
        // a fresh form with a battery count gets as far as the conduit question
        SimnetworkActivity fresh = Robolectric.buildActivity(SimnetworkActivity.class).setup().get();
        type(fresh, R.id.ir_input_noofbattery, "10");
        fresh.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select option for Conduits Required", ShadowToast.getTextOfLatestToast());

        SimnetworkActivity a = fillSurvey();
        // 51 is just above the allowed 1-50 range.
        type(a, R.id.ir_input_noofbattery, "51");
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter Battery value 1-50", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ir_input_noofbattery, "10");

        // A repeated ATM ID is reported in a Snackbar, which only appears after the main looper
        // idles.
        type(a, R.id.ir_input_atm2, "ATM001");
        a.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = a.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("ATM ID must be unique", snackbar.getText().toString());
        type(a, R.id.ir_input_atm2, "ATM002");

        // 6 MiB is over the 5MB limit, so the file is refused when picked, and Submit then asks
        // for a layout.
        pickLayout(a, "big.pdf", 6 * 1024 * 1024);
        assertEquals("Upload Fail!...Size is large,Maximum upload size 5MB", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please upload site layout", dialogMessage());
        pickLayout(a, "layout.pdf", 2048);

        // With Other as the backroom condition, Submit asks for a backroom text the form lacks.
        type(a, R.id.ir_input_bkroomcondition, "Other");
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter Backroom Availability", dialogMessage());
        // None of the refused submits so far has written a row.
        assertEquals(0, rows("m_simmaster").length);
        type(a, R.id.ir_input_bkroomcondition, "OK");

        // The picker answers AB1, which the site code check rejects with an error on the field
        // rather than a toast or dialog.
        a.findViewById(R.id.ir_input_sitecode).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SiteID", "AB1"));
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals(a.getString(R.string.err_msg_site_code),
                ((EditText) a.findViewById(R.id.ir_input_sitecode)).getError().toString());

        assertEquals(0, rows("m_simmaster").length);
    }

    /**
     * An unfinished m_simmaster row makes the survey screen go straight to the SIM scan when it
     * opens, passing that row's id and site code.
     */
    @Test
    public void pendingSurveyReopensSimScan() {
        ContentValues pending = new ContentValues();
        pending.put("site_code", "SITE02");
        long recId = new myDbAdapter(app).insertTrans("m_simmaster", pending);

        SimnetworkActivity a = Robolectric.buildActivity(SimnetworkActivity.class).setup().get();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(SiminfoActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(String.valueOf(recId), scan.getStringExtra("rec_id"));
        assertEquals("SITE02", scan.getStringExtra("site_code"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void siteSuggestionsStartWithTypedText() throws Exception {
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(app, SQLite_DataHelper.getInstance(app).getSiteArrayList());
        // The filter works off the main thread, so HomeTest.await polls until the count settles.
        adapter.getFilter().filter("SITE");
        HomeTest.await(() -> adapter.getCount() == 2);
        assertEquals("SITE01", adapter.getFilter().convertResultToString(adapter.getItem(0)));
        assertEquals("SITE02", adapter.getFilter().convertResultToString(adapter.getItem(1)));
        // Lowercase cd finds CD0003, so the prefix match ignores case.
        adapter.getFilter().filter("cd");
        HomeTest.await(() -> adapter.getCount() == 1);
        assertEquals("CD0003", adapter.getFilter().convertResultToString(adapter.getItem(0)));
    }

    /** The form filled as a surveyor does, up to the Submit button. */
    private SimnetworkActivity fillSurvey() throws Exception {
        SimnetworkActivity a = Robolectric.buildActivity(SimnetworkActivity.class).setup().get();

        // site code from the picker, which narrows its list as the user types
        a.findViewById(R.id.ir_input_sitecode).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        AutoCompleteActivity picker = Robolectric.buildActivity(AutoCompleteActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.site_recyclerView);
        // All three seeded sites are listed before typing, and site0 narrows them to the two SITE
        // codes regardless of case.
        assertEquals(3, list.getAdapter().getItemCount());
        type(picker, R.id.search_et, "site0");
        assertEquals(2, list.getAdapter().getItemCount());
        // The RecyclerView creates no child views until it is measured and laid out, and without
        // this getChildAt(0) is null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The first child is SITE01, in the order the sites were seeded.
        list.getChildAt(0).findViewById(R.id.siteID_tv).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the form by hand, since Robolectric does not pass
        // results between the two activities.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        type(a, R.id.ir_input_sitepincode, "560001", R.id.siteType_spinner, "OnSite",
                R.id.ir_input_branchname, "MG Road", R.id.ir_input_branchaddress, "1 MG Road",
                R.id.ir_input_irauthority, "Ravi", R.id.ir_input_irauthcontact, "9876543210",
                R.id.ir_input_bkkeyholder, "Kiran", R.id.ir_input_bkkeyholdercontactno, "9876543211",
                R.id.ir_input_cratime, "Safe Cash", R.id.ir_input_cracontactno, "9876543212",
                R.id.ir_input_craschedule, "Daily", R.id.ir_input_storagespace, "2 sq ft",
                R.id.ir_input_policeno, "100", R.id.ir_input_fireno, "101",
                R.id.ir_input_managername, "Asha", R.id.ir_input_managermobno, "9876543213",
                R.id.ir_input_manageremail, "asha@example.com", R.id.ir_input_noofbattery, "10",
                R.id.ir_input_typeofconnection, "Parallel", R.id.ir_input_signageavailabilty, "YES",
                R.id.ir_input_upsconnectivity, "YES", R.id.ir_ne_powerinput, "UPS O/p DB",
                R.id.ir_input_mainsconnectivity, "YES", R.id.ir_input_chequeboxconnectivity, "NO",
                R.id.ir_input_bkroomcondition, "OK", R.id.ir_input_falsecellingcond, "OK",
                R.id.ir_input_nisaeyeloc, "Lobby", R.id.ir_input_noofac, "1",
                R.id.ir_input_upsavailable, "OK", R.id.ir_input_cableavailable, "As per BOM",
                R.id.ir_input_poweravailability, "24H", R.id.ir_input_powersocketdrilling, "Power Socket OK");
        // The No radio button is what gets saved as NO in conduits_available.
        a.findViewById(R.id.Conduits_no_rb).performClick();

        // Each ATM ID is followed by the photo from its own camera button.
        type(a, R.id.ir_input_noofatm, "2");
        type(a, R.id.ir_input_atm1, "ATM001");
        capture(a, R.id.camera1, false);
        type(a, R.id.ir_input_atm2, "ATM002");
        capture(a, R.id.camera2, false);
        capture(a, R.id.captureFaceBtn, false);
        capture(a, R.id.captureAtmBtn, false);
        capture(a, R.id.take_photo, false);
        pickLayout(a, "layout.pdf", 2048);
        pickTime(a, R.id.ir_input_siteaccessfrom, 9, 30);
        pickTime(a, R.id.ir_input_siteaccessto, 18, 0);
        return a;
    }

    /**
     * Takes pairs of view id and text; an odd count throws on the missing text, and a view that is
     * not an EditText fails the cast.
     */
    private static void type(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Taps a camera button and answers as the camera app: a JPEG at the requested place. */
    private static void capture(Activity a, int buttonId, boolean flat) throws Exception {
        a.findViewById(buttonId).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written to the path the app put in EXTRA_OUTPUT, as a camera app would.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 640, 480);
        // The blue oval on the orange ground gives the non-flat image the detail the face check
        // accepts.
        if (!flat) {
            g.setColor(Color.BLUE);
            g.fillOval(200, 100, 240, 280);
        }
        g.dispose();
        // ImageIO.write returns false when no JPEG writer is found, so the assertion catches a
        // file that was never written.
        assertTrue(ImageIO.write(image, "jpg", photo));
        // The result data is null because the photo has already been written to the output path.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // Idling the main looper delivers the face check's answer, which comes back through that
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Upload Site Layout and picks a file of the given size from Download/. */
    private static void pickLayout(Activity a, String name, long size) throws Exception {
        // setLength gives the file its exact size without writing any content, so a 6 MiB test
        // file costs no writing time.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        a.findViewById(R.id.btnsitelayout).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // The chooser is answered with the file's Uri, as a file manager returns it.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void pickTime(Activity a, int fieldId, int hour, int minute) {
        a.findViewById(fieldId).performClick();
        // The time field opens a TimePickerDialog, which is the latest dialog; setting the time
        // and pressing OK fills the field.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads the message of the latest dialog; with no dialog shown, the lookup throws a
     * NullPointerException.
     */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Opens myDatabase directly, the file myDbAdapter writes, and returns every row and column; an
     * empty table gives a zero-length array. The table name is pasted into the SQL, so only fixed
     * names are passed in.
     */
    static ContentValues[] rows(String table) {
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("myDatabase", Context.MODE_PRIVATE, null);
             Cursor cursor = db.rawQuery("SELECT * FROM " + table, null)) {
            ContentValues[] rows = new ContentValues[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                rows[i] = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, rows[i]);
            }
            return rows;
        }
    }

    /**
     * Builds a site with only the four fields the picker and the saved survey use.
     */
    private static SiteModel site(String code, String name, String address, String customer) {
        SiteModel site = new SiteModel();
        site.setSiteCode(code);
        site.setSite_name(name);
        site.setSite_address(address);
        site.setCustomer_name(customer);
        return site;
    }

    /** The site database is a process-wide singleton: each test starts from its own application's files. */
    static void freshSiteDatabase() throws Exception {
        // The static sOMDataHelper is read by reflection, so a rename of that field breaks this
        // lookup.
        Field helper = SQLite_DataHelper.class.getDeclaredField("sOMDataHelper");
        helper.setAccessible(true);
        // The helper is closed and cleared so that the next getInstance builds a new one on the
        // current application.
        if (helper.get(null) != null) {
            ((SQLite_DataHelper) helper.get(null)).close();
            helper.set(null, null);
        }
    }
}
