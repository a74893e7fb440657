/*
 * Shows one existing hours record, chosen by _update_id, as an Android screen on the B4A runtime,
 * and saves edits straight back to the database. The lifecycle methods create a process-wide BA
 * and a per-screen BA and wait for the first layout. They then raise the globals, activity_create,
 * activity_resume and activity_pause events, which reach the static underscore methods. Those
 * methods share the starter's SQL connection to read and write the hours row and its hours_team,
 * hours_products, hours_equipment and hours_photos rows. All state lives in static fields and in
 * views reached through mostCurrent, so handlers assume an instance is current and that _globals
 * has already created the wrappers. _modus, _layout, _update_id and _readonly are read as they
 * stand when the screen is created and resumed.
 */
package elbelia.tnt;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import com.AB.ABZxing.ABZxing;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the B4A runtime can register menu items and receive lifecycle, key and
 * result callbacks; the static mostCurrent marks which instance the event handlers below operate
 * on.
 */
public class hours_internal extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; every static
	 * handler reaches its views through this field.
	 */
	public static hours_internal mostCurrent;
	/**
	 * Reset to false in each onCreate and set by WaitForLayout once the layout has a width, so
	 * afterFirstLayout runs only once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as the firsttime argument of activity_create and cleared right after, so it is true
	 * only for the first creation in this process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built by the first onCreate in the process and reused by later instances; it holds the subs
	 * loaded from this class and raises events into them.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to the layout; it stays null until afterFirstLayout, which is how
	 * onResume tells that creation is still pending.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes that
     * instance if it is still alive and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked active and
     * keeps mostCurrent pointing at this instance.
     */
    public static boolean dontPause;
    /**
     * Cached subExists results for the key subs, filled on the first key event; null means the
     * lookup has not been done yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

/**
 * Read by activity_create: the value hours loads the hours_scrollview layout and then _layout
 * inside its panel; any other value is loaded directly as a layout name.
 */
public static String _modus = "";
public static String _dbmode = "";
/**
 * Id of the hours row being edited; every query, insert and delete in the handlers is keyed on it.
 */
public static long _update_id = 0L;
/**
 * When true, activity_resume disables the edit controls, activity_pause skips its write and the
 * save button only closes the screen.
 */
public static boolean _readonly = false;
public static String _layout = "";
public anywheresoftware.b4a.objects.ButtonWrapper _btn_team = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_barcode = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_date = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_from = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_photo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_save = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_to = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edit_description = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner_customer = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner_project = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner_project_subcat = null;
public anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
public anywheresoftware.b4a.objects.collections.Map _customermap = null;
public anywheresoftware.b4a.objects.collections.Map _projectmap = null;
public anywheresoftware.b4a.objects.collections.Map _projectsubcatmap = null;
/**
 * The six selection fields are reset to zero by _globals; _calc_hours does its arithmetic only
 * once both _selectedfrom and _selectedto are non-zero.
 */
public static long _selectedcustomer = 0L;
public static long _selectedproject = 0L;
public static long _selectedprojectsubcat = 0L;
public static long _selecteddate = 0L;
public static long _selectedfrom = 0L;
public static long _selectedto = 0L;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_hidekb = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_count_hours = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_cam = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_flash = null;
/**
 * Keyed by team member name: this map holds the checked flag shown in the team dialog, _teammap
 * holds the team id as text, and _oldselectedteam holds the flags copied before the dialog opened.
 */
public anywheresoftware.b4a.objects.collections.Map _selectedteam = null;
public anywheresoftware.b4a.objects.collections.Map _teammap = null;
public anywheresoftware.b4a.objects.collections.Map _oldselectedteam = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_team = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listview_products = null;
/**
 * Index of the row that the paging buttons last selected; activity_resume resets it to 0 together
 * with _listview_equipment_pos.
 */
public static int _listview_products_pos = 0;
public anywheresoftware.b4a.objects.ListViewWrapper _listview_equipment = null;
public static int _listview_equipment_pos = 0;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_equipment_add = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_equipment_down = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_products_catalog = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_products_down = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_products_ean = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_products_naam = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_products_up = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_equipment_up = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_new_picture = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_picture_counter = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_picture = null;
/**
 * Ids of the hours_photos rows for this record in id order; _picturepos indexes into it and is
 * clamped to its bounds by the next and previous buttons.
 */
public anywheresoftware.b4a.objects.collections.List _picturelist = null;
public static int _picturepos = 0;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_picture_next = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_picture_prev = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_picture_info = null;
/**
 * Makes updateteamlabel load the team from the database only once until activity_create or
 * activity_resume clears it.
 */
public static boolean _teamloaded = false;
public b4a.example.dateutils _dateutils = null;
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
public elbelia.tnt.hoursproductsfilter _hoursproductsfilter = null;
public elbelia.tnt.hoursproductsnew _hoursproductsnew = null;
public elbelia.tnt.hourstable _hourstable = null;
public elbelia.tnt.imageviewer _imageviewer = null;
public elbelia.tnt.pictures _pictures = null;
public elbelia.tnt.products_catalog _products_catalog = null;
public elbelia.tnt.products_search _products_search = null;
public elbelia.tnt.products_tree _products_tree = null;
public elbelia.tnt.qrscanner _qrscanner = null;
public elbelia.tnt.serialaid _serialaid = null;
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
 * Uses reflection to call initializeProcessGlobals on the main class of this package, so the
 * process globals of the whole app are set up before this screen's events run; any failure is
 * rethrown unchecked.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

 @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The process BA is created only on the first onCreate in the process; later instances
		// reuse it and instead finish the instance remembered in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.hours_internal");
			// Loads the event subs of this class so that raiseEvent can find methods such as
			// _activity_create by their event names.
			processBA.loadHtSubs(this.getClass());
			
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (hours_internal).");
				p.finish();
			}
		}
        // Events are treated as paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Clears the shared reference to the old activity BA so nothing uses it before
        // afterFirstLayout sets the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true the layout wait is scheduled here with a 5 ms delay;
        // WaitForLayout then polls until the view has a size.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls on the main handler every 5 ms until the layout has been measured, then calls
	 * afterFirstLayout once on the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means Android has not measured the layout yet, so the runnable reposts
			// itself instead of building views with no size.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured height and width, so views added later are
			// laid out against the size seen at that moment.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have become current while waiting for layout; in that case this one
        // does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.hours_internal");
        
        // Shares the new activity BA with the process BA through a weak reference so it does not
        // keep this instance alive after it is destroyed.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events are raised first and the activity wrapper is
        // rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.hours_internal", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals and then the globals event run before activity_create, so the view
        // wrappers created in _globals exist when the layout is loaded into them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (hours_internal) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can end with another instance being current, for example after finishing
		// this one, so resume is raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (hours_internal) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection on API 11 and later so the menu is
        // rebuilt with the items added during activity_create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The menu list is created on the first item, so a screen that adds no items keeps it null
		// and onCreateOptionsMenu returns false.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; both calls go through reflection.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu creation, and the items below are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		// Each registered item becomes a menu entry with its optional icon, is placed in the
		// action bar on API 11 and later when addToBar is set, and gets a click listener.
		for (final B4AMenuItem bmi : menuItems) {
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
			// The event name is lowercased with the runtime culture because the listener raises
			// the lowercase name followed by _click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick; every other item is left to the
    // framework and the per-item listeners.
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
       // The focus event is raised only when the matching sub exists, so screens without it pay
       // nothing.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}

		public boolean onMenuItemClick(android.view.MenuItem item) {
			// Raises the event with the item title as sender and always reports the click as
			// handled.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return hours_internal.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Key hooks run first and can consume the key before the activity_keypress sub is
        // consulted.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        // The subExists lookup runs once and the result is cached for later key presses.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later the back key is handled through a posted HandleKeyDelayed and
            // consumed at once, so the sub runs after onKeyDown has returned.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            // A null or true result from activity_keypress consumes the key; a false result on the
            // back key finishes the screen here, and any other false result passes the key to the
            // framework.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
		    if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
        }
		
    }
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as activity_keypress: a null or true result from activity_keyup consumes
			// the key, and false falls through to the framework.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Pauses that arrive before afterFirstLayout, or to an instance that is no longer current,
        // raise no event.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before activity_pause runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (hours_internal) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (hours_internal) Pause event (activity is not paused). **");
        // activity_pause gets isFinishing as its userclosed argument, so _activity_pause runs both
        // when the user leaves and when the system pauses the screen.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, events are marked paused and mostCurrent is cleared until the
        // next onResume.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A screen that is only being paused is remembered so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// The remembered instance is dropped once any instance is destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised here so it runs after onResume returns, and only
        	// if the same instance is still current by then.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skips the event when the activity was paused again or replaced before the posted
			// message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (hours_internal) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to the process BA first, which delivers it to whichever handler started
		// the activity for a result; the hook only gets the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which lands in _globals and creates fresh wrappers for all the
		// view and collection fields.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // One activity_permissionresult event per permission, true when it was granted.
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            // Raised through the different-thread path, one event per entry in permissions,
            // reading grantResults at the same index.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public anywheresoftware.b4a.keywords.Common __c = null;

/**
 * Receives the result of the ABZxing scan started with the AB event prefix in
 * _btn_products_ean_click.
 */
public static String  _ab_barcodefound(String _result,String _format) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
anywheresoftware.b4a.keywords.Common.LogImpl("637945345",_result,0);
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Looks the scanned code up in the ean column of products.
_c.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select id,name,unit from products where ean=?",new String[]{_result})));
// Zero or several matches show an error box and add nothing; only a single match goes on to
// _insertproduct with that product's id.
if (_c.getRowCount()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Product/barcode niet gevonden"),BA.ObjectToCharSequence("fout"),mostCurrent.activityBA);
 }else if(_c.getRowCount()>1) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Barcode niet uniek"),BA.ObjectToCharSequence("fout"),mostCurrent.activityBA);
 }else {
_c.setPosition((int) (0));
_insertproduct(_c.GetInt("id"));
 };
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
_phone = new anywheresoftware.b4a.phone.Phone();
// Fixes the screen orientation before any layout is loaded.
_phone.SetScreenOrientation(processBA,(int) (1));
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// For hours the scroll view layout is loaded first so that _scrollview is bound before _layout is
// loaded into its inner panel.
if ((_modus).equals("hours")) { 
mostCurrent._activity.LoadLayout("hours_scrollview",mostCurrent.activityBA);
mostCurrent._scrollview.getPanel().LoadLayout(_layout,mostCurrent.activityBA);
 }else {
mostCurrent._activity.LoadLayout(_modus,mostCurrent.activityBA);
 };
// The team maps are emptied and _teamloaded cleared, so the next updateteamlabel call in SELECT
// mode reloads the team from the database.
mostCurrent._teammap.Initialize();
mostCurrent._teammap.Clear();
mostCurrent._selectedteam.Initialize();
mostCurrent._selectedteam.Clear();
mostCurrent._oldselectedteam.Initialize();
mostCurrent._oldselectedteam.Clear();
_teamloaded = anywheresoftware.b4a.keywords.Common.False;
// Fetches the hours row for _update_id; no matching row finishes the screen and returns before any
// field is filled.
_c.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select customer_id,project_id,hdate,start,stop,description,project_subcat_id from hours where id=?",new String[]{BA.NumberToString(_update_id)})));
if (_c.getRowCount()==0) { 
mostCurrent._activity.Finish();
return "";
 };
anywheresoftware.b4a.keywords.Common.LogImpl("636503588",BA.NumberToString(_update_id),0);
_c.setPosition((int) (0));
// Only the description is copied into the screen here; the products and equipment lists are filled
// by _loadproducts and _loadequipment.
mostCurrent._edit_description.setText(BA.ObjectToCharSequence(_c.GetString("description")));
// With _selectedfrom and _selectedto still zero from _globals, this call leaves the hours label
// unchanged.
_calc_hours(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Unless read-only, every pause writes the current description text and a local timestamp back to
// the hours row, so edits are kept even without pressing save.
if (_readonly==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._starter._sql1.ExecNonQuery2("update hours set description=?,tstamp=(datetime('now','localtime')) where id=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._edit_description.getText()),(Object)(_update_id)}));
 };
return "";
}
public static String  _activity_resume() throws Exception{
// Each resume resets the paging positions, clears the team maps and reloads the team and the
// photos, so changes made on other screens, such as a new photo, appear on return.
_listview_products_pos = (int) (0);
_listview_equipment_pos = (int) (0);
mostCurrent._selectedteam.Initialize();
mostCurrent._selectedteam.Clear();
mostCurrent._oldselectedteam.Initialize();
mostCurrent._oldselectedteam.Clear();
_teamloaded = anywheresoftware.b4a.keywords.Common.False;
// SELECT mode with _teamloaded false reloads the team from hours_team and refills the team label.
_updateteamlabel("SELECT");
_loadpictures();
// Read-only applies after _loadpictures, so the enabled state of these four controls follows
// _readonly alone.
mostCurrent._edit_description.setEnabled(anywheresoftware.b4a.keywords.Common.Not(_readonly));
mostCurrent._btn_new_picture.setEnabled(anywheresoftware.b4a.keywords.Common.Not(_readonly));
mostCurrent._btn_team.setEnabled(anywheresoftware.b4a.keywords.Common.Not(_readonly));
mostCurrent._imageview.setEnabled(anywheresoftware.b4a.keywords.Common.Not(_readonly));
// The save button becomes a back button in read-only mode; _btn_save_click makes the same
// read-only check.
if (_readonly==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._btn_save.setText(BA.ObjectToCharSequence("Terug"));
 }else {
mostCurrent._btn_save.setText(BA.ObjectToCharSequence("Bewaar"));
 };
return "";
}
public static String  _btn_barcode_click() throws Exception{
return "";
}
public static String  _btn_date_click() throws Exception{
int _r = 0;
anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog _dd = null;
_dd = new anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog();
// The dialog opens on today's date; any answer other than cancel is taken as the chosen date.
_dd.setDateTicks(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_r = _dd.Show("Datum","Datum","OK","Annuleer","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.LogImpl("637158919",BA.NumberToString(_r),0);
if (_r!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
// Sets the date format used by DateTime.Date, so the button shows the date as day/month/year.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._btn_date.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(_dd.getDateTicks())));
_selecteddate = _dd.getDateTicks();
// The chosen ticks are also copied to the main module's _selecteddate.
mostCurrent._main._selecteddate = _selecteddate;
 };
return "";
}
public static String  _btn_equipment_add_click() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
anywheresoftware.b4a.objects.collections.List _l1 = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _nd = null;
int _i = 0;
int _r = 0;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_l1 = new anywheresoftware.b4a.objects.collections.List();
_l1.Initialize();
_nd = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
// All equipment rows are read in case-insensitive name order; the list index picked later is also
// used as the cursor row, which works because both are built in that order.
_c.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery("select id,name,unit from equipment order by lower(name)")));
{
final int step8 = 1;
final int limit8 = (int) (_c.getRowCount()-1);
for (_i = (int) (0); (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8))  ) {
_c.setPosition(_i);
_l1.Add((Object)(_c.GetString2((int) (1))));
 }
};
// InputList blocks until the user picks a name and returns its index; only a non-negative index
// leads to the quantity dialog.
_i = anywheresoftware.b4a.keywords.Common.InputList(_l1,BA.ObjectToCharSequence("Machine"),(int) (-1),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.LogImpl("638469650",BA.NumberToString(_i),0);
if (_i>-1) { 
_c.setPosition(_i);
_nd.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
// The dialog title shows the unit from column 2 of the chosen row, and only a POSITIVE answer
// inserts.
_r = _nd.Show("Aantal "+_c.GetString2((int) (2))+"?","aantal","OK","Annuleer","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_r==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// Inserts the link with the input text as typed and a cCheck value from the functions module, then
// the list below is rebuilt.
mostCurrent._starter._sql1.ExecNonQuery2("insert into hours_equipment (hours_id,equipment_id,num,cCheck) values (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_update_id),BA.NumberToString(_c.GetInt2((int) (0))),_nd.getInput(),mostCurrent._functions._getccheck(mostCurrent.activityBA)}));
 };
 };
_loadequipment();
return "";
}
public static String  _btn_equipment_down_click() throws Exception{
// Moves down one visible page: rows per page is the list height divided by the 22 dip row height.
// At a height of 440 px and 44 px rows, position 0 becomes 10, clamped to the last row.
_listview_equipment_pos = (int) (mostCurrent._listview_equipment.getHeight()/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (22))+_listview_equipment_pos);
if (_listview_equipment_pos>mostCurrent._listview_equipment.getSize()-1) { 
_listview_equipment_pos = (int) (mostCurrent._listview_equipment.getSize()-1);
 };
mostCurrent._listview_equipment.SetSelection(_listview_equipment_pos);
return "";
}
public static String  _btn_equipment_up_click() throws Exception{
// Moves up one page with the same row count, clamped at 0; from position 10 with 10 rows per page
// it returns to 0.
_listview_equipment_pos = (int) (_listview_equipment_pos-(int) (mostCurrent._listview_equipment.getHeight()/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (22))));
if (_listview_equipment_pos<0) { 
_listview_equipment_pos = (int) (0);
 };
mostCurrent._listview_equipment.SetSelection(_listview_equipment_pos);
return "";
}
public static String  _btn_from_click() throws Exception{
int _r = 0;
anywheresoftware.b4a.agraham.dialogs.InputDialog.TimeDialog _td = null;
_td = new anywheresoftware.b4a.agraham.dialogs.InputDialog.TimeDialog();
_td.setTimeTicks(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_td.setIs24Hours(anywheresoftware.b4a.keywords.Common.True);
_r = _td.Show("Vanaf","Vanaf","OK","Annuleer","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// Any answer other than cancel is accepted; the dialog opens at the current time in 24-hour mode.
if (_r!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
// The button shows the dialog ticks shifted by the same constant that _calc_hours adds to negative
// ticks, while _selectedfrom keeps the raw ticks.
mostCurrent._btn_from.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Time(_td.getTimeTicks()+62167478400000L)));
_selectedfrom = _td.getTimeTicks();
// Passing true lets _calc_hours pull the end time up when it lies before the start.
_calc_hours(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _btn_hidekb_click() throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
_p = new anywheresoftware.b4a.phone.Phone();
_p.HideKeyboard(mostCurrent._activity);
return "";
}
public static String  _btn_new_picture_click() throws Exception{
// The photo screen is told which hours row to attach to; on return, activity_resume reloads the
// photo list.
mostCurrent._photo._update_id = (int) (_update_id);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._photo.getObject()));
return "";
}
public static String  _btn_picture_next_click() throws Exception{
// Steps forward and stops at the last photo: with 3 photos, position 2 plus 1 gives 3, which is
// clamped back to 2.
_picturepos = (int) (_picturepos+1);
if (_picturepos>mostCurrent._picturelist.getSize()-1) { 
_picturepos = (int) (mostCurrent._picturelist.getSize()-1);
 };
_loadimg();
return "";
}
public static String  _btn_picture_prev_click() throws Exception{
// Steps back and stops at the first photo.
_picturepos = (int) (_picturepos-1);
if (_picturepos<0) { 
_picturepos = (int) (0);
 };
_loadimg();
return "";
}
public static String  _btn_products_catalog_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._products_catalog.getObject()));
return "";
}
public static String  _btn_products_down_click() throws Exception{
_listview_products_pos = (int) (mostCurrent._listview_products.getHeight()/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (22))+_listview_products_pos);
if (_listview_products_pos>mostCurrent._listview_products.getSize()-1) { 
_listview_products_pos = (int) (mostCurrent._listview_products.getSize()-1);
 };
mostCurrent._listview_products.SetSelection(_listview_products_pos);
return "";
}
public static String  _btn_products_ean_click() throws Exception{
// Starts a barcode scan with the event prefix AB, whose result arrives in _ab_barcodefound.
new ABZxing().ABGetBarcode(mostCurrent.activityBA,"AB","");
return "";
}
public static String  _btn_products_naam_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._products_search.getObject()));
return "";
}
public static String  _btn_products_up_click() throws Exception{
_listview_products_pos = (int) (_listview_products_pos-(int) (mostCurrent._listview_products.getHeight()/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (22))));
if (_listview_products_pos<0) { 
_listview_products_pos = (int) (0);
 };
mostCurrent._listview_products.SetSelection(_listview_products_pos);
return "";
}
public static String  _btn_save_click() throws Exception{
// Read-only only closes the screen; otherwise the description and timestamp are written first.
// Finishing raises activity_pause, which writes the same values again when not read-only.
if (_readonly==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._starter._sql1.ExecNonQuery2("update hours set description=?,tstamp=(datetime('now','localtime')) where id=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._edit_description.getText()),(Object)(_update_id)}));
anywheresoftware.b4a.keywords.Common.LogImpl("636962325","Saved",0);
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _btn_team_click() throws Exception{
anywheresoftware.b4a.BA.IterableList _l1 = null;
int _i = 0;
String _s = "";
// Copies every current flag into _oldselectedteam before the dialog edits _selectedteam, so
// updateteamlabel can compare the old and new flags per name.
mostCurrent._oldselectedteam.Initialize();
_l1 = mostCurrent._selectedteam.Keys();
{
final int step3 = 1;
final int limit3 = (int) (_l1.getSize()-1);
for (_i = (int) (0); (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))  ) {
_s = BA.ObjectToString(_l1.Get(_i));
mostCurrent._oldselectedteam.Put((Object)(_s),mostCurrent._selectedteam.Get((Object)(_s)));
 }
};
// InputMap shows one check box per key and writes the user's choices back into _selectedteam;
// UPDATE mode then stores the differences.
anywheresoftware.b4a.keywords.Common.InputMap(mostCurrent._selectedteam,BA.ObjectToCharSequence("Selecteer team"),mostCurrent.activityBA);
_updateteamlabel("UPDATE");
return "";
}
public static String  _btn_to_click() throws Exception{
int _r = 0;
anywheresoftware.b4a.agraham.dialogs.InputDialog.TimeDialog _td = null;
_td = new anywheresoftware.b4a.agraham.dialogs.InputDialog.TimeDialog();
_td.setTimeTicks(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_td.setIs24Hours(anywheresoftware.b4a.keywords.Common.True);
// Same flow as the start-time dialog, but the result goes to _selectedto and the to button.
_r = _td.Show("Tot","Tot","OK","Annuleer","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_r!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
mostCurrent._btn_to.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Time(_td.getTimeTicks()+62167478400000L)));
_selectedto = _td.getTimeTicks();
_calc_hours(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _calc_hours(boolean _is_end) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("637027841",BA.NumberToString(_selectedfrom),0);
anywheresoftware.b4a.keywords.Common.LogImpl("637027842",BA.NumberToString(_selectedto),0);
// Nothing is calculated until both times are set, because zero means not chosen yet.
if (_selectedto!=0 && _selectedfrom!=0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("637027847",BA.NumberToString(_selectedfrom),0);
anywheresoftware.b4a.keywords.Common.LogImpl("637027848",BA.NumberToString(_selectedto),0);
// Negative ticks from the time dialog are shifted by the constant before the day remainder is
// taken.
if (_selectedfrom<0) { 
_selectedfrom = _selectedfrom+(long) (62167478400000L);};
if (_selectedto<0) { 
_selectedto = _selectedto+(long) (62167478400000L);};
anywheresoftware.b4a.keywords.Common.LogImpl("637027851",BA.NumberToString(_selectedfrom),0);
anywheresoftware.b4a.keywords.Common.LogImpl("637027852",BA.NumberToString(_selectedto),0);
// keep only the time of day
_selectedto = (long) (_selectedto%anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay);
_selectedfrom = (long) (_selectedfrom%anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay);
// Reducing both times modulo TicksPerDay keeps only the time of day. When the end is set before
// the start, the end is pulled up to the start and both buttons are redrawn, so the total shows 0u
// instead of a negative number.
if (_is_end==anywheresoftware.b4a.keywords.Common.True && _selectedto<_selectedfrom) { 
anywheresoftware.b4a.keywords.Common.LogImpl("637027857","avoiding negatives",0);
_selectedto = _selectedfrom;
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
mostCurrent._btn_to.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Time(_selectedto)));
mostCurrent._btn_from.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Time(_selectedfrom)));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("637027863",BA.NumberToString(_selectedfrom),0);
anywheresoftware.b4a.keywords.Common.LogImpl("637027864",BA.NumberToString(_selectedto),0);
// Shows the difference in hours with up to two decimals: from 08:00 (28,800,000 ms) to 16:30
// (59,400,000 ms) gives 30,600,000 / 3,600,000 = 8.5, shown as 8.5u.
mostCurrent._label_count_hours.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat((_selectedto-_selectedfrom)/(double)3600000,(int) (0),(int) (2))+"u"));
 };
return "";
}
public static String  _edit_description_enterpressed() throws Exception{
return "";
}
public static String  _edit_description_focuschanged(boolean _hasfocus) throws Exception{
return "";
}
public static String  _globals() throws Exception{
// Creates empty wrappers for every view and collection field; loading the layout in
// activity_create then binds the views to the fields that share their names.
mostCurrent._btn_team = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_barcode = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_date = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_from = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_photo = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_save = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_to = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._edit_description = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._spinner_customer = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spinner_project = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spinner_project_subcat = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
mostCurrent._customermap = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._projectmap = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._projectsubcatmap = new anywheresoftware.b4a.objects.collections.Map();
// Selections, paging positions, the photo index and the team flag go back to their zero values on
// every creation.
_selectedcustomer = 0L;
_selectedproject = 0L;
_selectedprojectsubcat = 0L;
_selecteddate = 0L;
_selectedfrom = 0L;
_selectedto = 0L;
mostCurrent._btn_hidekb = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._label_count_hours = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panel_cam = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btn_flash = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._selectedteam = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._teammap = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._oldselectedteam = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._scrollview = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._label_team = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._listview_products = new anywheresoftware.b4a.objects.ListViewWrapper();
_listview_products_pos = 0;
mostCurrent._listview_equipment = new anywheresoftware.b4a.objects.ListViewWrapper();
_listview_equipment_pos = 0;
mostCurrent._btn_equipment_add = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_equipment_down = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_products_catalog = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_products_down = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_products_ean = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_products_naam = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_products_up = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_equipment_up = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_new_picture = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._label_picture_counter = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panel_picture = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._picturelist = new anywheresoftware.b4a.objects.collections.List();
_picturepos = 0;
mostCurrent._btn_picture_next = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_picture_prev = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._imageview = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._label_picture_info = new anywheresoftware.b4a.objects.LabelWrapper();
_teamloaded = false;
return "";
}
public static String  _imageview_longclick() throws Exception{
int _r = 0;
// After confirmation the hours_photos row for the shown photo is deleted and the list reloaded,
// which resets the view to the first photo.
_r = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Photo wissen ?"),BA.ObjectToCharSequence("wissen"),"OK","Annuleer","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_r==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._starter._sql1.ExecNonQuery2("delete from hours_photos where id=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.ObjectToString(mostCurrent._picturelist.Get(_picturepos))}));
_loadpictures();
 };
return "";
}
public static String  _insertproduct(int _productid) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _nd = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
int _r = 0;
float _n = 0f;
_nd = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Reads the product's name and unit for the quantity prompt; the first row is used as the product.
_c.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select id,name,unit from products where id=?",new String[]{BA.NumberToString(_productid)})));
_c.setPosition((int) (0));
_nd.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
_nd.Show("Aantal "+_c.GetString("unit")+" "+_c.GetString("name"),"aantal ?","OK","Annuleer","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_c.setPosition((int) (0));
// The answer is read from getResponse after Show returns, and only a POSITIVE answer continues.
_r = _nd.getResponse();
if (_r==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
try {
// The input is parsed as a double and kept as a float; text that does not parse shows an error and
// inserts nothing.
_n = (float)(Double.parseDouble(_nd.getInput()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Geen geldig aantal"),BA.ObjectToCharSequence("fout"),mostCurrent.activityBA);
return ""; };
// Stores the quantity rounded to two decimals, so 3.14159 is saved as 3.14, together with a cCheck
// value, then rebuilds the product list.
mostCurrent._starter._sql1.ExecNonQuery2("insert into hours_products (hours_id,product_id,num,cCheck) values (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_update_id),BA.NumberToString(_productid),BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_n,(int) (2))),mostCurrent._functions._getccheck(mostCurrent.activityBA)}));
_loadproducts();
 };
return "";
}
public static String  _listview_equipment_itemclick(int _position,Object _value) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _nd = null;
int _r = 0;
float _n = 0f;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_nd = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
// The clicked value is the hours_equipment id set as the tag by _loadequipment; the subquery finds
// the equipment row to show its unit and name.
_c.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select id,name,unit from equipment where id=(select equipment_id from hours_equipment where id=?)",new String[]{BA.NumberToString((int) (BA.ObjectToNumber(_value)))})));
_c.setPosition((int) (0));
_nd.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
_nd.Show("Aantal "+_c.GetString("unit")+" "+_c.GetString("name"),"aantal ?","OK","Annuleer","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_r = _nd.getResponse();
if (_r==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
try {
_n = (float)(Double.parseDouble(_nd.getInput()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Geen geldig aantal"),BA.ObjectToCharSequence("fout"),mostCurrent.activityBA);
return ""; };
// Only the quantity of the clicked link row changes; the parse and rounding rules are the same as
// in _insertproduct.
mostCurrent._starter._sql1.ExecNonQuery2("update hours_equipment set num=? where id=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_n,(int) (2))),BA.ObjectToString(_value)}));
_loadequipment();
 };
return "";
}
public static String  _listview_equipment_itemlongclick(int _position,Object _value) throws Exception{
int _r = 0;
_r = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Artikel wissen ?"),BA.ObjectToCharSequence("wissen"),"OK","Annuleer","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_r==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// After confirmation the clicked link row is deleted by the id carried as the item value.
mostCurrent._starter._sql1.ExecNonQuery2("delete from hours_equipment where id=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.ObjectToString(_value)}));
_loadequipment();
 };
return "";
}
public static String  _listview_products_itemclick(int _position,Object _value) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _nd = null;
int _r = 0;
float _n = 0f;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_nd = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
// The clicked value is the hours_products id set by _loadproducts; the subquery finds the product
// to show its unit and name.
_c.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select id,name,unit from products where id=(select product_id from hours_products where id=?)",new String[]{BA.NumberToString((int) (BA.ObjectToNumber(_value)))})));
_c.setPosition((int) (0));
_nd.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
_nd.Show("Aantal "+_c.GetString("unit")+" "+_c.GetString("name"),"aantal ?","OK","Annuleer","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_r = _nd.getResponse();
if (_r==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
try {
_n = (float)(Double.parseDouble(_nd.getInput()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Geen geldig aantal"),BA.ObjectToCharSequence("fout"),mostCurrent.activityBA);
return ""; };
mostCurrent._starter._sql1.ExecNonQuery2("update hours_products set num=? where id=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_n,(int) (2))),BA.ObjectToString(_value)}));
_loadproducts();
 };
return "";
}
public static String  _listview_products_itemlongclick(int _position,Object _value) throws Exception{
int _r = 0;
_r = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Artikel wissen ?"),BA.ObjectToCharSequence("wissen"),"OK","Annuleer","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_r==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// Deletes only the link row from hours_products; the products row itself is kept.
mostCurrent._starter._sql1.ExecNonQuery2("delete from hours_products where id=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.ObjectToString(_value)}));
_loadproducts();
 };
return "";
}
public static String  _loadequipment() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
int _i = 0;
int _sh = 0;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Builds one text per link row as quantity, unit, a space and name; the left outer join keeps link
// rows whose equipment row is gone, and the link id is returned for the tag.
_c.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select hours_equipment.id,hours_equipment.num || equipment.unit || ' ' || equipment.name from hours_equipment left outer join equipment on (hours_equipment.equipment_id=equipment.id) where hours_equipment.hours_id=? order by hours_equipment.id ",new String[]{BA.NumberToString(_update_id)})));
mostCurrent._listview_equipment.Clear();
// The 22 dip row height set here is the same height the paging buttons divide by.
mostCurrent._listview_equipment.getSingleLineLayout().setItemHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (22)));
mostCurrent._listview_equipment.getSingleLineLayout().Label.setTextSize((float) (14));
{
final int step5 = 1;
final int limit5 = (int) (_c.getRowCount()-1);
for (_i = (int) (0); (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5))  ) {
_c.setPosition(_i);
// Each row carries its hours_equipment id as the value, which the click handlers receive.
mostCurrent._listview_equipment.AddSingleLine2(BA.ObjectToCharSequence(_c.GetString2((int) (1))),(Object)(_c.GetInt2((int) (0))));
 }
};
// The paging buttons are enabled only when there are more rows than fit in the list height: 12
// rows with 10 visible enables them, and 10 rows does not.
_sh = (int) (mostCurrent._listview_equipment.getHeight()/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (22)));
if (mostCurrent._listview_equipment.getSize()>_sh) { 
mostCurrent._btn_equipment_down.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_equipment_up.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._btn_equipment_down.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_equipment_up.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _loadimg() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
String _imgfile = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// The photo file is pictures/h followed by the photo id and .jpg, under the starter's external
// directory, loaded sampled to about 300 by 300 so large files are not decoded in full.
_imgfile = "pictures/h"+BA.ObjectToString(mostCurrent._picturelist.Get(_picturepos))+".jpg";
_b.setObject((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(mostCurrent._starter._dirdefaultexternal,_imgfile,(int) (300),(int) (300)).getObject()));
mostCurrent._imageview.setBitmap((android.graphics.Bitmap)(_b.getObject()));
// The counter is one-based: the first of three photos shows 1/3.
mostCurrent._label_picture_counter.setText(BA.ObjectToCharSequence(BA.NumberToString(_picturepos+1)+"/"+BA.NumberToString(mostCurrent._picturelist.getSize())));
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_c.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select coalesce(description,'') from hours_photos where id=?",new String[]{BA.ObjectToString(mostCurrent._picturelist.Get(_picturepos))})));
// The description label is set only when exactly one hours_photos row matches; otherwise it keeps
// its previous text.
if (_c.getRowCount()==1) { 
_c.setPosition((int) (0));
mostCurrent._label_picture_info.setText(BA.ObjectToCharSequence(_c.GetString2((int) (0))));
 };
_c.Close();
return "";
}
public static String  _loadpictures() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
int _i = 0;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Rebuilds the id list in id order and resets the position, so each reload starts at the first
// photo.
_c.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select id from hours_photos where hours_id=? order by id",new String[]{BA.NumberToString(_update_id)})));
mostCurrent._picturelist.Initialize();
_picturepos = (int) (0);
{
final int step6 = 1;
final int limit6 = (int) (_c.getRowCount()-1);
for (_i = (int) (0); (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6))  ) {
_c.setPosition(_i);
mostCurrent._picturelist.Add((Object)(_c.GetInt2((int) (0))));
 }
};
_c.Close();
// With no photos the image and navigation buttons are disabled and the counter emptied, so
// _loadimg is never called on an empty list.
if (mostCurrent._picturelist.getSize()==0) { 
mostCurrent._imageview.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_picture_next.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_picture_prev.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._label_picture_counter.setText(BA.ObjectToCharSequence(""));
 }else {
mostCurrent._imageview.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_picture_next.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_picture_prev.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_loadimg();
 };
return "";
}
public static String  _loadproducts() throws Exception{
int _sh = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
int _i = 0;
mostCurrent._listview_products.Clear();
mostCurrent._listview_products.getSingleLineLayout().setItemHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (22)));
mostCurrent._listview_products.getSingleLineLayout().Label.setTextSize((float) (14));
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Same row format and item value as _loadequipment, built from hours_products joined to products.
_c.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select hours_products.id,hours_products.num || products.unit || ' ' || products.name from hours_products left outer join products on (products.id=hours_products.product_id) where hours_products.hours_id=?",new String[]{BA.NumberToString(_update_id)})));
{
final int step5 = 1;
final int limit5 = (int) (_c.getRowCount()-1);
for (_i = (int) (0); (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5))  ) {
_c.setPosition(_i);
mostCurrent._listview_products.AddSingleLine2(BA.ObjectToCharSequence(_c.GetString2((int) (1))),(Object)(_c.GetInt2((int) (0))));
 }
};
_sh = (int) (mostCurrent._listview_products.getHeight()/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (22)));
if (mostCurrent._listview_products.getSize()>_sh) { 
mostCurrent._btn_products_down.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_products_up.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._btn_products_down.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_products_up.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _panel_cam_click() throws Exception{
return "";
}
public static String  _panel_picture_click() throws Exception{
return "";
}
public static String  _panel_picture_longclick() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
// Resets the process-wide values read by activity_create and activity_resume; they stay empty or
// zero until assigned.
_modus = "";
_dbmode = "";
_update_id = 0L;
_readonly = false;
_layout = "";
return "";
}
public static String  _spinner_customer_itemclick(int _position,Object _value) throws Exception{
int _cursor1_id = 0;
int _i = 0;
// Any customer change clears the project and subcategory spinners, their maps and the selected ids
// before the new choice is applied.
mostCurrent._spinner_project.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spinner_project.Clear();
mostCurrent._projectmap.Initialize();
mostCurrent._projectmap.Clear();
mostCurrent._projectsubcatmap.Initialize();
mostCurrent._projectsubcatmap.Clear();
// Index 0 of the project spinner is always the prompt entry, so real projects start at index 1.
mostCurrent._spinner_project.Add("Kies een project/locatie");
mostCurrent._spinner_project.setSelectedIndex((int) (0));
mostCurrent._spinner_project_subcat.Clear();
_selectedproject = (long) (0);
_selectedprojectsubcat = (long) (0);
// Position 0 is the customer prompt and means no customer; the project spinner stays disabled.
if (_position==0) { 
_selectedcustomer = (long) (0);
 }else {
mostCurrent._spinner_project.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Looks up the customer id by spinner position in _customermap.
_cursor1_id = (int)(BA.ObjectToNumber(mostCurrent._customermap.Get(_position)));
_selectedcustomer = _cursor1_id;
anywheresoftware.b4a.keywords.Common.LogImpl("636831265",BA.NumberToString(_cursor1_id),0);
mostCurrent._cursor1.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select id,name from projects where customer_id=? order by name",new String[]{BA.NumberToString(_cursor1_id)})));
{
final int step12 = 1;
final int limit12 = (int) (mostCurrent._cursor1.getRowCount()-1);
for (_i = (int) (0); (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = ((int)(0 + _i + step12))  ) {
mostCurrent._cursor1.setPosition(_i);
anywheresoftware.b4a.keywords.Common.LogImpl("636831269",BA.NumberToString(_i),0);
mostCurrent._spinner_project.Add(mostCurrent._cursor1.GetString("name"));
// Maps spinner position to project id, shifted by one for the prompt: projects A (id 7) and B (id
// 9) give the entries prompt, A, B and the map 1 to 7, 2 to 9.
mostCurrent._projectmap.Put((Object)(_i+1),(Object)(mostCurrent._cursor1.GetInt("id")));
 }
};
 };
return "";
}
public static String  _spinner_project_itemclick(int _position,Object _value) throws Exception{
int _i = 0;
mostCurrent._spinner_project_subcat.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Choosing the prompt clears the project and subcategory and leaves the subcategory spinner
// disabled.
if (_position==0) { 
_selectedproject = (long) (0);
_selectedprojectsubcat = (long) (0);
mostCurrent._spinner_project_subcat.Clear();
 }else {
// The lookup runs only when the spinner holds real projects beyond the prompt.
if (mostCurrent._spinner_project.getSize()>1) { 
_i = _position;
_selectedproject = BA.ObjectToLongNumber(mostCurrent._projectmap.Get((Object)(_i)));
mostCurrent._spinner_project_subcat.Clear();
mostCurrent._spinner_project_subcat.Add("Kies type werk");
mostCurrent._projectsubcatmap.Initialize();
mostCurrent._projectsubcatmap.Clear();
mostCurrent._cursor1.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select id,name from projects_subcat where project_id=? order by name",new String[]{BA.NumberToString(_selectedproject)})));
{
final int step11 = 1;
final int limit11 = (int) (mostCurrent._cursor1.getRowCount()-1);
for (_i = (int) (0); (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11))  ) {
mostCurrent._cursor1.setPosition(_i);
anywheresoftware.b4a.keywords.Common.LogImpl("636700181",BA.NumberToString(_i),0);
mostCurrent._spinner_project_subcat.Add(mostCurrent._cursor1.GetString("name"));
// Same shift by one as for projects, because index 0 of the subcategory spinner is its own prompt
// entry.
mostCurrent._projectsubcatmap.Put((Object)(_i+1),(Object)(mostCurrent._cursor1.GetInt("id")));
 }
};
mostCurrent._spinner_project_subcat.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
public static String  _spinner_project_subcat_itemclick(int _position,Object _value) throws Exception{
// An empty subcategory spinner is ignored; position 0 means no subcategory, any other position is
// looked up in _projectsubcatmap.
if (mostCurrent._spinner_project_subcat.getSize()>0) { 
if (_position==0) { 
_selectedprojectsubcat = (long) (0);
 }else {
_selectedprojectsubcat = BA.ObjectToLongNumber(mostCurrent._projectsubcatmap.Get((Object)(_position)));
 };
 };
return "";
}
public static String  _updateteamlabel(String _mode) throws Exception{
anywheresoftware.b4a.objects.collections.List _l1 = null;
anywheresoftware.b4a.BA.IterableList _keys = null;
String _teamlabel = "";
int _i = 0;
boolean _ch = false;
String _s = "";
_l1 = new anywheresoftware.b4a.objects.collections.List();
_teamlabel = "";
_l1.Initialize();
// load the team once, marking the members already linked to these hours
if ((_mode).equals("SELECT") && _teamloaded==anywheresoftware.b4a.keywords.Common.False) { 
// The flag is set before the query, so further SELECT calls skip the reload until activity_create
// or activity_resume clears it.
_teamloaded = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._teammap.Initialize();
mostCurrent._selectedteam.Initialize();
mostCurrent._oldselectedteam.Initialize();
// Lists every team member with the id of its hours_team row for this record; the left outer join
// gives a null third column for members not linked yet.
mostCurrent._cursor1.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select team.id,team.name,hours_team.id from team left outer join hours_team on (hours_team.device_id=team.id and hours_team.hours_id=?) order by name",new String[]{BA.NumberToString(_update_id)})));
{
final int step7 = 1;
final int limit7 = (int) (mostCurrent._cursor1.getRowCount()-1);
for (_i = (int) (0); (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7))  ) {
mostCurrent._cursor1.setPosition(_i);
// A non-null link id marks the member as checked.
_ch = mostCurrent._cursor1.GetString2((int) (2))!=null;
mostCurrent._selectedteam.Put((Object)(mostCurrent._cursor1.GetString("name")),(Object)(_ch));
// Both maps are keyed by name, so two team rows with the same name share one entry and the later
// row wins.
mostCurrent._teammap.Put((Object)(mostCurrent._cursor1.GetString("name")),(Object)(mostCurrent._cursor1.GetString2((int) (0))));
 }
};
 };
// Collects the names whose flag is true; the list is then sorted case-insensitively for the label.
_keys = mostCurrent._selectedteam.Keys();
{
final int step17 = 1;
final int limit17 = (int) (_keys.getSize()-1);
for (_i = (int) (0); (step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17); _i = ((int)(0 + _i + step17))  ) {
_s = BA.ObjectToString(_keys.Get(_i));
if ((mostCurrent._selectedteam.Get((Object)(_s))).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
_l1.Add((Object)(_s));
 };
 }
};
_l1.SortCaseInsensitive(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("637617697",BA.ObjectToString(_l1),0);
if (_l1.getSize()>0) { 
{
final int step24 = 1;
final int limit24 = (int) (_l1.getSize()-1);
for (_i = (int) (0); (step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24); _i = ((int)(0 + _i + step24))  ) {
_s = BA.ObjectToString(_l1.Get(_i));
_teamlabel = _teamlabel+_s+",";
 }
};
// Names are joined with a trailing comma that is cut off here: Ann and Bob give "Ann,Bob," and
// then "Ann,Bob". With no names the label becomes empty.
_teamlabel = _teamlabel.substring((int) (0),_teamlabel.length()-1);
 };
mostCurrent._label_team.setText(BA.ObjectToCharSequence(_teamlabel));
// store the changes made in the team dialog
if ((_mode).equals("UPDATE")) { 
_keys = mostCurrent._selectedteam.Keys();
{
final int step39 = 1;
final int limit39 = (int) (_keys.getSize()-1);
for (_i = (int) (0); (step39 > 0 && _i <= limit39) || (step39 < 0 && _i >= limit39); _i = ((int)(0 + _i + step39))  ) {
_s = BA.ObjectToString(_keys.Get(_i));
anywheresoftware.b4a.keywords.Common.LogImpl("637617710",_s,0);
anywheresoftware.b4a.keywords.Common.LogImpl("637617711",BA.ObjectToString(mostCurrent._teammap),0);
anywheresoftware.b4a.keywords.Common.LogImpl("637617712",BA.ObjectToString(mostCurrent._oldselectedteam.Get((Object)(_s))),0);
anywheresoftware.b4a.keywords.Common.LogImpl("637617713",BA.ObjectToString(mostCurrent._selectedteam.Get((Object)(_s))),0);
// A name that changed from checked to unchecked has its hours_team row deleted, and one that
// changed from unchecked to checked gets a row inserted with a cCheck value; names with unchanged
// flags are left alone.
if ((mostCurrent._oldselectedteam.Get((Object)(_s))).equals((Object)(anywheresoftware.b4a.keywords.Common.True)) && (mostCurrent._selectedteam.Get((Object)(_s))).equals((Object)(anywheresoftware.b4a.keywords.Common.False))) { 
mostCurrent._starter._sql1.ExecNonQuery2("delete from hours_team where device_id=? and hours_id=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.ObjectToString(mostCurrent._teammap.Get((Object)(_s))),BA.NumberToString(_update_id)}));
anywheresoftware.b4a.keywords.Common.LogImpl("637617716","delete from hours_team",0);
 }else if((mostCurrent._oldselectedteam.Get((Object)(_s))).equals((Object)(anywheresoftware.b4a.keywords.Common.False)) && (mostCurrent._selectedteam.Get((Object)(_s))).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
mostCurrent._starter._sql1.ExecNonQuery2("insert into hours_team (device_id,hours_id,cCheck) values (?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.ObjectToString(mostCurrent._teammap.Get((Object)(_s))),BA.NumberToString(_update_id),mostCurrent._functions._getccheck(mostCurrent.activityBA)}));
anywheresoftware.b4a.keywords.Common.LogImpl("637617719","insert into hours_team",0);
 };
 }
};
 };
return "";
}
}
