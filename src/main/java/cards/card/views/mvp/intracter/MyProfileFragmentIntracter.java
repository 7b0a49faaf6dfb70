/*
 * Contract for the signed-in user's profile operations: fetching the plain or social profile,
 * updating either one with text fields and a file as bytes, and logging out. Each method takes the
 * auth token first. There are five listener types, each with validation, success, error and
 * no-network callbacks.
 */
package cards.card.views.mvp.intracter;

import org.json.JSONObject;

public interface MyProfileFragmentIntracter {

    interface getMyProfileListener<T>{
        void onInputNotValidate(String message);
        void onSuccess(String message, JSONObject data);
        void onError(String message);

        void noNetwork(String message);
    }

    interface updateProfileListener<T>{
        void onInputNotValidate(String message);
        void onSuccessUpdate(String message, JSONObject data);
        void onError(String message);

        void noNetwork(String message);
    }

    interface getMySocialProfileListener<T>{
        void onInputNotValidate(String message);
        void onSuccess(String message, JSONObject data);
        void onError(String message);

        void noNetwork(String message);
    }

    interface updateSocialProfileListener<T>{
        void onInputNotValidate(String message);
        void onSuccessUpdate(String message, JSONObject data);
        void onError(String message);

        void noNetwork(String message);
    }

    interface logoutListener<T>{
        void onInputNotValidate(String message);
        void onSuccessLogout(String message, JSONObject data);
        void onErrorLogout(String message);

        void noNetwork(String message);
    }
    void getMyProfile(String token, getMyProfileListener listner);
    /**
     * Takes getMyProfileListener rather than getMySocialProfileListener, so implementations report
     * social-profile results through that type.
     */
    void getMySocialProfile(String token, getMyProfileListener listner);
    void updateProfile(String token, String name,String email, String phone,String address,String city,String area,String address2,String fax,String attach, String about, byte[] file, String deviceId, String deviceToken, updateProfileListener listner);
    /**
     * Also reports through updateProfileListener. Unlike updateProfile, it takes userTypeId and
     * has no fax, deviceId or deviceToken.
     */
    void updateSocialProfile(String token, String name,String email, String phone,String address,String city,String area,String address2,String attach, String about,String userTypeId, byte[] file, updateProfileListener listner);
    /**
     * Logout results arrive through onSuccessLogout or onErrorLogout, whose names differ from
     * those of the other listeners.
     */
    void logout(String token, logoutListener listner);
}
