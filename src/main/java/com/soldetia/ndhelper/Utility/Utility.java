/*
 * Small shared helpers: folder names for captured images, a capture time stamp, a display date,
 * and bitmap decoding. The time stamp lives in static fields behind a class-wide lock.
 */
package com.soldetia.ndhelper.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

    // Captures are written under Constants' folder names and read back under these, so both
    // classes must name the same folders.
    public static String TempImageFolder = Constants.TempImageFolder;
    public static String SavedImageFolder = Constants.SavedImageFolder;

    private static String cameraTime;
    private static long cameraTimeMillis;

    /**
     * Time stamp for a capture's file name. A capture asks for it twice (once for the file handed
     * to the camera, once for the name the result is matched by), so a value is kept for a second
     * and both calls get the same text.
     */
    public static synchronized String getCameraTime() {
        long now = System.currentTimeMillis();
        // A new stamp is made on the first call or once more than 1000 ms have passed. For
        // example, calls at t and t+800 ms share one stamp, and a call at t+1200 ms gets a new
        // one.
        if (cameraTime == null || now - cameraTimeMillis > 1000) {
            cameraTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(now));
            cameraTimeMillis = now;
        }
        return cameraTime;
    }

    public static String getUserDisplayDateTime() {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date());
    }

    /**
     * Decodes the image behind a file or content URI; null when it is not an image.
     */
    public static Bitmap decodeBitmapUri(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Try-with-resources closes the stream whether decoding succeeds or fails; a URI that
            // cannot be opened throws from openInputStream.
            return BitmapFactory.decodeStream(in);
        }
    }
}
