// Host fix: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class, which android-all 15 lacks;
// without it WallpaperManager does not load at sdk 35.
package android.app.wallpaper

class WallpaperDescription
