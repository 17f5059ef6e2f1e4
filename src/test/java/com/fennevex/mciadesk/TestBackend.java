package com.fennevex.mciadesk;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.nio.file.Path;
import java.time.LocalDate;

import partnerbackend.BackendServer;

/**
 * Starts the backend stand-in on 127.0.0.1 and points the partnerdesk.baseUrl setting at it, unless
 * the setting is already given. Surefire calls it before the first test class, so Constants reads
 * the setting whichever class loads the app's code first; AppDriver calls it for the launcher.
 */
public class TestBackend extends RunListener {

    static final String BASE_URL_SETTING = "partnerdesk.baseUrl";

    static void start() {
        if (System.getProperty(BASE_URL_SETTING) != null) return;
        try {
            BackendServer backend = new BackendServer(Path.of("stubs/backend-data.json"), LocalDate.now(), 0).start();
            System.setProperty(BASE_URL_SETTING, "http://127.0.0.1:" + backend.getPort() + "/mciadesk/");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void testRunStarted(Description description) {
        start();
    }
}
