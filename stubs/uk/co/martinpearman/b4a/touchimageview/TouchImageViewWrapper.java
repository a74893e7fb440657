// Stand-in for the TouchImageView library (uk.co.martinpearman.b4a.touchimageview): an ImageView
// made in code whose bitmap can be dragged and pinch-zoomed. A tap raises <ev>_click(x, y) with the
// point in the bitmap's own pixels. Scale 1 shows one bitmap pixel per screen pixel.
package uk.co.martinpearman.b4a.touchimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/**
 * TouchView keeps where the bitmap sits as one scale and one translation (tx, ty), and apply turns
 * them into the image matrix. Drags and pinches change these values through zoom and
 * clampAndApply. Those hold the bitmap within the translate padding or, along a side where it
 * fits, place it by gravity. The wrapper's setters write the same fields. A tap maps its last
 * touch point back through them to bitmap pixels.
 */
public class TouchImageViewWrapper extends ViewWrapper<ImageView> {

    static class TouchView extends ImageView {
        float minScale = 1, maxScale = 3, scale = 1, tx, ty;
        int translatePadding, gravity = Gravity.TOP | Gravity.LEFT;
        Runnable onTap;
        private final ScaleGestureDetector scaler;
        private final int slop;
        private float downX, downY, lastX, lastY;
        private boolean moved;

        TouchView(Context c) {
            super(c);
            setScaleType(ScaleType.MATRIX);
            slop = ViewConfiguration.get(c).getScaledTouchSlop();
            scaler = new ScaleGestureDetector(c, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector d) {
                    zoom(scale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                    return true;
                }
            });
        }

        int viewWidth() {
            return getWidth() > 0 ? getWidth() : Math.max(0, getLayoutParams() == null ? 0 : getLayoutParams().width);
        }

        int viewHeight() {
            return getHeight() > 0 ? getHeight() : Math.max(0, getLayoutParams() == null ? 0 : getLayoutParams().height);
        }

        int bitmapWidth() {
            return getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth();
        }

        int bitmapHeight() {
            return getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight();
        }

        /** Puts the bitmap at the gravity's place along each side where it is smaller than the view. */
        void place() {
            int vw = viewWidth(), vh = viewHeight();
            float w = bitmapWidth() * scale, h = bitmapHeight() * scale;
            int hg = gravity & Gravity.HORIZONTAL_GRAVITY_MASK, vg = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (w <= vw)
                tx = (hg & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL ? (vw - w) / 2 : hg == Gravity.RIGHT ? vw - w : 0;
            if (h <= vh)
                ty = (vg & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL ? (vh - h) / 2 : vg == Gravity.BOTTOM ? vh - h : 0;
            apply();
        }

        /** Keeps the bitmap within the translate padding of the view's edges, then shows it. */
        void clampAndApply() {
            float w = bitmapWidth() * scale, h = bitmapHeight() * scale;
            int p = translatePadding;
            if (w > viewWidth())
                tx = Math.max(viewWidth() - w - p, Math.min(p, tx));
            if (h > viewHeight())
                ty = Math.max(viewHeight() - h - p, Math.min(p, ty));
            if (w <= viewWidth() || h <= viewHeight())
                place();
            else
                apply();
        }

        void apply() {
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate(tx, ty);
            setImageMatrix(m);
            invalidate();
        }

        void zoom(float newScale, float fx, float fy) {
            newScale = Math.max(minScale, Math.min(maxScale, newScale));
            tx = fx - (fx - tx) * newScale / scale;
            ty = fy - (fy - ty) * newScale / scale;
            scale = newScale;
            clampAndApply();
        }

        @Override
        protected void onSizeChanged(int w, int h, int ow, int oh) {
            super.onSizeChanged(w, h, ow, oh);
            clampAndApply();
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            scaler.onTouchEvent(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = e.getX();
                    downY = lastY = e.getY();
                    moved = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    moved = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop)
                        moved = true;
                    if (moved && e.getPointerCount() == 1 && !scaler.isInProgress()) {
                        tx += e.getX() - lastX;
                        ty += e.getY() - lastY;
                        clampAndApply();
                    }
                    lastX = e.getX();
                    lastY = e.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // go on dragging with the finger that stays
                    int i = e.getActionIndex() == 0 ? 1 : 0;
                    lastX = e.getX(i);
                    lastY = e.getY(i);
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved && onTap != null) {
                        lastX = e.getX();
                        lastY = e.getY();
                        onTap.run();
                    }
                    break;
            }
            return true;
        }
    }

    public void Initialize(BA ba, String eventName) {
        bind(ba, new TouchView(ba.context), eventName);
    }

    private TouchView view() {
        return (TouchView) getObject();
    }

    /** No click listener: the tap is raised with its place by the view itself. */
    @Override
    protected void wireEvents() {
        view().onTap = new Runnable() {
            public void run() {
                TouchView v = view();
                int x = Math.round((v.lastX - v.tx) / v.scale), y = Math.round((v.lastY - v.ty) / v.scale);
                ba.raiseEvent(TouchImageViewWrapper.this, eventName + "_click", x, y);
            }
        };
    }

    /** Shows the bitmap at scale 1, placed by the gravity (the min and max scale bound the pinch only). */
    public void SetBitmap(BA ba, Bitmap bitmap) {
        TouchView v = view();
        v.setImageBitmap(bitmap);
        v.scale = 1;
        v.tx = v.ty = 0;
        v.place();
    }

    public void setMinScale(float s) {
        view().minScale = s;
    }

    public void setMaxScale(float s) {
        view().maxScale = s;
    }

    public void setTranslatePadding(int p) {
        view().translatePadding = p;
    }

    public void setGravity(int g) {
        view().gravity = g;
        view().place();
    }

    public float getScaleX() {
        return view().scale;
    }

    /** Where the whole bitmap is drawn now, in the view's coordinates. */
    public CanvasWrapper.RectWrapper GetDestRect() {
        TouchView v = view();
        CanvasWrapper.RectWrapper r = new CanvasWrapper.RectWrapper();
        r.Initialize(Math.round(v.tx), Math.round(v.ty), Math.round(v.tx + v.bitmapWidth() * v.scale),
                Math.round(v.ty + v.bitmapHeight() * v.scale));
        return r;
    }

    /**
     * Scales and moves the bitmap so that its part src shows in dest (view coordinates), whole:
     * scaleType "CENTER" centres it in dest, "START" and "END" put it at dest's top left or bottom right.
     */
    public void ScaleSrcRectToDestRect(Rect src, Rect dest, String scaleType) {
        TouchView v = view();
        Matrix m = new Matrix();
        Matrix.ScaleToFit fit = "START".equals(scaleType) ? Matrix.ScaleToFit.START
                : "END".equals(scaleType) ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
        m.setRectToRect(new RectF(src), new RectF(dest), fit);
        float[] f = new float[9];
        m.getValues(f);
        v.scale = f[Matrix.MSCALE_X];
        v.tx = f[Matrix.MTRANS_X];
        v.ty = f[Matrix.MTRANS_Y];
        v.apply();
    }
}
