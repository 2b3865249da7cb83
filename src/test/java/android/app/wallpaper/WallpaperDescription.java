// Empty stand-in for an API 36 class that Robolectric's wallpaper shadow names; without it any
// WallpaperManager use under SDK 35 throws NoClassDefFoundError.
package android.app.wallpaper;

/**
 * Must stay in package android.app.wallpaper so the shadow's reference resolves.
 */
public class WallpaperDescription {
}
