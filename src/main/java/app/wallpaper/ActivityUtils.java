/*
 * Sets a one-shot wall-clock alarm that starts the calling activity again with a copy of its
 * launch intent.
 */
package app.wallpaper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

public class ActivityUtils {
    // Opens the activity's own screen again after the given seconds.
    public static void schedule(Activity activity, int seconds) {
        PendingIntent reopen = PendingIntent.getActivity(activity, 0, new Intent(activity.getIntent()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Seconds are widened to long before the multiply; 3 gives now plus 3000 ms.
        activity.getSystemService(AlarmManager.class)
                .set(AlarmManager.RTC, System.currentTimeMillis() + seconds * 1000L, reopen);
    }
}
