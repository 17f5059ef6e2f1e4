package com.fennevex.mciadesk;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app as its users run it: the launcher activity under Robolectric, talking to the
 * backend stand-in on 127.0.0.1, then the steps given in the "steps" setting, separated by ";":
 * type ID TEXT, click ID-OR-TEXT, pick ID POSITION-OR-TEXT, menu ID-OR-TITLE, back, wait.
 * After each step it prints what the user sees.
 */
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchSession.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getMessage() + "\n" + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
