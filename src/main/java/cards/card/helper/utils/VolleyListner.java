package cards.card.helper.utils;

import org.json.JSONObject;

/**
 * Answer of one request made through MyApplication: the JSON body on success, a readable
 * message on failure.
 */
public interface VolleyListner<T> {

    void notifySuccess(JSONObject response);

    void notifyError(String error);
}
