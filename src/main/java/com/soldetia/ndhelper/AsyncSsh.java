/*
 * Runs one shell command on the device over SSH in the background and reports a space-separated
 * result to the calling activity, which must implement TaskCompleted. A progress dialog shows from
 * onPreExecute until onPostExecute. The static connect and run helpers open a password session and
 * drain one exec channel, and AsyncUpgrade reuses them.
 */
package com.soldetia.ndhelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * execute(user, password, host, port, command, type) runs the command on the device and answers
 * onTaskComplete(type + " " + result), the result shaped as ResultActivity.executeSiteIdRemoteCommand
 * builds it: "success <output>", "success NoData", "LoginFail <password>" or "FileFail <password>".
 */
public class AsyncSsh extends AsyncTask<String, Void, String> {
    private Activity activity;
    private String message;
    private ProgressDialog dialog;

    public AsyncSsh(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is indeterminate and not cancelable, and onPostExecute is the only place that
        // dismisses it.
        dialog = ProgressDialog.show(activity, "", message, true, false);
    }

    @Override
    protected String doInBackground(String... args) {
        Session session = null;
        try {
            session = connect(args[0], args[1], args[2], args[3]);
            String output = run(session, args[4]);
            // args[5] is the caller's type tag, so type SCAN with empty output gives "SCAN success
            // NoData".
            return args[5] + " success " + (output.isEmpty() ? "NoData" : output);
        } catch (IOException e) {
            // Read errors on the channel stream give FileFail; JSch and port-parsing failures fall
            // to the general catch as LoginFail.
            return args[5] + " FileFail " + args[1];
        } catch (Exception e) {
            e.printStackTrace();
            return args[5] + " LoginFail " + args[1];
        } finally {
            // session stays null when connect threw, so there is nothing to close.
            if (session != null) {
                session.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        dialog.dismiss();
        ((TaskCompleted) activity).onTaskComplete(result);
    }

    static Session connect(String user, String password, String host, String port) throws JSchException {
        // A non-numeric port throws NumberFormatException here, which doInBackground reports as
        // LoginFail.
        Session session = new JSch().getSession(user, host, Integer.parseInt(port));
        session.setPassword(password);
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect();
        return session;
    }

    // Runs the command in an exec channel and returns what it writes to its output
    static String run(Session session, String command) throws JSchException, IOException {
        ChannelExec channel = (ChannelExec) session.openChannel("exec");
        channel.setCommand(command);
        channel.setInputStream(null);
        channel.setErrStream(System.err, true);
        // The stream is taken before connect so that output written as soon as the command starts
        // is not lost.
        InputStream in = channel.getInputStream();
        channel.connect();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 once the remote command closes its output, so this blocks until the
        // command ends.
        for (int n; (n = in.read(buffer)) != -1; ) {
            output.write(buffer, 0, n);
        }
        channel.disconnect();
        return output.toString("UTF-8");
    }
}
