/*
 * Sends the account calls of the sign-up flow (sending and checking an OTP, setting a new
 * password, registering, and logging in with a LinkedIn token) and passes each server answer back
 * to one attached RegisterMvp view. Every call follows the same path. It checks connectivity
 * through MyApplication, builds headers and a body, shows the view's dialog, posts through
 * MyApplication, and in the listener hands the JSON to onApiResponse or the error text to
 * onApiError. Each result is tagged with the endpoint's relative path, so the single view can tell
 * the answers apart. The dialog is hidden after either outcome. Device details come from
 * HeaderUtils, and stored values such as the access token and phone come from MyPrefrences.
 */
package cards.card.modules.Register;

import android.app.Activity;
import android.text.TextUtils;

import cards.card.app.MyApplication;
import cards.card.helper.VolleyMultipartRequest;
import cards.card.helper.utils.HeaderUtils;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.VolleyListner;
import cards.card.models.RegisterRequest;
import cards.card.mvpBase.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter for the OTP, password reset, sign-up and LinkedIn calls. Each call runs only when a
 * network connection is present. With no connection no dialog appears and the view gets
 * onApiError with the message as both arguments.
 */
public class RegisterPresenter extends BasePresenter<RegisterMvp> {
    /**
     * Activity handed to HeaderUtils.getDevice_id for the device_id field and used to open the
     * preferences.
     */
    Activity context;
    /**
     * Preferences opened once in the constructor and read on each call for access_token and the
     * stored phone values.
     */
    MyPrefrences myPrefrences;

    public RegisterPresenter(Activity context) {
        this.context = context;
        myPrefrences = new MyPrefrences();
        myPrefrences.init(context);
    }

    @Override
    public void attachView(RegisterMvp mvpView) {
        super.attachView(mvpView);

    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Sends an OTP to the phone held in preferences. It takes no arguments, so mobile, PHONE_CODE
     * and PHONE must already be stored. It is the only call in this class that sends the stored
     * access_token as Authorization.
     */
    public void sendotp() {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            // A JSONException from any put lands in the catch below before the dialog is shown, so
            // in that case the view receives no callback at all.
            try {
                Map<String, String> headers = new HashMap<>();
                myPrefrences.getPrefrencesString("access_token");
                headers.put("X-Requested-With", "XMLHttpRequest");
                headers.put("Authorization", myPrefrences.getPrefrencesString("access_token"));
                JSONObject params = new JSONObject();


                params.put("device_type", HeaderUtils.getDevice_type());
                params.put("device_id", HeaderUtils.getDevice_id(context));
                params.put("device_token", HeaderUtils.getDevice_token());
                params.put("mobile", myPrefrences.getPrefrencesString("mobile"));
                params.put("code", myPrefrences.getPrefrencesString("PHONE_CODE"));
                params.put("phone", myPrefrences.getPrefrencesString("PHONE"));


                // The dialog is shown only once the body is complete, and each listener branch
                // below hides it again.
                getMvpView().showApiDialog();
                MyApplication.getInstance().postRequestWithObjects("https://www.bizprofile.example/api/v2/sendotp", headers, params, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        // If the view's handler throws, its exception text goes to onApiError
                        // under the same tag. A failing handler is therefore followed by an error
                        // callback for the same endpoint, and the dialog still closes.
                        try {
                            getMvpView().onApiResponse(response, "v2/sendotp");
                            getMvpView().showHideDialog();
                        } catch (Exception e) {
                            getMvpView().onApiError(e.toString(), "v2/sendotp");
                            getMvpView().showHideDialog();
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        getMvpView().onApiError(error, "v2/sendotp");
                        getMvpView().showHideDialog();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
        }
    }

    /**
     * Checks an OTP for a password reset. user_id and otp are posted as given, with no
     * Authorization header, and the answer is tagged v3/forgot-passwordOTP-verify.
     */
    public void verify_Otp(String user_id, String otp) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            try {
                Map<String, String> headers = new HashMap<>();
                myPrefrences.getPrefrencesString("access_token");
                headers.put("X-Requested-With", "XMLHttpRequest");

                JSONObject params = new JSONObject();
                params.put("user_id", user_id);
                params.put("otp", otp);
                getMvpView().showApiDialog();
                MyApplication.getInstance().postRequestWithObjects("https://www.bizprofile.example/api/v3/forgot-passwordOTP-verify", headers, params, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        try {
                            getMvpView().onApiResponse(response, "v3/forgot-passwordOTP-verify");
                            getMvpView().showHideDialog();
                        } catch (Exception e) {
                            getMvpView().onApiError(e.toString(), "v3/forgot-passwordOTP-verify");
                            getMvpView().showHideDialog();
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        getMvpView().onApiError(error, "v3/forgot-passwordOTP-verify");
                        getMvpView().showHideDialog();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
        }
    }

    /**
     * Sets a new password for user_id. The single pass is sent as both password and
     * password_confirmation, so the request never carries two different values.
     */
    public void create_Password(String user_id, String pass) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            try {
                Map<String, String> headers = new HashMap<>();
                myPrefrences.getPrefrencesString("access_token");
                headers.put("X-Requested-With", "XMLHttpRequest");

                JSONObject params = new JSONObject();
                params.put("user_id", user_id);
                params.put("password", pass);
                params.put("password_confirmation", pass);
                getMvpView().showApiDialog();
                MyApplication.getInstance().postRequestWithObjects("https://www.bizprofile.example/api/v3/create-new-password", headers, params, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        try {
                            getMvpView().onApiResponse(response, "v3/create-new-password");
                            getMvpView().showHideDialog();
                        } catch (Exception e) {
                            getMvpView().onApiError(e.toString(), "v3/create-new-password");
                            getMvpView().showHideDialog();
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        getMvpView().onApiError(error, "v3/create-new-password");
                        getMvpView().showHideDialog();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
        }
    }

    /**
     * Registers a new account from the RegisterRequest fields. The endpoint is chosen by the
     * referral code, and the transport by whether a profile image is present: a multipart form
     * when request.image is set, a JSON body otherwise. Both bodies carry the same field names and
     * values.
     */
    public void signUp(RegisterRequest request) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            // Unlike the other calls, the dialog is shown before the body is built, and only the
            // listeners below hide it.
            getMvpView().showApiDialog();
            String url;
            // String form fields that the image branch sends as the text parts of the multipart
            // request.
            Map<String, String> params = new HashMap<>();
            params.put("device_type", HeaderUtils.getDevice_type());
            params.put("device_id", HeaderUtils.getDevice_id(context));
            params.put("device_token", HeaderUtils.getDevice_token());
            params.put("first_name", request.fname);
            params.put("last_name", request.lname);
            params.put("email", request.email);
            params.put("code", request.phoneCode);
            params.put("phone", request.phone);
            // mobile joins code and number with no separator; for example, phoneCode "44" and
            // phone "7700900" give "447700900".
            params.put("mobile", request.phoneCode + request.phone);
            params.put("password", request.pass);

            params.put("company", request.company);
            params.put("department", request.department);
            params.put("job_title", request.position);
            params.put("address", request.linkedin);
            params.put("nickname", request.bio);
            params.put("whatsapp_user", request.whatsapp);
            params.put("instagram_user", request.instagram);
            params.put("youtube", request.youtube);
            params.put("twitter", request.twitter);
            params.put("medium", request.medium);
            params.put("snapchat_user", request.snapchat);
            params.put("facebook_user", request.facebook);

            params.put("latitude", request.latitude);
            params.put("longitude", request.longitude);
            // template id "1"/"2" maps to the profile type the server expects
            switch (request.templateType) {
                case "1":
                    request.templateType = "business";
                    break;
                case "2":
                    request.templateType = "social";
                    break;
            }
            // Any templateType other than "1" or "2" is sent unchanged. The switch writes back
            // into the caller's RegisterRequest, so afterwards the caller's templateType reads
            // "business" or "social".
            params.put("profile_type", request.templateType);
            params.put("login_by", request.login_by);

            // TextUtils.isEmpty is true for both null and "", so either one means a plain
            // registration. Any other code selects the invite endpoint and is also sent as
            // invite_code.
            if (TextUtils.isEmpty(request.referralCode)) {
                url = "v3/register";
            } else {
                params.put("invite_code", request.referralCode);
                url = "v3/registerUsingInviteCode";
            }


            // Relative path reused as the tag in every callback, for example
            // "v3/registerUsingInviteCode" when a referral code was given.
            final String finalUrl;
            Map<String, String> headers;
            headers = new HashMap<>();
            headers.put("X-Requested-With", "XMLHttpRequest");
            // An image switches the call to a multipart upload whose single file part,
            // profile_image, is sent as userImage.jpg with type image/jpeg.
            if (request.image != null) {
                Map<String, VolleyMultipartRequest.DataPart> params1 = new HashMap<>();
                params1.put("profile_image", new VolleyMultipartRequest.DataPart("userImage.jpg", request.image, "image/jpeg"));
                finalUrl = url;
                MyApplication.getInstance().postMutipartRequest("https://www.bizprofile.example/api/" + url, headers, params, params1, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        try {
                            getMvpView().onApiResponse(response, finalUrl);
                            getMvpView().showHideDialog();
                        } catch (Exception e) {
                            getMvpView().onApiError(e.toString(), finalUrl);
                            getMvpView().showHideDialog();
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        getMvpView().onApiError(error, finalUrl);
                        getMvpView().showHideDialog();
                    }
                });
            } else {

                try {

                    // JSON body carrying the same fields as the form map above, for requests
                    // without an image.
                    JSONObject object = new JSONObject();
                    object.put("device_type", HeaderUtils.getDevice_type());
                    object.put("device_id", HeaderUtils.getDevice_id(context));
                    object.put("device_token", HeaderUtils.getDevice_token());
                    object.put("first_name", request.fname);
                    object.put("last_name", request.lname);
                    object.put("email", request.email);
                    object.put("code", request.phoneCode);
                    object.put("phone", request.phone);
                    object.put("mobile", request.phoneCode + request.phone);
                    object.put("password", request.pass);

                    object.put("company", request.company);
                    object.put("department", request.department);
                    object.put("job_title", request.position);
                    object.put("address", request.linkedin);
                    object.put("nickname", request.bio);
                    object.put("whatsapp_user", request.whatsapp);
                    object.put("instagram_user", request.instagram);
                    object.put("youtube", request.youtube);
                    object.put("twitter", request.twitter);
                    object.put("medium", request.medium);
                    object.put("snapchat_user", request.snapchat);
                    object.put("facebook_user", request.facebook);

                    object.put("latitude", request.latitude);
                    object.put("longitude", request.longitude);
                    // By this point the switch above has already rewritten "1" and "2", so this
                    // one finds no match. profile_type therefore gets the same value as in the
                    // form branch.
                    switch (request.templateType) {
                        case "1":
                            request.templateType = "business";
                            break;
                        case "2":
                            request.templateType = "social";
                            break;
                    }
                    object.put("profile_type", request.templateType);
                    object.put("login_by", request.login_by);
                    if (!TextUtils.isEmpty(request.referralCode)) {
                        object.put("invite_code", request.referralCode);
                    }

                    finalUrl = url;
                    MyApplication.getInstance().postRequestWithObjects("https://www.bizprofile.example/api/" + url, headers, object, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            try {
                                getMvpView().onApiResponse(response, finalUrl);
                                getMvpView().showHideDialog();
                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), finalUrl);
                                getMvpView().showHideDialog();
                            }
                        }

                        @Override
                        public void notifyError(String error) {
                            getMvpView().onApiError(error, finalUrl);
                            getMvpView().showHideDialog();
                        }
                    });
                } catch (Exception e) {
                }
            }
        } else {
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
        }
    }

    /**
     * Exchanges a LinkedIn token for a login. Only the token is posted, without Authorization, and
     * the reply is tagged v3/linkedin-auth2.
     */
    public void hitLinkedinLogin(String token) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            try {
                Map<String, String> headers = new HashMap<>();
                myPrefrences.getPrefrencesString("access_token");
                headers.put("X-Requested-With", "XMLHttpRequest");
                JSONObject params = new JSONObject();
                params.put("token", token);

                getMvpView().showApiDialog();
                MyApplication.getInstance().postRequestWithObjects("https://www.bizprofile.example/api/v3/linkedin-auth2", headers, params, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        try {
                            getMvpView().onApiResponse(response, "v3/linkedin-auth2");
                            getMvpView().showHideDialog();
                        } catch (Exception e) {
                            getMvpView().onApiError(e.toString(), "v3/linkedin-auth2");
                            getMvpView().showHideDialog();
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        getMvpView().onApiError(error, "v3/linkedin-auth2");
                        getMvpView().showHideDialog();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
        }
    }
}
