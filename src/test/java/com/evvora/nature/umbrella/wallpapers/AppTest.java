package com.evvora.nature.umbrella.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as its launcher entry does and reaches its screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Context context;
    PausedExecutorService background;

    @Before
    public void holdBackgroundWork() {
        context = RuntimeEnvironment.getApplication();
        background = new PausedExecutorService();
        // AsyncTasks queue here instead of running, so each test chooses when decoding finishes,
        // as the superseded-load check needs.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    String databasePath() {
        // The database path is "VC" plus the same string that names the preferences file.
        return "VC" + context.getString(R.string.expression);
    }

    /** The launcher screen, with these settings in the realtime database (null: none). */
    clare startGallery(AdSettings remote) {
        // Null clears the path, so the gallery finds no stored settings.
        FirebaseDatabase.getInstance().getReference(databasePath()).setValue(remote);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        clare gallery = Robolectric.buildActivity(clare.class, launch).setup().get();
        // Runs the queued decoding first, then the main-thread work that it and the database read
        // posted.
        finishBackgroundWork();
        return gallery;
    }

    void finishBackgroundWork() {
        background.runAll();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void select(clare gallery, int position) {
        ((Gallery) gallery.findViewById(R.id.metabolic)).setSelection(position);
        // Runs what the selection posted to the main looper before the caller checks.
        idle();
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences(context.getString(R.string.expression), Context.MODE_PRIVATE);
    }

    /** Sets the wallpaper from the gallery and opens the prompt screen that it leads to. */
    MainActivity promptAfterSet(clare gallery) {
        gallery.findViewById(R.id.finnish).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        // setup() carries the prompt through create, start and resume, so its views are filled.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The interstitials that the ad services showed, as their log lines. */
    static List<String> adsShown() {
        List<String> shown = new ArrayList<>();
        // Only lines logged under the "Ads" tag count; the ad services write their shows there.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) shown.add(item.msg);
        return shown;
    }
}
