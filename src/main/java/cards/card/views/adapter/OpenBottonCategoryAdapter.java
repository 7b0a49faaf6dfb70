package cards.card.views.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the category and plain-list bottom sheets: the same rows as the card-options sheet, one
 * per string, a tap reporting the row's position with type 1 and the string as the object.
 */
public class OpenBottonCategoryAdapter extends OpenBottonCardOptionAdapter {

    public OpenBottonCategoryAdapter(Context ctx, ArrayList<String> options, OnItemClickListenerCustom listener) {
        super(ctx, options, listener);
    }
}
