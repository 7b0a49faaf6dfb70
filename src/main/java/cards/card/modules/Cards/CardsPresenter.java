/*
 * Turns screen actions about cards, templates, categories, chat users, notes, reports and blocking
 * into authenticated HTTP calls made through MyApplication's request helpers, and reports each
 * outcome to the attached CardsMvp view. Every request reads the access token from MyPrefrences at
 * call time and sends it as the Authorization header; all but editCardOrder also send
 * X-Requested-With. Replies arrive through VolleyListner callbacks and go to onApiResponse or
 * onApiError with a string tag naming the request, so one view can tell many replies apart. The
 * six fetch methods, listAllCard through getCategory, bracket their request with showApiDialog and
 * showHideDialog, while the write methods after them show no dialog. Callbacks call getMvpView()
 * directly, so a view should be attached before any request starts and while replies can still
 * arrive.
 */
package cards.card.modules.Cards;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cards.card.app.MyApplication;
import cards.card.helper.VolleyMultipartRequest;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.VolleyListner;
import cards.card.models.AddCardRequest;
import cards.card.mvpBase.BasePresenter;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares one pattern across its request methods: check connectivity, build a JSON body or form
 * map, build the header map, send, then route success or failure to the view under a fixed tag.
 * The view tells replies apart by that tag, so changing a tag string means changing the view's
 * matching code too.
 */
public class CardsPresenter extends BasePresenter<CardsMvp> {


    /**
     * Kept for the presenter's lifetime, but in the shown code it is read only by the constructor
     * to set up preferences.
     */
    Activity context;
    /**
     * The source of the access_token header and the quick_blox_id value; it is read again on each
     * call, so a token saved after construction is used by the next request.
     */
    MyPrefrences myPrefrences;
    int count = 0;

    /**
     * The preferences must be initialised here because every request method reads from them;
     * building the presenter with a context that cannot back preferences would break every later
     * call.
     */
    public CardsPresenter(Activity context) {
        this.context = context;

        myPrefrences = new MyPrefrences();
        myPrefrences.init(context);

    }

    /**
     * Only delegates to BasePresenter; the view attached here is the one the request callbacks
     * below report to.
     */
    @Override
    public void attachView(CardsMvp mvpView) {
        super.attachView(mvpView);
    }

    /**
     * Only delegates to BasePresenter; any request still in flight will later call getMvpView()
     * from its callback.
     */
    @Override
    public void detachView() {
        super.detachView();
    }


    /**
     * Posts a card search to the v2 list endpoint, with paging by offset and filtering by
     * category, and reports the result under the tag "v2/list/card". All three arguments are
     * passed through as strings without checks.
     */
    public void listAllCard(String search_text, String offset, String category_id) {

        // When offline, the view gets the error with the message itself as the tag, the same tag
        // used by listTemplate and getCategory, so the view cannot tell which of these three calls
        // failed.
        if (!MyApplication.getInstance().haveNetworkConnection()) {

            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");

        } else {

            // Android's JSONObject.put removes a key when the value is null, so a null
            // category_id, search_text or offset is left out of the body instead of being sent as
            // null.
            JSONObject parameters = new JSONObject();
            try {
                parameters.put("category_id", category_id);
                parameters.put("search_text", search_text);
                parameters.put("offset", offset);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Despite its name, this map holds HTTP headers; the JSON body is the parameters
            // object built above.
            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            // The stored token is sent exactly as saved, with no prefix added here, so any scheme
            // prefix the server needs must already be part of the saved value.
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));


            // The dialog opens before the request is sent, and both callbacks close it before
            // doing anything else.
            getMvpView().showApiDialog();

            // The helper takes the URL, then the header map, then the JSON body, then the listener
            // that receives the parsed reply or an error string.
            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v2/list/card",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            // The dialog is closed before the view handles the reply, so it closes
                            // even when onApiResponse throws.
                            getMvpView().showHideDialog();

                            // Exceptions thrown by the view are caught here. notifyError is not
                            // reached for them, so they are sent to onApiError under the same tag.
                            try {

                                getMvpView().onApiResponse(response, "v2/list/card");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v2/list/card");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            // Network or server failures come here as a string, and the dialog is
                            // closed first just as on success.
                            getMvpView().showHideDialog();
                            getMvpView().onApiError(error, "v2/list/card");

                        }
                    });
        }
    }

    /**
     * Fetches the card templates with a GET request that carries headers only, and reports the
     * result under the tag "v3/list/template".
     */
    public void listTemplate(){

        if (!MyApplication.getInstance().haveNetworkConnection()) {

            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");

        } else {

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));


            getMvpView().showApiDialog();

            // A null body is passed because a GET request carries no payload; the headers alone
            // carry the token.
            MyApplication.getInstance().getRequestAPI("https://www.contactapp.example/api/v3/list/template",
                            param, null,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            // The dialog closes first, so a failure inside the view's handler
                            // cannot leave it showing.
                            getMvpView().showHideDialog();

                            try {

                                getMvpView().onApiResponse(response, "v3/list/template");


                            } catch (Exception e) {
                                // An exception thrown by the view while handling the reply is
                                // turned into an error for the same tag, so the view sees one
                                // outcome per request.
                                getMvpView().onApiError(e.toString(), "v3/list/template");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().showHideDialog();
                            getMvpView().onApiError(error, "v3/list/template");

                        }
                    });

        }
    }

    /**
     * Asks the server for the chat list of the current user, identified by the stored
     * quick_blox_id. Unlike listAllCard, it gives no feedback when offline: the body is built but
     * nothing is sent and the view is not called.
     */
    public void getMyUsers() {

        JSONObject parameters = new JSONObject();
        try {
            // Logs the id at error level so it shows up in logcat whatever filter is set.
            Log.e("quick_blox_ID",String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id")));
            // The stored int is sent as a JSON string, so for an id of 1234 the body holds
            // "user_qb_id":"1234" rather than a number.
            parameters.put("user_qb_id", String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id")));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The request and the dialog happen only when a connection exists; the offline case ends
        // here with no callback.
        if (MyApplication.getInstance().haveNetworkConnection()) {

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));


            getMvpView().showApiDialog();

            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v3/getChatList",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {


                            // The dialog is closed before the view is called, so it closes even if
                            // the view throws.
                            getMvpView().showHideDialog();
                            try {

                                getMvpView().onApiResponse(response, "v3/getChatList");

                            } catch (Exception e) {
                                // Here an exception thrown by the view is only logged and is not
                                // passed to onApiError, so the view gets no error callback for it.
                                Log.e("Exception_ChatList",String.valueOf(e));
                            }
                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().showHideDialog();
                            // Server or network errors still reach the view under the same tag as
                            // success.
                            getMvpView().onApiError(error, "v3/getChatList");

                        }
                    });
        }
    }

    /**
     * Fetches the current user's blocked list with a GET request and reports it under
     * "v3/block-users-list". As with getMyUsers, nothing is sent and the view is not told when
     * offline.
     */
    public void getBlockedUsers() {

        JSONObject parameters = new JSONObject();
        try {
            Log.e("quick_blox_ID",String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id")));

        } catch (Exception e) {
            e.printStackTrace();
        }


        if (MyApplication.getInstance().haveNetworkConnection()) {

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));


            getMvpView().showApiDialog();

            // Sent as a GET with a null body; the user is identified to the server only by the
            // Authorization header.
            MyApplication.getInstance().getRequestAPI("https://www.contactapp.example/api/v3/block-users-list",
                            param, null,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {


                            // The dialog closes before the view handles the reply, so a failing
                            // handler cannot leave it open.
                            getMvpView().showHideDialog();
                            try {

                                getMvpView().onApiResponse(response, "v3/block-users-list");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/block-users-list");

                            }
                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().showHideDialog();
                            getMvpView().onApiError(error, "v3/block-users-list");

                        }
                    });
        }
    }

    /**
     * Posts the current user's quick_blox_id to fetch the users that cards were shared with,
     * reported under "v3/sharedUsers"; like the other two chat-user calls it sends nothing when
     * offline.
     */
    public void getSelectedUsers() {

        JSONObject parameters = new JSONObject();
        try {
            Log.e("quick_blox_ID",String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id")));
            // Sent as a string, in the same form as in getMyUsers.
            parameters.put("user_qb_id", String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id")));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (MyApplication.getInstance().haveNetworkConnection()) {

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));


            getMvpView().showApiDialog();

            // POST with a JSON body, unlike getBlockedUsers, which sends a GET with no body.
            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v3/sharedUsers",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {


                            // The dialog closes first on success, and the error callback does the
                            // same on failure.
                            getMvpView().showHideDialog();

                            try {

                                getMvpView().onApiResponse(response, "v3/sharedUsers");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/sharedUsers");

                            }
                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().showHideDialog();
                            getMvpView().onApiError(error, "v3/sharedUsers");

                        }
                    });
        }
    }

    /**
     * Fetches the card categories with a GET request and reports them under "v3/category".
     */
    public void getCategory(){

        if (!MyApplication.getInstance().haveNetworkConnection()) {

            // The offline tag is the message itself, shared with listAllCard and listTemplate.
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");

        } else {

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));


            getMvpView().showApiDialog();

            // No body is sent; the request is defined by the URL and the auth headers.
            MyApplication.getInstance().getRequestAPI("https://www.contactapp.example/api/v3/category",
                            param, null,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            // Closing the dialog before the view call keeps it from staying up if
                            // the view throws.
                            getMvpView().showHideDialog();

                            try {

                                getMvpView().onApiResponse(response, "v3/category");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/category");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().showHideDialog();
                            getMvpView().onApiError(error, "v3/category");

                        }
                    });

        }

    }

    /**
     * Creates or edits a card, choosing one of three ways to send it: a multipart form with a
     * background image and an optional picture, a multipart form with a picture only, or a plain
     * JSON body when there are no images. Every outcome is reported under the tag "ADD_EDIT_CARD",
     * and no progress dialog is shown. cardType must not be null, because equalsIgnoreCase is
     * called on it.
     */
    public void addCard(AddCardRequest addCardRequest, String cardType) {
        // The edit or add path is chosen before the connectivity check, so it is set even though
        // the offline branch never uses it.
        String url = "";
        // TextUtils.isEmpty is true for both null and "", so an empty card_id means a new card.
        // For example, card_id "42" gives "v2/edit/card/42", while null gives "v2/add/card".
        if (!TextUtils.isEmpty(addCardRequest.card_id)) {
            url = "v2/edit/card/" + addCardRequest.card_id;
        }
        else {
            url = "v2/add/card";
        }

        if (!MyApplication.getInstance().haveNetworkConnection()) {

            // Unlike the fetch methods, the offline error carries the same tag as success, so the
            // view can handle it with its other add and edit replies.
            getMvpView().onApiError("No Internet Connection!", "ADD_EDIT_CARD");

        } else {

            // These form fields are used only by the two multipart branches; the JSON branch below
            // builds its own copy of the same fields.
            Map<String, String> param = new HashMap<String, String>();

            param.put("first_name", addCardRequest.first_name);
            param.put("last_name", addCardRequest.last_name);
            param.put("email", addCardRequest.email);
            param.put("mobile", addCardRequest.mobile);
            param.put("code",addCardRequest.code);
            param.put("company", addCardRequest.company);
            param.put("department", addCardRequest.department);
            param.put("job_title", addCardRequest.job_title);
            param.put("address", addCardRequest.address);

            param.put("nickname", addCardRequest.nickname);



            param.put("whatsapp_user", addCardRequest.whatsapp_user);
            param.put("instagram_user",addCardRequest.instagram_user);
            param.put("youtube", addCardRequest.youtube);
            param.put("twitter", addCardRequest.twitter);
            param.put("medium", addCardRequest.medium);
            param.put("snapchat_user", addCardRequest.snapchat_user);
            param.put("facebook_user",addCardRequest.facebook_user);


            param.put("device_type", addCardRequest.device_type);
            param.put("device_id", addCardRequest.device_id);
            param.put("device_token", addCardRequest.device_token);
            param.put("card_type", addCardRequest.card_type);
            param.put("category_id",addCardRequest.category_id);
            param.put("template_id",addCardRequest.template_id);
            // use_bg_image is converted to text and sent only in the multipart branches; the JSON
            // body below does not include it.
            param.put("use_bg_image",String.valueOf(addCardRequest.use_bg_image));

            // Headers sit in their own map here because the map named param already holds the form
            // fields.
            Map<String, String> headers = new HashMap<String, String>();

            headers.put("X-Requested-With", "XMLHttpRequest");
            headers.put("Authorization", myPrefrences.getPrefrencesString("access_token"));
            // The image branches are tried in order: custom background first, then profile
            // picture, then JSON. The first one that sends returns, so each call sends at most one
            // request.
            Log.e("add card url",url);


            // custom image
            if (cardType.equalsIgnoreCase("custom") && addCardRequest.background_image != null) {
                // This branch runs only for a "custom" card type (any letter case) with a
                // background image. A custom card with no background falls through to the picture
                // branch, or to JSON if there is no picture either.
                Map<String, VolleyMultipartRequest.DataPart> bgImage = new HashMap<>();
                // Both image parts use the file name "userImage.jpg" and type image/jpeg; the
                // server tells them apart by the part names bg_image and picture.
                bgImage.put("bg_image",new VolleyMultipartRequest.DataPart("userImage.jpg", addCardRequest.background_image, "image/jpeg"));
                // The picture is optional here, so a custom card can update its background alone.
                if (addCardRequest.image != null) {
                    bgImage.put("picture",new VolleyMultipartRequest.DataPart("userImage.jpg", addCardRequest.image, "image/jpeg"));
                }
                Log.e("APIHITFOR",new Gson().toJson(bgImage));
                // The multipart helper takes the URL, the headers, the text form fields, the file
                // parts, then the listener.
                MyApplication.getInstance().postMutipartRequest("https://www.contactapp.example/api/"
                                + url, headers, param,bgImage,
                        new VolleyListner<String>() {

                            @Override
                            public void notifySuccess(JSONObject response) {

                                try {

                                    // Exceptions thrown by the view while handling the reply are
                                    // sent back as errors under the same tag.
                                    getMvpView().onApiResponse(response, "ADD_EDIT_CARD");


                                } catch (Exception e) {
                                    getMvpView().onApiError(e.toString(), "ADD_EDIT_CARD");

                                }

                            }

                            @Override
                            public void notifyError(String error) {

                                getMvpView().onApiError(error, "ADD_EDIT_CARD");

                            }
                        });
                // Without this return, the picture or JSON branch would also run and a second
                // request would be sent for the same card.
                return;
            }

            // profile image
            if (addCardRequest.image != null) {
                // Reached for any non-custom card that has a picture, and for a custom card that
                // has a picture but no background.
                Map<String, VolleyMultipartRequest.DataPart> image = new HashMap<>();
                    image.put("picture",new VolleyMultipartRequest.DataPart("userImage.jpg", addCardRequest.image, "image/jpeg"));
                MyApplication.getInstance().postMutipartRequest("https://www.contactapp.example/api/"
                                + url, headers, param,image,
                        new VolleyListner<String>() {

                            @Override
                            public void notifySuccess(JSONObject response) {

                                try {

                                    getMvpView().onApiResponse(response, "ADD_EDIT_CARD");


                                } catch (Exception e) {
                                    getMvpView().onApiError(e.toString(), "ADD_EDIT_CARD");

                                }

                            }

                            @Override
                            public void notifyError(String error) {

                                getMvpView().onApiError(error, "ADD_EDIT_CARD");

                            }
                        });
                // Stops the JSON request below from also being sent after this upload.
                return;
            }

            // Reached only when there are no images to upload. The same card fields go as JSON,
            // and a null field is dropped from the body because JSONObject.put removes keys with
            // null values.
            JSONObject parameters = new JSONObject();
            try {

                parameters.put("first_name", addCardRequest.first_name);
                parameters.put("last_name", addCardRequest.last_name);
                parameters.put("email", addCardRequest.email);
                parameters.put("mobile", addCardRequest.mobile);
                parameters.put("code",addCardRequest.code);
                parameters.put("company", addCardRequest.company);
                parameters.put("department", addCardRequest.department);
                parameters.put("job_title", addCardRequest.job_title);
                parameters.put("address", addCardRequest.address);

                parameters.put("nickname", addCardRequest.nickname);
                parameters.put("whatsapp_user", addCardRequest.whatsapp_user);
                parameters.put("instagram_user",addCardRequest.instagram_user);
                parameters.put("youtube", addCardRequest.youtube);
                parameters.put("twitter", addCardRequest.twitter);

                parameters.put("medium", addCardRequest.medium);
                parameters.put("snapchat_user", addCardRequest.snapchat_user);
                parameters.put("facebook_user",addCardRequest.facebook_user);


                parameters.put("device_type", addCardRequest.device_type);
                parameters.put("device_id", addCardRequest.device_id);
                parameters.put("device_token", addCardRequest.device_token);
                parameters.put("card_type", addCardRequest.card_type);
                parameters.put("category_id",addCardRequest.category_id);

                parameters.put("template_id",addCardRequest.template_id);


            } catch (JSONException e) {
                // The keys are literals, so this catch only logs; the request is still sent with
                // whatever fields were added before any failure.
                e.printStackTrace();
            }

            // Sent to the same add or edit path chosen at the top, so the three branches differ
            // only in how they encode the body.
            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/"
                            + url, headers, parameters,
                    new VolleyListner<String>() {


                        @Override
                        public void notifySuccess(JSONObject response) {

                            try {

                                getMvpView().onApiResponse(response, "ADD_EDIT_CARD");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "ADD_EDIT_CARD");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().onApiError(error, "ADD_EDIT_CARD");

                        }
                    });

        }
    }

    /**
     * Uploads a new background image for an existing card, identified by card_id, under the tag
     * "ADD_CUSTOM_IMAGE". It sends only when cardType is "custom" (any letter case) and a
     * background image is present; otherwise it returns without a request or any callback.
     * cardType must be non-null once online.
     */
    public void updateCardBgImage(AddCardRequest addCardRequest, String cardType) {
        String url = "v3/updateCardBgImage";

        if (!MyApplication.getInstance().haveNetworkConnection()) {

            getMvpView().onApiError("No Internet Connection!", "ADD_CUSTOM_IMAGE");

        } else {

            Map<String, String> param = new HashMap<String, String>();

            // The card id is the only text field in the form; the image goes as a separate file
            // part.
            param.put("card_id", addCardRequest.card_id);

            Map<String, String> headers = new HashMap<String, String>();

            headers.put("X-Requested-With", "XMLHttpRequest");
            headers.put("Authorization", myPrefrences.getPrefrencesString("access_token"));
            Log.e("add card url",url);


            // custom image
            if (cardType.equalsIgnoreCase("custom") && addCardRequest.background_image != null) {
                // The image part is named bg_image, the same name addCard uses, with the fixed
                // file name "userImage.jpg".
                Map<String, VolleyMultipartRequest.DataPart> bgImage = new HashMap<>();
                bgImage.put("bg_image",new VolleyMultipartRequest.DataPart("userImage.jpg", addCardRequest.background_image, "image/jpeg"));
                Log.e("APIHITFOR",new Gson().toJson(param)+new Gson().toJson(bgImage));
                MyApplication.getInstance().postMutipartRequest("https://www.contactapp.example/api/"
                                + url, headers, param,bgImage,
                        new VolleyListner<String>() {

                            @Override
                            public void notifySuccess(JSONObject response) {

                                try {
                                    Log.e("APIHITFOR",new Gson().toJson(response));
                                    // The reply is logged as JSON before the view gets it; an
                                    // exception from the view turns into an error under the same
                                    // tag.
                                    getMvpView().onApiResponse(response,  "ADD_CUSTOM_IMAGE");


                                } catch (Exception e) {
                                    getMvpView().onApiError(e.toString(), "ADD_CUSTOM_IMAGE");

                                }

                            }

                            @Override
                            public void notifyError(String error) {
                                Log.e("APIHITFOR",new Gson().toJson(error));
                                getMvpView().onApiError(error,  "ADD_CUSTOM_IMAGE");

                            }
                        });
                // Nothing follows this branch, so the return only ends the method early.
                return;
            }

        }
    }
    /**
     * Posts the card id and its type to delete the card, and reports the result under
     * "v3/delete/card". No dialog is shown, so the view has no progress indicator for this call.
     */
    public void deleteCard(String id, String cardType) {

        if (!MyApplication.getInstance().haveNetworkConnection()) {

            // The offline error uses the endpoint tag, so the view can handle it alongside the
            // server reply.
            getMvpView().onApiError("No Internet Connection!", "v3/delete/card");

        } else {

            JSONObject parameters = new JSONObject();
            try {
                // Both the id and the card type are sent, so the server can find the card by the
                // pair.
                parameters.put("id", id);
                parameters.put("card_type", cardType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v3/delete/card",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            try {

                                getMvpView().onApiResponse(response, "v3/delete/card");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/delete/card");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().onApiError(error, "v3/delete/card");

                        }
                    });
        }
    }

    /**
     * Moves a card to another category by posting card_id, category_id and card_type, and reports
     * the result under "v3/updateCardCategory".
     */
    public void updateCardCategory(String id, String cat_id, String card_type) {

        if (!MyApplication.getInstance().haveNetworkConnection()) {

            getMvpView().onApiError("No Internet Connection!", "v3/updateCardCategory");

        } else {

            JSONObject parameters = new JSONObject();
            try {
                // The parameter named id is sent under the key card_id; the keys here differ from
                // the ones deleteCard uses.
                parameters.put("card_id", id);
                parameters.put("category_id", cat_id);
                parameters.put("card_type", card_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v3/updateCardCategory",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            try {

                                getMvpView().onApiResponse(response, "v3/updateCardCategory");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/updateCardCategory");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().onApiError(error, "v3/updateCardCategory");

                        }
                    });
        }
    }

    /**
     * Saves a note on a card, identified by its id and type, and reports under "v3/cardNote". A
     * null note is left out of the body, because JSONObject.put removes null values.
     */
    public void cardNote(String cardId, String cardType, String note) {
        if (!MyApplication.getInstance().haveNetworkConnection()) {

            getMvpView().onApiError("No Internet Connection!", "v3/cardNote");

        } else {

            JSONObject parameters = new JSONObject();
            try {
                parameters.put("card_id", cardId);
                parameters.put("card_type", cardType);
                parameters.put("note", note);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v3/cardNote",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            try {

                                // Exceptions thrown by the view are sent back as errors under the
                                // same tag instead of escaping the callback.
                                getMvpView().onApiResponse(response, "v3/cardNote");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/cardNote");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().onApiError(error, "v3/cardNote");

                        }
                    });
        }
    }

    /**
     * Reads the note for a card. It uses POST with card_id and card_type in a JSON body, not GET,
     * and reports under "v3/getNote".
     */
    public void getNote(String cardId, String cardType){
        if (!MyApplication.getInstance().haveNetworkConnection()) {

            getMvpView().onApiError("No Internet Connection!", "v3/getNote");

        } else {

            JSONObject parameters = new JSONObject();
            try {
                parameters.put("card_id", cardId);
                parameters.put("card_type", cardType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v3/getNote",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            try {

                                getMvpView().onApiResponse(response, "v3/getNote");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/getNote");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            // Failures reach the view under the same tag as success, so the note
                            // screen handles both outcomes in one place.
                            getMvpView().onApiError(error, "v3/getNote");

                        }
                    });
        }
    }

    /**
     * Swaps or moves card positions by naming two cards, each by id and type, and reports under
     * "v3/change-pos".
     */
    public void  editCardOrder(String cardId, String cardType, String otherCardId, String otherCardType) {

        if (!MyApplication.getInstance().haveNetworkConnection()) {

            getMvpView().onApiError("No Internet Connection!", "v3/change-pos");

        } else {

            JSONObject parameters = new JSONObject();
            try {

                // Each card is sent as an id and type pair, because an id alone is not enough to
                // find a card; the order of the four keys in the body does not matter.
                parameters.put("card_type", cardType);
                parameters.put("card_id", cardId);
                parameters.put("other_card_type", otherCardType);
                parameters.put("other_card_id", otherCardId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> param = new HashMap<String, String>();

            // This is the only request here that sends the Authorization header without
            // X-Requested-With.
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v3/change-pos",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            try {

                                getMvpView().onApiResponse(response, "v3/change-pos");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/change-pos");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().onApiError(error, "v3/change-pos");

                        }
                    });
        }


    }

    /**
     * Saves the last chat message between two users, identified by their ids, and reports under
     * "v3/saveMessage".
     */
    public void setLastMessage(int user, int chat, String msg) {

        if (!MyApplication.getInstance().haveNetworkConnection()) {

            getMvpView().onApiError("No Internet Connection!", "v3/saveMessage");

        } else {

            JSONObject parameters = new JSONObject();
            try {


                // The ids are put as ints, so they go out as JSON numbers, for example
                // "from_user_qb_id":5, unlike the string ids sent by getMyUsers.
                parameters.put("from_user_qb_id", user);
                parameters.put("to_user_qb_id", chat);
                parameters.put("message", msg);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v3/saveMessage",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            try {

                                getMvpView().onApiResponse(response, "v3/saveMessage");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/saveMessage");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            // No dialog was opened, so the error path has nothing to close and
                            // goes straight to the view.
                            getMvpView().onApiError(error, "v3/saveMessage");

                        }
                    });
        }

    }

    /**
     * Files a report about another user and reports under "v3/add-report". The body carries the
     * `to` id as report_user and the text as report; the reporting user is known to the server
     * through the Authorization token.
     */
    public void sendReportMessage(int from, int to, String msg) {

        if (!MyApplication.getInstance().haveNetworkConnection()) {

            getMvpView().onApiError("No Internet Connection!", "v3/add-report");

        } else {

            JSONObject parameters = new JSONObject();
            try {

                // An int value goes out as a JSON number; a null msg is dropped from the body.
                parameters.put("report_user", to);
                parameters.put("report", msg);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v3/add-report",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            try {

                                getMvpView().onApiResponse(response, "v3/add-report");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/add-report");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().onApiError(error, "v3/add-report");

                        }
                    });
        }
    }

    /**
     * Blocks a user by posting that user's id as to_user, and reports under "v3/block-user".
     */
    public void blockUser(int from, int to, String msg) {

        if (!MyApplication.getInstance().haveNetworkConnection()) {

            getMvpView().onApiError("No Internet Connection!", "v3/block-user");

        } else {

            JSONObject parameters = new JSONObject();
            try {

                // to_user is the only field in the body.
                parameters.put("to_user", to);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v3/block-user",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            try {

                                getMvpView().onApiResponse(response, "v3/block-user");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/block-user");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().onApiError(error, "v3/block-user");

                        }
                    });
        }

    }

    /**
     * Removes a block by posting the `to` argument under the key block_id, and reports under
     * "v3/unblock-user". Callers must pass the id the server expects for block_id in that
     * position.
     */
    public void unblockUser(int user, int to, String msg) {

        if (!MyApplication.getInstance().haveNetworkConnection()) {

            getMvpView().onApiError("No Internet Connection!", "v3/unblock-user");

        } else {

            JSONObject parameters = new JSONObject();
            try {

                // block_id is the only field in the body.
                parameters.put("block_id", to);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v3/unblock-user",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            try {

                                getMvpView().onApiResponse(response, "v3/unblock-user");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/unblock-user");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            getMvpView().onApiError(error, "v3/unblock-user");

                        }
                    });
        }
    }

    /**
     * Sets a custom profile URL for the current user by posting it as custom_url, and reports
     * under "v3/custom-profile-url".
     */
    public void addCustomUrl(String url) {

        if (!MyApplication.getInstance().haveNetworkConnection()) {

            getMvpView().onApiError("No Internet Connection!", "v3/custom-profile-url");

        } else {

            JSONObject parameters = new JSONObject();
            try {

                // The text is sent as given, with no trimming or format check here, so any
                // validation happens on the server and comes back through onApiError.
                parameters.put("custom_url", url);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> param = new HashMap<String, String>();

            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            MyApplication.getInstance().postRequestWithObjects("https://www.contactapp.example/api/v3/custom-profile-url",
                            param, parameters,
                    new VolleyListner<String>() {

                        @Override
                        public void notifySuccess(JSONObject response) {

                            try {

                                getMvpView().onApiResponse(response, "v3/custom-profile-url");


                            } catch (Exception e) {
                                getMvpView().onApiError(e.toString(), "v3/custom-profile-url");

                            }

                        }

                        @Override
                        public void notifyError(String error) {

                            // Server rejections, such as a URL the server will not accept, come
                            // back here as an error string under the same tag.
                            getMvpView().onApiError(error, "v3/custom-profile-url");

                        }
                    });
        }

    }

}
