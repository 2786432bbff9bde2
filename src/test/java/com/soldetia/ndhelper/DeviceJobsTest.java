/*
 * Drives CommandActivity and ResultActivity under Robolectric against one FakeDevice for the whole
 * class. It covers command output, refused commands, finding the password, install and its record,
 * failure paths and the site ID script. The work runs on AsyncTask threads, so each test starts an
 * activity, then polls with await while draining the main looper until the screen shows the
 * result.
 */
package com.soldetia.ndhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.soldetia.ndhelper.Utility.SessionManager;
import com.soldetia.ndhelper.host.FakeDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** CommandActivity and ResultActivity against the device stand-in (FakeDevice). */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * The two device passwords. The last test shows FakeDevice accepts P2 and refuses P1.
     */
    private static final String P1 = "<DEVICE_PASSWORD_1>";
    private static final String P2 = "<DEVICE_PASSWORD_2>";

    @BeforeClass
    public static void startDevice() throws IOException {
        // Started once and not stopped here, so every test shares the same FakeDevice and its file
        // tree.
        FakeDevice.start();
    }

    // AsyncTask works on a real thread and posts its result to the paused main looper
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 20 ms, about 20 seconds. Each round runs the posted main-thread
        // tasks before checking again.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String dialogText() {
        // Fails unless the latest dialog is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static CommandActivity commandScreen(String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommandActivity.class)
                .putExtra("finalPassword", password);
        return Robolectric.buildActivity(CommandActivity.class, intent).setup().get();
    }

    private static TextView type(CommandActivity activity, String command) {
        ((EditText) activity.findViewById(R.id.editText)).setText(command);
        activity.findViewById(R.id.btnSubmit).performClick();
        // Returns the output view right away; the command runs in the background, so callers must
        // await text in it.
        return activity.findViewById(R.id.tvoutput);
    }

    /**
     * Writes a small firmware script and config under mobileFirmware on external storage. It then
     * starts ResultActivity with the extras the home screen sends for an upgrade, so an install
     * works without a sync.
     */
    private static ResultActivity install(String password, String command) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "mobileFirmware");
        dir.mkdirs();
        File firmware = new File(dir, "upgrade.sh");
        File config = new File(dir, "site.cfg");
        try (FileWriter out = new FileWriter(firmware)) {
            out.write("echo upgraded\n");
        }
        try (FileWriter out = new FileWriter(config)) {
            out.write("interval=5\n");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("install_status", "UPGRADE").putExtra("command", command)
                .putExtra("firmwaredownloadpath", firmware.getPath()).putExtra("configdownloadpath", config.getPath())
                .putExtra("finalPassword", password).putExtra("customername", "GENERIC")
                .putExtra("configver", "3.1").putExtra("custstate", "active");
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void commandShowsItsWholeOutput() throws Exception {
        TextView output = type(commandScreen(P2), "echo ok from the device");
        // Waiting for any text is enough, because the exact-match assert fails if only part of the
        // output has arrived.
        await(() -> output.length() > 0);
        assertEquals("ok from the device\n", output.getText().toString());
    }

    @Test
    public void emptyAndRmCommandsAreRefused() {
        CommandActivity activity = commandScreen(P2);
        // Both the empty command and the rm command get the same refusal. Each dialog is dismissed
        // so the next round reads a fresh one.
        for (String command : new String[]{"", "rm -rf x"}) {
            type(activity, command);
            assertEquals("Please enter the Command", dialogText());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void withoutPasswordTheSecondOneIsFound() throws Exception {
        CommandActivity activity = commandScreen("");
        // With an empty password the activity tries passwords itself; the test waits until it
        // settles on P2, then runs a command with it.
        await(() -> P2.equals(activity.finalPassword));
        TextView output = type(activity, "echo found");
        await(() -> output.length() > 0);
        assertEquals("found\n", output.getText().toString());
    }

    @Test
    public void upgradeCopiesRunsAndRecordsTheDevice() throws Exception {
        File firmware = new File(FakeDevice.root(), "tmp/upgrade.sh");
        File config = new File(FakeDevice.root(), "tmp/site.cfg");
        // Deleted first, so the isFile check passes only if this install copied both files to the
        // device's tmp folder.
        firmware.delete();
        config.delete();
        ResultActivity activity = install(P2, "sh /tmp/upgrade.sh");
        TableLayout table = activity.findViewById(R.id.parentName);
        await(() -> table.getChildCount() > 0);
        assertTrue(firmware.isFile() && config.isFile());
        assertEquals("Device Upgrade Successfully Done:upgraded\n",
                ((TextView) activity.findViewById(R.id.tvSuccess)).getText().toString());
        // The pending database record's DataSentTime must match the pair in the table's last row.
        assertEquals("2026-12-01 10:15:00", new myDbAdapter(activity).getPendingData().getAsString("DataSentTime"));
        TableRow last = (TableRow) table.getChildAt(table.getChildCount() - 1);
        assertEquals("DataSentTime", ((TextView) last.getChildAt(0)).getText().toString());
        assertEquals("2026-12-01 10:15:00", ((TextView) last.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBack).getVisibility());
    }

    @Test
    public void failedUpgradeShowsTheBackButton() throws Exception {
        // The command false exits with failure, so nothing follows the colon in the status text.
        ResultActivity activity = install(P2, "false");
        View back = activity.findViewById(R.id.btnBack);
        await(() -> back.getVisibility() == View.VISIBLE);
        assertEquals("Device Upgrade Failed :", ((TextView) activity.findViewById(R.id.tvSuccess)).getText().toString());
    }

    @Test
    public void refusedLoginShowsTheErrorAndBack() throws Exception {
        ResultActivity activity = install(P1, "sh /tmp/upgrade.sh");
        TextView status = activity.findViewById(R.id.tvSuccess);
        // The status view becomes visible once the refused login has been handled, which makes it
        // the signal to read the dialog.
        await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("Login Failed.Please Connect NisaEYE Device", dialogText());
        // a login refused when the device info is read after an install offers the way back
        activity.onTaskComplete("DEVICEINFO LoginFail " + P2);
        assertEquals("Upgrade Failed", dialogText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBack).getVisibility());
    }

    @Test
    public void genericCustomerGetsTheSiteIdScriptRun() throws Exception {
        // Mounted storage plus a session holding GENERIC and P2 are the conditions this test sets
        // up for the site ID script.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setCustomerName("GENERIC");
        session.setDevicePassword(P2);
        File script = new File(FakeDevice.root(), "tmp/siteidset.sh");
        script.delete();
        TableLayout table = install(P2, "sh /tmp/upgrade.sh").findViewById(R.id.parentName);
        await(() -> table.getChildCount() > 0);
        assertTrue(ShadowToast.shownToastCount() > 0);
        File sent = new File(Environment.getExternalStorageDirectory(), "mobileFirmware/siteidset.sh");
        // The script saved under mobileFirmware on the phone must have the same text as the one
        // FakeDevice received in tmp.
        assertEquals(new String(Files.readAllBytes(sent.toPath())), new String(Files.readAllBytes(script.toPath())));
    }

    @Test
    public void siteIdRemoteCommandAnswersSuccessOrLoginFail() throws Exception {
        // Called directly on port 22; the answer's first word tells success from a refused login,
        // and a refusal names the rejected password.
        assertEquals("success NoData", ResultActivity.executeSiteIdRemoteCommand("root", P2, Utils.device_host, 22));
        assertEquals("LoginFail " + P1, ResultActivity.executeSiteIdRemoteCommand("root", P1, Utils.device_host, 22));
    }
}
