/*
 * Presenter for the profile screen: it sends authenticated HTTP calls through the application
 * singleton and reports each result back to the attached ProfileMvp view. Each public request
 * method follows the same shape. It checks connectivity, builds headers carrying the stored access
 * token and sends the call. In the Volley callbacks it then passes the JSON to onApiResponse or
 * the error text to onApiError, tagged with the endpoint path so one view can tell responses
 * apart. A view must be attached through attachView before any request method runs, because both
 * the offline branch and the callbacks call getMvpView. listTemplate, editProfileReq and
 * sendInvitation wrap their call in the view's progress dialog, while editProfileReq picks a
 * multipart upload or a JSON body depending on whether an image is present.
 */
package cards.card.modules.Profile;

import android.app.Activity;

import cards.card.R;
import cards.card.app.MyApplication;
import cards.card.helper.VolleyMultipartRequest;
import cards.card.helper.utils.HeaderUtils;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.VolleyListner;
import cards.card.models.RegisterRequest;
import cards.card.mvpBase.BasePresenter;

import com.facebook.login.LoginManager;
import com.linkedin.platform.LISessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePresenter extends BasePresenter<ProfileMvp> {

    /**
     * Activity kept for reading the device id, resolving string resources and reaching the
     * LinkedIn session manager on logout.
     */
    Activity context;
    /**
     * Preference store initialised once in the constructor; it supplies access_token for every
     * Authorization header and user_id for invitations.
     */
    MyPrefrences myPrefrences;

    public ProfilePresenter(Activity context) {
        this.context = context;
        myPrefrences = new MyPrefrences();
        myPrefrences.init(context);
    }

    /**
     * Only delegates to BasePresenter; the view stored there is what every callback below reaches
     * through getMvpView.
     */
    @Override
    public void attachView(ProfileMvp mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Fetches the profile for the stored access token with a POST that has no body and shows no
     * progress dialog; results carry the tag "v2/profile".
     */
    public void getProfile() {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("X-Requested-With", "XMLHttpRequest");
            // The token goes out exactly as stored, with no scheme prefix added here, so the
            // preferences must already hold a complete Authorization value.
            headerMap.put("Authorization", myPrefrences.getPrefrencesString("access_token"));
            MyApplication.getInstance().postRequestWithObjects("https://www.bizprofile.example/api/v2/profile", headerMap, null, new VolleyListner<String>() {
                @Override
                public void notifySuccess(JSONObject jsonObject) {
                        try {
                            // Any exception thrown while the view handles the response is caught
                            // and reported through onApiError as e.toString(), under the same tag.
                            getMvpView().onApiResponse(jsonObject,"v2/profile");
                        }catch (Exception e){
                            getMvpView().onApiError(e.toString(),"v2/profile");
                        }
                }
                @Override
                public void notifyError(String error) {
                    getMvpView().onApiError(error,"v2/profile");
                }
            });
        } else {
            // Offline, the message is passed as both the error and the tag, so the view sees "No
            // Internet Connection!" where an endpoint tag would normally be.
            getMvpView().onApiError("No Internet Connection!","No Internet Connection!");
        }
    }
    /**
     * Loads the template list with a GET, shown behind the progress dialog, tagged
     * "v3/list/template".
     */
    public void listTemplate() {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("X-Requested-With", "XMLHttpRequest");
            headerMap.put("Authorization", myPrefrences.getPrefrencesString("access_token"));
            // The dialog is shown only after the connectivity check passes, so the offline branch
            // has no dialog to hide.
            getMvpView().showApiDialog();
            MyApplication.getInstance().getRequestAPI("https://www.bizprofile.example/api/v3/list/template", headerMap, null, new VolleyListner<String>() {
                @Override
                public void notifySuccess(JSONObject jsonObject) {
                    // Hiding before handing over the response means the dialog is gone even if
                    // onApiResponse throws.
                    getMvpView().showHideDialog();
                    try {
                        getMvpView().onApiResponse(jsonObject,"v3/list/template");
                    }catch (Exception e){
                        getMvpView().onApiError(e.toString(),"v3/list/template");
                    }
                }

                @Override
                public void notifyError(String error) {
                    getMvpView().showHideDialog();
                    getMvpView().onApiError(error,"v3/list/template");
                }
            });
        } else {
            getMvpView().onApiError("No Internet Connection!","No Internet Connection!");
        }
    }

    /**
     * Saves the edited profile. A non-null image sends a multipart form; otherwise a JSON body is
     * sent. Offline, the view gets onApiError with the message as both arguments.
     */
    public void editProfileReq(RegisterRequest equalReq, String param) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            // Both callbacks of whichever request is sent below hide this dialog, after reporting
            // the result; the hide sits in the try and in the catch, so a throwing view still gets
            // it closed.
            getMvpView().showApiDialog();
            // Form fields for the multipart branch only; the JSON branch builds its own body from
            // the same request values.
            Map hashMap = new HashMap<>();

            hashMap.put("device_type", HeaderUtils.getDevice_type());
            hashMap.put("device_id", HeaderUtils.getDevice_id(context));
            hashMap.put("device_token", HeaderUtils.getDevice_token());
            hashMap.put("first_name", equalReq.fname);
            hashMap.put("last_name", equalReq.lname);
            hashMap.put("email", equalReq.email);
            hashMap.put("code", equalReq.phoneCode);
            hashMap.put("phone", equalReq.phone);
            // mobile is the plain concatenation of code and number, e.g. "+1" and "5550100" give
            // "+15550100"; a null part is joined as the text "null".
            hashMap.put("mobile", equalReq.phoneCode+equalReq.phone);

            hashMap.put("company", equalReq.company);
            hashMap.put("department", equalReq.department);
            hashMap.put("job_title", equalReq.position);
            // The server's address field is filled from the request's linkedin value and nickname
            // from bio; the JSON body below uses the same mapping.
            hashMap.put("address", equalReq.linkedin);
            hashMap.put("nickname", equalReq.bio);
            hashMap.put("whatsapp_user", equalReq.whatsapp);

            hashMap.put("instagram_user", equalReq.instagram);
            hashMap.put("youtube", equalReq.youtube);
            hashMap.put("twitter", equalReq.twitter);
            hashMap.put("medium", equalReq.medium);
            hashMap.put("snapchat_user", equalReq.snapchat);
            hashMap.put("facebook_user", equalReq.facebook);
            hashMap.put("latitude", equalReq.latitude);
            hashMap.put("longitude", equalReq.longitude);

            // Template codes "1"/"2" are sent as profile type names
            switch(equalReq.templateType){
                case "1":
                    equalReq.templateType = "business";
                    break;
                case "2":
                    equalReq.templateType = "social";
                    break;
            }

            hashMap.put("profile_type", equalReq.templateType);

            // template_id is sent in the multipart form and in the JSON body below.
            hashMap.put("template_id", param);

            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("X-Requested-With", "XMLHttpRequest");
            headerMap.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            // With image bytes present the form goes out as multipart plus one file part;
            // otherwise a JSON body goes to the same v2/update/profile endpoint. The multipart
            // form carries no password or login_by field; those exist only in the JSON body.
            if (equalReq.image != null) {
                Map<String, VolleyMultipartRequest.DataPart> imageData = new HashMap<>();
                // The file part is named picture and always sent as userImage.jpg with type
                // image/jpeg.
                imageData.put("picture", new VolleyMultipartRequest.DataPart("userImage.jpg", equalReq.image, "image/jpeg"));
                        MyApplication.getInstance().postMutipartRequest("https://www.bizprofile.example/api/" + "v2/update/profile", headerMap, hashMap, imageData, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject jsonObject) {
                            try {
                                getMvpView().onApiResponse(jsonObject,"v2/update/profile");
                                getMvpView().showHideDialog();
                            }catch (Exception E){
                                getMvpView().onApiError(E.toString(),"v2/update/profile");
                                getMvpView().showHideDialog();
                            }
                    }

                    @Override
                    public void notifyError(String error) {
                        getMvpView().onApiError(error,"v2/update/profile");
                        getMvpView().showHideDialog();
                    }
                });
            } else {
                // JSONObject.put declares the checked JSONException, which is why the body is
                // built inside this try.
                try {
                    JSONObject jsonBody = new JSONObject();

                    jsonBody.put("device_type", HeaderUtils.getDevice_type());
                    jsonBody.put("device_id", HeaderUtils.getDevice_id(context));
                    jsonBody.put("device_token", HeaderUtils.getDevice_token());
                    jsonBody.put("first_name", equalReq.fname);
                    jsonBody.put("last_name", equalReq.lname);
                    jsonBody.put("email", equalReq.email);
                    jsonBody.put("code", equalReq.phoneCode);
                    jsonBody.put("phone", equalReq.phone);
                    jsonBody.put("mobile", equalReq.phoneCode+equalReq.phone);
                    // password, and login_by further down, are sent only on this branch, when no
                    // image is attached.
                    jsonBody.put("password", equalReq.pass);
                    jsonBody.put("company", equalReq.company);
                    jsonBody.put("department", equalReq.department);
                    jsonBody.put("job_title", equalReq.position);
                    jsonBody.put("address", equalReq.linkedin);
                    jsonBody.put("nickname", equalReq.bio);
                    jsonBody.put("whatsapp_user", equalReq.whatsapp);
                    jsonBody.put("instagram_user", equalReq.instagram);
                    jsonBody.put("youtube", equalReq.youtube);
                    jsonBody.put("twitter", equalReq.twitter);
                    jsonBody.put("medium", equalReq.medium);
                    jsonBody.put("snapchat_user", equalReq.snapchat);
                    jsonBody.put("facebook_user", equalReq.facebook);

                    jsonBody.put("latitude", equalReq.latitude);
                    jsonBody.put("longitude", equalReq.longitude);

                    // Runs on the value already mapped by the first switch, so an input of "1"
                    // arrives here as "business", matches no case and is kept as it is.
                    switch(equalReq.templateType){
                        case "1":
                            equalReq.templateType = "business";
                            break;
                        case "2":
                            equalReq.templateType = "social";
                            break;
                    }

                    jsonBody.put("profile_type", equalReq.templateType);
                    jsonBody.put("template_id", param);
                    jsonBody.put("login_by", equalReq.login_by);

                    // No dialog call here: the one shown at the top of the method is the one these
                    // callbacks hide.
                    MyApplication.getInstance().postRequestWithObjects("https://www.bizprofile.example/api/" + "v2/update/profile", headerMap, jsonBody,
                            new VolleyListner<String>() {
                                @Override
                                public void notifySuccess(JSONObject jsonObject) {
                                    try {
                                        getMvpView().onApiResponse(jsonObject,"v2/update/profile");
                                        getMvpView().showHideDialog();
                                    }catch (Exception e){
                                        getMvpView().onApiError(e.toString(),"v2/update/profile");
                                        getMvpView().showHideDialog();
                                    }
                                }

                                @Override
                                public void notifyError(String error) {
                                    getMvpView().onApiError(error,"v2/update/profile");
                                    getMvpView().showHideDialog();
                                }
                            });
                } catch (Exception e) {
                }
            }
        } else {
            getMvpView().onApiError("No Internet Connection!","No Internet Connection!");
        }
    }

    /**
     * Asks the server to end the session with an empty JSON body; success and a throwing view are
     * reported to the view, while a network error only clears the SDK sessions.
     */
    public void logout() {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            JSONObject jsonBody = new JSONObject();
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("X-Requested-With", "XMLHttpRequest");
            headerMap.put("Authorization", myPrefrences.getPrefrencesString("access_token"));
            MyApplication.getInstance().postRequestWithObjects("https://www.bizprofile.example/api/v2/logout", headerMap, jsonBody, new VolleyListner<String>() {
                @Override
                public void notifySuccess(JSONObject jsonObject) {
                        try {
                            getMvpView().onApiResponse(jsonObject,"v2/logout");
                            getMvpView().showHideDialog();
                        }catch (Exception e){
                            // Unlike the other methods, a failure while handling the response
                            // reports the localized something string instead of the exception
                            // text.
                            getMvpView().onApiError(context.getResources().getString(R.string.something),"v2/logout");
                            getMvpView().showHideDialog();
                        }
                }

                @Override
                public void notifyError(String error) {
                    // On error the view gets no callback and no dialog is hidden; only the
                    // LinkedIn and Facebook SDK sessions are cleared.
                    LISessionManager.getInstance(context).clearSession();
                    LoginManager.getInstance().logOut();
                }
            });
        } else {
            // Offline, this method tags the error "v2/logout" instead of repeating the message,
            // and also calls showHideDialog.
            getMvpView().onApiError("No Internet Connection!","v2/logout");
            getMvpView().showHideDialog();
        }
    }

    /**
     * Sends an invitation built from the four arguments plus the stored user_id, behind the
     * progress dialog, tagged "v3/sendInvitation".
     */
    public void sendInvitation(String first_name, String last_name, String email,String phone) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            JSONObject jsonBody=new JSONObject();
            try {
                jsonBody.put("first_name",first_name);
                jsonBody.put("last_name",last_name);
                jsonBody.put("mobile",phone);
                jsonBody.put("email",email);
                // user_id comes from preferences rather than the arguments, so it reflects
                // whatever the last login stored.
                jsonBody.put("user_id",myPrefrences.getPrefrencesString("user_id"));
            } catch (JSONException e) {
                // A failed put is only printed; the request still goes out with the fields added
                // before the failure.
                e.printStackTrace();
            }
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("X-Requested-With", "XMLHttpRequest");
            headerMap.put("Authorization", myPrefrences.getPrefrencesString("access_token"));
            getMvpView().showApiDialog();
            MyApplication.getInstance().getRequestAPI("https://www.bizprofile.example/api/v3/sendInvitation", headerMap, jsonBody, new VolleyListner<String>() {
                @Override
                public void notifySuccess(JSONObject jsonObject) {
                    getMvpView().showHideDialog();
                    try {
                        getMvpView().onApiResponse(jsonObject,"v3/sendInvitation");
                    }catch (Exception e){
                        getMvpView().onApiError(e.toString(),"v3/sendInvitation");
                    }
                }

                @Override
                public void notifyError(String error) {
                    // The dialog is hidden before the error is reported, matching the success
                    // path.
                    getMvpView().showHideDialog();
                    getMvpView().onApiError(error,"v3/sendInvitation");
                }
            });
        } else {
            getMvpView().onApiError("No Internet Connection!","No Internet Connection!");
        }
    }

    /**
     * Fetches the employee profile with a GET under the stored token, without a progress dialog;
     * results carry the tag "v3/employee-profile".
     */
    public void getEmployeProfile() {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("X-Requested-With", "XMLHttpRequest");
            headerMap.put("Authorization", myPrefrences.getPrefrencesString("access_token"));
            MyApplication.getInstance().getRequestAPI("https://www.bizprofile.example/api/v3/employee-profile", headerMap, null, new VolleyListner<String>() {
                @Override
                public void notifySuccess(JSONObject jsonObject) {
                    try {
                        // As in getProfile, an exception from the view's handler is turned into
                        // onApiError with the same tag.
                        getMvpView().onApiResponse(jsonObject,"v3/employee-profile");
                    }catch (Exception e){
                        getMvpView().onApiError(e.toString(),"v3/employee-profile");
                    }
                }
                @Override
                public void notifyError(String error) {
                    getMvpView().onApiError(error,"v3/employee-profile");
                }
            });
        } else {
            // Offline, the message doubles as the tag, the same as in getProfile and listTemplate.
            getMvpView().onApiError("No Internet Connection!","No Internet Connection!");
        }
    }
}
