/*
 * Test environment only: Robolectric 4.18.1's wallpaper shadow names this API 36 class, which the
 * SDK 35 android-all jar lacks, so WallpaperManager fails to load without it. Empty on purpose.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
