/*
 * Sends authenticated template requests to the backend and reports each outcome to an attached
 * CustomCardMvp view. Each public method first checks connectivity, then reads the access token
 * from preferences into an Authorization header, shows the view's progress dialog and issues the
 * request through the MyApplication singleton. Both callbacks hide the dialog before forwarding
 * either the JSON response or an error string, tagged with the relative endpoint path.
 * editTemplate chooses between a JSON body and a multipart upload depending on whether image bytes
 * are supplied.
 */
package cards.card.modules.CustomCards;

import android.app.Activity;

import cards.card.app.MyApplication;
import cards.card.helper.VolleyMultipartRequest;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.VolleyListner;
import cards.card.mvpBase.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomCardPresenter extends BasePresenter<CustomCardMvp> {
    /**
     * Kept from construction; in this class it is used only to initialise the preferences store.
     */
    Activity context;
    /**
     * Initialised with the activity; the access token is read from it each time a request is built
     * rather than held in a field.
     */
    MyPrefrences myPrefrences;

    public CustomCardPresenter(Activity context) {
        this.context = context;
        myPrefrences=new MyPrefrences();
        myPrefrences.init(context);
    }

    /**
     * Both overrides only delegate; the view attached here is what every request method and
     * callback reaches through getMvpView().
     */
    @Override
    public void attachView(CustomCardMvp mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }


    /**
     * Requests the template list through getRequestAPI, passing null for the parameters so only
     * the two headers accompany it.
     */
    public void listTemplate() {
        // Connectivity is checked before anything else, so when offline no dialog is shown and no
        // request is queued.
        if (MyApplication.getInstance().haveNetworkConnection()) {

        }else{
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
            return;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("X-Requested-With", "XMLHttpRequest");
        // The stored token is sent as it is, with no prefix added here, so the stored value must
        // already be in the form the server expects.
        headers.put("Authorization",myPrefrences.getPrefrencesString("access_token"));

        // Shown only after the offline check; each callback below hides it again, pairing the hide
        // with this show.
        getMvpView().showApiDialog();

        MyApplication.getInstance().getRequestAPI("https://www.backend.example/api/v3/list/template",
                headers, null, new VolleyListner<String>(){
                    @Override
                    public void notifySuccess(JSONObject response) {
                        // Hidden before the response is handed over, so the view handles the
                        // result with the dialog already closed; an exception thrown by
                        // onApiResponse is turned into onApiError under the same tag instead of
                        // propagating out of the callback.
                        getMvpView().showHideDialog();
                        try {
                            getMvpView().onApiResponse(response, "v3/list/template");
                        } catch (Exception e) {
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

    /**
     * Updates a template's text colour and three view colours. With accountImage null it posts a
     * JSON body; otherwise it posts a multipart form that adds the bytes as a JPEG file part.
     */
    public void editTemplate(String template_id,
                String text_color, String view_color_1, String view_color_2, String view_color_3,
                final byte[] accountImage
    )
    {
        // When offline this reports to the view and returns before showApiDialog; both arguments
        // are then the same message, not an endpoint tag.
        if (MyApplication.getInstance().haveNetworkConnection()) {

        }else{
            getMvpView().onApiError("No Internet Connection!", "No Internet Connection!");
            return;
        }

        getMvpView().showApiDialog();
        // These form fields are used only by the multipart branch, and the JSON branch rebuilds
        // the same five values, so a new field has to be added in both places.
        Map<String, String> pramsSocialLogin = new HashMap<>();
        pramsSocialLogin.put("template_id",template_id);
        pramsSocialLogin.put("text_color",text_color);
        pramsSocialLogin.put("view_color_1",view_color_1);
        pramsSocialLogin.put("view_color_2",view_color_2);
        pramsSocialLogin.put("view_color_3",view_color_3);

        Map<String, String> headers = new HashMap<>();
        headers.put("X-Requested-With", "XMLHttpRequest");
        headers.put("Authorization",myPrefrences.getPrefrencesString("access_token"));

              // Relative path appended to the base URL and also passed to the view as the tag; the
              // callbacks capture it, so it must stay effectively final.
              String url="v3/update/template";
              // Only a null image selects the JSON path; an empty but non-null array still goes
              // through the multipart upload.
              if (accountImage==null){
                  try {
                      JSONObject params = new JSONObject();
                      params.put("template_id", template_id);
                      params.put("text_color", text_color);
                      params.put("view_color_1",view_color_1);
                      params.put("view_color_2",view_color_2);
                      params.put("view_color_3",view_color_3);

                      MyApplication.getInstance().postRequestWithObjects("https://www.backend.example/api/" + url,
                              headers, params, new VolleyListner<String>() {
                                  @Override
                                  public void notifySuccess(JSONObject response) {
                                      try {
                                          // In both branches of this method, hiding the dialog
                                          // sits inside the try, so an exception from either call
                                          // is reported through onApiError.
                                          getMvpView().showHideDialog();
                                          getMvpView().onApiResponse(response, url);
                                      } catch (Exception e) {
                                          getMvpView().onApiError(e.toString(), url);
                                      }
                                  }

                                  @Override
                                  public void notifyError(String error) {
                                      getMvpView().showHideDialog();
                                      getMvpView().onApiError(error, url);
                                  }
                              }
                      );
                  } catch (Exception E) {
                  }
              }
              else {
                  Map<String, VolleyMultipartRequest.DataPart> pramsFile = new HashMap<>();
                  // The file part is always sent under the field image, named userImage.jpg and
                  // labelled image/jpeg, whatever format the bytes are actually in.
                  pramsFile.put("image", new VolleyMultipartRequest.DataPart("userImage.jpg", accountImage, "image/jpeg"));

                  MyApplication.getInstance().postMutipartRequest("https://www.backend.example/api/" +url,
                          headers, pramsSocialLogin, pramsFile, new VolleyListner<String>() {
                              @Override
                              public void notifySuccess(JSONObject response) {
                                  try {
                                      getMvpView().showHideDialog();
                                      getMvpView().onApiResponse(response, url);
                                  } catch (Exception e) {
                                      getMvpView().onApiError(e.toString(), url);
                                  }
                              }

                              @Override
                              public void notifyError(String error) {
                                  getMvpView().showHideDialog();
                                  getMvpView().onApiError(error, url);
                              }
                          });
              }
    }

}
