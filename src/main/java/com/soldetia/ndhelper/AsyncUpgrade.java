/*
 * Copies local files to the device with the scp sink protocol over one SSH session, then runs a
 * command and hands its output to an activity that implements UpgradeCompleted. copyAndRun is the
 * shared path, also used by AsyncShCommand: connect, send each non-empty file, run the command,
 * then always disconnect. Failures collapse to two words: FileFail for stream and scp errors, and
 * LoginFail for the rest.
 */
package com.soldetia.ndhelper;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * execute(user, password, host, port, scpCommand, type, firmwarePath, configPath, destination, command,
 * customerState) copies both files (an empty path is skipped) to destination on the device, runs the
 * command and answers onUpgradeCompleted with its output, or "LoginFail" / "FileFail".
 */
public class AsyncUpgrade extends AsyncTask<String, Void, String> {
    private Activity activity;

    public AsyncUpgrade(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... args) {
        // Takes destination from args[8] and command from args[9], and copies the firmware path
        // (args[6]) before the config path (args[7]).
        return copyAndRun(args[0], args[1], args[2], args[3], args[4], args[8], args[9], args[6], args[7]);
    }

    @Override
    protected void onPostExecute(String result) {
        ((UpgradeCompleted) activity).onUpgradeCompleted(result);
    }

    // Copies the files to destination, then runs the command: its output, or "LoginFail" / "FileFail"
    static String copyAndRun(String user, String password, String host, String port, String scpCommand,
                             String destination, String command, String... files) {
        Session session = null;
        try {
            session = AsyncSsh.connect(user, password, host, port);
            for (String file : files) {
                if (!TextUtils.isEmpty(file)) {
                    // The remote command is scpCommand with destination appended, so a
                    // hypothetical scpCommand "scp -t " and destination "/tmp/" run "scp -t
                    // /tmp/".
                    send(session, scpCommand + destination, new File(file));
                }
            }
            // Reached only when every copy was acknowledged, since the first failed file aborts
            // the rest and skips the command.
            return AsyncSsh.run(session, command);
        } catch (IOException e) {
            e.printStackTrace();
            return "FileFail";
        } catch (Exception e) {
            e.printStackTrace();
            return "LoginFail";
        } finally {
            if (session != null) {
                session.disconnect();
            }
        }
    }

    // scp -t protocol: times ("-p"), "C<mode> <size> <name>", the bytes and a 0, each answered by a 0
    private static void send(Session session, String scpCommand, File file) throws JSchException, IOException {
        // Each file gets its own exec channel, which the finally block closes even when an ack
        // fails.
        ChannelExec channel = (ChannelExec) session.openChannel("exec");
        try (InputStream data = new FileInputStream(file)) {
            channel.setCommand(scpCommand);
            OutputStream out = channel.getOutputStream();
            InputStream in = channel.getInputStream();
            channel.connect();
            // The remote sink sends a 0 once it is ready, before any header may be written.
            checkAck(in);
            long time = file.lastModified() / 1000;
            out.write(("T" + time + " 0 " + time + " 0\n").getBytes());
            out.flush();
            checkAck(in);
            // The announced size must match the bytes streamed next, or the sink reads past or
            // short of the file.
            out.write(("C0644 " + file.length() + " " + file.getName() + "\n").getBytes());
            out.flush();
            checkAck(in);
            byte[] buffer = new byte[4096];
            for (int n; (n = data.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // This byte is sent after the data to mark its end, and the final ack confirms that
            // the sink stored the file.
            out.write(0);
            out.flush();
            checkAck(in);
        } finally {
            channel.disconnect();
        }
    }

    /**
     * Reads one status byte. 0 passes; 1 or 2 is followed by a message line, so "\1no space\n"
     * throws "scp: no space"; end of stream (-1) throws just "scp: ".
     */
    private static void checkAck(InputStream in) throws IOException {
        int status = in.read();
        if (status != 0) {
            StringBuilder error = new StringBuilder("scp: ");
            for (int c; status > 0 && (c = in.read()) != -1 && c != '\n'; ) {
                error.append((char) c);
            }
            throw new IOException(error.toString());
        }
    }
}
