// Stand-in for the Pinview library (com.goodiebag.pinview), which no registry reachable here serves.
// A horizontal LinearLayout of 4 EditTexts, one digit each (its children 0..3). Typing a digit moves
// the focus to the next box; text of more than one digit put into a box (typed or pasted, or set
// with setText) is spread over that box and the following ones; backspace in an empty box goes
// back. getValue() is the digits entered so far, and when all boxes hold a digit the
// PinViewEventListener is called with fromUser true.
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class Pinview extends LinearLayout {

    private static final int PIN_LENGTH = 4;

    private final List<EditText> boxes = new ArrayList<>();
    private PinViewEventListener listener;
    // true while this view itself sets the boxes' text
    private boolean updating;

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = dp(48);
        int margin = dp(4);
        for (int i = 0; i < PIN_LENGTH; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setGravity(Gravity.CENTER);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onBoxChanged(index);
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return onBoxKey(index, keyCode, event);
                }
            });
            LayoutParams lp = new LayoutParams(size, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            addView(box, lp);
            boxes.add(box);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** The digits entered so far, box by box. */
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (EditText box : boxes) {
            sb.append(box.getText().toString());
        }
        return sb.toString();
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        this.listener = listener;
    }

    private void onBoxChanged(int index) {
        if (updating) {
            return;
        }
        EditText box = boxes.get(index);
        String text = box.getText().toString();
        String digits = text.replaceAll("[^0-9]", "");
        int focus = index;
        if (!digits.equals(text) || digits.length() > 1) {
            // keep one digit here and spread the rest over the following boxes
            updating = true;
            if (digits.isEmpty()) {
                box.setText("");
            }
            int i = index;
            for (int c = 0; c < digits.length() && i < boxes.size(); c++, i++) {
                boxes.get(i).setText(digits.substring(c, c + 1));
            }
            updating = false;
            focus = Math.min(i, boxes.size() - 1);
        } else if (digits.length() == 1 && index < boxes.size() - 1) {
            focus = index + 1;
        }
        if (focus != index) {
            EditText next = boxes.get(focus);
            next.requestFocus();
            next.setSelection(next.getText().length());
        }
        if (listener != null && getValue().length() == boxes.size()) {
            listener.onDataEntered(this, true);
        }
    }

    private boolean onBoxKey(int index, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && index > 0 && boxes.get(index).getText().length() == 0) {
            EditText previous = boxes.get(index - 1);
            previous.setText("");
            previous.requestFocus();
            return true;
        }
        return false;
    }

    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }
}
