/*
 * Copies one script to the device over SSH, runs it with sh, and hands the output or a failure
 * word to the activity as a SiteIDInterface.
 */
package com.soldetia.ndhelper;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * execute(user, password, host, port, scpCommand, type, source, destination) copies the script to
 * destination on the device, runs it with sh and answers onSiteIDComplete with its output
 * (or "LoginFail" / "FileFail").
 */
public class AsyncShCommand extends AsyncTask<String, Void, String> {
    private Activity activity;

    public AsyncShCommand(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... args) {
        // The destination (args[7]) is both the scp target and the file sh runs, and the source
        // (args[6]) is the only file sent.
        return AsyncUpgrade.copyAndRun(args[0], args[1], args[2], args[3], args[4], args[7], "sh " + args[7], args[6]);
    }

    @Override
    protected void onPostExecute(String result) {
        ((SiteIDInterface) activity).onSiteIDComplete(result);
    }
}
