/*
 * Binds the contact form's views into AddToContactActivity's fields and routes clicks on the
 * dialling-code view, back icon, cancel and submit buttons to its onViewClicked through debouncing
 * listeners. The constructor looks each view up under the given root and fails if a required view
 * is missing or of the wrong type. unbind clears the activity's fields and detaches the listeners,
 * and may run only once per instance.
 */
package cards.card.views.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cards.card.R;
import cards.card.views.customview.CustomEditText;
import cards.card.views.customview.CustomTextView;

public class AddToContactActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private AddToContactActivity target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View view2131296409;

  private View view2131296381;

  private View view2131296417;

  private View view2131297038;

  @UiThread
  public AddToContactActivity_ViewBinding(AddToContactActivity target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddToContactActivity_ViewBinding(final AddToContactActivity target, View source) {
    this.target = target;

    View view;
    target.fnameET = Utils.findRequiredViewAsType(source, R.id.fnameET, "field 'fnameET'", CustomEditText.class);
    target.lnameET = Utils.findRequiredViewAsType(source, R.id.lnameET, "field 'lnameET'", CustomEditText.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.emailET, "field 'emailET'", CustomEditText.class);
    // The dialling-code view is both a field and a click target, so it is looked up once as a View
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.phoneCodeTV, "field 'phoneCodeTV' and method 'onViewClicked'");
    target.phoneCodeTV = Utils.castView(view, R.id.phoneCodeTV, "field 'phoneCodeTV'", CustomTextView.class);
    view2131297038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.phoneET, "field 'phoneET'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.backIV, "method 'onViewClicked'");
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBTN, "method 'onViewClicked'");
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitBTN, "method 'onViewClicked'");
    view2131296417 = view;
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
    AddToContactActivity target = this.target;
    // A second unbind call throws here instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fnameET = null;
    target.lnameET = null;
    target.emailET = null;
    target.phoneCodeTV = null;
    target.phoneET = null;

    // Detaching the listeners drops their references to the activity before the view fields are
    // cleared.
    view2131297038.setOnClickListener(null);
    view2131297038 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
  }
}
