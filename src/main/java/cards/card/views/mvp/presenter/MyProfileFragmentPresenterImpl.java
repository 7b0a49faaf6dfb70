/*
 * Starts profile loading, profile updates, social-profile loading and updates, and logout through
 * the interactor for the profile screen. Every request shows progress and passes this presenter as
 * the listener for three callback groups: general success, update success, and logout success or
 * failure. Each callback first checks that the view is still attached, hides progress, then calls
 * the matching view method.
 */
package cards.card.views.mvp.presenter;

import cards.card.views.mvp.intracter.MyProfileFragmentIntracter;
import cards.card.views.mvp.view.MyProfileFragmentView;

import org.json.JSONObject;

public class MyProfileFragmentPresenterImpl implements MyProfileFragmentPresenter,MyProfileFragmentIntracter.getMyProfileListener, MyProfileFragmentIntracter.updateProfileListener, MyProfileFragmentIntracter.logoutListener{


    private MyProfileFragmentView view;
    private MyProfileFragmentIntracter intracter;

    public MyProfileFragmentPresenterImpl(MyProfileFragmentView view, MyProfileFragmentIntracter intracter) {
        this.view = view;
        this.intracter = intracter;
    }



    @Override
    public void getMyProfile(String user_id) {
        if (view != null) {
            view.showProgress();
        }
        intracter.getMyProfile(user_id,this);
    }

    @Override
    public void updateProfile(String type, String value, String user_id, String first_name, String last_name, String phone, String company, String role, String address, String website, String imageType, byte[] iImage, String addresstype, String firebase_token) {
        if (view != null) {
            view.showProgress();
        }
        // Forwards every field in the order received, including image type, image bytes, address
        // type and Firebase token.
        intracter.updateProfile(type,value,user_id,first_name,last_name,phone,company,role,address,website,imageType,iImage,addresstype,firebase_token,this);
    }


    @Override
    public void getMySocialProfile(String user_id) {
        if (view != null) {
            view.showProgress();
        }
        // Uses the same listener as getMyProfile; the interactor decides which success callback
        // reports the result.
        intracter.getMySocialProfile(user_id,this);
    }

    @Override
    public void updateSocialProfile(String type, String value, String user_id, String first_name, String last_name, String phone, String company, String role, String address, String website, String imageType, byte[] iImage) {
        if (view != null) {
            view.showProgress();
        }
        // The social variant carries the same profile fields and image but no address type or
        // Firebase token.
        intracter.updateSocialProfile(type,value,user_id,first_name,last_name,phone,company,role,address,website,imageType,iImage,this);
    }

    @Override
    public void logout(String user_id) {
        if (view != null) {
            view.showProgress();
        }
        intracter.logout(user_id,this);
    }

    @Override
    public void onDestroy() {
        // Releasing the view turns all later callbacks into no-ops; this presenter does not cancel
        // requests in flight.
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
    public void onSuccessUpdate(String token, JSONObject data) {
        if (view != null) {
            view.hideProgress();
            view.onSuccessUpdate(token, data);
        }
    }


    @Override
    public void onSuccessLogout(String token, JSONObject data) {
        if (view != null) {
            view.hideProgress();
            view.setSuccessLogout(token, data);
        }
    }

    /**
     * Logout failures have their own view method, separate from the general setFailure used by
     * onError.
     */
    @Override
    public void onErrorLogout(String token) {
        if (view != null) {
            view.hideProgress();
            view.setFailureLogout(token);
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
    public void noNetwork(String token) {
        if (view != null) {
            view.hideProgress();
            view.onNoNetwork(token);
        }
    }

    /**
     * Validation messages go to setFailure, so the view shows them the same way as server errors.
     */
    @Override
    public void onInputNotValidate(String firebase_token) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(firebase_token);
        }
    }




}
