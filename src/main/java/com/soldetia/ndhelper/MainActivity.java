package com.soldetia.ndhelper;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements FileTaskCompleted {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HOME: written by the home issue
    }

    public static boolean canWriteOnExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // ---- SYNC: written by the sync issue ----

    public void syncSoftware() {
    }

    public void requestServer() {
    }

    public void DownloadFirmwareLinks() {
    }

    public void sendToDbData() {
    }

    @Override
    public void onFileTaskCompleted(String result) {
    }
}
