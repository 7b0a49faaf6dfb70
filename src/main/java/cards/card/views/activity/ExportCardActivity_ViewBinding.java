/*
 * Binds ExportCardActivity's form fields and click handlers from a root view, and releases them
 * again in unbind. The constructor finds five views by id and casts them to the custom text types.
 * It attaches a DebouncingOnClickListener to four views, and every one of them forwards to the
 * activity's single onViewClicked. Each clicked view is kept in a numbered field so that unbind
 * can detach its listener. unbind may run only once: it clears the activity's fields and all four
 * listeners, and a second call throws.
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

public class ExportCardActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets this to null, which marks the binding as
   * cleared.
   */
  private ExportCardActivity target;

  /**
   * These views are held only so unbind can remove their click listeners later.
   */
  private View view2131297038;

  private View view2131296381;

  private View view2131296409;

  private View view2131296417;

  @UiThread
  public ExportCardActivity_ViewBinding(ExportCardActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportCardActivity_ViewBinding(final ExportCardActivity target, View source) {
    this.target = target;

    View view;
    target.fnameET = Utils.findRequiredViewAsType(source, R.id.fnameET, "field 'fnameET'", CustomEditText.class);
    target.lnameET = Utils.findRequiredViewAsType(source, R.id.lnameET, "field 'lnameET'", CustomEditText.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.emailET, "field 'emailET'", CustomEditText.class);
    // phoneCodeTV is both a bound field and a click source, so it is found once as a plain View,
    // then cast, and that same View gets the listener.
    view = Utils.findRequiredView(source, R.id.phoneCodeTV, "field 'phoneCodeTV' and method 'onViewClicked'");
    target.phoneCodeTV = Utils.castView(view, R.id.phoneCodeTV, "field 'phoneCodeTV'", CustomTextView.class);
    view2131297038 = view;
    // The debouncing listener drops a repeated click that arrives before the first one has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.phoneET, "field 'phoneET'", CustomEditText.class);
    // This view is looked up by a numeric id rather than an R.id constant. It only routes clicks
    // and has no field on the activity.
    view = Utils.findRequiredView(source, 2131296381, "method 'onViewClicked'");
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All four handlers pass the clicked view, so the activity's one onViewClicked can tell them
    // apart by that view.
    view = Utils.findRequiredView(source, R.id.backView, "method 'onViewClicked'");
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doneBTN, "method 'onViewClicked'");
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
    ExportCardActivity target = this.target;
    // Stops a second unbind, which would otherwise fail on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the binding counts as unbound even if a later step throws.
    this.target = null;

    target.fnameET = null;
    target.lnameET = null;
    target.emailET = null;
    target.phoneCodeTV = null;
    target.phoneET = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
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
