/*
 * Forwards signup and login requests from the screen to the interactor, and sends the interactor's
 * results back to the view. The presenter passes itself as both the signup and the login listener,
 * so every outcome comes back through its own callback methods. Each callback hides progress
 * before it reports to the view. Once onDestroy has cleared the view, callbacks do nothing, so
 * results that arrive after the screen is gone are dropped.
 */
package cards.card.views.mvp.presenter;

import cards.card.views.mvp.intracter.SignupWithEmailActivityIntracter;
import cards.card.views.mvp.view.SignupWithEmailView;

import org.json.JSONObject;

public class SignupWithEmailActivityPresenterImpl implements SignupWithEmailActivityPresenter, SignupWithEmailActivityIntracter.signUp,SignupWithEmailActivityIntracter.logIn {

    private SignupWithEmailView view;
    private SignupWithEmailActivityIntracter intracter;


    public SignupWithEmailActivityPresenterImpl(SignupWithEmailActivityIntracter intracter, SignupWithEmailView view) {
        this.intracter = intracter;
        this.view = view;
    }

    @Override
    public void signUp(byte[] image, String user_name, String mobile , String gender, String location, String dob, String email, String password, final String reference_code) {
        if (view != null) {
            view.showProgress();
        }
        // Needs a live view: getContext is read outside the null check above, so signUp must only
        // be called before onDestroy.
        intracter.signup(image,view.getContext(), user_name, mobile, gender, location, dob, email, password, reference_code, this);

    }

    @Override
    public void logIn(String mobile, String device_token, String payle_id, String snapchat_id, String type, String imei) {
        if (view != null) {
            view.showProgress();
        }
        // Like signUp, this reads the view's context without a null check, so it also needs the
        // view still attached.
        intracter.login(view.getContext(), mobile, device_token, payle_id, snapchat_id, type, imei, this);
    }

    @Override
    public void onDestroy() {
        // Clearing the view turns every later callback into a no-op; no request in flight is
        // cancelled here.
        view = null;
    }

    @Override
    public void onSuccess(String info, JSONObject object, String access, String user_id) {
        if (view != null) {
            view.hideProgress();
            view.setSuccess(info, object, access, user_id);
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(errorMessage);
        }
    }

    @Override
    public void onSuccessLogin(String info, JSONObject response) {
        if (view != null) {
            view.hideProgress();
            view.setSuccessLogin(info, response);
        }
    }

    @Override
    public void onErrorLogin(String errorMessage) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(errorMessage);
        }
    }

    @Override
    public void noNetworkLogin(String msg) {
        if (view != null) {
            view.hideProgress();
            view.onNoNetwork(msg);
        }
    }

    /**
     * Validation failures reach the view through the same setFailure path as server errors.
     */
    @Override
    public void onInputNotValidate(String inputNotReason) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(inputNotReason);
        }
    }
}
