/*
 * Holds a package-visible view field and has no behavior of its own.
 */
package cards.card.views.mvp.presenter;

import cards.card.views.mvp.view.AddSocialCardActivityView;

public class AddSocialCardActivityPresenterImpl {

    AddSocialCardActivityView view;
}
