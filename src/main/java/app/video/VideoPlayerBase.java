/*
 * Wraps one ExoPlayer bound to a PlayerView. play loads a URI and starts it, looping it if asked.
 * Subclasses override onPlaybackStarted, which the listener calls each time playback turns on, not
 * only the first time.
 */
package app.video;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

public class VideoPlayerBase {
    private final ExoPlayer player;

    public VideoPlayerBase(Context context, PlayerView playerView) {
        player = new ExoPlayer.Builder(context).build();
        playerView.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying)
                    onPlaybackStarted();
            }
        });
    }

    public void play(String uri, boolean loop) {
        player.setRepeatMode(loop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
        player.play();
    }

    public void onPlaybackStarted() {}

    public void release() {
        // After this the player cannot be used again, so this must be the last call, as in
        // ActivityWallpaper.onDestroy.
        player.release();
    }
}
