// Stands in for the NisaEye device that CommandActivity and ResultActivity reach over SSH
// (Utils.device_host, port 22): an Apache MINA sshd server on 127.0.0.1:22 (port 22 needs root).
// - Login: user root with the second device password as the app writes it, so the first is refused.
// - The device's files live in a fresh temp folder, root(), seeded from stubs/host/data/device/
//   (root/LogFiles/DeviceInfo.txt) with an empty tmp/.
// - Each exec command runs with /bin/sh -c in that folder; in the command text the device's absolute
//   /root and /tmp paths are rewritten to the folder's root/ and tmp/ (paths inside a script it runs
//   are not rewritten). scp -t uploads land in the same folder (the device's /tmp is its tmp/).
package com.soldetia.ndhelper.host;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.CommandFactory;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;

public class FakeDevice {
    // A system property, as Robolectric loads this class once per sandbox and the port is the JVM's
    private static final String ROOT = "ndhelper.fake_device_root";

    public static synchronized void start() throws IOException {
        if (System.getProperty(ROOT) != null) {
            return;
        }
        Path root = FakeServer.copyOf("stubs/host/data/device", "nisaeye");
        Files.createDirectories(root.resolve("tmp"));

        String folder = root.toString();
        CommandFactory shell = (channel, command) -> {
            String line = "cd '" + folder + "'; " + command.replaceAll("(?<![\\w.-])/(root|tmp)(?![\\w.-])",
                    Matcher.quoteReplacement(folder) + "/$1");
            return new ProcessShellFactory(line, "/bin/sh", "-c", line).createShell(channel);
        };
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(22);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((user, password, session) ->
                "root".equals(user) && "<DEVICE_PASSWORD_2>".equals(password));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sshd.setCommandFactory(new ScpCommandFactory.Builder().withDelegate(shell).build());
        sshd.start();
        System.setProperty(ROOT, folder);
    }

    // The device folder: root/ is the device's /root, tmp/ its /tmp
    public static File root() {
        return new File(System.getProperty(ROOT));
    }
}
