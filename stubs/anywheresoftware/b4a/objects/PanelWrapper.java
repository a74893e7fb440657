// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.PanelWrapper): a view
// group that layouts are loaded into. Raises <ev>_touch(action, x, y) where such a sub exists.
package anywheresoftware.b4a.objects;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    public void LoadLayout(String layout, BA ba) {
        LayoutBuilder.loadLayout(layout, getObject(), ba);
    }

    @Override
    protected void wireEvents() {
        super.wireEvents();
        if (ba.subExists(eventName + "_touch")) {
            getObject().setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent e) {
                    ba.raiseEvent(PanelWrapper.this, eventName + "_touch", e.getAction(), e.getX(), e.getY());
                    return true;
                }
            });
        }
    }
}
