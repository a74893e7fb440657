// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.ListViewWrapper): a ListView
// whose rows (one line, two lines, two lines and a bitmap) are built in code. Each row kind has a
// template (SingleLineLayout, TwoLinesLayout, TwoLinesAndBitmapLayout) whose labels' style and
// place apply to every row of that kind. Raises <ev>_itemclick(position, value) and
// <ev>_itemlongclick(position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ListViewWrapper extends ViewWrapper<ListView> {

    public static class SingleLineLayout {
        public LabelWrapper Label;
        int itemHeight;

        public void setItemHeight(int height) {
            itemHeight = height;
        }
    }

    public static class TwoLinesLayout {
        public LabelWrapper Label;
        public LabelWrapper SecondLabel;
        int itemHeight;
    }

    public static class TwoLinesAndBitmapLayout {
        public LabelWrapper Label;
        public LabelWrapper SecondLabel;
        ImageView image;
        int itemHeight;
    }

    private static class Item {
        final int kind;
        final CharSequence text1, text2;
        final Bitmap bitmap;
        final Object value;

        Item(int kind, CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
            this.kind = kind;
            this.text1 = text1;
            this.text2 = text2;
            this.bitmap = bitmap;
            this.value = value;
        }
    }

    /** Holds the rows and the three templates; kept on the ListView itself. */
    private static class RowAdapter extends BaseAdapter {
        final ArrayList<Item> items = new ArrayList<Item>();
        final SingleLineLayout single = new SingleLineLayout();
        final TwoLinesLayout two = new TwoLinesLayout();
        final TwoLinesAndBitmapLayout bitmap = new TwoLinesAndBitmapLayout();

        RowAdapter(Context c) {
            float d = c.getResources().getDisplayMetrics().density;
            single.Label = template(c, d, 5, 0, -1, -1, 18);
            single.Label.getObject().setGravity(android.view.Gravity.CENTER_VERTICAL);
            single.itemHeight = Math.round(50 * d);
            two.Label = template(c, d, 5, 2, -1, 30, 18);
            two.SecondLabel = template(c, d, 5, 32, -1, 26, 14);
            two.itemHeight = Math.round(60 * d);
            bitmap.Label = template(c, d, 60, 2, -1, 30, 18);
            bitmap.SecondLabel = template(c, d, 60, 32, -1, 26, 14);
            bitmap.image = new ImageView(c);
            bitmap.image.setLayoutParams(params(d, 5, 5, 50, 50));
            bitmap.itemHeight = Math.round(60 * d);
        }

        /** Place and size in dip; -1 fills to the row's edge. */
        private static AbsoluteLayout.LayoutParams params(float d, int x, int y, int w, int h) {
            return new AbsoluteLayout.LayoutParams(w < 0 ? w : Math.round(w * d), h < 0 ? h : Math.round(h * d),
                    Math.round(x * d), Math.round(y * d));
        }

        private static LabelWrapper template(Context c, float d, int x, int y, int w, int h, float size) {
            TextView t = new TextView(c);
            t.setLayoutParams(params(d, x, y, w, h));
            t.setTextSize(size);
            LabelWrapper l = new LabelWrapper();
            l.setObject(t);
            return l;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position).value;
        }

        public long getItemId(int position) {
            return position;
        }

        public int getViewTypeCount() {
            return 3;
        }

        public int getItemViewType(int position) {
            return items.get(position).kind;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Item it = items.get(position);
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext(), it.kind);
            if (it.kind == 0) {
                row.height = single.itemHeight;
                style(row.text1, single.Label, it.text1);
            } else if (it.kind == 1) {
                row.height = two.itemHeight;
                style(row.text1, two.Label, it.text1);
                style(row.text2, two.SecondLabel, it.text2);
            } else {
                row.height = bitmap.itemHeight;
                style(row.text1, bitmap.Label, it.text1);
                style(row.text2, bitmap.SecondLabel, it.text2);
                row.image.setLayoutParams(copy(bitmap.image.getLayoutParams()));
                row.image.setImageBitmap(it.bitmap);
            }
            row.requestLayout();
            return row;
        }

        /** Gives the row's TextView the template's text, look and place. */
        private static void style(TextView v, LabelWrapper template, CharSequence text) {
            TextView t = template.getObject();
            v.setText(text);
            v.setTextColor(t.getTextColors());
            v.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, t.getTextSize());
            v.setTypeface(t.getTypeface());
            v.setGravity(t.getGravity());
            v.setSingleLine(t.getMaxLines() == 1);
            v.setEllipsize(t.getEllipsize());
            v.setPadding(t.getPaddingLeft(), t.getPaddingTop(), t.getPaddingRight(), t.getPaddingBottom());
            Drawable b = t.getBackground();
            v.setBackground(b == null || b.getConstantState() == null ? b : b.getConstantState().newDrawable().mutate());
            v.setVisibility(t.getVisibility());
            v.setEnabled(t.isEnabled());
            v.setLayoutParams(copy(t.getLayoutParams()));
        }

        private static AbsoluteLayout.LayoutParams copy(ViewGroup.LayoutParams lp) {
            AbsoluteLayout.LayoutParams a = (AbsoluteLayout.LayoutParams) lp;
            return new AbsoluteLayout.LayoutParams(a.width, a.height, a.x, a.y);
        }
    }

    /** A row of a fixed height; a child with a negative width or height fills to the right or bottom edge. */
    private static class Row extends ViewGroup {
        int height;
        final TextView text1, text2;
        final ImageView image;

        Row(Context c, int kind) {
            super(c);
            text1 = add(new TextView(c));
            text2 = kind > 0 ? add(new TextView(c)) : null;
            image = kind == 2 ? add(new ImageView(c)) : null;
            if (image != null)
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        private <V extends View> V add(V v) {
            v.setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
            addView(v);
            return v;
        }

        private int[] box(View v, int w) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
            int cw = lp.width >= 0 ? lp.width : Math.max(0, w - lp.x);
            int ch = lp.height >= 0 ? lp.height : Math.max(0, height - lp.y);
            return new int[] {lp.x, lp.y, cw, ch};
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int w = MeasureSpec.getSize(widthSpec);
            for (int i = 0; i < getChildCount(); i++) {
                int[] b = box(getChildAt(i), w);
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(b[2], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(b[3], MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(w, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                int[] x = box(getChildAt(i), r - l);
                getChildAt(i).layout(x[0], x[1], x[0] + x[2], x[1] + x[3]);
            }
        }
    }

    private RowAdapter adapter() {
        ListView lv = getObject();
        if (!(lv.getAdapter() instanceof RowAdapter))
            lv.setAdapter(new RowAdapter(lv.getContext()));
        return (RowAdapter) lv.getAdapter();
    }

    @Override
    protected void wireEvents() {
        super.wireEvents();
        final RowAdapter a = adapter();
        if (ba.subExists(eventName + "_itemclick")) {
            getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ba.raiseEvent(ListViewWrapper.this, eventName + "_itemclick", position, a.getItem(position));
                }
            });
        }
        if (ba.subExists(eventName + "_itemlongclick")) {
            getObject().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    ba.raiseEvent(ListViewWrapper.this, eventName + "_itemlongclick", position, a.getItem(position));
                    return true;
                }
            });
        }
    }

    private void add(Item item) {
        RowAdapter a = adapter();
        a.items.add(item);
        a.notifyDataSetChanged();
    }

    public void AddSingleLine2(CharSequence text, Object value) {
        add(new Item(0, text, null, null, value));
    }

    public void AddTwoLines2(CharSequence text1, CharSequence text2, Object value) {
        add(new Item(1, text1, text2, null, value));
    }

    public void AddTwoLinesAndBitmap2(CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
        add(new Item(2, text1, text2, bitmap, value));
    }

    public void Clear() {
        RowAdapter a = adapter();
        a.items.clear();
        a.notifyDataSetChanged();
    }

    public int getSize() {
        return adapter().items.size();
    }

    public void SetSelection(int position) {
        getObject().setSelection(position);
    }

    public void setFastScrollEnabled(boolean enabled) {
        getObject().setFastScrollEnabled(enabled);
    }

    public SingleLineLayout getSingleLineLayout() {
        return adapter().single;
    }

    public TwoLinesLayout getTwoLinesLayout() {
        return adapter().two;
    }

    public TwoLinesAndBitmapLayout getTwoLinesAndBitmap() {
        return adapter().bitmap;
    }
}
