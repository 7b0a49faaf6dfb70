/*
 * Contract the email signup screen uses to start registration or login, and to drop its view
 * reference when the screen is destroyed.
 */
package cards.card.views.mvp.presenter;

public interface SignupWithEmailActivityPresenter {

    void signUp(byte[] image, String user_name, String mobile , String gender, String location, String dob, String email, String password, final String reference_code);

    void logIn(String mobile, String device_token, String payle_id, String snapchat_id, String type, String imei);

    void onDestroy();

}
