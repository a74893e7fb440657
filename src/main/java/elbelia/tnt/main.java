/*
 * Runs the app's start screen and the process-wide setup. It keeps the selected date and the GPS
 * text as statics, lists that date's hours rows from starter's database, and routes taps and menu
 * items to other activities by setting their statics first. The create event fires once a measured
 * layout exists. It loads the layout and the menu items and, only on the first create of the
 * process, the demo data, services, alarm and auto sync. Each resume redraws the date, the GPS
 * line and the list. initializeProcessGlobals is called by every activity before its first create
 * event and runs each module's _process_globals once.
 */
package elbelia.tnt;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The launcher activity: the selected date, the GPS status and position, and that date's hours
 * rows. A tapped row opens in hours, "Nieuw" adds a row for the date; the menu opens the
 * documents, the tasks and the label printing. It also holds the process globals of every module.
 */
public class main extends Activity implements B4AActivity {
    /**
     * The live instance; the static handlers below reach the views through it, and onPause sets it
     * to null.
     */
    public static main mostCurrent;
    static boolean afterFirstLayout;
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem while _activity_create runs; it stays null when no item was added,
     * which makes onCreateOptionsMenu show no menu.
     */
    ArrayList<B4AMenuItem> menuItems;
public static String _gps_status = "";
public static String _gps_location = "";
/**
 * Ticks as returned by DateTime.getNow. _process_globals sets it to the moment of the first run,
 * and both the label and the hours query format it with DateTime.Date.
 */
public static long _selecteddate = 0L;
public anywheresoftware.b4a.objects.LabelWrapper _label_date = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_gps = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_new = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listview_hours = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Built once per process and shared by every later instance of this screen.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.main");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Until starter has been created, starter lets this activity go on.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Every activity calls this before its first create event, so whichever screen opens
        // first, all module globals are set before any handler runs.
        initializeProcessGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // The create handler may have opened another screen; then this one skips the first resume
        // event.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The menu may already have been built before _activity_create added its items;
        // invalidating it makes onCreateOptionsMenu run again and include them.
        invalidateOptionsMenu();
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (menuItems == null)
            return false;
        for (final B4AMenuItem bmi : menuItems) {
            menu.add(bmi.title).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // For example, the item added as ("Documenten", "mnudocuments") raises
                    // "mnudocuments_click", handled by _mnudocuments_click, with the item title
                    // passed as the sender.
                    processBA.raiseEventFromUI(item.getTitle(), bmi.eventName.toLowerCase(BA.cul) + "_click");
                    return true;
                }
            });
        }
        return true;
    }

    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null || this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        Msgbox.isDismissing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // The first resume after creation is raised by afterFirstLayout instead, so a
        // ResumeMessage is queued only once activityBA exists.
        if (activityBA != null) // null while the create waits for the layout
            BA.handler.post(new ResumeMessage(mostCurrent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    /** Runs every module's Process_Globals once per process. */
    public static void initializeProcessGlobals() {
        if (processGlobalsRun)
            return;
        // The flag is set before the calls. If one module throws, the RuntimeException reaches the
        // caller, and the modules after it are not run on any later call either.
        processGlobalsRun = true;
        try {
            main._process_globals();
            starter._process_globals();
            sync._process_globals();
            alarmhelp._process_globals();
            alarmservice._process_globals();
            cdr._process_globals();
            cdrnew._process_globals();
            dbhelp._process_globals();
            demodata._process_globals();
            docselect._process_globals();
            documentviewer._process_globals();
            functions._process_globals();
            gps_watchdog._process_globals();
            gpstracking._process_globals();
            hours._process_globals();
            hours_internal._process_globals();
            hoursproductsnew._process_globals();
            pictures._process_globals();
            routes._process_globals();
            serialaid._process_globals();
            serialaid_service._process_globals();
            servicecheck._process_globals();
            sync_down_auto._process_globals();
            sync_full_auto._process_globals();
            customerselect._process_globals();
            hourstable._process_globals();
            hoursproductslist._process_globals();
            hoursproductsnum._process_globals();
            hoursproductsrunners._process_globals();
            imageviewer._process_globals();
            photo._process_globals();
            products_catalog._process_globals();
            products_search._process_globals();
            qrscanner._process_globals();
            signature._process_globals();
            taskviewer._process_globals();
        } catch (Exception e) {
            // The checked exception from a _process_globals is wrapped, so callers need no throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            main mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    // polls until the layout has a size, then finishes the activity creation
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout || mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

public static String  _process_globals() throws Exception{
_gps_status = "";
_gps_location = "";
_selecteddate = Common.DateTime.getNow();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
mostCurrent._activity.AddMenuItem("Documenten","mnudocuments");
mostCurrent._activity.AddMenuItem("Taken","mnutasks");
mostCurrent._activity.AddMenuItem("Labels printen","mnuprint");
// _firsttime is true only on the first create of the process, so a recreated screen does not start
// the services or set up the alarm and sync again.
if (_firsttime) {
// A first start has no auth.txt yet: the demo data is loaded once, and it writes auth.txt.
if (Common.File.Exists(Common.File.getDirInternal(),"auth.txt")==Common.False) {
demodata._rundemosql(processBA);
}
Common.StartService(processBA,gpstracking.getObject());
Common.StartService(processBA,gps_watchdog.getObject());
alarmhelp._setupalarm(processBA);
dbhelp._setautosync(processBA);
}
return "";
}
public static String  _activity_resume() throws Exception{
// The date must be in dd/MM/yyyy form, because _loadhours and _btn_new_click store and compare
// hdate as that text.
Common.DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._label_date.setText(BA.ObjectToCharSequence("Datum: "+Common.DateTime.Date(_selecteddate)));
// These run on every resume, so rows added or changed in hours appear after returning here.
_showgps();
_loadhours();
return "";
}
/** The GPS line: the status and the position that gpstracking last wrote; gpstracking calls it each time it writes them. */
public static String  _showgps() throws Exception{
// The status and the position are joined with CRLF; for example, status "OK" and position
// "52.1,4.3" show as "GPS: OK" on the first line and "52.1,4.3" on the second.
mostCurrent._label_gps.setText(BA.ObjectToCharSequence("GPS: "+_gps_status+Common.CRLF+_gps_location));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _loadhours() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
int _i = 0;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
Common.DateTime.setDateFormat("dd/MM/yyyy");
// Cleared first, because every resume reloads the whole list.
mostCurrent._listview_hours.Clear();
// The left join keeps rows with no matching customer, which show as "??". A row with start 08:00,
// no stop and description "Repair" gives the line "08:00 - ?? Repair". Rows are ordered by start.
_c.setObject(starter._sql1.ExecQuery2("select hours.id,coalesce(customers.name,'??') as customer,coalesce(hours.start,'??') || ' - ' || coalesce(hours.stop,'??') || ' ' || coalesce(hours.description,'') as line from hours left outer join customers on (customers.id=hours.customer_id) where hdate=? order by hours.start",new String[]{Common.DateTime.Date(_selecteddate)}));
for (_i = 0; _i < _c.getRowCount(); _i++) {
_c.setPosition(_i);
// The row id is stored as the item's value and comes back as _value in _listview_hours_itemclick.
mostCurrent._listview_hours.AddTwoLines2(BA.ObjectToCharSequence(_c.GetString("customer")),BA.ObjectToCharSequence(_c.GetString("line")),(Object)(_c.GetInt("id")));
}
return "";
}
public static String  _listview_hours_itemclick(int _position,Object _value) throws Exception{
_openhours((int) BA.ObjectToNumber(_value));
return "";
}
public static String  _btn_new_click() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
Common.DateTime.setDateFormat("dd/MM/yyyy");
// Only hdate, an empty description and a local-time tstamp are set; the new row opens straight
// away in the form.
starter._sql1.ExecNonQuery2("insert into hours (hdate,description,tstamp) values (?,'',(datetime('now','localtime')))",Common.ArrayToList(new Object[]{(Object)(Common.DateTime.Date(_selecteddate))}));
// last_insert_rowid belongs to the connection, so it runs on the same starter._sql1 right after
// the insert and returns this row's id.
_c.setObject(starter._sql1.ExecQuery("select last_insert_rowid()"));
_c.setPosition(0);
_openhours(_c.GetInt2(0));
return "";
}
/** Opens the row in the hours form; a synced row opens read-only. */
public static String  _openhours(int _id) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// coalesce turns a null sync into "", so only rows whose sync is exactly "t" open read-only.
_c.setObject(starter._sql1.ExecQuery2("select coalesce(sync,'') as sync from hours where id=?",new String[]{BA.NumberToString(_id)}));
_c.setPosition(0);
// All of the hours statics are set before StartActivity is called.
hours._modus = "hours";
hours._layout = "hours_form";
hours._update_id = _id;
hours._readonly = (_c.GetString("sync")).equals("t");
Common.StartActivity(processBA,hours.getObject());
return "";
}
public static String  _mnudocuments_click() throws Exception{
// Both menu items open docselect; an empty _modus or "tasks" is the only difference between them.
docselect._modus = "";
Common.StartActivity(processBA,docselect.getObject());
return "";
}
public static String  _mnutasks_click() throws Exception{
docselect._modus = "tasks";
Common.StartActivity(processBA,docselect.getObject());
return "";
}
public static String  _mnuprint_click() throws Exception{
Common.StartActivity(processBA,serialaid.getObject());
return "";
}
}
