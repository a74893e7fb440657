// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.ImageViewWrapper): the bitmap
// fills the view's background, where a Canvas on the view also draws; null clears it.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    public void setBitmap(Bitmap bitmap) {
        ImageView v = getObject();
        v.setBackground(bitmap == null ? null : new BitmapDrawable(v.getResources(), bitmap));
    }
}
