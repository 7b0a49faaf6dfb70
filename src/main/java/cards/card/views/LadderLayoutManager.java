package cards.card.views;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays cards out as a vertical ladder: every card has the full width and a height of width times
 * the ratio given, and each next card starts childPeekSize pixels below the one before, so only
 * that strip of the cards behind shows and the last card is drawn in front. Scrolls vertically.
 */
public class LadderLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Decorates a card after it is laid out. layoutPercent runs from 0 for the back-most card laid
     * out to 1 for the front one.
     */
    public interface ChildDecorateHelper {
        void decorateChild(View child, float layoutPercent);
    }

    private static final int DEFAULT_PEEK_SIZE = 80;

    private final float itemHeightWidthRatio;
    private int maxItemLayoutCount;
    private int childPeekSize = DEFAULT_PEEK_SIZE;
    private ChildDecorateHelper childDecorateHelper;
    private int scrollOffset;

    /**
     * @param itemHeightWidthRatio card height divided by card width
     * @param maxItemLayoutCount   the most cards laid out at once
     */
    public LadderLayoutManager(float itemHeightWidthRatio, int maxItemLayoutCount) {
        this.itemHeightWidthRatio = itemHeightWidthRatio;
        this.maxItemLayoutCount = maxItemLayoutCount;
    }

    public void setChildDecorateHelper(ChildDecorateHelper childDecorateHelper) {
        this.childDecorateHelper = childDecorateHelper;
    }

    public void setMaxItemLayoutCount(int maxItemLayoutCount) {
        this.maxItemLayoutCount = maxItemLayoutCount;
        requestLayout();
    }

    /**
     * The visible strip of each card behind the next one, in pixels.
     */
    public void setChildPeekSize(int childPeekSize) {
        this.childPeekSize = childPeekSize > 0 ? childPeekSize : DEFAULT_PEEK_SIZE;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            scrollOffset = 0;
            return;
        }
        scrollOffset = Math.min(scrollOffset, getMaxScrollOffset(state.getItemCount()));
        layoutLadder(recycler, state.getItemCount());
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || dy == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(scrollOffset + dy, getMaxScrollOffset(getItemCount())));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        detachAndScrapAttachedViews(recycler);
        layoutLadder(recycler, getItemCount());
        // Views left in the scrap after a scroll are no longer shown.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            removeAndRecycleView(holder.itemView, recycler);
        }
        return consumed;
    }

    private int getChildWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private int getChildHeight() {
        return (int) (getChildWidth() * itemHeightWidthRatio);
    }

    private int getMaxScrollOffset(int itemCount) {
        int ladderHeight = (itemCount - 1) * childPeekSize + getChildHeight();
        return Math.max(0, ladderHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    /**
     * Adds the cards from the first one still (partly) on screen, at most maxItemLayoutCount of
     * them, in adapter order so that later cards lie on top of earlier ones.
     */
    private void layoutLadder(RecyclerView.Recycler recycler, int itemCount) {
        int width = getChildWidth();
        int height = getChildHeight();
        int first = Math.max(0, Math.min(itemCount - 1, Math.floorDiv(scrollOffset - height, childPeekSize) + 1));
        int count = maxItemLayoutCount > 0 ? Math.min(maxItemLayoutCount, itemCount - first) : itemCount - first;
        count = Math.min(count, Math.floorDiv(getHeight() - getPaddingTop() + scrollOffset, childPeekSize) + 1 - first);
        int left = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            int position = first + i;
            int top = getPaddingTop() + position * childPeekSize - scrollOffset;
            if (top > getHeight()) {
                break;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + width, top + height);
            if (childDecorateHelper != null) {
                childDecorateHelper.decorateChild(child, count > 1 ? (float) i / (count - 1) : 1f);
            }
        }
    }
}
