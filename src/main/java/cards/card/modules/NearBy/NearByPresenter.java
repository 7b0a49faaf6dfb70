/*
 * Posts coordinates, a status value or a user id to separate backend endpoints as JSON bodies, and
 * reports each outcome to an attached NearByMvp view. Every method follows the same sequence: stop
 * with onApiError if offline, build a body that ends with device type, id and token from
 * HeaderUtils, add the Authorization header from preferences, show the progress dialog, then post
 * through the MyApplication singleton. Both callbacks hide the dialog first and then forward the
 * response or the error, tagged with the relative endpoint path. The methods share no state except
 * the activity and the preferences set up in the constructor.
 */
package cards.card.modules.NearBy;

import android.app.Activity;

import cards.card.app.MyApplication;
import cards.card.helper.utils.HeaderUtils;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.VolleyListner;
import cards.card.mvpBase.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NearByPresenter extends BasePresenter<NearByMvp> {
    /**
     * Besides initialising preferences, it is passed to HeaderUtils.getDevice_id each time a body
     * is built.
     */
    Activity context;
    /**
     * Source of the access token, which is read fresh for every request.
     */
    MyPrefrences myPrefrences;

    public NearByPresenter(Activity context) {
        this.context = context;
        myPrefrences=new MyPrefrences();
        myPrefrences.init(context);
    }

    @Override
    public void attachView(NearByMvp mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }


    /**
     * Sends the given coordinates to v2/update/location; getNeighbours sends an identical body and
     * differs only in its endpoint.
     */
    public void updateLocation(double lattitude,double longitude) {
        // When offline, the view receives the message in place of an endpoint tag, so the tag does
        // not say which of the four calls failed.
        if (MyApplication.getInstance().haveNetworkConnection()) {

        }else{
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
            return;
        }
        // If a put throws, the exception is only printed and the request is still sent with
        // whatever keys were added before the failure. For example, a NaN latitude makes the first
        // put throw, so the body goes out empty.
        JSONObject params = new JSONObject();
        try {
            params.put("latitude",lattitude);
            params.put("longitude",longitude);
            params.put("device_type", HeaderUtils.getDevice_type());
            // device_id is the only device field whose lookup needs the activity.
            params.put("device_id", HeaderUtils.getDevice_id(context));
            params.put("device_token", HeaderUtils.getDevice_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("X-Requested-With", "XMLHttpRequest");
        headers.put("Authorization",myPrefrences.getPrefrencesString("access_token"));

        // The same relative path forms the URL and serves as the tag handed to the view.
        String API="v2/update/location";
        // Shown only after the offline return, so that path never leaves a dialog open.
        getMvpView().showApiDialog();
        MyApplication.getInstance().postRequestWithObjects("https://www.backend.example/api/" + API,
                headers, params, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        // Hidden before onApiResponse; an exception the view throws while handling
                        // the response is re-reported through onApiError with the same tag.
                        getMvpView().showHideDialog();
                        try {
                            getMvpView().onApiResponse(response, API);
                        } catch (Exception e) {
                            getMvpView().onApiError(e.toString(), API);
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        // Failures arrive as a plain string and reach the view under the same tag
                        // that successes use.
                        getMvpView().showHideDialog();
                        getMvpView().onApiError(error, API);
                    }
                });

    }

    /**
     * Posts the integer as status to v2/status; it is sent as a JSON number, and no range is
     * checked here.
     */
    public void updateStatus(int value) {
        if (MyApplication.getInstance().haveNetworkConnection()) {

        }else{
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("status",value);
            params.put("device_type", HeaderUtils.getDevice_type());
            params.put("device_id", HeaderUtils.getDevice_id(context));
            params.put("device_token", HeaderUtils.getDevice_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("X-Requested-With", "XMLHttpRequest");
        headers.put("Authorization",myPrefrences.getPrefrencesString("access_token"));

        String API="v2/status";
        getMvpView().showApiDialog();
        MyApplication.getInstance().postRequestWithObjects("https://www.backend.example/api/" + API,
                headers, params, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        getMvpView().showHideDialog();
                        try {
                            getMvpView().onApiResponse(response, API);
                        } catch (Exception e) {
                            getMvpView().onApiError(e.toString(), API);
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        getMvpView().showHideDialog();
                        getMvpView().onApiError(error, API);
                    }
                });

    }

    /**
     * Posts the coordinates to v2/neighbours; any result reaches the view only through
     * onApiResponse with that tag.
     */
    public void getNeighbours(double lattitude,double longitude) {
        if (MyApplication.getInstance().haveNetworkConnection()) {

        }else{
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("latitude",lattitude);
            params.put("longitude",longitude);
            params.put("device_type", HeaderUtils.getDevice_type());
            params.put("device_id", HeaderUtils.getDevice_id(context));
            params.put("device_token", HeaderUtils.getDevice_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("X-Requested-With", "XMLHttpRequest");
        headers.put("Authorization",myPrefrences.getPrefrencesString("access_token"));

        String API="v2/neighbours";
        getMvpView().showApiDialog();
        MyApplication.getInstance().postRequestWithObjects("https://www.backend.example/api/" + API,
                headers, params, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        getMvpView().showHideDialog();
                        try {
                            getMvpView().onApiResponse(response, API);
                        } catch (Exception e) {
                            getMvpView().onApiError(e.toString(), API);
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        getMvpView().showHideDialog();
                        getMvpView().onApiError(error, API);
                    }
                });

    }

    /**
     * Posts the given id under the key userid to v2/share/card; zero or negative ids are sent
     * unchanged, since nothing here validates them.
     */
    public void sendCard(int userid) {
        if (MyApplication.getInstance().haveNetworkConnection()) {

        }else{
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("userid",userid);
            params.put("device_type", HeaderUtils.getDevice_type());
            params.put("device_id", HeaderUtils.getDevice_id(context));
            params.put("device_token", HeaderUtils.getDevice_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("X-Requested-With", "XMLHttpRequest");
        headers.put("Authorization",myPrefrences.getPrefrencesString("access_token"));

        String API="v2/share/card";
        getMvpView().showApiDialog();
        MyApplication.getInstance().postRequestWithObjects("https://www.backend.example/api/" + API,
                headers, params, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        getMvpView().showHideDialog();
                        try {
                            getMvpView().onApiResponse(response, API);
                        } catch (Exception e) {
                            getMvpView().onApiError(e.toString(), API);
                        }
                    }

                    @Override
                    public void notifyError(String error) {
                        getMvpView().showHideDialog();
                        // As in the other methods, the dialog is hidden before the error is
                        // forwarded, so the view never handles an error with the dialog still
                        // showing.
                        getMvpView().onApiError(error, API);
                    }
                });

    }

}
