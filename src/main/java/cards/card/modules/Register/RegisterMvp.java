/*
 * Contract for the view that receives the register presenter's results.
 */
package cards.card.modules.Register;

import cards.card.mvpBase.MvpView;

public interface RegisterMvp extends MvpView { }
