/*
 * Sends create, list, update and delete requests for categories to a remote REST endpoint and
 * passes each reply to the attached CategoryMvp view. Each method first checks connectivity, then
 * builds the same two headers with the stored access token, shows a progress dialog and hands the
 * call to MyApplication. The callback hides the dialog and forwards either the JSON or the error
 * text to the view, together with a tag that names the request. A view must be attached through
 * attachView before any call, because both the request methods and the later callbacks reach it
 * through getMvpView().
 */
package cards.card.modules.Category;

import android.app.Activity;

import cards.card.app.MyApplication;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.VolleyListner;
import cards.card.mvpBase.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPresenter extends BasePresenter<CategoryMvp> {
    /**
     * Initialised with the activity in the constructor; each request method reads access_token
     * from it when it builds the headers.
     */
    MyPrefrences myPrefrences;
    Activity context;

    public CategoryPresenter(Activity activity) {
        this.context = activity;
        myPrefrences = new MyPrefrences();
        myPrefrences.init(activity);
    }

    @Override
    public void attachView(CategoryMvp view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Posts {"name": name} to the category endpoint. A null name makes JSONObject.put remove the
     * key, so the body goes out as {}.
     */
    public void addCategory(String name) {

        if (MyApplication.getInstance().haveNetworkConnection()) {
            JSONObject object = new JSONObject();
            try {
                object.put("name", name);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> param = new HashMap<String, String>();
            // Every request carries both headers; Authorization holds the stored token string
            // exactly as saved, with no prefix added here.
            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));


            // The dialog is shown just before the request, and each callback hides it before
            // calling the view, so a reply reaches the view after the dialog is gone.
            getMvpView().showApiDialog();
            MyApplication.getInstance().postRequestWithObjects("https://www.deckhost.example/api/v3/category", param, object,
                    new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            getMvpView().showHideDialog();
                            try {
                                // The tag "v3/category" is shared with getCategory, so the view
                                // cannot tell an add reply from a list reply by tag alone.
                                // Exceptions thrown by the view here are logged and sent to
                                // onApiError.
                                getMvpView().onApiResponse(response, "v3/category");
                            } catch (Exception e) {
                                e.printStackTrace();
                                getMvpView().onApiError(e.toString(), "v3/category");
                            }


                        }

                        @Override
                        public void notifyError(String itemList) {
                            getMvpView().showHideDialog();
                            getMvpView().onApiError(itemList, "v3/category");
                        }

                    });

        } else {
            // Offline, no dialog is shown and the error text also serves as the tag, so the view
            // can tell this case apart from any request failure.
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
        }


    }


    /**
     * Sends DELETE with no body to the category URL ending in id and tags replies "deleteCategory"
     * rather than the path. For id "7" the URL ends in v3/category/7, a null id yields
     * v3/category/null, and an empty id targets v3/category/.
     */
    public void deleteCategory(String id) {

        if (MyApplication.getInstance().haveNetworkConnection()) {

            Map<String, String> param = new HashMap<String, String>();
            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            getMvpView().showApiDialog();
            String categoryDelete = "v3/category/" + id;
            MyApplication.getInstance().deleteRequestAPI("https://www.deckhost.example/api/" + categoryDelete, param, null,
                    new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            getMvpView().showHideDialog();
                            try {
                                getMvpView().onApiResponse(response, "deleteCategory");
                            } catch (Exception e) {
                                e.printStackTrace();
                                getMvpView().onApiError(e.toString(), "deleteCategory");
                            }


                        }

                        @Override
                        public void notifyError(String itemList) {
                            getMvpView().showHideDialog();
                            getMvpView().onApiError(itemList, "deleteCategory");
                        }

                    });

        } else {
            // Same offline path as addCategory, with no dialog shown.
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
        }


    }


    /**
     * Fetches the category list with GET and no body; its replies carry the same "v3/category" tag
     * as addCategory.
     */
    public void getCategory() {

        if (MyApplication.getInstance().haveNetworkConnection()) {

            Map<String, String> param = new HashMap<String, String>();
            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));
            getMvpView().showApiDialog();

            MyApplication.getInstance().getRequestAPI("https://www.deckhost.example/api/v3/category", param, null,
                    new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            getMvpView().showHideDialog();
                            try {
                                getMvpView().onApiResponse(response, "v3/category");
                            } catch (Exception e) {
                                e.printStackTrace();
                                getMvpView().onApiError(e.toString(), "v3/category");
                            }


                        }

                        @Override
                        public void notifyError(String itemList) {
                            getMvpView().showHideDialog();
                            getMvpView().onApiError(itemList, "v3/category");
                        }

                    });

        } else {
            // Same offline path as the other methods.
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
        }

    }

    /**
     * Sends PUT with name and order_id to the URL for id and uses the path itself as the tag, so
     * for id "7" the view receives "v3/category/7". This tag changes with every id, unlike the
     * fixed tags of the other methods.
     */
    public void editCategory(String id, String name, String orderId) {
        if (MyApplication.getInstance().haveNetworkConnection()) {

            Map<String, String> param = new HashMap<String, String>();
            param.put("X-Requested-With", "XMLHttpRequest");
            param.put("Authorization", myPrefrences.getPrefrencesString("access_token"));

            JSONObject object = new JSONObject();
            try {
                object.put("name", name);
                // order_id goes out as a JSON string, not a number, because orderId is a String.
                object.put("order_id", orderId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            getMvpView().showApiDialog();
            // api is effectively final, which Java requires so that both anonymous callbacks below
            // can capture it as their tag.
            String api = "v3/category/" + id;

            MyApplication.getInstance().putRequestAPI("https://www.deckhost.example/api/" + api, param, object,
                    new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            getMvpView().showHideDialog();
                            try {
                                getMvpView().onApiResponse(response, api);
                            } catch (Exception e) {
                                e.printStackTrace();
                                getMvpView().onApiError(e.toString(), api);
                            }


                        }

                        @Override
                        public void notifyError(String itemList) {
                            getMvpView().showHideDialog();
                            getMvpView().onApiError(itemList, api);
                        }

                    });

        } else {
            // Same offline path as the other methods; the per-id tag is not used here.
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
        }

    }
}
