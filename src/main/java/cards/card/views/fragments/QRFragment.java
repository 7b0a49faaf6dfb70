/*
 * Builds the QR bitmap once when the view is created and keeps it in a field, so the Share click
 * hands over the very image on screen. If there is no usable URL or encoding fails, the bitmap
 * stays null. The screen then hides the image and the Share button and shows only the empty text.
 */
package cards.card.views.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cards.card.R;
import cards.card.base.BaseFragment;
import cards.card.views.mvp.view.ShareQrView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * The "My Qr" tab: the user's business profile URL (pref business_profile_url) as a 500x500 QR
 * code, encoded as MyQrDialog does. Share hands the bitmap to the host activity when it is a
 * ShareQrView.
 */
public class QRFragment extends BaseFragment {

    private ImageView qrCodeIV;
    private TextView qrEmptyTV;
    private Button qrShareBTN;
    /**
     * Null until encoding succeeds; whether it is null is what selects the empty state.
     */
    private Bitmap bitmap;

    public QRFragment() {
    }

    public static QRFragment newInstance() {
        return new QRFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qr;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        qrCodeIV = view.findViewById(R.id.qrCodeIV);
        qrEmptyTV = view.findViewById(R.id.qrEmptyTV);
        qrShareBTN = view.findViewById(R.id.qrShareBTN);

        String url = myPrefrences.getPrefrencesString("business_profile_url");
        // An empty URL, or the text "null" stored from a missing value, has no QR code.
        if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("null")) {
            try {
                // A WriterException, e.g. for content too long for a QR code, is printed and
                // leaves bitmap null, which leads to the empty state below.
                BitMatrix bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, 500, 500);
                bitmap = new BarcodeEncoder().createBitmap(bitMatrix);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            qrCodeIV.setVisibility(View.GONE);
            qrShareBTN.setVisibility(View.GONE);
            qrEmptyTV.setVisibility(View.VISIBLE);
            return;
        }
        qrCodeIV.setImageBitmap(bitmap);
        // Only a host implementing ShareQrView can receive the share. Other hosts get no Share
        // button rather than a click whose cast would fail.
        if (getActivity() instanceof ShareQrView) {
            qrShareBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ShareQrView) getActivity()).shareMyQr(bitmap, "myqr");
                }
            });
        } else {
            qrShareBTN.setVisibility(View.GONE);
        }
    }
}
