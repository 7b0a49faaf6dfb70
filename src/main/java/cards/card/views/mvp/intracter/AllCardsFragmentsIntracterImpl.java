/*
 * Lists and deletes cards with POST requests, each made only after a network check and sent with
 * the X-Requested-With and Authorization headers. Listing posts the card_type category with a
 * fixed offset of "0" to list/card. Deletion posts an empty JSON body to delete/card/{id}. Unlike
 * the add-card calls, a response without a "message" is reported through onError with a generic
 * text.
 */
package cards.card.views.mvp.intracter;

import cards.card.app.MyApplication;
import cards.card.helper.utils.VolleyListner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCardsFragmentsIntracterImpl implements AllCardsFragmentsIntracter {
    @Override
    public void getAllCards(String authorization, String category, getAllCardsListener listener) {
        if (MyApplication.getInstance().haveNetworkConnection()) {

            JSONObject object = new JSONObject();
            try {
                object.put("card_type", category);
                // The offset is always the string "0"; no paging value is passed in.
                object.put("offset", "0");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> header = new HashMap<>();
            header.put("X-Requested-With", "XMLHttpRequest");
            header.put("Authorization", authorization);

            MyApplication.getInstance().postRequestWithObjects("https://www.app-host.example/api/list/card", header, object, new VolleyListner<String>() {
                @Override
                public void notifySuccess(JSONObject response) {
                    try {
                        // If "message" is missing, getString throws and the listener gets onError
                        // instead of onSuccess.
                        listener.onSuccess(response.getString("message"), response);


                    } catch (JSONException e) {
                        listener.onError("Some thing went wrong");
                    }

                }

                @Override
                public void notifyError(String s) {
                    listener.onError(s);
                }
            });


        } else {
            listener.noNetwork("No Internet Connection!");
        }
    }

    @Override
    public void deleteCard(int position, String authorization, String id, deleteCardListener listener) {
        if (MyApplication.getInstance().haveNetworkConnection()) {

            // The body stays empty; the card is identified only by the id appended to the URL.
            JSONObject object = new JSONObject();

            Map<String, String> header = new HashMap<>();
            header.put("X-Requested-With", "XMLHttpRequest");
            header.put("Authorization", authorization);

            MyApplication.getInstance().postRequestWithObjects("https://www.app-host.example/api/delete/card/" + id, header, object, new VolleyListner<String>() {
                @Override
                public void notifySuccess(JSONObject response) {
                    try {
                        // The response object is not passed on; null is sent in its place, along
                        // with the caller's position.
                        listener.onSuccessDelete(position, response.getString("message"), null);
                    } catch (JSONException e) {
                        listener.onError("Some thing went wrong");
                    }
                }

                @Override
                public void notifyError(String s) {
                    listener.onError(s);

                }
            });

        } else {
            // No request is made without a connection.
            listener.noNetwork("No Internet Connection!");
        }

    }
}
