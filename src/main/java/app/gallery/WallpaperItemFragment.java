/*
 * Shows one wallpaper collection as a pager page. newInstance stores the arguments and onCreate
 * reads them back. onViewCreated then binds the quote, count and background image. onResume starts
 * a preview video and onPause releases it, and the still image is hidden only while the video
 * plays. Item type 0 is the saved-wallpapers entry: its count is refreshed from SavedWallpapers in
 * onStart. Other types prefetch thumbnails on resume and must pass WallpaperHelper.canOpenGallery
 * before a tap opens ActivityGallery.
 */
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

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class WallpaperItemFragment extends Fragment implements View.OnClickListener {

    /**
     * Upper bound on thumbnails prefetched by saveThumbnails.
     */
    private final int maxCount = 10;
    /**
     * 0 marks the saved-wallpapers entry; any other value is treated as a gallery category.
     */
    private int itemType;
    private String category;
    private String quote;
    /**
     * Base name of the media, or the bundled resource URI, which is used as is.
     */
    private String imagePath;
    private List<String> wallpaperPaths;
    private PlayerView videoView;
    private ImageView imageView;
    private TextView quoteView;
    private TextView countView;
    /**
     * Non-null only between startVideo and releaseVideo.
     */
    private PreviewPlayer videoHelper;
    /**
     * Full image URL last requested by loadDefaultImage or loadImage; onClick passes it to the
     * gallery as f3.
     */
    private String mediaUrl;

    /**
     * Empty constructor for the framework; values arrive only through the arguments set by
     * newInstance.
     */
    public WallpaperItemFragment() {}

    /**
     * Keys f0 to f4 must match the ones read in onCreate. The paths are copied into an ArrayList so they
     * can be stored as Serializable and read back with getStringArrayList.
     */
    public static WallpaperItemFragment newInstance(int itemType, WallpaperInfo wallpaperInfo) {
        WallpaperItemFragment fragment = new WallpaperItemFragment();
        Bundle itemArgs = new Bundle();
        itemArgs.putInt("f0", itemType);
        itemArgs.putString("f1", wallpaperInfo.category);
        itemArgs.putString("f2", wallpaperInfo.quote);
        itemArgs.putString("f3", wallpaperInfo.imagePath);
        itemArgs.putSerializable("f4", new ArrayList<>(wallpaperInfo.wallpaperPaths));
        fragment.setArguments(itemArgs);
        return fragment;
    }

    private void startVideo() {
        videoHelper = new PreviewPlayer(getContext(), videoView);
        // The bundled resource URI is played directly; any other path is resolved under the media
        // base with a .mp4 extension.
        if (imagePath.equals("android.resource://plmaster.wallpaper.glitter.hearts/2131820544")) {
            videoHelper.play("android.resource://plmaster.wallpaper.glitter.hearts/2131820544", true);
        } else {
            videoHelper.play(StorageUtils.getMediaBase(getContext()) + imagePath + ".mp4", true);
        }
    }

    private void releaseVideo() {
        if (videoHelper != null)
            videoHelper.release();
        // Cleared so a repeated call skips release.
        videoHelper = null;
    }

    private void bindViews(View v) {
        videoView = v.findViewById(R.id.activity_main_item_video);
        // Both the video surface and the image send clicks to onClick, so a tap works whichever
        // one is visible.
        videoView.getVideoSurfaceView().setOnClickListener(this);

        imageView = v.findViewById(R.id.activity_main_item_background);
        imageView.setOnClickListener(this);

        quoteView = v.findViewById(R.id.activity_main_item_tv_quote);
        quoteView.setText(quote);

        countView = v.findViewById(R.id.activity_main_item_tv_count);
        // Only a size of exactly one gets singular text; zero shows "0 wallpapers".
        String count = (wallpaperPaths.size()==1) ? "1 wallpaper" : wallpaperPaths.size() + " wallpapers";
        countView.setText(count);
    }

    private void loadBackground() {
        if (imagePath.equals("android.resource://plmaster.wallpaper.glitter.hearts/2131820544")) {
            loadDefaultImage(getContext(), "android.resource://plmaster.wallpaper.glitter.hearts/2131820544", imageView);
        } else {
            loadImage(getContext(), StorageUtils.getMediaBase(getContext()) + imagePath + ".jpg", imageView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the keys written by newInstance; f4 comes back as the ArrayList stored there.
        if (getArguments() != null) {
            itemType = getArguments().getInt("f0");
            category = getArguments().getString("f1");
            quote = getArguments().getString("f2");
            imagePath = getArguments().getString("f3");
            wallpaperPaths = getArguments().getStringArrayList("f4");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_item, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Views must be bound first because loadBackground draws into imageView.
        bindViews(v);
        loadBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only category items prefetch thumbnails; the saved entry skips this.
        if (itemType != 0 ) {
            saveThumbnails();
        }
        // Creates a new player on every call, so each call must be balanced by releaseVideo in onPause.
        startVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // PreviewPlayer.release also makes the background image visible again.
        releaseVideo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onViewCreated, so countView is bound. It also runs on return from
        // another screen. Only the list size is compared, so a different list of the same size
        // keeps the old paths and count.
        if (itemType == 0) {
            List<String> imagePaths = SavedWallpapers.getSaved(getContext());
            if (wallpaperPaths.size() != imagePaths.size()) {
                wallpaperPaths = imagePaths;
                String count = (imagePaths.size() == 1) ? "1 wallpaper" : imagePaths.size() + " wallpapers";
                countView.setText(count);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // For category items a failed gallery check shows a message and opens nothing.
        if (itemType != 0) {
            if (!WallpaperHelper.canOpenGallery(getContext())) {
                WallpaperHelper.showGalleryUnavailable(getContext());
                return;
            }
        }
        //Saved-Wallpaper
        if (itemType == 0) {
            // More than one saved wallpaper opens the saved list; otherwise the bundled resource
            // URI is sent as all three extras to the wallpaper screen.
            if (wallpaperPaths.size() > 1) {
                Intent i = new Intent(getActivity(), ActivitySaved.class);
                startActivity(i);
            } else {
                Intent wallpaperIntent = new Intent(getActivity(), ActivityWallpaper.class);
                wallpaperIntent.putExtra("u1", "android.resource://plmaster.wallpaper.glitter.hearts/2131820544");
                wallpaperIntent.putExtra("u2", "android.resource://plmaster.wallpaper.glitter.hearts/2131820544");
                wallpaperIntent.putExtra("u3", "android.resource://plmaster.wallpaper.glitter.hearts/2131820544");
                startActivity(wallpaperIntent);
            }
        } else {
            Intent i = new Intent(getActivity(), ActivityGallery.class);
            i.putExtra("f1", category);
            i.putExtra("f2", quote);
            i.putExtra("f3", mediaUrl);
            // Copied into an ArrayList so putExtra takes the Serializable overload.
            i.putExtra("f4", new ArrayList<>(wallpaperPaths));
            startActivity(i);
        }
    }

    /**
     * Loads the bundled default image without going through the image cache
     */
    private void loadDefaultImage(Context context, String imagePath, ImageView imageView) {
        mediaUrl = imagePath;
        // Memory and disk caching are both off, and frame(0) requests the first frame, so a video
        // URI also yields a still.
        GlideLoader.with(context)
                .load(imagePath)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .skipMemoryCache(true)
                .apply(new RequestOptions().frame(0L))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * Check if the image is already in the cache folder and display it if it is
     */
    private void loadImage(Context context, String imagePath, ImageView imageView) {
        mediaUrl = imagePath;
        loadCachedImage(context, imagePath, imageView);
    }

    /**
     * A cached copy is loaded from its local path. Otherwise the original path is loaded and, on
     * success, its bitmap is saved, so the next call for the same path takes the cached branch.
     */
    public static void loadCachedImage(Context context, String imagePath, ImageView imageView) {
        if (ImageCache.isCached(context, imagePath)) {
            String cachedImagePath = ImageCache.getCachedPath(context, imagePath);
            GlideLoader.with(context)
                    .load(cachedImagePath)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .skipMemoryCache(true)
                    .apply(new RequestOptions().frame(0L))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        } else {
            GlideLoader.with(context)
                    .load(imagePath)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(new RequestOptions().frame(0L))
                    .skipMemoryCache(true)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException loadError, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets the target handle the failure as usual; nothing
                            // is saved.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The bundled resource is never saved, and only a BitmapDrawable has a
                            // bitmap to store; returning false still lets Glide set the image.
                            if (!imagePath.contains("android.resource://plmaster.wallpaper.glitter.hearts/2131820544"))
                                if (resource instanceof BitmapDrawable) {
                                    ImageCache.save(context, imagePath, ((BitmapDrawable) resource).getBitmap());
                                }
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

    private void saveThumbnails() {
        // Returns early on a missing or empty list, before the thumbnail base is looked up.
        if (wallpaperPaths == null)
            return;
        if (wallpaperPaths.size() < 1)
            return;
        // Takes the first maxCount (10) paths, or all of them when there are fewer.
        for (int i = 0; i < Math.min(maxCount, wallpaperPaths.size()); i++) {
            // For example, path "a" becomes the thumbnail base followed by "a.webp", and
            // ImageCache is asked to cache it.
            String thumbPath = StorageUtils.getThumbnailBase(getContext()) + wallpaperPaths.get(i) + ".webp";
            ImageCache.cache(getContext(), thumbPath);
        }
    }

    /**
     * Video Helper
     **/
    private class PreviewPlayer extends VideoPlayerBase {
        public PreviewPlayer(final Context context, final PlayerView playerView) {
            super(context, playerView);
        }

        @Override
        public void release() {
            // The image is shown again before the player goes, so the page keeps a picture after
            // onPause.
            imageView.setVisibility(View.VISIBLE);
            super.release();
        }

        @Override
        public void onPlaybackStarted() {
            // The still is hidden only once playback has started. Each start also increments
            // ActivityGallery's shared static videoStartCount.
            imageView.setVisibility(View.GONE);
            ActivityGallery.videoStartCount++;
            super.onPlaybackStarted();
        }

    }

}
