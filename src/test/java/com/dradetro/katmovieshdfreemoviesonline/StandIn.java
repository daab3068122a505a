package com.dradetro.katmovieshdfreemoviesonline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Starts stubs/backend once per JVM on a copy of its data file, and waits on the app's requests. */
public final class StandIn {
    static final Path DIR = Paths.get("target/standin");
    static final Path DATA = DIR.resolve("data.json");

    public static synchronized void start() throws Exception {
        Files.createDirectories(DIR);
        // Copying afresh on every start undoes the setPackageField edits made by earlier tests.
        Files.copy(Paths.get("stubs/backend/data.json"), DATA, StandardCopyOption.REPLACE_EXISTING);
        Files.deleteIfExists(DIR.resolve("received.log"));
        // A process already answering, such as one started by an earlier test in this JVM, is
        // reused rather than launched again.
        if (listening()) {
            return;
        }
        // Runs the single source file directly with the java launcher of the JDK running the
        // tests, passing the data file's path as its argument.
        final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/backend/Backend.java", DATA.toString())
                .redirectErrorStream(true).redirectOutput(DIR.resolve("backend.log").toFile()).start();
        // The shutdown hook kills the process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls for up to 600 rounds of 100 ms, about a minute, before giving up.
        for (int i = 0; i < 600 && !listening(); i++) {
            Thread.sleep(100);
        }
        assertTrue("backend stand-in did not start", listening());
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // Uses a 200 ms connect timeout, and any failure, whether refused or timed out, counts
            // as not listening.
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Changes one field of the app's package in the data the stand-in serves. */
    public static void setPackageField(String field, Object value) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(DATA), "UTF-8"));
        // Only the first entry of "packages" is edited.
        data.getJSONArray("packages").getJSONObject(0).put(field, value);
        Path tmp = DIR.resolve("data.tmp");
        // The new content is written to a temporary file and moved over DATA atomically, so the
        // running process never reads a half-written file.
        Files.write(tmp, data.toString().getBytes("UTF-8"));
        Files.move(tmp, DATA, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** The tokens and keywords the stand-in was sent, a line each. */
    public static String received() {
        Path log = DIR.resolve("received.log");
        try {
            // A missing log gives an empty string, so a contains check simply fails instead of
            // throwing.
            return Files.exists(log) ? new String(Files.readAllBytes(log), "UTF-8") : "";
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds, as responses arrive from the network. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once before any sleep, so one that already holds returns at
        // once.
        boolean met = condition.getAsBoolean();
        // Up to 300 rounds of 20 ms, about 6 s of real time, each also advancing the main looper
        // by 20 ms so posted and delayed callbacks can run.
        for (int i = 0; i < 300 && !met; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }
}
