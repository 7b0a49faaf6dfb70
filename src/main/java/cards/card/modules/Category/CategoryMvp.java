/*
 * Names the view type that CategoryPresenter is parameterized with; it declares no methods beyond
 * MvpView.
 */
package cards.card.modules.Category;

import cards.card.mvpBase.MvpView;

public interface CategoryMvp extends MvpView {
}
