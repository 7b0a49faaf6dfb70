// Stand-in for the CardStackView library (com.loopeer.cardstack), which no registry reachable here
// serves. A ViewGroup that shows the cards of a StackAdapter as a vertical stack: each card covers
// the one before it except for a top strip (80dp), and the stack scrolls by dragging when it is
// taller than the view. A tap on a card expands it: it moves to the top and shows whole, the
// other cards go to a pile at the bottom (or, with UpDownStackAnimatorAdapter, the cards above it
// move up out of sight), ViewHolder.onItemExpand(true) and ItemExpendListener.onItemExpend(true)
// are called. A tap on any card while one is expanded collapses the stack (false). The cards are
// ordinary child views, so clicks on views inside a card reach them; a tap that no inner view takes
// reaches the card's own click listener, which does the expand/collapse.
package com.loopeer.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CardStackView extends ViewGroup {

    private static final int PEEK_DP = 80;
    private static final int PILE_STEP_DP = 16;

    private StackAdapter<?> mAdapter;
    private AnimatorAdapter mAnimatorAdapter;
    private ItemExpendListener mItemExpendListener;
    private int mNumBottomShow = 3;
    private final List<ViewHolder> mHolders = new ArrayList<>();

    // index of the expanded card, -1 when the stack is collapsed
    private int mSelected = -1;
    private int mScrollBeforeExpand;

    // screen tops of the cards before an expand/collapse, for the move animation
    private boolean mAnimateNextLayout;
    private int[] mOldScreenTops;

    private final int mPeek;
    private final int mPileStep;
    private final int mTouchSlop;
    private int mMaxScroll;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPeek = dp(PEEK_DP);
        mPileStep = dp(PILE_STEP_DP);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public void setAdapter(StackAdapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.mStackView = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mStackView = this;
        }
        rebuildCards();
    }

    public void setAnimatorAdapter(AnimatorAdapter animatorAdapter) {
        mAnimatorAdapter = animatorAdapter;
    }

    public void setItemExpendListener(ItemExpendListener itemExpendListener) {
        mItemExpendListener = itemExpendListener;
    }

    /**
     * How many of the other cards show a strip in the pile at the bottom while a card is expanded.
     */
    public void setNumBottomShow(int numBottomShow) {
        mNumBottomShow = Math.max(0, numBottomShow);
        requestLayout();
    }

    // Removes all cards and creates and binds one per adapter item, in order. The stack starts
    // collapsed and scrolled to the top.
    void rebuildCards() {
        removeAllViews();
        mHolders.clear();
        mSelected = -1;
        mAnimateNextLayout = false;
        scrollTo(0, 0);
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            ViewHolder holder = mAdapter.onCreateView(this, mAdapter.getItemViewType(i));
            final int position = i;
            // set before binding, so an adapter may still give the card a listener of its own
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCardClicked(position);
                }
            });
            mAdapter.bindItem(i, holder);
            mHolders.add(holder);
            addView(holder.itemView);
        }
    }

    private void onCardClicked(int position) {
        if (mSelected < 0) {
            expand(position);
        } else {
            collapse();
        }
    }

    private void expand(int position) {
        rememberScreenTops();
        mScrollBeforeExpand = getScrollY();
        mSelected = position;
        scrollTo(0, 0);
        mAnimateNextLayout = true;
        requestLayout();
        mHolders.get(position).onItemExpand(true);
        if (mItemExpendListener != null) {
            mItemExpendListener.onItemExpend(true);
        }
    }

    private void collapse() {
        int old = mSelected;
        rememberScreenTops();
        mSelected = -1;
        scrollTo(0, mScrollBeforeExpand);
        mAnimateNextLayout = true;
        requestLayout();
        mHolders.get(old).onItemExpand(false);
        if (mItemExpendListener != null) {
            mItemExpendListener.onItemExpend(false);
        }
    }

    private void rememberScreenTops() {
        int n = getChildCount();
        mOldScreenTops = new int[n];
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            mOldScreenTops[i] = child.getTop() + Math.round(child.getTranslationY()) - getScrollY();
        }
    }

    // height of a card with its margins
    private int cardHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    // Tops (of the margin boxes) of the collapsed stack; the last entry is the content bottom.
    private int[] stackTops() {
        int n = getChildCount();
        int[] tops = new int[n + 1];
        int y = getPaddingTop();
        int bottom = y;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            tops[i] = y;
            if (child.getVisibility() == GONE) {
                continue;
            }
            int h = cardHeight(child);
            bottom = y + h;
            y += Math.min(mPeek, h);
        }
        tops[n] = bottom + getPaddingBottom();
        return tops;
    }

    // Tops with card mSelected expanded at the top; the last entry is the content bottom.
    private int[] expandedTops() {
        int n = getChildCount();
        int[] tops = new int[n + 1];
        View selected = getChildAt(mSelected);
        int selTop = getPaddingTop();
        int selBottom = selTop + cardHeight(selected);
        tops[mSelected] = selTop;
        boolean aboveMoveUp = mAnimatorAdapter != null && mAnimatorAdapter.cardsAboveMoveUp();
        List<Integer> pile = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (i == mSelected) {
                continue;
            }
            View child = getChildAt(i);
            if (aboveMoveUp && i < mSelected) {
                // just above the top edge, out of sight
                tops[i] = -cardHeight(child);
            } else {
                pile.add(i);
            }
        }
        int shown = Math.min(mNumBottomShow, pile.size());
        int pileTop = Math.max(selBottom, getHeight() - getPaddingBottom() - shown * mPileStep);
        for (int j = 0; j < pile.size(); j++) {
            // the first cards of the pile lie hidden under the first one that shows
            int k = j - (pile.size() - shown);
            tops[pile.get(j)] = pileTop + Math.max(0, k) * mPileStep;
        }
        tops[n] = Math.max(selBottom, pileTop + shown * mPileStep) + getPaddingBottom();
        return tops;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec;
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.MATCH_PARENT && heightMode != MeasureSpec.UNSPECIFIED) {
                int h = heightSize - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
            } else {
                // a card shows whole when expanded, so it is not cut to the view's height
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        int width = resolveSize(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(stackTops()[getChildCount()], getSuggestedMinimumHeight()),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        int[] tops = mSelected >= 0 && mSelected < n ? expandedTops() : stackTops();
        mMaxScroll = Math.max(0, tops[n] - getHeight());
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = tops[i] + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        scrollToClamped(getScrollY());
        if (mAnimateNextLayout) {
            mAnimateNextLayout = false;
            if (mAnimatorAdapter != null && mOldScreenTops != null && mOldScreenTops.length == n) {
                for (int i = 0; i < n; i++) {
                    View child = getChildAt(i);
                    mAnimatorAdapter.animateMove(child, mOldScreenTops[i] - (child.getTop() - getScrollY()));
                }
            }
        }
    }

    private void scrollToClamped(int y) {
        int clamped = Math.max(0, Math.min(y, mMaxScroll));
        if (clamped != getScrollY()) {
            scrollTo(0, clamped);
        }
    }

    // Taps go to the cards; a vertical drag past the touch slop is taken here and scrolls.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMaxScroll <= 0 && !mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev.getY());
                if (mDragging) {
                    int dy = (int) (mLastY - ev.getY());
                    if (dy != 0) {
                        scrollToClamped(getScrollY() + dy);
                        mLastY -= dy;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfMoved(float y) {
        if (!mDragging && mMaxScroll > 0 && Math.abs(y - mDownY) > mTouchSlop) {
            mDragging = true;
            mLastY = y;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public abstract void onItemExpand(boolean b);
    }
}
