/*
 * Starts card loading and deletion through the interactor for the all-cards screen and passes the
 * results back to the view. Each request shows progress. Each callback, while the view is still
 * attached, hides progress and forwards the result.
 */
package cards.card.views.mvp.presenter;

import cards.card.views.mvp.intracter.AllCardsFragmentsIntracter;
import cards.card.views.mvp.view.AllCardsFragmentsView;

import org.json.JSONObject;

public class AllCardsFragmentsPresenterImpl implements AllCardsFragmentsPresenter, AllCardsFragmentsIntracter.getAllCardsListener, AllCardsFragmentsIntracter.deleteCardListener {

    private AllCardsFragmentsView view;
    private AllCardsFragmentsIntracter intracter;

    public AllCardsFragmentsPresenterImpl(AllCardsFragmentsView view, AllCardsFragmentsIntracter intracter) {
        this.view = view;
        this.intracter = intracter;
    }

    @Override
    public void getaaddCard(String user_id, String access_token) {
        if (view != null) {
            view.showProgress();
        }
        // This presenter is the listener for both loading and deletion; deletion success arrives
        // separately through onSuccessDelete.
        intracter.getAllCards(user_id,access_token,this);
    }


    @Override
    public void deleteCard(int pos,String delete_id, String access_token) {
        if (view != null) {
            view.showProgress();
        }
        // The list position travels with the request and comes back in onSuccessDelete, so the
        // view receives it alongside the server response.
        intracter.deleteCard(pos,delete_id,access_token,this);
    }

    @Override
    public void onDestroy() {
        // After this, callbacks still arrive but change nothing.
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
    public void onSuccessDelete(int pos,String token, JSONObject data) {
        if (view != null) {
            view.hideProgress();
            view.setSuccessDelete(pos,token, data);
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

    @Override
    public void onInputNotValidate(String firebase_token) {
        if (view != null) {
            view.hideProgress();
            view.onInputNotValidate(firebase_token);
        }
    }


}
