package cards.card.views.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the list's ItemTouchHelper to start dragging a row, e.g. on a long press of a card.
 */
public interface StartDragListener {
    void requestDrag(RecyclerView.ViewHolder viewHolder);
}
