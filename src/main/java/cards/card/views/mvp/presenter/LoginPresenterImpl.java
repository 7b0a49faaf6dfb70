/*
 * Handles three login paths for the login screen: manual credentials, Facebook and LinkedIn.
 * Manual and LinkedIn logins go directly to the interactor. Facebook login goes through
 * FacebookHelper with this presenter as the callback; on success a Graph API request fetches the
 * profile before the interactor's facebookLogin is called. For social logins, stored preferences
 * supply the Firebase token and the device's ANDROID_ID serves as the device identifier.
 * Interactor outcomes come back through the listener methods, which hide progress and update the
 * view until onDestroy releases it.
 */
package cards.card.views.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import cards.card.helper.FacebookHelper;
import cards.card.helper.utils.MyPrefrences;
import cards.card.views.mvp.intracter.LoginIntracter;
import cards.card.views.mvp.view.LoginView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

public class LoginPresenterImpl implements LoginPresenter, FacebookCallback<LoginResult>, LoginIntracter.manualLogIn, LoginIntracter.facebookLoginListner, LoginIntracter.linkedInLoginListner{

    private LoginView view;
    private LoginIntracter intracter;
    public MyPrefrences myPrefrences;
    private FacebookHelper helper;

    /**
     * The view must be non-null here because its context initializes both the preferences store
     * and the Facebook helper.
     */
    public LoginPresenterImpl(LoginIntracter intracter, LoginView view) {
        this.intracter = intracter;
        this.view = view;
        myPrefrences = new MyPrefrences();
        myPrefrences.init(view.getContext());
        helper = new FacebookHelper(view.getContext());
    }

    @Override
    public void mannualLogin(String phone_email, String password,String device_type,String device_id,String firebase_token,
                             String country_code,boolean isCheck,String value) {
        if (view != null) {
            view.showProgress();
        }
        // The view's context is passed along with the credentials; isCheck and the last argument
        // are forwarded unchanged.
        intracter.maualLogin(view.getContext(),phone_email,password,device_type,device_id,firebase_token,country_code,isCheck,value,this);
    }

    @Override
    public void loginFacebook() {
        if (helper != null)
            helper.login(this);
    }

    @Override
    public void linkedInLogin(String id, String email, String first_name, String last_name, String url, String head_line, String access_token) {
        if (view != null) {
            view.showProgress();
        }
        // Of the LinkedIn fields, only id, email, first name and the access token are sent. The
        // device type is fixed to "android", the device id comes from getUDID, and the Firebase
        // token is read from preferences.
        intracter.linkedInLogin(id,email,first_name,"android",getUDID(),
                myPrefrences.getPrefrencesString("firebase_token"),access_token,this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are not forwarded to the helper.
        if (resultCode == Activity.RESULT_OK)
            helper.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void onSuccessLogin(String token, JSONObject data) {
        if (view != null) {
            view.hideProgress();
            view.setSuccess(token, data);
        }
    }

    /**
     * Cancellation and SDK errors from the Facebook callback leave the view unchanged.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }

    @Override
    public void onErrorLogin(String token) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(token);
        }
        // Logged whether or not the view is still attached.
        Log.e("ERROR",token);
    }

    @Override
    public void noNetworkLogin(String token) {
        if (view != null) {
            view.hideProgress();
            view.onNoNetwork(token);
        }
    }


    @Override
    public void onSucessFacebookLogin(String token, JSONObject data) {
        if (view != null) {
            view.hideProgress();
            view.onSocialLogin(token, data);
        }
    }

    @Override
    public void onErrorFacebookLogin(String token) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(token);
        }

    }

    @Override
    public void noNetworkFacebookLogin(String token) {
        if (view != null) {
            view.hideProgress();
            view.onNoNetwork(token);
        }
    }


    @Override
    public void onSucessLinkedLogin(String token, JSONObject data) {
        if (view != null) {
            view.hideProgress();
            view.onSocialLogin(token, data);
        }
    }

    @Override
    public void onErrorLinkedLogin(String token) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(token);
        }

    }

    @Override
    public void noNetworkLinkedLogin(String token) {
        if (view != null) {
            view.hideProgress();
            view.onNoNetwork(token);
        }
    }

    @Override
    public void onInputNotValidate(String firebase_token) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(firebase_token);
        }
    }



    @Override
    public void onSuccess(LoginResult loginResult) {

        // A result without an access token is treated as a failure and ends the Facebook session.
        if (loginResult.getAccessToken() != null) {
            getFacebookData(loginResult);
        }else {
            HandleLoginFailure(true);
        }
    }


    /**
     * When logout is true, the Facebook SDK login session is cleared through LoginManager.
     */
    private void HandleLoginFailure(boolean logout) {

        if (logout){
            LoginManager.getInstance().logOut();
        }
    }



    // fetching the data

    private void getFacebookData(final LoginResult loginResult) {
        // Requests id, name, email, gender and age_range for the logged-in user with the result's
        // access token; the callback runs when the asynchronous request completes.
        GraphRequest request = new GraphRequest(
                loginResult.getAccessToken(),
                "/me?fields=id,name,email,gender,age_range",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        if (response.getError() == null) {
                            try {
                                JSONObject jsonObject = response.getJSONObject();

                                // The id is required: if it is absent, getString throws and the
                                // outer catch skips the login call entirely.
                                String userid = jsonObject.getString("id");
                                Log.e("Fb user : ", userid);
                                String name = "",imagevalue="";
                                String email = "";
                                // Name and email share one try block, so a missing name leaves
                                // email empty too, and either can reach the interactor as an empty
                                // string.
                                try {
                                    name = jsonObject.getString("name");
                                    Log.e("Fb name : ", name);
                                    email = jsonObject.getString("email");
                                    Log.e("Fb email : ", email);
                                }catch (Exception e){}

                                try {
                                    imagevalue = "http://graph.facebook.com/"+ userid +"/picture?type=large";
                                    Log.e("Fb image value : ", imagevalue);
                                }catch (Exception e){}


                                // Progress is shown only now, after the Graph response, because
                                // loginFacebook does not show it.
                                if (view != null) {
                                    view.showProgress();
                                }
                                // Sends name, email and id with the fixed device type "android"
                                // and login type "facebook", plus the token from the original
                                // login result.
                                intracter.facebookLogin(name,email,userid,"android",getUDID(),
                                        myPrefrences.getPrefrencesString("firebase_token"),
                                        "facebook",loginResult.getAccessToken().getToken(),LoginPresenterImpl.this);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            // A Graph error also ends the Facebook session, with no view update.
                            HandleLoginFailure(true);
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the view's context. On any exception, including a
     * released view, it returns a fixed placeholder string instead.
     */
    public String getUDID() {
        try {
            final String udid = Settings.Secure.getString(view.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return udid;

        } catch (Exception e) {
            e.printStackTrace();
            return "COULD NOT GET UDID";
        }
    }
}
