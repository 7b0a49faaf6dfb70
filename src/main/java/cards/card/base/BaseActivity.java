/*
 * Gives the app's screens their common start and tools. Subclasses name the layout and their
 * activity. onCreate builds the preferences and helpers before it sets the layout and binds the
 * views, so a subclass can use all of them right after super.onCreate. The colour helpers convert
 * between Android colour ints and the backend's form without '#'. The loading dialog is made once
 * and reused.
 */
package cards.card.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cards.card.helper.AlertDialogs;
import cards.card.helper.DialogUtils;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.Util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: shows the layout of getLayoutId, binds its ButterKnife fields and
 * offers the preferences, the helpers and the loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public MyPrefrences myPrefrences;
    public Util appUtils;
    public DialogUtils dialogUtils;
    /**
     * Created on the first showApiProgress and reused for the rest of the activity's life.
     */
    private AlertDialogs apiProgress;

    public abstract Activity getContext();

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPrefrences = new MyPrefrences();
        myPrefrences.init(this);
        appUtils = new Util();
        dialogUtils = new DialogUtils();
        setContentView(getLayoutId());
        // Must follow setContentView, because ButterKnife finds the bound views in the layout that
        // was just set.
        ButterKnife.bind(this);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showApiProgress() {
        if (apiProgress == null) {
            apiProgress = new AlertDialogs(this);
        }
        // Repeated calls don't stack dialogs. Showing is skipped while the activity is finishing,
        // when its window may already be gone.
        if (!apiProgress.isShowing() && !isFinishing()) {
            apiProgress.show();
        }
    }

    public void hideApiProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (apiProgress != null && apiProgress.isShowing()) {
            apiProgress.dismiss();
        }
    }

    public boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A colour stored without its '#' (e.g. "1A2B3C"); black when there is none. */
    public int getColorFromString(String color) {
        try {
            // "1A2B3C" becomes "#1A2B3C", and "#1A2B3C" is used as is. A null or malformed value
            // throws a RuntimeException, which gives black.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    /** The colour as the backend keeps it: without its '#'. */
    public String sendColorToBackEnd(String color) {
        // Removes every '#', not only a leading one, and turns null into "".
        return color == null ? "" : color.replace("#", "");
    }

    public boolean isAppInstalled(Context context, String packageName) {
        try {
            // The flags are 0 because only the package's existence matters. A missing package
            // throws, which gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void loadImageView(String url, ImageView imageView) {
        // Glide.with(this) ties the load to this activity's lifecycle. centerCrop fills the view
        // and cuts off the overflow.
        Glide.with(this).load(url)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }
}
