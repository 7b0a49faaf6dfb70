/*
 * Sends business and social card data to the API, either creating a card or editing an existing
 * one. Each call checks the network, then validates the input, then builds the fields and the
 * X-Requested-With and Authorization headers. When image bytes are given, the fields go as a
 * multipart form with the image as a JPEG part; otherwise they go as a JSON body with an empty
 * picture field. The endpoint is "edit/card/{id}" when editing and "v2/add/card" otherwise.
 * Results reach the listener as noNetwork, onInputNotValidate with the first validation message,
 * onError with the request's error text, or onSuccess with the response's "message" and the whole
 * response.
 */
package cards.card.views.mvp.intracter;

import android.util.Log;
import android.util.Patterns;

import cards.card.app.MyApplication;
import cards.card.helper.VolleyMultipartRequest;
import cards.card.helper.utils.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardActivtiyIntracterImpl implements AddCardActivtiyIntracter {
    /**
     * Filled by the most recent validate or validateSocial call, which clear it first, and read
     * right after that call. Its contents always belong to the latest validation.
     */
    ArrayList<String> validationToast = new ArrayList<>();

    @Override
    public void addCard(String id, boolean isEdit, String authorization, String deviceType, String deviceID, String deviceToke, String firstname, String lastName, String email, String phone, String company, String department, String jobTitle, String address, byte[] imageMultipart, addCardListener listener) {
        // Without a connection, neither validation nor a request happens; only noNetwork is
        // called.
        if (MyApplication.getInstance().haveNetworkConnection()) {

            // Only the first name and the email format decide validity. The other arguments pass
            // through unchecked.
            if (validate(firstname, lastName, email, phone, company, address, imageMultipart, department)) {

                Map<String, String> map = new HashMap<String, String>();
                map.put("device_type", deviceType);
                map.put("device_id", deviceID);
                map.put("device_token", deviceToke);
                map.put("first_name", firstname);
                map.put("last_name", lastName);
                map.put("email", email);
                map.put("mobile", phone);
                map.put("company", company);
                map.put("department", department);
                map.put("job_title", jobTitle);
                map.put("address", address);
                // A fixed "business" type distinguishes these cards from social ones, which go to
                // the same endpoints.
                map.put("card_type", "business");

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                // The authorization string is forwarded exactly as the caller gives it.
                headers.put("Authorization", authorization);


                String url = "";

                // For example, editing with id "42" posts to "edit/card/42". When creating, id is
                // ignored.
                if (isEdit) {

                    url = "edit/card/" + id;

                } else {
                    url = "v2/add/card";
                }

                Log.e("add card url", url);

                if (imageMultipart != null) {
                    Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();

                    // The bytes are declared as image/jpeg and named userImage.jpg, whatever their
                    // real encoding.
                    params.put("picture", new VolleyMultipartRequest.DataPart("userImage.jpg", imageMultipart, "image/jpeg"));
                    MyApplication.getInstance().postMutipartRequest("https://www.app-host.example/api/" + (url), headers, map, params, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                // getString throws when "message" is missing or null. The fallback
                                // optString then yields "", so success is still reported.
                                listener.onSuccess(response.getString("message"), response);
                            } catch (JSONException e) {
                                listener.onSuccess(response.optString("message"), response);
                            }
                        }

                        @Override
                        public void notifyError(String s) {
                            listener.onError(s);

                        }
                    });

                } else {
                    // Without image bytes, the same fields are sent as a JSON body instead of form
                    // parts.
                    JSONObject object = new JSONObject();
                    try {
                        // JSONObject.put with a null value removes the key, so a null argument
                        // leaves that field out of the body rather than sending null.
                        object.put("device_type", deviceType);
                        object.put("device_id", deviceID);
                        object.put("device_token", deviceToke);
                        object.put("first_name", firstname);
                        object.put("last_name", lastName);
                        object.put("email", email);
                        object.put("mobile", phone);
                        object.put("company", company);
                        object.put("department", department);
                        object.put("job_title", jobTitle);
                        object.put("address", address);
                        object.put("card_type", "business");

                        // An empty picture field is sent whenever no image bytes were given.
                        object.put("picture", "");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    MyApplication.getInstance().postRequestWithObjects("https://www.app-host.example/api/" + url, headers, object, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                listener.onSuccess(response.getString("message"), response);
                            } catch (JSONException e) {
                                listener.onSuccess(response.optString("message"), response);
                            }
                        }

                        @Override
                        public void notifyError(String s) {
                            listener.onError(s);

                        }
                    });
                }
            } else {
                // validate always adds a message before returning false, so the "Invalid Input"
                // fallback only applies if the list is somehow empty.
                listener.onInputNotValidate(validationToast.size() > 0 ? validationToast.get(0) : "Invalid Input");
            }
        } else {
            listener.noNetwork("No Internet Connection!");
        }
    }

    @Override
    public void addSocialCard(String id, boolean isEdit, String authorization, String type, String deviceId, String deviceToke, String socialFname, String socialLname, String nickName, String whatsApp, String instagram, String snapCat, String faceBook, byte[] imageBt, addSocialCardListener listener) {

        if (MyApplication.getInstance().haveNetworkConnection()) {

            // All three social name fields must be non-empty. The messenger user names are
            // optional.
            if (validateSocial(socialFname, socialLname, nickName)) {

                Map<String, String> map = new HashMap<>();
                map.put("device_type", type);
                map.put("device_id", deviceId);
                map.put("device_token", deviceToke);
                map.put("social_first_name", socialFname);
                map.put("social_last_name", socialLname);
                map.put("nickname", nickName);
                map.put("whatsapp_user", whatsApp);
                map.put("instagram_user", instagram);
                map.put("snapchat_user", snapCat);
                map.put("facebook_user", faceBook);
                // Marks the card as social, as opposed to the "business" type used by addCard.
                map.put("card_type", "social");

                Map<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                headers.put("Authorization", authorization);

                Log.e("object", map.toString());


                String url = "";
                if (isEdit) {

                    url = "edit/card/" + id;

                } else {
                    url = "v2/add/card";
                }
                Log.e("add social card url", url);
                if (imageBt != null) {
                    Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();

                    // The social image goes under "social_picture", not the "picture" part used
                    // for business cards.
                    params.put("social_picture", new VolleyMultipartRequest.DataPart("userSocialImage.jpg", imageBt, "image/jpeg"));

                    MyApplication.getInstance().postMutipartRequest("https://www.app-host.example/api/" + url, headers, map, params, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                listener.onSuccess(response.getString("message"), response);
                            } catch (JSONException e) {
                                listener.onSuccess(response.optString("message"), response);
                            }
                        }

                        @Override
                        public void notifyError(String message) {
                            listener.onError(message);
                        }
                    });
                } else {

                    JSONObject object = new JSONObject();

                    try {
                        object.put("device_type", type);
                        object.put("device_id", deviceId);
                        object.put("device_token", deviceToke);
                        object.put("social_first_name", socialFname);
                        object.put("social_last_name", socialLname);
                        object.put("nickname", nickName);
                        object.put("whatsapp_user", whatsApp);
                        object.put("instagram_user", instagram);
                        object.put("snapchat_user", snapCat);
                        object.put("facebook_user", faceBook);
                        object.put("card_type", "social");
                        // An empty social_picture field is sent whenever no image bytes were
                        // given.
                        object.put("social_picture", "");

                        Log.e("object", map.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    MyApplication.getInstance().postRequestWithObjects("https://www.app-host.example/api/" + url, headers, object, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                listener.onSuccess(response.getString("message"), response);
                            } catch (JSONException e) {
                                listener.onSuccess(response.optString("message"), response);
                            }
                        }

                        @Override
                        public void notifyError(String message) {
                            listener.onError(message);
                        }
                    });
                }
            } else {
                // validateSocial can record several messages, but only the first is shown. For
                // example, an empty first name and an empty nickname give "Please enter First
                // Name".
                listener.onInputNotValidate(validationToast.size() > 0 ? validationToast.get(0) : "Invalid Input");
            }
        } else {
            listener.noNetwork("No Internet Connection!");
        }
    }

    /**
     * Stops at the first failure, so the list holds at most one message. An empty email passes; a
     * non-empty one must match Patterns.EMAIL_ADDRESS or "Invalid Email" is recorded.
     */
    private boolean validate(String firstname, String lastName, String email, String phone, String company, String address, byte[] imageMulti, String department) {
        validationToast.clear();
        if (firstname.length() == 0) {
            validationToast.add("Please enter First Name");
            return false;
        }
        if (email.length() > 0 && !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            validationToast.add("Invalid Email");
            return false;
        }
        return true;
    }

    /**
     * Unlike validate, this checks every field before returning, so all missing names are recorded
     * in order: first, last, nickname.
     */
    private boolean validateSocial(String socialFname, String socialLname, String nickName) {
        boolean valid = true;
        validationToast.clear();
        if (socialFname.length() == 0) {
            validationToast.add("Please enter First Name");
            valid = false;
        }
        if (socialLname.length() == 0) {
            validationToast.add("Please enter Last Name");
            valid = false;
        }
        if (nickName.length() == 0) {
            validationToast.add("Please enter Nickname");
            valid = false;
        }
        return valid;
    }
}
