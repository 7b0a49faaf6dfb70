/*
 * TextView that takes its font from an integer attribute in the layout: during inflation it reads
 * the CustomFont styleable and loads the Roboto file from assets that the number selects.
 * parseAttributes holds the same number-to-file table as the button and edit-text views, keeping
 * fonts consistent across the three. Nothing re-applies the font after construction.
 */
package cards.card.views.customview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import cards.card.R;

/**
 * Built on the platform TextView, not the AppCompat one; the annotation only mutes the related
 * lint warning.
 */
@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView{
    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * Inflation from XML goes through this constructor, and it is the only one that calls
     * parseAttributes, so only XML-inflated labels get the selected font.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void parseAttributes(final Context context, final AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        // Reads the one font attribute at index 0; if it is absent the default 0 applies and the
        // label uses roboto.regular.ttf.
        int typefaceNumber = ta.getInt(0,0);
        // Recycling happens before the switch because the needed value is already in a local int
        // and the pooled array must be returned.
        ta.recycle();

        // A Typeface is created from the asset on every call. Numbers other than 0 to 11 match
        // nothing and the inherited typeface stays. Example: 5 selects roboto.light.ttf and 11
        // selects roboto.thin-italic.ttf.
        switch (typefaceNumber) {
            case 0:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto.regular.ttf"));
                break;
            case 1:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto.black-italic.ttf"));
                break;
            case 2:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto.bold.ttf"));
                break;
            case 3:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto.bold-italic.ttf"));
                break;
            case 4:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto.italic.ttf"));
                break;
            case 5:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto.light.ttf"));
                break;
            case 6:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto.light-italic.ttf"));
                break;
            case 7:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf"));
                break;
            case 8:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium-italic.ttf"));
                break;
            case 9:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto.black.ttf"));
                break;
            case 10:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto.thin.ttf"));
                break;
            case 11:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto.thin-italic.ttf"));
                break;

        }

    }
}
