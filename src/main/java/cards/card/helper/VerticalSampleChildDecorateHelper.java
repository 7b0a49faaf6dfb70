package cards.card.helper;

import android.view.View;

import androidx.core.view.ViewCompat;

import cards.card.views.LadderLayoutManager;

/**
 * Raises the cards of a LadderLayoutManager towards the front: the back-most card lies flat and
 * the front one gets the full elevation.
 */
public class VerticalSampleChildDecorateHelper implements LadderLayoutManager.ChildDecorateHelper {

    private final float maxElevation;

    public VerticalSampleChildDecorateHelper(float maxElevation) {
        this.maxElevation = maxElevation;
    }

    @Override
    public void decorateChild(View child, float layoutPercent) {
        ViewCompat.setElevation(child, maxElevation * layoutPercent);
    }
}
