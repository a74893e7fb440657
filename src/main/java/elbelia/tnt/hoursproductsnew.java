/*
 * Runs an Android screen where a user adds or edits one product line (name, barcode, quantity,
 * unit, flag and an optional photo) for an hours record in the hours_products table. Callers set
 * the static _hours_id and _update* fields before starting it; _updateid greater than 0 selects
 * edit mode. onCreate installs a BALayout and polls with WaitForLayout until it is measured.
 * afterFirstLayout then builds the activity BA, runs the globals and raises activity_create and
 * activity_resume, which reach the underscore subs by name. A camera shot or an imported file is
 * first copied to a temp file and shown by _loadimage; a successful save copies it to newProducts
 * under the row id and closes the screen.
 */
package elbelia.tnt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.jpegutils.ExifUtils;
import anywheresoftware.b4a.objects.ActivityWrapper;

import com.rootsoft.bitmaplibrary.BitmapLibrary;

import java.lang.ref.WeakReference;

public class hoursproductsnew extends Activity implements B4AActivity{
	/**
	 * The instance the static subs act on. onResume sets it and a real onPause clears it, so it is
	 * null while the screen is paused.
	 */
	public static hoursproductsnew mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout. onCreate resets it, so each new instance
	 * runs afterFirstLayout once.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process. It is passed to that
	 * event as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate in the process and shared by every later
	 * instance. Events for the subs below are raised through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA, created in afterFirstLayout. It stays null until then, which onResume uses
	 * to tell that creation has not finished.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. A later onCreate finishes it so
     * only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * process BA paused.
     */
    public static boolean dontPause;
    /**
     * Cached result of the activity_keypress lookup; null means it has not been looked up yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Content chooser for importing an image, created in _process_globals. Its result event
     * arrives in _mycontentchooser_result.
     */
    public static anywheresoftware.b4a.phone.Phone.ContentChooser _cc = null;
/**
 * Hours record that a new product row is linked to. It is written into the hours_id column on
 * insert.
 */
public static int _hours_id = 0;
/**
 * Barcode handed in by another screen. activity_resume copies it into the barcode field and clears
 * it so it is applied once.
 */
public static String _barcode = "";
/**
 * Row id being edited; 0 means a new row is inserted. It also names the stored photo, e.g. 12
 * gives newProducts/12.jpg.
 */
public static int _updateid = 0;
public static String _updatebarcode = "";
public static String _updatename = "";
/**
 * Text of the selected flag button, or empty for no flag. It is saved as is into the flag column.
 */
public static String _updateflag = "";
public static String _updatenum = "";
/**
 * Selected unit text, saved into the unit column. In add mode activity_create replaces it with the
 * first configured unit.
 */
public static String _updateunit = "";
/**
 * File name the camera writes to inside the provider's shared folder. _ion_event moves it into the
 * temp photo and deletes it.
 */
public static String _tempimagefile = "";
/**
 * _tempfilename and _tempdir locate the pending photo, pictures/tempproduct.jpg under the default
 * external folder. They are set in activity_create after _globals has reset them to empty.
 */
public static String _tempfilename = "";
public static String _tempdir = "";
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonimport = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonsave = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonscan = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittextbarcode = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittextname = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittextnum = null;
public anywheresoftware.b4a.objects.LabelWrapper _eenheid = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewphoto = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelaantal = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelbarcode = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelname = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelphoto = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinnerunit = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _image = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelinfo = null;
/**
 * Event proxy created by _startactivityforresult. The camera result comes back through it as
 * ion_event.
 */
public Object _ion = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinnerflag = null;
/**
 * Flag and unit choices, split by comma from server settings in activity_create.
 */
public anywheresoftware.b4a.objects.collections.List _flaglist = null;
public anywheresoftware.b4a.objects.collections.List _unitlist = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_marker1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_marker2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_marker3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelflag = null;
public anywheresoftware.b4a.objects.drawable.ColorDrawable _cdgreenbutton = null;
public anywheresoftware.b4a.objects.drawable.ColorDrawable _cdwhiteedit = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_min1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_min10 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_plus1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_plus10 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnunit = null;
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
public elbelia.tnt.hours_internal _hours_internal = null;
public elbelia.tnt.hoursproductsfilter _hoursproductsfilter = null;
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The first instance in a process creates processBA and sets the device scale. A later
		// instance instead finishes a leftover paused one.
		super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.hoursproductsnew");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (hoursproductsnew).");
				p.finish();
			}
		}
        // The process BA counts as paused until afterFirstLayout has raised create and resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// requestFeature must run before setContentView, otherwise the window throws.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
		// Drops the previous instance's activity BA until afterFirstLayout installs a new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout poll is posted only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width. It then pins the layout params to
	 * the measured size and calls afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Guards against a second poll chain running afterFirstLayout twice.
			if (afterFirstLayout)
				return;
			// The activity was paused before layout finished; a later resume starts over.
			if (mostCurrent == null)
				return;
			// wait until the layout has been measured
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixing the size keeps later layout passes from resizing the root view the subs
			// measure against.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Finishes creation once sizes are known, so activity_create can read real view sizes. It is
	 * skipped when a newer instance has taken over.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.hoursproductsnew");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at 0 for each new activity.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.hoursproductsnew", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first, then _globals creates this instance's view wrappers, which
        // activity_create needs before it loads the layout.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (hoursproductsnew) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity or finish this one; resume is raised only if
		// this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (hoursproductsnew) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called by reflection so menu items added during activity_create appear on the action
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when a handler for its click exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // Returning false means no options menu is shown when no items were added.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // A tap raises <eventName>_click, with the name lowercased, carrying the item title as
            // sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}    
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the home button is handled here; other items use their own click listeners.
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
    /**
     * The focus event is raised only when its handler exists.
     */
    public void onWindowFocusChanged(boolean hasFocus){
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
		}
	}
    public static Class<?> getObject() {
		return hoursproductsnew.class;
	}
    /**
     * Key handling order: hook first, then activity_keypress, then the default Android behaviour.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later the back key is consumed at once and activity_keypress is raised
            // from a posted message.
            if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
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
    /**
     * Raises activity_keypress for a key code. A null or true result means handled; false on back
     * finishes the activity; false for other keys hands the key to Android.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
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
		// Same lookup cache and handled rule as onKeyDown, for activity_keyup.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the one that started
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing to pause when creation never finished or a newer instance is current.
        if (_activity == null || this != mostCurrent)
            return;
		// Open message boxes are dismissed so they do not outlive the paused window.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause) 
            BA.LogInfo("** Activity (hoursproductsnew) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (hoursproductsnew) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // A real pause clears mostCurrent, so posted messages and resume checks see no current
        // instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Raises activity_resume from a posted message, and only if the instance it was made for is
      * still current. The weak reference lets a finished activity be collected meanwhile.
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
            BA.LogInfo("** Activity (hoursproductsnew) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// processBA delivers the result to the callback registered in _startactivityforresult,
		// which raises ion_event.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals sub, which runs _globals.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // One event is raised per permission, in request order.
            Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            // Each result carries the permission name and whether it was granted.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Runs the process globals of the main class by reflection. Any failure is rethrown as an
 * unchecked exception, which stops creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       
}
/**
 * Builds the screen: styles it, sets up the temp photo path and input types, and fills the unit
 * and flag choices. It then fills the fields from the _update* values in edit mode, or defaults
 * the unit in add mode.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._functions._setstatusbarcolor(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (56),(int) (146),(int) (81)));
mostCurrent._activity.LoadLayout("hoursProductsNew",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Onbekend artikel"));
mostCurrent._functions._styleedittext(mostCurrent.activityBA,mostCurrent._edittextname);
mostCurrent._functions._styleedittext(mostCurrent.activityBA,mostCurrent._edittextnum);
mostCurrent._functions._styleedittext(mostCurrent.activityBA,mostCurrent._edittextbarcode);
_tempfilename = "tempproduct.jpg";
_tempdir = mostCurrent._starter._dirdefaultexternal+"/pictures";
// start without a leftover photo from a previous product
if (anywheresoftware.b4a.keywords.Common.File.Exists(_tempdir,_tempfilename)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(_tempdir,_tempfilename);
 };
// Quantity accepts decimals, barcode accepts digits only.
mostCurrent._edittextnum.setInputType(mostCurrent._edittextnum.INPUT_TYPE_DECIMAL_NUMBERS);
mostCurrent._edittextbarcode.setInputType(mostCurrent._edittextbarcode.INPUT_TYPE_NUMBERS);
// Each setting is split on commas, so a setting of st,m,kg gives three units, st first.
mostCurrent._unitlist = anywheresoftware.b4a.keywords.Common.ArrayToList(anywheresoftware.b4a.keywords.Common.Regex.Split(",",mostCurrent._functions._getserversetting(mostCurrent.activityBA,"app_units","")));
mostCurrent._flaglist = anywheresoftware.b4a.keywords.Common.ArrayToList(anywheresoftware.b4a.keywords.Common.Regex.Split(",",mostCurrent._functions._getserversetting(mostCurrent.activityBA,"app_flags","")));
// The first three flags are shown on the three marker buttons and any further flags are not shown.
// A button with no flag is hidden; with no flags at all the flag label is hidden too.
if (mostCurrent._flaglist.getSize()>=1) { 
mostCurrent._btn_marker1.setText(BA.ObjectToCharSequence(mostCurrent._flaglist.Get((int) (0))));
 }else {
mostCurrent._btn_marker1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._labelflag.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
if (mostCurrent._flaglist.getSize()>=2) { 
mostCurrent._btn_marker2.setText(BA.ObjectToCharSequence(mostCurrent._flaglist.Get((int) (1))));
 }else {
mostCurrent._btn_marker2.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
if (mostCurrent._flaglist.getSize()>=3) { 
mostCurrent._btn_marker3.setText(BA.ObjectToCharSequence(mostCurrent._flaglist.Get((int) (2))));
 }else {
mostCurrent._btn_marker3.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
// Edit mode shows the caller's values and gives the save button its update caption.
if (_updateid>0) { 
mostCurrent._edittextbarcode.setText(BA.ObjectToCharSequence(_updatebarcode));
mostCurrent._edittextname.setText(BA.ObjectToCharSequence(_updatename));
mostCurrent._edittextnum.setText(BA.ObjectToCharSequence(_updatenum));
mostCurrent._btnunit.setText(BA.ObjectToCharSequence(_updateunit));
mostCurrent._buttonsave.setText(BA.ObjectToCharSequence("Bewaar"));
 }else {
// Add mode replaces the caller's unit with the first configured unit when the list is not empty,
// then shows the add caption.
if (mostCurrent._unitlist.getSize()>0) { 
_updateunit = BA.ObjectToString(mostCurrent._unitlist.Get((int) (0)));
 };
mostCurrent._btnunit.setText(BA.ObjectToCharSequence(_updateunit));
mostCurrent._edittextnum.setText(BA.ObjectToCharSequence(_updatenum));
mostCurrent._buttonsave.setText(BA.ObjectToCharSequence("Voeg toe"));
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Runs on each return to the screen, including coming back from the scanner or camera. It reloads
 * the photo and unit caption and applies any pending barcode.
 */
public static String  _activity_resume() throws Exception{
_loadimage();
_updateui();
// A scan result is applied once and cleared, so the next resume does not overwrite a barcode
// edited by hand.
if ((mostCurrent._qrscanner._scanresult).equals("") == false) { 
mostCurrent._edittextbarcode.setText(BA.ObjectToCharSequence(mostCurrent._qrscanner._scanresult));
mostCurrent._qrscanner._scanresult = "";
 };
if ((mostCurrent._edittextname.getText()).equals("")) { 
mostCurrent._edittextname.RequestFocus();
 };
// Applied after the scan result, so when both are set the handed-in barcode wins.
if ((_barcode).equals("") == false) { 
mostCurrent._edittextbarcode.setText(BA.ObjectToCharSequence(_barcode));
_barcode = "";
 };
return "";
}
public static String  _btn_marker1_click() throws Exception{
// Toggles the flag: pressing the selected flag's button again clears it to empty, pressing another
// one selects it. The same rule applies to the two other marker buttons.
if ((_updateflag).equals(mostCurrent._btn_marker1.getText())) { 
_updateflag = "";
 }else {
_updateflag = mostCurrent._btn_marker1.getText();
 };
_updateflags();
return "";
}
public static String  _btn_marker2_click() throws Exception{
if ((_updateflag).equals(mostCurrent._btn_marker2.getText())) { 
_updateflag = "";
 }else {
_updateflag = mostCurrent._btn_marker2.getText();
 };
_updateflags();
return "";
}
public static String  _btn_marker3_click() throws Exception{
if ((_updateflag).equals(mostCurrent._btn_marker3.getText())) { 
_updateflag = "";
 }else {
_updateflag = mostCurrent._btn_marker3.getText();
 };
_updateflags();
return "";
}
public static String  _btn_min1_click() throws Exception{
// The four step buttons replace the quantity with an integer from _edittextbtn, so any decimal
// part is dropped.
mostCurrent._edittextnum.setText(BA.ObjectToCharSequence(_edittextbtn((int) (-1))));
return "";
}
public static String  _btn_min10_click() throws Exception{
mostCurrent._edittextnum.setText(BA.ObjectToCharSequence(_edittextbtn((int) (-10))));
return "";
}
public static String  _btn_plus1_click() throws Exception{
mostCurrent._edittextnum.setText(BA.ObjectToCharSequence(_edittextbtn((int) (1))));
return "";
}
public static String  _btn_plus10_click() throws Exception{
mostCurrent._edittextnum.setText(BA.ObjectToCharSequence(_edittextbtn((int) (10))));
return "";
}
/**
 * Starts the unit picker. It runs as a resumable sub that waits for the list dialog without
 * blocking the UI thread.
 */
public static void  _btnunit_click() throws Exception{
// parent may be null because every member reached through it is static.
ResumableSub_btnUnit_Click rsub = new ResumableSub_btnUnit_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine: state 0 shows the list and waits, 5 stores the chosen index, 1 checks for cancel,
 * 3 stores the unit and 4 refreshes the caption and ends. A cancel goes from 1 straight to 4, so
 * the unit is kept.
 */
public static class ResumableSub_btnUnit_Click extends BA.ResumableSub {
public ResumableSub_btnUnit_Click(elbelia.tnt.hoursproductsnew parent) {
this.parent = parent;
}
elbelia.tnt.hoursproductsnew parent;
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
// let the user pick a unit and resume when the list dialog closes
anywheresoftware.b4a.keywords.Common.InputListAsync(parent.mostCurrent._unitlist,BA.ObjectToCharSequence("Eenheid ?"),(int) (-1),hoursproductsnew.processBA,anywheresoftware.b4a.keywords.Common.True);
// Returning here suspends the sub; the inputlist_result event resumes it in state 5 with the index
// in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_index = (Integer) result[0];
break;

case 1:
this.state = 4;
if (_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// Index 2 with units st,m,kg selects kg.
parent._updateunit = BA.ObjectToString(parent.mostCurrent._unitlist.Get(_index));
break;

case 4:
this.state = -1;
_updateui();
break;

            }
        }
    }
}
public static void  _inputlist_result(int _index) throws Exception{
}
public static String  _buttonimport_click() throws Exception{
// The event name MyContentChooser makes the chooser result arrive in _mycontentchooser_result.
_cc.Initialize("MyContentChooser");
_cc.Show(processBA,"image/jpeg","Choose image");
return "";
}
/**
 * Validates in order: name has at least 3 characters, quantity is not empty, parses as a number
 * and is at least 0.01. Each failure shows a message, focuses the field and keeps the screen open.
 * On success the row is written, the photo copied and the screen closed.
 */
public static String  _buttonsave_click() throws Exception{
float _qt = 0f;
String _u = "";
String _f = "";
int _myid = 0;
String _thisfile = "";
String _newdir = "";
if (mostCurrent._edittextname.getText().length()<3) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Geef minstens 3 tekens in bij naam"),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edittextname.RequestFocus();
 }else if((mostCurrent._edittextnum.getText()).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Aantal is niet ingevuld ?"),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edittextnum.RequestFocus();
 }else {
try {
// The parsed value is also used as a float below, so it keeps its decimal part.
_qt = (float)(Double.parseDouble(mostCurrent._edittextnum.getText()));
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Aantal is geen getal ?"),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edittextnum.RequestFocus();
return "";
 };
if (_qt<0.01) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Aantal is te klein ?"),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edittextnum.RequestFocus();
 }else {
_u = _updateunit;
_f = _updateflag;
_myid = 0;
// The quantity is stored rounded to two decimals, e.g. 1.236 becomes 1.24.
if (_updateid>0) { 
mostCurrent._starter._sql1.ExecNonQuery2("update hours_products set num=?,name=?,ean=?,unit=?,flag=? where id=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_qt,(int) (2))),mostCurrent._edittextname.getText(),mostCurrent._edittextbarcode.getText(),_u,_f,BA.NumberToString(_updateid)}));
_myid = _updateid;
 }else {
// New rows get product_id 0 and a check value from _getccheck.
mostCurrent._starter._sql1.ExecNonQuery2("insert into hours_products (hours_id,product_id,num,name,ean,unit,flag,cCheck) values (?,0,?,?,?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_hours_id),BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_qt,(int) (2))),mostCurrent._edittextname.getText(),mostCurrent._edittextbarcode.getText(),_u,_f,mostCurrent._functions._getccheck(mostCurrent.activityBA)}));
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// last_insert_rowid is read on the same connection right after the insert, so it gives the id of
// the row just added.
_c = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._sql1.ExecQuery("select last_insert_rowid()"));
_c.setPosition((int) (0));
_myid = _c.GetInt2((int) (0));
_c.Close();
 };
// the photo is stored under the row id of the product
_thisfile = BA.NumberToString(_myid)+".jpg";
_newdir = mostCurrent._starter._dirdefaultexternal+"/newProducts";
// Creates the newProducts folder on first use.
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(mostCurrent._starter._dirdefaultexternal,"newProducts")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(mostCurrent._starter._dirdefaultexternal,"newProducts");
 };
// Without a pending photo the row is saved with no image file.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_tempdir,_tempfilename)) { 
anywheresoftware.b4a.keywords.Common.File.Copy(_tempdir,_tempfilename,_newdir,_thisfile);
 };
// The screen closes only after a successful save.
mostCurrent._activity.Finish();
 };
 };
return "";
}
public static String  _buttonscan_click() throws Exception{
// The scanner screen reads its prompt, mode and cleared result from these shared fields;
// activity_resume picks up the result afterwards.
mostCurrent._qrscanner._infotext /*String*/  = "Scan de barcode van het product";
mostCurrent._qrscanner._scanmode /*String*/  = "product";
mostCurrent._qrscanner._scanresult /*String*/  = "";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._qrscanner.getObject()));
return "";
}
/**
 * Returns the current quantity truncated to an integer plus _i, never below 1. "2.7" with +1 gives
 * 3, "3" with -10 gives 1, and an empty field or unparseable text counts as 0, so +10 gives 10.
 */
public static int  _edittextbtn(int _i) throws Exception{
int _q = 0;
_q = 0;
if ((mostCurrent._edittextnum.getText()).equals("")) { 
_q = (int) (0);
 }else {
try {
// A comma is read as a decimal point, so 2,7 counts as 2.
_q = (int)(Double.parseDouble(mostCurrent._edittextnum.getText().replace(",",".")));
 } 
       catch (Exception e5) {
			// On a parse failure _q stays 0.
			processBA.setLastException(e5);};
 };
_q = (int) ((_q+_i));
if (_q<1) { 
_q = (int) (1);};
return _q;
}
/**
 * Draws the bitmap through a canvas on the view, letterboxed to keep its aspect ratio. A view of
 * 400 by 300 and a bitmap of 1000 by 500 (wider) give a top and bottom margin of (300 - 0.5 * 400)
 * / 2 = 50, so the target is 0,50 to 400,250. A 500 by 1000 bitmap gives side margins of (400 -
 * 0.5 * 300) / 2 = 125, so the target is 125,0 to 275,300.
 */
public static String  _fitcenterbitmap(anywheresoftware.b4a.objects.ImageViewWrapper _iv,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
int _height = 0;
int _width = 0;
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// An uninitialized bitmap, as when no photo exists, draws nothing.
if (_bmp.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
_cvs.Initialize((android.view.View)(_iv.getObject()));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// letterbox the bitmap inside the view, keeping its aspect ratio
if (_bmp.getWidth()/(double)_bmp.getHeight()>_iv.getWidth()/(double)_iv.getHeight()) { 
_height = (int) ((_iv.getHeight()-_bmp.getHeight()/(double)_bmp.getWidth()*_iv.getWidth())/2);
_r.Initialize((int) (0),_height,_iv.getWidth(),(int) (_iv.getHeight()-_height));
 }else {
_width = (int) ((_iv.getWidth()-_bmp.getWidth()/(double)_bmp.getHeight()*_iv.getHeight())/2);
_r.Initialize(_width,(int) (0),(int) (_iv.getWidth()-_width),_iv.getHeight());
 };
_cvs.DrawBitmap((Bitmap)(_bmp.getObject()),(Rect)(anywheresoftware.b4a.keywords.Common.Null),(Rect)(_r.getObject()));
// Invalidate makes the view redraw with the new canvas content.
_iv.Invalidate();
return "";
}
/**
 * Reads the static processBA field by reflection. The class prints as class
 * elbelia.tnt.hoursproductsnew, so removing the class prefix gives the name to load.
 */
public static Object  _getba() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic(BA.ObjectToString(getObject()).substring("class ".length()));
return _jo.GetField("processBA");
}
/**
 * Creates fresh view wrappers and lists for each new instance. It runs before activity_create,
 * which loads the layout into them.
 */
public static String  _globals() throws Exception{
mostCurrent._buttonimport = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._buttonsave = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._buttonscan = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._edittextbarcode = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edittextname = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edittextnum = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._eenheid = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imageviewphoto = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._labelaantal = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelbarcode = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelname = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelphoto = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._spinnerunit = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._image = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._labelinfo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ion = new Object();
mostCurrent._tempimagefile = "tempimage.jpg";
// These are static fields written through the instance, so this also resets the temp path until
// activity_create sets it again.
mostCurrent._tempfilename = "";
mostCurrent._tempdir = "";
mostCurrent._spinnerflag = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._flaglist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._unitlist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._btn_marker1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_marker2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_marker3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._labelflag = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cdgreenbutton = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
mostCurrent._cdwhiteedit = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
mostCurrent._btn_min1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_min10 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_plus1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_plus10 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnunit = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _imageviewphoto_click() throws Exception{
_startphoto();
return "";
}
/**
 * Handles the camera result: args[0] is the result code and args[1] the result intent. On success
 * the full photo file is preferred and the small data extra is the fallback. Either one ends up as
 * the temp photo, and the display is refreshed even when the shot is cancelled.
 */
public static Object  _ion_event(String _methodname,Object[] _args) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bm = null;
anywheresoftware.b4a.objects.IntentWrapper _i1 = null;
anywheresoftware.b4j.object.JavaObject _jo1 = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
_bm = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
if ((_args[(int) (0)]).equals((Object)(Activity.RESULT_OK))) { 
_i1 = new anywheresoftware.b4a.objects.IntentWrapper();
_i1 = (anywheresoftware.b4a.objects.IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.IntentWrapper(), (Intent)(_args[(int) (1)]));
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._starter._provider._sharedfolder,_tempimagefile)) { 
_bm.Initialize(mostCurrent._starter._provider._sharedfolder,_tempimagefile);
 }else if(_i1.HasExtra("data")) { 
// no file was written, use the thumbnail from the result intent
_jo1 = new anywheresoftware.b4j.object.JavaObject();
_jo1 = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _i1.getObject());
_bm = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (Bitmap)(_jo1.RunMethodJO("getExtras",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("get",new Object[]{(Object)("data")})));
 };
// The pictures folder is where the temp photo lives; it is created if it does not exist.
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(mostCurrent._starter._dirdefaultexternal,"pictures/")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(mostCurrent._starter._dirdefaultexternal,"pictures/");
 };
anywheresoftware.b4a.keywords.Common.LogImpl("640042545",_tempdir,0);
// A full file is copied as is; a thumbnail is compressed to JPEG at quality 95.
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._starter._provider._sharedfolder,_tempimagefile)) { 
anywheresoftware.b4a.keywords.Common.File.Copy(mostCurrent._starter._provider._sharedfolder,_tempimagefile,_tempdir,_tempfilename);
 }else {
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_tempdir,_tempfilename,anywheresoftware.b4a.keywords.Common.False);
_bm.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (95),BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
_out.Close();
 };
// Removing the camera file makes the existence check in the next capture reflect only that
// capture.
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._starter._provider._sharedfolder,_tempimagefile);
 };
_loadimage();
return anywheresoftware.b4a.keywords.Common.Null;
}
public static String  _labelinfo_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("640632321","klik",0);
// Tapping the info label starts the camera just like tapping the photo.
_startphoto();
return "";
}
/**
 * Shows the current photo. In edit mode the stored newProducts/<id>.jpg is loaded, then a pending
 * temp photo replaces it. Each is scaled to fit 1000 by 1000 keeping its aspect ratio and turned
 * per its EXIF orientation. When neither file exists the view and info label are left as they are.
 */
public static String  _loadimage() throws Exception{
ExifUtils _exif = null;
BitmapLibrary _d = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bm = null;
String _thisfile = "";
String _newdir = "";
boolean _startload = false;
_exif = new ExifUtils();
_d = new BitmapLibrary();
_d.Initialize(processBA,"bm2");
_bm = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_thisfile = BA.NumberToString(_updateid)+".jpg";
_newdir = mostCurrent._starter._dirdefaultexternal+"/newProducts";
_startload = anywheresoftware.b4a.keywords.Common.False;
// In add mode _updateid is 0, so 0.jpg is never looked up.
if (_updateid>0) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(_newdir,_thisfile)) { 
_bm = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(_newdir,_thisfile,(int) (1000),(int) (1000),anywheresoftware.b4a.keywords.Common.True);
_startload = anywheresoftware.b4a.keywords.Common.True;
_exif.Initialize(_newdir,_thisfile);
 };
 };
// a freshly taken or imported photo takes precedence over the stored one
if (anywheresoftware.b4a.keywords.Common.File.Exists(_tempdir,_tempfilename)) { 
_bm = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(_tempdir,_tempfilename,(int) (1000),(int) (1000),anywheresoftware.b4a.keywords.Common.True);
_startload = anywheresoftware.b4a.keywords.Common.True;
_exif.Initialize(_tempdir,_tempfilename);
 };
// The EXIF reader is initialized only together with a loaded bitmap, so it is read only then.
if (_startload) { 
anywheresoftware.b4a.keywords.Common.LogImpl("640173593","EXIF ROTATE",0);
anywheresoftware.b4a.keywords.Common.LogImpl("640173594",_exif.getAttribute(ExifInterface.TAG_ORIENTATION),0);
switch (BA.switchObjectToInt(_exif.getAttribute(ExifInterface.TAG_ORIENTATION),BA.NumberToString(ExifInterface.ORIENTATION_ROTATE_180),BA.NumberToString(ExifInterface.ORIENTATION_ROTATE_90),BA.NumberToString(ExifInterface.ORIENTATION_ROTATE_270))) {
// switchObjectToInt returns the position of the matching value. Any other value leaves the bitmap
// unrotated.
case 0: {
_bm = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), _d.rotateBitmap((Bitmap)(_bm.getObject()),(float) (180)));
 break; }
case 1: {
_bm = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), _d.rotateBitmap((Bitmap)(_bm.getObject()),(float) (90)));
 break; }
case 2: {
_bm = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), _d.rotateBitmap((Bitmap)(_bm.getObject()),(float) (270)));
 break; }
}
;
_fitcenterbitmap(mostCurrent._imageviewphoto,_bm);
// The info label is hidden once a photo is displayed.
mostCurrent._labelinfo.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * A successful pick replaces the temp photo with a copy of the chosen file and refreshes the
 * display. A failed or cancelled pick leaves any earlier temp photo in place.
 */
public static String  _mycontentchooser_result(boolean _success,String _dir,String _filename) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("640566785","hi",0);
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.File.Copy(_dir,_filename,_tempdir,_tempfilename);
anywheresoftware.b4a.keywords.Common.LogImpl("640566790",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.File.Exists(_tempdir,_tempfilename)),0);
_loadimage();
 };
return "";
}
/**
 * Resets the static hand-over fields to defaults and creates the content chooser.
 */
public static String  _process_globals() throws Exception{
_cc = new anywheresoftware.b4a.phone.Phone.ContentChooser();
_hours_id = (int) (0);
_barcode = "";
_updateid = (int) (0);
_updatebarcode = "";
_updatename = "";
_updateflag = "";
_updatenum = "";
_updateunit = "";
return "";
}
public static String  _spinnerflag_itemclick(int _position,Object _value) throws Exception{
return "";
}
public static String  _spinnerunit_itemclick(int _position,Object _value) throws Exception{
return "";
}
/**
 * Starts the intent through the process BA so the result returns to a proxy for IOnActivityResult.
 * The proxy raises events with the ion prefix, which land in _ion_event.
 */
public static String  _startactivityforresult(anywheresoftware.b4a.objects.IntentWrapper _i) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _getba());
// the result comes back through the ion_event sub
mostCurrent._ion = _jo.CreateEvent(processBA,"anywheresoftware.b4a.IOnActivityResult","ion",anywheresoftware.b4a.keywords.Common.Null);
// The proxy is kept in _ion and passed as the result callback.
_jo.RunMethod("startActivityForResult",new Object[]{mostCurrent._ion,(Object)(_i.getObject())});
return "";
}
/**
 * Starts the camera and tells it to write the full-size photo to a URI from the starter's file
 * provider for _tempimagefile. When no camera app can start, a message is shown and the error is
 * logged.
 */
public static String  _startphoto() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize("android.media.action.IMAGE_CAPTURE","");
// An old camera file is deleted first so _ion_event cannot mistake it for the new shot.
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._starter._provider._sharedfolder,_tempimagefile);
_i.PutExtra("output",mostCurrent._starter._provider._getfileuri(_tempimagefile));
try {
_startactivityforresult(_i);
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Camera is not available."),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("639976970",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Recolors the three marker buttons: a button whose text equals _updateflag gets the chosen
 * background, all others the normal one. With an empty flag none of the visible buttons is
 * highlighted.
 */
public static String  _updateflags() throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _choosenbutton = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _greenbutton = null;
_choosenbutton = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_choosenbutton.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (241),(int) (194),(int) (50)),(int) (0),(int) (1),anywheresoftware.b4a.keywords.Common.Colors.White);
_greenbutton = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_greenbutton.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (56),(int) (146),(int) (81)),(int) (0),(int) (1),anywheresoftware.b4a.keywords.Common.Colors.White);
if ((mostCurrent._btn_marker1.getText()).equals(_updateflag)) { 
mostCurrent._btn_marker1.setBackground((android.graphics.drawable.Drawable)(_choosenbutton.getObject()));
 }else {
mostCurrent._btn_marker1.setBackground((android.graphics.drawable.Drawable)(_greenbutton.getObject()));
 };
if ((mostCurrent._btn_marker2.getText()).equals(_updateflag)) { 
mostCurrent._btn_marker2.setBackground((android.graphics.drawable.Drawable)(_choosenbutton.getObject()));
 }else {
mostCurrent._btn_marker2.setBackground((android.graphics.drawable.Drawable)(_greenbutton.getObject()));
 };
if ((mostCurrent._btn_marker3.getText()).equals(_updateflag)) { 
mostCurrent._btn_marker3.setBackground((android.graphics.drawable.Drawable)(_choosenbutton.getObject()));
 }else {
mostCurrent._btn_marker3.setBackground((android.graphics.drawable.Drawable)(_greenbutton.getObject()));
 };
return "";
}
/**
 * The unit button shows the selected unit, or a placeholder caption when none is set.
 */
public static String  _updateui() throws Exception{
if ((_updateunit).equals("")) { 
mostCurrent._btnunit.setText(BA.ObjectToCharSequence("Eenheid"));
 }else {
mostCurrent._btnunit.setText(BA.ObjectToCharSequence(_updateunit));
 };
return "";
}
}
