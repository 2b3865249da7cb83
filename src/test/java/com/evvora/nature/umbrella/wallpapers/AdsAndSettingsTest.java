/*
 * Exercises the ad and settings paths, both through the gallery screen and by calling AdHelper
 * directly. Gallery tests place settings in the realtime database, start the app, and browse
 * thumbnails until the gallery starts the wait screen for a result. Only when RESULT_OK comes back
 * to the gallery is an interstitial shown. Shown interstitials are counted as "Ads" log lines, one
 * per show, and stored settings are read back from the database or shared preferences.
 */
package com.evvora.nature.umbrella.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class AdsAndSettingsTest extends AppTest {

    /** Browses the thumbnails back and forth until the gallery asks for the wait screen, or gives up. */
    private ShadowActivity.IntentForResult browseUntilAdWait(clare gallery) {
        // Positions cycle 1 to 5 and then 0 (i % 6) over forty selections. The first selection
        // that starts an activity for a result ends the loop, and null means none of the forty
        // did.
        for (int i = 1; i <= 40; i++) {
            select(gallery, i % 6);
            ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
            if (started != null) return started;
        }
        return null;
    }

    /**
     * Only the type, unit and combine count vary. The other fields are fixed, such as shareMode
     * "publisher" and slaughterValue "0,0", so tests can find them again in preferences.
     */
    private AdSettings remoteSettings(String adType, String adUnitId, long combine) {
        AdSettings remote = new AdSettings();
        remote.adType = adType;
        remote.adUnitId = adUnitId;
        remote.combineCount = combine;
        remote.interiorsValue = 2;
        remote.flightCount = 20;
        remote.unfamiliarCount = 2;
        remote.jasmineThreshold = 0;
        remote.adMode = "AD";
        remote.shareMode = "publisher";
        remote.developerId = "RemoteDeveloper";
        remote.slaughterValue = "0,0";
        return remote;
    }

    @Test
    public void galleryShowsInterstitialAfterEnoughThumbnails() {
        // A null argument removes any stored settings, so the app runs on its bundled resource
        // values.
        clare gallery = startGallery(null);

        ShadowActivity.IntentForResult forWait = browseUntilAdWait(gallery);

        assertEquals(AdWaitActivity.class.getName(), forWait.intent.getComponent().getClassName());
        // The "naomi" extra must equal the first comma-separated number of the tokelau string; for
        // "3,5" that would be 3.
        assertEquals(789, forWait.requestCode);
        assertEquals(Long.parseLong(context.getString(R.string.tokelau).split(",")[0]), forWait.intent.getLongExtra("naomi", 0));
        // Until the result returns, the only change is "screenplay" going from 0 to 1; nothing is
        // shown before RESULT_OK is delivered.
        assertEquals(1, prefs().getLong("screenplay", 0));
        assertTrue(adsShown().isEmpty());
        shadowOf(gallery).receiveResult(forWait.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, adsShown().size());
    }

    @Test
    public void galleryShowsNoInterstitialOnceRated() {
        clare gallery = startGallery(null);
        // "fatal" is set after start but before any browsing. Once it is non-zero, no selection
        // may start the wait screen and "screenplay" stays 0.
        prefs().edit().putLong("fatal", 1).apply();

        assertNull(browseUntilAdWait(gallery));
        assertEquals(0, prefs().getLong("screenplay", 0));
    }

    @Test
    public void firstStartUploadsBundledSettings() {
        startGallery(null);

        final AdSettings[] stored = new AdSettings[1];
        // The database posts its snapshot to the main looper, so stored[0] is filled only by the
        // idle() below.
        FirebaseDatabase.getInstance().getReference(databasePath()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                stored[0] = snapshot.getValue(AdSettings.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();

        assertEquals(context.getString(R.string.merged), stored[0].adType);
        assertEquals(context.getString(R.string.sleeps), stored[0].adUnitId);
        assertEquals(Long.parseLong(context.getString(R.string.preserve)), stored[0].flightCount);
        assertEquals(context.getString(R.string.tokelau), stored[0].slaughterValue);
    }

    @Test
    public void storedRemoteSettingsReplaceBundledOnesAndLoadTheirAd() {
        // With combine count 100 the remote interiors value 2 is kept. The remote ad type is
        // loaded during start, so it is ready without any further call.
        startGallery(remoteSettings("facebook", "remote-unit", 100));

        assertEquals("facebook", prefs().getString("nadu", null));
        assertEquals("remote-unit", prefs().getString("lokesh", null));
        assertEquals("publisher", prefs().getString("sukantsukanta", null));
        assertEquals("0,0", prefs().getString("stains", null));
        assertEquals(2, prefs().getLong("interiors", 0));
        assertTrue(AdHelper.isAdReady());
        AdHelper.showAdOrWait(0);
        assertEquals(Arrays.asList("facebook interstitial shown: remote-unit"), adsShown());
    }

    @Test
    public void remoteRollAboveCombineZeroesInteriorsAndUnfamiliar() {
        // With combine count 0, both counts must be stored as 0 rather than the remote 2. The -1
        // defaults make a missing key fail the test.
        startGallery(remoteSettings("admob", "remote-unit", 0));

        assertEquals("remote-unit", prefs().getString("lokesh", null));
        assertEquals(0, prefs().getLong("interiors", -1));
        assertEquals(0, prefs().getLong("unfamiliar", -1));
    }

    /** An activity for AdHelper to hold, with its launch count started afresh as clare does. */
    private Activity adHost() {
        AdHelper.resetLaunchCount();
        // The activity is only built, not set up, so its own lifecycle never runs; it serves as
        // the context that AdHelper loads with.
        return Robolectric.buildActivity(AdWaitActivity.class).get();
    }

    /**
     * Each run checks that the ad is ready after loading, that one show logs the lowercased type
     * and the unit, and that it is ready again afterwards. Types such as "AdMob" and "IRONSOURCE"
     * must therefore match without regard to case.
     */
    private void loadReadyShowAndReload(String type, String unit) {
        AdHelper.setAdType(type);
        AdHelper.loadAd(unit, adHost());
        assertTrue(AdHelper.isAdReady());
        AdHelper.showAdOrWait(0);
        assertEquals(Arrays.asList(type.toLowerCase() + " interstitial shown: " + unit), adsShown());
        assertTrue(AdHelper.isAdReady());
    }

    @Test
    public void admobLoadsShowsAndReloads() {
        loadReadyShowAndReload("AdMob", "admob-unit");
        AdHelper.destroyAd();
        assertTrue(AdHelper.isAdReady());
    }

    @Test
    public void facebookLoadsShowsReloadsAndIsDestroyed() {
        loadReadyShowAndReload("facebook", "facebook-unit");
        AdHelper.destroyAd();
        assertFalse(AdHelper.isAdReady());
    }

    @Test
    public void ironsourceLoadsShowsReloadsAndShowsAgainOnDestroy() {
        loadReadyShowAndReload("IRONSOURCE", "ironsource-key");
        AdHelper.destroyAd();
        // For ironsource, destroy brings a second show, so two log lines.
        assertEquals(2, adsShown().size());
    }

    @Test
    public void noLoadOrUnknownTypeIsNeverReadyAndShowsNothing() {
        // Without a load, or with an unknown type, nothing is ready and a show logs nothing.
        Activity host = adHost();
        AdHelper.setAdType("admob");
        assertFalse(AdHelper.isAdReady());

        AdHelper.setAdType("unknown");
        AdHelper.loadAd("unit", host);
        assertFalse(AdHelper.isAdReady());
        AdHelper.showAdOrWait(0);
        assertTrue(adsShown().isEmpty());
    }
}
