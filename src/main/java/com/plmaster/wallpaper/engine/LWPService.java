/*
 * Supplies the live wallpaper. Each engine plays the URI stored in WallpaperPrefs through a muted,
 * looping ExoPlayer drawn on the wallpaper surface. The player exists from surface creation to
 * surface destruction, and the URI is read again each time the wallpaper becomes visible.
 */
package com.plmaster.wallpaper.engine;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.wallpaper.WallpaperPrefs;

public class LWPService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        /**
         * Left package-visible; LWPServiceTest reads it.
         */
        ExoPlayer player;
        private String playingUri;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            player = new ExoPlayer.Builder(LWPService.this).build();
            player.setVolume(0f);
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.setVideoSurfaceHolder(holder);
        }

        // When shown again, switches to a URI stored since.
        @Override
        public void onVisibilityChanged(boolean visible) {
            // Visibility can change while no surface exists, before creation or after destruction,
            // and then there is no player to drive.
            if (player == null)
                return;
            if (!visible) {
                player.pause();
                return;
            }
            String uri = WallpaperPrefs.getWallpaperUri(LWPService.this);
            // playingUri starts null, so the first visible call loads the stored URI. Later calls
            // reload only when the stored URI differs, so the current playback position is kept
            // otherwise.
            if (!uri.equals(playingUri)) {
                playingUri = uri;
                player.setMediaItem(MediaItem.fromUri(uri));
                player.prepare();
            }
            player.play();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            player.release();
            player = null;
        }
    }
}
