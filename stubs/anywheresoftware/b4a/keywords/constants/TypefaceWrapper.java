// Stand-in for the B4A runtime library (anywheresoftware.b4a.keywords.constants.TypefaceWrapper):
// the typefaces of Common.Typeface; FONTAWESOME comes from the asset b4x_fontawesome.otf.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.BA;

public class TypefaceWrapper {
    public static final Typeface DEFAULT = Typeface.DEFAULT;
    public static final Typeface DEFAULT_BOLD = Typeface.DEFAULT_BOLD;
    public static final Typeface MONOSPACE = Typeface.MONOSPACE;
    private static Typeface fontAwesome;

    public static Typeface getFONTAWESOME() {
        if (fontAwesome == null)
            fontAwesome = Typeface.createFromAsset(BA.applicationContext.getAssets(), "b4x_fontawesome.otf");
        return fontAwesome;
    }
}
