/*
 * Declares the change-password operation, which takes an authorization, the old, new and
 * confirming passwords and device details. It reports through a listener with success,
 * invalid-input, error and no-network callbacks.
 */
package cards.card.views.mvp.intracter;

import org.json.JSONObject;

public interface ChangePasswordIntracter {

    void changePassword(String authotization, String oldPassWord, String setPassword, String confirmPassword, String deviceType, String deviceId, String s, changePasswordListener listener);

    interface changePasswordListener {
        public void onSuccess(String message, JSONObject object);

        public void onInputNotValidate(String validate);

        public void onError(String string);

        public void onNoNetwork(String message);
    }
}
