/*
 * Login screen callbacks extending BaseView: progress, failure and no network, plus separate
 * success hooks for plain, social, Facebook and LinkedIn logins.
 */
package cards.card.views.mvp.view;

import cards.card.base.BaseView;

import org.json.JSONObject;

public interface LoginView<T> extends BaseView {

    void showProgress();

    void hideProgress();

    void setFailure(String error);

    void setSuccess(String info, JSONObject response);

    void onNoNetwork(String info);

    void onSocialLogin(String info, JSONObject response);

    void onSucessFacebookLogin(String info, JSONObject response);

    void onSucessLinkedLogin(String info, JSONObject response);
}
