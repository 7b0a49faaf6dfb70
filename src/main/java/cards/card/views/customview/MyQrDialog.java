/*
 * Dialog that shows a QR code for a given text under a heading and can pass the image to a share
 * callback. onCreate sets up the views and starts a background task that encodes the text; when
 * the task finishes, the bitmap is kept in a field and displayed. Share dismisses the dialog and
 * hands that field to the ShareQrView under the name myqr.
 */
package cards.card.views.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cards.card.R;
import cards.card.views.mvp.view.ShareQrView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class MyQrDialog extends Dialog implements
        android.view.View.OnClickListener{

    public Activity activity;
    public Dialog dialog;
    public Context context;

    private ImageView image_my_code;
    private ProgressBar progress;
    private Button share_my_qr,cancel;
    private String text;
    private Bitmap bitmap;
    String heading;
    TextView txt_heading;

    private ShareQrView shareMyQr;

    /**
     * text is the QR payload, heading is the title shown above it, and shareMyQr receives the
     * image when the user shares.
     */
    public MyQrDialog(Context context, Activity activity, String heading, String text, ShareQrView shareMyQr) {
        super(context);
        this.activity = activity;
        this.context=context;
        this.text=text;
        this.shareMyQr=shareMyQr;
        this.heading=heading;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_qr_dialog);
        image_my_code = (ImageView) findViewById(R.id.image_my_code);
        progress = (ProgressBar) findViewById(R.id.progress);
        share_my_qr = (Button) findViewById(R.id.share_my_qr);
        cancel = (Button) findViewById(R.id.cancel);
        txt_heading = (TextView) findViewById(R.id.txt_heading);
        txt_heading.setText(heading);

        cancel.setOnClickListener(this);
        share_my_qr.setOnClickListener(this);
        Log.e("TEXXCT",text);

        // Encoding starts only after the views are bound, since onPreExecute and onPostExecute
        // touch progress and image_my_code.
        new LongOperation().execute(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.share_my_qr:
                // bitmap is assigned only in onPostExecute, so it is null if share is pressed
                // before encoding ends or after a failed encode.
                dismiss();
                shareMyQr.shareMyQr(bitmap,"myqr");
                break;
            default:
                break;
        }
    }
    // Encodes the given text into a 500x500 QR code bitmap off the UI thread
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        /**
         * Returns null when ZXing cannot encode the text, such as content too long for a QR code.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            String text2=params[0];
            MultiFormatWriter multiFormatWriter=new MultiFormatWriter();
            BitMatrix bitMatrix = null;
            try {
                bitMatrix = multiFormatWriter.encode(text2, BarcodeFormat.QR_CODE,500,500);
            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
            BarcodeEncoder barcodeEncoder=new BarcodeEncoder();
            return barcodeEncoder.createBitmap(bitMatrix);
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(bitmap);
            // Runs on the UI thread; a null result clears the image view, and the progress bar is
            // hidden in either case.
            bitmap=result;
            image_my_code.setImageBitmap(bitmap);progress.setVisibility(View.GONE);
        }
    }
}
