/*
 * Loads the current plan, upgrades it with a Stripe payment, and cancels a subscription, each
 * through MyApplication, reporting to one attached PlanInfoMvp view. Every call sends the stored
 * access_token as Authorization and tags its reply with the endpoint's relative path. Without a
 * connection, the view gets onApiError with the message as both arguments. The upgrade and cancel
 * calls show the view's dialog and hide it before handing over the result, while the plan lookup
 * runs with no dialog.
 */
package cards.card.modules.planInfo;

import android.app.Activity;
import android.text.TextUtils;

import cards.card.app.MyApplication;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.VolleyListner;
import cards.card.models.UpgradeMemberRequest;
import cards.card.mvpBase.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanInfoPresenter extends BasePresenter<PlanInfoMvp> {

    /**
     * Activity used only to open the preferences.
     */
    Activity context;
    MyPrefrences myPrefrences;


    public PlanInfoPresenter(Activity context) {
        this.context = context;
        myPrefrences = new MyPrefrences();
        myPrefrences.init(context);
    }

    @Override
    public void attachView(PlanInfoMvp mvpView) {
        super.attachView(mvpView);

    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Fetches plan details with a GET and no body. An exception thrown by onApiResponse is caught
     * and ignored, so the view gets no error callback for it.
     */
    public void planInfo() {

        if (MyApplication.getInstance().haveNetworkConnection()) {

            Map<String, String> headers = new HashMap<>();
            headers.put("X-Requested-With", "XMLHttpRequest");
            headers.put("Authorization", myPrefrences.getPrefrencesString("access_token"));
            MyApplication.getInstance().getRequestAPI("https://www.bizprofile.example/api/v3/planInfo", headers, null, new VolleyListner<String>() {
                @Override
                public void notifySuccess(JSONObject response) {
                    try {
                        getMvpView().onApiResponse(response, "v3/planInfo");
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void notifyError(String error) {

                    getMvpView().onApiError(error, "v3/planInfo");
                }
            });

        } else {

            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
        }
    }

    /**
     * Upgrades to subscription_plan_id through Stripe, with is_stripe always set to 1.
     * stripe_token and card_id are added only when non-empty, so the request may carry a new
     * token, a saved card id, both, or neither.
     */
    public void upgradeMembership(UpgradeMemberRequest request) {
        if (MyApplication.getInstance().haveNetworkConnection()) {
            JSONObject object = new JSONObject();
            try {
                object.put("is_stripe", 1);
                object.put("subscription_plan_id", request.subscription_plan_id);
                if (!TextUtils.isEmpty(request.stripe_token))
                    object.put("stripe_token", request.stripe_token);
                if (!TextUtils.isEmpty(request.card_id))
                    object.put("card_id", request.card_id);
            } catch (JSONException e) {
                // A failed put is only printed; the request still goes out with whatever fields
                // were added before it.
                e.printStackTrace();
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Requested-With", "XMLHttpRequest");
            headers.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            getMvpView().showApiDialog();
            MyApplication.getInstance().postRequestWithObjects("https://www.bizprofile.example/api/v3/upgradeMembership", headers, object, new VolleyListner<String>() {
                @Override
                public void notifySuccess(JSONObject response) {
                    // The dialog closes before the view sees the result, the opposite order to the
                    // register presenter's callbacks.
                    getMvpView().showHideDialog();
                    try {
                        getMvpView().onApiResponse(response, "v3/upgradeMembership");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void notifyError(String error) {
                    getMvpView().showHideDialog();
                    getMvpView().onApiError(error, "v3/upgradeMembership");
                }
            });
        } else {
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");

        }
    }

    /**
     * Cancels subscriptionId, sent as a JSON number. Unlike the other calls here, it sends only
     * the Authorization header, without X-Requested-With.
     */
    public void cancelPlan(int subscriptionId) {

        if (MyApplication.getInstance().haveNetworkConnection()) {
            JSONObject object = new JSONObject();
            try {
                object.put("subscription_id", subscriptionId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Map<String,String> headers=new HashMap<>();
            headers.put("Authorization",myPrefrences.getPrefrencesString("access_token"));
            getMvpView().showApiDialog();
            MyApplication.getInstance().postRequestWithObjects("https://www.bizprofile.example/api/v3/cancel-subscription", headers, object, new VolleyListner<String>() {
                @Override
                public void notifySuccess(JSONObject response) {
                    getMvpView().showHideDialog();
                    try {
                        getMvpView().onApiResponse(response, "v3/cancel-subscription");
                    } catch (Exception e) {}
                }

                @Override
                public void notifyError(String error) {

                    getMvpView().showHideDialog();
                    getMvpView().onApiError(error, "v3/cancel-subscription");
                }
            });
        }
        else {
            getMvpView().onApiError("No Internet Connection!","No Internet Connection!");
        }

    }
}
