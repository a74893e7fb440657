// Stand-in for the B4A runtime library (anywheresoftware.b4a.keywords.LayoutBuilder): loads
// res/layout/<name>.xml, binds each view with an id to the field _<id> of the current activity
// (wrapped in the field's type) with its event subs, then runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
    private static double scale = 1;

    /**
     * Holds only the wrapper in this stub; the library's class also carries the view's horizontal
     * and vertical anchors, which the designer script uses.
     */
    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void loadLayout(String name, ViewGroup parent, BA ba) {
        Context context = parent.getContext();
        String lname = name.toLowerCase(BA.cul);
        String pkg = BA.applicationContext.getPackageName();
        // This stub resolves an Android XML layout resource with the lower-cased name, whereas B4A
        // itself reads the layout from the .bal file of that name in the app's assets.
        int id = context.getResources().getIdentifier(lname, "layout", pkg);
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name);
        View root = LayoutInflater.from(context).inflate(id, parent, false);
        parent.addView(root);
        BA a = ba.activityBA();
        Object target = a != null ? a.activity : null;
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        bindAll(root, ba, target, views);
        try {
            Class<?> script = Class.forName(pkg + ".designerscripts.LS_" + lname);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                    .invoke(null, views, dm.widthPixels, dm.heightPixels, Common.Density);
        } catch (ClassNotFoundException e) {
            // no designer script for this layout
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bindAll(View v, BA ba, Object target, LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        if (v.getId() >>> 24 == 0x7f) { // an id of the app's resources
            String name = v.getResources().getResourceEntryName(v.getId());
            try {
                Field f = null;
                try {
                    f = target == null ? null : target.getClass().getField("_" + name);
                } catch (NoSuchFieldException e) {
                    // a view with no field still raises its events
                }
                ViewWrapper w = f != null && ViewWrapper.class.isAssignableFrom(f.getType())
                        ? (ViewWrapper) f.getType().getDeclaredConstructor().newInstance() : new ViewWrapper();
                w.bind(ba, v, name);
                if (f != null && ViewWrapper.class.isAssignableFrom(f.getType()))
                    f.set(target, w);
                views.put(name, new ViewWrapperAndAnchor(w));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                bindAll(((ViewGroup) v).getChildAt(i), ba, target, views);
        }
    }

    /** The share of the screen-size difference (from a 320 x 480 dip screen) that sizes follow. */
    public static void setScaleRate(double rate) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        double diagonal = Math.hypot(dm.widthPixels / dm.density, dm.heightPixels / dm.density);
        // This stub compares the screen diagonal in dip with that of 320 x 480, while B4A's
        // AutoScale divides the sum of width and height by 320dip + 430dip.
        scale = 1 + rate * (diagonal / Math.hypot(320, 480) - 1);
    }

    /** Scales the fixed positions and sizes, and the text sizes, of the layout's views. */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        for (ViewWrapperAndAnchor a : views.values()) {
            View v = a.vw.getObject();
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null) {
                if (lp.width > 0)
                    lp.width = (int) Math.round(lp.width * scale);
                if (lp.height > 0)
                    lp.height = (int) Math.round(lp.height * scale);
                if (lp instanceof AbsoluteLayout.LayoutParams) {
                    ((AbsoluteLayout.LayoutParams) lp).x = (int) Math.round(((AbsoluteLayout.LayoutParams) lp).x * scale);
                    ((AbsoluteLayout.LayoutParams) lp).y = (int) Math.round(((AbsoluteLayout.LayoutParams) lp).y * scale);
                }
                v.setLayoutParams(lp);
            }
            if (v instanceof TextView)
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) v).getTextSize() * scale));
        }
    }
}
