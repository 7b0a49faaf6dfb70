/*
 * Declares no members beyond those inherited from MvpView.
 */
package cards.card.modules.NearBy;

import cards.card.mvpBase.MvpView;

public interface NearByMvp extends MvpView {

}
