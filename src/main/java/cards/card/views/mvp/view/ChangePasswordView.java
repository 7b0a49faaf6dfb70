/*
 * Change-password screen callbacks for progress, success, failure, invalid input and no-network
 * results.
 */
package cards.card.views.mvp.view;

import org.json.JSONObject;

public interface ChangePasswordView {

    void showProgress();

    void hideProgress();

    void setFailure(String error);

    void setSuccess(String info, JSONObject object);

    void onInputNotValidate(String errorMessage);

    void onNoNetwork(String info);
}
