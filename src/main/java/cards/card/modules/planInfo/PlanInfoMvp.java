/*
 * Contract for the view that receives the plan presenter's results.
 */
package cards.card.modules.planInfo;

import cards.card.mvpBase.MvpView;

public interface PlanInfoMvp extends MvpView { }
