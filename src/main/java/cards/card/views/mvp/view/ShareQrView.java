/*
 * Callbacks that hand a QR bitmap to the screen for sharing.
 */
package cards.card.views.mvp.view;

import android.graphics.Bitmap;

public interface ShareQrView {

    void share(String rqStr, String info, Bitmap bitmap, String s);

    void shareMyQr(Bitmap bitmap, String s);
}
