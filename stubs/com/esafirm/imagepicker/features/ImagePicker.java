// Stand-in for the image-picker library (com.esafirm.imagepicker), which no registry reachable here
// serves. It hands on to the system: create(...).start() starts Intent.ACTION_GET_CONTENT for
// "image/*" and cameraOnly().start(...) starts MediaStore.ACTION_IMAGE_CAPTURE, both for result
// with REQUEST_CODE. shouldHandle recognises that result, and getFirstImageOrNull turns it into a
// file: a file:// Uri gives its path, a content:// Uri is copied into a file in the app's cache
// dir, and a camera thumbnail (the Bitmap in the "data" extra) is written to a PNG file there.
// The builder's look-and-feel options (titles, colours, folders, ...) were for the library's own
// gallery screen, which the system picker replaces; they are accepted and change nothing.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

    /** The request code of every picker start, gallery or camera. */
    public static final int REQUEST_CODE = 2402;

    private static final String TAG = "ImagePicker";

    // the application of the last start, for the cache dir and the content resolver
    private static Context sAppContext;

    private final Activity activity;
    private final Fragment fragment;
    private boolean log;

    private ImagePicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity, null);
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(null, fragment);
    }

    public static CameraOnly cameraOnly() {
        return new CameraOnly();
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        return this;
    }

    /** One image is picked; the system picker gives one anyway. */
    public ImagePicker single() {
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        return this;
    }

    public ImagePicker limit(int limit) {
        return this;
    }

    /** Only false is used: the picker asks for images only. */
    public ImagePicker includeVideo(boolean includeVideo) {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker enableLog(boolean enableLog) {
        this.log = enableLog;
        return this;
    }

    /** Starts the system picker for one image. */
    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (log) {
            Log.d(TAG, "starting " + intent);
        }
        launch(activity, fragment, intent);
    }

    private static void launch(Activity activity, Fragment fragment, Intent intent) {
        try {
            if (fragment != null) {
                sAppContext = fragment.requireContext().getApplicationContext();
                fragment.startActivityForResult(intent, REQUEST_CODE);
            } else {
                sAppContext = activity.getApplicationContext();
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app handles " + intent, e);
        }
    }

    /** True for a successful result of a picker started here. */
    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    /**
     * The picked image as a file, or null when the result holds none (or it can't be read).
     */
    public static Image getFirstImageOrNull(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        ClipData clip = data.getClipData();
        if (uri == null && clip != null && clip.getItemCount() > 0) {
            uri = clip.getItemAt(0).getUri();
        }
        try {
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme == null || "file".equals(scheme)) {
                    return new Image(uri.getPath());
                }
                if ("content".equals(scheme) && sAppContext != null) {
                    return new Image(copyToCache(uri).getPath());
                }
                return null;
            }
            Object thumbnail = data.getParcelableExtra("data");
            if (thumbnail instanceof Bitmap) {
                File file = File.createTempFile("camera_", ".png", cacheDir());
                OutputStream out = new FileOutputStream(file);
                try {
                    ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
                return new Image(file.getPath());
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "can't read the picked image", e);
        }
        return null;
    }

    private static File copyToCache(Uri uri) throws IOException {
        String type = sAppContext.getContentResolver().getType(uri);
        String ext = ".jpg";
        if (type != null && type.startsWith("image/") && !type.equals("image/jpeg")) {
            ext = "." + type.substring("image/".length());
        }
        InputStream in = sAppContext.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        File file = File.createTempFile("picked_", ext, cacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private static File cacheDir() {
        return sAppContext != null ? sAppContext.getCacheDir() : null;
    }

    /** Takes a photo with the system camera. */
    public static class CameraOnly {

        CameraOnly() {
        }

        public void start(Activity activity) {
            launch(activity, null, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }

        public void start(Fragment fragment) {
            launch(null, fragment, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }
    }
}
