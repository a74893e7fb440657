/*
 * Hosts one Android screen whose behaviour lives in subs that are reached through a shared BA
 * object. Lifecycle callbacks become named events such as activity_create, activity_resume and
 * activity_pause, plus hooks named after each callback. onCreate sets up or reuses the
 * process-wide processBA and installs a BALayout, then WaitForLayout polls until the layout has a
 * nonzero width. Only then does afterFirstLayout build the per-activity BA, run the globals subs
 * and raise create and resume. Static fields such as mostCurrent, isFirst and previousOne are
 * shared across instances, so stale callbacks compare themselves with mostCurrent before acting.
 */
package elbelia.tnt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class pictures extends Activity implements B4AActivity{
	/**
	 * Points at the instance most recently created or resumed, and is set to null on a real pause.
	 * afterFirstLayout, ResumeMessage and WaitForLayout check it so that work queued for an older
	 * instance is skipped.
	 */
	public static pictures mostCurrent;
	/**
	 * Set true by WaitForLayout once sizes are known and reset in each onCreate, so the deferred
	 * create step runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has been raised; it is passed as the
	 * firsttime argument, gates the SHELL event and is then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA created by the first onCreate and kept across instances; every event and
	 * hook goes through it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; a later onCreate finishes it so
     * only one instance stays alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked active and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached results of subExists lookups, null until the first key event, so each lookup happens
     * once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * View wrappers that the globals sub replaces with fresh wrappers each time activity creation
     * runs.
     */
    public ButtonWrapper _btn_date = null;
    public ButtonWrapper _btn_save = null;
    public LabelWrapper _label_customer = null;
    public LabelWrapper _label_project = null;
    public PanelWrapper _panel1 = null;
    public SpinnerWrapper _spinner_customer = null;
    public SpinnerWrapper _spinner_project = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public gpstracking _gpstracking = null;
    public cdr _cdr = null;
    public dbhelp _dbhelp = null;
    public photo _photo = null;
    public hours _hours = null;
    public privacy _privacy = null;
    public functions _functions = null;
    public routes _routes = null;
    public cdrnew _cdrnew = null;
    public settings _settings = null;
    public customernew _customernew = null;
    public projectnew _projectnew = null;
    public projectsubcatnew _projectsubcatnew = null;
    public starter _starter = null;
    public hoursproductsnum _hoursproductsnum = null;
    public sync _sync = null;
    public hoursproductsrunners _hoursproductsrunners = null;
    public hoursproductslist _hoursproductslist = null;
    public alarmhelp _alarmhelp = null;
    public alarmservice _alarmservice = null;
    public alerts _alerts = null;
    public autosync _autosync = null;
    public customerselect _customerselect = null;
    public demodata _demodata = null;
    public docselect _docselect = null;
    public documentviewer _documentviewer = null;
    public firebasemessaging _firebasemessaging = null;
    public firstrun _firstrun = null;
    public gps_watchdog _gps_watchdog = null;
    public hours_internal _hours_internal = null;
    public hoursproductsfilter _hoursproductsfilter = null;
    public hoursproductsnew _hoursproductsnew = null;
    public hourstable _hourstable = null;
    public imageviewer _imageviewer = null;
    public products_catalog _products_catalog = null;
    public products_search _products_search = null;
    public products_tree _products_tree = null;
    public qrscanner _qrscanner = null;
    public serialaid _serialaid = null;
    public serialaid_service _serialaid_service = null;
    public servicecheck _servicecheck = null;
    public signature _signature = null;
    public signaturecapture _signaturecapture = null;
    public sync_down_auto _sync_down_auto = null;
    public sync_full_auto _sync_full_auto = null;
    public taskdetail _taskdetail = null;
    public taskselect _taskselect = null;
    public taskviewer _taskviewer = null;
    public thanks _thanks = null;
    public widgethelpo _widgethelpo = null;
    public httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first instance in the process builds processBA, loads its subs and records the
        // display density for layout scaling. Later instances instead finish the remembered
        // predecessor, unless it is this same object.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.pictures");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (pictures).");
                previous.finish();
            }
        }
        // Stays marked paused until afterFirstLayout raises resume, so events do not reach an
        // activity that has no views yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Clears the shared activity BA reference; afterFirstLayout sets it again once the new
        // per-activity BA exists.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The starter helper receives waitForLayout. When it returns true, the first poll is
        // posted here 5 ms later; when it returns false, this method schedules nothing.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // Runs only if no newer instance took over during the layout wait.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.pictures");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Restarts the shared view id counter for this activity's views.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // In shell mode, a SHELL event is raised once per process and a CREATE event hands the
            // BA objects over. The activity wrapper is then rebuilt for the shell.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.pictures", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals run before activity globals, and both run before activity_create, so
            // the create sub finds its wrappers allocated.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (pictures) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // Rechecked because event code run by activity_create can change mostCurrent; resume
            // is raised only while this instance is still current.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (pictures) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // On API 11 and above the options menu is invalidated by reflection, so that items
                // added during create appear; failures are only logged.
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Items are collected lazily and turned into real menu entries in onCreateOptionsMenu. An
        // activity that adds none keeps menuItems null.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when activity_actionbarhomeclick exists;
            // reflection failures are logged and otherwise ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true replaces the default menu building entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            // Each stored item becomes a menu entry with its optional icon. On API 11 and above,
            // items flagged addToBar show in the action bar when there is room. Clicks raise the
            // lowercased event name plus _click.
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            // When there is neither a hook nor any items, this returns false, so Android does not
            // display the menu.
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the home button is routed to a sub here; other items go to their click listeners or
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return pictures.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true so that a hook returning true consumes the key without further checks.
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // The back key is handled asynchronously on newer API levels
                if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = keyCode;
                    BA.handler.post(delayed);
                    return handled;
                }
                // For other keys, or the back key below API 18, the sub runs synchronously. If it
                // does not consume the key, the superclass default applies.
                if (new HandleKeyDelayed().runDirectly(keyCode)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                // A null or true result consumes the key; only an explicit false falls through to
                // the superclass.
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent instead of the launching
        // one.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ignored for instances that never completed creation or that were already replaced as
        // mostCurrent.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            if (!dontPause) {
                BA.LogInfo("** Activity (pictures) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            } else {
                BA.LogInfo("** Activity (pictures) Pause event (activity is not paused). **");
            }
            if (mostCurrent != null) {
                // isFinishing tells the pause sub whether the activity is closing for good.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            // With dontPause set, the process stays active and this instance remains mostCurrent.
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }
            // An instance that pauses without finishing is remembered, so the next onCreate can
            // finish it.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference whichever instance it held.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is still null on the first resume after onCreate, because afterFirstLayout
        // raises that resume itself. Later resumes post a ResumeMessage, so the event fires after
        // the current callback returns.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to processBA first; the hook then receives only the request and result codes,
        // not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals sub, which allocates this screen's view wrappers.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int index = 0; index < permissions.length; index++) {
            // One event is raised per permission, pairing each entry with the grant result at the
            // same index.
            Object[] eventArgs = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            // Events are raised through raiseEventFromDifferentThread. For example, two
            // permissions granted and denied produce two events, (first, true) and then (second,
            // false).
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Looks up the main module by package name and calls its static
            // initializeProcessGlobals by reflection. Any failure, including a missing class, is
            // rethrown unchecked out of afterFirstLayout.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public static String _activity_create(boolean _firsttime) throws Exception{
return "";
}
public static String _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String _activity_resume() throws Exception{
return "";
}
public static String  _btn_date_click() throws Exception{
return "";
}
public static String  _globals() throws Exception{
// Replaces each view wrapper on mostCurrent with a new one. mostCurrent must be set;
// afterFirstLayout ensures this by calling initializeGlobals only when this == mostCurrent.
mostCurrent._btn_date = new ButtonWrapper();
mostCurrent._btn_save = new ButtonWrapper();
mostCurrent._label_customer = new LabelWrapper();
mostCurrent._label_project = new LabelWrapper();
mostCurrent._panel1 = new PanelWrapper();
mostCurrent._spinner_customer = new SpinnerWrapper();
mostCurrent._spinner_project = new SpinnerWrapper();
return "";
}
public static String  _panel1_click() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _spinner_customer_itemclick(int _position,Object _value) throws Exception{
return "";
}
public static String  _spinner_project_itemclick(int _position,Object _value) throws Exception{
return "";
}

    private static class ResumeMessage implements Runnable {
        /**
         * Held weakly so that a queued message does not keep a destroyed activity reachable.
         */
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            pictures current = pictures.mostCurrent;
            // Does nothing if another instance became current, or if this one paused before the
            // message ran.
            if (current != null && current == activity.get()) {
                pictures.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (pictures) Resume **");
                if (current == pictures.mostCurrent) {
                    pictures.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        /**
         * Key code stored for the posted run; runDirectly takes its key code as a parameter
         * instead.
         */
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * Raises activity_keypress and reports whether the key was consumed. A true or null result
         * consumes it; false leaves it unhandled, except for the back key. For example, back with
         * a false result finishes the activity and returns true, while volume with false returns
         * false.
         */
        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) pictures.processBA.raiseEvent2(pictures.this._activity, false, "activity_keypress",
                    false, keyCode);
            if (result != null && !result) {
                // An unhandled back key closes the activity
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pictures.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Raised from the UI with the item's title as sender. Returning true tells Android the
            // click is consumed, so onOptionsItemSelected does not receive it.
            pictures.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    // Polls until the layout has a size, then finishes activity creation
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops polling once creation has completed or when no instance is current.
            if (!pictures.afterFirstLayout && pictures.mostCurrent != null) {
                if (pictures.mostCurrent.layout.getWidth() == 0) {
                    // A width of 0 means the layout has not been measured yet, so it retries every
                    // 5 ms.
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Pins the layout params to the measured size, so later layout passes keep
                    // these dimensions.
                    pictures.mostCurrent.layout.getLayoutParams().height = pictures.mostCurrent.layout.getHeight();
                    pictures.mostCurrent.layout.getLayoutParams().width = pictures.mostCurrent.layout.getWidth();
                    pictures.afterFirstLayout = true;
                    pictures.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
