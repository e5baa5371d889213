package com.brivotia.cnc.core;

import static org.awaitility.Awaitility.await;

import java.io.IOException;
import java.net.Socket;
import java.time.Duration;

/**
 * The update server stand-in (stubs/update-server) on the port the programs' bundled settings name, started by the
 * tests of one JVM and stopped when it exits, so the next test JVM finds the port free again. The port must be free
 * when the tests start (no ./run update-server left running).
 */
public final class UpdateServer {
    public static final int PORT = 8089;
    private static Process server;

    public static synchronized void start() {
        if (server != null && server.isAlive()) {
            return;
        }
        if (answers()) {
            throw new IllegalStateException("port " + PORT + " is in use: stop what listens there before the tests");
        }
        try {
            server = new ProcessBuilder("stubs/update-server/update-server", String.valueOf(PORT))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(started)));
        await().atMost(Duration.ofSeconds(20)).until(UpdateServer::answers);
    }

    /** Stops it, as a server that went away in the middle of a job. */
    public static synchronized void stop() {
        stop(server);
        await().atMost(Duration.ofSeconds(10)).until(() -> !answers());
    }

    private static void stop(Process process) {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private UpdateServer() {
    }
}
