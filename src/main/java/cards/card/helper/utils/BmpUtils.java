package cards.card.helper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers for the card camera: decoding a shot or a file at a bounded size, and turning
 * pictures upright.
 */
public class BmpUtils {

    private BmpUtils() {
    }

    /**
     * Decodes the JPEG so that neither side is longer than max pixels. Returns null when the data
     * is not an image.
     */
    public static Bitmap getResampledBitmap(byte[] jpeg, int max) {
        if (jpeg == null || jpeg.length == 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, max);
        return fitInto(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options), max);
    }

    /**
     * Decodes the image file so that neither side is longer than max pixels. Returns null when the
     * file is missing or not an image.
     */
    public static Bitmap getResampledBitmap(String path, int max) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, max);
        return fitInto(BitmapFactory.decodeFile(path, options), max);
    }

    /**
     * Rotates the image file by deg degrees clockwise and writes it back as JPEG. Returns the
     * rotated bitmap, or null when the file could not be read or written.
     */
    public static Bitmap rotateBitmap(String path, int deg) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        if (deg % 360 == 0) {
            return source;
        }
        Bitmap rotated = rotate(source, deg);
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return rotated;
    }

    /**
     * Rotates the bitmap by deg degrees clockwise and scales it down to fit into w by h.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int deg, int w, int h) {
        if (bitmap == null) {
            return null;
        }
        Bitmap rotated = deg % 360 == 0 ? bitmap : rotate(bitmap, deg);
        float scale = Math.min(1f, Math.min((float) w / rotated.getWidth(), (float) h / rotated.getHeight()));
        if (scale >= 1f) {
            return rotated;
        }
        return Bitmap.createScaledBitmap(rotated, Math.max(1, Math.round(rotated.getWidth() * scale)),
                Math.max(1, Math.round(rotated.getHeight() * scale)), true);
    }

    private static Bitmap rotate(Bitmap source, int deg) {
        Matrix matrix = new Matrix();
        matrix.postRotate(deg);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** The largest power of two that keeps the longer side at or above max. */
    private static int sampleSize(int width, int height, int max) {
        int sample = 1;
        int longer = Math.max(width, height);
        while (max > 0 && longer / (sample * 2) >= max) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap fitInto(Bitmap bitmap, int max) {
        if (bitmap == null || max <= 0) {
            return bitmap;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= max) {
            return bitmap;
        }
        float scale = (float) max / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
