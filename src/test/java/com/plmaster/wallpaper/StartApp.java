/*
 * Prints the category label, quote, count and whether the background image loaded, and asserts
 * nothing, so it reports the screen without checking it.
 */
package com.plmaster.wallpaper;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import plmaster.wallpaper.glitter.hearts.R;

/** Starts the launcher activity in Robolectric, lets it settle and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws InterruptedException {
        View screen = Robolectric.setupActivity(ActivityMain.class).getWindow().getDecorView();
        ActivityMainTest.settle(30);
        // findViewById from the decor view returns the first match in the tree, which may belong
        // to any page that is attached.
        for (int id : new int[] {R.id.activity_main_category, R.id.activity_main_item_tv_quote, R.id.activity_main_item_tv_count})
            System.out.println(ActivityMainTest.text(screen, id));
        ImageView image = screen.findViewById(R.id.activity_main_item_background);
        System.out.println("Image loaded: " + (image.getDrawable() != null));
    }
}
