/*
 * Callbacks a social-card screen implements for progress, success, failure, invalid input and
 * no-network results.
 */
package cards.card.views.mvp.view;

import org.json.JSONObject;

public interface AddSocialCardActivityView {

    void showProgress();

    void hideProgress();

    void setFailure(String error);

    void setSuccess(String info, JSONObject response);

    void onInputNotValidate(String errorMessage);

    void onNoNetwork(String s);

}
