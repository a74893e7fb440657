/*
 * Runs an Android screen where the user picks up to two label printers and sets the print type,
 * resolution and language, and where a companion service is started or stopped. The Activity
 * lifecycle methods pass events to a process-wide BA object, which calls the lowercase static subs
 * further down (activity_create, admin_devicefound, pselect_click and others). Printer picks and
 * spinner choices are kept in the static _config map, and the map is written back to printer.setup
 * in internal storage after each change. Choosing a printer takes two steps: a select button
 * starts a Bluetooth discovery that fills _founddevices and _foundnames, then the
 * discovery-finished event lets the user pick one entry and saves it under the slot held in
 * _selectprinternum. On resume, a pending _print_id starts a label download through _httpjob.
 */
package elbelia.tnt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class serialaid extends Activity implements B4AActivity{
	/**
	 * The instance currently in front. onCreate and onResume set it, and onPause clears it unless
	 * dontPause is set. The static event subs reach views through it, so they only work while an
	 * instance is current.
	 */
	public static serialaid mostCurrent;
	/**
	 * Set once WaitForLayout sees a non-zero width. Each onCreate resets it so the wait starts
	 * again for the new layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process, and false for every
	 * later instance. activity_create receives it as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA. Only the first onCreate creates it, and later instances reuse it. It holds
	 * the event subs loaded from this class.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes that
     * instance if it is still alive and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked as not paused
     * and keeps mostCurrent set.
     */
    public static boolean dontPause;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds processBA and the device scale. Later creations
		// instead close a lingering earlier instance, so only one stays alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.serialaid");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		} else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (serialaid).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout runs, so no resume-state work happens before the
        // views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Cleared so that nothing reaches an activity BA left over from an earlier instance before
        // afterFirstLayout sets the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is also handed to the starter helper. The 5 ms poll is posted here only when that
        // call returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
	}
    /**
     * Polls every 5 ms until the root layout has a measured width. It then fixes the layout params
     * to the measured size and calls afterFirstLayout once, guarded by the static flag. It stops
     * without doing anything if no instance is current.
     */
    static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Replaces the params with the measured pixel sizes, so the root keeps this size from
			// here on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA and wrapper, runs both global setups and activity_create, then raises
	 * activity_resume itself. It does this because onResume skips the resume event while
	 * activityBA is still null. It returns early if another instance became current during the
	 * layout wait.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.serialaid");
        
        // Held weakly so the process-wide object does not keep this activity alive after it is
        // destroyed.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only for the first instance. CREATE carries the BA
        // objects and density, and the wrapper is then reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.serialaid", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are set up before activity globals, and both before activity_create, so
        // the subs find their lists, maps and view wrappers already in place.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (serialaid) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished this instance or handed the front to another one. In
		// that case the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (serialaid) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11. It is called through reflection so the menu is
        // rebuilt from the items added during create. A failure only prints a stack trace.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on the first item. Null means no items, and then onCreateOptionsMenu
        // returns false.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }
    @Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick sub exists. Any
            // reflection failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation, and none of the items below are
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
			return false;
        for (B4AMenuItem bmi : menuItems) {
            android.view.MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased with BA.cul, so an item named "Save" raises
            // "save_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the action bar home item is handled here. It raises activity_actionbarhomeclick and
    // consumes the selection.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Checked first so no event is raised when the sub is absent.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Each click raises eventName + "_click" with the item title as the sender, and always reports
	 * the click as consumed.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return serialaid.class;
	}
    /**
     * Null until the first key event. It caches whether the key sub exists, so the lookup happens
     * once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any sub is consulted.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and up, the back key is reported as consumed at once and handed to the sub
            // on a later turn of the message queue. That delayed run can still finish the
            // activity.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.keyCode = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
				// Other keys run synchronously. When runDirectly returns false, the key falls
				// through to default handling.
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result consumes
		 * only the back key, which then finishes the activity. For example, false for
		 * KEYCODE_VOLUME_UP returns false here, and onKeyDown passes the key to super.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as key down without the back-key finish: only a false result lets the key
			// reach default handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stored so that later getIntent calls see the newest intent rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null _activity means afterFirstLayout never ran, so there is nothing to pause. An
        // instance that is not current is skipped as well.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (serialaid) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (serialaid) Pause event (activity is not paused). **");
        // The event carries isFinishing, so the sub can tell a closing activity from one that only
        // moves to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that outlives the pause is recorded. A later onCreate finishes it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so a later onCreate does not try to finish an instance that is already
		// destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posting the resume lets onResume return first. ResumeMessage checks again, when it
        	// runs, that this instance is still current.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly. It drops the resume if another instance became current, or if
     * mostCurrent was cleared by a pause, before the message ran.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (serialaid) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    	
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
        // The result goes to the BA first, which receives the data intent. The hook gets only the
        // two codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals sub, which creates new view wrappers for this instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One event per permission, true when it was granted.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            // For example, two permissions where the second was denied raise (p0, true) and then
            // (p1, false), each with no sender.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    /**
     * Process globals live in the package's main class, found by name through reflection. Any
     * failure is rethrown unchecked, which stops the creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _pselect = null;
public anywheresoftware.b4a.objects.LabelWrapper _printer_mac = null;
public anywheresoftware.b4a.objects.LabelWrapper _printer_name = null;
public anywheresoftware.b4a.objects.LabelWrapper _printer_status = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner_pt = null;
public anywheresoftware.b4a.objects.collections.List _spinner_ptlist = null;
public anywheresoftware.b4a.objects.collections.List _spinner_dpilist = null;
public anywheresoftware.b4a.objects.collections.List _spinner_langlist = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner_dpi = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner_lang = null;
public anywheresoftware.b4a.objects.ButtonWrapper _start_btn = null;
public anywheresoftware.b4a.objects.LabelWrapper _printer_info2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _printer_mac2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _printer_name2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _printer_status2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _pselect2 = null;
public static anywheresoftware.b4a.objects.IntentWrapper _lastintent = null;
public static anywheresoftware.b4a.objects.Serial.BluetoothAdmin _admin = null;
/**
 * Parallel to _foundnames: index i in each list holds the address and the display name of the same
 * entry, with the network entry at index 0.
 */
public static anywheresoftware.b4a.objects.collections.List _founddevices = null;
public static anywheresoftware.b4a.objects.collections.List _foundnames = null;
/**
 * SEARCH lets a select button start discovery. SELECT is set while a discovery runs, and further
 * select clicks do nothing until the discovery finishes.
 */
public static String _pselect_mode = "";
/**
 * Printer settings mirrored in printer.setup. Keys device.1/name.1 and device.2/name.2 hold the
 * two printer slots, and pt, dpi and lang come from the spinners.
 */
public static anywheresoftware.b4a.objects.collections.Map _config = null;
public static anywheresoftware.b4a.agraham.byteconverter.ByteConverter _conv = null;
public static elbelia.tnt.httpjob _httpjob = null;
public static anywheresoftware.b4a.phone.Phone.PhoneId _pid = null;
/**
 * Id of a label still to be fetched. The next resume consumes it and then clears it. _print_type
 * below chooses the endpoint.
 */
public static String _print_id = "";
public static String _print_type = "";
public static boolean _fromintent = false;
public static boolean _running = false;
/**
 * Slot, 1 or 2, that the next discovery pick is saved to. The two select buttons set it, and
 * globals resets it to 0.
 */
public static int _selectprinternum = 0;
public dateutils _dateutils = null;
public elbelia.tnt.main _main = null;
public elbelia.tnt.gpstracking _gpstracking = null;
public elbelia.tnt.cdr _cdr = null;
public elbelia.tnt.dbhelp _dbhelp = null;
public elbelia.tnt.photo _photo = null;
public elbelia.tnt.hours _hours = null;
public elbelia.tnt.privacy _privacy = null;
public elbelia.tnt.functions _functions = null;
public elbelia.tnt.routes _routes = null;
public elbelia.tnt.cdrnew _cdrnew = null;
public elbelia.tnt.settings _settings = null;
public elbelia.tnt.customernew _customernew = null;
public elbelia.tnt.projectnew _projectnew = null;
public elbelia.tnt.projectsubcatnew _projectsubcatnew = null;
public elbelia.tnt.starter _starter = null;
public elbelia.tnt.hoursproductsnum _hoursproductsnum = null;
public elbelia.tnt.sync _sync = null;
public elbelia.tnt.hoursproductsrunners _hoursproductsrunners = null;
public elbelia.tnt.hoursproductslist _hoursproductslist = null;
public elbelia.tnt.alarmhelp _alarmhelp = null;
public elbelia.tnt.alarmservice _alarmservice = null;
public elbelia.tnt.alerts _alerts = null;
public elbelia.tnt.autosync _autosync = null;
public elbelia.tnt.customerselect _customerselect = null;
public elbelia.tnt.demodata _demodata = null;
public elbelia.tnt.docselect _docselect = null;
public elbelia.tnt.documentviewer _documentviewer = null;
public elbelia.tnt.firebasemessaging _firebasemessaging = null;
public elbelia.tnt.firstrun _firstrun = null;
public elbelia.tnt.gps_watchdog _gps_watchdog = null;
public elbelia.tnt.hours_internal _hours_internal = null;
public elbelia.tnt.hoursproductsfilter _hoursproductsfilter = null;
public elbelia.tnt.hoursproductsnew _hoursproductsnew = null;
public elbelia.tnt.hourstable _hourstable = null;
public elbelia.tnt.imageviewer _imageviewer = null;
public elbelia.tnt.pictures _pictures = null;
public elbelia.tnt.products_catalog _products_catalog = null;
public elbelia.tnt.products_search _products_search = null;
public elbelia.tnt.products_tree _products_tree = null;
public elbelia.tnt.qrscanner _qrscanner = null;
public elbelia.tnt.serialaid_service _serialaid_service = null;
public elbelia.tnt.servicecheck _servicecheck = null;
public elbelia.tnt.signature _signature = null;
public elbelia.tnt.signaturecapture _signaturecapture = null;
public elbelia.tnt.sync_down_auto _sync_down_auto = null;
public elbelia.tnt.sync_full_auto _sync_full_auto = null;
public elbelia.tnt.taskdetail _taskdetail = null;
public elbelia.tnt.taskselect _taskselect = null;
public elbelia.tnt.taskviewer _taskviewer = null;
public elbelia.tnt.thanks _thanks = null;
public elbelia.tnt.widgethelpo _widgethelpo = null;
public elbelia.tnt.httputils2service _httputils2service = null;
/**
 * Sets the orientation only when the starter's screen mode is zero or higher. It then loads layout
 * "print", which binds the view fields, and fills both printer slots from the stored settings. A
 * missing key shows as empty text.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
_p = new anywheresoftware.b4a.phone.Phone();
if (mostCurrent._starter._screenmode>-1) { 
_p.SetScreenOrientation(processBA,mostCurrent._starter._screenmode);};
mostCurrent._activity.LoadLayout("print",mostCurrent.activityBA);
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"printer.setup")) { 
_config = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"printer.setup");
mostCurrent._printer_mac.setText(BA.ObjectToCharSequence(_config.GetDefault((Object)("device.1"),(Object)(""))));
mostCurrent._printer_name.setText(BA.ObjectToCharSequence(_config.GetDefault((Object)("name.1"),(Object)(""))));
mostCurrent._printer_mac2.setText(BA.ObjectToCharSequence(_config.GetDefault((Object)("device.2"),(Object)(""))));
mostCurrent._printer_name2.setText(BA.ObjectToCharSequence(_config.GetDefault((Object)("name.2"),(Object)(""))));
 }else {
// With no settings file, the map starts empty, so later GetDefault lookups return their defaults.
_config.Initialize();
 };
_running = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
_running = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _activity_resume() throws Exception{
_running = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("648037890","Resume:"+_print_id,0);
// A pending id is fetched once and then cleared, so a second resume does not request the same
// label again.
if ((_print_id).equals("") == false) { 
_fetchlabel(_print_id);
_print_id = "";};
_updateui();
return "";
}
/**
 * Addresses already in the list are ignored. The count shown leaves out the network entry at index
 * 0: after two printers are found, the size is 3 and the dialog shows 2.
 */
public static String  _admin_devicefound(String _devicename,String _mac) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("648300033",_devicename+":"+_mac,0);
if (_itemnotinlist(_mac,_founddevices)) { 
_founddevices.Add((Object)(_mac));
_foundnames.Add((Object)(_devicename));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Zoeken naar printers (~ gevonden)...".replace("~",BA.NumberToString(_founddevices.getSize()-1))));};
return "";
}
/**
 * Hides the progress dialog and, when the list has entries, lets the user pick one. The pick is
 * saved to slot _selectprinternum and the file is rewritten. The mode always returns to SEARCH so
 * the select buttons work again.
 */
public static String  _admin_discoveryfinished() throws Exception{
int _result = 0;
anywheresoftware.b4a.agraham.dialogs.InputDialog _idialog = null;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_idialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
if (_founddevices.getSize()>0) { 
_result = 0;
_result = anywheresoftware.b4a.keywords.Common.InputList(_foundnames,BA.ObjectToCharSequence("Printer"),(int) (-1),mostCurrent.activityBA);
// entry 0 is the network printer, which needs an address typed in
if (_result==0) { 
_idialog.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
_result = _idialog.Show("Geef het ip adres en de poort van de printer in (x.x.x.x:9100)","IP","OK","Annuleer","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// Keys are built from the slot number, so slot 2 writes "device.2" and "name.2". The typed address
// is stored with the name NET.
_config.Put((Object)("device."+BA.NumberToString(_selectprinternum)),(Object)(_idialog.getInput()));
_config.Put((Object)("name."+BA.NumberToString(_selectprinternum)),(Object)("NET"));
if (_selectprinternum==1) { 
mostCurrent._printer_mac.setText(BA.ObjectToCharSequence(_idialog.getInput()));
mostCurrent._printer_name.setText(BA.ObjectToCharSequence("NET"));
 }else {
mostCurrent._printer_mac2.setText(BA.ObjectToCharSequence(_idialog.getInput()));
mostCurrent._printer_name2.setText(BA.ObjectToCharSequence("NET"));
 };
 };
 }else {
// A result below 1 at this point is negative, meaning no item was picked, and it empties the slot
// in the map.
if (_result<1) { 
_config.Put((Object)("device."+BA.NumberToString(_selectprinternum)),(Object)(""));
_config.Put((Object)("name."+BA.NumberToString(_selectprinternum)),(Object)(""));
 }else {
// The same index reads both lists because they were filled in parallel, so the address and the
// name belong together.
_config.Put((Object)("device."+BA.NumberToString(_selectprinternum)),_founddevices.Get(_result));
_config.Put((Object)("name."+BA.NumberToString(_selectprinternum)),_foundnames.Get(_result));
if (_selectprinternum==1) { 
mostCurrent._printer_mac.setText(BA.ObjectToCharSequence(_founddevices.Get(_result)));
mostCurrent._printer_name.setText(BA.ObjectToCharSequence(_foundnames.Get(_result)));
 }else {
mostCurrent._printer_mac2.setText(BA.ObjectToCharSequence(_founddevices.Get(_result)));
mostCurrent._printer_name2.setText(BA.ObjectToCharSequence(_foundnames.Get(_result)));
 };
 };
 };
// Written whenever the list was not empty, including when the address dialog was cancelled and the
// map did not change.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"printer.setup",_config);
 };
_pselect_mode = "SEARCH";
return "";
}
public static String  _back_btn_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Collects the server and user agent from the sync module, the auth value from auth.txt, a device
 * id, and the dpi and language from _config. It then starts a job named labeljob whose results go
 * to this class. Only the product and code9 types send a request.
 */
public static String  _fetchlabel(String _id) throws Exception{
String _server = "";
String _useragent = "";
String _auth = "";
String _uuid = "";
String _ptmode = "";
String _dpi = "";
String _lang = "";
_server = "";
_useragent = "";
_auth = "";
_uuid = "";
_server = mostCurrent._sync._server;
_useragent = mostCurrent._sync._useragent;
_auth = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"auth.txt");
// A stored id in imei.txt takes precedence over the id the phone reports.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"imei.txt")) { 
_uuid = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"imei.txt");
 }else {
_uuid = _pid.GetDeviceId();
 };
_httpjob._initialize(processBA,"labeljob",serialaid.getObject());
_ptmode = BA.ObjectToString(_config.Get((Object)("pt")));
anywheresoftware.b4a.keywords.Common.LogImpl("648168973",_print_type,0);
anywheresoftware.b4a.keywords.Common.LogImpl("648168974",_id,0);
// With no stored choice, dpi is "203" and the language is "SLCS".
_dpi = BA.ObjectToString(_config.GetDefault((Object)("dpi"),(Object)("203")));
anywheresoftware.b4a.keywords.Common.LogImpl("648168977",_dpi,0);
_lang = BA.ObjectToString(_config.GetDefault((Object)("lang"),(Object)("SLCS")));
if ((_print_type).equals("product")) { 
// Both requests ask for num 1, a single label. Apart from the path, they differ only in sending
// product_id or barcode.
_httpjob._download2(_server+"/printing.py/productlabel",new String[]{"product_id",_id,"num",BA.NumberToString(1),"labellang",_lang,"deviceid",_uuid,"auth",_auth,"dpi",_dpi});
 }else 
{
if ((_print_type).equals("code9")) { 
_httpjob._download2(_server+"/printing.py/unilabel",new String[]{"barcode",_id,"num",BA.NumberToString(1),"labellang",_lang,"deviceid",_uuid,"auth",_auth,"dpi",_dpi});
 }else {
// Any other type shows a toast and returns before _download2 is called, so no request is made.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Met deze versie kan je geen labels drukken voor "+_print_type), anywheresoftware.b4a.keywords.Common.True);
return "";
 }}
;
anywheresoftware.b4a.keywords.Common.LogImpl("648168990",_server+"/printing.py/productlabel",0);
anywheresoftware.b4a.keywords.Common.LogImpl("648168992",BA.ObjectToString(new String[]{"product_id",_id,"num",BA.NumberToString(1),"labellang","ZPL","deviceid",_uuid,"auth","***","ptmode",_ptmode}),0);
// The header is set on the request object that _download2 has just built.
_httpjob._getrequest().SetHeader("User-Agent",_useragent);
return "";
}
public static String  _globals() throws Exception{
// Each view field gets a fresh wrapper, and LoadLayout in activity_create then binds them to the
// views. The selection mode is reset to SEARCH and the slot to 0.
mostCurrent._pselect = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pselect_mode = "";
mostCurrent._pselect_mode = "SEARCH";
mostCurrent._printer_mac = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._printer_name = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._printer_status = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._spinner_pt = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spinner_ptlist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._spinner_dpilist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._spinner_langlist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._spinner_dpi = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spinner_lang = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._start_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._printer_info2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._printer_mac2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._printer_name2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._printer_status2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pselect2 = new anywheresoftware.b4a.objects.ButtonWrapper();
_selectprinternum = (int) (0);
return "";
}
/**
 * Scans the whole list without stopping at the first match. For an empty list, limit is -1, the
 * loop never runs, and the result is true. For example, ["NET","AA:BB"] with mac "AA:BB" returns
 * false.
 */
public static boolean  _itemnotinlist(String _mac,anywheresoftware.b4a.objects.collections.List _l) throws Exception{
boolean _notinlist = false;
int _i = 0;
_i = (int) (0);
_notinlist = anywheresoftware.b4a.keywords.Common.True;
{
final int step = 1;
final int limit = (int) (_l.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
if ((_mac).equals(BA.ObjectToString(_l.Get(_i)))) { 
_notinlist = anywheresoftware.b4a.keywords.Common.False;};
 }
};
return _notinlist;
}
public static String  _process_globals() throws Exception{
// Creates the static lists, map, Bluetooth admin, HTTP job and phone id that every instance
// shares, and clears the pending print state.
_lastintent = new anywheresoftware.b4a.objects.IntentWrapper();
_admin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_founddevices = new anywheresoftware.b4a.objects.collections.List();
_foundnames = new anywheresoftware.b4a.objects.collections.List();
_config = new anywheresoftware.b4a.objects.collections.Map();
_conv = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_httpjob = new elbelia.tnt.httpjob();
_pid = new anywheresoftware.b4a.phone.Phone.PhoneId();
_print_id = "";
_print_type = "";
_fromintent = anywheresoftware.b4a.keywords.Common.False;
_running = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _pselect_click() throws Exception{
_selectprinternum = (int) (1);
_pselect_run();
return "";
}
/**
 * Acts only in SEARCH mode. The lists are reset on each search, so results from an earlier search
 * do not carry over.
 */
public static String  _pselect_run() throws Exception{
if ((mostCurrent._pselect_mode).equals("SEARCH")) { 
if (_admin.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// Initialized once with the prefix "admin", which sends its events to _admin_devicefound and
// _admin_discoveryfinished.
_admin.Initialize(processBA,"admin");};
_founddevices.Initialize();
_foundnames.Initialize();
// the network option always sits at index 0
_founddevices.Add((Object)("NET"));
_foundnames.Add((Object)("Netwerk"));
// When discovery cannot start, a toast is shown and the mode stays SEARCH, so the user can try
// again.
if (_admin.StartDiscovery()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Bluetooth staat uit ?"), anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._pselect_mode = "SELECT";
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Zoeken naar printers..."));
 };
 };
return "";
}
public static String  _pselect2_click() throws Exception{
_selectprinternum = (int) (2);
_pselect_run();
return "";
}
/**
 * The stored value is read from the backing list at the given position, not from the displayed
 * item. The whole map is rewritten on each change.
 */
public static String  _spinner_dpi_itemclick(int _position,Object _value) throws Exception{
String _val = "";
anywheresoftware.b4a.keywords.Common.LogImpl("648758785",BA.ObjectToString(_value),0);
_val = BA.ObjectToString(mostCurrent._spinner_dpilist.Get(_position));
anywheresoftware.b4a.keywords.Common.LogImpl("648758788",_val,0);
_config.Put((Object)("dpi"),(Object)(_val));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"printer.setup",_config);
return "";
}
public static String  _spinner_lang_itemclick(int _position,Object _value) throws Exception{
String _val = "";
anywheresoftware.b4a.keywords.Common.LogImpl("648824321",BA.ObjectToString(_value),0);
_val = BA.ObjectToString(mostCurrent._spinner_langlist.Get(_position));
anywheresoftware.b4a.keywords.Common.LogImpl("648824324",_val,0);
_config.Put((Object)("lang"),(Object)(_val));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"printer.setup",_config);
return "";
}
public static String  _spinner_pt_itemclick(int _position,Object _value) throws Exception{
String _val = "";
anywheresoftware.b4a.keywords.Common.LogImpl("648693249",BA.ObjectToString(_value),0);
_val = BA.ObjectToString(mostCurrent._spinner_ptlist.Get(_position));
anywheresoftware.b4a.keywords.Common.LogImpl("648693252",_val,0);
_config.Put((Object)("pt"),(Object)(_val));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"printer.setup",_config);
return "";
}
/**
 * The button text decides whether the service is stopped or started, so the text set by _updateui
 * serves as the state. updateui is then queued through CallSubDelayed instead of being called
 * directly.
 */
public static String  _start_btn_click() throws Exception{
if ((mostCurrent._start_btn.getText()).equals("Stop SerialAid")) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(mostCurrent._serialaid_service.getObject()));
 }else {
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._serialaid_service.getObject()));
 };
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,serialaid.getObject(),"updateui");
return "";
}
public static String  _updateui() throws Exception{
// The button text follows the service's _running flag, and _start_btn_click reads this text to
// decide what to do next.
if (mostCurrent._serialaid_service._running) { 
mostCurrent._start_btn.setText(BA.ObjectToCharSequence("Stop SerialAid"));}
else {
mostCurrent._start_btn.setText(BA.ObjectToCharSequence("Start SerialAid"));};
return "";
}
}
