/*
 * Verification screen callbacks: progress, success, failure and no network, with no validation
 * callback.
 */
package cards.card.views.mvp.view;

import org.json.JSONObject;

public interface VerifyMobileActivtiyView {

    void showProgress();

    void hideProgress();

    void setFailure(String error);

    void setSuccess(String info, JSONObject object);

    void onNoNetwork(String info);
}
