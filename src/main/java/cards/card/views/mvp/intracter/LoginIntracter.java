/*
 * Contract for three sign-in routes: credentials by email or phone, plus two social sign-ins. Each
 * route reports to its own listener type, which has validation, success, error and no-network
 * callbacks. Success callbacks carry the server message and a JSON object.
 */
package cards.card.views.mvp.intracter;

import android.app.Activity;

import org.json.JSONObject;

public interface LoginIntracter {

    interface facebookLoginListner{
        void onInputNotValidate(String message);
        void onSucessFacebookLogin(String message, JSONObject data);
        void onErrorFacebookLogin(String message);

        void noNetworkFacebookLogin(String message);
    }

    interface linkedInLoginListner{
        void onInputNotValidate(String message);
        void onSucessLinkedLogin(String message, JSONObject data);
        void onErrorLinkedLogin(String message);

        void noNetworkLinkedLogin(String message);
    }

    interface manualLogIn<T>{
        void onInputNotValidate(String message);
        void onSuccessLogin(String message, JSONObject data);
        void onErrorLogin(String message);

        void noNetworkLogin(String message);
    }
    /**
     * isPhone decides whether emailOrPhone is sent as a phone number, with countryCode put in
     * front of it, or as an email.
     */
    void maualLogin(Activity context, String deviceType, String deviceId, String deviceToken, String emailOrPhone, String password, String loginBy, boolean isPhone, String countryCode, manualLogIn listner);
    void facebookLogin( String name, String email, String socialId, String deviceType, String deviceId, String deviceToken, String loginBy, String profilePicture, facebookLoginListner lister);
    void linkedInLogin( String name, String email, String socialId, String deviceType, String deviceId, String deviceToken, String loginBy, linkedInLoginListner lister);
}
