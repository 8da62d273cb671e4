/*
 * Exercises formed's ad placements under Robolectric: the opening ad at launch, the exit ad behind
 * the repair button, the doctrine wait screen that a nonzero delay puts before an ad, each
 * network, the daily counters and caps, and hospice's frequency rule. Each test reseeds the "html"
 * preferences through Seeded.prefs, starts formed, then checks what the stub ad classes print to
 * System.out, the counters read by Seeded.today, and hospice's static fields and methods. Those
 * fields are static, so a value left by one start, such as the preloaded AdMob ad, is still there
 * at the next start in the same test.
 */
package com.evvinor.wallpaper.nature.landscape.nature;

import static com.evvinor.wallpaper.nature.landscape.nature.Seeded.EXIT_ADMOB;
import static com.evvinor.wallpaper.nature.landscape.nature.Seeded.OPENING_ADMOB;
import static com.evvinor.wallpaper.nature.landscape.nature.Seeded.printed;
import static com.evvinor.wallpaper.nature.landscape.nature.Seeded.start;
import static com.evvinor.wallpaper.nature.landscape.nature.Seeded.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Exit config whose delay field is 1500 rather than 0, so the exit button first opens the
     * doctrine wait screen for 1500 ms instead of showing the ad; in seafood's order the rest are
     * shows 3, clicks 2, first 0, every 1 and cap 5.
     */
    private static final String DELAYED_EXIT = "admob,exit-unit,1500,3,2,0,1,5";

    @Test
    public void openingAdShowsAtOnceOrAfterTheTimedScreen() {
        // A zero delay in OPENING_ADMOB means the ad is shown during start itself, so printed
        // captures it, and the show is counted once under "opening" and once under "all".
        Seeded.prefs("web", OPENING_ADMOB, "");
        String output = printed(() -> start());
        assertEquals("AdMob interstitial shown: open-unit", output.trim());
        assertEquals(1, today("irritation", "opening"));
        assertEquals(1, today("irritation", "all"));

        // The same placement with a 2000 ms delay shows nothing at start; formed instead starts
        // doctrine for a result, with the delay in the "boone" extra and request code 7, the
        // number Seeded stores under "scholastic".
        Seeded.prefs("web", "admob,open-unit,2000,3,2,0,1,5", "");
        formed screen = start().get();
        IntentForResult timed = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(doctrine.class.getName(), timed.intent.getComponent().getClassName());
        assertEquals(2000, timed.intent.getLongExtra("boone", 0));
        assertEquals(7, timed.requestCode);
    }

    @Test
    public void exitAdIsPreloadedOnOpeningAndAgainAfterAnotherPlacement() {
        SharedPreferences prefs = Seeded.prefs("web", "", EXIT_ADMOB);
        ActivityController<formed> controller = start();
        // Kept so that assertNotSame below can prove that resuming loaded a new ad rather than
        // keeping this one.
        InterstitialAd preloaded = hospice.preloadedAdmobAd;
        // The stub AdMob interstitial marks itself loaded inside loadAd, so the ad is already
        // loaded once setup returns.
        assertTrue(preloaded.isLoaded());
        assertTrue(hospice.isPreloaded(controller.get()));

        // Marking the preload as taken by another placement makes the resume load an exit ad
        // again; "timed" as the return state keeps formed open on resume, as FormedTest's
        // staysOnComingBack checks.
        hospice.preloadPlacement = "another";
        prefs.edit().putString("pardon", "timed").commit();
        controller.pause().resume();
        // A different object shows a fresh load, and preloadPlacement back at "exit" shows it was
        // loaded for the exit placement.
        assertNotSame(preloaded, hospice.preloadedAdmobAd);
        assertTrue(hospice.preloadedAdmobAd.isLoaded());
        assertEquals("exit", hospice.preloadPlacement);
    }

    /**
     * Starts formed and presses the exit button, the shared first step of the tests that seed
     * DELAYED_EXIT.
     */
    private static formed startAndClickExit() {
        formed screen = start().get();
        screen.findViewById(R.id.repair).performClick();
        return screen;
    }

    @Test
    public void timedScreenReturnsOkAndTheWaitingAdShows() {
        SharedPreferences prefs = Seeded.prefs("web", "", DELAYED_EXIT);
        formed screen = startAndClickExit();
        // With DELAYED_EXIT the click starts doctrine for a result, carrying 1500 in "boone", and
        // prints no ad.
        IntentForResult timed = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1500, timed.intent.getLongExtra("boone", 0));

        // Robolectric only records the started intent, so the wait screen is built here from that
        // same intent.
        doctrine message = Robolectric.buildActivity(doctrine.class, timed.intent).setup().get();
        ViewGroup content = message.findViewById(android.R.id.content);
        // The wait text is the first child of the first view under the content frame; this cast
        // chain fails if doctrine nests it differently.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("Please wait", text.getText().toString());
        assertFalse(message.isFinishing());
        // Advancing the main looper by the 1500 ms delay runs doctrine's delayed finish; before
        // that it must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(message.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(message).getResultCode());
        Intent result = shadowOf(message).getResultIntent();
        // The "done" extra name is the value Seeded stores under "phuket".
        assertTrue(result.hasExtra("done"));

        // Passing that OK result back to formed shows the waiting exit ad and sets the "pardon"
        // return state to "ad".
        String output = printed(() -> shadowOf(screen).receiveResult(timed.intent, Activity.RESULT_OK, result));
        assertEquals("AdMob interstitial shown: exit-unit", output.trim());
        assertEquals("ad", prefs.getString("pardon", ""));

        // A second wait screen destroyed before 1500 ms have passed is expected not to finish and
        // to keep a cancelled result once the same time has passed.
        ActivityController<doctrine> gone = Robolectric.buildActivity(doctrine.class, timed.intent).setup();
        gone.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(gone.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gone.get()).getResultCode());
    }

    @Test
    public void timedResultIgnoresAnotherRequestCodeAndACancelledResult() {
        Seeded.prefs("web", "", DELAYED_EXIT);
        formed screen = startAndClickExit();
        IntentForResult timed = shadowOf(screen).getNextStartedActivityForResult();
        // Neither a cancelled result for the real request nor an OK result under request code 8,
        // which differs from the seeded 7, may show the exit ad or close formed.
        String output = printed(() -> {
            shadowOf(screen).receiveResult(timed.intent, Activity.RESULT_CANCELED, new Intent());
            // hospice.onActivityResult is static and is called directly to deliver a result with
            // an unknown request code.
            hospice.onActivityResult(8, Activity.RESULT_OK, new Intent());
        });
        assertEquals("", output);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void eachNetworkLoadsAndShowsTheOpeningAdAndPreloadsTheExitAd() {
        // Facebook opens and Unity exits, then the reverse, so each SDK is tried in both
        // placements; for Unity only the part of the source after '#' appears as the placement
        // shown.
        Seeded.prefs("web", "facebook,open-placement,0,3,2,0,1,5", "unity,game#exitVideo,0,3,2,0,1,5");
        formed[] screen = new formed[1];
        String output = printed(() -> screen[0] = start().get());
        assertEquals("Facebook interstitial shown: open-placement", output.trim());
        output = printed(() -> screen[0].findViewById(R.id.repair).performClick());
        assertEquals("Unity Ads shown: exitVideo", output.trim());

        Seeded.prefs("web", "unity,game#openingVideo,0,3,2,0,1,5", "facebook,exit-placement,0,3,2,0,1,5");
        output = printed(() -> screen[0] = start().get());
        assertEquals("Unity Ads shown: openingVideo", output.trim());
        // A Unity show, which the stub reports as COMPLETED, counts one under "commercial" for the
        // opening placement.
        assertEquals(1, today("commercial", "opening"));
        output = printed(() -> screen[0].findViewById(R.id.repair).performClick());
        assertEquals("Facebook interstitial shown: exit-placement", output.trim());

        // A network other than admob, facebook or unity gets no ad: nothing prints, no exit ad is
        // preloaded, and the exit button just finishes formed.
        Seeded.prefs("web", "othernet,open-unit,0,3,2,0,1,5", "othernet,exit-unit,0,3,2,0,1,5");
        output = printed(() -> screen[0] = start().get());
        assertEquals("an unknown network asks for no ad", "", output);
        assertFalse(hospice.isPreloaded(screen[0]));
        screen[0].findViewById(R.id.repair).performClick();
        assertTrue(screen[0].isFinishing());
    }

    @Test
    public void dailyCountersCountShowsAndFinishedViewsAndCapTheExitAd() {
        // Shows 1 and clicks 5 in seafood's field order, so one shown exit ad reaches the daily
        // show cap.
        String unityExit = "unity,game#countedVideo,0,1,5,0,1,5";
        Seeded.prefs("web", OPENING_ADMOB, unityExit);
        formed screen = start().get();
        screen.findViewById(R.id.repair).performClick();
        // After the opening AdMob ad and one Unity exit ad, "irritation" holds two shows in all,
        // one per placement, while "commercial" holds only the Unity view.
        assertEquals(1, today("irritation", "exit"));
        assertEquals(2, today("irritation", "all"));
        assertEquals(1, today("commercial", "exit"));
        assertEquals(0, today("commercial", "opening"));
        assertEquals(1, today("commercial", "all"));
        // hospice's own readers of today's counters agree: one show and one click for "exit".
        assertEquals(1, hospice.showsToday(screen, "exit"));
        assertEquals(1, hospice.clicksToday(screen, "exit"));

        // The same "html" file that Seeded writes, so the edit further down changes the exit
        // config that the next start reads.
        SharedPreferences prefs = screen.getSharedPreferences("html", 0);
        // Counters carry over to a new start on the same day, so with 1 show against a cap of 1
        // the exit click prints nothing and closes the screen.
        formed capped = start().get();
        String output = printed(() -> capped.findViewById(R.id.repair).performClick());
        assertEquals("the daily cap of shows is reached", "", output);
        assertTrue(capped.isFinishing());

        // Shows 5 and clicks 1 lift the show cap, but the one finished view already counted now
        // meets the limit of 1.
        prefs.edit().putString("counts", "{\"electronic32\":\"unity,game#countedVideo,0,5,1,0,1,5\"}").commit();
        formed clicked = start().get();
        output = printed(() -> clicked.findViewById(R.id.repair).performClick());
        assertEquals("the daily cap of finished views is reached", "", output);
        assertTrue(clicked.isFinishing());
    }

    @Test
    public void frequencyRuleSkipsTheFirstCallsThenShowsEveryNthUntilItsCap() {
        Seeded.prefs("web", "", "");
        formed screen = start().get();
        StringBuilder shows = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            // With 2, 3 and 5, calls 1 and 2 are refused, call 3 is allowed, then every third call
            // after it, so calls 3, 6 and 9 are allowed.
            shows.append(hospice.frequencyAllows(screen, "rule", 2L, 3L, 5L) ? "x" : "-");
        }
        assertEquals("--x--x--x", shows.toString());

        // Writing 5, the last argument passed, under "polskirule" ("polski" plus the rule name)
        // makes every later call refused.
        screen.getSharedPreferences("html", 0).edit().putLong("polskirule", 5).commit();
        for (int call = 10; call <= 12; call++) {
            assertFalse(hospice.frequencyAllows(screen, "rule", 2L, 3L, 5L));
        }
    }

    @Test
    public void isPreloadedIsFalseForAnotherActivityClass() {
        Seeded.prefs("web", "", EXIT_ADMOB);
        start();
        // The exit ad preloaded during formed's start does not count as preloaded for an upward
        // activity.
        assertFalse(hospice.isPreloaded(Robolectric.buildActivity(upward.class).setup().get()));
    }
}
