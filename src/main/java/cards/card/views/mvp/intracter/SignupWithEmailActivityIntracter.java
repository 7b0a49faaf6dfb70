/*
 * Declares the email-based signup and login requests and their two listener types. signUp's
 * success callback returns the message, data object, user name and password, while logIn's returns
 * only the message and data object. Both listeners also report errors, no network and invalid
 * input.
 */
package cards.card.views.mvp.intracter;

import android.app.Activity;

import org.json.JSONObject;

public interface SignupWithEmailActivityIntracter {

    public void signup(byte[] photoBytes, Activity activity,String deviceType,String deviceId,String deviceToken,
                       String email, String mobile,String code,String password, String confirmPassword,
                       signUp listner);


    public void login(Activity activity,String device_type, String deviceId, String deviceToken,
                      String email, String password,String login_type,
                      logIn listner);

    public interface signUp<T> {
        void onSuccess(String message, JSONObject details,String userName,String password);

        void onError(String message);

        void noNetworkLogin(String message);

        void onInputNotValidate(String message);
    }

    public interface logIn<T> {
        void onSuccessLogin(String message, JSONObject details);

        void onErrorLogin(String message);

        void noNetworkLogin(String message);

        void onInputNotValidate(String message);
    }
}
