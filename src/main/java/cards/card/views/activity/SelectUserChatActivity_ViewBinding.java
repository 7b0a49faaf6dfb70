/*
 * Binds SelectUserChatActivity's views by id and connects the back icon's click to onViewClicked.
 * The one-argument constructor binds against the activity's decor view. unbind clears every bound
 * field and the click listener, and a second call throws IllegalStateException.
 */
package cards.card.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cards.card.R;
import cards.card.views.customview.CustomTextView;

public class SelectUserChatActivity_ViewBinding implements Unbinder {
  private SelectUserChatActivity target;

  /**
   * The back icon, kept so unbind can remove its click listener.
   */
  private View view2131296912;

  @UiThread
  public SelectUserChatActivity_ViewBinding(SelectUserChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectUserChatActivity_ViewBinding(final SelectUserChatActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail when an id is missing or the view has another type, so the
    // layout must hold all four views.
    target.menuTitleTV = Utils.findRequiredViewAsType(source, R.id.menuTitleTV, "field 'menuTitleTV'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.menuBackIV, "field 'menuBackIV' and method 'onViewClicked'");
    target.menuBackIV = Utils.castView(view, R.id.menuBackIV, "field 'menuBackIV'", ImageView.class);
    view2131296912 = view;
    // DebouncingOnClickListener ignores repeat clicks within the same frame, so rapid taps reach
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.select_userRV = Utils.findRequiredViewAsType(source, R.id.select_userRV, "field 'select_userRV'", RecyclerView.class);
    target.no_userFount_TV = Utils.findRequiredViewAsType(source, R.id.no_userFount_TV, "field 'no_userFount_TV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUserChatActivity target = this.target;
    // target is set to null just below, so a repeated unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuTitleTV = null;
    target.menuBackIV = null;
    target.select_userRV = null;
    target.no_userFount_TV = null;

    view2131296912.setOnClickListener(null);
    view2131296912 = null;
  }
}
