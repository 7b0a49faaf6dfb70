/*
 * Callback that reports a tapped view, its position, an action code and the item.
 */
package cards.card.views.adapter;

import android.view.View;

public interface OnItemClickListenerCustom<T> {
    public void onItemClick(View v, int position, int type, T object);

}
