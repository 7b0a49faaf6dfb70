/*
 * Binds MessageFragment's textView and user_chat_list_RV fields to the views with matching ids in
 * source; findRequiredViewAsType fails when a view is missing or of another type. unbind sets the
 * fields back to null.
 */
package cards.card.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cards.card.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.user_chat_list_RV = Utils.findRequiredViewAsType(source, R.id.user_chat_list_RV, "field 'user_chat_list_RV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // Unbinding works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.user_chat_list_RV = null;
  }
}
