/*
 * Prints, without asserting anything, what the launcher activity shows with only an exit ad
 * configured: it resolves the launch intent's class by reflection, starts it with Robolectric, and
 * prints one line per listed view with its resource entry name, view class, text when it is a
 * TextView, and whether it is visible.
 */
package com.evvinor.wallpaper.nature.landscape.nature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app's launcher activity with made-up "html" preferences and prints what
 * its screen shows. Run it with: mvn -B -q test -Dtest=FormedStart
 */
@RunWith(RobolectricTestRunner.class)
public class FormedStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Seeded.prefs("web", "", Seeded.EXIT_ADMOB);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName());
        for (int id : new int[]{R.id.fold, R.id.fingering, R.id.ramblings, R.id.handle,
                R.id.repair, R.id.colts, R.id.reliably}) {
            // Every listed id must exist in the started screen, since a null view fails at
            // getClass.
            View view = screen.findViewById(id);
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(app.getResources().getResourceEntryName(id) + " ("
                    + view.getClass().getSimpleName() + ")" + text
                    + (view.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
        }
    }
}
