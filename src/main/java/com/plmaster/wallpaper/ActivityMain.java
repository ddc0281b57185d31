/*
 * Builds the main pager: a Saved page made from the stored list comes first, then one page for
 * each line of the raw categories resource, and a WallpaperItemFragment shows each page. Turning
 * to a page animates the category label above the pager to that page's name.
 */
package com.plmaster.wallpaper;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.data.WallpaperInfo;
import app.gallery.PagerAnimations;
import app.gallery.SpacingItemDecoration;
import app.gallery.WallpaperItemFragment;
import app.helper.SavedWallpapers;

import plmaster.wallpaper.glitter.hearts.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class ActivityMain extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        List<WallpaperInfo> pages = new ArrayList<>();
        // The saved list is read only once, when the activity is created.
        pages.add(new WallpaperInfo("Saved", "Your wallpapers",
                "android.resource://plmaster.wallpaper.glitter.hearts/2131820544", SavedWallpapers.getSaved(this)));
        // One category a line: category|quote|image name|wallpaper names, comma-separated.
        try (Scanner lines = new Scanner(getResources().openRawResource(R.raw.categories))) {
            while (lines.hasNextLine()) {
                // split takes a regex, so the bar must be escaped. A line with fewer than four
                // fields throws when indexed. "A|B|C|x,y" gives category A, quote B, image C and
                // names [x, y].
                String[] fields = lines.nextLine().split("\\|");
                pages.add(new WallpaperInfo(fields[0], fields[1], fields[2], Arrays.asList(fields[3].split(","))));
            }
        }

        TextView categoryView = findViewById(R.id.activity_main_category);
        ViewPager2 pager = findViewById(R.id.activity_main_pager);
        // Keeps one page on each side already built, so a swipe shows a neighbour that is ready.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Passes 0 for the Saved page and 1 for every category page.
                return WallpaperItemFragment.newInstance(position == 0 ? 0 : 1, pages.get(position));
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }
        });
        pager.setPageTransformer(PagerAnimations.createPageTransformer(this));
        pager.addItemDecoration(new SpacingItemDecoration(this));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                PagerAnimations.animateText(categoryView, pages.get(position).category);
            }
        });
    }
}
