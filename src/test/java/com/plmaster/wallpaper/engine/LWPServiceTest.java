/*
 * Drives one wallpaper engine by hand: it creates the surface and shows it, then changes the
 * stored URI and hides and shows it again, checking the player's current item each time.
 */
package com.plmaster.wallpaper.engine;

import static org.junit.Assert.assertEquals;

import android.view.SurfaceView;

import app.wallpaper.WallpaperPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LWPServiceTest {
    @Test
    public void playsTheStoredWallpaperAndPicksUpANewOne() {
        LWPService service = Robolectric.setupService(LWPService.class);
        LWPService.VideoEngine engine = (LWPService.VideoEngine) service.onCreateEngine();
        engine.onSurfaceCreated(new SurfaceView(service).getHolder());
        engine.onVisibilityChanged(true);
        // With nothing stored, the engine plays the bundled resource URI.
        assertEquals("android.resource://plmaster.wallpaper.glitter.hearts/2131820544", playing(engine));
        WallpaperPrefs.setWallpaperUri(service, "http://127.0.0.1:8765/heart1.mp4");
        // The URI is read again only when the engine becomes visible, so the test hides it and
        // shows it again.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertEquals("http://127.0.0.1:8765/heart1.mp4", playing(engine));
    }

    static String playing(LWPService.VideoEngine engine) {
        return engine.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }
}
