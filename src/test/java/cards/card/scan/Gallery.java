package cards.card.scan;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's gallery: a picture gets its row in the media store (Robolectric's media provider,
 * which gives it a path), and the content resolver hands out its bytes for that row's Uri.
 */
final class Gallery {

    private Gallery() {
    }

    /** Stores the picture and returns the Uri a gallery pick hands back for it. */
    static Uri add(byte[] png) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picture" + System.nanoTime() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        return uri;
    }
}
