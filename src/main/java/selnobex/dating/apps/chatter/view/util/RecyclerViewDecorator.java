/*
 * Gives every list item 8dp of space, converted to pixels with the display density: the full
 * amount on the left and right, half above and below.
 */
package selnobex.dating.apps.chatter.view.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the list items 8dp apart.
 */
public class RecyclerViewDecorator extends RecyclerView.ItemDecoration {

    private final int spacing;

    public RecyclerViewDecorator(Context context) {
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Two neighbouring rows each give half, so the gap between them is spacing; at density
        // 2.625 spacing is 21px, each half is 10px, and the gap is 20px.
        outRect.set(spacing, spacing / 2, spacing, spacing / 2);
    }
}
