package com.evvinor.wallpaper.nature.landscape.nature;

import android.app.Activity;

/**
 * The screen formed's primary button opens when the config's mode does not send the user to the
 * web address.
 */
public class upward extends Activity {
}
