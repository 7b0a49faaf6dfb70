/*
 * Profile screen callbacks for loading, updating and logging out. Logout failures are reported
 * through their own method, apart from general failures.
 */
package cards.card.views.mvp.view;

import org.json.JSONObject;

public interface MyProfileFragmentView {


    void showProgress();

    void hideProgress();

    void setFailure(String error);

    void setSuccess(String info, JSONObject response);

    void onNoNetwork(String msg);

    void onSuccessUpdate(String info, JSONObject response);

    void setSuccessLogout(String info, JSONObject response);

    void setFailureLogout(String error);

}
