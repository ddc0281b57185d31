/*
 * Reads the two base strings that the gallery screens put before a wallpaper name to build its
 * media and thumbnail URLs.
 */
package app.data;

import android.content.Context;

import plmaster.wallpaper.glitter.hearts.R;

public class StorageUtils {
    public static String getMediaBase(Context context) {
        return context.getString(R.string.media_base);
    }

    public static String getThumbnailBase(Context context) {
        return context.getString(R.string.thumbnail_base);
    }
}
