/*
 * Reuses the gallery screen, but reads the saved names from preferences, bundled one first, in
 * place of the f4 extra.
 */
package com.plmaster.wallpaper.saved;

import com.plmaster.wallpaper.gallery.ActivityGallery;

import app.helper.SavedWallpapers;

import java.util.List;

public class ActivitySaved extends ActivityGallery {
    @Override
    protected List<String> getWallpapers() {
        return SavedWallpapers.getSaved(this);
    }
}
