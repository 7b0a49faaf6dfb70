/*
 * Sends the signed-in user's profile requests to the server and turns each response into a
 * listener callback. Every public method first checks for a network connection. It then builds
 * headers carrying the caller's token and posts through MyApplication. The two update methods also
 * validate their input first and leave any failure message in the shared validationToast list. An
 * update goes as a multipart form when image bytes are given and as a JSON body when they are
 * null, and both forms use the same endpoint and listener methods. Success handlers read the
 * response's data object and message, and a parse failure is reported through onError.
 */
package cards.card.views.mvp.intracter;

import android.util.Patterns;

import cards.card.app.MyApplication;
import cards.card.helper.VolleyMultipartRequest;
import cards.card.helper.utils.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileFragmentIntracterImpl implements MyProfileFragmentIntracter {
    /**
     * Holds the result of the most recent validate or validateSocial call. Each call clears it
     * first, and each failing check adds exactly one message before returning, so index 0 is the
     * reason for the latest rejection.
     */
    ArrayList<String> validationToast = new ArrayList<String>();

    /**
     * Posts an empty JSON body with the auth token to the profile endpoint; with no connection it
     * calls noNetwork and sends nothing. On success the listener gets the response message and its
     * data object.
     */
    @Override
    public void getMyProfile(String authToken, final MyProfileFragmentIntracter.getMyProfileListener listener) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            // The body stays empty; only the headers carry information for this request.
            JSONObject params = new JSONObject();

            Map<String, String> headerParams = new HashMap<>();
            // Both headers are set on every request in this class. Authorization carries the token
            // string exactly as the caller passed it.
            headerParams.put("X-Requested-With", "XMLHttpRequest");
            headerParams.put("Authorization", authToken);


            MyApplication.getInstance().postRequestWithObjects("https://www.contactsapp.example/api/profile", headerParams, params, new VolleyListner<String>() {
                @Override
                public void notifySuccess(JSONObject response) {
                    try {
                        // data is read before message, so a response missing either key throws
                        // JSONException, and the listener's onError receives the exception text
                        // instead of onSuccess being called.
                        JSONObject cardDetails = response.getJSONObject("data");
                        listener.onSuccess(response.getString("message"), cardDetails);
                    } catch (JSONException je) {
                        listener.onError(je.getMessage());
                    }
                }

                @Override
                public void notifyError(String requestType) {
                    // The string handed over by VolleyListner is passed on unchanged as the error
                    // message.
                    listener.onError(requestType);
                }
            });
        } else {
            //network Not Available
            listener.noNetwork("No Internet Connection!");
        }
    }

    /**
     * The connection is checked before validation, so an offline call reports noNetwork even when
     * the fields are invalid. department, jobTitle and add are sent as given without any check.
     */
    @Override
    public void updateProfile(String token, String deviceType, String deviceId, String deviceToken,
                              String first, String last, String email, String mobile,
                              String department, String company, String jobTitle, byte[] imageByte, String add, String code, final updateProfileListener listener) {

        if (MyApplication.getInstance().haveNetworkConnection()) {
            // first, last, email, mobile and code must be non-null here, because validate calls
            // length() on each one.
            if (validate(first, last, email, mobile, company, code)) {
                if (imageByte != null) {
                    Map<String, String> params = new HashMap<>();
                    // A runtime failure here is printed, and the request is still sent with the
                    // keys added so far.
                    try {
                        params.put("device_id", deviceId);
                        params.put("device_token", deviceToken);
                        params.put("device_type", deviceType);
                        params.put("first_name", first);
                        params.put("last_name", last);
                        params.put("mobile", mobile);
                        params.put("email", email);
                        params.put("company", company);
                        params.put("department", department);
                        params.put("job_title", jobTitle);
                        params.put("address", add);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Map<String, String> headerParams = new HashMap<>();
                    headerParams.put("X-Requested-With", "XMLHttpRequest");
                    headerParams.put("Authorization", token);

                    Map<String, VolleyMultipartRequest.DataPart> mFileParam = new HashMap<>();
                    // The image goes as a file part named picture, labelled userImage.jpg with
                    // type image/jpeg whatever the bytes actually hold.
                    mFileParam.put("picture", new VolleyMultipartRequest.DataPart("userImage.jpg", imageByte, "image/jpeg"));


                    // Uses the same endpoint and callbacks as the JSON branch below; only the body
                    // encoding differs.
                    MyApplication.getInstance().postMutipartRequest("https://www.contactsapp.example/api/update/profile", headerParams, params, mFileParam, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                JSONObject cardDetails = response.getJSONObject("data");
                                listener.onSuccessUpdate(response.getString("message"), cardDetails);
                            } catch (JSONException je) {
                                listener.onError(je.getMessage());
                            }
                        }

                        @Override
                        public void notifyError(String requestType) {
                            listener.onError(requestType);
                        }
                    });
                } else {
                    //only data sent as json object




                    JSONObject params = new JSONObject();
                    // JSONObject.put declares JSONException, hence the catch. On failure the
                    // partly filled object is still posted.
                    try {
                        params.put("device_id", deviceId);
                        params.put("device_token", deviceToken);
                        params.put("device_type", deviceType);
                        params.put("first_name", first);
                        params.put("last_name", last);
                        params.put("mobile", mobile);
                        params.put("email", email);
                        params.put("company", company);
                        params.put("department", department);
                        params.put("job_title", jobTitle);
                        params.put("address", add);
                        // With no image, picture is sent as an empty string in the JSON body
                        // instead of a file part.
                        params.put("picture", "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Map<String, String> headerParams = new HashMap<>();
                    headerParams.put("X-Requested-With", "XMLHttpRequest");
                    headerParams.put("Authorization", token);

                    MyApplication.getInstance().postRequestWithObjects("https://www.contactsapp.example/api/update/profile", headerParams, params, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                JSONObject cardDetails = response.getJSONObject("data");
                                listener.onSuccessUpdate(response.getString("message"), cardDetails);
                            } catch (JSONException je) {
                                listener.onError(je.getMessage());
                            }
                        }

                        @Override
                        public void notifyError(String requestType) {
                            listener.onError(requestType);
                        }
                    });

                }
            } else {
                // Only the first validation message reaches the listener; Invalid Input is used if
                // the list is empty.
                listener.onInputNotValidate(validationToast.size() > 0 ? validationToast.get(0) : "Invalid Input");
            }

        } else {
            //network Not Available
            listener.noNetwork("No Internet Connection!");
        }
    }

    /**
     * Makes the same request as getMyProfile: an empty JSON body with the token, posted to the
     * same profile endpoint, reported through the same onSuccess and onError callbacks.
     */
    @Override
    public void getMySocialProfile(String token, final MyProfileFragmentIntracter.getMyProfileListener listener) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            JSONObject params = new JSONObject();

            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("X-Requested-With", "XMLHttpRequest");
            headerParams.put("Authorization", token);

            MyApplication.getInstance().postRequestWithObjects("https://www.contactsapp.example/api/profile", headerParams, params, new VolleyListner<String>() {
                @Override
                public void notifySuccess(JSONObject response) {
                    try {
                        JSONObject cardDetails = response.getJSONObject("data");
                        listener.onSuccess(response.getString("message"), cardDetails);
                    } catch (JSONException je) {
                        listener.onError(je.getMessage());
                    }
                }

                @Override
                public void notifyError(String requestType) {
                    listener.onError(requestType);
                }
            });
        } else {
            //network Not Available
            listener.noNetwork("No Internet Connection!");
        }
    }

    /**
     * Follows updateProfile's flow but uses social field names and the social_card endpoint.
     * Unlike updateProfile, its JSON branch sends no picture key at all when imageByte is null.
     */
    @Override
    public void updateSocialProfile(String token, String deviceType, String deviceId, String deviceToken,
                                    String first, String last, String nickName,
                                    String whatsApp, String insta, String snap,
                                    String fb, byte[] imageByte, final updateProfileListener listener) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            // first, last and nickName must be non-null, since validateSocial calls length() on
            // them; the four social handles are sent as given.
            if (validateSocial(first, last, nickName)) {
                if (imageByte != null) {
                    Map<String, String> params = new HashMap<>();
                    try {
                        params.put("device_id", deviceId);
                        params.put("device_token", deviceToken);
                        params.put("device_type", deviceType);
                        params.put("social_first_name", first);
                        params.put("social_last_name", last);
                        params.put("nickname", nickName);
                        params.put("whatsapp_user", whatsApp);
                        params.put("instagram_user", insta);
                        params.put("snapchat_user", snap);
                        params.put("facebook_user", fb);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Map<String, String> headerParams = new HashMap<>();
                    headerParams.put("X-Requested-With", "XMLHttpRequest");
                    headerParams.put("Authorization", token);

                    Map<String, VolleyMultipartRequest.DataPart> mFileParam = new HashMap<>();
                    // The file part here is named social_picture, not picture as in updateProfile.
                    mFileParam.put("social_picture", new VolleyMultipartRequest.DataPart("userImage.jpg", imageByte, "image/jpeg"));


                    MyApplication.getInstance().postMutipartRequest("https://www.contactsapp.example/api/update/social_card", headerParams, params, mFileParam, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                JSONObject cardDetails = response.getJSONObject("data");
                                listener.onSuccessUpdate(response.getString("message"), cardDetails);
                            } catch (JSONException je) {
                                listener.onError(je.getMessage());
                            }
                        }

                        @Override
                        public void notifyError(String requestType) {
                            listener.onError(requestType);
                        }
                    });
                } else {
                    //only data sent as json object




                    JSONObject params = new JSONObject();
                    try {
                        params.put("device_id", deviceId);
                        params.put("device_token", deviceToken);
                        params.put("device_type", deviceType);
                        params.put("social_first_name", first);
                        params.put("social_last_name", last);
                        params.put("nickname", nickName);
                        params.put("whatsapp_user", whatsApp);
                        params.put("instagram_user", insta);
                        params.put("snapchat_user", snap);
                        params.put("facebook_user", fb);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Map<String, String> headerParams = new HashMap<>();
                    headerParams.put("X-Requested-With", "XMLHttpRequest");
                    headerParams.put("Authorization", token);

                    MyApplication.getInstance().postRequestWithObjects("https://www.contactsapp.example/api/update/social_card", headerParams, params, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                JSONObject cardDetails = response.getJSONObject("data");
                                listener.onSuccessUpdate(response.getString("message"), cardDetails);
                            } catch (JSONException je) {
                                listener.onError(je.getMessage());
                            }
                        }

                        @Override
                        public void notifyError(String requestType) {
                            listener.onError(requestType);
                        }
                    });

                }
            } else {
                // As in updateProfile, the listener sees only the first stored message.
                listener.onInputNotValidate(validationToast.size() > 0 ? validationToast.get(0) : "Invalid Input");
            }
        } else {
            //network Not Available
            listener.noNetwork("No Internet Connection!");
        }
    }

    /**
     * Posts an empty body with the token to the logout endpoint. It reports through
     * onSuccessLogout and onErrorLogout rather than onSuccess and onError.
     */
    @Override
    public void logout(String token, final logoutListener listener) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            JSONObject params = new JSONObject();
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("X-Requested-With", "XMLHttpRequest");
            headerParams.put("Authorization", token);
            MyApplication.getInstance().postRequestWithObjects("https://www.contactsapp.example/api/logout", headerParams, params, new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                // Only message is read from the response, and the details argument
                                // is always null.
                                listener.onSuccessLogout(response.getString("message"), null);
                            } catch (JSONException je) {
                                listener.onErrorLogout(je.getMessage());
                            }
                        }

                        @Override
                        public void notifyError(String requestType) {
                            listener.onErrorLogout(requestType);
                        }
                    }
            );
        } else {
            //network Not Available
            listener.noNetwork("No Internet Connection!");
        }
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure, so at most one message is
     * stored. For example, first 'Ann', last '' and email 'bad' yields only 'Please enter Last
     * Name'. The email must be non-empty and match Android's Patterns.EMAIL_ADDRESS.
     */
    private boolean validate(String first, String last, String email, String mobile,
                             String company, String code) {
        // Clearing first keeps a message from an earlier failed call from being reported after
        // this one.
        validationToast.clear();

        if (first.length() == 0) {
            validationToast.add("Please enter First Name");
            return false;
        } else if (last.length() == 0) {
            validationToast.add("Please enter Last Name");
            return false;
        } else if (email.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            validationToast.add("Invalid Email");
            return false;
        } else if (mobile.length() == 0) {
            validationToast.add("Please enter Phone");
            return false;
        } else if (code.length() == 0) {
            validationToast.add("Please select Country code");
            return false;
        }
        // Reaching this line means every check passed and validationToast is empty.
        return true;
    }

    /**
     * Applies the same first-failure rule as validate, but only to first name, last name and
     * nickname.
     */
    private boolean validateSocial(String first, String last, String nickName) {
        validationToast.clear();

        if (first.length() == 0) {
            validationToast.add("Please enter First Name");
            return false;
        } else if (last.length() == 0) {
            validationToast.add("Please enter Last Name");
            return false;
        } else if (nickName.length() == 0) {
            validationToast.add("Please enter nickname");
            return false;
        }
        return true;
    }
}
