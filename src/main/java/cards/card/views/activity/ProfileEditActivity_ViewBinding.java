/*
 * Connects ProfileEditActivity to twenty-five views of its layout, mostly linear and relative
 * layouts plus some image views, and later disconnects them. The constructor resolves each id
 * against a root view and writes the typed result into the activity. unbind nulls the same fields
 * in the same order and forgets the activity. No listeners are attached, so releasing the bindings
 * only means clearing references. Calling unbind twice throws, because the first call leaves
 * target null.
 */
package cards.card.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cards.card.R;

public class ProfileEditActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind treats null as proof that the bindings
     * were already released.
     */
    private ProfileEditActivity target;

    /**
     * Searches from the window's decor view, which holds these ids only once the activity has set
     * its content view.
     */
    @UiThread
    public ProfileEditActivity_ViewBinding(ProfileEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The class passed to each lookup must match the view's actual type; for example, temp3RL must
     * be a RelativeLayout in the layout. A missing id or a mismatched type throws, and fields
     * assigned before the failure stay set.
     */
    @UiThread
    public ProfileEditActivity_ViewBinding(ProfileEditActivity target, View source) {
        this.target = target;

        // Views come in numbered temp blocks, each a LinearLayout, a RelativeLayout and an
        // ImageView, with the oneView to fourView layouts placed between them. Only temp7 adds a
        // second ImageView, temp7TP_IV.
        target.temp3LL = Utils.findRequiredViewAsType(source, R.id.temp3LL, "field 'temp3LL'", LinearLayout.class);
        target.temp3RL = Utils.findRequiredViewAsType(source, R.id.temp3RL, "field 'temp3RL'", RelativeLayout.class);
        target.temp3IV = Utils.findRequiredViewAsType(source, R.id.temp3IV, "field 'temp3IV'", ImageView.class);
        target.oneViewOneLL = Utils.findRequiredViewAsType(source, R.id.oneViewOneLL, "field 'oneViewOneLL'", LinearLayout.class);
        target.oneViewTwoLL = Utils.findRequiredViewAsType(source, R.id.oneViewTwoLL, "field 'oneViewTwoLL'", LinearLayout.class);
        target.temp4LL = Utils.findRequiredViewAsType(source, R.id.temp4LL, "field 'temp4LL'", LinearLayout.class);
        target.temp4RL = Utils.findRequiredViewAsType(source, R.id.temp4RL, "field 'temp4RL'", RelativeLayout.class);
        target.temp4IV = Utils.findRequiredViewAsType(source, R.id.temp4IV, "field 'temp4IV'", ImageView.class);
        target.twoViewOneLL = Utils.findRequiredViewAsType(source, R.id.twoViewOneLL, "field 'twoViewOneLL'", LinearLayout.class);
        target.twoViewTwoLL = Utils.findRequiredViewAsType(source, R.id.twoViewTwoLL, "field 'twoViewTwoLL'", LinearLayout.class);
        target.twoViewThreeLL = Utils.findRequiredViewAsType(source, R.id.twoViewThreeLL, "field 'twoViewThreeLL'", LinearLayout.class);
        target.temp5LL = Utils.findRequiredViewAsType(source, R.id.temp5LL, "field 'temp5LL'", LinearLayout.class);
        target.temp5RL = Utils.findRequiredViewAsType(source, R.id.temp5RL, "field 'temp5RL'", RelativeLayout.class);
        target.temp5IV = Utils.findRequiredViewAsType(source, R.id.temp5IV, "field 'temp5IV'", ImageView.class);
        target.threeViewOneLL = Utils.findRequiredViewAsType(source, R.id.threeViewOneLL, "field 'threeViewOneLL'", LinearLayout.class);
        target.threeViewTwoLL = Utils.findRequiredViewAsType(source, R.id.threeViewTwoLL, "field 'threeViewTwoLL'", LinearLayout.class);
        target.temp6LL = Utils.findRequiredViewAsType(source, R.id.temp6LL, "field 'temp6LL'", LinearLayout.class);
        target.temp6RL = Utils.findRequiredViewAsType(source, R.id.temp6RL, "field 'temp6RL'", RelativeLayout.class);
        target.temp6IV = Utils.findRequiredViewAsType(source, R.id.temp6IV, "field 'temp6IV'", ImageView.class);
        target.fourViewOneLL = Utils.findRequiredViewAsType(source, R.id.fourViewOneLL, "field 'fourViewOneLL'", LinearLayout.class);
        target.fourViewTwoLL = Utils.findRequiredViewAsType(source, R.id.fourViewTwoLL, "field 'fourViewTwoLL'", LinearLayout.class);
        target.temp7LL = Utils.findRequiredViewAsType(source, R.id.temp7LL, "field 'temp7LL'", LinearLayout.class);
        target.temp7RL = Utils.findRequiredViewAsType(source, R.id.temp7RL, "field 'temp7RL'", RelativeLayout.class);
        target.temp7IV = Utils.findRequiredViewAsType(source, R.id.temp7IV, "field 'temp7IV'", ImageView.class);
        target.temp7TP_IV = Utils.findRequiredViewAsType(source, R.id.temp7TP_IV, "field 'temp7TP_IV'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local first keeps the activity reachable for the nulling below
        // after the field is cleared.
        ProfileEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This list must mirror the constructor's assignments; a field bound there but not cleared
        // here would keep its view referenced after unbind.
        target.temp3LL = null;
        target.temp3RL = null;
        target.temp3IV = null;
        target.oneViewOneLL = null;
        target.oneViewTwoLL = null;
        target.temp4LL = null;
        target.temp4RL = null;
        target.temp4IV = null;
        target.twoViewOneLL = null;
        target.twoViewTwoLL = null;
        target.twoViewThreeLL = null;
        target.temp5LL = null;
        target.temp5RL = null;
        target.temp5IV = null;
        target.threeViewOneLL = null;
        target.threeViewTwoLL = null;
        target.temp6LL = null;
        target.temp6RL = null;
        target.temp6IV = null;
        target.fourViewOneLL = null;
        target.fourViewTwoLL = null;
        target.temp7LL = null;
        target.temp7RL = null;
        target.temp7IV = null;
        target.temp7TP_IV = null;
    }
}
