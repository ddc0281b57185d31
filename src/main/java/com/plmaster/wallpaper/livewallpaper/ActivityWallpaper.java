/*
 * Previews one wallpaper. The still image shows at once and is hidden when the looping video
 * starts playing. The set button adds the wallpaper's name to the saved list, then hands the video
 * path to AdGatedLauncher.
 */
package com.plmaster.wallpaper.livewallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.gallery.WallpaperItemFragment;
import app.helper.SavedWallpapers;
import app.launcher.AdGatedLauncher;
import app.video.VideoPlayerBase;

import plmaster.wallpaper.glitter.hearts.R;

public class ActivityWallpaper extends Activity {
    private AdGatedLauncher launcher;
    private VideoPlayerBase player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        String videoPath = getIntent().getStringExtra("u1");
        ImageView still = findViewById(R.id.wallpaper_image);
        WallpaperItemFragment.loadCachedImage(this, getIntent().getStringExtra("u2"), still);
        // An anonymous subclass, so the player's start callback can hide the still.
        player = new VideoPlayerBase(this, findViewById(R.id.wallpaper_video)) {
            @Override
            public void onPlaybackStarted() {
                still.setVisibility(View.GONE);
                super.onPlaybackStarted();
            }
        };
        player.play(videoPath, true);

        launcher = new AdGatedLauncher(this);
        launcher.setWallpaperPath(videoPath);
        findViewById(R.id.wallpaper_set).setOnClickListener(v -> {
            // The name from u3 goes into the saved list, not the video path, and it is saved
            // before launch, whatever the launcher does next.
            SavedWallpapers.save(this, getIntent().getStringExtra("u3"));
            launcher.launch();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        launcher.hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        launcher.destroy();
        player.release();
    }
}
