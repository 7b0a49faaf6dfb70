// Stand-in for an animation style of the CardStackView library (com.loopeer.cardstack), which no
// registry reachable here serves: on expand, every other card moves down to the pile at the
// bottom; on collapse they slide back.
package com.loopeer.cardstack;

public class AllMoveDownAnimatorAdapter extends AnimatorAdapter {

    public AllMoveDownAnimatorAdapter(CardStackView cardStackView) {
        super(cardStackView);
    }

    @Override
    protected boolean cardsAboveMoveUp() {
        return false;
    }
}
