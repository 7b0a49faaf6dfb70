/*
 * Forwards add-card and add-social-card requests to the interactor and relays the interactor's
 * callbacks to the view. Each request shows progress first. Each callback hides it before
 * delivering a success, failure, no-network or validation result. The view is held until onDestroy
 * clears it; from then on callbacks are dropped, while requests still go to the interactor.
 */
package cards.card.views.mvp.presenter;

import cards.card.views.mvp.intracter.AddCardActivtiyIntracter;
import cards.card.views.mvp.view.AddCardActivtiyView;

import org.json.JSONObject;

public class AddCardActivtiyPresenterImpl implements AddCardActivtiyPresenter, AddCardActivtiyIntracter.addCardListener, AddCardActivtiyIntracter.addSocialCardListener {

    private AddCardActivtiyView view;
    private AddCardActivtiyIntracter intracter;

    public AddCardActivtiyPresenterImpl(AddCardActivtiyView view, AddCardActivtiyIntracter intracter) {
        this.view = view;
        this.intracter = intracter;
    }

    @Override
    public void addCard( String access_token,boolean card_primary,String card_title,String first_name,String last_name,
                         String company_name,String email,String phone,String address,String city,String state,String zip,String country,String extra1_title,byte[] imagedata) {
        if (view != null) {
            view.showProgress();
        }
        // Passes this presenter as the listener, so the outcome arrives through one of the
        // callback methods below.
        intracter.addCard( access_token, card_primary,card_title,first_name,last_name,
                company_name,email,phone,address,city,state,zip,country,extra1_title,imagedata,this);
    }

    @Override
    public void addSocialCard(final String type, final boolean data, final String user_id, final String social_id,
            final String card_title, final String first_name, final String last_name, final String email, final String phone,
            String city, String state, String zip, String country, byte[] imagedata) {
        if (view != null) {
            view.showProgress();
        }
        intracter.addSocialCard(type,data,user_id,social_id,card_title,first_name,last_name,email,phone,city,state,zip,country,imagedata,this);
    }

    @Override
    public void onDestroy() {
        // Clearing the view makes every later callback a no-op, so a response that arrives after
        // teardown touches no view.
        view = null;
    }

    @Override
    public void onSuccess(String token, JSONObject data) {
        if (view != null) {
            view.hideProgress();
            view.setSuccess(token, data);
        }
    }

    @Override
    public void onError(String token) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(token);
        }
    }

    @Override
    public void noNetwork(String token) {
        if (view != null) {
            view.hideProgress();
            view.onNoNetwork(token);
        }
    }

    /**
     * The value is forwarded unchanged to the view's own onInputNotValidate rather than to
     * setFailure.
     */
    @Override
    public void onInputNotValidate(String firebase_token) {
        if (view != null) {
            view.hideProgress();
            view.onInputNotValidate(firebase_token);
        }
    }


}
