/*
 * Binds the views of ProfileActivity's layout to the activity's fields, and later clears them. The
 * constructor looks up each view by id under a source view, checks its type and stores it in the
 * matching activity field. unbind sets each of those fields to null and drops the link to the
 * activity. The calls must come in that order, and unbind may run only once: a second call finds
 * the stored target already null and throws.
 */
package cards.card.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cards.card.R;
import cards.card.views.customview.CustomTextView;

public class ProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ProfileActivity target;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set;
     * otherwise the required lookups find nothing and throw.
     */
    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws an exception naming the quoted field if the id is absent from source or
     * the view is not of the given class. Binding stops at that point, and fields assigned before
     * the failure stay set.
     */
    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
        this.target = target;

        target.userNameTV = Utils.findRequiredViewAsType(source, R.id.userNameTV, "field 'userNameTV'", CustomTextView.class);
        target.positionTV = Utils.findRequiredViewAsType(source, R.id.positionTV, "field 'positionTV'", CustomTextView.class);
        target.companyTV = Utils.findRequiredViewAsType(source, R.id.companyTV, "field 'companyTV'", CustomTextView.class);
        target.departmentTV = Utils.findRequiredViewAsType(source, R.id.departmentTV, "field 'departmentTV'", CustomTextView.class);
        target.mobileTV = Utils.findRequiredViewAsType(source, R.id.mobileTV, "field 'mobileTV'", CustomTextView.class);
        target.emailTV = Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'emailTV'", CustomTextView.class);
        target.addressTV = Utils.findRequiredViewAsType(source, R.id.addressTV, "field 'addressTV'", CustomTextView.class);
        target.imgMoreIV = Utils.findRequiredViewAsType(source, R.id.imgMoreIV, "field 'imgMoreIV'", ImageView.class);
        target.bioTV = Utils.findRequiredViewAsType(source, R.id.bioTV, "field 'bioTV'", CustomTextView.class);
        target.instaET = Utils.findRequiredViewAsType(source, R.id.instaET, "field 'instaET'", CustomTextView.class);
        target.youtubeTV = Utils.findRequiredViewAsType(source, R.id.youtubeTV, "field 'youtubeTV'", CustomTextView.class);
        target.twitterTV = Utils.findRequiredViewAsType(source, R.id.twitterTV, "field 'twitterTV'", CustomTextView.class);
        target.mediumTV = Utils.findRequiredViewAsType(source, R.id.mediumTV, "field 'mediumTV'", CustomTextView.class);
        target.snapchatTV = Utils.findRequiredViewAsType(source, R.id.snapchatTV, "field 'snapchatTV'", CustomTextView.class);
        // The field inputFacebook takes the view whose id is facebookTV, so the field name and the
        // id differ here.
        target.inputFacebook = Utils.findRequiredViewAsType(source, R.id.facebookTV, "field 'inputFacebook'", CustomTextView.class);
        target.progressBarPB = Utils.findRequiredViewAsType(source, R.id.progressBarPB, "field 'progressBarPB'", ProgressBar.class);
        target.iconMobileIV = Utils.findRequiredViewAsType(source, R.id.iconMobileIV, "field 'iconMobileIV'", ImageView.class);
        target.iconPlaceIV = Utils.findRequiredViewAsType(source, R.id.iconPlaceIV, "field 'iconPlaceIV'", ImageView.class);
        target.iconEmailIV = Utils.findRequiredViewAsType(source, R.id.iconEmailIV, "field 'iconEmailIV'", ImageView.class);
        target.websiteTV = Utils.findRequiredViewAsType(source, R.id.websiteTV, "field 'websiteTV'", CustomTextView.class);
        target.card_backgroundIV = Utils.findRequiredViewAsType(source, R.id.card_backgroundIV, "field 'card_backgroundIV'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local before clearing the field lets the rest of the method keep
        // using the activity after this.target is set to null.
        ProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so a field added there needs a
        // matching null here or its view stays referenced after unbind.
        target.userNameTV = null;
        target.positionTV = null;
        target.companyTV = null;
        target.departmentTV = null;
        target.mobileTV = null;
        target.emailTV = null;
        target.addressTV = null;
        target.imgMoreIV = null;
        target.bioTV = null;
        target.instaET = null;
        target.youtubeTV = null;
        target.twitterTV = null;
        target.mediumTV = null;
        target.snapchatTV = null;
        target.inputFacebook = null;
        target.progressBarPB = null;
        target.iconMobileIV = null;
        target.iconPlaceIV = null;
        target.iconEmailIV = null;
        target.websiteTV = null;
        target.card_backgroundIV = null;
    }
}
