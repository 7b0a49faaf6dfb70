package cards.card.helper.utils;

import android.hardware.Camera;

import java.util.List;

/**
 * Flash, autofocus and shutter of one opened camera. A null camera (none could be opened) has no
 * flash and no autofocus, and cannot take a shot.
 */
@SuppressWarnings("deprecation")
public class CaptureUtils {

    private final Camera camera;

    public CaptureUtils(Camera camera) {
        this.camera = camera;
    }

    /** True when the camera can light its flash, as a torch or for the shot. */
    public boolean isCameraFlashAvailable() {
        List<String> modes = flashModes();
        return modes != null && (modes.contains(Camera.Parameters.FLASH_MODE_TORCH)
                || modes.contains(Camera.Parameters.FLASH_MODE_ON));
    }

    /** Switches the flash on (as a torch where the camera has one) or off. */
    public void toggleFlash(boolean on) {
        List<String> modes = flashModes();
        if (modes == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!on) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else if (modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** True when the camera focuses by itself. */
    public boolean hasAutofocus() {
        if (camera == null) {
            return false;
        }
        try {
            List<String> modes = camera.getParameters().getSupportedFocusModes();
            return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Takes a picture; the JPEG goes to the callback. Throws IllegalStateException when there is
     * no camera.
     */
    public void takeShot(Camera.PictureCallback jpegCallback) {
        if (camera == null) {
            throw new IllegalStateException("No camera");
        }
        camera.takePicture(null, null, jpegCallback);
    }

    private List<String> flashModes() {
        if (camera == null) {
            return null;
        }
        try {
            return camera.getParameters().getSupportedFlashModes();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
