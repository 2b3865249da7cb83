/*
 * Loads persisted counters and ad settings from shared preferences, then picks a rate image and
 * button layout and may pre-load an interstitial through AdHelper. The rate button opens the app's
 * store page until a rate click is recorded, then a developer page or the reged screen instead.
 * The ad button shows the pre-loaded ad, at once or after AdWaitActivity, when daily and total
 * limits allow. Buttons either finish the activity themselves or leave it to onResume, which
 * finishes it on return from the store, the ad or the wait screen.
 */
package com.evvora.nature.umbrella.wallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainActivity extends Activity {
Button primaryButton, secondaryButton;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Read once in onCreate from keys of the same name; only guessing, comprised, fatal and rushed
     * are written back, each by adding 1 to the stored value and to the in-memory copy.
     */
    long screenplayCount, guessingCount, steakCount, comprisedCount, programmerCount, confrontedCount, honoluluCount, endangeredCount, pentagonCount, fatalClicks, rushedCount, resumeCount;

    AdSettings settings;
    /**
     * Set by the ad button before showing; onResume reads it to know whether a wait screen adds
     * one more resume.
     */
    long adWaitTime; // milliseconds
    /** Whether onCreate showed the rate image, decided before the close layout bumps rushedCount. */
    boolean rateShown;
    public Activity hostActivity;
    String wonderText, placeholderText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        settings = new AdSettings();
        // The preferences file name comes from a string resource, and every key below is read from
        // that one file.
        prefs = getSharedPreferences(getString(R.string.expression), MODE_PRIVATE);
        settings.adType = prefs.getString("nadu", null);
        settings.adUnitId = prefs.getString("lokesh", null);
        settings.combineCount = prefs.getLong("combine", 0);
        settings.interiorsValue = prefs.getLong("interiors", 0);
        settings.flightCount = prefs.getLong("umaprasad",0);
        settings.unfamiliarCount = prefs.getLong("unfamiliar", 0);
        settings.jasmineThreshold = prefs.getLong("jasmine", 0);
        settings.adMode = prefs.getString("other", null);
        settings.shareMode = prefs.getString("sukantsukanta", null);
        settings.developerId = prefs.getString("hide", null);
        screenplayCount = prefs.getLong("screenplay", 0);
        guessingCount = prefs.getLong("guessing", 0);
        steakCount = prefs.getLong("steak", 0);
        comprisedCount = prefs.getLong("comprised", 0);
        programmerCount = prefs.getLong("programmer", 0);
        confrontedCount = prefs.getLong("confronted", 0);
        honoluluCount = prefs.getLong("honolulu", 0);
        endangeredCount = prefs.getLong("endangered", 0);
        pentagonCount = prefs.getLong("pentagon", 0);
        fatalClicks = prefs.getLong("fatal", 0);
        rushedCount = prefs.getLong("rushed", 0);

        setContentView(R.layout.inverse);

        primaryButton = findViewById(R.id.ipswich);
        secondaryButton = findViewById(R.id.pick);
        primaryButton.setOnClickListener(new RateClickListener(this));
        secondaryButton.setOnClickListener(new AdClickListener(this));

        ImageView rate5starImg = findViewById(R.id.rate_5star_img);

        Button closeBtn = findViewById(R.id.transplant);
        closeBtn.setVisibility(View.GONE);
        closeBtn.setOnClickListener(new CloseClickListener(this));

        // switch images
        if(screenplayCount+guessingCount==0 && fatalClicks<1 && rushedCount<3) {
            rate5starImg.setImageResource(R.drawable.suvan);
            rateShown = true;
            // Close layout when no ad is configured (interiors 0 or empty unit id),
            // programmerCount exceeds jasmineThreshold and mode is RATE, or when honolulu plus
            // endangered exceeds 10 and programmer plus confronted exceeds 1; && binds before ||.
            if((settings.interiorsValue==0 || settings.adUnitId.equals("")) && programmerCount>settings.jasmineThreshold && settings.adMode.equals("RATE")
                    || (honoluluCount+endangeredCount>10 && programmerCount+confrontedCount>1)) {
                // close btn visible
                Button ad = findViewById(R.id.pick);
                ad.setVisibility(View.GONE);
                primaryButton = findViewById(R.id.ipswich);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) primaryButton.getLayoutParams();
                // Passing 0 removes the right-align rule, so the centring rule takes effect.
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                primaryButton.setLayoutParams(lp);
                closeBtn.setVisibility(View.VISIBLE);

                editor = prefs.edit();
                // Once rushedCount is above 0, the rushedCount test in the pre-load check below
                // passes as well.
                editor.putLong("rushed", prefs.getLong("rushed",0)+1);
                editor.apply();
                rushedCount += 1;
            }
        } else {
            rate5starImg.setImageResource(R.drawable.oxford);
        }
        // change text
        TextView tv1 = findViewById(R.id.task);
        tv1.setText(prefs.getString("fluid", null));

        // load ad here for future
        if(!settings.adUnitId.equals("") && settings.unfamiliarCount != 0
                && ((settings.interiorsValue==0 && programmerCount>settings.jasmineThreshold && settings.adMode.equals("AD"))
                || settings.interiorsValue>0 || rushedCount>0)) {
            AdHelper.setAdType(settings.adType);
            AdHelper.loadAd(settings.adUnitId, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the current ad when this screen is destroyed.
        AdHelper.destroyAd();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount += 1;
        // Without a wait, the first resume is the launch and the second is the return from the
        // store or ad.
        if(adWaitTime==0) {
            if(resumeCount>1)
                finish();
        } else {
            if(resumeCount>2)   // first resume is of this activity, 2nd resume is on return from the ad wait screen
                finish();
        }
    }

    class CloseClickListener implements View.OnClickListener {
        final MainActivity activity;

        CloseClickListener(MainActivity main) {
            activity = main;
        }
        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    class RateClickListener implements View.OnClickListener {
        final MainActivity activity;

        RateClickListener(MainActivity main) {
            activity = main;
        }
        @Override
        public void onClick(View v) {
            // Same condition as the rate image in onCreate, so the button's action matches the
            // image shown; rateShown stands for the rushedCount part, which the close layout bumps.
            if (screenplayCount+guessingCount==0 && fatalClicks<1 && rateShown) {
                // Opens the store page for this package; the rate click is counted only when a
                // handler starts, and with none the screen just closes.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                try {
                    startActivity(intent);
                    editor = prefs.edit();
                    editor.putLong("fatal", prefs.getLong("fatal",0)+1);     // increase rate click count
                    editor.apply();
                    fatalClicks += 1;
                } catch (ActivityNotFoundException e) {
                    activity.finish();
                }
            } else {
                // Developer page when shareMode is publisher, or when it is both and programmer
                // plus confronted is even; both with a sum of 3 opens reged instead.
                if((programmerCount+confrontedCount)%2==0 && (activity.settings.shareMode.toLowerCase().equals("both")) || activity.settings.shareMode.toLowerCase().equals("publisher")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=" + activity.prefs.getString("hide", null)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        activity.finish();
                    }
                } else {
                    activity.startActivity(new Intent(activity, reged.class));
                }
            }
            // Runs after every branch, so the screen closes once the store, developer page or
            // reged screen is opened.
            activity.finish();

        }
    }

    class AdClickListener implements View.OnClickListener {
        final MainActivity activity;

        AdClickListener(MainActivity main) {
            activity = main;
        }

        @Override
        public void onClick(View v) {
            // Shows only while unfamiliar exceeds guessing, the same load condition as onCreate
            // holds, fewer than 3 counted clicks exist today and no rate click is recorded;
            // otherwise the screen closes.
            if(activity.prefs.getLong("unfamiliar",0) > activity.prefs.getLong("guessing",0)
                    && ((activity.settings.interiorsValue==0 && activity.programmerCount>activity.settings.jasmineThreshold && activity.settings.adMode.equals("AD"))
                    || activity.prefs.getLong("interiors", 0)>0 || activity.rushedCount>0)
                    && AdHelper.getTodayAdCount(activity)<3 && activity.prefs.getLong("fatal", 0)<1) {
                // An ad that is not ready closes the screen instead of waiting for it.
                if(AdHelper.isAdReady() && AdHelper.getTodayAdCount(activity)<3) {
                    activity.editor = activity.prefs.edit();
                    // Counted before showing, so the guessing limit tightens even if the ad then
                    // fails to appear.
                    activity.editor.putLong("guessing", activity.prefs.getLong("guessing", 0) + 1);   // increase ad count
                    activity.editor.putLong("comprised", activity.prefs.getLong("comprised", 0) + 1);
                    activity.editor.apply();
                    activity.guessingCount += 1;
                    activity.comprisedCount += 1;
                    // second comma-separated value is the wait time before the ad
                    String[] waitTimes = activity.prefs.getString("stains", "").split(",");

                    // For a stored value like x,2500 the wait is 2500 ms.
                    adWaitTime = Long.parseLong(waitTimes[1]);
                    AdHelper.showAdOrWait(adWaitTime);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result, so the wait screen's request 789 ends in AdHelper showing the ad.
        AdHelper.onAdActivityResult(requestCode, resultCode, data);
    }
}
