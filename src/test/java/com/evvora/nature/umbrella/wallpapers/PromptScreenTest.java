/*
 * Checks the prompt screen that the gallery's set button leads to. Tests change preferences after
 * the gallery starts and before the prompt is built, so the prompt is set up with those values.
 * They then check the image and buttons the prompt shows, and where its rate and ad buttons lead:
 * the store page, the developer page, reged, or the wait screen followed by an interstitial.
 */
package com.evvora.nature.umbrella.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.sql.Date;
import java.time.Duration;

public class PromptScreenTest extends AppTest {

    /**
     * Compares the resource id the drawable was created from, not its pixels.
     */
    private int promptImage(MainActivity prompt) {
        ImageView image = prompt.findViewById(R.id.rate_5star_img);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void promptShowsStoredMessageAndRateImage() {
        MainActivity prompt = promptAfterSet(startGallery(null));

        assertEquals("Your wallpaper is set successfully.", ((TextView) prompt.findViewById(R.id.task)).getText().toString());
        assertEquals(R.drawable.suvan, promptImage(prompt));
        assertEquals(View.GONE, prompt.findViewById(R.id.transplant).getVisibility());
    }

    @Test
    public void closeButtonCaseHidesAdButtonAndCentresPrimary() {
        clare gallery = startGallery(null);
        // With "honolulu" at 10 and "programmer" at 1, the ad button is hidden and the close
        // button shown, and "rushed" must go to 1.
        prefs().edit().putLong("honolulu", 10).putLong("programmer", 1).apply();
        MainActivity prompt = promptAfterSet(gallery);

        assertEquals(View.GONE, prompt.findViewById(R.id.pick).getVisibility());
        // The primary button is centred in its parent, and its right-align rule is cleared to 0.
        RelativeLayout.LayoutParams primary = (RelativeLayout.LayoutParams) prompt.findViewById(R.id.ipswich).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, primary.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, primary.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(1, prefs().getLong("rushed", 0));
        View close = prompt.findViewById(R.id.transplant);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void rateButtonOpensStorePageAndCountsTheRating() {
        MainActivity prompt = promptAfterSet(startGallery(null));

        // Rating opens the store page, raises "fatal" from 0 to 1 and finishes the prompt.
        prompt.findViewById(R.id.ipswich).performClick();

        Intent store = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + context.getPackageName(), store.getDataString());
        assertEquals(1, prefs().getLong("fatal", 0));
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void afterRatingPublisherModeOpensDeveloperPage() {
        clare gallery = startGallery(null);
        // Once "fatal" is non-zero, "publisher" mode makes the rate button open the developer page
        // named by the georges string.
        prefs().edit().putLong("fatal", 1).putString("sukantsukanta", "publisher").apply();
        MainActivity prompt = promptAfterSet(gallery);

        prompt.findViewById(R.id.ipswich).performClick();

        assertEquals("https://play.google.com/store/apps/developer?id=" + context.getString(R.string.georges),
                shadowOf(prompt).getNextStartedActivity().getDataString());
    }

    @Test
    public void afterRatingOtherModeSharesTheAppThroughReged() {
        clare gallery = startGallery(null);
        // A mode other than "publisher", here "share", makes the rate button start reged instead.
        prefs().edit().putLong("fatal", 1).putString("sukantsukanta", "share").apply();
        MainActivity prompt = promptAfterSet(gallery);

        prompt.findViewById(R.id.ipswich).performClick();

        Intent started = shadowOf(prompt).getNextStartedActivity();
        assertEquals(reged.class.getName(), started.getComponent().getClassName());
        // reged wraps an ACTION_SEND carrying the store link in a chooser and finishes at once.
        reged share = Robolectric.buildActivity(reged.class, started).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + context.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
    }

    @Test
    public void adButtonShowsInterstitialAfterTheWaitScreen() {
        MainActivity prompt = promptAfterSet(startGallery(null));

        // The ad button raises "guessing" and "comprised" to 1 and starts the wait screen with the
        // second tokelau number as "naomi".
        prompt.findViewById(R.id.pick).performClick();

        assertEquals(1, prefs().getLong("guessing", 0));
        assertEquals(1, prefs().getLong("comprised", 0));
        ShadowActivity.IntentForResult forWait = shadowOf(prompt).getNextStartedActivityForResult();
        assertEquals(AdWaitActivity.class.getName(), forWait.intent.getComponent().getClassName());
        long wait = Long.parseLong(context.getString(R.string.tokelau).split(",")[1]);
        assertEquals(wait, forWait.intent.getLongExtra("naomi", 0));
        AdWaitActivity waitScreen = Robolectric.buildActivity(AdWaitActivity.class, forWait.intent).setup().get();
        assertTrue(adsShown().isEmpty());

        // Advancing the main looper by exactly that wait makes the wait screen finish with
        // RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        assertTrue(waitScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waitScreen).getResultCode());
        // The activities are built separately, so the result is handed over here. Only then does
        // one admob interstitial for the sleeps unit show, and the prompt stays open.
        shadowOf(prompt).receiveResult(forWait.intent, shadowOf(waitScreen).getResultCode(), shadowOf(waitScreen).getResultIntent());

        assertEquals(1, adsShown().size());
        assertTrue(adsShown().get(0).startsWith("admob interstitial shown: " + context.getString(R.string.sleeps)));
        assertFalse(prompt.isFinishing());
    }

    @Test
    public void adButtonOnlyClosesOnceThreeAdsWereClickedToday() {
        clare gallery = startGallery(null);
        // The key is "nemo" followed by today's date as yyyyMMdd, java.sql.Date's yyyy-MM-dd with
        // the dashes removed. Three clicks today make the ad button only close the prompt.
        context.getSharedPreferences("salaman", Activity.MODE_PRIVATE).edit()
                .putLong("nemo" + new Date(System.currentTimeMillis()).toString().replace("-", ""), 3).apply();
        MainActivity prompt = promptAfterSet(gallery);

        prompt.findViewById(R.id.pick).performClick();

        assertTrue(prompt.isFinishing());
        assertNull(shadowOf(prompt).getNextStartedActivity());
        assertEquals(0, prefs().getLong("guessing", 0));
    }

    @Test
    public void afterRatingPromptShowsOtherImageAndAdButtonOnlyCloses() {
        clare gallery = startGallery(null);
        prefs().edit().putLong("fatal", 1).apply();
        MainActivity prompt = promptAfterSet(gallery);
        // After rating, the image is oxford and the ad button only closes, with no interstitial
        // shown.
        assertEquals(R.drawable.oxford, promptImage(prompt));

        prompt.findViewById(R.id.pick).performClick();

        assertTrue(prompt.isFinishing());
        assertNull(shadowOf(prompt).getNextStartedActivity());
        assertTrue(adsShown().isEmpty());
    }
}
