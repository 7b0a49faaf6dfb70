package cards.card.quickblox.utils;

import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows chat errors in a snackbar.
 */
public class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * Shows the message, followed by the error's own text when there is one, on the screen of
     * view. With a click listener the snackbar stays until its action (labelled actionLabel) is
     * tapped; without one it shows for a while. Nothing is shown without a view.
     */
    public static Snackbar showSnackbar(View view, @StringRes int errorMessage, Exception e,
                                        @StringRes int actionLabel, View.OnClickListener clickListener) {
        if (view == null) {
            return null;
        }
        String message = view.getContext().getString(errorMessage);
        if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
            message = message + ": " + e.getMessage();
        }
        Snackbar snackbar = Snackbar.make(view, message,
                clickListener == null ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE);
        if (clickListener != null) {
            snackbar.setAction(actionLabel, clickListener);
        }
        snackbar.show();
        return snackbar;
    }
}
