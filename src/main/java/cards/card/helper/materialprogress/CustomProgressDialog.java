package cards.card.helper.materialprogress;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * A progress dialog; dismissDialog closes it, setting the message as its last text when there
 * is one.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void dismissDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            setMessage(message);
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
