/*
 * Declares no members beyond those inherited from MvpView.
 */
package cards.card.modules.Profile;

import cards.card.mvpBase.MvpView;

public interface ProfileMvp extends MvpView {

}
