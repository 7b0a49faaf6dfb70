package cards.card.mvpBase;

import org.json.JSONException;

/**
 * What every screen behind a presenter of modules/* offers: the answer of a call (with the tag
 * that names it), its error, and the progress dialog around it.
 */
public interface MvpView {

    <T> void onApiResponse(T response, String tag) throws JSONException;

    <T> void onApiError(T error, String tag);

    void onException(Exception e, String tag);

    void showApiDialog();

    void showHideDialog();
}
