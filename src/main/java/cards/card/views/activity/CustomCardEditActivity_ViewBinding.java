/*
 * Connects a CustomCardEditActivity to its inflated layout. The constructor looks up each view by
 * resource id, stores it in the matching activity field, and attaches debounced click listeners
 * that forward to the activity's onViewClicked, onViewClicked1 or onViewClicked2 handlers. Every
 * view that gets a listener is also kept in a private field here, so that unbind can later detach
 * it. Both constructors must run on the UI thread after the content view is set, because every
 * lookup is required. unbind may be called only once.
 */
package cards.card.views.activity;

import android.view.View;
import android.widget.ImageView;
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
 * Implements Unbinder so that the owner can release all view references and listeners with a
 * single unbind call.
 */
public class CustomCardEditActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields get filled. unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    private CustomCardEditActivity target;

    /**
     * There are thirteen of these fields, one for each view given a click listener in the
     * constructor. Views bound only as fields, with no listener, have no entry here.
     */
    private View view1281;
    private View view9271;
    private View view9260;
    private View view9279;
    private View view9449;
    private View view9452;
    private View view5707;
    private View view5557;
    private View view8845;
    private View view7607;
    private View view9316;
    private View view9272;
    private View view9274;

    @UiThread
    public CustomCardEditActivity_ViewBinding(CustomCardEditActivity target) {
        // Searches from the window's decor view, so any id in the activity's content can be found.
        // setContentView must already have run, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomCardEditActivity_ViewBinding(final CustomCardEditActivity target, View source) {
        this.target = target;

        // A scratch holder reused for each view that needs both a field and a listener. It is
        // copied into its own view field before the next lookup overwrites it.
        View view;
        // A required lookup fails with an exception when the id is absent or the view has another
        // type. The quoted text names the field in that error message.
        target.oneCardLL = Utils.findRequiredViewAsType(source, R.id.oneCardLL, "field 'oneCardLL'", LinearLayout.class);
        target.twoCardLL = Utils.findRequiredViewAsType(source, R.id.twoCardLL, "field 'twoCardLL'", LinearLayout.class);
        target.threeCardLL = Utils.findRequiredViewAsType(source, R.id.threeCardLL, "field 'threeCardLL'", LinearLayout.class);
        target.fourCardLL = Utils.findRequiredViewAsType(source, R.id.fourCardLL, "field 'fourCardLL'", LinearLayout.class);
        // The view is looked up once and then cast, so the same object goes into fiveCardLL and
        // into view1281.
        view = Utils.findRequiredView(source, R.id.fiveCardLL, "field 'fiveCardLL' and method 'onViewClicked2'");
        target.fiveCardLL = Utils.castView(view, R.id.fiveCardLL, "field 'fiveCardLL'", LinearLayout.class);
        view1281 = view;
        // ButterKnife's debouncing listener ignores further clicks on any such listener until a
        // re-enable step posted to the main thread has run. A fast double tap therefore calls the
        // handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the no-argument onViewClicked2, so this handler gets no information about
                // which view was clicked.
                target.onViewClicked2();
            }
        });
        target.oneNameTV = Utils.findRequiredViewAsType(source, R.id.oneNameTV, "field 'oneNameTV'", CustomTextView.class);
        target.oneCompanyTV = Utils.findRequiredViewAsType(source, R.id.oneCompanyTV, "field 'oneCompanyTV'", CustomTextView.class);
        target.onePositionTV = Utils.findRequiredViewAsType(source, R.id.onePositionTV, "field 'onePositionTV'", CustomTextView.class);
        target.oneDepartmentTV = Utils.findRequiredViewAsType(source, R.id.oneDepartmentTV, "field 'oneDepartmentTV'", CustomTextView.class);
        target.onePhoneTV = Utils.findRequiredViewAsType(source, R.id.onePhoneTV, "field 'onePhoneTV'", CustomTextView.class);
        target.oneEmailTV = Utils.findRequiredViewAsType(source, R.id.oneEmailTV, "field 'oneEmailTV'", CustomTextView.class);
        target.oneLinkedInTV = Utils.findRequiredViewAsType(source, R.id.oneLinkedInTV, "field 'oneLinkedInTV'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.oneViewTwoLL, "field 'oneViewTwoLL' and method 'onViewClicked'");
        target.oneViewTwoLL = Utils.castView(view, R.id.oneViewTwoLL, "field 'oneViewTwoLL'", LinearLayout.class);
        view9271 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Ten views share onViewClicked(View), textColorTV among them. The passed view is
                // the only thing the handler can use to tell them apart.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.oneViewOneLL, "field 'oneViewOneLL' and method 'onViewClicked'");
        target.oneViewOneLL = Utils.castView(view, R.id.oneViewOneLL, "field 'oneViewOneLL'", LinearLayout.class);
        view9260 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.twoViewOneRL, "field 'twoViewOneRL' and method 'onViewClicked'");
        // Unlike its neighbours, this view is cast to RelativeLayout, so the layout must declare
        // it with a compatible type.
        target.twoViewOneRL = Utils.castView(view, R.id.twoViewOneRL, "field 'twoViewOneRL'", RelativeLayout.class);
        view9279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.twoNameTV = Utils.findRequiredViewAsType(source, R.id.twoNameTV, "field 'twoNameTV'", CustomTextView.class);
        target.twoCompanyTV = Utils.findRequiredViewAsType(source, R.id.twoCompanyTV, "field 'twoCompanyTV'", CustomTextView.class);
        target.twoPositionTV = Utils.findRequiredViewAsType(source, R.id.twoPositionTV, "field 'twoPositionTV'", CustomTextView.class);
        target.twoDepartmentTV = Utils.findRequiredViewAsType(source, R.id.twoDepartmentTV, "field 'twoDepartmentTV'", CustomTextView.class);
        target.twoPhoneTV = Utils.findRequiredViewAsType(source, R.id.twoPhoneTV, "field 'twoPhoneTV'", CustomTextView.class);
        target.twoEmailTV = Utils.findRequiredViewAsType(source, R.id.twoEmailTV, "field 'twoEmailTV'", CustomTextView.class);
        target.twoLinkedInTV = Utils.findRequiredViewAsType(source, R.id.twoLinkedInTV, "field 'twoLinkedInTV'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.twoViewThreeLL, "field 'twoViewThreeLL' and method 'onViewClicked'");
        target.twoViewThreeLL = Utils.castView(view, R.id.twoViewThreeLL, "field 'twoViewThreeLL'", LinearLayout.class);
        view9449 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.twoViewTwoLL, "field 'twoViewTwoLL' and method 'onViewClicked'");
        target.twoViewTwoLL = Utils.castView(view, R.id.twoViewTwoLL, "field 'twoViewTwoLL'", LinearLayout.class);
        view9452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.threeNameTV = Utils.findRequiredViewAsType(source, R.id.threeNameTV, "field 'threeNameTV'", CustomTextView.class);
        target.threeCompanyTV = Utils.findRequiredViewAsType(source, R.id.threeCompanyTV, "field 'threeCompanyTV'", CustomTextView.class);
        target.threePositionTV = Utils.findRequiredViewAsType(source, R.id.threePositionTV, "field 'threePositionTV'", CustomTextView.class);
        target.threeDepartmentTV = Utils.findRequiredViewAsType(source, R.id.threeDepartmentTV, "field 'threeDepartmentTV'", CustomTextView.class);
        target.threePhoneTV = Utils.findRequiredViewAsType(source, R.id.threePhoneTV, "field 'threePhoneTV'", CustomTextView.class);
        // Each lookup reads only source and writes one field. Putting this binding between the
        // phone and email fields therefore changes nothing about the result.
        view = Utils.findRequiredView(source, R.id.threeViewOneLL, "field 'threeViewOneLL' and method 'onViewClicked'");
        target.threeViewOneLL = Utils.castView(view, R.id.threeViewOneLL, "field 'threeViewOneLL'", LinearLayout.class);
        view5707 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.threeEmailTV = Utils.findRequiredViewAsType(source, R.id.threeEmailTV, "field 'threeEmailTV'", CustomTextView.class);
        target.threeLinkedInTV = Utils.findRequiredViewAsType(source, R.id.threeLinkedInTV, "field 'threeLinkedInTV'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.threeViewTwoLL, "field 'threeViewTwoLL' and method 'onViewClicked'");
        target.threeViewTwoLL = Utils.castView(view, R.id.threeViewTwoLL, "field 'threeViewTwoLL'", LinearLayout.class);
        view5557 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.fourNameTV = Utils.findRequiredViewAsType(source, R.id.fourNameTV, "field 'fourNameTV'", CustomTextView.class);
        target.fourCompanyTV = Utils.findRequiredViewAsType(source, R.id.fourCompanyTV, "field 'fourCompanyTV'", CustomTextView.class);
        target.fourPositionTV = Utils.findRequiredViewAsType(source, R.id.fourPositionTV, "field 'fourPositionTV'", CustomTextView.class);
        target.fourDepartmentTV = Utils.findRequiredViewAsType(source, R.id.fourDepartmentTV, "field 'fourDepartmentTV'", CustomTextView.class);
        target.fourPhoneTV = Utils.findRequiredViewAsType(source, R.id.fourPhoneTV, "field 'fourPhoneTV'", CustomTextView.class);
        target.fourEmailTV = Utils.findRequiredViewAsType(source, R.id.fourEmailTV, "field 'fourEmailTV'", CustomTextView.class);
        target.fourLinkedInTV = Utils.findRequiredViewAsType(source, R.id.fourLinkedInTV, "field 'fourLinkedInTV'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.fourViewOneLL, "field 'fourViewOneLL' and method 'onViewClicked'");
        target.fourViewOneLL = Utils.castView(view, R.id.fourViewOneLL, "field 'fourViewOneLL'", LinearLayout.class);
        view8845 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fourViewTwoLL, "field 'fourViewTwoLL' and method 'onViewClicked'");
        target.fourViewTwoLL = Utils.castView(view, R.id.fourViewTwoLL, "field 'fourViewTwoLL'", LinearLayout.class);
        view7607 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.fiveNameTV = Utils.findRequiredViewAsType(source, R.id.fiveNameTV, "field 'fiveNameTV'", CustomTextView.class);
        target.fiveCompanyTV = Utils.findRequiredViewAsType(source, R.id.fiveCompanyTV, "field 'fiveCompanyTV'", CustomTextView.class);
        target.fivePositionTV = Utils.findRequiredViewAsType(source, R.id.fivePositionTV, "field 'fivePositionTV'", CustomTextView.class);
        target.fiveDepartmentTV = Utils.findRequiredViewAsType(source, R.id.fiveDepartmentTV, "field 'fiveDepartmentTV'", CustomTextView.class);
        target.fivePhoneTV = Utils.findRequiredViewAsType(source, R.id.fivePhoneTV, "field 'fivePhoneTV'", CustomTextView.class);
        target.fiveEmailTV = Utils.findRequiredViewAsType(source, R.id.fiveEmailTV, "field 'fiveEmailTV'", CustomTextView.class);
        target.fiveLinkedInTV = Utils.findRequiredViewAsType(source, R.id.fiveLinkedInTV, "field 'fiveLinkedInTV'", CustomTextView.class);
        // fiveViewOneLL and fiveViewTwoLL are bound as fields only, with no listener, unlike the
        // matching views of cards one to four. unbind just nulls them.
        target.fiveViewOneLL = Utils.findRequiredViewAsType(source, R.id.fiveViewOneLL, "field 'fiveViewOneLL'", LinearLayout.class);
        target.fiveViewTwoLL = Utils.findRequiredViewAsType(source, R.id.fiveViewTwoLL, "field 'fiveViewTwoLL'", LinearLayout.class);
        // The background image is bound as a plain ImageView field with no click handling.
        target.card_background_image = Utils.findRequiredViewAsType(source, R.id.card_background_image, "field 'card_background_image'", ImageView.class);
        // The view is not stored in the activity, so the error text names only the method. It
        // calls the no-argument onViewClicked(), an overload separate from onViewClicked(View).
        view = Utils.findRequiredView(source, R.id.backView, "method 'onViewClicked'");
        view9316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // The save button is likewise kept only for its listener and routes to onViewClicked1.
        view = Utils.findRequiredView(source, R.id.saveBTN, "method 'onViewClicked1'");
        view9272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked1();
            }
        });
        // textColorTV has no activity field. Its clicks go to the View overload, which receives it
        // as the clicked view.
        view = Utils.findRequiredView(source, R.id.textColorTV, "method 'onViewClicked'");
        view9274 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CustomCardEditActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every activity field the constructor set, so the activity no longer holds views
        // after unbinding. Any later use of those fields gets a NullPointerException.
        target.oneCardLL = null;
        target.twoCardLL = null;
        target.threeCardLL = null;
        target.fourCardLL = null;
        target.fiveCardLL = null;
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
        target.fiveNameTV = null;
        target.fiveCompanyTV = null;
        target.fivePositionTV = null;
        target.fiveDepartmentTV = null;
        target.fivePhoneTV = null;
        target.fiveEmailTV = null;
        target.fiveLinkedInTV = null;
        target.fiveViewOneLL = null;
        target.fiveViewTwoLL = null;
        target.card_background_image = null;

        // Each listener is an anonymous class that captures target. Clearing it before dropping
        // the saved view keeps the views from holding the activity after unbinding.
        view1281.setOnClickListener(null);
        view1281 = null;
        view9271.setOnClickListener(null);
        view9271 = null;
        view9260.setOnClickListener(null);
        view9260 = null;
        view9279.setOnClickListener(null);
        view9279 = null;
        view9449.setOnClickListener(null);
        view9449 = null;
        view9452.setOnClickListener(null);
        view9452 = null;
        view5707.setOnClickListener(null);
        view5707 = null;
        view5557.setOnClickListener(null);
        view5557 = null;
        view8845.setOnClickListener(null);
        view8845 = null;
        view7607.setOnClickListener(null);
        view7607 = null;
        view9316.setOnClickListener(null);
        view9316 = null;
        view9272.setOnClickListener(null);
        view9272 = null;
        view9274.setOnClickListener(null);
        view9274 = null;
    }
}
