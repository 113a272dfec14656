/*
 * Stand-in for the support library's GridLayoutManager (recyclerview-v7 is not served here): tells
 * the RecyclerView stand-in how many items go to a row.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        // Unchecked, unlike the library, which rejects spans below 1.
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }
}
