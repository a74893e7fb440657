/*
 * Lists the product lines of one hours row, joined to the products table, and opens
 * hoursproductsnum for the tapped line. The layout is loaded once in _activity_create, but the
 * rows are filled in _activity_resume. afterFirstLayout raises that event right after the create,
 * and ResumeMessage raises it on every later resume. The static _update_id must hold the hours row
 * before the activity starts, because each reload queries by it. The lifecycle methods keep
 * mostCurrent on the visible instance so the handlers reach its list and activity.
 */
package elbelia.tnt;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;

/**
 * The product lines of the hours row _update_id; a tap edits the line in hoursproductsnum.
 */
public class hoursproductslist extends Activity {
    /**
     * The visible instance, or null after onPause. _activity_resume and the click handler reach
     * _listview_products and _activity through it.
     */
    public static hoursproductslist mostCurrent;
    static boolean afterFirstLayout;
    static boolean isFirst = true;
    BALayout layout;
    /**
     * Built by the first onCreate of the process and kept afterwards. It also starts
     * hoursproductsnum in the click handler.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
/**
 * Static, so it keeps its value across instances. Only _process_globals resets it to 0.
 */
public static int _update_id = 0;
public anywheresoftware.b4a.objects.ListViewWrapper _listview_products = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.hoursproductslist");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        // Paused until the create event has run, and the previous instance's activity BA is
        // cleared from the shared state.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // On a true result the first layout poll is posted after 5 ms. wl is also handed to the
        // starter helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    private void afterFirstLayout() {
        // Skips the setup when a newer instance became current while the layout poll was running.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.hoursproductslist");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        main.initializeProcessGlobals();
        BA.LogInfo("** Activity (hoursproductslist) Create, isFirst = " + isFirst + " **");
        // Raises activity_create, which loads the layout. The activity_resume raised below then
        // fills the list for the first time.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // Rechecked because mostCurrent may have changed while the create event ran.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (hoursproductslist) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }

    public static Class<?> getObject() {
        return hoursproductslist.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Returns early when the create never completed or when this is no longer the current
        // instance.
        if (_activity == null || this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (hoursproductslist) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        // With no current instance, queued resume messages and layout polls do nothing.
        mostCurrent = null;
        Msgbox.isDismissing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) // null while the create waits for the layout
            BA.handler.post(new ResumeMessage(mostCurrent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            hoursproductslist mc = mostCurrent;
            // Fires only when the instance that posted it is still current. The weak reference
            // lets a closed instance be collected meanwhile.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (hoursproductslist) Resume **");
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    // polls until the layout has a size, then finishes the activity creation
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout || mostCurrent == null)
                return;
            // A width of 0 means the layout is not measured yet, so the poll retries every 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // The measured size is copied into the layout params before the views are created.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

public static String  _process_globals() throws Exception{
_update_id = 0;
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("hoursproductlist",mostCurrent.activityBA);
return "";
}
/** Reloaded on every resume, so a line changed in hoursproductsnum shows at once. */
public static String  _activity_resume() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
int _i = 0;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Cleared first because this method runs on every resume; without it the rows would be added again
// each time.
mostCurrent._listview_products.Clear();
// The left outer join keeps lines whose product_id has no products row, and those lines use their
// own name and unit. The second line of each row is num, a space, the unit (or 'st.' when both
// units are null), a space, and the flag or ''. So a line without a flag ends in a space. Rows
// follow ascending hours_products.id.
_c.setObject(starter._sql1.ExecQuery2("select hours_products.id as id,coalesce(products.name,hours_products.name) as name,hours_products.num || ' ' || coalesce(products.unit,hours_products.unit,'st.') || ' ' || coalesce(hours_products.flag,'') as num from hours_products left outer join products on (products.id=hours_products.product_id) where hours_products.hours_id=? order by hours_products.id",new String[]{BA.NumberToString(_update_id)}));
for (_i = 0; _i < _c.getRowCount(); _i++) {
_c.setPosition(_i);
// The row value is the hours_products id, which the click handler passes on as
// hoursproductsnum._id.
mostCurrent._listview_products.AddTwoLines2(BA.ObjectToCharSequence(_c.GetString("name")),BA.ObjectToCharSequence(_c.GetString("num")),(Object)(_c.GetInt("id")));
}
return "";
}
/** hoursproductsnum reads the line's product, amount and flag itself. */
public static String  _listview_products_itemclick(int _position,Object _value) throws Exception{
// Both statics are set before StartActivity because hoursproductsnum reads them in its
// _activity_create. With _id nonzero, that activity does not need _product_id.
hoursproductsnum._hours_id = _update_id;
hoursproductsnum._id = (int) BA.ObjectToNumber(_value);
Common.StartActivity(processBA,hoursproductsnum.getObject());
return "";
}
}

