/*
 * Keeps the saved wallpaper names as one newline-joined string under the key "saved" in the app
 * preferences, and builds the list again from that string on each read.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import app.wallpaper.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved list: the bundled wallpaper first, then each saved path, oldest first.
 */
public class SavedWallpapers {
    public static List<String> getSaved(Context context) {
        List<String> saved = new ArrayList<>();
        // The bundled resource URI is added on every read but never stored, so it cannot be
        // removed and always counts as already saved.
        saved.add("android.resource://plmaster.wallpaper.glitter.hearts/2131820544");
        String paths = AppPreferences.getPreferences(context).getString("saved", "");
        // An empty stored string means nothing is saved; without this check, split would return
        // one empty entry.
        if (!paths.isEmpty())
            saved.addAll(Arrays.asList(paths.split("\n")));
        return saved;
    }

    public static void save(Context context, String path) {
        // Duplicates are skipped, and so is the bundled URI; with "a\nb" stored, saving "c" writes
        // "a\nb\nc".
        if (getSaved(context).contains(path))
            return;
        SharedPreferences preferences = AppPreferences.getPreferences(context);
        String paths = preferences.getString("saved", "");
        preferences.edit().putString("saved", paths.isEmpty() ? path : paths + "\n" + path).apply();
    }
}
