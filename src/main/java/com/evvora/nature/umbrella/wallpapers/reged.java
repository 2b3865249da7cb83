package com.evvora.nature.umbrella.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Cross-promotion started by MainActivity when the share mode is not "publisher": shares the app's
 * store link through a chooser, then finishes.
 */
public class reged extends Activity {
    /**
     * Has no layout of its own; it only builds the share intent and hands it to the chooser.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share via"));
        // Finishes right after starting the chooser, so this activity never shows a screen and
        // back goes past it.
        finish();
    }
}
