/*
 * Shows a fullscreen screen with a centred white message taken from the launching intent, and
 * closes itself with an OK result once a positive timeout passes. On creation it copies the
 * "sized" value into "pardon" in the "html" preferences. formed.onResume compares "pardon" with
 * that same value and stays open on a match, so returning from this screen keeps formed alive.
 */
package com.evvinor.wallpaper.nature.landscape.nature;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class doctrine extends Activity {
    long timeoutMillis;
    String message;
    Bundle extras;
    String resultKey;
    SharedPreferences prefs;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        extras = intent.getExtras();
        // Without extras the timeout stays zero, so no timer is started and the screen stays until
        // the user leaves it.
        if (extras == null) {
            timeoutMillis = 0;
            message = "";
        } else {
            // A missing "boone" key gives 0, which also leaves the timer off.
            timeoutMillis = extras.getLong("boone");
            message = extras.getString("jenny");
        }
        prefs = getSharedPreferences("html", MODE_PRIVATE);
        // Read here, before the timer can fire, because onFinish uses it as the name of the extra
        // on the result intent.
        resultKey = prefs.getString("phuket", "");
        prefs.edit().putString("pardon", prefs.getString("sized", "")).apply();
        // requestWindowFeature must run before setContentView below, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        TextView messageView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        messageView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(messageView, textParams);
        setContentView(relativeLayout);

        // Close with an OK result once the timeout has passed
        if (timeoutMillis > 0) {
            // The tick interval equals the whole timeout, so onTick does nothing useful and only
            // onFinish matters; for example, timeoutMillis 5000 closes the screen after about five
            // seconds.
            timer = new CountDownTimer(timeoutMillis, timeoutMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Intent result = new Intent();
                    result.putExtra(resultKey, "");
                    setResult(RESULT_OK, result);
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from calling setResult and finish on a destroyed
        // activity; timer stays null when no timeout was given.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
