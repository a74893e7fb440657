// Stand-in for the B4A runtime library (anywheresoftware.b4a.keywords.constants.Gravity).
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
    public static final int CENTER_HORIZONTAL = android.view.Gravity.CENTER_HORIZONTAL;
    public static final int FILL = android.view.Gravity.FILL;
    public static final int TOP = android.view.Gravity.TOP;
}
