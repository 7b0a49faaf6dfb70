package cards.card.scan;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric's own shadow of MediaStore.Images.Media.getBitmap gives a blank bitmap named after
 * the Uri. A gallery pick must hand the app the picture behind the Uri, so this one decodes the
 * stream the content resolver opens for it, as the platform does.
 */
@Implements(MediaStore.Images.Media.class)
public class GalleryShadow {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws FileNotFoundException, IOException {
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
