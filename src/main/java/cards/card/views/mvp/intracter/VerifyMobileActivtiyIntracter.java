/*
 * Declares a mobile verification request (device type and id, mobile, country code) that reports
 * through verifyListener's success, error, no-network or invalid-input callbacks.
 */
package cards.card.views.mvp.intracter;

import org.json.JSONObject;

public interface VerifyMobileActivtiyIntracter {
    void verify(String device_type, String deviceId, String mobile,String code, verifyListener listener);
    public interface verifyListener<T> {
        void onSuccess(String message, JSONObject details);

        void onError(String message);

        void noNetworkLogin(String message);

        void onInputNotValidate(String message);
    }
}
