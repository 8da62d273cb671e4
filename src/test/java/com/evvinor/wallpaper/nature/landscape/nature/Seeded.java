/*
 * Seeds the one SharedPreferences file, "html", that the tests read back, starts formed from the
 * package's launch intent, reads today's counters and captures what the ad stubs print. Tests call
 * prefs before start, because formed's setup reads the file.
 */
package com.evvinor.wallpaper.nature.landscape.nature;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Date;

/**
 * Made-up "html" preferences and the launcher start shared by the tests and the start example. hospice reads the network
 * names and the request code once per process, so every test seeds the same ones.
 */
final class Seeded {
    /**
     * In seafood's field order: network, source, delay 0 so the ad shows at once, shows 3, clicks
     * 2, first 0, every 1 and cap 5.
     */
    static final String OPENING_ADMOB = "admob,open-unit,0,3,2,0,1,5";
    static final String EXIT_ADMOB = "admob,exit-unit,0,3,2,0,1,5";

    static SharedPreferences prefs(String mode, String openingAd, String exitAd) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("html", 0);
        // clear() drops keys left by earlier tests, such as counters or "emmanuel", and commit()
        // writes synchronously so the activity started next sees every value.
        prefs.edit().clear()
                .putString("hmmm", "Rate us").putString("advisers", "Exit")
                .putString("campers", "Do you like it?").putString("relating", "Thank you")
                .putString("technorati", "Nature wallpapers").putString("punyasloka", "Version 1.0")
                .putString("jenny", "Please wait")
                .putString("profiling", "opening").putString("prop", "exit").putString("emily", "all")
                .putString("sized", "timed").putString("screens", "ad").putString("criticism", "web")
                .putString("continues", "home")
                .putString("gadhadhar", "com.example.store").putString("dignity", "store://details?id=")
                .putString("attainment", "https://store.example.com/app?id=")
                .putString("tenor", "https://example.com/").putString("forth", "more")
                .putString("seasonal", String.valueOf(Intent.FLAG_ACTIVITY_NEW_TASK))
                .putString("thumb", "on").putString("great", "even").putString("orgasm", "always")
                .putString("concierge", "facebook").putString("fastest", "admob").putString("jigsaw", "unity")
                .putString("scholastic", "7").putString("phuket", "done").putBoolean("limitation", true)
                .putString("counts", "{\"minorities\":\"" + mode + "\",\"cleavage\":\"on\",\"medicaid\":3,"
                        + "\"electronic31\":\"" + openingAd + "\",\"electronic32\":\"" + exitAd + "\"}")
                .commit();
        return prefs;
    }

    static ActivityController<formed> start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes formed through create, start and resume; the controller is returned so
        // tests can pause and resume it.
        return Robolectric.buildActivity(formed.class, launch).setup();
    }

    /** The key of today's counter, as hospice builds it. */
    static String daily(String counter, String placement) {
        // java.sql.Date prints the local day as yyyy-MM-dd, and dropping the dashes leaves eight
        // digits, so daily("irritation", "all") is "irritation", those digits, then "all".
        return counter + new Date(System.currentTimeMillis()).toString().replace("-", "") + placement;
    }

    static long today(String counter, String placement) {
        // A counter never written reads as 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences("html", 0).getLong(daily(counter, placement), 0);
    }

    /** What the ad stand-ins print while the action runs. */
    static String printed(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, and the finally block restores System.out even when the action throws,
        // so a failed assertion inside does not leave output captured.
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        return out.toString();
    }
}
