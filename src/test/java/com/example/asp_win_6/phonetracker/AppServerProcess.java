package com.example.asp_win_6.phonetracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Starts the app-server stand-in (stubs/appserver) on this machine's port 80 for the run, unless
 * one already answers there; the run's hosts file points the app's server names at it.
 */
public final class AppServerProcess {

    private static Process process;

    public static synchronized void start() throws IOException {
        if (process != null || answers()) {
            return;
        }
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/appserver/AppServer.java", "80").redirectErrorStream(true).start();
        // The server prints one line once it listens.
        System.out.println(new BufferedReader(new InputStreamReader(process.getInputStream())).readLine());
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    }

    private static boolean answers() {
        try (Socket socket = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
