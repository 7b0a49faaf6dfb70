/*
 * Declares a view contract that adds no methods beyond those MvpView provides.
 */
package cards.card.modules.Cards;

import cards.card.mvpBase.MvpView;

public interface CardsMvp extends MvpView {
}
