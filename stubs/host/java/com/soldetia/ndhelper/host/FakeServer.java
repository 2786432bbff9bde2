// Stands in for the app's server (NetworkConstants.DOMAIN_NAME_LIVE, http://api-server.example:8001/,
// reached through a hosts setting that maps api-server.example to 127.0.0.1): a com.sun.net.httpserver
// server on 127.0.0.1:8001 answering only the paths the app calls, from the data files in
// stubs/host/data/server/, copied at start into a temp working folder, dataDir(), that tests may change.
// - GET sitesync, livesitesync, firmwaresync, downloadsync: sites.json, livesites.json, firmware.json,
//   downloads.json; GET firmware/<path>: files/<path>.
// - POST userregister, userlogin (the sign-in; form fields mobileno, username): the user of that mobile
//   number in users.txt, an unknown number added as pending; answers {"userstatus": ..., "userid": ...}.
// - POST simregister, pirsurvey, devicerecord: the body is stored in postsDir(); answers {"status": "success"},
//   and prints the path and the file it wrote.
package com.soldetia.ndhelper.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FakeServer {
    // A system property, as Robolectric loads this class once per sandbox and the port is the JVM's
    private static final String DIR = "ndhelper.fake_server_dir";

    public static synchronized void start() {
        if (System.getProperty(DIR) != null) {
            return;
        }
        try {
            Path dir = copyOf("stubs/host/data/server", "ndhelper-server");
            Files.createDirectories(dir.resolve("posts"));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8001), 0);
            server.createContext("/", FakeServer::handle);
            server.start();
            System.setProperty(DIR, dir.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // A fresh temp folder holding a copy of the seed folder (also the device stand-in's)
    static Path copyOf(String seedFolder, String prefix) throws IOException {
        Path dir = Files.createTempDirectory(prefix);
        Path seed = Paths.get(seedFolder);
        List<Path> files;
        try (Stream<Path> walk = Files.walk(seed)) {
            files = walk.collect(Collectors.toList());
        }
        for (Path file : files) {
            Path target = dir.resolve(seed.relativize(file).toString());
            if (Files.isDirectory(file)) {
                Files.createDirectories(target);
            } else {
                Files.copy(file, target);
            }
        }
        return dir;
    }

    // The working copy of the data files
    public static File dataDir() {
        return new File(System.getProperty(DIR));
    }

    // The posted bodies, one file each: <number>-<path>.body
    public static File postsDir() {
        return new File(dataDir(), "posts");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        File files = new File(dataDir(), "files");
        File file = new File(files, path.replaceFirst("^firmware/", ""));
        byte[] answer;
        switch (path) {
            case "sitesync":
                answer = read("sites.json");
                break;
            case "livesitesync":
                answer = read("livesites.json");
                break;
            case "firmwaresync":
                answer = read("firmware.json");
                break;
            case "downloadsync":
                answer = read("downloads.json");
                break;
            case "userregister":
            case "userlogin":
                answer = signIn(form(body)).getBytes(StandardCharsets.UTF_8);
                break;
            case "simregister":
            case "pirsurvey":
            case "devicerecord":
                String[] posted = postsDir().list();
                File stored = new File(postsDir(), String.format("%03d-%s.body", posted.length + 1, path));
                Files.write(stored.toPath(), body);
                System.out.println("[server] POST " + path + " stored in " + stored);
                answer = "{\"status\": \"success\"}".getBytes(StandardCharsets.UTF_8);
                break;
            default:
                boolean served = path.startsWith("firmware/") && file.isFile()
                        && file.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator);
                answer = served ? Files.readAllBytes(file.toPath()) : null;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] read(String name) throws IOException {
        return Files.readAllBytes(new File(dataDir(), name).toPath());
    }

    // The form fields of an application/x-www-form-urlencoded body
    private static Map<String, String> form(byte[] body) {
        Map<String, String> fields = new HashMap<>();
        for (String field : new String(body, StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                fields.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    // users.txt lines: userid,mobileno,username,status
    private static String signIn(Map<String, String> fields) throws IOException {
        String mobileno = fields.getOrDefault("mobileno", "");
        Path users = new File(dataDir(), "users.txt").toPath();
        int lastId = 0;
        for (String line : Files.readAllLines(users)) {
            String[] user = line.split(",", 4);
            if (line.startsWith("#") || user.length < 4) {
                continue;
            }
            lastId = Math.max(lastId, Integer.parseInt(user[0]));
            if (user[1].equals(mobileno)) {
                return answer(user[3], user[0]);
            }
        }
        String userid = String.valueOf(lastId + 1);
        String username = fields.getOrDefault("username", "").replace(",", " ");
        Files.write(users, (userid + "," + mobileno + "," + username + ",pending\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.APPEND);
        return answer("pending", userid);
    }

    private static String answer(String status, String userid) {
        return "{\"userstatus\": \"" + status + "\", \"userid\": \"" + userid + "\"}";
    }
}
