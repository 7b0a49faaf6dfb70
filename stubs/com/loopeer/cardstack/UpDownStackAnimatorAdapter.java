// Stand-in for an animation style of the CardStackView library (com.loopeer.cardstack), which no
// registry reachable here serves: on expand, the cards above the tapped card move up out of sight
// and the cards below it move down to the pile at the bottom; on collapse they slide back.
package com.loopeer.cardstack;

public class UpDownStackAnimatorAdapter extends AnimatorAdapter {

    public UpDownStackAnimatorAdapter(CardStackView cardStackView) {
        super(cardStackView);
    }

    @Override
    protected boolean cardsAboveMoveUp() {
        return true;
    }
}
