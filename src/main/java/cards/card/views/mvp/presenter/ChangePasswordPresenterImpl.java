/*
 * Forwards a password-change request to the interactor and relays its outcome to the view.
 * Progress is shown before the request. Every callback hides it before the result is delivered, as
 * long as onDestroy has not released the view.
 */
package cards.card.views.mvp.presenter;

import cards.card.views.mvp.intracter.ChangePasswordIntracter;
import cards.card.views.mvp.view.ChangePasswordView;

import org.json.JSONObject;

public class ChangePasswordPresenterImpl implements ChangePasswordPresenter, ChangePasswordIntracter.changePasswordListener {

    private ChangePasswordView view;
    private ChangePasswordIntracter intracter;

    public ChangePasswordPresenterImpl(ChangePasswordView view, ChangePasswordIntracter intracter) {
        this.view = view;
        this.intracter = intracter;
    }

    @Override
    public void changePassword(String user_id, String password, String c_password, String new_password, String device_type, String firebase_token, String type) {
        if (view != null) {
            view.showProgress();
        }
        // All seven arguments are passed in the order received, with this presenter as the
        // listener.
        intracter.changePassword(user_id,password,c_password,new_password,device_type,firebase_token,type,this);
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

    /**
     * Validation failures use the view's own onInputNotValidate rather than setFailure.
     */
    @Override
    public void onInputNotValidate(String firebase_token) {
        if (view != null) {
            view.hideProgress();
            view.onInputNotValidate(firebase_token);
        }
    }

    @Override
    public void onNoNetwork(String token) {
        if (view != null) {
            view.hideProgress();
            view.onNoNetwork(token);
        }
    }
}
