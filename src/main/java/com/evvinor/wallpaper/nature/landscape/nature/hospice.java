/*
 * Loads and shows interstitial ads from AdMob, Facebook or Unity Ads, picked by comparing the
 * lowercase name from setNetwork with three names read from the "html" preferences. readSettings
 * must run once first, as it fills those names, the request code and the dash used in daily keys.
 * loadAndShow shows the ad as soon as it loads: AdMob goes through showLoaded, while Facebook and
 * Unity show directly. preload instead waits for isPreloaded and showPreloaded. showLoaded and
 * showPreloaded reach showWaitingAd at once or after the doctrine activity returns RESULT_OK via
 * onActivityResult. Show and click counts are kept in those preferences under keys of today's date
 * plus a placement.
 */
package com.evvinor.wallpaper.nature.landscape.nature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static ad helper with two flows. loadAndShow loads an interstitial and shows it as soon as it loads;
 * preload only preloads, and isPreloaded plus showPreloaded show that ad later. State is process-wide, so each
 * new call replaces the previous request's ads and activity.
 */
public class hospice {
    /**
     * Written by showPreloaded and showLoaded with the key of the most recent counted show
     * attempt, even when the ad itself never appears.
     */
    public static String shownPlacement;
    /**
     * Placement of the latest preload call; preload's listeners read it when a click or finished
     * view happens, so a later preload moves those counts to its own placement.
     */
    public static String preloadPlacement;
    /**
     * Written by both loadAndShow and preload, so it holds the placement of whichever of the two
     * ran last.
     */
    public static String lastPlacement;
    /**
     * Placement of the latest loadAndShow call, read by loadAndShow's listeners at callback time
     * rather than captured per request.
     */
    public static String loadPlacement;
    /**
     * Unity app id and placement from the last loadAndShow call; preload keeps its own pair in
     * preloadUnityAppId and preloadUnityPlacement.
     */
    public static String unityAppId = "";
    public static String preloadUnityAppId = "";
    public static String unityPlacement = "";
    public static String preloadUnityPlacement = "";
    /**
     * Activity of the latest loadAndShow or preload call; used for their toasts and as the Intent
     * context in showLoaded.
     */
    private static Context context;
    /**
     * Application context set only in showPreloaded; isPreloaded and showWaitingAd use it for
     * toasts.
     */
    private static Context appContext;
    /**
     * Shared by all methods and listeners and reassigned at the start of most calls; every
     * assignment opens the same app-wide "html" file, so reads see the same data whichever
     * activity opened it.
     */
    private static SharedPreferences prefs;
    /**
     * Null until setNetwork runs; every branch check calls equals on it, so those calls throw
     * inside their try blocks until then.
     */
    private static String network;
    /**
     * Ad from the latest AdMob loadAndShow; replaced by each such call and set to null by
     * releaseAds.
     */
    private static InterstitialAd admobAd;
    /**
     * Ad from the latest AdMob preload; isPreloaded checks it and showWaitingAd shows it when
     * showOnLoad is false.
     */
    public static InterstitialAd preloadedAdmobAd;
    private static AdRequest adRequest;
    /**
     * Facebook counterpart of admobAd; releaseAds calls destroy on it rather than clearing the
     * field.
     */
    private static com.facebook.ads.InterstitialAd facebookAd;
    private static com.facebook.ads.InterstitialAd preloadedFacebookAd;
    /**
     * The three network names come from readSettings; facebookName also marks whether readSettings
     * has already run.
     */
    private static String facebookName;
    private static String admobName;
    private static String unityName;
    /**
     * Appended to AdMob error codes and to logged exception messages.
     */
    private static String errorSuffix;
    /**
     * Removed from Date.toString output to build the date part of every counter key; set in
     * readSettings.
     */
    private static String dash;
    /**
     * Request code for the timed activity; onActivityResult only reacts to results that carry this code.
     */
    private static int requestCode;
    /**
     * Activity from the latest loadAndShow or preload; isPreloaded and showPreloaded compare its
     * class name with the caller's, and Unity shows on it.
     */
    private static Activity currentActivity;
    /**
     * Caller of the latest showPreloaded, which starts the timed activity from it.
     */
    private static Activity pendingActivity;
    /**
     * Set by showLoaded and cleared by showPreloaded; showWaitingAd uses it to pick the ad loadAndShow loaded (true)
     * or the one preload loaded (false).
     */
    private static boolean showOnLoad;
    /**
     * Set to 0 only on the first readSettings call, then incremented by every loadAndShow and preload call;
     * isPreloaded treats 0 as nothing requested.
     */
    private static int requestCount;
    /**
     * Default for string reads and the replacement for dashes in keys; set in readSettings.
     */
    private static String empty;
    /**
     * Fallback for the "scholastic" read, taken from the "kissed" setting.
     */
    private static String defaultValue;

    /**
     * Names read in readSettings are compared with equals, so they must be stored in lowercase to
     * match. A null argument throws.
     */
    public static void setNetwork(String name) {
        network = name.toLowerCase();
    }

    /**
     * Loads settings once: the block runs only while facebookName is null, and getString with the
     * empty default does not return null, so after a complete first call later calls do nothing.
     */
    public static void readSettings(Activity activity) {
        if (facebookName == null) {
            prefs = activity.getSharedPreferences("html", Context.MODE_PRIVATE);
            requestCount = 0;
            empty = "";
            errorSuffix = prefs.getString("gutenberg", empty);
            defaultValue = prefs.getString("kissed", empty);

            facebookName = prefs.getString("concierge", empty);
            admobName = prefs.getString("fastest", empty);
            unityName = prefs.getString("jigsaw", empty);
            // parseInt throws NumberFormatException when neither "scholastic" nor its "kissed"
            // fallback holds a number, and readSettings does not catch it.
            requestCode = Integer.parseInt(prefs.getString("scholastic", defaultValue));

            dash = "-";
        }
    }

    /**
     * Read-only: returns the show count for placement today, or 0 when nothing was counted.
     */
    public static long showsToday(Activity activity, String placement) {
        // Date.toString gives yyyy-mm-dd, and stripping dashes gives yyyymmdd, so this count
        // starts again at 0 each local day. It is the same key showPreloaded and showLoaded increment.
        String key = "irritation" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + placement;
        prefs = activity.getSharedPreferences("html", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Passing the string stored under "emily" as placement returns the total across placements,
     * since every click count is also added to that key.
     */
    public static long clicksToday(Activity activity, String placement) {
        // Same daily key scheme as showsToday, read from the counters the ad listeners increment on
        // clicks or finished views.
        String key = "commercial" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + placement;
        prefs = activity.getSharedPreferences("html", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Decides whether this call should show an ad. Every call counts, even when it returns false.
     * Example with first=2 and every=3: calls 3, 6 and 9 return true, and calls 1, 2, 4 and 5
     * return false. every must not be 0, or the modulo throws ArithmeticException.
     */
    public static Boolean frequencyAllows(Activity activity, String placement, Long first, Long every, Long cap) {
        prefs = activity.getSharedPreferences("html", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = prefs.edit();
        String key = "gravity" + placement;
        // A missing key reads as 0, so the first call stores 1.
        Long counter = prefs.getLong(key, 0) + 1;
        sharedPrefEditor.putLong(key, counter);
        sharedPrefEditor.apply();

        prefs = activity.getSharedPreferences("html", Context.MODE_PRIVATE);
        // Only read here. It caps the result: once it reaches cap, every call returns false.
        Long totalClicks = prefs.getLong("polski" + placement, 0);
        // Unboxing throws NullPointerException if first is null; with first=2 the third call gives
        // counter 3 and offset 0.
        Long offset = counter - first - 1;
        // && short-circuits, so the modulo runs only once counter exceeds first; with every=0 the
        // calls up to first still return false without throwing.
        if (counter > first && offset % every == 0 && totalClicks < cap) {
            return true;
        }
        return false;
    }

    /**
     * delay is passed on to showLoaded. Nonzero routes through the timed activity, and 0 shows at
     * once. Any exception, including a null network before setNetwork has run, is caught and
     * logged.
     */
    public static void loadAndShow(final String source, Activity activity, final Long delay, final String placementId) {
        // Runs before the try, so a null activity throws to the caller instead of being logged.
        prefs = activity.getSharedPreferences("html", Context.MODE_PRIVATE);
        try {
            // Stored before any branch so callbacks that fire later use this caller for showing
            // and toasts.
            currentActivity = activity;
            context = activity;
            loadPlacement = placementId;
            lastPlacement = placementId;
            // Counted before the network is checked, so the call counts for isPreloaded even when
            // nothing loads.
            requestCount += 1;
            // Names are tried in the order AdMob, Facebook, Unity; a network matching none of them
            // loads nothing and shows no message in this method.
            if (network.equals(admobName)) {
                // A new ad replaces the field on every call; the listener below reads the static
                // fields, not the request it came from.
                admobAd = new InterstitialAd(activity);
                admobAd.setAdUnitId(source);
                adRequest = new AdRequest.Builder().build();

                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Checks the field rather than the ad that loaded, so a releaseAds call
                        // before loading finishes stops the show.
                        if (admobAd != null) {
                            // Uses currentActivity, so a later loadAndShow or preload call from another
                            // activity before this load finishes changes which activity shows the
                            // ad.
                            showLoaded(currentActivity, delay, placementId);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Failures are printed with errorSuffix; nothing is retried.
                        System.out.println(errorCode + errorSuffix);

                        // The "satan" setting, false when absent, gates every toast in this class.
                        if (prefs.getBoolean("satan", false))
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app counts as a click: today's key for loadPlacement and the
                        // aggregate key named by "emily" each go up by one in a single apply.
                        SharedPreferences.Editor sharedPrefEditor = prefs.edit();
                        String today = (new Date(System.currentTimeMillis())).toString();
                        String key = "commercial" + today.replace(dash, empty) + loadPlacement;
                        sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        key = "commercial" + today.replace(dash, empty) + prefs.getString("emily", empty);
                        sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        sharedPrefEditor.apply();

                        prefs = currentActivity.getSharedPreferences("html", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
                admobAd.loadAd(adRequest);
            } else if (network.equals(facebookName)) {
                // Facebook takes source as the placement id; loadAd below starts the load and
                // onAdLoaded shows it.
                facebookAd = new com.facebook.ads.InterstitialAd(activity, source);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());

                        if (prefs.getBoolean("satan", false))
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The Facebook ad is shown directly, without showLoaded, so no irritation
                        // counter or timed activity applies in this branch.
                        if (facebookAd != null)
                            facebookAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Facebook reports clicks directly; they are counted the same way as
                        // AdMob's onAdLeftApplication.
                        SharedPreferences.Editor sharedPrefEditor = prefs.edit();
                        String today = (new Date(System.currentTimeMillis())).toString();
                        String key = "commercial" + today.replace(dash, empty) + loadPlacement;
                        sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        key = "commercial" + today.replace(dash, empty) + prefs.getString("emily", empty);
                        sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        sharedPrefEditor.apply();

                        prefs = currentActivity.getSharedPreferences("html", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookAd.loadAd();
            } else if (network.equals(unityName)) {
                // source must be "appId#placementId": "app#video" splits into two parts, while a
                // missing "#" or a trailing one ("app#", whose empty last part is dropped) gives
                // one part and goes to the toast branch.
                String[] splittedId = source.split("#");
                // Both ids are cleared first so a malformed source leaves no ids from an earlier
                // call.
                unityAppId = "";
                unityPlacement = "";
                if (splittedId.length == 2) {
                    unityAppId = splittedId[0];
                    unityPlacement = splittedId[1];
                    // When the placement is already ready, initialize is skipped and no code in
                    // this branch shows the ad.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // The last argument is Unity's test-mode flag, taken from the "satan"
                        // setting.
                        UnityAds.initialize(currentActivity, unityAppId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // The ready callback can fire for any placement of the app; only
                                // the one named by unityPlacement at callback time is shown.
                                if (s.equals(unityPlacement)) {
                                    UnityAds.show(currentActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // A completed view and an error both add to the click counters; a
                                // skipped view adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor sharedPrefEditor = prefs.edit();
                                    String today = (new Date(System.currentTimeMillis())).toString();
                                    String key = "commercial" + today.replace(dash, empty) + loadPlacement;
                                    sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    key = "commercial" + today.replace(dash, empty) + prefs.getString("emily", empty);
                                    sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    sharedPrefEditor.apply();

                                    prefs = currentActivity.getSharedPreferences("html", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor sharedPrefEditor = prefs.edit();
                                    String today = (new Date(System.currentTimeMillis())).toString();
                                    String key = "commercial" + today.replace(dash, empty) + loadPlacement;
                                    sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    key = "commercial" + today.replace(dash, empty) + prefs.getString("emily", empty);
                                    sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    sharedPrefEditor.apply();

                                    prefs = currentActivity.getSharedPreferences("html", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                System.out.println(message);

                                if (prefs.getBoolean("satan", false))
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("satan", false));
                    }
                } else {
                    // Reached only for a source that does not split into two parts; "sided"
                    // supplies the toast text.
                    if (prefs.getBoolean("satan", false))
                        Toast.makeText(context, prefs.getString("sided", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Catches anything thrown while starting a load, such as a null network or source; the
            // callbacks run later, outside this try.
            System.out.println(e.getMessage());

            if (prefs.getBoolean("satan", false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preloads without showing. Use isPreloaded to check readiness and showPreloaded to show. Its own ad
     * fields keep this flow from replacing the ad loadAndShow loaded.
     */
    public static void preload(final String source, Activity activity, final String placementId) {
        prefs = activity.getSharedPreferences("html", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            context = activity;
            preloadPlacement = placementId;
            lastPlacement = placementId;
            // Same count as in loadAndShow, so either flow gets isPreloaded past its zero check.
            requestCount += 1;
            if (network.equals(admobName)) {
                preloadedAdmobAd = new InterstitialAd(activity);
                preloadedAdmobAd.setAdUnitId(source);
                adRequest = new AdRequest.Builder().build();

                // onAdLoaded is empty: the ad waits for showPreloaded, and isPreloaded reads its
                // state through isLoaded.
                preloadedAdmobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Preload failures go to Log.e under the tag "guardian" rather than to
                        // standard output.
                        Log.e("guardian", errorCode + errorSuffix);

                        if (prefs.getBoolean("satan", false))
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor sharedPrefEditor = prefs.edit();
                        String today = (new Date(System.currentTimeMillis())).toString();
                        // Click counters use preloadPlacement, the placement of the last preload call.
                        String key = "commercial" + today.replace(dash, empty) + preloadPlacement;
                        sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        key = "commercial" + today.replace(dash, empty) + prefs.getString("emily", empty);
                        sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        sharedPrefEditor.apply();

                        prefs = currentActivity.getSharedPreferences("html", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
                preloadedAdmobAd.loadAd(adRequest);
            } else if (network.equals(facebookName)) {
                // Replaces any earlier preloaded Facebook ad; isPreloaded asks this one
                // isAdLoaded.
                preloadedFacebookAd = new com.facebook.ads.InterstitialAd(activity, source);
                preloadedFacebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("guardian", adError.getErrorMessage() + errorSuffix);

                        if (prefs.getBoolean("satan", false))
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor sharedPrefEditor = prefs.edit();
                        String today = (new Date(System.currentTimeMillis())).toString();
                        String key = "commercial" + today.replace(dash, empty) + preloadPlacement;
                        sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        key = "commercial" + today.replace(dash, empty) + prefs.getString("emily", empty);
                        sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        sharedPrefEditor.apply();

                        prefs = currentActivity.getSharedPreferences("html", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                preloadedFacebookAd.loadAd();
            } else if (network.equals(unityName)) {
                // Same "appId#placementId" split as in loadAndShow, into the preload pair of
                // fields.
                String[] splittedId = source.split("#");
                preloadUnityAppId = "";
                preloadUnityPlacement = "";
                // Unlike loadAndShow, a source that does not split in two ends here with no toast.
                if (splittedId.length == 2) {
                    preloadUnityAppId = splittedId[0];
                    preloadUnityPlacement = splittedId[1];
                    if (!UnityAds.isReady(preloadUnityPlacement)) {
                        // The ready callback is empty, so a preload never shows itself; showPreloaded
                        // through showWaitingAd does.
                        UnityAds.initialize(currentActivity, preloadUnityAppId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor sharedPrefEditor = prefs.edit();
                                    String today = (new Date(System.currentTimeMillis())).toString();
                                    String key = "commercial" + today.replace(dash, empty) + preloadPlacement;
                                    sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    key = "commercial" + today.replace(dash, empty) + prefs.getString("emily", empty);
                                    sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    sharedPrefEditor.apply();

                                    prefs = currentActivity.getSharedPreferences("html", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor sharedPrefEditor = prefs.edit();
                                    String today = (new Date(System.currentTimeMillis())).toString();
                                    String key = "commercial" + today.replace(dash, empty) + preloadPlacement;
                                    sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    key = "commercial" + today.replace(dash, empty) + prefs.getString("emily", empty);
                                    sharedPrefEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    sharedPrefEditor.apply();

                                    prefs = currentActivity.getSharedPreferences("html", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                System.out.println(message);

                                if (prefs.getBoolean("satan", false))
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("satan", false));
                    }
                }
            } else {
                // This else belongs to the network check, so here "sided" is shown for a network
                // matching none of the names.
                if (prefs.getBoolean("satan", false))
                    Toast.makeText(context, context.getSharedPreferences("html", Context.MODE_PRIVATE).getString("sided", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("guardian", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("satan", false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only if some load was requested, the caller has the same class name as
     * currentActivity, and the current network's preloaded ad reports ready; every other path,
     * exceptions included, returns false.
     */
    public static boolean isPreloaded(Activity activity) {
        if (currentActivity == null)
            return false;

        if (activity == null)
            return false;

        prefs = activity.getSharedPreferences("html", Context.MODE_PRIVATE);
        // Class names are compared, not instances, so a recreated instance of the same activity
        // still passes.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName()))
            return false;

        try {
            // loadAndShow calls count too, but the checks below look only at the preloaded ads.
            if (requestCount == 0)
                return false;

            if (network.equals(admobName)) {
                if (preloadedAdmobAd == null)
                    return false;

                return preloadedAdmobAd.isLoaded();
            } else if (network.equals(facebookName)) {
                if (preloadedFacebookAd == null)
                    return false;

                return preloadedFacebookAd.isAdLoaded();
            } else if (network.equals(unityName)) {
                // This clears loadAndShow's Unity ids as a side effect; only preloadUnityPlacement is checked.
                unityAppId = "";
                unityPlacement = "";
                return UnityAds.isReady(preloadUnityPlacement);
            }

            // Reached only for a network matching none of the three names.
            if (prefs.getBoolean("satan", false))
                Toast.makeText(appContext, prefs.getString("sided", empty), Toast.LENGTH_LONG).show();
            return false;
        } catch (Exception e) {
            Log.e("guardian", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("satan", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Shows the ad that preload loaded. A nonzero sec opens the timed activity first, and 0 shows at
     * once. A null currentActivity throws and is caught.
     */
    public static void showPreloaded(Activity activity, long sec, String key) {
        prefs = activity.getSharedPreferences("html", Context.MODE_PRIVATE);
        // Set before anything else so showWaitingAd picks preload's ads even when the method returns
        // early.
        showOnLoad = false;
        try {
            // Stored for the timed activity start below, which uses this caller rather than
            // currentActivity.
            pendingActivity = activity;
            appContext = activity.getApplicationContext();
            // Same class-name rule as isPreloaded; on a mismatch nothing is counted or shown, and
            // "voyeur" supplies the toast text.
            if (!currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())) {
                if (prefs.getBoolean("satan", false))
                    Toast.makeText(appContext, prefs.getString("voyeur", empty), Toast.LENGTH_LONG).show();
                return;
            }

            shownPlacement = key;
            SharedPreferences.Editor sharedPrefEditor = prefs.edit();
            String today = (new Date(System.currentTimeMillis())).toString();
            // With key "home", the per-placement key is "irritation" followed by the dashless date
            // and "home".
            String countKey = "irritation" + today.replace(dash, empty) + key;
            // Counts a show attempt under today's key for this placement and under the aggregate
            // key; showsToday reads these counts back.
            sharedPrefEditor.putLong(countKey, prefs.getLong(countKey, 0) + 1);
            countKey = "irritation" + today.replace(dash, empty) + prefs.getString("emily", empty);
            sharedPrefEditor.putLong(countKey, prefs.getLong(countKey, 0) + 1);
            sharedPrefEditor.apply();

            prefs = activity.getSharedPreferences("html", Context.MODE_PRIVATE);
            if (sec != 0) {
                // The intent is built on the application context but started from pendingActivity,
                // so the result returns to that activity.
                Intent intent = new Intent(appContext, doctrine.class);
                // The timed activity receives the delay under "boone"; its RESULT_OK comes back
                // through onActivityResult, which then calls showWaitingAd.
                intent.putExtra("boone", sec);
                intent.putExtra("jenny", prefs.getString("jenny", empty));
                // Needs requestCode from readSettings so that onActivityResult recognizes the result.
                pendingActivity.startActivityForResult(intent, requestCode);
            } else {
                // With sec 0 the ad is shown at once, with showOnLoad already false.
                showWaitingAd();
            }
        } catch (Exception e) {
            Log.e("guardian", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("satan", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from loadAndShow once the ad has loaded. Same counting and delay rules as showPreloaded, but it
     * shows loadAndShow's ads and skips the activity check.
     */
    public static void showLoaded(Activity activity, long sec, String key) {
        prefs = activity.getSharedPreferences("html", Context.MODE_PRIVATE);
        // Set before the try so showWaitingAd picks loadAndShow's ad.
        showOnLoad = true;
        try {
            // No class-name check here, unlike showPreloaded; the counts below match it key for
            // key.
            shownPlacement = key;
            SharedPreferences.Editor sharedPrefEditor = prefs.edit();
            String today = (new Date(System.currentTimeMillis())).toString();
            String countKey = "irritation" + today.replace(dash, empty) + key;
            sharedPrefEditor.putLong(countKey, prefs.getLong(countKey, 0) + 1);
            countKey = "irritation" + today.replace(dash, empty) + prefs.getString("emily", empty);
            sharedPrefEditor.putLong(countKey, prefs.getLong(countKey, 0) + 1);
            sharedPrefEditor.apply();

            prefs = activity.getSharedPreferences("html", Context.MODE_PRIVATE);
            if (sec != 0) {
                String value = prefs.getString("sized", empty);
                // "pardon" is written here before the timed activity starts, and showWaitingAd writes
                // it again right before the ad shows.
                prefs.edit().putString("pardon", value).apply();
                // Intent and start use context and currentActivity, both from the latest
                // loadAndShow or preload.
                Intent intent = new Intent(context, doctrine.class);
                intent.putExtra("boone", sec);
                intent.putExtra("jenny", prefs.getString("jenny", empty));
                // The result reaches currentActivity's own onActivityResult; the ad shows only if
                // that activity passes the call on to hospice.onActivityResult.
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showWaitingAd();
            }
        } catch (Exception e) {
            // Unlike the other catch blocks, nothing is logged here; only the optional toast
            // reports the error.
            if (prefs.getBoolean("satan", false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * For AdMob it drops both references, for Facebook it destroys whichever ads exist, and for
     * Unity it does nothing; with no network set it does nothing at all.
     */
    public static void releaseAds(Activity activity) {
        try {
            if (network != null) {
                if (network.equals(admobName)) {
                    if (preloadedAdmobAd != null)
                        preloadedAdmobAd = null;

                    if (admobAd != null)
                        admobAd = null;
                } else if (network.equals(facebookName)) {
                    if (preloadedFacebookAd != null)
                        preloadedFacebookAd.destroy();

                    if (facebookAd != null)
                        facebookAd.destroy();
                } else if (network.equals(unityName)) {

                } else {
                    // Uses the prefs left by the last method that set it; toasts "sided" for a
                    // network matching none of the names.
                    if (prefs.getBoolean("satan", false))
                        Toast.makeText(activity, prefs.getString("sided", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("guardian", e.getMessage());

            if (prefs.getBoolean("satan", false))
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the field of the same name, so the stored code is read as
        // hospice.requestCode.
        if (requestCode == hospice.requestCode) {
            // Any other result, such as RESULT_CANCELED, shows nothing, and the show counts
            // already made stay.
            if (resultCode == Activity.RESULT_OK) {
                showWaitingAd();
            }
        }
    }

    /**
     * Takes no activity, so it uses prefs, currentActivity and appContext as earlier calls left
     * them; showOnLoad picks between loadAndShow's ad and preload's.
     */
    static void showWaitingAd() {
        try {
            // The "screens" value is copied to "pardon" just before each show, and for AdMob and
            // Facebook only when an ad exists to show.
            String value = prefs.getString("screens", empty);

            if (network.equals(admobName)) {
                if (showOnLoad) {
                    if (admobAd != null) {
                        prefs.edit().putString("pardon", value).apply();
                        admobAd.show();
                    }
                } else {
                    if (preloadedAdmobAd != null) {
                        prefs.edit().putString("pardon", value).apply();
                        preloadedAdmobAd.show();
                    }
                }
            } else if (network.equals(facebookName)) {
                if (showOnLoad) {
                    if (facebookAd != null) {
                        prefs.edit().putString("pardon", value).apply();
                        facebookAd.show();
                    }
                } else {
                    if (preloadedFacebookAd != null) {
                        prefs.edit().putString("pardon", value).apply();
                        preloadedFacebookAd.show();
                    }
                }
            } else if (network.equals(unityName)) {
                // For Unity no loaded check happens here; the SDK gets unityPlacement or preloadUnityPlacement as they
                // stand.
                if (showOnLoad) {
                    prefs.edit().putString("pardon", value).apply();
                    // Shows on currentActivity, not pendingActivity, even after showPreloaded.
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("pardon", value).apply();
                    UnityAds.show(currentActivity, preloadUnityPlacement);
                }
            } else {
                if (prefs.getBoolean("satan", false))
                    Toast.makeText(appContext, prefs.getString("sided", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("guardian", e.getMessage());

            if (prefs.getBoolean("satan", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
