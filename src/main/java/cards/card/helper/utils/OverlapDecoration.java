/*
 * Makes RecyclerView items overlap by giving each item after the first a negative top offset.
 */
package cards.card.helper.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OverlapDecoration extends RecyclerView.ItemDecoration {

    private final static int vertOverlap = -40;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);

        // The first item keeps zero offsets so it is not pulled above the list's top.
        if (itemPosition == 0){
            return;
        }

        outRect.set(0, vertOverlap, 0, 0);
    }
}
