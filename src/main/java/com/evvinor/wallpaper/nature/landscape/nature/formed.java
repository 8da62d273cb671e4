/*
 * Screen that reads counters and strings from the "html" preferences and a Gson-parsed reporters
 * object from "counts". From these it chooses between a rating prompt and a two-button prompt, and
 * drives interstitial placements through the hospice calls. onCreate loads every setting into
 * fields once. It then decides whether to offer the archive placement and whether to collapse to a
 * single button, and preloads the exit placement when its daily limits allow. The buttons open the
 * store page, a web address or the upward activity, show the preloaded ad, or finish. Each button
 * and lifecycle step writes a marker into "pardon"; onResume reads it on every return after the
 * first to decide whether to stay.
 */
package com.evvinor.wallpaper.nature.landscape.nature;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class formed extends Activity {
    Button primaryButton, secondaryButton;
    /**
     * Loaded from long preferences in onCreate. When ratingCount's or oneButtonCount's stored
     * value is incremented, the field is bumped too, so this instance sees the new count without
     * rereading.
     */
    long callbackCount, simpsons, diariesCount, upamanyuCount, approvals, oneButtonCount, ratingCount;
    private InterstitialAd interstitialAd;
    long resumeCount;
    /**
     * Read once in onCreate. Several of these are markers written to and compared with "pardon";
     * others are placement names or URL parts.
     */
    String exitPlacement, timedScreenState, adShownState, awayState, storePackage, skirt, gutenberg,
            marketed, candidates, infinity, variants, audits, storeUrlPrefix, fallbackUrl, urlBase,
            oneButtonSwitch, evenClicksMode, alwaysWebMode, charleston, archive, resetState,
            flagDefault, food, totalPlacement;
    SharedPreferences.Editor editor;
    reporters settings;
    int intentFlags;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset per instance so onResume can skip its first call, which comes straight after
        // onCreate.
        resumeCount = 0;
        settings = new reporters();
        prefs = getSharedPreferences("html", MODE_PRIVATE);
        resetState = prefs.getString("continues", "");
        archive = prefs.getString("profiling", "");
        exitPlacement = prefs.getString("prop", "");
        timedScreenState = prefs.getString("sized", "");
        adShownState = prefs.getString("screens", "");
        awayState = prefs.getString("criticism", "");
        totalPlacement = prefs.getString("emily", "");
        evenClicksMode = prefs.getString("great", "");
        alwaysWebMode = prefs.getString("orgasm", "");
        storePackage = prefs.getString("gadhadhar", "");
        skirt = "";
        gutenberg = prefs.getString("gutenberg", "");
        food = prefs.getString("cheers", "");
        marketed = prefs.getString("marketed", "");
        candidates = prefs.getString("candidates", "");
        infinity = prefs.getString("noted", "");
        variants = prefs.getString("variants", "");
        audits = prefs.getString("inventor", "");
        storeUrlPrefix = prefs.getString("dignity", "");
        fallbackUrl = prefs.getString("attainment", "");
        urlBase = prefs.getString("tenor", "");
        charleston = prefs.getString("charleston", "");
        flagDefault = prefs.getString("venugopala", "");
        oneButtonSwitch = prefs.getString("thumb", "");
        // "seasonal" falls back to the "venugopala" value; parseInt throws NumberFormatException,
        // ending onCreate, if the chosen string is not a valid integer.
        String flags = prefs.getString("seasonal", flagDefault);
        intentFlags = Integer.parseInt(flags);
        // Sets "pardon" to the reset state, which onResume treats as a reason to stay.
        getSharedPreferences("html", MODE_PRIVATE).edit().putString("pardon", resetState).apply();
        Gson gson = new Gson();
        String json = prefs.getString("counts", "");
        reporters account = gson.fromJson(json, reporters.class);
        callbackCount = prefs.getLong("callback", 0);
        simpsons = prefs.getLong("simpsons", 0);
        diariesCount = prefs.getLong("diaries", 0);
        upamanyuCount = prefs.getLong("upamanyu", 0);
        approvals = prefs.getLong("carroll", 0);
        ratingCount = prefs.getLong("emmanuel", 0);
        oneButtonCount = prefs.getLong("disconnect", 0);
        setContentView(R.layout.jwalia);
        primaryButton = findViewById(R.id.colts);
        primaryButton.setText(prefs.getString("hmmm", ""));
        secondaryButton = findViewById(R.id.repair);
        secondaryButton.setText(prefs.getString("advisers", ""));
        // Each listener gets this activity explicitly; as inner classes they also reach its fields
        // through formed.this.
        primaryButton.setOnClickListener(new ChoiceClick(this));
        secondaryButton.setOnClickListener(new ConfirmClick(this));
        Button finishButton = findViewById(R.id.reliably);
        RatingBar ratingBar = findViewById(R.id.fingering);
        // Hidden by default; only the rating branch below makes it visible.
        ratingBar.setVisibility(View.GONE);
        finishButton.setOnClickListener(new FinishOnClick(this));
        // Replaced by an empty string so seafood is never built from null.
        if (account.electronic31 == null) account.electronic31 = "";
        hospice.readSettings(this);
        // Its shows, clicks, first, every and cap values gate the offer below; its network, source
        // and delay then feed loadAndShow.
        seafood archiveConfig = new seafood(account.electronic31);
        // The archive package is offered only while none of its limits is reached
        boolean offerArchive = hospice.showsToday(this, this.archive) < archiveConfig.shows
                && hospice.clicksToday(this, this.archive) < archiveConfig.clicks
                && prefs.getLong("emmanuel", 0) < 1
                && prefs.getBoolean("limitation", false)
                && hospice.frequencyAllows(this, this.archive, archiveConfig.first, archiveConfig.every,
                        archiveConfig.cap);
        // The rating layout is used only when: the total placement has no shows today, the archive
        // is not offered, no rating click is stored and the single-button layout has appeared
        // fewer than five times. Otherwise the prompt gets the "relating" text.
        if (hospice.showsToday(this, this.totalPlacement) == 0 && !offerArchive && ratingCount < 1 &&
                oneButtonCount < 5) {
            TextView prompt = findViewById(R.id.fold);
            prompt.setText(prefs.getString("campers", ""));
            ratingBar.setVisibility(View.VISIBLE);
            gson = new Gson();
            json = prefs.getString("counts", "");
            account = gson.fromJson(json, reporters.class);
            if (account.electronic32 == null) account.electronic32 = "";
            new seafood(account.electronic32);
            // countValid is true when "limitation" is off, or when it is on and the total
            // placement has not been shown today.
            boolean countValid = false;
            if (prefs.getBoolean("limitation", false)) {
                if (hospice.showsToday(this, this.totalPlacement) == 0) {
                    countValid = true;
                }
            } else {
                countValid = true;
            }
            // Click counts
            if ((countValid && callbackCount + simpsons > account.medicaid && account.cleavage.equals(oneButtonSwitch))
                    || (diariesCount + upamanyuCount > 15 && callbackCount + simpsons > 1)
            ) {
                // Single-button case, for example: callbackCount 2 and simpsons 3 against
                // account.medicaid 4 gives 5 > 4, so with cleavage matching oneButtonSwitch the
                // secondary button is hidden. Separately, diaries plus upamanyu above 15 with more
                // than one click also qualifies.
                Button disable = findViewById(R.id.repair);
                disable.setVisibility(View.GONE);
                Button show = findViewById(R.id.colts);
                RelativeLayout.LayoutParams modify = (RelativeLayout.LayoutParams) show.getLayoutParams();
                // With the secondary button gone the primary is centred; passing 0 as the subject
                // clears its right-parent alignment.
                modify.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                modify.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                show.setLayoutParams(modify);
                editor = prefs.edit();
                // Incremented from the stored value and mirrored in oneButtonCount, so after five
                // appearances the rating layout is no longer chosen.
                editor.putLong("disconnect", prefs.getLong("disconnect", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("html", MODE_PRIVATE);
                oneButtonCount = oneButtonCount + 1;
            }
        } else {
            TextView prompt = findViewById(R.id.fold);
            prompt.setText(prefs.getString("relating", ""));
        }
        TextView info = findViewById(R.id.ramblings);
        info.setText(prefs.getString("technorati", ""));
        info = findViewById(R.id.handle);
        info.setText(prefs.getString("punyasloka", ""));
        // Uses the same archiveConfig that gated the offer, selecting its network before loading.
        if (offerArchive) {
            hospice.setNetwork(archiveConfig.network);
            hospice.loadAndShow(archiveConfig.source, this,
                    archiveConfig.delay, this.archive);
        }
        if (account.electronic32 == null) account.electronic32 = "";
        seafood exitConfig = new seafood(account.electronic32);
        // Preloads the exit placement so ConfirmClick can show it at once; the frequency rule is
        // not checked here because ConfirmClick applies it at show time.
        if (hospice.showsToday(this, this.exitPlacement) < exitConfig.shows
                && hospice.clicksToday(this, this.exitPlacement) < exitConfig.clicks
                && prefs.getLong("emmanuel", 0) < 1
                && prefs.getBoolean("limitation", false)) {
            hospice.setNetwork(exitConfig.network);
            hospice.preload(exitConfig.source, this,
                    this.exitPlacement);
        }
    }

    @Override
    protected void onDestroy() {
        // Puts "pardon" back to the reset state so an away marker set by a button does not remain
        // after this screen is destroyed.
        getSharedPreferences("html", MODE_PRIVATE).edit().putString("pardon", resetState).apply();
        super.onDestroy();
    }


    /**
     * Primary button. While the rating layout applies, it opens this app's store page and records
     * a rating click. Otherwise it opens a web address or the upward activity, depending on
     * account.minorities and the click total.
     */
    class ChoiceClick implements View.OnClickListener {
        formed activity;

        ChoiceClick(formed activity) {
            this.activity = activity;
        }

        /**
         * These initialisers run when the listener is created in onCreate, so account reflects
         * "counts" at that moment and is not reread on later clicks.
         */
        Gson gson = new Gson();
        String json = prefs.getString("counts", "");
        reporters account = gson.fromJson(json, reporters.class);

        @Override
        public void onClick(View v) {
            // The same test as the layout choice in onCreate without the archive term. It reads
            // the live activity counters, so once a rating click is recorded, later clicks take
            // the other branch.
            if (hospice.showsToday(this.activity, formed.this.totalPlacement) == 0
                    && activity.ratingCount < 1 && activity.oneButtonCount < 5) {
                try {
                    String appPackageName = activity.getPackageName();
                    // Marks the user as away before leaving; on return onResume finishes unless
                    // this value equals one of the states it treats as a reason to stay.
                    getSharedPreferences("html", MODE_PRIVATE).edit().putString("pardon", formed.this.awayState).apply();
                    formed.this.openStorePage(this.activity, appPackageName);
                    activity.editor = activity.prefs.edit();
                    // Written only after openStorePage returns without throwing; an
                    // ActivityNotFoundException skips it and finishes instead.
                    activity.editor.putLong("emmanuel", 1 + activity.prefs.getLong("emmanuel", 0));
                    activity.editor.apply();
                    prefs = getSharedPreferences("html", MODE_PRIVATE);
                    activity.ratingCount = activity.ratingCount + 1;
                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }
            } else {
                long totalClicks = activity.callbackCount + activity.simpsons;
                boolean openWeb = false;
                // && binds tighter than ||. The web is opened when the total is even and
                // minorities matches evenClicksMode, or whenever it matches alwaysWebMode. For
                // example, a total of 3 under the even mode falls through to upward.
                if (totalClicks % 2 == 0 && account.minorities.toLowerCase().equals(evenClicksMode)
                        || account.minorities.toLowerCase().equals(alwaysWebMode)
                ) {
                    openWeb = true;
                }
                if (openWeb) {
                    String tail = activity.prefs.getString("forth", "");
                    // The address is urlBase plus the "forth" suffix, started with the flags
                    // parsed from "seasonal" in onCreate.
                    String intentUri = formed.this.urlBase + tail;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUri));
                    intent.addFlags(formed.this.intentFlags);
                    try {
                        getSharedPreferences("html", MODE_PRIVATE).edit().putString("pardon", formed.this.awayState).apply();
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        activity.finish();
                    }
                } else {
                    activity.startActivity(new Intent(activity, upward.class));
                }
            }
        }
    }

    /**
     * Secondary button: shows the preloaded exit ad when the daily limits, the rating count,
     * "limitation" and the frequency rule all allow it and an ad is ready; otherwise it finishes.
     */
    class ConfirmClick implements View.OnClickListener {
        formed activity;

        ConfirmClick(formed activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Unlike ChoiceClick, "counts" is parsed again on every click, so current exit limits
            // are used.
            Gson gson = new Gson();
            String json = prefs.getString("counts", "");
            reporters account = gson.fromJson(json, reporters.class);
            if (account.electronic32 == null) account.electronic32 = "";
            seafood exitConfig = new seafood(account.electronic32);
            if (hospice.showsToday(this.activity, formed.this.exitPlacement) < exitConfig.shows
                    && hospice.clicksToday(this.activity, formed.this.exitPlacement) < exitConfig.clicks
                    && prefs.getLong("emmanuel", 0) < 1
                    && prefs.getBoolean("limitation", false)
                    && hospice.frequencyAllows(this.activity, formed.this.exitPlacement, exitConfig.first,
                            exitConfig.every, exitConfig.cap)) {
                // If nothing is preloaded the screen finishes at once rather than waiting for a
                // load.
                if (hospice.isPreloaded(this.activity)) {
                    hospice.showPreloaded(this.activity, exitConfig.delay, formed.this.exitPlacement);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    class FinishOnClick implements View.OnClickListener {
        formed activity;

        FinishOnClick(formed activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to hospice; super is not called.
        hospice.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean stay = false;
        resumeCount = resumeCount + 1;

        // The first resume follows onCreate and is skipped; each later one is a return from
        // elsewhere.
        if (resumeCount > 1) {
            // Stays when "pardon" equals any of three values: the timed-screen state set by
            // doctrine, the reset state, or the ad-shown state while hospice last showed the
            // archive placement. Any other value finishes this screen.
            String returnState = getSharedPreferences("html", MODE_PRIVATE).getString("pardon", "");
            if (returnState.equals(timedScreenState)) {
                stay = true;
            } else if (returnState.equals(adShownState)) {
                if (hospice.shownPlacement.equals(this.archive)) stay = true;
            } else if (returnState.equals(resetState)) {
                stay = true;
            }

            if (stay) {
                Gson gson = new Gson();
                String json = prefs.getString("counts", "");
                reporters account = gson.fromJson(json, reporters.class);
                if (account.electronic32 == null) account.electronic32 = "";
                // Staying re-arms the exit ad: a preload for another placement is released and
                // replaced, and a missing one is started.
                seafood exitConfig = new seafood(account.electronic32);
                if (hospice.showsToday(this, this.exitPlacement) < exitConfig.shows
                        && hospice.clicksToday(this, this.exitPlacement) < exitConfig.clicks
                        && prefs.getLong("emmanuel", 0) < 1
                        && prefs.getBoolean("limitation", false)) {
                    if (hospice.isPreloaded(this)) {
                        if (!hospice.preloadPlacement.equals(this.exitPlacement)) {
                            hospice.releaseAds(this);
                            hospice.setNetwork(exitConfig.network);
                            hospice.preload(exitConfig.source, this,
                                    this.exitPlacement);
                        }
                    } else {
                        hospice.setNetwork(exitConfig.network);
                        hospice.preload(exitConfig.source, this,
                                this.exitPlacement);
                    }
                }
            }
            // Both paths reset "pardon", so the next return counts as a stay unless something
            // overwrites it in between.
            if (!stay) {
                getSharedPreferences("html", MODE_PRIVATE).edit().putString("pardon", resetState).apply();
                finish();
            } else {
                getSharedPreferences("html", MODE_PRIVATE).edit().putString("pardon", resetState).apply();
            }
        }
    }

    /**
     * Builds the store address from storeUrlPrefix plus the package name and looks for a handler
     * belonging to storePackage.
     */
    public void openStorePage(Context context, String packageName) {
        final Intent storeIntent = new Intent(
                Intent.ACTION_VIEW, Uri.parse(storeUrlPrefix + packageName));
        boolean exists = false;
        List<ResolveInfo> resInfo = context.getPackageManager()
                .queryIntentActivities(storeIntent, 0);

        // Prefer the activity of the configured package, otherwise open the fallback address
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ComponentName name = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                // These flags open the chosen activity in its own task, clearing activities above
                // it if it is already running.
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                storeIntent.setComponent(name);
                context.startActivity(storeIntent);
                exists = true;
                break;
            }
        }
        if (!exists) {
            // No handling here: an ActivityNotFoundException from either start propagates to
            // ChoiceClick, which finishes the screen.
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(fallbackUrl + packageName)));
        }
    }


}
