/*
 * Builds the gallery pager's visual effects: a page transformer that pulls neighbouring pages
 * inward by a fixed pixel offset and shrinks them vertically with distance, and a drop-in fade for
 * new label text.
 */
package app.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import plmaster.wallpaper.glitter.hearts.R;

public class PagerAnimations {

    public static ViewPager2.PageTransformer createPageTransformer(final Context context) {
        Resources resources = context.getResources();
        // Offset equals the visible width of the next item plus one and a half horizontal margins,
        // read in pixels from dimension resources.
        final float offsetPx = resources.getDimension(R.dimen.viewpager_next_item_visible)
                + resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)
                + resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin) / 2.0f;

        return (page, position) -> applyTransform(offsetPx, page, position);
    }

    private static void applyTransform(final float offsetPx, final View page, final float position) {
        page.setTranslationX(-offsetPx * position);
        // Position 0 keeps full height, one page away scales to 0.75, two pages away to 0.5.
        page.setScaleY(1.0f - 0.25f * Math.abs(position));
    }

    public static void animateText(TextView view, String text) {
        view.setAlpha(0f);
        // Before layout getHeight is 0, so only the fade shows.
        view.setTranslationY(-view.getHeight());
        view.setText(text);
        view.animate().translationY(0f).alpha(1f);
    }

}
