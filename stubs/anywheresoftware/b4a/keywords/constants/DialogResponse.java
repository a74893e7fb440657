// Stand-in for the B4A runtime library (anywheresoftware.b4a.keywords.constants.DialogResponse):
// the answers of a dialog: the positive button, and the cancel button (DialogInterface's neutral one).
package anywheresoftware.b4a.keywords.constants;

import android.content.DialogInterface;

public class DialogResponse {
    public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
}
