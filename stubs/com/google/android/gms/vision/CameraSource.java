/*
 * Stand-in for Google Play services vision's CameraSource (its detectors need a phone's Play
 * services, and a camera is a device, so this is a stand-in): it keeps its settings, starts and
 * stops, and makes no frames, so its detector's processor is never called by it.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    private final Detector<?> detector;
    private int previewWidth = 1024;
    private int previewHeight = 768;
    private boolean autoFocus;
    private boolean released;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /** Starts the (frameless) preview; throws IOException once the source is released. */
    public synchronized CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        if (released) {
            throw new IOException("CameraSource was released");
        }
        return this;
    }

    public synchronized void stop() {
    }

    /** Stops the source; it can't be started again. The detector is not released. */
    public synchronized void release() {
        released = true;
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(detector);
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.previewWidth = width;
            source.previewHeight = height;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            source.autoFocus = autoFocusEnabled;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
