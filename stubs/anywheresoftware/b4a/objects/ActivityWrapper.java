// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.ActivityWrapper): the
// activity's root view, its layouts, views and menu.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

@SuppressWarnings("deprecation")
public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper(BA ba, String name) {
        reinitializeForShell(ba, name);
    }

    public void reinitializeForShell(BA ba, String name) {
        setObject(ba.vg);
        this.ba = ba;
        this.eventName = name.toLowerCase(BA.cul);
    }

    public void LoadLayout(String layout, BA ba) {
        LayoutBuilder.loadLayout(layout, getObject(), ba);
    }

    public void AddView(View v, int left, int top, int width, int height) {
        getObject().addView(v, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }

    /** A menu item whose click raises <eventName>_click. */
    public void AddMenuItem(CharSequence title, String eventName) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(String.valueOf(title), null, eventName, false));
    }

    public void setTitle(CharSequence title) {
        ba.activity.setTitle(title);
    }

    public void Finish() {
        ba.activity.finish();
    }
}
