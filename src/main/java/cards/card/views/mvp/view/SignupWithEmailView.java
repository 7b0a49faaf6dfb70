/*
 * Email signup screen callbacks extending BaseView, which supplies the context the presenter
 * passes on. Signup success and login success arrive through separate methods.
 */
package cards.card.views.mvp.view;

import cards.card.base.BaseView;

import org.json.JSONObject;

public interface SignupWithEmailView<T> extends BaseView {

    void showProgress();

    void hideProgress();

    void setFailure(String error);

    void setSuccess(String info, JSONObject object, String access, String user_id);

    void setSuccessLogin(String info, JSONObject response);

    void onNoNetwork(String info);
}
