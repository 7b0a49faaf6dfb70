// Stand-in for the BounceView library (hari.bounceview), which no registry reachable here serves.
// addAnimTo gives a view a press animation: it shrinks a little while pressed and grows back on
// release. The touch listener never consumes the touch, so the view's clicks work as before.
package hari.bounceview;

import android.view.MotionEvent;
import android.view.View;

public class BounceView {

    private static final float PRESSED_SCALE = 0.9f;
    private static final long DURATION_MS = 100;

    private final View view;

    private BounceView(View view) {
        this.view = view;
    }

    public static BounceView addAnimTo(View view) {
        final BounceView bounceView = new BounceView(view);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        bounceView.scaleTo(PRESSED_SCALE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        bounceView.scaleTo(1f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        return bounceView;
    }

    private void scaleTo(float scale) {
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION_MS).start();
    }
}
