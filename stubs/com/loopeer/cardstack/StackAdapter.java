// Stand-in for the adapter of the CardStackView library (com.loopeer.cardstack), which no registry
// reachable here serves. It holds a copy of the item list and, on updateData, has the CardStackView
// it is set on rebuild its cards: for each item, in order, onCreateView(viewType of the item) and
// then bindView(item, position, holder).
package com.loopeer.cardstack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class StackAdapter<T> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<T> mData = new ArrayList<>();
    // the view this adapter is set on, if any
    CardStackView mStackView;

    public StackAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the items (a copy of the list is kept) and rebuilds the cards of the view.
     */
    public void updateData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        if (mStackView != null) {
            mStackView.rebuildCards();
        }
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public Context getContext() {
        return mContext;
    }

    public int getItemCount() {
        return mData.size();
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract void bindView(T data, int position, CardStackView.ViewHolder holder);

    protected abstract CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    // Binds the item at position to the holder; used by CardStackView.
    void bindItem(int position, CardStackView.ViewHolder holder) {
        bindView(mData.get(position), position, holder);
    }
}
