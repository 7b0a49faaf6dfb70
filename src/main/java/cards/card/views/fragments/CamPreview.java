/*
 * The constructor opens the camera. surfaceChanged stops the preview and picks a preview size
 * matching the surface's shape, the largest picture size, and continuous focus when offered, then
 * restarts the preview and asks for a new layout. In FitToParent mode onMeasure then shrinks the
 * view to the preview's shape. One zoom value is shared by the zoom bar methods and the pinch
 * detector and is scaled to the camera's own maximum. stop() releases the camera.
 */
package cards.card.views.fragments;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Live preview of one camera of the device, for the card scanner. It opens the camera itself; when
 * no camera can be opened (none, in use, or no permission) the view stays empty and getCamera()
 * returns null. Zoom follows a 0..100 scale (the zoom bar) and pinching; a tap focuses there.
 */
@SuppressWarnings("deprecation")
public class CamPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * FitToParent keeps the whole preview inside the given space; NoBlank fills the space, and
     * what does not fit is cut off.
     */
    public enum LayoutMode {
        FitToParent, NoBlank
    }

    /** Told the new zoom, on the 0..100 scale, when the user pinches the preview. */
    public interface ZoomCallback {
        void onZoomChanged(int zoom);
    }

    /** The zoom scale shared with the zoom bar. */
    private static final int ZOOM_SCALE = 100;

    private final Activity activity;
    private final int cameraId;
    private final LayoutMode layoutMode;
    private final ScaleGestureDetector scaleDetector;
    private Camera camera;
    /**
     * Set in surfaceChanged; it stays null until then or when no size matches, and onMeasure then
     * keeps the parent's size.
     */
    private Camera.Size previewSize;
    private ZoomCallback zoomCallback;
    /**
     * -1 means no centre has been set, and onStopTrackingTouch then focuses on the middle of this
     * view.
     */
    private int centerX = -1;
    private int centerY = -1;
    /**
     * The current zoom on the 0..100 scale, kept here so pinches scale from it. setZoom updates it
     * even when no camera is open.
     */
    private int zoom;
    /**
     * Set once a touch sequence has had more than one finger or a running pinch, so its last
     * ACTION_UP is not taken as a tap. It is cleared on that ACTION_UP.
     */
    private boolean scaling;

    public CamPreview(Activity activity, int cameraId, LayoutMode layoutMode) {
        super(activity);
        this.activity = activity;
        this.cameraId = cameraId;
        this.layoutMode = layoutMode;
        try {
            // Camera.open throws a RuntimeException when the camera is missing, busy or not
            // permitted. camera then stays null, and each method that uses it checks for null
            // first.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
        }
        // The surface callbacks drive the preview; stop() removes this registration before
        // releasing the camera.
        getHolder().addCallback(this);
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor scales the current zoom, and one extra step in the pinch's direction
                // lets a zoom of 0 move at all. Examples: 0 × 1.05 + 1 rounds to 1; zoom 40 with
                // factor 1.1 gives round(44 + 1) = 45; with factor 0.9 it gives round(36 − 1) =
                // 35.
                int next = Math.round(zoom * detector.getScaleFactor()
                        + (detector.getScaleFactor() > 1f ? 1 : detector.getScaleFactor() < 1f ? -1 : 0));
                // Clamped to 0..100 here, and the callback gets that clamped value, so the zoom
                // bar can follow the pinch.
                setZoom(Math.max(0, Math.min(ZOOM_SCALE, next)));
                if (zoomCallback != null) {
                    zoomCallback.onZoomChanged(zoom);
                }
                return true;
            }
        });
    }

    /** The opened camera, or null when none could be opened. */
    public Camera getCamera() {
        return camera;
    }

    public void setOnZoomCallback(ZoomCallback zoomCallback) {
        this.zoomCallback = zoomCallback;
    }

    /** The point of the screen (e.g. its centre) that focusing aims at after a zoom. */
    public void setCenterPosition(int x, int y) {
        centerX = x;
        centerY = y;
    }

    /** The zoom bar moved to progress (0..100). */
    public void onProgressChanged(int progress) {
        setZoom(progress);
    }

    /** The zoom bar was let go at progress (0..100): zoom there and focus again. */
    public void onStopTrackingTouch(int progress) {
        setZoom(progress);
        // Both branches pass screen coordinates, which is what focusAt expects. With no centre
        // set, the view's screen position plus half its size is used.
        if (centerX >= 0 && centerY >= 0) {
            focusAt(centerX, centerY);
        } else {
            int[] location = new int[2];
            getLocationOnScreen(location);
            focusAt(location[0] + getWidth() / 2, location[1] + getHeight() / 2);
        }
    }

    /** Stops the preview and releases the camera. */
    public void stop() {
        // The callback is removed first so a later surface change cannot reach the released
        // camera. A failing stopPreview is ignored so that release still runs.
        getHolder().removeCallback(this);
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            // This only attaches the surface. The preview is started in surfaceChanged, which the
            // platform calls after creation with the surface's size.
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        try {
            // The preview is stopped before its size is changed; a failure here, e.g. a preview
            // not yet started, is ignored.
            camera.stopPreview();
        } catch (RuntimeException ignored) {
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            int orientation = displayOrientation();
            // At display orientation 90 or 270 the surface's width and height are swapped before
            // matching, so they line up with the camera's sizes.
            boolean portrait = orientation == 90 || orientation == 270;
            previewSize = closestSize(parameters.getSupportedPreviewSizes(),
                    portrait ? height : width, portrait ? width : height);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            Camera.Size pictureSize = largestSize(parameters.getSupportedPictureSizes());
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // All parameters go in one setParameters call. An exception in any of these steps
            // skips the rest and is only printed.
            camera.setParameters(parameters);
            camera.setDisplayOrientation(orientation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        // Asks for a new measure so onMeasure can apply the preview size just chosen.
        requestLayout();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Only FitToParent changes the size; NoBlank keeps the whole space the parent gives.
        if (layoutMode == LayoutMode.FitToParent && previewSize != null && width > 0 && height > 0) {
            int orientation = displayOrientation();
            boolean portrait = orientation == 90 || orientation == 270;
            // The ratio is width over height of the preview as shown on screen. In portrait the
            // camera size is turned, so 1920x1080 gives 1080/1920 = 0.5625.
            float ratio = portrait ? (float) previewSize.height / previewSize.width
                    : (float) previewSize.width / previewSize.height;
            // The side that would overflow is shrunk. In a 1080x2000 space with ratio 0.5625, 1080
            // / 0.5625 = 1920 ≤ 2000, so height becomes 1920 and width stays 1080.
            if (width / ratio <= height) {
                height = Math.round(width / ratio);
            } else {
                width = Math.round(height * ratio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first so it can follow the pinch across events.
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            scaling = true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (!scaling) {
                focusAt(Math.round(event.getRawX()), Math.round(event.getRawY()));
            }
            scaling = false;
        }
        return true;
    }

    /** Zooms to progress on the 0..100 scale, as far as the camera can zoom. */
    private void setZoom(int progress) {
        zoom = Math.max(0, Math.min(ZOOM_SCALE, progress));
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                // Maps 0..100 linearly onto 0..getMaxZoom() with integer division. With a maximum
                // of 30, progress 50 gives 50 × 30 / 100 = 15, and 99 gives 29.
                parameters.setZoom(zoom * parameters.getMaxZoom() / ZOOM_SCALE);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Focuses on the point (screen coordinates) where the camera lets one choose, else anywhere. */
    private void focusAt(int screenX, int screenY) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Without FOCUS_MODE_AUTO among the supported modes, a focus request does nothing.
            if (focusModes == null || !focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return;
            }
            int[] location = new int[2];
            getLocationOnScreen(location);
            // Cameras without focus areas skip this block and still run one autofocus below, with
            // the area left to the camera.
            if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
                // Maps a screen point onto the camera's −1000..1000 space across this view. In a
                // view 1080 wide, a point 540 from its left edge gives 540 × 2000 / 1080 − 1000 =
                // 0, the centre.
                int vx = clamp((screenX - location[0]) * 2000 / getWidth() - 1000);
                int vy = clamp((screenY - location[1]) * 2000 / getHeight() - 1000);
                int orientation = displayOrientation();
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                int mirror = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1;
                // The view point is turned back by the display orientation into sensor
                // coordinates, and x is mirrored for a front camera. At 90 degrees on a back
                // camera, view point (vx, vy) becomes (vy, −vx).
                int x = mirror * (orientation == 90 ? vy : orientation == 180 ? -vx : orientation == 270 ? -vy : vx);
                int y = orientation == 90 ? -vx : orientation == 180 ? -vy : orientation == 270 ? vx : vy;
                // A 200 by 200 square around the point, each edge clamped to stay inside
                // −1000..1000, with weight 1000, the highest the API accepts.
                Rect area = new Rect(clamp(x - 100), clamp(y - 100), clamp(x + 100), clamp(y + 100));
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            // Any focus run still going is cancelled before the new one starts; the result passed
            // to the callback is not used.
            camera.cancelAutoFocus();
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /** How far the preview must turn to be upright on the screen, as the platform describes it. */
    private int displayOrientation() {
        // The screen rotation in degrees; ROTATION_0 and any other value give 0.
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            // If the camera's info cannot be read, 90 is returned.
            return 90;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For a front camera the sum is taken and then negated to undo the mirror: sensor 270
            // at rotation 0 gives (360 − 270) % 360 = 90. For a back camera with sensor 90,
            // rotation 0 gives 90 and rotation 90 gives 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The supported size whose shape is closest to width by height, the larger one on a tie. */
    private static Camera.Size closestSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        // Shapes are compared as long side over short side, so the order of width and height does
        // not matter: 1920x1080 gives about 1.78.
        float wanted = (float) Math.max(width, height) / Math.min(width, height);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - wanted);
            // A size replaces the best one only if it is more than 0.01 closer to the wanted
            // shape, or within 0.01 and larger in area. For a wanted 1.78, 1280x720 and 1920x1080
            // both match, and 1920x1080 wins.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * The size with the most pixels. It is null when the list is null or empty, and among equal
     * areas the first listed is kept.
     */
    private static Camera.Size largestSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null || size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        return best;
    }
}
