/*
 * Holds the checks and actions the wallpaper flow needs: whether a connected network exists before
 * the remote gallery opens, a toast when it does not, whether this app's LWPService is the current
 * live wallpaper, and starting the system picker with a given live wallpaper component
 * preselected.
 */
package app.helper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.plmaster.wallpaper.engine.LWPService;

public class WallpaperHelper {
    // The gallery's media are remote.
    public static boolean canOpenGallery(Context context) {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Returns false both when there is no active network and when the active one is not
        // connected.
        return network != null && network.isConnected();
    }

    public static void showGalleryUnavailable(Context context) {
        Toast.makeText(context, "No network: the gallery can't be opened.", Toast.LENGTH_LONG).show();
    }

    public static boolean isWallpaperActive(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // getWallpaperInfo returns null while a static image is the wallpaper, so that case counts
        // as not active.
        return info != null && info.getComponent().equals(new ComponentName(context, LWPService.class));
    }

    public static void openLiveWallpaperPicker(Activity activity, ComponentName component) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
        activity.startActivity(intent);
    }
}
