/*
 * Shows a dialog with no title bar holding six share tiles, and passes the user's choice back to
 * the ShareQrView given at construction. The constructor only stores the text, bitmap, type and
 * callback. onCreate inflates the layout and registers the dialog itself as the click listener of
 * every tile. Each tap in onClick dismisses the dialog and then calls share with the stored values
 * plus a fixed lowercase key for the chosen tile.
 */
package cards.card.views.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cards.card.R;
import cards.card.views.mvp.view.ShareQrView;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    public Context context;
    public Dialog dialog;
    private LinearLayout lin_facebook, lin_linkedin, lin_whatspp, lin_mail, lin_twitter, lin_insta;
    /**
     * type is never read here; it is passed on unchanged as the last argument of share.
     */
    private String text, type;
    private Bitmap bitmap;

    private ShareQrView shareQrView;


    /**
     * context is handed to the Dialog superclass, and activity is kept only in the public field.
     */
    public ShareDialog(Context context, Activity activity, String text, Bitmap bitmap, String type, ShareQrView shareQrView) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.text = text;
        this.type = type;
        this.bitmap = bitmap;
        this.shareQrView = shareQrView;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);
        lin_facebook = findViewById(R.id.lin_facebook);
        lin_linkedin = findViewById(R.id.lin_linkedin);
        lin_whatspp = findViewById(R.id.lin_whatspp);
        lin_mail = findViewById(R.id.lin_mail);
        lin_twitter = findViewById(R.id.lin_twitter);
        lin_insta = findViewById(R.id.lin_insta);
        // Every tile shares the single onClick below, which tells them apart by view id.
        lin_facebook.setOnClickListener(this);
        lin_linkedin.setOnClickListener(this);
        lin_whatspp.setOnClickListener(this);
        lin_mail.setOnClickListener(this);
        lin_twitter.setOnClickListener(this);
        lin_insta.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any view outside the six tile ids falls to default and does nothing, and
        // the dialog stays open.
        switch (v.getId()) {
            case R.id.lin_facebook:
                // dismiss runs before share in every case, so the callback is invoked after the
                // dialog has been told to close.
                dismiss();
                shareQrView.share(text, "facebook", bitmap, type);
                break;
            case R.id.lin_linkedin:
                dismiss();
                shareQrView.share(text, "linkedin", bitmap, type);
                break;
            case R.id.lin_twitter:
                dismiss();
                shareQrView.share(text, "twitter", bitmap, type);
                break;
            case R.id.lin_mail:
                dismiss();
                shareQrView.share(text, "mail", bitmap, type);
                break;
            case R.id.lin_whatspp:
                dismiss();
                shareQrView.share(text, "whatsapp", bitmap, type);
                break;
            case R.id.lin_insta:
                dismiss();
                shareQrView.share(text, "instagram", bitmap, type);
                break;

            default:
                break;
        }
    }


}
