/*
 * Card list callbacks for progress, success, failure, invalid input and no network, plus
 * setSuccessDelete, which passes an int position with the response.
 */
package cards.card.views.mvp.view;

import org.json.JSONObject;

public interface AllCardsFragmentsView {

    void showProgress();

    void hideProgress();

    void setFailure(String error);

    void setSuccess(String info, JSONObject response);

    void onInputNotValidate(String errorMessage);

    void onNoNetwork(String s);

    void setSuccessDelete(int pos, String info, JSONObject response);
}
