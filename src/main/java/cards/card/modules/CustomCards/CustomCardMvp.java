/*
 * Declares no members beyond those it inherits from MvpView.
 */
package cards.card.modules.CustomCards;

import cards.card.mvpBase.MvpView;

public interface CustomCardMvp extends MvpView {

}
