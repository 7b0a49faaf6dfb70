/*
 * ButterKnife binding for TermsActivity. It attaches one debounced click listener to the given
 * view (the window's decor view by default) and sends clicks to the activity's onClick. unbind
 * detaches the listener and may only be called once.
 */
package cards.card.views.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class TermsActivity_ViewBinding implements Unbinder {
  private TermsActivity target;

  private View viewSource;

  @UiThread
  public TermsActivity_ViewBinding(TermsActivity target) {
    // Binds to the decor view when no other source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsActivity_ViewBinding(final TermsActivity target, View source) {
    this.target = target;

    // An id-less @OnClick binds to the source view itself
    viewSource = source;
    // The debouncing listener ignores a click that comes right after another one.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops its hold on the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
