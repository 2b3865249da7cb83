/*
 * Checks the gallery's pictures against the bundled drawables by comparing a single pixel. Each
 * position's drawable is found by name in the handicap array. Selecting a thumbnail queues the
 * preview's decoding on the paused background executor, which lets a test choose when each load
 * runs. The set and download buttons are checked through the wallpaper manager, the Downloads
 * folder, the media store, preference counters and the prompt activity they start.
 */
package com.evvora.nature.umbrella.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Native graphics gives decoded and drawn bitmaps real pixels, which the colour comparisons need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppTest {

    /**
     * The handicap array holds drawable names that are resolved in this package; getIdentifier
     * gives 0 for a name with no drawable.
     */
    private int wallpaperId(int position) {
        Resources res = context.getResources();
        return res.getIdentifier(res.getStringArray(R.array.handicap)[position], "drawable", context.getPackageName());
    }

    /**
     * Two wallpapers can only be told apart here if they differ at point (10, 10).
     */
    private int wallpaperColour(int position) {
        return BitmapFactory.decodeResource(context.getResources(), wallpaperId(position)).getPixel(10, 10);
    }

    private int previewColour(clare gallery) {
        ImageView preview = gallery.findViewById(R.id.mattress);
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(10, 10);
    }

    @Test
    public void launcherEntryOpensGalleryWithEveryThumbnailAndStoresBundledSettings() {
        clare gallery = startGallery(null);

        // The launcher entry must be clare, and both the stanton and handicap arrays must have
        // exactly one entry per thumbnail.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(clare.class.getName(), launch.getComponent().getClassName());
        Gallery thumbnails = gallery.findViewById(R.id.metabolic);
        assertEquals(context.getResources().getStringArray(R.array.stanton).length, thumbnails.getAdapter().getCount());
        assertEquals(context.getResources().getStringArray(R.array.handicap).length, thumbnails.getAdapter().getCount());
        assertEquals(context.getString(R.string.merged), prefs().getString("nadu", null));
        assertEquals(context.getString(R.string.tokelau), prefs().getString("stains", null));
        assertEquals(wallpaperColour(0), previewColour(gallery));
    }

    @Test
    public void selectingThumbnailShowsItsWallpaperAndDropsSupersededLoad() {
        clare gallery = startGallery(null);

        select(gallery, 1);
        finishBackgroundWork();
        assertEquals(wallpaperColour(1), previewColour(gallery));

        // Two selections queue two loads. Running only the first, for 3, must leave the preview on
        // 1, so a result for a position that is no longer selected is dropped. The remaining load,
        // for 2, then updates it.
        select(gallery, 3);
        select(gallery, 2);
        background.runNext(); // the load for 3, superseded by 2
        idle();
        assertEquals(wallpaperColour(1), previewColour(gallery));
        finishBackgroundWork();
        assertEquals(wallpaperColour(2), previewColour(gallery));
    }

    @Test
    public void setButtonMakesSelectedPictureTheWallpaperAndOpensPrompt() {
        clare gallery = startGallery(null);
        // The decode for 2 never runs, yet position 2's picture becomes the wallpaper, so setting
        // works from the selection and not from the preview.
        select(gallery, 2);

        gallery.findViewById(R.id.finnish).performClick();

        WallpaperManager wallpapers = WallpaperManager.getInstance(gallery);
        assertEquals(wallpaperColour(2), shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(10, 10));
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The message the prompt will show is stored under "fluid", and both counters go from 0 to
        // 1.
        assertEquals("Your wallpaper is set successfully.", prefs().getString("fluid", null));
        assertEquals(1, prefs().getLong("programmer", 0));
        assertEquals(1, prefs().getLong("honolulu", 0));
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void downloadButtonWritesSelectedPictureAndOpensPrompt() throws Exception {
        clare gallery = startGallery(null);
        select(gallery, 1);

        gallery.findViewById(R.id.rehearsal).performClick();

        String name = context.getString(R.string.roadside) + "_" + context.getResources().getStringArray(R.array.handicap)[1] + ".jpg";
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        // The file must match the raw resource byte for byte, so the picture is copied, not
        // re-encoded.
        try (InputStream picture = context.getResources().openRawResource(wallpaperId(1))) {
            assertArrayEquals(picture.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        // The first media store insert must point its DATA column at the written file.
        ContentValues inserted = shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(file.getAbsolutePath(), inserted.getAsString(MediaStore.Images.Media.DATA));
        assertEquals("Your wallpaper is downloaded as Download/" + name, prefs().getString("fluid", null));
        assertEquals(1, prefs().getLong("confronted", 0));
        assertEquals(1, prefs().getLong("endangered", 0));
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedDownloadReportsNothingAndOpensNoPrompt() {
        clare gallery = startGallery(null);
        String name = context.getString(R.string.roadside) + "_" + context.getResources().getStringArray(R.array.handicap)[0] + ".jpg";
        // a folder where the picture would go, so the copy cannot write it
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name).mkdirs();

        // When the write fails, "fluid" stays unset, "confronted" stays 0 and no prompt is
        // started.
        gallery.findViewById(R.id.rehearsal).performClick();

        assertEquals(null, prefs().getString("fluid", null));
        assertEquals(0, prefs().getLong("confronted", 0));
        assertEquals(null, shadowOf(gallery).getNextStartedActivity());
    }
}
