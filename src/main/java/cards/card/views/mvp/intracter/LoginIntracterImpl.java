/*
 * Runs sign-in requests: a manual login by email or phone with a password, and Facebook and
 * LinkedIn logins that post the same fields to one shared social endpoint. Each method checks
 * connectivity and runs an overloaded validateLogin, which fills the shared validationToast list.
 * It then builds a JSON body and posts it with an X-Requested-With header. Finally it passes the
 * response's "message" and "data" to the matching listener callback. Only the manual path shows a
 * toast when parsing fails, which is what its Activity argument is for.
 */
package cards.card.views.mvp.intracter;

import android.app.Activity;
import android.util.Patterns;
import android.widget.Toast;

import cards.card.app.MyApplication;
import cards.card.helper.utils.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginIntracterImpl implements LoginIntracter {
    /**
     * Cleared at the start of both validateLogin overloads; callers report only its first entry.
     */
    ArrayList<String> validationToast = new ArrayList<>();

    @Override
    public void maualLogin(final Activity context, String deviceType, String deviceId, String deviceToken, String emailOrPhone, String password, String loginBy, boolean isPhone, String countryCode, final manualLogIn listner) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            // Picks the four-argument overload because of the boolean and country-code arguments.
            if (validateLogin(emailOrPhone, password, isPhone, countryCode)) {
                JSONObject object = new JSONObject();
                try {
                    object.put("device_id", deviceId);
                    object.put("device_token", deviceToken);
                    object.put("device_type", deviceType);
                    if (isPhone) {
                        // The country code is joined directly in front of the number with no
                        // separator, so "44" and "7700900" are sent as "447700900".
                        object.put("phone", countryCode + emailOrPhone);
                    } else {
                        object.put("email", emailOrPhone);
                    }
                    object.put("password", password);
                    object.put("login_by", loginBy);
                    object.put("latitude", "123546645");
                    object.put("longitude", "6543121");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> map = new HashMap<>();
                map.put("X-Requested-With", "XMLHttpRequest");
                MyApplication.getInstance().postRequestWithObjects("https://www.app-service.example/api/v2/login", map, object, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        try {

                            JSONObject jsonObject = response.getJSONObject("data");
                            listner.onSuccessLogin(response.getString("message"), jsonObject);
                        } catch (JSONException e) {
                            // If the response has no "data" or "message", it ends here with a
                            // toast and an error callback to the listener.
                            Toast.makeText(context,"Exception "+e,Toast.LENGTH_SHORT).show();
                            // The listener gets the same "Exception " text that the toast shows.
                            listner.onErrorLogin("Exception " + e);
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        listner.onErrorLogin(error);
                    }
                });
            } else {
                // Shows the first validation message, such as "Please enter Phone" or the
                // password-length message.
                listner.onInputNotValidate(validationToast.size() > 0 ? validationToast.get(0) : "Invalid Input");
            }

        } else {
            listner.noNetworkLogin("No Internet Connection!");
        }
    }

    @Override
    public void facebookLogin( String name, String email, String socialId, String deviceType, String deviceId, String deviceToken, String loginBy, String profilePicture, final facebookLoginListner listner) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            // Uses the three-argument overload; the email must be present and well formed for the
            // request to go out.
            if (validateLogin(name, email, socialId)) {
                JSONObject object = new JSONObject();
                try {
                    object.put("device_id", deviceId);
                    object.put("device_token", deviceToken);
                    object.put("device_type", deviceType);
                    object.put("name", name);
                    object.put("email", email);
                    object.put("social_id", socialId);
                    object.put("login_by", loginBy);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> map = new HashMap<>();
                map.put("X-Requested-With", "XMLHttpRequest");
                // This body has the same keys as the LinkedIn request, so the two routes differ
                // only in the loginBy value the caller passes and the listener that is called.
                MyApplication.getInstance().postRequestWithObjects("https://www.app-service.example/api/social/login", map, object, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        try {
                            JSONObject jsonObject = response.getJSONObject("data");
                            listner.onSucessFacebookLogin(response.getString("message"), jsonObject);
                        } catch (JSONException e) {
                            // Unlike manual login, no toast is shown; the text is prefixed with
                            // "Exception " before it reaches the listener.
                            listner.onErrorFacebookLogin("Exception " + e);
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        listner.onErrorFacebookLogin(error);
                    }
                });
            } else {
                listner.onInputNotValidate(validationToast.size() > 0 ? validationToast.get(0) : "Invalid Input");

            }

        } else {
            // No validation or request happens without a connection.
            listner.noNetworkFacebookLogin("No Internet Connection!");
        }
    }

    @Override
    public void linkedInLogin( String name, String email, String socialId, String deviceType, String deviceId, String deviceToken, String loginBy, final linkedInLoginListner listner) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            if (validateLogin(name, email, socialId)) {
                JSONObject object = new JSONObject();
                try {
                    object.put("device_id", deviceId);
                    object.put("device_token", deviceToken);
                    object.put("device_type", deviceType);
                    object.put("name", name);
                    object.put("email", email);
                    object.put("social_id", socialId);
                    object.put("login_by", loginBy);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> map = new HashMap<>();
                map.put("X-Requested-With", "XMLHttpRequest");
                // Same endpoint as the Facebook login; the server tells the two apart only by the
                // fields sent.
                MyApplication.getInstance().postRequestWithObjects("https://www.app-service.example/api/social/login", map, object, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        try {
                            JSONObject jsonObject = response.getJSONObject("data");
                            listner.onSucessLinkedLogin(response.getString("message"), jsonObject);
                        } catch (JSONException e) {
                            listner.onErrorLinkedLogin("Exception " + e);
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        listner.onErrorLinkedLogin(error);
                    }
                });
            } else {
                listner.onInputNotValidate(validationToast.size() > 0 ? validationToast.get(0) : "Invalid Input");

            }

        } else {
            // Goes through the LinkedIn listener's own no-network callback, not a shared one.
            listner.noNetworkLinkedLogin("No Internet Connection!");
        }
    }

    private boolean validateLogin(String name, String email, String socialId) {
        validationToast.clear();

        if (!(name.length() >= 0)) {
            validationToast.add("Password length must be 6 or more characters");
            return false;
        }
        if (!(email.length() != 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            validationToast.add("Invalid Email");
            return false;
        }

        return true;

    }
    /**
     * Checks run in a fixed order and stop at the first failure. For a phone login, the number
     * must be non-empty and then the country code must be non-empty. For an email login, the
     * address must match the pattern. Both kinds then need a password of at least six characters.
     * For example, phone "7700900" with country code "" gives "Please select Country code".
     */
    private boolean validateLogin(String emailOrPhone, String password, boolean isPhone, String countryCode) {
        validationToast.clear();
        if (isPhone) {
            if (!(emailOrPhone.length() != 0)) {
                validationToast.add("Please enter Phone");
                return false;
            }

            // Reached only with a non-empty number, because the check above has already returned
            // for an empty one.
            if ((emailOrPhone.length() > 0)) {
                if ((countryCode.length() == 0 || countryCode.isEmpty())) {
                    validationToast.add("Please select Country code");
                    return false;
                }
            }
        } else {
            if (!(emailOrPhone.length() != 0 && Patterns.EMAIL_ADDRESS.matcher(emailOrPhone).matches())) {
                validationToast.add("Invalid Email");
                return false;
            }

        }
        // Applies to phone and email logins alike: "12345" (5 characters) fails and "123456"
        // passes.
        if (!(password.length() >= 6)) {
            validationToast.add("Password length must be 6 or more characters");
            return false;
        }


        return true;

    }
}
