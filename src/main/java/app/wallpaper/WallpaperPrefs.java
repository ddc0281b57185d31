package app.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public class WallpaperPrefs {
    // Falls back to the bundled raw wallpaper resource when nothing has been saved
    public static String getWallpaperUri(Context context) {
        return AppPreferences.getPreferences(context).getString("w1", "android.resource://plmaster.wallpaper.glitter.hearts/2131820544");

    }
    public static void setWallpaperUri(Context context, String uri) {
        SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
        // Must match the "w1" key that getWallpaperUri reads.
        editor.putString("w1", uri);
        // apply() saves to disk in the background, but later reads see the new value immediately.
        editor.apply();
    }
}
