/*
 * Downloads a file over HTTP on a background thread into a folder under the mobileFirmware
 * directory in external storage, then hands the result to the creating Context on the UI thread.
 * doInBackground takes the URL and a relative destination path. downloadHttpRequest writes the
 * body to that path and also collects it as text. onPostExecute passes that text, or a string
 * ending in "FileFail" after an I/O error, to FileTaskCompleted, and isInsideFolder keeps the
 * resolved destination inside mobileFirmware.
 */
package com.soldetia.ndhelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncComplex extends AsyncTask<String, String, String> {
    private FileTaskCompleted mCallback;
    private Context mContext;

    public void onPreExecute() {
    }

    // Shows the message that doInBackground published, on the UI thread, through the running
    // application: the sync's MainActivity, made with new, has no context of its own
    protected void onProgressUpdate(String... urls) {
        Toast.makeText(MainActivity.appContext(), urls[0], Toast.LENGTH_SHORT).show();
    }

    public AsyncComplex(Context context) {
        this.mContext = context;
        // The context must implement FileTaskCompleted; otherwise this cast throws
        // ClassCastException when the task is constructed.
        this.mCallback = (FileTaskCompleted) context;
    }

    protected String doInBackground(String... params) {
        System.out.println("doInBackground URL :" + params[0]);
        System.out.println("doInBackground PATH :" + params[1]);
        // params[0] is the URL and params[1] is the destination path relative to mobileFirmware;
        // both must be present.
        return downloadHttpRequest(params[0], params[1]);
    }

    protected void onPostExecute(String response) {
        // Runs on the UI thread with either the downloaded text or the failure string.
        this.mCallback.onFileTaskCompleted(response);
    }

    @SuppressLint("LongLogTag")
    private String downloadHttpRequest(String url, String dwnfile) {
        String downloadFileName;
        String path;
        File apkStorage;
        HttpURLConnection connection;
        InputStream is;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // The last "/" segment is the file name and the rest is the folder, so "fw/a/x.bin"
            // gives "x.bin" and "fw/a/".
            String[] fileName = dwnfile.split("/");
            downloadFileName = fileName[fileName.length - 1];
            path = dwnfile.replace(downloadFileName, "");
            System.out.println("URL [" + url + "]");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // A non-200 status is only logged and work continues; for error codes getInputStream
            // below throws, which ends in the FileFail result.
            if (connection.getResponseCode() != 200) {
                Log.e("Download HTTPRequest Task", "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
            }
            CheckForSDCard isSDCardPresent = new CheckForSDCard();
            File sdFolder = null;
            if (isSDCardPresent.isSDCardPresent()) {
                sdFolder = new File(Environment.getExternalStorageDirectory() + "/mobileFirmware/" + path);
                apkStorage = sdFolder;
            } else {
                // The message reaches a toast through onProgressUpdate, and the thrown IOException
                // then produces the FileFail result.
                publishProgress("Oops!! There is no SD Card.");
                apkStorage = null;
                connection.disconnect();
                throw new IOException("No SD Card");
            }
            // Rejects a destination such as "../x.bin" whose canonical path leaves mobileFirmware,
            // before any folder or file is created.
            if (apkStorage != null && !isInsideFolder(new File(Environment.getExternalStorageDirectory(), "mobileFirmware"), new File(apkStorage, downloadFileName))) {
                connection.disconnect();
                throw new IOException("Download path outside firmware folder: " + dwnfile);
            }
            if (!sdFolder.exists()) {
                sdFolder.mkdirs();
                Log.e("Download HTTPRequest Task", "Main Directory Created.");
            }
            Log.e("Download HTTPRequest Task", "downloadFileName :" + downloadFileName);
            System.out.println("DownloadFileName :" + downloadFileName);
            System.out.println("apkStorage :" + apkStorage);
            File outputFile = new File(apkStorage, downloadFileName);
            Log.e("Download HTTPRequest Task", "Outputfile :" + outputFile);
            if (!outputFile.exists()) {
                outputFile.createNewFile();
                Log.e("Download HTTPRequest Task", "File Created");
            }
            System.out.println("File Created*******************");
            // FileOutputStream truncates an existing file, so a repeated download overwrites it.
            FileOutputStream fos = new FileOutputStream(outputFile);
            is = connection.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int len1 = is.read(buffer);
                if (len1 == -1) {
                    break;
                }
                fos.write(buffer, 0, len1);
                // Each chunk is also decoded with the default charset and appended, so the
                // returned string is the whole body as text.
                String s = new String(buffer, 0, len1);
                stringBuffer.append(s);
            }
            fos.close();
            is.close();
            connection.disconnect();
            return stringBuffer.toString();
        } catch (IOException e) {
            System.out.println("File Error***************************");
            // Anything already read stays in front of "FileFail", so a failure partway through the
            // stream returns partial text ending in FileFail.
            stringBuffer.append("FileFail");
            return stringBuffer.toString();
        }
    }

    private static boolean isInsideFolder(File base, File file) throws IOException {
        // getCanonicalPath resolves ".." and links first, and the trailing separator stops a
        // sibling folder such as "mobileFirmware2" from passing the prefix match.
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }
}
