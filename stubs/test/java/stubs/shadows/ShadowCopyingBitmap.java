// Stand-in for Android's Bitmap.createBitmap(source, ...), which copies a mutable source bitmap; Robolectric's
// legacy bitmap hands back the source itself, so tools.Screenshot's copy of a view's drawing cache is recycled
// with the cache. A test applies it with @Config(shadows = ...).
package stubs.shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

@Implements(Bitmap.class)
public class ShadowCopyingBitmap extends ShadowLegacyBitmap {

    @Implementation
    protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix m, boolean filter) {
        // The matrix and filter are ignored on this copy path, unlike Android, which applies the
        // matrix to the new bitmap.
        if (src.isMutable() && x == 0 && y == 0 && width == src.getWidth() && height == src.getHeight())
            return src.copy(src.getConfig(), true);
        return ShadowLegacyBitmap.createBitmap(src, x, y, width, height, m, filter);
    }
}
