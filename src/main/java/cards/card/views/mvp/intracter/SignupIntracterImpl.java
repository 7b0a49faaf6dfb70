/*
 * Validates signup fields and, when they pass, posts them as JSON to the signup endpoint,
 * reporting the outcome through a signupListener. validate writes its failure message into
 * validationToast, and signup reads it right after the call. The phone number is sent with the
 * country code prefixed, while the success callback hands back the mobile as typed, together with
 * the password.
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

public class SignupIntracterImpl implements SignupIntracter {

    /**
     * Cleared at the start of each validate call; it holds at most one message, the reason for the
     * latest rejection.
     */
    ArrayList<String> validationToast = new ArrayList<String>();

    /**
     * With no connection, noNetworkLogin is called and validation does not run. Every string
     * argument except deviceId and deviceToken must be non-null, because validate calls length()
     * on each.
     */
    @Override
    public void signup(String deviceType,String deviceId,String deviceToken, String email,
                       String mobile,String code, String password,String confirmPassword,final signupListener listner) {
        if (MyApplication.getInstance().haveNetworkConnection()) {

            //check validate
            if (validate(
                    email, mobile,password,confirmPassword,code)) {
                //validation done
                JSONObject params = new JSONObject();
                try {
                    params.put("device_id",deviceId);
                    params.put("device_token", deviceToken);
                    params.put("device_type", deviceType);
                    params.put("email", email);
                    // The country code is prefixed with no separator: code '+1' and mobile
                    // '5550100' send '+15550100'.
                    params.put("mobile", code + mobile);
                    // confirmPassword is used only for validation and is not sent.
                    params.put("password", password);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This request carries only the X-Requested-With header, with no Authorization
                // token.
                Map<String, String> headerParams = new HashMap<>();
                headerParams.put("X-Requested-With", "XMLHttpRequest");


                MyApplication.getInstance().postRequestWithObjects("https://www.contactsapp.example/api/signup", headerParams, params, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                JSONObject cardDetails = response.getJSONObject("data");
                                // userName is the mobile without the country code, paired with the
                                // password the caller passed in, not values read from the
                                // response.
                                listner.onSuccess(response.getString("message"), cardDetails,mobile,password);
                            } catch (JSONException je) {
                                listner.onError(je.getMessage());
                            }
                        }

                        @Override
                        public void notifyError(String requestType) {
                            listner.onError(requestType);
                        }
                    }
                );

            } else {
                listner.onInputNotValidate(validationToast.size() > 0 ? validationToast.get(0) : "Invalid Input");

            }
        } else {
            //network Not Available
            listner.noNetworkLogin("No Internet Connection!");
        }

    }

    /**
     * Checks run in the order email, country code, phone, then the password pair, and the first
     * failure stops them. Passwords pass only when both are non-empty and equal: 'abc123' with
     * 'abc124' gives the must-be-same message, while 'abc123' twice returns true. The last three
     * branches cover one or both passwords being empty, so every false return leaves a message.
     */
    private boolean validate(String email, String mobile,String password,String confirmPassword,String code) {
        validationToast.clear();

        if (email.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            validationToast.add("Invalid Email");
            return false;
        }else if(code.length() == 0) {
            validationToast.add("Please select Country code");
            return false;
        }
        else if (mobile.length() == 0) {
            validationToast.add("Please enter Phone");
            return false;
        }else if (password.length() > 0 && confirmPassword.length() > 0) {
            if (!password.equals(confirmPassword)) {
                validationToast.add("Password and Confirm Password must be same");
                return false;
            }
        } else if(password.length() > 0 && confirmPassword.length() ==0) {
            validationToast.add("Confirm Password length must be greater than 0");
            return false;
        }else if(password.length() == 0  && confirmPassword.length() >0) {
            validationToast.add("Password length must be greater than 0");
            return false;
        }else if (password.length() == 0 && confirmPassword.length() == 0) {
            validationToast.add("Password and Confirm Password length must be greater than 0");
            return false;
        }
        return true;
    }

    }
