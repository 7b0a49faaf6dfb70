/*
 * Binds ProfileOtherActivity's profile views to its fields and sends clicks on seven of them to
 * the activity's single onViewClicked method. The constructor resolves each id from a root view
 * and stores text and image views in the activity. For the clickable ones it also keeps the raw
 * view and attaches a debounced listener. unbind reverses this: it nulls the activity's fields,
 * then detaches each listener through the kept views and drops them. unbind must follow the
 * constructor and can run only once; a second call throws because target is already null.
 */
package cards.card.views.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cards.card.R;
import cards.card.views.customview.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileOtherActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private ProfileOtherActivity target;

    /**
     * The clickable views are kept here as well as in the activity, because unbind clears the
     * activity's fields before it removes the listeners. backIV has no activity field at all.
     */
    private View instaETView;
    private View youtubeTVView;
    private View twitterTVView;
    private View mediumTVView;
    private View snapchatTVView;
    private View facebookTVView;
    /**
     * Holds the backIV view so that unbind can detach its listener.
     */
    private View clickableView;

    /**
     * Uses the decor view of the activity's window as the lookup root, so the content view must be
     * set before this runs.
     */
    @UiThread
    public ProfileOtherActivity_ViewBinding(ProfileOtherActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners can capture it. They hold this parameter, not the
     * field, so nulling the field alone would not stop them calling the activity. Each required
     * lookup throws, naming the quoted field or method, when an id is missing or a view has the
     * wrong class.
     */
    @UiThread
    public ProfileOtherActivity_ViewBinding(final ProfileOtherActivity target, View source) {
        this.target = target;

        // Reused for each clickable view. The view is looked up untyped so the same object can be
        // cast into the activity field, kept in this binding and given a listener.
        View view;
        target.userNameTV = Utils.findRequiredViewAsType(source, R.id.userNameTV, "field 'userNameTV'", CustomTextView.class);
        target.positionTV = Utils.findRequiredViewAsType(source, R.id.positionTV, "field 'positionTV'", CustomTextView.class);
        target.companyTV = Utils.findRequiredViewAsType(source, R.id.companyTV, "field 'companyTV'", CustomTextView.class);
        target.departmentTV = Utils.findRequiredViewAsType(source, R.id.departmentTV, "field 'departmentTV'", CustomTextView.class);
        target.mobileTV = Utils.findRequiredViewAsType(source, R.id.mobileTV, "field 'mobileTV'", CustomTextView.class);
        target.emailTV = Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'emailTV'", CustomTextView.class);
        target.addressTV = Utils.findRequiredViewAsType(source, R.id.addressTV, "field 'addressTV'", CustomTextView.class);
        target.userImageCIV = Utils.findRequiredViewAsType(source, R.id.userImageCIV, "field 'userImageCIV'", CircleImageView.class);
        target.bioTV = Utils.findRequiredViewAsType(source, R.id.bioTV, "field 'bioTV'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.instaET, "field 'instaET' and method 'onViewClicked'");
        target.instaET = Utils.castView(view, R.id.instaET, "field 'instaET'", CustomTextView.class);
        instaETView = view;
        // DebouncingOnClickListener passes a click to doClick only while its shared enabled flag
        // is set, and it re-enables the flag in a post to the view. A second click on any
        // debounced view before that post runs is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven listeners call the same method with the clicked view, so the activity
                // must tell them apart by v, for example by its id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.youtubeTV, "field 'youtubeTV' and method 'onViewClicked'");
        target.youtubeTV = Utils.castView(view, R.id.youtubeTV, "field 'youtubeTV'", CustomTextView.class);
        youtubeTVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.twitterTV, "field 'twitterTV' and method 'onViewClicked'");
        target.twitterTV = Utils.castView(view, R.id.twitterTV, "field 'twitterTV'", CustomTextView.class);
        twitterTVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mediumTV, "field 'mediumTV' and method 'onViewClicked'");
        target.mediumTV = Utils.castView(view, R.id.mediumTV, "field 'mediumTV'", CustomTextView.class);
        mediumTVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.snapchatTV, "field 'snapchatTV' and method 'onViewClicked'");
        target.snapchatTV = Utils.castView(view, R.id.snapchatTV, "field 'snapchatTV'", CustomTextView.class);
        snapchatTVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The id is facebookTV while the activity field is inputFacebook; the kept view is named
        // after the id.
        view = Utils.findRequiredView(source, R.id.facebookTV, "field 'inputFacebook' and method 'onViewClicked'");
        target.inputFacebook = Utils.castView(view, R.id.facebookTV, "field 'inputFacebook'", CustomTextView.class);
        facebookTVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iconMobileIV = Utils.findRequiredViewAsType(source, R.id.iconMobileIV, "field 'iconMobileIV'", ImageView.class);
        target.iconPlaceIV = Utils.findRequiredViewAsType(source, R.id.iconPlaceIV, "field 'iconPlaceIV'", ImageView.class);
        target.iconEmailIV = Utils.findRequiredViewAsType(source, R.id.iconEmailIV, "field 'iconEmailIV'", ImageView.class);
        target.websiteTV = Utils.findRequiredViewAsType(source, R.id.websiteTV, "field 'websiteTV'", CustomTextView.class);
        // backIV is bound only for its click, and no field on the activity refers to it.
        view = Utils.findRequiredView(source, R.id.backIV, "method 'onViewClicked'");
        clickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileOtherActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the typed fields are cleared here; backIV never had one.
        target.userNameTV = null;
        target.positionTV = null;
        target.companyTV = null;
        target.departmentTV = null;
        target.mobileTV = null;
        target.emailTV = null;
        target.addressTV = null;
        target.userImageCIV = null;
        target.bioTV = null;
        target.instaET = null;
        target.youtubeTV = null;
        target.twitterTV = null;
        target.mediumTV = null;
        target.snapchatTV = null;
        target.inputFacebook = null;
        target.iconMobileIV = null;
        target.iconPlaceIV = null;
        target.iconEmailIV = null;
        target.websiteTV = null;

        // Setting the listener to null drops the anonymous listener, which is what still holds the
        // activity once the fields above are gone.
        instaETView.setOnClickListener(null);
        instaETView = null;
        youtubeTVView.setOnClickListener(null);
        youtubeTVView = null;
        twitterTVView.setOnClickListener(null);
        twitterTVView = null;
        mediumTVView.setOnClickListener(null);
        mediumTVView = null;
        snapchatTVView.setOnClickListener(null);
        snapchatTVView = null;
        facebookTVView.setOnClickListener(null);
        facebookTVView = null;
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
