// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.drawable.CanvasWrapper):
// drawing on a mutable bitmap, either one given or one shown as a view's background (Bitmap hands
// it out); with its BitmapWrapper and RectWrapper.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

public class CanvasWrapper {
    private Canvas canvas;
    private Bitmap bitmap;
    private View view;

    /** Draws on a copy of the view's background, which then becomes the background. */
    public void Initialize(View v) {
        int w = v.getWidth() > 0 ? v.getWidth() : v.getLayoutParams() != null ? v.getLayoutParams().width : 0;
        int h = v.getHeight() > 0 ? v.getHeight() : v.getLayoutParams() != null ? v.getLayoutParams().height : 0;
        Bitmap b = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(b);
        bitmap = b;
        Drawable old = v.getBackground();
        if (old != null) {
            old.setBounds(0, 0, b.getWidth(), b.getHeight());
            old.draw(canvas);
        }
        v.setBackground(new BitmapDrawable(v.getResources(), b));
        view = v;
    }

    /** Draws on the given bitmap, which must be mutable. */
    public void Initialize2(Bitmap bitmap) {
        canvas = new Canvas(bitmap);
        this.bitmap = bitmap;
        view = null;
    }

    public BitmapWrapper getBitmap() {
        BitmapWrapper b = new BitmapWrapper();
        b.setObject(bitmap);
        return b;
    }

    /**
     * Invalidates the view after every drawing call, unlike the B4A Canvas, where changes on a
     * view show only once the code calls Invalidate.
     */
    private void drawn() {
        if (view != null)
            view.invalidate();
    }

    /** src null takes the whole bitmap. */
    public void DrawBitmap(Bitmap bitmap, Rect src, Rect dest) {
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, src, dest, p);
        drawn();
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStrokeWidth(strokeWidth);
        p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(x1, y1, x2, y2, p);
        drawn();
    }

    private static Paint textPaint(Typeface tf, float size) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(tf);
        p.setTextSize(size * Common.Density);
        return p;
    }

    /** y is the text's baseline; size is scaled by the screen density. */
    public void DrawText(BA ba, String text, float x, float y, Typeface tf, float size, int color, Paint.Align align) {
        Paint p = textPaint(tf, size);
        p.setColor(color);
        p.setTextAlign(align);
        canvas.drawText(text, x, y, p);
        drawn();
    }

    public float MeasureStringWidth(String text, Typeface tf, float size) {
        return textPaint(tf, size).measureText(text);
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void Initialize(String dir, String file) throws IOException {
            try (InputStream in = File.openInput(dir, file)) {
                Bitmap b = android.graphics.BitmapFactory.decodeStream(in);
                if (b == null)
                    throw new IOException("Error loading bitmap: " + file);
                setObject(b);
            }
        }

        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }

        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) throws IOException {
            getObject().compress(format, quality, out);
            out.flush();
        }
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }

        public int getLeft() {
            return getObject().left;
        }

        public int getTop() {
            return getObject().top;
        }

        public int getWidth() {
            return getObject().width();
        }

        public int getHeight() {
            return getObject().height();
        }

        /** The rect itself, made empty when the wrapper holds none yet (a Rect's fields can be set at once). */
        private Rect rect() {
            if (getObjectOrNull() == null)
                setObject(new Rect());
            return getObject();
        }

        public void setLeft(int left) {
            rect().left = left;
        }

        public void setTop(int top) {
            rect().top = top;
        }
    }
}
