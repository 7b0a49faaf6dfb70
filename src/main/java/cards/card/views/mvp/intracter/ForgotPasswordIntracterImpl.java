/*
 * Starts a password reset through one of two endpoints, chosen by loginBy. The phone path posts
 * the phone number and country code with no local checks. Any other value is treated as an email,
 * which is validated and then posted. Each path reads "message" plus a differently named object
 * ("user" or "data") and passes both to onSuccess. Parse failures and request errors go to
 * onError, and a missing connection goes to noNetworkLogin.
 */
package cards.card.views.mvp.intracter;

import android.util.Patterns;

import cards.card.app.MyApplication;
import cards.card.helper.utils.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordIntracterImpl implements ForgotPasswordIntracter{
    ArrayList<String> validationToast = new ArrayList<>();

    @Override
    public void forgotPassword(String countryCode, final String loginBy, String deviceType, String emailOrPhone, final forgotPasswordListener listner) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            // The match ignores case, so "Phone" or "PHONE" also take this path; a null loginBy
            // would throw here.
            if (loginBy.equalsIgnoreCase("phone")) {
                JSONObject object = new JSONObject();
                try {
                    object.put("device_type", deviceType);
                    object.put("phone", emailOrPhone);
                    object.put("country_code", countryCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> map = new HashMap<>();
                map.put("X-Requested-With", "XMLHttpRequest");
                MyApplication.getInstance().postRequestWithObjects("https://www.app-service.example/api/v3/forgot-passwordwithphone", map, object, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        try {
                            // If "user" or "message" is missing, the listener gets onError with
                            // the exception text instead of onSuccess.
                            JSONObject jsonObject = response.getJSONObject("user");
                            listner.onSuccess(response.getString("message"), jsonObject);
                        } catch (JSONException e) {
                            listner.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        listner.onError(error);
                    }
                });
            } else {
                // Only the email path is checked locally before sending.
                if (validateLogin(  emailOrPhone)) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("device_type", deviceType);
                        object.put("email", emailOrPhone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("X-Requested-With", "XMLHttpRequest");
                    MyApplication.getInstance().postRequestWithObjects("https://www.app-service.example/api/forgot/password", map, object, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                // The email endpoint's object is read from "data", not from "user"
                                // as on the phone path.
                                JSONObject jsonObject = response.getJSONObject("data");
                                listner.onSuccess(response.getString("message"), jsonObject);
                            } catch (JSONException e) {
                                listner.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void notifyError(String error) {
                            listner.onError(error);
                        }
                    });
                } else {
                    // In this class the message can only be "Invalid Email", the one entry
                    // validateLogin adds.
                    listner.onInputNotValidate(validationToast.size() > 0 ? validationToast.get(0) : "Invalid Input");

                }
            }
        } else {
            listner.noNetworkLogin("No Internet Connection!");
        }
    }

    private boolean validateLogin( String email) {
        validationToast.clear();

        if (!(email.length() != 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            validationToast.add("Invalid Email");
            return false;
        }

        return true;

    }
}
