/*
 * Gives every RecyclerView item equal left and right insets of the pager's horizontal margin,
 * converted to whole pixels once at construction.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import plmaster.wallpaper.glitter.hearts.R;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(final Context context) {
        spacing = (int) context.getResources().getDimension(R.dimen.viewpager_current_item_horizontal_margin);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Top and bottom are left untouched.
        outRect.right = outRect.left = spacing;
    }

}
