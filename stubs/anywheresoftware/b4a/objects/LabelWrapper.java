// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.LabelWrapper): a TextView
// (a Button of a layout may fill it too).
package anywheresoftware.b4a.objects;

import android.widget.TextView;

public class LabelWrapper extends TextViewWrapper<TextView> {
}
