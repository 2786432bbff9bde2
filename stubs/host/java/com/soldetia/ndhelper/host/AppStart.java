// The app's start under Robolectric as its host (README: mvn -B test -Pstart): starts the
// server and device stand-ins, launches the launcher activity, follows the screens it starts,
// prints the texts of the screen it reaches and saves a PNG of it to target/start-screen.png.
// -Dstart.steps="step;step;..." then acts on the screens as a user would (README lists the steps).
package com.soldetia.ndhelper.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartGeocoder.class)
public class AppStart {
    private Activity activity;
    // The screens below the current one, and the intent that started each screen
    private final Deque<Activity> back = new ArrayDeque<>();
    private final Map<Activity, Intent> starts = new HashMap<>();
    // The latest request to another app (camera, file chooser) that no step has answered yet
    private Intent asked;
    // The SIM that a sim: step put in, given again after each step so that new listeners get its signal
    private ShadowTelephonyManager sim;

    @Test
    public void start() throws Exception {
        FakeServer.start();
        FakeDevice.start();
        // The phone's external storage is mounted, as on a device
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("[start] step " + step);
            // What was shown before the step, so that what the step shows at once is printed
            Dialog lastDialog = ShadowDialog.getLatestDialog();
            int toasts = ShadowToast.shownToastCount();
            String[] parts = step.split(":", 2);
            if (parts[0].equals("text")) {
                String[] field = parts[1].split("=", 2);
                ((TextView) view(field[0])).setText(field[1]);
            } else if (parts[0].equals("tap")) {
                // performClick runs the click listener directly, without the touch events a finger
                // sends, so touch listeners never see this tap.
                view(parts[1]).performClick();
            } else if (parts[0].equals("wait")) {
                ShadowLooper.idleMainLooper(Long.parseLong(parts[1]), TimeUnit.SECONDS);
            } else if (parts[0].equals("approve")) {
                approve(parts[1]);
            } else if (parts[0].equals("allow")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            } else if (parts[0].equals("sim")) {
                sim = putSim(activity, parts[1]);
            } else if (parts[0].equals("alarm")) {
                // Fires the alarm that the home screen set; it stays scheduled
                AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
                shadowOf(alarms).peekNextScheduledAlarm().operation.send();
            } else if (parts[0].equals("gps")) {
                String[] at = parts[1].split(",", 3);
                StartGeocoder.address = at.length > 2 ? at[2] : null;
                LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(at[0]));
                fix.setLongitude(Double.parseDouble(at[1]));
                fix.setTime(System.currentTimeMillis());
                shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            } else if (parts[0].equals("photo")) {
                photo(parts.length > 1 && parts[1].equals("plain"));
            } else if (parts[0].equals("file")) {
                File file = new File(Environment.getExternalStorageDirectory(), "Download/" + parts[1]);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), ("Site layout " + parts[1] + "\n").getBytes(StandardCharsets.UTF_8));
                answer(new Intent().setData(Uri.fromFile(file)));
            } else if (parts[0].equals("time")) {
                String[] time = parts[1].split(":");
                TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
                picker.updateTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            if (sim != null) {
                sim.setSignalStrength(SignalStrengthBuilder.newBuilder().build());
            }
            settle(lastDialog, toasts);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("[start] texts on " + activity.getClass().getSimpleName() + ":");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: target/start-screen.png");
    }

    // Opens the screen the intent names, and the screens that one starts in turn
    private void open(Intent intent) throws Exception {
        // A phone follows any number of screens started one after another; this loop stops after
        // five, leaving any further started screen unopened.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            // Any intent without a component is taken as a request to another app, though on a
            // phone an intent like that may also resolve to one of this app's own screens.
            if (intent.getComponent() == null) {
                System.out.println("[start] asks another app: " + intent.getAction());
                asked = intent;
                return;
            }
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (activity != null) {
                back.push(activity);
            }
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            starts.put(activity, intent);
            ShadowLooper.idleMainLooper();
            System.out.println("[start] screen: " + screen.getSimpleName());
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    // Lets background work (SSH, HTTP, downloads) finish for a few seconds, following new screens
    // and printing each toast as it shows
    private void settle(Dialog lastDialog, int toasts) throws Exception {
        long end = System.nanoTime() + Duration.ofSeconds(4).toNanos();
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // For 50 ms, runs what background work posts to the main thread as soon as it arrives,
            // as a phone's main thread does
            for (long tick = System.nanoTime() + 50_000_000; System.nanoTime() < tick; ) {
                ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(Math.max(1, (tick - System.nanoTime()) / 1_000_000));
                ShadowLooper.idleMainLooper();
                if (ShadowToast.shownToastCount() > toasts) {
                    toasts = ShadowToast.shownToastCount();
                    System.out.println("[start]   toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Intent started = next != null ? next : shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                open(started);
            } else if (activity.isFinishing() && !back.isEmpty()) {
                // Back to the screen below, with the result of the finished one
                Activity finished = activity;
                activity = back.pop();
                shadowOf(activity).receiveResult(starts.get(finished), shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
                System.out.println("[start] back to: " + activity.getClass().getSimpleName());
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    // Answers the pending camera request as the camera app: a JPEG at the requested place, a solid
    // background with one solid shape, or the background alone when plain
    private void photo(boolean plain) throws Exception {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(255, 200, 0));
        if (!plain) {
            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
            canvas.drawOval(200, 100, 440, 380, paint);
        }
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(null);
    }

    // Hands the answer to the pending request back to the screen that asked
    private void answer(Intent result) {
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, result);
        asked = null;
    }

    // Puts a 4G SIM of that operator with a good signal (-70 dBm) in the phone
    public static ShadowTelephonyManager putSim(Context context, String operator) {
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setNetworkOperatorName(operator);
        sim.setSimOperatorName(operator);
        sim.setSimSerialNumber("8991000000000000001");
        sim.setSubscriberId("404450000000001");
        sim.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        sim.setCellLocation(new GsmCellLocation());
        sim.setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder()
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-70).build()).build()));
        return sim;
    }

    private View view(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    // The server's admin approves the user with this mobile number
    private static void approve(String mobileno) throws Exception {
        File users = new File(FakeServer.dataDir(), "users.txt");
        List<String> lines = Files.readAllLines(users.toPath()).stream()
                .map(line -> line.split(",")[1].equals(mobileno) ? line.substring(0, line.lastIndexOf(',')) + ",approved" : line)
                .collect(Collectors.toList());
        Files.write(users.toPath(), lines);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("[start]   " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
