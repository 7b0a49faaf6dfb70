/*
 * Declares a signup request that takes device, email, phone, country code and password fields. It
 * reports success with details, user name and password, or an error, no network, or invalid input.
 */
package cards.card.views.mvp.intracter;

import org.json.JSONObject;

public interface SignupIntracter {
    public void signup(String device_type,String deviceId,String deviceToken,
                               String email, String mobile,String code,String password, String confirm_password,
                               signupListener listner);

    public interface signupListener<T> {
        void onSuccess(String message, JSONObject details,String userName,String password);

        void onError(String message);

        void noNetworkLogin(String message);

        void onInputNotValidate(String message);
    }
}
