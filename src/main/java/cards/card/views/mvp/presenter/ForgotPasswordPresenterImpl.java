/*
 * Sends a forgot-password request through the interactor and relays the outcome to the view. While
 * the view is attached, callbacks hide progress and route success, failure, no-network and
 * validation results to it.
 */
package cards.card.views.mvp.presenter;

import cards.card.views.mvp.intracter.ForgotPasswordIntracter;
import cards.card.views.mvp.view.ForgotPasswordView;

import org.json.JSONObject;

public class ForgotPasswordPresenterImpl implements ForgotPasswordPresenter, ForgotPasswordIntracter.forgotPasswordListener {

    private ForgotPasswordView view;
    private ForgotPasswordIntracter intracter;

    public ForgotPasswordPresenterImpl(ForgotPasswordView view, ForgotPasswordIntracter intracter) {
        this.view = view;
        this.intracter = intracter;
    }


    @Override
    public void forgotPassword(String countryCode, String dialCode,String phoneNo, String email) {
        if (view != null) {
            view.showProgress();
        }
        // phoneNo acts as a selector here: a request is sent only when it equals "email" or
        // "phone", ignoring case, and both branches pass the same arguments with email first.
        if (phoneNo.equalsIgnoreCase("email")){
            intracter.forgotPassword(email,phoneNo,countryCode,dialCode, this);
        }
        if (phoneNo.equalsIgnoreCase("phone")){
            intracter.forgotPassword(email,phoneNo,countryCode,dialCode,this);
        }

    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void onSuccess(String token, JSONObject data) {
        if (view != null) {
            view.hideProgress();
            view.setSuccess(token, data);
        }
    }

    @Override
    public void onError(String token) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(token);
        }
    }

    @Override
    public void noNetworkLogin(String token) {
        if (view != null) {
            view.hideProgress();
            view.onNoNetwork(token);
        }
    }

    /**
     * Validation messages reach the view through setFailure, the same path as server errors.
     */
    @Override
    public void onInputNotValidate(String firebase_token) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(firebase_token);
        }
    }

}
