/*
 * Passes a mobile PIN verification request to the interactor and routes its outcome back to the
 * verification screen. As the interactor's listener, it hides progress and then reports success,
 * failure, invalid input or no network to the view. After onDestroy clears the view, incoming
 * callbacks are ignored.
 */
package cards.card.views.mvp.presenter;

import cards.card.views.mvp.intracter.VerifyMobileActivtiyIntracter;
import cards.card.views.mvp.view.VerifyMobileActivtiyView;

import org.json.JSONObject;

public class VerifyMobileActivtiyPresenterImpl implements VerifyMobileActivtiyPresenter, VerifyMobileActivtiyIntracter.verifyListener {

    private VerifyMobileActivtiyView view;
    private VerifyMobileActivtiyIntracter intracter;

    public VerifyMobileActivtiyPresenterImpl(VerifyMobileActivtiyView view, VerifyMobileActivtiyIntracter intracter) {
        this.view = view;
        this.intracter = intracter;
    }

    @Override
    public void verify(String mobile, String mobile_pin,String deviceToken, String lang) {
        if (view != null) {
            view.showProgress();
        }
        // No context is taken from the view, so this call still runs after onDestroy; its result
        // is then discarded by the null checks.
        intracter.verify(mobile, mobile_pin, deviceToken, lang, this);
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void onSuccess(String info, JSONObject object) {
        if (view != null) {
            view.hideProgress();
            view.setSuccess(info, object);
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(errorMessage);
        }
    }

    @Override
    public void noNetworkLogin(String msg) {
        if (view != null) {
            view.hideProgress();
            view.onNoNetwork(msg);
        }
    }

    /**
     * Invalid input is shown through setFailure rather than a separate view method.
     */
    @Override
    public void onInputNotValidate(String inputNotReason) {
        if (view != null) {
            view.hideProgress();
            view.setFailure(inputNotReason);
        }
    }
}
