// Stand-in for the expand/collapse animation style of the CardStackView library
// (com.loopeer.cardstack), which no registry reachable here serves. CardStackView lays the cards
// out at their new places; the animator adapter decides where the cards above the expanded one go
// and slides each moved card from where it was to its new place with a translation animation.
package com.loopeer.cardstack;

import android.view.View;

public abstract class AnimatorAdapter {

    private static final long DURATION_MS = 300;

    protected final CardStackView mCardStackView;

    public AnimatorAdapter(CardStackView cardStackView) {
        mCardStackView = cardStackView;
    }

    /**
     * True: when a card is expanded, the cards above it move up out of sight (the cards below it
     * go to the pile at the bottom). False: all the other cards go to the pile at the bottom.
     */
    protected abstract boolean cardsAboveMoveUp();

    // Slides a card that was moved by dy pixels (old place minus new place, on screen) to its
    // new place.
    void animateMove(View card, int dy) {
        card.animate().cancel();
        if (dy == 0) {
            card.setTranslationY(0);
            return;
        }
        card.setTranslationY(dy);
        card.animate().translationY(0).setDuration(DURATION_MS).start();
    }
}
