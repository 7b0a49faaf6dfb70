/*
 * Connects CustomCardActivity's annotated fields and click handler to views in its layout. The
 * constructor finds each required view by id and assigns it to the activity field of the same
 * name. It then attaches a listener to each of the six clickable views that forwards to
 * onViewClicked. It keeps the activity and those six views so that unbind can later null the
 * fields and detach the listeners. Binding must happen after the layout is inflated, and unbind
 * may be called only once.
 */
package cards.card.views.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cards.card.R;
import cards.card.views.customview.CustomTextView;

/**
 * One instance binds one activity; calling unbind releases it.
 */
public class CustomCardActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private CustomCardActivity target;

  /**
   * Each of these six fields holds one clickable view so that unbind can remove its listener. This
   * one holds backView, view2131296650 holds fiveCardLL, view2131296667 fourCardLL, view2131296996
   * oneCardLL, view2131297300 threeCardLL and view2131297351 twoCardLL.
   */
  private View view2131296381;

  private View view2131296650;

  private View view2131296667;

  private View view2131296996;

  private View view2131297300;

  private View view2131297351;

  /**
   * Uses the window's decor view as the search root, so every id in the activity's content can be
   * found.
   */
  @UiThread
  public CustomCardActivity_ViewBinding(CustomCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source must already contain the inflated layout, or the required lookups below fail.
   */
  @UiThread
  public CustomCardActivity_ViewBinding(final CustomCardActivity target, View source) {
    this.target = target;

    // Reused for each clickable view before its reference is copied into the matching field.
    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view is of the wrong
    // class; the quoted text names the field in that message.
    target.oneNameTV = Utils.findRequiredViewAsType(source, R.id.oneNameTV, "field 'oneNameTV'", CustomTextView.class);
    target.oneCompanyTV = Utils.findRequiredViewAsType(source, R.id.oneCompanyTV, "field 'oneCompanyTV'", CustomTextView.class);
    target.onePositionTV = Utils.findRequiredViewAsType(source, R.id.onePositionTV, "field 'onePositionTV'", CustomTextView.class);
    target.oneDepartmentTV = Utils.findRequiredViewAsType(source, R.id.oneDepartmentTV, "field 'oneDepartmentTV'", CustomTextView.class);
    target.onePhoneTV = Utils.findRequiredViewAsType(source, R.id.onePhoneTV, "field 'onePhoneTV'", CustomTextView.class);
    target.oneEmailTV = Utils.findRequiredViewAsType(source, R.id.oneEmailTV, "field 'oneEmailTV'", CustomTextView.class);
    target.oneLinkedInTV = Utils.findRequiredViewAsType(source, R.id.oneLinkedInTV, "field 'oneLinkedInTV'", CustomTextView.class);
    target.oneViewTwoLL = Utils.findRequiredViewAsType(source, R.id.oneViewTwoLL, "field 'oneViewTwoLL'", LinearLayout.class);
    target.oneViewOneLL = Utils.findRequiredViewAsType(source, R.id.oneViewOneLL, "field 'oneViewOneLL'", LinearLayout.class);
    target.twoViewOneRL = Utils.findRequiredViewAsType(source, R.id.twoViewOneRL, "field 'twoViewOneRL'", RelativeLayout.class);
    target.twoNameTV = Utils.findRequiredViewAsType(source, R.id.twoNameTV, "field 'twoNameTV'", CustomTextView.class);
    target.twoCompanyTV = Utils.findRequiredViewAsType(source, R.id.twoCompanyTV, "field 'twoCompanyTV'", CustomTextView.class);
    target.twoPositionTV = Utils.findRequiredViewAsType(source, R.id.twoPositionTV, "field 'twoPositionTV'", CustomTextView.class);
    target.twoDepartmentTV = Utils.findRequiredViewAsType(source, R.id.twoDepartmentTV, "field 'twoDepartmentTV'", CustomTextView.class);
    target.twoPhoneTV = Utils.findRequiredViewAsType(source, R.id.twoPhoneTV, "field 'twoPhoneTV'", CustomTextView.class);
    target.twoEmailTV = Utils.findRequiredViewAsType(source, R.id.twoEmailTV, "field 'twoEmailTV'", CustomTextView.class);
    target.twoLinkedInTV = Utils.findRequiredViewAsType(source, R.id.twoLinkedInTV, "field 'twoLinkedInTV'", CustomTextView.class);
    target.twoViewThreeLL = Utils.findRequiredViewAsType(source, R.id.twoViewThreeLL, "field 'twoViewThreeLL'", LinearLayout.class);
    target.twoViewTwoLL = Utils.findRequiredViewAsType(source, R.id.twoViewTwoLL, "field 'twoViewTwoLL'", LinearLayout.class);
    target.threeNameTV = Utils.findRequiredViewAsType(source, R.id.threeNameTV, "field 'threeNameTV'", CustomTextView.class);
    target.threeCompanyTV = Utils.findRequiredViewAsType(source, R.id.threeCompanyTV, "field 'threeCompanyTV'", CustomTextView.class);
    target.threePositionTV = Utils.findRequiredViewAsType(source, R.id.threePositionTV, "field 'threePositionTV'", CustomTextView.class);
    target.threeDepartmentTV = Utils.findRequiredViewAsType(source, R.id.threeDepartmentTV, "field 'threeDepartmentTV'", CustomTextView.class);
    target.threePhoneTV = Utils.findRequiredViewAsType(source, R.id.threePhoneTV, "field 'threePhoneTV'", CustomTextView.class);
    target.threeViewOneLL = Utils.findRequiredViewAsType(source, R.id.threeViewOneLL, "field 'threeViewOneLL'", LinearLayout.class);
    target.threeEmailTV = Utils.findRequiredViewAsType(source, R.id.threeEmailTV, "field 'threeEmailTV'", CustomTextView.class);
    target.threeLinkedInTV = Utils.findRequiredViewAsType(source, R.id.threeLinkedInTV, "field 'threeLinkedInTV'", CustomTextView.class);
    target.threeViewTwoLL = Utils.findRequiredViewAsType(source, R.id.threeViewTwoLL, "field 'threeViewTwoLL'", LinearLayout.class);
    target.fourNameTV = Utils.findRequiredViewAsType(source, R.id.fourNameTV, "field 'fourNameTV'", CustomTextView.class);
    target.fourCompanyTV = Utils.findRequiredViewAsType(source, R.id.fourCompanyTV, "field 'fourCompanyTV'", CustomTextView.class);
    target.fourPositionTV = Utils.findRequiredViewAsType(source, R.id.fourPositionTV, "field 'fourPositionTV'", CustomTextView.class);
    target.fourDepartmentTV = Utils.findRequiredViewAsType(source, R.id.fourDepartmentTV, "field 'fourDepartmentTV'", CustomTextView.class);
    target.fourPhoneTV = Utils.findRequiredViewAsType(source, R.id.fourPhoneTV, "field 'fourPhoneTV'", CustomTextView.class);
    target.fourEmailTV = Utils.findRequiredViewAsType(source, R.id.fourEmailTV, "field 'fourEmailTV'", CustomTextView.class);
    target.fourLinkedInTV = Utils.findRequiredViewAsType(source, R.id.fourLinkedInTV, "field 'fourLinkedInTV'", CustomTextView.class);
    target.fourViewOneLL = Utils.findRequiredViewAsType(source, R.id.fourViewOneLL, "field 'fourViewOneLL'", LinearLayout.class);
    target.fourViewTwoLL = Utils.findRequiredViewAsType(source, R.id.fourViewTwoLL, "field 'fourViewTwoLL'", LinearLayout.class);
    // Click targets are looked up only as View because the handler receives a plain View and
    // switches on its id.
    view = Utils.findRequiredView(source, R.id.backView, "method 'onViewClicked'");
    view2131296381 = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous one is still being
    // handled, so a double tap does not start the edit screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view forwards to the same handler, which tells them apart by id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneCardLL, "method 'onViewClicked'");
    view2131296996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.twoCardLL, "method 'onViewClicked'");
    view2131297351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.threeCardLL, "method 'onViewClicked'");
    view2131297300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fourCardLL, "method 'onViewClicked'");
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fiveCardLL, "method 'onViewClicked'");
    view2131296650 = view;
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
    CustomCardActivity target = this.target;
    // A second call fails fast instead of silently running on detached views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so a repeated call is caught by the check above even
    // if this one fails partway.
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree; any later use of
    // these fields in the activity would throw NullPointerException.
    target.oneNameTV = null;
    target.oneCompanyTV = null;
    target.onePositionTV = null;
    target.oneDepartmentTV = null;
    target.onePhoneTV = null;
    target.oneEmailTV = null;
    target.oneLinkedInTV = null;
    target.oneViewTwoLL = null;
    target.oneViewOneLL = null;
    target.twoViewOneRL = null;
    target.twoNameTV = null;
    target.twoCompanyTV = null;
    target.twoPositionTV = null;
    target.twoDepartmentTV = null;
    target.twoPhoneTV = null;
    target.twoEmailTV = null;
    target.twoLinkedInTV = null;
    target.twoViewThreeLL = null;
    target.twoViewTwoLL = null;
    target.threeNameTV = null;
    target.threeCompanyTV = null;
    target.threePositionTV = null;
    target.threeDepartmentTV = null;
    target.threePhoneTV = null;
    target.threeViewOneLL = null;
    target.threeEmailTV = null;
    target.threeLinkedInTV = null;
    target.threeViewTwoLL = null;
    target.fourNameTV = null;
    target.fourCompanyTV = null;
    target.fourPositionTV = null;
    target.fourDepartmentTV = null;
    target.fourPhoneTV = null;
    target.fourEmailTV = null;
    target.fourLinkedInTV = null;
    target.fourViewOneLL = null;
    target.fourViewTwoLL = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener, and the field is then cleared.
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131296996.setOnClickListener(null);
    view2131296996 = null;
    view2131297351.setOnClickListener(null);
    view2131297351 = null;
    view2131297300.setOnClickListener(null);
    view2131297300 = null;
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
  }
}
