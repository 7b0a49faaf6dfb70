/*
 * Looks up the views of an inflated layout, stores them in the fields of an AllCardsFragmentsV3,
 * and routes clicks on two of them to its onViewClicked. The constructor does all lookups and
 * wiring at once, and unbind later undoes it by nulling every field and removing both listeners.
 * The constructor must come first, and unbind may run only once per instance, since a second call
 * throws. Each lookup names the field or method it serves, so a missing or mistyped view fails
 * with a message that says which binding broke.
 */
package cards.card.views.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cards.card.R;
import cards.card.views.customview.CustomButton;

import com.google.android.material.tabs.TabLayout;
import com.loopeer.cardstack.CardStackView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AllCardsFragmentsV3_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment so unbind can clear its fields; once it is null, the bindings count
   * as cleared.
   */
  private AllCardsFragmentsV3 target;

  /**
   * Keeps the add-card view itself, because unbind nulls target.addCardIV before it removes this
   * view's click listener.
   */
  private View view7f090061;

  /**
   * Keeps the view with id noDataFound, which is bound only for clicks and has no field on the
   * target, so this is the only reference unbind can use.
   */
  private View view7f0902d5;

  /**
   * Every id below must be in source with the stated type, or the lookup throws and binding stops
   * partway through.
   */
  @UiThread
  public AllCardsFragmentsV3_ViewBinding(final AllCardsFragmentsV3 target, View source) {
    this.target = target;

    View view;
    target.cardTL = Utils.findRequiredViewAsType(source, R.id.cardTL, "field 'cardTL'", TabLayout.class);
    target.searchET = Utils.findRequiredViewAsType(source, R.id.searchET, "field 'searchET'", EditText.class);
    // The noDataFound field is filled from the noDataLL id, while the view with the noDataFound id
    // is looked up separately further down, only for its click listener.
    target.noDataFound = Utils.findRequiredViewAsType(source, R.id.noDataLL, "field 'noDataFound'", LinearLayout.class);
    target.cardSV = Utils.findRequiredViewAsType(source, R.id.cardSV, "field 'cardSV'", CardStackView.class);
    // This lookup is untyped because the one view feeds both a field and a listener; castView then
    // checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.addCardIV, "field 'addCardIV' and method 'onViewClicked'");
    target.addCardIV = Utils.castView(view, R.id.addCardIV, "field 'addCardIV'", ImageView.class);
    view7f090061 = view;
    // The debouncing listener drops a repeat click that arrives before the earlier one has been
    // handled, so onViewClicked is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.customButton_qr = Utils.findRequiredViewAsType(source, R.id.btn_my_qr_code, "field 'customButton_qr'", CustomButton.class);
    target.export_cardIV = Utils.findRequiredViewAsType(source, R.id.export_cardIV, "field 'export_cardIV'", ImageView.class);
    target.main_frame_icon = Utils.findRequiredViewAsType(source, R.id.main_frame_icon, "field 'main_frame_icon'", FrameLayout.class);
    target.allcardLL = Utils.findRequiredViewAsType(source, R.id.allcardLL, "field 'allcardLL'", LinearLayout.class);
    target.temp1RL = Utils.findRequiredViewAsType(source, R.id.temp1RL, "field 'temp1RL'", RelativeLayout.class);
    target.oneViewTwoLL = Utils.findRequiredViewAsType(source, R.id.oneViewTwoLL, "field 'oneViewTwoLL'", LinearLayout.class);
    target.oneViewOneLL = Utils.findRequiredViewAsType(source, R.id.oneViewOneLL, "field 'oneViewOneLL'", LinearLayout.class);
    target.temp2RL = Utils.findRequiredViewAsType(source, R.id.temp2RL, "field 'temp2RL'", RelativeLayout.class);
    target.twoViewThreeLL = Utils.findRequiredViewAsType(source, R.id.twoViewThreeLL, "field 'twoViewThreeLL'", LinearLayout.class);
    target.twoViewTwoLL = Utils.findRequiredViewAsType(source, R.id.twoViewTwoLL, "field 'twoViewTwoLL'", LinearLayout.class);
    target.twoViewOneLL = Utils.findRequiredViewAsType(source, R.id.twoViewOneLL, "field 'twoViewOneLL'", LinearLayout.class);
    target.temp3RL = Utils.findRequiredViewAsType(source, R.id.temp3RL, "field 'temp3RL'", RelativeLayout.class);
    target.threeViewTwoLL = Utils.findRequiredViewAsType(source, R.id.threeViewTwoLL, "field 'threeViewTwoLL'", LinearLayout.class);
    target.threeViewOneLL = Utils.findRequiredViewAsType(source, R.id.threeViewOneLL, "field 'threeViewOneLL'", LinearLayout.class);
    target.temp4RL = Utils.findRequiredViewAsType(source, R.id.temp4RL, "field 'temp4RL'", RelativeLayout.class);
    target.fourViewOneLL = Utils.findRequiredViewAsType(source, R.id.fourViewOneLL, "field 'fourViewOneLL'", LinearLayout.class);
    target.fourViewTwoLL = Utils.findRequiredViewAsType(source, R.id.fourViewTwoLL, "field 'fourViewTwoLL'", LinearLayout.class);
    target.temp5RL = Utils.findRequiredViewAsType(source, R.id.temp5RL, "field 'temp5RL'", RelativeLayout.class);
    target.temp5TP_IV = Utils.findRequiredViewAsType(source, R.id.temp5TP_IV, "field 'temp5TP_IV'", ImageView.class);
    target.mainRel = Utils.findRequiredViewAsType(source, R.id.mainRel, "field 'mainRel'", LinearLayout.class);
    target.custome_image = Utils.findRequiredViewAsType(source, R.id.custome_image, "field 'custome_image'", CircleImageView.class);
    // This view gets a click listener but is not stored on the target.
    view = Utils.findRequiredView(source, R.id.noDataFound, "method 'onViewClicked'");
    view7f0902d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCardsFragmentsV3 target = this.target;
    // Reading and nulling target before any other step makes a second unbind throw instead of
    // nulling fields on a fragment that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardTL = null;
    target.searchET = null;
    target.noDataFound = null;
    target.cardSV = null;
    target.addCardIV = null;
    target.customButton_qr = null;
    target.export_cardIV = null;
    target.main_frame_icon = null;
    target.allcardLL = null;
    target.temp1RL = null;
    target.oneViewTwoLL = null;
    target.oneViewOneLL = null;
    target.temp2RL = null;
    target.twoViewThreeLL = null;
    target.twoViewTwoLL = null;
    target.twoViewOneLL = null;
    target.temp3RL = null;
    target.threeViewTwoLL = null;
    target.threeViewOneLL = null;
    target.temp4RL = null;
    target.fourViewOneLL = null;
    target.fourViewTwoLL = null;
    target.temp5RL = null;
    target.temp5TP_IV = null;
    target.mainRel = null;
    target.custome_image = null;

    // Each anonymous listener holds the fragment through the captured constructor parameter, so
    // removing the listeners ends the views' reference to it.
    view7f090061.setOnClickListener(null);
    view7f090061 = null;
    view7f0902d5.setOnClickListener(null);
    view7f0902d5 = null;
  }
}
