/*
 * Declares the profile screen's presenter: it loads a user's business or social profile, updates
 * either from the given fields and image bytes, logs the user out, and has onDestroy for when the
 * screen goes.
 */
package cards.card.views.mvp.presenter;

public interface MyProfileFragmentPresenter {

    public void getMyProfile(String user_id);

    public void getMySocialProfile(String user_id);

    /**
     * The arguments are handed on to the interactor in the order received.
     */
    public void updateProfile(String type, String value, String user_id, String first_name, String last_name, String phone, String company, String role, String address, String website, String imageType, byte[] iImage, String addresstype, String firebase_token);

    /**
     * Takes the same arguments as updateProfile, without addresstype and firebase_token.
     */
    public void updateSocialProfile(String type, String value, String user_id, String first_name, String last_name, String phone, String company, String role, String address, String website, String imageType, byte[] iImage);

    public void logout(String user_id);

    public void onDestroy();
}
