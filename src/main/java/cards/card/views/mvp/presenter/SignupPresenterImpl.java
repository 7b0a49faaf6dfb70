/*
 * Forwards sign-up details to the interactor and relays its result to the view. Each request shows
 * progress. Each callback hides it and forwards the result if the view is still attached.
 */
package cards.card.views.mvp.presenter;

import cards.card.views.mvp.intracter.SignupIntracter;
import cards.card.views.mvp.view.SignupView;

import org.json.JSONObject;

public class SignupPresenterImpl implements SignupPresenter, SignupIntracter.signupListener {

    private SignupView view;
    private SignupIntracter intracter;

    public SignupPresenterImpl(SignupView view, SignupIntracter intracter) {
        this.view = view;
        this.intracter = intracter;
    }


    @Override
    public void signUp(String first_name, String last_name, String email, String phone, String password, String device_type, String device_id, String firebase_token) {
        if (view != null) {
            view.showProgress();
        }
        // Arguments go through in the order received, with this presenter as the listener.
        intracter.signup(first_name,last_name, email, phone, password,device_type,device_id,firebase_token, this);

    }

    @Override
    public void onDestroy() {
        view = null;
    }

    /**
     * Besides the message and data, success carries a name and a phone number, which are passed to
     * the view unchanged.
     */
    @Override
    public void onSuccess(String token, JSONObject data, String name, String phone_no) {
        if (view != null) {
            view.hideProgress();
            view.setSuccess(token, data,name,phone_no);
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
     * Validation messages use setFailure, like server errors.
     */
    @Override
    public void onInputNotValidate(String firebase_token) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(firebase_token);
        }
    }
}
