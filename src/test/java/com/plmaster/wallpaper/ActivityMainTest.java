/*
 * Robolectric tests that drive the real activities through their views and check what they start,
 * store and show: started intents and their extras, toasts, saved names, the stored wallpaper URI
 * and cached thumbnails. Expected URLs begin with MEDIA, so the tests hold only when the media and
 * thumbnail bases both resolve to it. UnityAds reports no fill unless setFill(true) was called.
 */
package com.plmaster.wallpaper;

import static android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.plmaster.wallpaper.engine.LWPService;
import com.plmaster.wallpaper.gallery.ActivityGallery;
import com.plmaster.wallpaper.livewallpaper.ActivityWallpaper;
import com.plmaster.wallpaper.saved.ActivitySaved;
import com.unity3d.ads.UnityAds;

import app.gallery.PagerAnimations;
import app.gallery.SpacingItemDecoration;
import app.helper.SavedWallpapers;
import app.image.ImageCache;
import app.launcher.AdGatedLauncher;
import app.wallpaper.WallpaperPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import plmaster.wallpaper.glitter.hearts.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    static final String BUNDLED = "android.resource://plmaster.wallpaper.glitter.hearts/2131820544", MEDIA = "http://127.0.0.1:8765/";
    /**
     * JUnit creates a new instance for each test, so each test gets a main activity that is
     * freshly created and resumed.
     */
    final ActivityController<ActivityMain> main = buildActivity(ActivityMain.class).setup();

    /**
     * Each step runs 100 ms of main-looper time, then sleeps 50 ms of real time, so both posted
     * callbacks and background loads can finish. 30 steps move the looper on 3 s; 31 steps move it
     * 3.1 s, just past a 3 s delay.
     */
    static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Jumps to the page without animation and settles, then takes the page's view from the
     * RecyclerView that ViewPager2 holds as child 0. This throws if the page has not been bound.
     */
    View page(int position) throws InterruptedException {
        ViewPager2 pager = main.get().findViewById(R.id.activity_main_pager);
        pager.setCurrentItem(position, false);
        settle(30);
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent, so each call uses one up and returns null once none is left.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsSavedPageFirstThenEachCategoryName() throws InterruptedException {
        assertEquals("Saved", text(page(0).getRootView(), R.id.activity_main_category));
        // Index 2 is the second line of the categories resource, because index 0 is Saved.
        assertEquals("Glitter", text(page(2).getRootView(), R.id.activity_main_category));
    }

    @Test
    public void categoryPageShowsItsMediaAndCachesItsThumbnails() throws InterruptedException {
        View page = page(1);
        assertEquals("Love is all you need", text(page, R.id.activity_main_item_tv_quote));
        assertEquals("3 wallpapers", text(page, R.id.activity_main_item_tv_count));
        assertNotNull(((ImageView) page.findViewById(R.id.activity_main_item_background)).getDrawable());
        assertTrue(ActivityGallery.videoStartCount > 0);
        // Each thumbnail is expected at the thumbnail base plus the name plus ".webp".
        for (String name : List.of("heart1", "heart2", "heart3"))
            assertTrue(ImageCache.isCached(main.get(), MEDIA + name + ".webp"));
    }

    @Test
    public void tapOnCategoryOpensItsGalleryOrSaysWhyNot() throws InterruptedException {
        View image = page(1).findViewById(R.id.activity_main_item_background);
        image.performClick();
        Intent gallery = next(main.get());
        assertEquals("Hearts", gallery.getStringExtra("f1"));
        assertEquals(MEDIA + "heart1.jpg", gallery.getStringExtra("f3"));
        assertEquals(List.of("heart1", "heart2", "heart3"), gallery.getSerializableExtra("f4"));

        // With no active network, the same tap should start nothing and show a toast.
        shadowOf(main.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        image.performClick();
        assertNull(next(main.get()));
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void savedPageOpensBundledWallpaperThenSavedListAndFollowsItsCount() throws InterruptedException {
        View page = page(0), image = page.findViewById(R.id.activity_main_item_background);
        // Only the bundled wallpaper is saved, so the count is singular and a tap opens that
        // wallpaper directly, passing it as u3.
        assertEquals("1 wallpaper", text(page, R.id.activity_main_item_tv_count));
        image.performClick();
        assertEquals(BUNDLED, next(main.get()).getStringExtra("u3"));

        SavedWallpapers.save(main.get(), "heart2");
        // A stop and restart cycle lets the page pick up the new count; with two entries, a tap
        // opens ActivitySaved instead.
        main.pause().stop().restart().start().resume();
        assertEquals("2 wallpapers", text(page, R.id.activity_main_item_tv_count));
        image.performClick();
        assertEquals(ActivitySaved.class.getName(), next(main.get()).getComponent().getClassName());
    }

    @Test
    public void galleryShowsThumbnailsAndOpensTheTappedWallpaper() throws InterruptedException {
        Intent intent = new Intent().putExtra("f4", new ArrayList<>(List.of("heart1", "glitter2")));
        Activity gallery = buildActivity(ActivityGallery.class, intent).setup().get();
        settle(30);
        // Child 1 is the second cell, glitter2, once the grid has been laid out by settling.
        ImageView thumbnail = (ImageView) ((ViewGroup) gallery.findViewById(R.id.gallery_list)).getChildAt(1);
        assertNotNull(thumbnail.getDrawable());
        thumbnail.performClick();
        Intent wallpaper = next(gallery);
        assertEquals(MEDIA + "glitter2.mp4", wallpaper.getStringExtra("u1"));
    }

    Activity tapSetWallpaper() {
        Intent intent = new Intent().putExtra("u1", MEDIA + "heart3.mp4").putExtra("u2", MEDIA + "heart3.jpg").putExtra("u3", "heart3");
        Activity screen = buildActivity(ActivityWallpaper.class, intent).setup().get();
        screen.findViewById(R.id.wallpaper_set).performClick();
        return screen;
    }

    @Test
    public void wallpaperScreenSavesItAndOpensThePickerAfterThreeSecondsWithNoAd() throws InterruptedException {
        Activity screen = tapSetWallpaper();
        // 31 steps pass the 3 s wait. The picker for LWPService is then expected, the video URL is
        // stored, and heart3 follows the bundled entry in the saved list.
        settle(31);
        assertEquals(new ComponentName(screen, LWPService.class), next(screen).getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(MEDIA + "heart3.mp4", WallpaperPrefs.getWallpaperUri(screen));
        assertEquals(List.of(BUNDLED, "heart3"), SavedWallpapers.getSaved(screen));
    }

    @Test
    public void launcherShowsAFilledAdThenThePickerOrTellsOrFinishes() throws Exception {
        // With fill, one step is enough for the ad to show and complete and for the picker to
        // start; fill is reset at once, so later loads in this test get no fill.
        UnityAds.setFill(true);
        Activity screen = tapSetWallpaper();
        settle(1);
        UnityAds.setFill(false);
        assertEquals(ACTION_CHANGE_LIVE_WALLPAPER, next(screen).getAction());
        // 4 s more start nothing else, so the picker was opened only once.
        settle(40);
        assertNull(next(screen));

        // Robolectric needs this permission before setWallpaperComponent. With LWPService already
        // active, a second tap is expected to show a toast and not open the picker.
        shadowOf(screen.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(screen).setWallpaperComponent(new ComponentName(screen, LWPService.class));
        screen.findViewById(R.id.wallpaper_set).performClick();
        settle(31);
        assertEquals("New Live Wallpaper!", ShadowToast.getTextOfLatestToast());

        // With the extra true argument, the launcher is expected to finish the screen after the
        // wait.
        AdGatedLauncher finishing = new AdGatedLauncher(screen, true);
        finishing.setWallpaperPath(BUNDLED);
        finishing.launch();
        settle(31);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageTransformerAndSpacingFollowTheirDimens() {
        View view = new View(main.get());
        // Position -0.5 is a page half off to the left; the checks expect a 32 px shift and a
        // vertical scale of 0.875 there.
        PagerAnimations.createPageTransformer(main.get()).transformPage(view, -0.5f);
        assertEquals(32f, view.getTranslationX(), 0.01f);
        assertEquals(0.875f, view.getScaleY(), 0.001f);
        Rect offsets = new Rect();
        // Parent and state are passed as null, and 16 px gaps are expected on the left and right.
        new SpacingItemDecoration(main.get()).getItemOffsets(offsets, view, null, null);
        assertEquals(new Rect(16, 0, 16, 0), offsets);
    }
}
