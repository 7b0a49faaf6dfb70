package cards.card.views.mvp.intracter;

import org.json.JSONObject;

/**
 * Contract for creating and editing business and social cards. Each kind of card has its own
 * listener with the same four outcomes.
 */
public interface AddCardActivtiyIntracter {

    interface addCardListener {
        void onSuccess(String message, JSONObject data);

        void onError(String message);

        void noNetwork(String message);

        void onInputNotValidate(String message);
    }

    interface addSocialCardListener {
        void onSuccess(String message, JSONObject data);

        void onError(String message);

        void noNetwork(String message);

        void onInputNotValidate(String message);
    }

    /**
     * isEdit with an id edits that card; otherwise a new card is added. image may be null.
     */
    void addCard(String id, boolean isEdit, String authorization, String deviceType, String deviceID, String deviceToke, String firstname, String lastName, String email, String phone, String company, String department, String jobTitle, String address, byte[] imageMultipart, addCardListener listener);

    void addSocialCard(String id, boolean isEdit, String authorization, String type, String deviceId, String deviceToke, String socialFname, String socialLname, String nickName, String whatsApp, String instagram, String snapCat, String faceBook, byte[] imageBt, addSocialCardListener listener);
}
