/*
 * Validates and sends email signup and email login requests, reporting each outcome through the
 * caller's listener. signup posts to the register endpoint as a multipart form when photo bytes
 * are given and as JSON otherwise, with the same fields and callbacks either way. login posts JSON
 * to the v2 login endpoint. Each request first checks for a network connection, then runs a
 * validator that leaves its failure message in validationToast for the method to read back.
 */
package cards.card.views.mvp.intracter;

import android.app.Activity;
import android.util.Patterns;

import cards.card.app.MyApplication;
import cards.card.helper.VolleyMultipartRequest;
import cards.card.helper.utils.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupWithEmailActivityIntracterImpl implements SignupWithEmailActivityIntracter {


    /**
     * Shared by validateLogin and both validate overloads; each clears it on entry and adds one
     * message on failure.
     */
    ArrayList<String> validationToast = new ArrayList<String>();

    /**
     * Uses the five-argument validate, so the phone is checked before the country code. Unlike
     * SignupIntracterImpl, this method also sends password_confirmation, and its success callback
     * returns the email rather than the mobile as the user name.
     */
    @Override
    public void signup(byte[] photoBytes, Activity activity, String deviceType, String deviceId,
                       String deviceToken, String email, String mobile, String code, String password,
                       String confirmPassword, final signUp listner) {
        if (MyApplication.getInstance().haveNetworkConnection()) {

            //check validate
            if (validate(
                    email, mobile,password,confirmPassword,code)) {
                //validation done
                if(photoBytes != null) {
                    Map<String, String> params = new HashMap<>();
                    try {
                        params.put("device_id",deviceId);
                        params.put("device_token", deviceToken);
                        params.put("device_type", deviceType);
                        // The country code and number are joined with no separator, exactly as in
                        // the JSON branch below.
                        params.put("mobile", code + mobile);
                        params.put("email", email);
                        params.put("password", password);
                        params.put("password_confirmation", confirmPassword);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Map<String, String> headerParams = new HashMap<>();
                    headerParams.put("X-Requested-With", "XMLHttpRequest");

                    Map<String, VolleyMultipartRequest.DataPart> mFileParam = new HashMap<>();
                    // The photo goes as file part picture, named userImage.jpg and typed
                    // image/jpeg regardless of its content.
                    mFileParam.put("picture", new VolleyMultipartRequest.DataPart("userImage.jpg", photoBytes, "image/jpeg"));

                    MyApplication.getInstance().postMutipartRequest("https://www.contactsapp.example/api/register", headerParams, params, mFileParam, new VolleyListner<String>() {
                            @Override
                            public void notifySuccess(JSONObject response) {
                                try {
                                    JSONObject cardDetails = response.getJSONObject("data");
                                    // email and password are the values passed to signup, not
                                    // anything read from the response.
                                    listner.onSuccess(response.getString("message"), cardDetails, email, password);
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
                }else {
                    //only data sent as json object
                    JSONObject params = new JSONObject();
                    try {
                        params.put("device_id",deviceId);
                        params.put("device_token", deviceToken);
                        params.put("device_type", deviceType);
                        params.put("mobile", code + mobile);
                        params.put("email", email);
                        params.put("password", password);
                        params.put("password_confirmation", confirmPassword);
                        // Without a photo, the JSON body carries picture as an empty string.
                        params.put("picture", "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Map<String, String> headerParams = new HashMap<>();
                    headerParams.put("X-Requested-With", "XMLHttpRequest");

                    MyApplication.getInstance().postRequestWithObjects("https://www.contactsapp.example/api/register", headerParams, params, new VolleyListner<String>() {
                            @Override
                            public void notifySuccess(JSONObject response) {
                                try {
                                    JSONObject cardDetails = response.getJSONObject("data");
                                    listner.onSuccess(response.getString("message"), cardDetails, email, password);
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
                }

            } else {
                // Shows only the first stored message, falling back to Invalid Input if the list
                // is empty.
                listner.onInputNotValidate(validationToast.size() > 0 ? validationToast.get(0) : "Invalid Input");

            }
        } else {
            //network Not Available
            listner.noNetworkLogin("No Internet Connection!");
        }
    }

    /**
     * Checks only email format and a minimum password length. It then posts the email, password,
     * device fields and login_type (sent as login_by) to the v2 login endpoint, again without an
     * Authorization header.
     */
    @Override
    public void login(Activity mContext, String device_type, String deviceId, String deviceToken,
                      String email, String password, String login_type, final logIn listner) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            //check validate
            if (validateLogin(
                    email, password)) {
                //validation done
                JSONObject params = new JSONObject();
                // JSONObject.put declares JSONException; a failure is printed and the partly built
                // body is still posted.
                try {
                    params.put("device_id",deviceId);
                    params.put("device_token", deviceToken);
                    params.put("device_type", device_type);
                    params.put("email", email);
                    params.put("password", password);
                    params.put("login_by", login_type);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> headerParams = new HashMap<>();
                headerParams.put("X-Requested-With", "XMLHttpRequest");


                MyApplication.getInstance().postRequestWithObjects("https://www.contactsapp.example/api/v2/login", headerParams, params, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                // A response without data or message ends in onErrorLogin with the
                                // JSON exception text.
                                JSONObject cardDetails = response.getJSONObject("data");
                                listner.onSuccessLogin(response.getString("message"), cardDetails);
                            } catch (JSONException je) {
                                listner.onErrorLogin(je.getMessage());
                            }
                        }

                        @Override
                        public void notifyError(String requestType) {
                            listner.onErrorLogin(requestType);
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
     * The email must be non-empty and match Patterns.EMAIL_ADDRESS. The password needs at least 6
     * characters, so 'abc12' (5 characters) fails and 'abc123' passes, and its content is not
     * otherwise checked.
     */
    private boolean validateLogin(String email, String password) {
        validationToast.clear();
        if (email.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            validationToast.add("Invalid Email");
            return false;
        } else if (password.length() < 6) {
            validationToast.add("Password length must be 6 or more characters");
            return false;
        }
        return true;
    }

    /**
     * Checks first name, last name, email, phone, country code and then the password pair,
     * stopping at the first failure. photoBytes, company, department and jobTitle are not
     * examined.
     */
    public boolean validate(byte[] photoBytes, String firstName, String lastName, String email,
                             String mobile,String company,String department,String jobTitle,String password,
                             String confirmPassword,String code) {
        // Clearing here keeps an earlier call's message from surviving into this result.
        validationToast.clear();

        if (firstName.length() == 0) {
            validationToast.add("Please enter First Name");
            return false;
        } else if (lastName.length() == 0) {
            validationToast.add("Please enter Last Name");
            return false;
        } else if (email.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            validationToast.add("Invalid Email");
            return false;
        }else if (mobile.length() == 0) {
            validationToast.add("Please enter Phone");
            return false;
        }
        else if (mobile.length() > 0 && code.length() ==0) {
            validationToast.add("Please select Country code!");
            return false;
        }else  if (password.length() > 0 && confirmPassword.length() > 0) {
            if (!password.equals(confirmPassword)) {

                validationToast.add("Password and Confirm Password must be same");
                return false;
            }
        }
        else if(password.length() > 0 && confirmPassword.length() ==0) {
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

    /**
     * Applies the same rules as the longer overload, minus the name checks. Because the phone is
     * checked before the code, an empty phone with an empty code reports Please enter Phone here,
     * where SignupIntracterImpl's validate reports Please select Country code.
     */
    public boolean validate(String email, String mobile,String password,
                             String confirmPassword,String code) {
        validationToast.clear();
        if (email.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            validationToast.add("Invalid Email");
            return false;
        }else if (mobile.length() == 0) {
            validationToast.add("Please enter Phone");
            return false;
        }
        else if (mobile.length() > 0 && code.length() ==0) {
            validationToast.add("Please select Country code!");
            return false;
        }else  if (password.length() > 0 && confirmPassword.length() > 0) {
            if (!password.equals(confirmPassword)) {
                validationToast.add("Password and Confirm Password must be same");
                return false;
            }
        }
        else if(password.length() > 0 && confirmPassword.length() ==0) {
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
