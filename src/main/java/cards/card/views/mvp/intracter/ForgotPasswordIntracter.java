/*
 * Contract for asking for a password reset by phone or by email, with a listener that receives the
 * validation, success, error or no-network result.
 */
package cards.card.views.mvp.intracter;

import org.json.JSONObject;

public interface ForgotPasswordIntracter {

    void forgotPassword(String countryCode, String loginBy, String deviceType, String emailOrPhone, forgotPasswordListener listner);

    interface forgotPasswordListener<T>{
        void onInputNotValidate(String toastMessage);
        void onSuccess(String message, JSONObject data);
        void onError(String message);

        void noNetworkLogin(String message);
    }
}
