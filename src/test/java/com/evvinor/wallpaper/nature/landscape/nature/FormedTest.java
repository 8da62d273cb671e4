/*
 * Checks formed's screen and buttons under Robolectric, with no ad unless a test seeds one: the
 * texts taken from the seeded preferences, when the rating prompt is hidden, where the primary
 * button leads on the first and on later clicks, when the exit button disappears, and whether the
 * screen closes when the user comes back to it. Helpers read texts and visibility by view id,
 * register installed apps for the store link, and seed click counters before each start. Every
 * start goes through Seeded, which clears the "html" preferences first, so no count carries from
 * one case into the next.
 */
package com.evvinor.wallpaper.nature.landscape.nature;

import static com.evvinor.wallpaper.nature.landscape.nature.Seeded.EXIT_ADMOB;
import static com.evvinor.wallpaper.nature.landscape.nature.Seeded.OPENING_ADMOB;
import static com.evvinor.wallpaper.nature.landscape.nature.Seeded.printed;
import static com.evvinor.wallpaper.nature.landscape.nature.Seeded.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FormedTest {
    private static final String PACKAGE = "com.evvinor.wallpaper.nature.landscape.nature";

    /**
     * Throws ClassCastException if the view under id is not a TextView.
     */
    private static String text(formed screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(formed screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openShowsStoredTextsAndTheRatingPromptOnlyBeforeRatingOrAnAd() {
        Seeded.prefs("web", "", "");
        String output = printed(() -> {
            // Each text comes from one seeded key: "hmmm" for colts, "advisers" for repair,
            // "campers" for fold, "technorati" for ramblings and "punyasloka" for handle.
            formed screen = start().get();
            assertEquals("Rate us", text(screen, R.id.colts));
            assertEquals("Exit", text(screen, R.id.repair));
            assertEquals("Do you like it?", text(screen, R.id.fold));
            assertEquals("Nature wallpapers", text(screen, R.id.ramblings));
            assertEquals("Version 1.0", text(screen, R.id.handle));
            assertTrue(shown(screen, R.id.fingering));
        });
        assertEquals("an empty placement config asks for no ad", "", output);

        SharedPreferences prefs = Seeded.prefs("web", "", "");
        // "emmanuel" at 1 puts the "relating" text in fold instead of the prompt and hides
        // fingering.
        prefs.edit().putLong("emmanuel", 1).commit();
        formed rated = start().get();
        assertEquals("Thank you", text(rated, R.id.fold));
        assertFalse(shown(rated, R.id.fingering));

        // With "emmanuel" back at 0, one ad shown today under "irritation" and "all" hides the
        // prompt in the same way.
        prefs.edit().putLong("emmanuel", 0).putLong(Seeded.daily("irritation", "all"), 1).commit();
        formed afterAd = start().get();
        assertEquals("Thank you", text(afterAd, R.id.fold));
        assertFalse(shown(afterAd, R.id.fingering));
    }

    @Test
    public void firstPrimaryClickOpensTheFallbackAddressAndCountsTheRating() {
        SharedPreferences prefs = Seeded.prefs("web", "", "");
        formed screen = start().get();
        screen.findViewById(R.id.colts).performClick();
        // No app is registered for the store link, so the first click falls back to an ACTION_VIEW
        // of the "attainment" prefix plus the package name, and sets "emmanuel" to 1.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://store.example.com/app?id=" + PACKAGE), opened.getData());
        assertEquals(1, prefs.getLong("emmanuel", 0));
    }

    /**
     * Builds the minimum ResolveInfo that Robolectric's package manager needs to list an activity
     * of packageName as a handler.
     */
    private static ResolveInfo app(String packageName, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = packageName + "." + activity;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    @Test
    public void firstPrimaryClickPrefersTheStoreAppWhenItResolves() {
        Seeded.prefs("web", "", "");
        // The store intent is the "dignity" prefix plus the package name; both apps below are
        // registered for it, the browser first.
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("store://details?id=" + PACKAGE));
        formed screen = start().get();
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(storePage, app("com.example.browser", "View"));
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(storePage, app("com.example.store", "Details"));
        screen.findViewById(R.id.colts).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(storePage.getData(), opened.getData());
        // The component chosen is the one in the "gadhadhar" package, not the first handler, and
        // NEW_TASK must be among its flags.
        assertEquals("com.example.store.Details", opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static formed laterPrimaryClick(String mode, long clicks) {
        // "emmanuel" at 1 makes this a later click rather than the first; "callback" seeds the
        // click count that the mode is checked against.
        Seeded.prefs(mode, "", "").edit().putLong("emmanuel", 1).putLong("callback", clicks).commit();
        formed screen = start().get();
        screen.findViewById(R.id.colts).performClick();
        return screen;
    }

    @Test
    public void laterPrimaryClickOpensTheWebAddressOrUpwardByModeAndClickCount() {
        // Mode "Always" opens the "tenor" plus "forth" address with exactly the flag stored as a
        // decimal string under "seasonal", and records "web" as the return state.
        formed screen = laterPrimaryClick("Always", 1);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/more"), web.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, web.getFlags());
        assertEquals("web", screen.getSharedPreferences("html", 0).getString("pardon", ""));

        // Under "even", a count of 2 opens the web address, while a count of 3 opens upward, which
        // must start and stay open.
        web = shadowOf(laterPrimaryClick("even", 2)).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/more"), web.getData());

        Intent upwardIntent = shadowOf(laterPrimaryClick("even", 3)).getNextStartedActivity();
        assertEquals(upward.class.getName(), upwardIntent.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(upward.class, upwardIntent).setup().get().isFinishing());
    }

    private static formed withClicks(String switchValue, long callbacks, long diaries) {
        // "thumb" is the config switch, "simpsons" is set to 1, and "diaries" holds the other
        // clicks that the last case checks.
        Seeded.prefs("web", "", "").edit().putString("thumb", switchValue)
                .putLong("callback", callbacks).putLong("simpsons", 1).putLong("diaries", diaries).commit();
        return start().get();
    }

    @Test
    public void clickCountsPastTheThresholdLeaveOneCentredButton() {
        // With the switch on and 3 callbacks, the same number as "medicaid" in the seeded counts,
        // repair is hidden, colts drops its right alignment and is centred, and "disconnect"
        // becomes 1.
        formed screen = withClicks("on", 3, 0);
        assertFalse(shown(screen, R.id.repair));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screen.findViewById(R.id.colts).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(1, screen.getSharedPreferences("html", 0).getLong("disconnect", 0));

        // With the switch off, 3 callbacks keep repair shown, but 16 in "diaries" hides it even
        // with 1 callback.
        assertTrue("the config's switch is off", shown(withClicks("off", 3, 0), R.id.repair));
        assertFalse("many other clicks", shown(withClicks("off", 1, 16), R.id.repair));
    }

    @Test
    public void exitShowsThePreloadedAdOrClosesTheScreen() {
        Seeded.prefs("web", "", EXIT_ADMOB);
        formed screen = start().get();
        // The zero-delay exit ad was preloaded at start, so the click shows it, leaves formed open
        // and counts one exit show today; with no config the click just finishes.
        String output = printed(() -> screen.findViewById(R.id.repair).performClick());
        assertEquals("AdMob interstitial shown: exit-unit", output.trim());
        assertFalse(screen.isFinishing());
        assertEquals(1, Seeded.today("irritation", "exit"));

        Seeded.prefs("web", "", "");
        formed withoutAd = start().get();
        withoutAd.findViewById(R.id.repair).performClick();
        assertTrue(withoutAd.isFinishing());
    }

    @Test
    public void closeButtonClosesTheScreen() {
        Seeded.prefs("web", "", "");
        formed screen = start().get();
        screen.findViewById(R.id.reliably).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Whatever return state is seeded, resuming resets "pardon" to "home"; the result tells
     * whether formed stayed open.
     */
    private static boolean staysOnComingBack(String returnState) {
        SharedPreferences prefs = Seeded.prefs("web", "", EXIT_ADMOB);
        ActivityController<formed> controller = start();
        prefs.edit().putString("pardon", returnState).commit();
        controller.pause().resume();
        assertEquals("home", prefs.getString("pardon", ""));
        return !controller.get().isFinishing();
    }

    @Test
    public void comingBackStaysAfterTheTimedScreenOrBackKeyAndClosesAfterTheWebPage() {
        // After the timed screen or with "home", formed stays open; coming back from the web page
        // closes it.
        assertTrue(staysOnComingBack("timed"));
        assertTrue(staysOnComingBack("home"));
        assertFalse(staysOnComingBack("web"));
    }

    @Test
    public void comingBackClosesAfterTheStoreOrTheExitAdButStaysAfterTheOpeningAd() {
        Seeded.prefs("web", "", "");
        ActivityController<formed> store = start();
        // The first colts click goes to the store, and coming back from it closes formed.
        store.get().findViewById(R.id.colts).performClick();
        assertTrue(store.pause().resume().get().isFinishing());

        Seeded.prefs("web", "", EXIT_ADMOB);
        ActivityController<formed> exit = start();
        // Coming back after the exit ad closes formed as well.
        exit.get().findViewById(R.id.repair).performClick();
        assertTrue(exit.pause().resume().get().isFinishing());

        Seeded.prefs("web", OPENING_ADMOB, EXIT_ADMOB);
        // The opening ad shown at start does not count: resuming afterwards keeps formed open even
        // with an exit ad configured.
        assertFalse(start().pause().resume().get().isFinishing());
    }
}
