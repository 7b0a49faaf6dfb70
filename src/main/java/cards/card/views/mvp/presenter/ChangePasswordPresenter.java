/*
 * Declares the password-change presenter contract: submit the user, password fields and device
 * details, and release the view.
 */
package cards.card.views.mvp.presenter;

public interface ChangePasswordPresenter {

    public void changePassword(String user_id,String password,String c_password,String new_password,String device_type,String firebase_token
            ,String type);
    public void onDestroy();
}
