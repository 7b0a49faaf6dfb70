/*
 * Lets the user frame part of a picture and passes the framed part on as a file Uri. onCreate
 * reads the picture once, shrunk to fit MAX_SIDE, into source, and gives it to a CropView whose
 * frame starts on the whole picture. CropView keeps the frame in picture pixels and maps touches
 * and drawing through the scale and offset it recomputes for the current view size. On "Done",
 * done reads the frame from cropView and cuts that part out of source. It then saves the cut-out
 * through save and either returns the file Uri or starts OCRActivity with it.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cards.card.R;
import cards.card.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picture. Extras: "uri" (the picture's Uri as a String) and "from" (the caller). The
 * frame starts on the whole picture; its corners can be dragged and the frame moved. "Done" saves
 * the cut-out as a JPEG file and hands its Uri String on under "bitmap": as the result for the
 * card and profile screens, or to OCRActivity when the card scanner (from = "OCRFragmentNew")
 * started the crop. Back or "Cancel" returns no result.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "CropActivity";
    /** The longest side a picture is loaded with. */
    private static final int MAX_SIDE = 2048;

    private ImageView back_arrow;
    private FrameLayout crop_container;
    private Button btn_crop_cancel, btn_crop_done;
    private CropView cropView;
    private String uri;
    /**
     * Defaults to "" so the comparison in done works when no "from" extra was sent.
     */
    private String from = "";
    /**
     * Null when no Uri came in or the picture could not be read; done and CropView both check it.
     */
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uri = getIntent().getStringExtra("uri");
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
        }
        back_arrow = findViewById(R.id.back_arrow);
        crop_container = findViewById(R.id.crop_container);
        btn_crop_cancel = findViewById(R.id.btn_crop_cancel);
        btn_crop_done = findViewById(R.id.btn_crop_done);
        back_arrow.setOnClickListener(this);
        btn_crop_cancel.setOnClickListener(this);
        btn_crop_done.setOnClickListener(this);

        // The picture is loaded before the view gets it, so setBitmap can size the frame to the
        // whole picture. A null bitmap leaves a view that draws nothing and ignores touches.
        source = loadBitmap(uri);
        cropView = new CropView(this);
        cropView.setBitmap(source);
        crop_container.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The toast appears only when a Uri was given but could not be read; a missing Uri gives
        // no message.
        if (source == null && uri != null) {
            showToast(getString(R.string.crop_no_image));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_crop_done:
                done();
                break;
            case R.id.back_arrow:
            case R.id.btn_crop_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Saves the framed part and hands it on. A picture that could not be read goes on as it came.
     */
    private void done() {
        // Starts as the incoming Uri, so an unreadable picture or a failed save still passes the
        // original Uri on.
        String result = uri;
        if (source != null) {
            Rect rect = cropView.getCropRect();
            // An untouched frame reuses source itself instead of copying it, and the whole picture
            // is saved.
            Bitmap cropped = rect.left == 0 && rect.top == 0 && rect.width() == source.getWidth()
                    && rect.height() == source.getHeight() ? source
                    : Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
            File file = save(cropped);
            if (file != null) {
                result = Uri.fromFile(file).toString();
            }
        }
        // Reached only when no Uri came in at all; the caller then gets RESULT_CANCELED.
        if (result == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // For the scanner, the Uri goes to a newly started OCRActivity and no result is set here.
        if (from.equals("OCRFragmentNew")) {
            Intent intent = new Intent(this, OCRActivity.class);
            intent.putExtra("bitmap", result);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("bitmap", result);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** Writes the picture to the app's cache (replacing earlier crops); null when that fails. */
    private File save(Bitmap bitmap) {
        File dir = new File(getCacheDir(), "crop");
        // If the cache folder can neither be found nor made, null is returned and done falls back
        // to the original Uri.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Earlier crops are deleted first, so a file Uri handed out by a previous crop stops
        // resolving once a new crop is saved.
        File[] old = dir.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        // The millisecond timestamp keeps each new file name different from the ones just deleted.
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 95; if compress reports failure the half-written file stays until
            // the next save clears the folder.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including the early return after a failed
            // compress.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Reads the picture behind the Uri String, at most MAX_SIDE on its longer side; null when it can't. */
    private Bitmap loadBitmap(String uriString) {
        if (uriString == null) {
            return null;
        }
        try {
            InputStream in = getContentResolver().openInputStream(Uri.parse(uriString));
            // The whole stream is read into memory because the bytes are decoded twice, once for
            // size and once for pixels, and a content stream can't be rewound.
            byte[] data;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                data = bytes.toByteArray();
            } finally {
                in.close();
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // This pass only fills outWidth and outHeight; for data that is not an image they are
            // -1, the loop below does not run, and the final decode returns null.
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            // Rounded-up division doubles the sample size until the longer side fits, e.g. 5000 px
            // gives 5000, then 2500, then 1250 at size 4; powers of two are what BitmapFactory
            // uses anyway.
            while ((longer + options.inSampleSize - 1) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop;
    }

    /**
     * Shows the picture fitted into the view with the crop frame on it; the area outside the
     * frame is shaded. A corner touched drags that corner, a touch inside moves the frame.
     */
    static class CropView extends View {

        /**
         * The drag mode is chosen on touch down and kept until the finger lifts.
         */
        private static final int NONE = 0, MOVE = 1, TOP_LEFT = 2, TOP_RIGHT = 3, BOTTOM_LEFT = 4, BOTTOM_RIGHT = 5;

        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shadePaint = new Paint();
        /**
         * Half the side of the square hit area around each corner, 24 dp, measured in view pixels.
         */
        private final float handleRadius;
        private Bitmap bitmap;
        /** The frame, in picture pixels. */
        private final RectF crop = new RectF();
        /**
         * Where the picture sits in the view, and scale is view pixels per picture pixel; both are
         * recomputed on every draw and touch, so they follow size changes.
         */
        private final RectF shown = new RectF();
        private float scale = 1f;
        private int mode = NONE;
        private float lastX, lastY;

        CropView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            handleRadius = 24 * density;
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * density);
            framePaint.setColor(ContextCompat.getColor(context, R.color.crop_frame));
            shadePaint.setColor(ContextCompat.getColor(context, R.color.crop_shade));
            setBackgroundColor(ContextCompat.getColor(context, R.color.crop_background));
        }

        /**
         * A new picture resets the frame to cover all of it; a null picture leaves the frame as it
         * was.
         */
        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            if (bitmap != null) {
                crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            invalidate();
        }

        /** The frame in picture pixels, at least one pixel each way and inside the picture. */
        Rect getCropRect() {
            // Rounds to whole pixels and forces at least one pixel each way, e.g. left 10.4 and
            // right 10.3 become 10 and 11. It needs a non-null bitmap, which done ensures by
            // checking source first.
            int left = Math.max(0, Math.round(crop.left));
            int top = Math.max(0, Math.round(crop.top));
            int right = Math.min(bitmap.getWidth(), Math.max(left + 1, Math.round(crop.right)));
            int bottom = Math.min(bitmap.getHeight(), Math.max(top + 1, Math.round(crop.bottom)));
            return new Rect(left, top, right, bottom);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap == null) {
                return;
            }
            layoutPicture();
            // With a null source rectangle the whole bitmap is scaled into shown.
            canvas.drawBitmap(bitmap, null, shown, null);
            RectF frame = toView(crop);
            // Shading goes in four strips: full-width bands above and below the frame, then side
            // pieces only between the frame's top and bottom, so no area is shaded twice and the
            // inside stays clear.
            canvas.drawRect(shown.left, shown.top, shown.right, frame.top, shadePaint);
            canvas.drawRect(shown.left, frame.bottom, shown.right, shown.bottom, shadePaint);
            canvas.drawRect(shown.left, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, shown.right, frame.bottom, shadePaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            layoutPicture();
            // Converts the touch from view to picture pixels, e.g. scale 0.5, shown.left 40 and
            // touch x 140 give (140 - 40) / 0.5 = 200.
            float x = (event.getX() - shown.left) / scale;
            float y = (event.getY() - shown.top) / scale;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Hit-testing uses view coordinates so the corner area has the same screen
                    // size however far the picture is scaled.
                    mode = pick(event.getX(), event.getY());
                    lastX = x;
                    lastY = y;
                    // Returning false for a touch outside the frame makes Android stop sending
                    // this view the rest of that gesture.
                    return mode != NONE;
                case MotionEvent.ACTION_MOVE:
                    drag(x, y);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Resetting the mode means any move before the next touch down changes
                    // nothing.
                    mode = NONE;
                    return true;
                default:
                    return false;
            }
        }

        /** Which part of the frame lies under the touch (view coordinates). */
        private int pick(float x, float y) {
            RectF frame = toView(crop);
            // Corners are tested before the inside, so a touch near a corner resizes instead of
            // moving. When corners overlap on a small frame, the earlier tests win.
            if (near(x, y, frame.left, frame.top)) return TOP_LEFT;
            if (near(x, y, frame.right, frame.top)) return TOP_RIGHT;
            if (near(x, y, frame.left, frame.bottom)) return BOTTOM_LEFT;
            if (near(x, y, frame.right, frame.bottom)) return BOTTOM_RIGHT;
            return frame.contains(x, y) ? MOVE : NONE;
        }

        private boolean near(float x, float y, float cornerX, float cornerY) {
            return Math.abs(x - cornerX) <= handleRadius && Math.abs(y - cornerY) <= handleRadius;
        }

        /** Applies a drag to picture point (x, y), keeping the frame inside the picture. */
        private void drag(float x, float y) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            // The frame is kept at least 16 picture pixels on each side, or the picture's shorter
            // side when that is smaller.
            float min = Math.min(16f, Math.min(width, height));
            // The touch is clamped to the picture so a finger dragged past the edge pins the frame
            // edge there.
            x = Math.max(0, Math.min(width, x));
            y = Math.max(0, Math.min(height, y));
            switch (mode) {
                case MOVE:
                    // The move is clamped so the frame stays inside the picture, e.g. with
                    // crop.left 5 a drag of -20 moves it only -5.
                    float dx = Math.max(-crop.left, Math.min(width - crop.right, x - lastX));
                    float dy = Math.max(-crop.top, Math.min(height - crop.bottom, y - lastY));
                    crop.offset(dx, dy);
                    break;
                case TOP_LEFT:
                    // A corner can't come closer than min to the opposite edge, e.g. with right
                    // 100 and min 16, dragging left to 95 sets it to 84.
                    crop.left = Math.min(x, crop.right - min);
                    crop.top = Math.min(y, crop.bottom - min);
                    break;
                case TOP_RIGHT:
                    crop.right = Math.max(x, crop.left + min);
                    crop.top = Math.min(y, crop.bottom - min);
                    break;
                case BOTTOM_LEFT:
                    crop.left = Math.min(x, crop.right - min);
                    crop.bottom = Math.max(y, crop.top + min);
                    break;
                case BOTTOM_RIGHT:
                    crop.right = Math.max(x, crop.left + min);
                    crop.bottom = Math.max(y, crop.top + min);
                    break;
                default:
                    break;
            }
        }

        /** Fits the picture into the view, centred. */
        private void layoutPicture() {
            // At least 1 so the ratios below stay finite and nonzero before the view has been laid
            // out.
            float viewWidth = Math.max(1, getWidth());
            float viewHeight = Math.max(1, getHeight());
            // The smaller ratio makes the whole picture fit, e.g. a 2000x1000 picture in a
            // 1080x1920 view gets scale 0.54, shows at 1080x540, and starts 690 px from the top.
            scale = Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
            float width = bitmap.getWidth() * scale;
            float height = bitmap.getHeight() * scale;
            shown.set((viewWidth - width) / 2, (viewHeight - height) / 2,
                    (viewWidth + width) / 2, (viewHeight + height) / 2);
        }

        /**
         * Maps picture pixels to view pixels, the reverse of the conversion in onTouchEvent.
         */
        private RectF toView(RectF rect) {
            return new RectF(shown.left + rect.left * scale, shown.top + rect.top * scale,
                    shown.left + rect.right * scale, shown.top + rect.bottom * scale);
        }
    }
}
