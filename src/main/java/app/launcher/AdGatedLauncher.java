/*
 * Shows a Unity ad for the OpenLWP placement before opening the live wallpaper setup.
 * setWallpaperPath must come first: it stores the path and initializes the SDK, and completion of
 * initialization loads the ad. launch saves the path, requests the ad and shows a non-cancelable
 * progress dialog with a three-second timeout. The ad completing or failing to show, or the
 * timeout while the window is still shown, leads to openWallpaperSettings. The flags adLoaded,
 * adFailed and showRequested are shared between the SDK callbacks and launch, so an ad that loads
 * after launch is shown at once.
 */
package app.launcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Handler;
import android.widget.Toast;

import com.plmaster.wallpaper.MyAplication;
import com.plmaster.wallpaper.engine.LWPService;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import app.helper.WallpaperHelper;

import app.wallpaper.ActivityUtils;
import app.wallpaper.WallpaperPrefs;

import plmaster.wallpaper.glitter.hearts.R;

public class AdGatedLauncher {

    private Activity activity;
    private final String placementId = "OpenLWP";
    /**
     * Set by the load callback and reset by initAds.
     */
    private boolean adLoaded;
    private boolean adFailed;
    /**
     * When true, openWallpaperSettings moves the task to the back and finishes the activity
     * instead of opening the picker.
     */
    private boolean finishTask;
    private Handler handler;
    /**
     * Set by showAd, so a load that completes later still shows the ad; cleared by the timeout.
     */
    private boolean showRequested;
    private ProgressDialog loadingDialog;
    private String wallpaperPath;

    public AdGatedLauncher(Activity activity) {
        this(activity, false);
    }

    public AdGatedLauncher(Activity activity, boolean finishTask) {
        this.activity = activity;
        this.finishTask = finishTask;
    }

    public void destroy() {
        cancelPendingTimeout();
    }

    public void hideLoading() {
        dismissLoading();
    }

    private void initAds() {
        // Resetting here makes each new path start from a fresh load state.
        adFailed = false;
        adLoaded = false;
        showRequested = false;
        IUnityAdsInitializationListener initializationListener = new
                IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        loadAd();
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {}
                };
        UnityAds.initialize(activity, activity.getResources().getString(R.string.unity_ads), MyAplication.testMode, initializationListener);
    }

    public void launch() {
        WallpaperPrefs.setWallpaperUri(activity, wallpaperPath);
        // showAd runs before the dialog check, so a repeated launch still requests the ad but adds
        // no second dialog or timer.
        showAd();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = ProgressDialog.show(activity, "", "Loading... Please wait...", true, false);
        handler = new Handler();
        // Falls back to the wallpaper settings if no ad has covered the screen after 3 seconds
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Clearing this stops a late-loading ad from being shown after the timeout.
                showRequested = false;
                if (activity.getWindow().getDecorView().getRootView().isShown()) {
                    openWallpaperSettings();
                }

            }
        }, 3000);
    }

    public void setWallpaperPath(String wallpaperPath) {
        this.wallpaperPath = wallpaperPath;
        initAds();
    }

    private void cancelPendingTimeout() {
        if (handler != null) {
            // Removing the pending timeout keeps it from opening settings a second time after an
            // ad callback has already done so.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        dismissLoading();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadAd() {
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                adLoaded = true;
                // A launch that arrived before loading finished is served now.
                if (showRequested) {
                    showAd();
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                // Marks the failure so the next showAd retries the load.
                adFailed = true;

            }
        });

    }

    private void openWallpaperSettings() {
        cancelPendingTimeout();
        ActivityUtils.schedule(activity, 2520);
        if (finishTask) {
            if (activity != null && !activity.isFinishing()) {
                activity.moveTaskToBack(true);
                activity.finish();
            }
            return;
        }
        // When WallpaperHelper reports the wallpaper as active, a toast replaces the picker;
        // otherwise the picker opens on LWPService.
        if (WallpaperHelper.isWallpaperActive(activity)) {
            Toast.makeText(activity, "New Live Wallpaper!", Toast.LENGTH_LONG).show();
        } else {
            WallpaperHelper.openLiveWallpaperPicker(activity, new ComponentName(activity, LWPService.class));
        }
    }

    private void showAd() {
        // A failed load is retried. showRequested is set before adLoaded is checked, so the load
        // callback can complete the show.
        if (adFailed)
            loadAd();
        showRequested = true;
        if (!adLoaded) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Completion and show failure both continue to setup, so the user reaches it
                // whether or not the ad plays.
                openWallpaperSettings();
            }

            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                openWallpaperSettings();
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {

            }

            @Override
            public void onUnityAdsShowStart(String placementId) {

            }

        };

        UnityAds.show(activity, placementId, showListener);

    }

}
