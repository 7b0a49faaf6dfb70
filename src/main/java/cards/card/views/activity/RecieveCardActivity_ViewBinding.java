/*
 * Butter Knife binding for RecieveCardActivity: finds the back and nameTV views in a view tree,
 * casts them to their types and stores them in the activity's fields, and unbind clears them
 * again.
 */
package cards.card.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cards.card.R;

public class RecieveCardActivity_ViewBinding implements Unbinder {
  private RecieveCardActivity target;

  @UiThread
  public RecieveCardActivity_ViewBinding(RecieveCardActivity target) {
    // The window's decor view is searched, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecieveCardActivity_ViewBinding(RecieveCardActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecieveCardActivity target = this.target;
    // target is cleared below, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.nameTV = null;
  }
}
