/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.soldetia.ndhelper;

import android.os.Environment;

public class CheckForSDCard {

    // Whether the external storage is mounted
    public boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
