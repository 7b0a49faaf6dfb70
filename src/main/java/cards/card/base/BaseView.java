package cards.card.base;

import android.app.Activity;

/**
 * A screen of the older MVP classes (views/mvp): the presenters hand its activity to the intracters.
 */
public interface BaseView {

    Activity getContext();
}
