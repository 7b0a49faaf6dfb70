package cards.card.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.views.fragments.QRFragment;

/**
 * Hosts the QR code fragment of the logged-in user's profile.
 */
public class MyQRCodeActivity extends BaseActivity {
    private ImageView back_arrow;
    private Intent intent;
    private String from = "", type = "";
    private Activity thisActivity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_qrcode;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        intent = getIntent();
        findViewByID();
    }

    /**
     * Shows the existing QR fragment, or a new one if none is attached.
     */
    private void findViewByID() {
        // After recreation the tagged fragment is already attached. Reusing it avoids stacking a
        // second copy.
        Fragment existFragment = getSupportFragmentManager().findFragmentByTag("ScanQrCodeFragment");
        if (existFragment == null) {
            existFragment = QRFragment.newInstance();
        }
        switchContent(existFragment, "ScanQrCodeFragment");

    }

    /**
     * Replaces the container content with the given fragment.
     *
     * @param fragment fragment to show
     * @param tag      tag of the fragment
     */
    public void switchContent(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Clears any back stack entry first. The replace below is not added to the back stack, so
        // back closes the activity.
        fragmentManager.popBackStack();
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle args = new Bundle();
            // The fragment always receives a "from" argument, holding whatever this activity's
            // field holds.
            args.putString("from", from);
            fragment.setArguments(args);
            fragmentTransaction.replace(R.id.container, fragment, tag);
            fragmentTransaction.commit();
        }
    }

}
