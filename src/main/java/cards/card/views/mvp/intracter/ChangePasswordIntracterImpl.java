/*
 * Sends a change-password request for a signed-in user. It checks connectivity first, then checks
 * the new password against its confirmation, builds a JSON body and headers, and posts them
 * through MyApplication. The outcome goes to the matching listener callback. The validate step
 * fills the validationToast field, and changePassword reads only its first message right
 * afterwards.
 */
package cards.card.views.mvp.intracter;

import cards.card.app.MyApplication;
import cards.card.helper.utils.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordIntracterImpl implements ChangePasswordIntracter {
    /**
     * Cleared and refilled by each validate call; only the first entry is shown to the user.
     */
    ArrayList<String> validationToast = new ArrayList<>();
    @Override
    public void changePassword(String deviceType, String deviceId, String deviceToken, String token, String oldPassword, String newPassword, String confirmPassword, changePasswordListener listener) {
        // When offline, nothing is validated or sent, and the listener gets onNoNetwork instead.
        if (MyApplication.getInstance().haveNetworkConnection()) {
            if (validate(oldPassword,newPassword,confirmPassword)) {

                JSONObject object = new JSONObject();
                try {
                    object.put("old_password", oldPassword);
                    object.put("password_confirmation",  confirmPassword);
                    object.put("password", newPassword );
                    object.put("device_type", deviceType );
                    object.put("device_id", deviceId);
                    object.put("device_token", deviceToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> map = new HashMap<>();
                map.put("X-Requested-With", "XMLHttpRequest");
                // The caller's token is used unchanged as the Authorization header value.
                map.put("Authorization", token);
                MyApplication.getInstance().postRequestWithObjects("https://www.app-service.example/api/change/password", map, object, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        try {
                            // Only "message" is read and the data argument is null; if "message"
                            // is missing, the JSON exception text goes to onError instead.
                            listener.onSuccess(response.getString("message"),null);
                        } catch (JSONException e) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        listener.onError(error);
                    }
                });
            } else {
                // Every false path in validate adds a message, so the "Invalid Input" fallback
                // only covers an empty list.
                listener.onInputNotValidate(validationToast.size()>0?validationToast.get(0):"Invalid Input");

            }

        } else {
            listener.onNoNetwork("No Internet Connection!");
        }
    }

    private boolean validate( String oldPassword, String password, String confirmPassword) {
        validationToast.clear();

        // The four branches cover each mix of empty and non-empty, and only two equal non-empty
        // values reach true. For example, "abc"/"abd" gives the mismatch message and ""/"" gives
        // the both-empty message. A null argument throws at length().
        if ((password.length() > 0) && (confirmPassword.length() > 0)) {
            if (!password.equals(confirmPassword)) {
                validationToast.add("Password and Confirm Password must be same");
                return false;
            }
        } else if ((password.length() > 0) && (confirmPassword.length() == 0)) {
            validationToast.add("Confirm Password length must be greater than 0");
            return false;
        } else if ((password.length() == 0) && (confirmPassword.length() > 0)) {
            validationToast.add("Password length must be greater than 0");
            return false;
        }
        else if ((password.length() == 0) && (confirmPassword.length() == 0)) {
            validationToast.add("Password and Confirm Password length must be greater than 0");
            return false;
        }

        return true;

    }
}
