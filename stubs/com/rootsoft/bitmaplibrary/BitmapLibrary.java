// Stand-in for the BitmapLibrary library (com.rootsoft.bitmaplibrary): bitmap rotation.
package com.rootsoft.bitmaplibrary;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import anywheresoftware.b4a.BA;

public class BitmapLibrary {
    /** Nothing to prepare: rotation needs no state and raises no event. */
    public void Initialize(BA ba, String eventName) {
    }

    /** A new bitmap: b turned clockwise by degrees (90 and 270 swap width and height). */
    public Bitmap rotateBitmap(Bitmap b, float degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }
}
