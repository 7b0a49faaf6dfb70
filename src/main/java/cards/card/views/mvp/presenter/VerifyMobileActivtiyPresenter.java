/*
 * Contract for the mobile verification screen: submit a PIN check and detach the view.
 */
package cards.card.views.mvp.presenter;

public interface VerifyMobileActivtiyPresenter {

    void verify(String mobile, String mobile_pin,String deviceToken, String lang);

    void onDestroy();

}
