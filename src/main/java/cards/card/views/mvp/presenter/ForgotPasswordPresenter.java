/*
 * Declares the forgot-password presenter contract and view release.
 */
package cards.card.views.mvp.presenter;

public interface ForgotPasswordPresenter {

    public void forgotPassword(String countryCode, String dialCode,String phoneNo,String email);
    public void onDestroy();
}
