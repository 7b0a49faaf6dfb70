/*
 * Declares the login presenter contract: manual credentials, Facebook and LinkedIn sign-in, view
 * release, and forwarding of activity results.
 */
package cards.card.views.mvp.presenter;

import android.content.Intent;

public interface LoginPresenter {

    public void mannualLogin(String phone_email, String password, String device_type, String device_id, String firebase_token
    , String countryCode, boolean isCheck, String login_type);
    public void loginFacebook();
    public void linkedInLogin(String id, String email, String first_name, String last_name, String url
            ,String head_line, String access_token);

    public void onDestroy();

    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
