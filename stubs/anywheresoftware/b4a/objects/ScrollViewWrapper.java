// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.ScrollViewWrapper): a vertical
// ScrollView whose single child is the panel that layouts are loaded into.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    /** A panel as tall as its set height (a ScrollView measures its child without it). */
    private static class InnerPanel extends BALayout {
        InnerPanel(Context c) {
            super(c);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp.height >= 0)
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    /** The inner panel; made here when the ScrollView has no child yet. */
    public PanelWrapper getPanel() {
        ScrollView sv = getObject();
        ViewGroup inner;
        if (sv.getChildCount() > 0 && sv.getChildAt(0) instanceof ViewGroup) {
            inner = (ViewGroup) sv.getChildAt(0);
        } else {
            inner = new InnerPanel(sv.getContext());
            sv.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        PanelWrapper p = new PanelWrapper();
        p.bind(ba, inner, "");
        return p;
    }

    public void setScrollPosition(int position) {
        getObject().scrollTo(0, position);
    }
}
