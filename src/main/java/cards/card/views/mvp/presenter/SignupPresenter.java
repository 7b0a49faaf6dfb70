/*
 * Declares the sign-up presenter contract: submit name, contact, password and device details, and
 * release the view.
 */
package cards.card.views.mvp.presenter;

public interface SignupPresenter {

    public void signUp(String first_name, String last_name, String email, String phone,String password, String device_type,
                       String device_id , String  firebase_token);
    public void onDestroy();
}
