/*
 * Test host only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its method
 * signatures, and the SDK 35 framework jar lacks it, so WallpaperManager cannot load without it.
 * Nothing in the app uses it.
 */
package android.app.wallpaper;

/**
 * Has no members, because only its name has to resolve when those signatures load.
 */
public final class WallpaperDescription {
}
