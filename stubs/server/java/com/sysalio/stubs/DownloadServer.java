// Stand-in for the game's download server, which cannot be reached here. It builds the question
// databases ATRAPAELMILLON<LANG>.s3db from the plain data in stubs/server/questions_<LANG>.txt,
// zips them, and serves them and bdd.txt on a local HttpServer that the JVM's proxy settings
// point http://downloads.example at. The https proxy points at a closed port, so the app's
// https first try is refused at once.
package com.sysalio.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class DownloadServer {

    private static final String APP = "/APPS/com.sysalio.trivial/";
    // The password SelectsBDD.decrypt uses (SEKRIT).
    private static final String SEKRIT = "YOUR_DB_PASSWORD";

    public int bddVersion = 1;

    private final Map<String, byte[]> zips = new HashMap<>();
    private HttpServer server;

    public static DownloadServer start() throws Exception {
        DownloadServer s = new DownloadServer();
        Path dir = Files.createTempDirectory(Path.of("target"), "downloads");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Path.of("stubs/server"), "questions_*.txt")) {
            for (Path data : files) {
                String name = "ATRAPAELMILLON" + data.getFileName().toString().replaceAll("questions_|\\.txt", "");
                Path db = dir.resolve(name + ".s3db");
                buildDatabase(data, db);
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    out.putNextEntry(new ZipEntry(name + ".s3db"));
                    Files.copy(db, out);
                }
                s.zips.put(name + ".zip", zip.toByteArray());
            }
        }

        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            if (path.equals(APP + "bdd.txt")) {
                // The body is bddVersion then a newline, 1 unless a caller changes the public
                // field.
                body = (s.bddVersion + "\n").getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith(APP + "BDD/")) {
                // After BDD/, a leading proves/ is dropped, so BDD/proves/X.zip and BDD/X.zip
                // return the same zip.
                body = s.zips.get(path.substring(APP.length() + 4).replaceFirst("^proves/", ""));
            }
            // Other paths, or zips with no data file, get 404 with no body.
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        s.server.start();

        int closedPort;
        // Port 0 gets a free port; closing the socket at once leaves nothing listening there.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        return s;
    }

    /** The proxy settings stay on loopback, so the app's requests are refused here, not sent out. */
    public void stop() {
        server.stop(0);
    }

    private static void buildDatabase(Path data, Path db) throws Exception {
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db)) {
            try (Statement st = c.createStatement()) {
                st.execute("create table atrapaelmillon (id integer primary key, dificultat integer,"
                        + " pregunta text, resposta1 text, resposta2 text, resposta3 text, resposta4 text,"
                        + " tema text, nrespostes integer, tematrivial integer)");
            }
            try (PreparedStatement ins = c.prepareStatement("insert into atrapaelmillon (dificultat, pregunta,"
                    + " resposta1, resposta2, resposta3, resposta4, tema, nrespostes, tematrivial)"
                    + " values (?, ?, ?, ?, ?, ?, ?, 4, ?)")) {
                // Columns of a data line: tematrivial, dificultat, tema, pregunta, correct, wrong1..3.
                for (String line : lines.subList(1, lines.size())) {
                    String[] f = line.split("\t");
                    ins.setInt(1, Integer.parseInt(f[1]));
                    // Only the question and the correct answer are encrypted; the wrong answers
                    // and the theme stay plain.
                    ins.setString(2, encrypt(f[3]));
                    ins.setString(3, encrypt(f[4]));
                    ins.setString(4, f[5]);
                    ins.setString(5, f[6]);
                    ins.setString(6, f[7]);
                    ins.setString(7, f[2]);
                    ins.setInt(8, Integer.parseInt(f[0]));
                    ins.executeUpdate();
                }
            }
        }
    }

    private static String encrypt(String text) throws Exception {
        SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(SEKRIT.toCharArray()));
        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        cipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(new byte[8], 20));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
