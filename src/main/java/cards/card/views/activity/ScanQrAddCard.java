/*
 * Hosts ScanQrCodeFragment in R.id.container, reusing the scancard_addcard layout, and hands it
 * the "from" extra as a fragment argument. onCreate reads the extras, reuses a fragment found by
 * its class-name tag or creates one, and shows it through switchContent. The back arrow finishes
 * the activity.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.views.fragments.ScanQrCodeFragment;

public class ScanQrAddCard extends BaseActivity implements View.OnClickListener {

    private ImageView back_arrow;
    private Activity thisActivity;
    private Intent intent;
    private String from ="";
    private String type = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        intent = getIntent();
        findViewById();
        setOnClickListener();
    }

    private void findViewById() {
        from = intent.getStringExtra("from");
        type = intent.getStringExtra("type");
        back_arrow = findViewById(R.id.back_arrow);

        FragmentManager fm = getSupportFragmentManager();
        // A fragment already registered under this tag, for example after the activity is
        // recreated, is reused instead of a new instance.
        Fragment fragment = fm.findFragmentByTag(ScanQrCodeFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = ScanQrCodeFragment.newInstance();
        }
        switchContent(fragment, ScanQrCodeFragment.class.getSimpleName());


    }


    /**
     * Pops the top back-stack entry, then replaces the container contents without adding to the
     * back stack, so back leaves the activity.
     */
    public void switchContent(Fragment fragment, final String tag) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack();
        if (fragment != null) {
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bdl = new Bundle();
            // The argument is left out when no "from" extra was passed, so the fragment finds no
            // "from" key instead of a null value.
            if (from != null)
                bdl.putString("from", from);
            fragment.setArguments(bdl);
            fragmentTransaction.replace(R.id.container, fragment, tag);
            fragmentTransaction.commit();

        }
    }



    private void setOnClickListener() {
        back_arrow.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.scancard_addcard;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_arrow) {
            finish();
        }
    }

    @Override
    public Activity getContext() {
        return null;
    }
}
