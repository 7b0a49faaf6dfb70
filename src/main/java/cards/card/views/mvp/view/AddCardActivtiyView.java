/*
 * Callbacks an add-card screen implements so a presenter can toggle progress and report success,
 * failure, bad input or no network.
 */
package cards.card.views.mvp.view;

import org.json.JSONObject;

public interface AddCardActivtiyView {

    void showProgress();

    void hideProgress();

    void setFailure(String error);

    void setSuccess(String info, JSONObject object);

    void onInputNotValidate(String errorMessage);

    void onNoNetwork(String info);
}
