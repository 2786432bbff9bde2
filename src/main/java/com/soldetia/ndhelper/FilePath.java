/*
 * Turns a Uri into a filesystem path string with one static lookup that never throws: any query
 * failure is logged and null is returned instead.
 */
package com.soldetia.ndhelper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked document.
 */
public class FilePath {

    /**
     * A file URI gives its path; a content URI the path in its _data column. Returns null when
     * the provider gives no path.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources accepts a null cursor, and the cursor is closed on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; a provider without the column makes
                // getColumnIndexOrThrow throw, which ends in null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
