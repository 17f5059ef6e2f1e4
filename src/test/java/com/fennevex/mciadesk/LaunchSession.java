/*
 * Runs one scripted session through the app and prints what each step leaves on screen. The app is
 * launched and settled, then every step from the "steps" system property (split on ";") goes
 * through a switch to the matching driver call. The screen is captured before each step so a
 * screen change can be reported. `seen` counts the external intents already printed, so each step
 * prints only the ones it added.
 */
package com.fennevex.mciadesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric host of AppLauncher: one session from the launcher activity through the steps.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchSession {

    @Test
    public void run() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitIdle();
        System.out.println("> start\n" + app.describeExternal(0) + app.describe());
        // Baseline so the first step prints only intents it sends, not those from launch.
        int seen = app.external.size();
        // With the property unset the default "" yields one empty step, which the next check
        // skips, so only the start state prints.
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            // The limit of 3 keeps the rest of a "type" step whole, so typed text may hold spaces.
            String[] words = step.split("\\s+", 3);
            // String.valueOf lets a null current activity compare as "null" without throwing.
            String screen = String.valueOf(app.current());
            String note = "";
            switch (words[0]) {
                case "type": app.type(words[1], words.length > 2 ? words[2] : ""); break;
                case "click":
                    // substring(6) drops "click " and keeps the whole rest, so targets with spaces
                    // such as dialog button text still match.
                    String target = step.substring(6).trim();
                    // The driver's click returns false when the target is disabled; the note
                    // records that nothing happened.
                    if (!app.click(target)) note = "  (" + target + " is disabled: nothing happens)\n";
                    break;
                case "pick": app.pick(words[1], words[2]); break;
                // substring(5) drops "menu " in the same way.
                case "menu": app.menu(step.substring(5).trim()); break;
                case "back": app.back(); break;
                case "wait": app.waitIdle(); break;
                default: throw new IllegalArgumentException("Unknown step: " + step);
            }
            System.out.println("> " + step);
            System.out.print(note);
            if (!screen.equals(String.valueOf(app.current()))) System.out.println("  (now on " + (app.current() == null ? "nothing" : app.current().getClass().getSimpleName()) + ")");
            System.out.print(app.describeExternal(seen));
            seen = app.external.size();
            System.out.println(app.describe());
        }
    }
}
