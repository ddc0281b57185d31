/*
 * Opens the private preferences file named "app", where SavedWallpapers keeps its list.
 */
package app.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }
}
