package cards.card.helper.itemTouch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cards.card.views.adapter.CardAdapterV3;

/**
 * ItemTouchHelper callback that lets the cards of a list be dragged up and down to reorder them.
 * A drag is started by the adapter's long press (through StartDragListener), not by the helper's
 * own long press, and there is no swipe. Moves, pick-up and drop are handed to the adapter.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }

    /**
     * False, because the adapter's long press records the dragged card before it asks for the drag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * Called for each step of a drag, from the row's current position to the one it passes over.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        mAdapter.onRowMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof CardAdapterV3.MyViewHolder) {
                mAdapter.onRowSelected((CardAdapterV3.MyViewHolder) viewHolder);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Called once the dragged row has been dropped and settled.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof CardAdapterV3.MyViewHolder) {
            mAdapter.onRowClear((CardAdapterV3.MyViewHolder) viewHolder);
        }
    }

    /**
     * Implemented by the adapter whose rows are dragged.
     */
    public interface ItemTouchHelperContract {

        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(CardAdapterV3.MyViewHolder myViewHolder);

        void onRowClear(CardAdapterV3.MyViewHolder myViewHolder);

    }
}
