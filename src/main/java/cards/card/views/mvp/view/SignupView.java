/*
 * Signup screen callbacks; success carries the response plus separate access and user id strings.
 */
package cards.card.views.mvp.view;

import org.json.JSONObject;

public interface SignupView {

    void showProgress();

    void hideProgress();

    void setFailure(String error);

    void setSuccess(String info, JSONObject object, String access, String user_id);

    void onNoNetwork(String info);
}
