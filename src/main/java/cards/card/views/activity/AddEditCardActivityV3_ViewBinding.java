/*
 * Connects AddEditCardActivityV3's view fields to its layout and forwards clicks on five views to
 * the activity's onViewClicked. The constructor looks up each view by id in the given root, checks
 * its type, and stores it in the activity field. It does this in one pass, so the activity's
 * layout must already be in place when the binding is built. Clickable views get a listener that
 * passes the tapped view to onViewClicked, which tells them apart by id. Those views are also kept
 * in this object's own fields so that unbind, called once when the activity is torn down, can
 * clear the activity's fields and detach the listeners.
 */
package cards.card.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cards.card.R;
import cards.card.views.customview.CustomButton;
import cards.card.views.customview.CustomEditText;
import cards.card.views.customview.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds AddEditCardActivityV3's 58 fields and routes its five click sources (back, submit, the
 * photo frame, cancel and the country code) to onViewClicked.
 */
public class AddEditCardActivityV3_ViewBinding implements Unbinder {
  /**
   * The activity being bound; a null here marks bindings that were already cleared, which is how
   * unbind detects a second call.
   */
  private AddEditCardActivityV3 target;

  /**
   * Each clickable view is kept here as well as in the activity, because unbind nulls the activity
   * fields before it removes the listeners.
   */
  private View viewImgBackNav;

  private View viewPhoneCodeTV;

  private View viewSubmitBTN;

  private View viewCancelBTN;

  /**
   * The image frame has no field in the activity, so this is the only reference through which
   * unbind can detach its listener.
   */
  private View viewImageFrame;

  /**
   * Uses the window's decor view as the search root, so the activity must have set its content
   * view before this runs.
   */
  @UiThread
  public AddEditCardActivityV3_ViewBinding(AddEditCardActivityV3 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEditCardActivityV3_ViewBinding(final AddEditCardActivityV3 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string only
    // feeds that error message.
    view = Utils.findRequiredView(source, R.id.imgBackNav, "field 'backIV' and method 'onViewClicked'");
    // castView fails with a message naming the field if the view found is not an ImageView.
    target.backIV = Utils.castView(view, R.id.imgBackNav, "field 'backIV'", ImageView.class);
    viewImgBackNav = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
    // handled the current one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so onViewClicked can branch on its id.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call, for views bound as
    // fields only.
    target.fnameET = Utils.findRequiredViewAsType(source, R.id.fnameET, "field 'fnameET'", CustomEditText.class);
    target.lnameET = Utils.findRequiredViewAsType(source, R.id.lnameET, "field 'lnameET'", CustomEditText.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.emailET, "field 'emailET'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.phoneCodeTV, "field 'phoneCodeTV' and method 'onViewClicked'");
    target.phoneCodeTV = Utils.castView(view, R.id.phoneCodeTV, "field 'phoneCodeTV'", CustomTextView.class);
    viewPhoneCodeTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.categoryTV = Utils.findRequiredViewAsType(source, R.id.categoryTV, "field 'categoryTV'", CustomTextView.class);
    target.categoryLL = Utils.findRequiredViewAsType(source, R.id.categoryLL, "field 'categoryLL'", LinearLayout.class);
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.phoneET, "field 'phoneET'", CustomEditText.class);
    target.companyET = Utils.findRequiredViewAsType(source, R.id.companyET, "field 'companyET'", CustomEditText.class);
    target.departmentET = Utils.findRequiredViewAsType(source, R.id.departmentET, "field 'departmentET'", CustomEditText.class);
    target.positionET = Utils.findRequiredViewAsType(source, R.id.positionET, "field 'positionET'", CustomEditText.class);
    target.linkedInET = Utils.findRequiredViewAsType(source, R.id.linkedInET, "field 'linkedInET'", CustomEditText.class);
    target.bioET = Utils.findRequiredViewAsType(source, R.id.bioET, "field 'bioET'", CustomEditText.class);
    target.instaET = Utils.findRequiredViewAsType(source, R.id.instaET, "field 'instaET'", CustomEditText.class);
    target.youtubeET = Utils.findRequiredViewAsType(source, R.id.youtubeET, "field 'youtubeET'", CustomEditText.class);
    target.twitterET = Utils.findRequiredViewAsType(source, R.id.twitterET, "field 'twitterET'", CustomEditText.class);
    target.mediumET = Utils.findRequiredViewAsType(source, R.id.mediumET, "field 'mediumET'", CustomEditText.class);
    target.snapchatET = Utils.findRequiredViewAsType(source, R.id.snapchatET, "field 'snapchatET'", CustomEditText.class);
    target.facebookET = Utils.findRequiredViewAsType(source, R.id.facebookET, "field 'facebookET'", CustomEditText.class);
    // The submit button is both a field and a click source, so it follows the same lookup, cast,
    // keep and listen steps as the back arrow.
    view = Utils.findRequiredView(source, R.id.submitBTN, "field 'submitBTN' and method 'onViewClicked'");
    target.submitBTN = Utils.castView(view, R.id.submitBTN, "field 'submitBTN'", CustomButton.class);
    viewSubmitBTN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The lookup uses the id businessRL while the activity field is spelled businessRl; only the
    // id has to match the layout.
    target.businessRl = Utils.findRequiredViewAsType(source, R.id.businessRL, "field 'businessRl'", RelativeLayout.class);
    target.socialRL = Utils.findRequiredViewAsType(source, R.id.socialRL, "field 'socialRL'", RelativeLayout.class);
    target.temp3RL = Utils.findRequiredViewAsType(source, R.id.temp3RL, "field 'temp3RL'", RelativeLayout.class);
    target.temp4RL = Utils.findRequiredViewAsType(source, R.id.temp4RL, "field 'temp4RL'", RelativeLayout.class);
    target.temp3LL = Utils.findRequiredViewAsType(source, R.id.temp3LL, "field 'temp3LL'", LinearLayout.class);
    target.temp4LL = Utils.findRequiredViewAsType(source, R.id.temp4LL, "field 'temp4LL'", LinearLayout.class);
    target.temp5LL = Utils.findRequiredViewAsType(source, R.id.temp5LL, "field 'temp5LL'", LinearLayout.class);
    target.temp5IV = Utils.findRequiredViewAsType(source, R.id.temp5IV, "field 'temp5IV'", ImageView.class);
    target.temp5RL = Utils.findRequiredViewAsType(source, R.id.temp5RL, "field 'temp5RL'", RelativeLayout.class);
    target.temp6IV = Utils.findRequiredViewAsType(source, R.id.temp6IV, "field 'temp6IV'", ImageView.class);
    target.temp7IV = Utils.findRequiredViewAsType(source, R.id.temp7IV, "field 'temp7IV'", ImageView.class);
    target.temp6LL = Utils.findRequiredViewAsType(source, R.id.temp6LL, "field 'temp6LL'", LinearLayout.class);
    target.temp7LL = Utils.findRequiredViewAsType(source, R.id.temp7LL, "field 'temp7LL'", LinearLayout.class);
    target.temp6RL = Utils.findRequiredViewAsType(source, R.id.temp6RL, "field 'temp6RL'", RelativeLayout.class);
    target.temp7RL = Utils.findRequiredViewAsType(source, R.id.temp7RL, "field 'temp7RL'", RelativeLayout.class);
    target.businessCardIV = Utils.findRequiredViewAsType(source, R.id.businessCardIV, "field 'businessCardIV'", ImageView.class);
    target.socialCardIV = Utils.findRequiredViewAsType(source, R.id.socialCardIV, "field 'socialCardIV'", ImageView.class);
    target.temp3IV = Utils.findRequiredViewAsType(source, R.id.temp3IV, "field 'temp3IV'", ImageView.class);
    target.temp4IV = Utils.findRequiredViewAsType(source, R.id.temp4IV, "field 'temp4IV'", ImageView.class);
    // Cancel gets its own listener, but the activity's onViewClicked tells it from submit only by
    // the view id.
    view = Utils.findRequiredView(source, R.id.cancelBTN, "field 'cancelBTN' and method 'onViewClicked'");
    target.cancelBTN = Utils.castView(view, R.id.cancelBTN, "field 'cancelBTN'", CustomButton.class);
    viewCancelBTN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.customeON_OFF = Utils.findRequiredViewAsType(source, R.id.customeON_OFF, "field 'customeON_OFF'", Switch.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    // Here the id is custom_imageIV while the field is custome_imageIV; renaming either side has
    // to follow the layout id, not the field.
    target.custome_imageIV = Utils.findRequiredViewAsType(source, R.id.custom_imageIV, "field 'custome_imageIV'", ImageView.class);
    target.custome_imageLL = Utils.findRequiredViewAsType(source, R.id.custome_imageLL, "field 'custome_imageLL'", LinearLayout.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", CustomTextView.class);
    target.imgCaptureImage = Utils.findRequiredViewAsType(source, R.id.img_capture_image, "field 'imgCaptureImage'", ImageView.class);
    target.linEditing = Utils.findRequiredViewAsType(source, R.id.lin_editing, "field 'linEditing'", LinearLayout.class);
    target.oneViewOneLL = Utils.findRequiredViewAsType(source, R.id.oneViewOneLL, "field 'oneViewOneLL'", LinearLayout.class);
    target.oneViewTwoLL = Utils.findRequiredViewAsType(source, R.id.oneViewTwoLL, "field 'oneViewTwoLL'", LinearLayout.class);
    target.twoViewOneLL = Utils.findRequiredViewAsType(source, R.id.twoViewOneLL, "field 'twoViewOneLL'", LinearLayout.class);
    target.twoViewTwoLL = Utils.findRequiredViewAsType(source, R.id.twoViewTwoLL, "field 'twoViewTwoLL'", LinearLayout.class);
    target.twoViewThreeLL = Utils.findRequiredViewAsType(source, R.id.twoViewThreeLL, "field 'twoViewThreeLL'", LinearLayout.class);
    target.threeViewOneLL = Utils.findRequiredViewAsType(source, R.id.threeViewOneLL, "field 'threeViewOneLL'", LinearLayout.class);
    target.threeViewTwoLL = Utils.findRequiredViewAsType(source, R.id.threeViewTwoLL, "field 'threeViewTwoLL'", LinearLayout.class);
    target.fourViewOneLL = Utils.findRequiredViewAsType(source, R.id.fourViewOneLL, "field 'fourViewOneLL'", LinearLayout.class);
    target.fourViewTwoLL = Utils.findRequiredViewAsType(source, R.id.fourViewTwoLL, "field 'fourViewTwoLL'", LinearLayout.class);
    target.all_templateLL = Utils.findRequiredViewAsType(source, R.id.all_templateLL, "field 'all_templateLL'", LinearLayout.class);
    target.temp7TP_IV = Utils.findRequiredViewAsType(source, R.id.temp7TP_IV, "field 'temp7TP_IV'", ImageView.class);
    // Bound only for its click: the description names the method alone, and no activity field
    // receives the view.
    view = Utils.findRequiredView(source, R.id.imageFrame, "method 'onViewClicked'");
    viewImageFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEditCardActivityV3 target = this.target;
    // A second unbind fails here instead of silently running the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that any later call hits the check above.
    this.target = null;

    // From here on the activity's view fields read null, so activity code that runs after unbind
    // must not use them.
    target.backIV = null;
    target.fnameET = null;
    target.lnameET = null;
    target.emailET = null;
    target.phoneCodeTV = null;
    target.categoryTV = null;
    target.categoryLL = null;
    target.phoneET = null;
    target.companyET = null;
    target.departmentET = null;
    target.positionET = null;
    target.linkedInET = null;
    target.bioET = null;
    target.instaET = null;
    target.youtubeET = null;
    target.twitterET = null;
    target.mediumET = null;
    target.snapchatET = null;
    target.facebookET = null;
    target.submitBTN = null;
    target.businessRl = null;
    target.socialRL = null;
    target.temp3RL = null;
    target.temp4RL = null;
    target.temp3LL = null;
    target.temp4LL = null;
    target.temp5LL = null;
    target.temp5IV = null;
    target.temp5RL = null;
    target.temp6IV = null;
    target.temp7IV = null;
    target.temp6LL = null;
    target.temp7LL = null;
    target.temp6RL = null;
    target.temp7RL = null;
    target.businessCardIV = null;
    target.socialCardIV = null;
    target.temp3IV = null;
    target.temp4IV = null;
    target.cancelBTN = null;
    target.customeON_OFF = null;
    target.userImage = null;
    target.custome_imageIV = null;
    target.custome_imageLL = null;
    target.heading = null;
    target.imgCaptureImage = null;
    target.linEditing = null;
    target.oneViewOneLL = null;
    target.oneViewTwoLL = null;
    target.twoViewOneLL = null;
    target.twoViewTwoLL = null;
    target.twoViewThreeLL = null;
    target.threeViewOneLL = null;
    target.threeViewTwoLL = null;
    target.fourViewOneLL = null;
    target.fourViewTwoLL = null;
    target.all_templateLL = null;
    target.temp7TP_IV = null;

    // Each listener captures the activity, so removing it drops the view's reference back to the
    // activity.
    viewImgBackNav.setOnClickListener(null);
    viewImgBackNav = null;
    viewPhoneCodeTV.setOnClickListener(null);
    viewPhoneCodeTV = null;
    viewSubmitBTN.setOnClickListener(null);
    viewSubmitBTN = null;
    viewCancelBTN.setOnClickListener(null);
    viewCancelBTN = null;
    viewImageFrame.setOnClickListener(null);
    viewImageFrame = null;
  }
}
