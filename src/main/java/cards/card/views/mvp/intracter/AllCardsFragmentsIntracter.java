/*
 * Declares card listing and deletion. Each reports through its own listener with success,
 * invalid-input, error and no-network callbacks.
 */
package cards.card.views.mvp.intracter;

import org.json.JSONObject;

public interface AllCardsFragmentsIntracter {

    void getAllCards(String authorization, String category, getAllCardsListener listener);

    interface getAllCardsListener<T> {

        public void onSuccess(String message, JSONObject object);

        public void onInputNotValidate(String validate);

        public void onError(String string);
        public void noNetwork(String string);
    }

    void deleteCard(int position, String authorization, String id, deleteCardListener listener);

    interface deleteCardListener<T> {
        /**
         * The position given to deleteCard is handed back unchanged together with the server
         * message.
         */
        public void onSuccessDelete(int position, String message, JSONObject object);
        public void onInputNotValidate(String validate);
        public void onError(String string);
        public void noNetwork(String string);

    }
}
