package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;

import com.plmaster.wallpaper.gallery.ActivityGallery;
import com.plmaster.wallpaper.livewallpaper.ActivityWallpaper;
import com.plmaster.wallpaper.saved.ActivitySaved;

import app.image.GlideLoader;
import app.image.ImageCache;

import app.data.StorageUtils;
import app.data.WallpaperInfo;

import app.video.VideoPlayerBase;

import app.helper.SavedWallpapers;
import app.helper.WallpaperHelper;

import plmaster.wallpaper.glitter.hearts.R;

import w2.a_2;

import y2.j_2;
import y2.q_2;

import java.util.ArrayList;
import java.util.List;

/**
 * One pager page per category. itemType 0 is the saved-wallpapers entry; any other value opens the
 * gallery.
 */
public class WallpaperItemFragment extends Fragment implements View.OnClickListener {

    private final int maxCount = 10;
    private int itemType;
    private String category;
    private String quote;
    private String imagePath;
    private List<String> wallpaperPaths;
    private PlayerView videoView;
    private ImageView imageView;
    private TextView quoteView;
    private TextView countView;
    private PreviewPlayer videoHelper;
    private String mediaUrl;

    public WallpaperItemFragment() {}

    /**
     * Keys f0 to f4 must match the ones read in s0. The paths are copied into an ArrayList so they
     * can be stored as Serializable and read back with getStringArrayList.
     */
    public static WallpaperItemFragment newInstance(int itemType, WallpaperInfo wallpaperInfo) {
        WallpaperItemFragment currentItemFragment = new WallpaperItemFragment();
        Bundle itemArgs = new Bundle();
        itemArgs.putInt("f0", itemType);
        itemArgs.putString("f1", wallpaperInfo.category);
        itemArgs.putString("f2", wallpaperInfo.quote);
        itemArgs.putString("f3", wallpaperInfo.imagePath);
        itemArgs.putSerializable("f4", new ArrayList<>(wallpaperInfo.wallpaperPaths));
        currentItemFragment.A1(itemArgs);
        return currentItemFragment;
    }

    /**
     * The fixed resource URI is played as is. Any other path is a bare name, so "abc" becomes the
     * media base plus "abc.mp4".
     */
    private void startVideo() {
        videoHelper = new PreviewPlayer(v(), videoView);
        if (imagePath.equals("android.resource://plmaster.wallpaper.glitter.hearts/2131820544")) {
            videoHelper.play("android.resource://plmaster.wallpaper.glitter.hearts/2131820544", true);
        } else {
            videoHelper.play(StorageUtils.getMediaBase(v()) + imagePath + ".mp4", true);
        }
    }

    /**
     * Setting the field to null makes a second call a no-op.
     */
    private void releaseVideo() {
        if (videoHelper != null)
            videoHelper.release();
        videoHelper = null;
    }

    private void bindViews(View v) {
        videoView = v.findViewById(R.id.activity_main_item_video);
        // Listeners on both the video surface and the image, so a tap on either one runs onClick.
        videoView.getVideoSurfaceView().setOnClickListener(this);

        imageView = v.findViewById(R.id.activity_main_item_background);
        imageView.setOnClickListener(this);

        quoteView = v.findViewById(R.id.activity_main_item_tv_quote);
        quoteView.setText(quote);

        countView = v.findViewById(R.id.activity_main_item_tv_count);
        // Singular only for exactly one; 0 gives "0 wallpapers".
        String count = (wallpaperPaths.size()==1) ? "1 wallpaper" : wallpaperPaths.size() + " wallpapers";
        countView.setText(count);
    }

    private void loadBackground() {
        if (imagePath.equals("android.resource://plmaster.wallpaper.glitter.hearts/2131820544")) {
            loadDefaultImage(v(), "android.resource://plmaster.wallpaper.glitter.hearts/2131820544", imageView);
        } else {
            // Same naming scheme as startVideo, but with ".jpg".
            loadImage(v(), StorageUtils.getMediaBase(v()) + imagePath + ".jpg", imageView);
        }
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        // A missing bundle leaves every field unset, and later code dereferences imagePath and
        // wallpaperPaths.
        if (t() != null) {
            itemType = t().getInt("f0");
            category = t().getString("f1");
            quote = t().getString("f2");
            imagePath = t().getString("f3");
            wallpaperPaths = t().getStringArrayList("f4");
        }
    }

    @Override
    public View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_item, container, false);
    }

    @Override
    public void R0(View v, Bundle savedInstanceState) {
        super.R0(v, savedInstanceState);
        bindViews(v);
        loadBackground();
    }

    @Override
    public void N0() {
        super.N0();
        // Only non-saved entries cache thumbnails.
        if (itemType != 0 ) {
            saveThumbnails();
        }
        // Creates a new player on every call, so each call must be balanced by releaseVideo in I0.
        startVideo();
    }

    @Override
    public void I0() {
        super.I0();
        releaseVideo();
    }

    @Override
    public void P0() {
        super.P0();
        // The saved list can change while away. Only the size is compared, so a same-size change
        // keeps the old list.
        if (itemType == 0) {
            List<String> imagePaths = SavedWallpapers.getSaved(v());
            if (wallpaperPaths.size() != imagePaths.size()) {
                wallpaperPaths = imagePaths;
                String count = (imagePaths.size() == 1) ? "1 wallpaper" : imagePaths.size() + " wallpapers";
                countView.setText(count);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (!(itemType == 0)) {
            if (!WallpaperHelper.canOpenGallery(v())) {
                WallpaperHelper.showGalleryUnavailable(v());
                return;
            }
        }
        //Saved-Wallpaper
        if (itemType == 0) {
            // More than one saved item opens the saved list. Otherwise the fixed resource is
            // passed in u1, u2 and u3.
            if (wallpaperPaths.size() > 1) {
                Intent i = new Intent(l(), ActivitySaved.class);
                K1(i);
            } else {
                Intent sharingIntent = new Intent(l(), ActivityWallpaper.class);
                sharingIntent.putExtra("u1", "android.resource://plmaster.wallpaper.glitter.hearts/2131820544");
                sharingIntent.putExtra("u2", "android.resource://plmaster.wallpaper.glitter.hearts/2131820544");
                sharingIntent.putExtra("u3", "android.resource://plmaster.wallpaper.glitter.hearts/2131820544");
                K1(sharingIntent);
            }
        } else {
            Intent i = new Intent(l(), ActivityGallery.class);
            i.putExtra("f1", category);
            i.putExtra("f2", quote);
            // mediaUrl is set only by loadBackground, so this relies on the view having been bound
            // first.
            i.putExtra("f3", mediaUrl);
            i.putExtra("f4", new ArrayList<>(wallpaperPaths));
            K1(i);
        }
    }

    /**
     * Loads the bundled default image without going through the image cache
     */
    private void loadDefaultImage(Context context, String imagePath, ImageView imageView) {
        mediaUrl = imagePath;
        GlideLoader.with(context)
                .t(imagePath)
                .A0(h3.d_2.j(500))
                .a0(true)
                .a(new n3.g_2().i(0L))
                .g(j_2.b)
                .r0(imageView);
    }

    /**
     * Check if the image is already in the cache folder and display it if it is
     */
    private void loadImage(Context context, String imagePath, ImageView imageView) {
        mediaUrl = imagePath;
        loadCachedImage(context, imagePath, imageView);
    }

    public static void loadCachedImage(Context context, String imagePath, ImageView imageView) {
        if (ImageCache.isCached(context, imagePath)) {
            String cachedimagePath = ImageCache.getCachedPath(context, imagePath);
            GlideLoader.with(context)
                    .t(cachedimagePath)
                    .A0(h3.d_2.j(500))
                    .a0(true)
                    .a(new n3.g_2().i(0L))
                    .g(j_2.b)
                    .r0(imageView);
        } else {
            GlideLoader.with(context)
                    .t(imagePath)
                    .A0(h3.d_2.j(500))
                    .a(new n3.g_2().i(0L))
                    .a0(true)
                    .t0(new n3.f_2<Drawable>() {
                        @Override
                        public boolean b(q_2 loadError, Object o, o3.j_2<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean a(Drawable resource, Object o, o3.j_2<Drawable> target, a_2 dataSource, boolean b) {
                            // Successful loads are written to the cache unless the path contains
                            // the fixed resource URI, and only when the result is a
                            // BitmapDrawable.
                            if (!imagePath.contains("android.resource://plmaster.wallpaper.glitter.hearts/2131820544"))
                                if (resource instanceof BitmapDrawable) {
                                    ImageCache.save(context, imagePath, ((BitmapDrawable) resource).getBitmap());
                                }
                            return false;
                        }
                    })
                    .g(j_2.b)
                    .r0(imageView);
        }
    }

    private void saveThumbnails() {
        if (wallpaperPaths == null)
            return;
        if (wallpaperPaths.size() < 1)
            return;
        // Runs exactly maxCount (10) times, taking the first ten paths.
        for (int i = 0; i < maxCount; i++) {
            String tempPath = wallpaperPaths.get(i);
            // Thumbnails are named like media files, but use the thumbnail base and ".webp".
            String thumbPath = StorageUtils.getThumbnailBase(v()) + tempPath + ".webp";
            ImageCache.cache(v(), thumbPath);
        }
    }

    /**
     * Video Helper
     **/
    private class PreviewPlayer extends VideoPlayerBase {
        public PreviewPlayer(final Context context, final PlayerView playerView) {
            super(context, playerView);
        }

        /**
         * The still image is shown again on release so the page is never blank, and is hidden once
         * playback starts.
         */
        @Override
        public void release() {
            imageView.setVisibility(View.VISIBLE);
            super.release();
        }

        @Override
        public void onPlaybackStarted() {
            imageView.setVisibility(View.GONE);
            ActivityGallery.videoStartCount++;
            super.onPlaybackStarted();
        }

    }

}
