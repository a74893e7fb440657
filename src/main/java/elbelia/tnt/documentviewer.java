/*
 * Shows one stored document as a zoomable image and lets the user page through all pages that
 * share its file name, with text notes drawn on top. Each page comes from documents/<id>.jpg and
 * is copied into a mutable bitmap. Unsynced local notes are drawn in yellow and server notes in
 * red; the result is written to documents/bmp.jpg and read back for the TouchImageView. The static
 * fields _id, _ids and _idpos hold the selected document, its page list and the current page, so
 * every note action, back/forward button and tap reloads through _loadimg. Adding or moving a note
 * is two steps: a menu handler sets _toucher (and _movehelp for a move), and the next tap on the
 * image finishes the action in _touchdelay.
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
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class documentviewer extends Activity implements B4AActivity{
	/**
	 * The live instance, set in onCreate and onResume and cleared in onPause unless dontPause is
	 * set; static runnables and static event subs reach the UI only through it.
	 */
	public static documentviewer mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Kept by onPause when the activity is not finishing, so that a later onCreate in the same
     * process can finish that leftover instance.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Caches whether an activity_keypress sub exists; null means it has not been looked up yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public static String _filename = "";
/**
 * Created once per process in _process_globals, and only sized in _loadimg while still
 * uninitialized, so every page uses the size of the first page loaded.
 */
public static CanvasWrapper.RectWrapper _sourceimagerect = null;
public static CanvasWrapper.RectWrapper _touchimageviewrect = null;
public static List _notes = null;
public static int _id = 0;
/**
 * Document ids of every page of the current file, in page order; _idpos indexes into it and each
 * query and file path for the current page uses _ids.Get(_idpos).
 */
public static List _ids = null;
public static int _idpos = 0;
/**
 * When true, the next tap on the image is passed to _touchdelay to place or move a note;
 * _touchdelay clears it again.
 */
public static boolean _toucher = false;
/**
 * Id of the local note being moved, or 0 when the next armed tap should create a new note instead.
 */
public static int _movehelp = 0;
/**
 * Set by _drawnotes to show whether the current page has any unsynced local notes; the delete and
 * move handlers refuse to open their list when it is false.
 */
public static boolean _localnotes = false;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _mycanvas = null;
public uk.co.martinpearman.b4a.touchimageview.TouchImageViewWrapper _touchimageview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_info = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _imgbitmap = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bm = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_back = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_forward = null;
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
public elbelia.tnt.hoursproductsrunners _hoursproductsrunners = null;
public elbelia.tnt.products_search _products_search = null;
public elbelia.tnt.hoursproductsnum _hoursproductsnum = null;
public elbelia.tnt.alarmhelp _alarmhelp = null;
public elbelia.tnt.alarmservice _alarmservice = null;
public elbelia.tnt.alerts _alerts = null;
public elbelia.tnt.autosync _autosync = null;
public elbelia.tnt.customernew _customernew = null;
public elbelia.tnt.customerselect _customerselect = null;
public elbelia.tnt.demodata _demodata = null;
public elbelia.tnt.docselect _docselect = null;
public elbelia.tnt.firebasemessaging _firebasemessaging = null;
public elbelia.tnt.firstrun _firstrun = null;
public elbelia.tnt.gps_watchdog _gps_watchdog = null;
public elbelia.tnt.hours_internal _hours_internal = null;
public elbelia.tnt.hoursproductsfilter _hoursproductsfilter = null;
public elbelia.tnt.hoursproductslist _hoursproductslist = null;
public elbelia.tnt.hoursproductsnew _hoursproductsnew = null;
public elbelia.tnt.hourstable _hourstable = null;
public elbelia.tnt.imageviewer _imageviewer = null;
public elbelia.tnt.pictures _pictures = null;
public elbelia.tnt.products_catalog _products_catalog = null;
public elbelia.tnt.products_tree _products_tree = null;
public elbelia.tnt.projectnew _projectnew = null;
public elbelia.tnt.projectsubcatnew _projectsubcatnew = null;
public elbelia.tnt.qrscanner _qrscanner = null;
public elbelia.tnt.serialaid _serialaid = null;
public elbelia.tnt.serialaid_service _serialaid_service = null;
public elbelia.tnt.servicecheck _servicecheck = null;
public elbelia.tnt.settings _settings = null;
public elbelia.tnt.signature _signature = null;
public elbelia.tnt.signaturecapture _signaturecapture = null;
public elbelia.tnt.starter _starter = null;
public elbelia.tnt.sync _sync = null;
public elbelia.tnt.sync_down_auto _sync_down_auto = null;
public elbelia.tnt.sync_full_auto _sync_full_auto = null;
public elbelia.tnt.taskdetail _taskdetail = null;
public elbelia.tnt.taskselect _taskselect = null;
public elbelia.tnt.taskviewer _taskviewer = null;
public elbelia.tnt.thanks _thanks = null;
public elbelia.tnt.widgethelpo _widgethelpo = null;
public elbelia.tnt.httputils2service _httputils2service = null;

    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // One event is raised per permission, with true only for granted ones.
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

@Override
 public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		mostCurrent = this;
        if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.documentviewer");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (documentviewer).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout has raised activity_create, so events are not
        // delivered to a half-built screen.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first WaitForLayout run is posted only when startFromActivity returns true;
        // otherwise it is left to ServiceHelper, which holds wl.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

 }
	/**
	 * Polls every 5 ms until the root layout has a nonzero width. It then pins the layout params
	 * to the measured size and runs afterFirstLayout once, since afterFirstLayout sets the static
	 * flag that stops later runs.
	 */
	static class WaitForLayout implements Runnable {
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
	/**
	 * Builds the activity-level BA and wrapper, runs the process globals and then the activity
	 * globals, raises activity_create with isFirst, and only after that clears the paused flag and
	 * raises activity_resume. The order matters: _activity_create relies on the objects made in
	 * _globals.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.documentviewer");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.documentviewer", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (documentviewer) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// From here on, every later creation in this process reports isFirst as false.
		isFirst = false;
		// Creating the layout may already have switched mostCurrent to a newer instance; this
		// older one must then not resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (documentviewer) Resume **");
        processBA.raiseEvent(null, "activity_resume");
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
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is only switched on when an activity_actionbarhomeclick
            // sub exists; reflection keeps this working on API levels without ActionBar.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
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
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return documentviewer.class;
	}
    /**
     * Returns true to consume the key and null to let onKeyDown fall back to the default handling.
     * On API 18 and later the back key is always consumed here and the event is posted to run
     * later, so the keypress sub runs outside the key dispatch.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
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
		return null;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result on the
		 * back key finishes the activity directly, and any other key goes on to the default
		 * handling.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        Boolean res = onKeyDownHandler(keyCode, event);
        if (res != null)
            return res;
		return super.onKeyDown(keyCode, event);
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// As with key presses, a null or true reply from activity_keyup consumes the event.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    /**
     * Any open message box is dismissed first. Activity_pause gets isFinishing as UserClosed. With
     * dontPause set, the event is still raised but mostCurrent and the paused flag are left as
     * they were.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null || this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (documentviewer) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (documentviewer) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is paused but not finishing is remembered so that onCreate of a new
        // instance can finish it.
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
     @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Results go to processBA first so that a pending library callback can receive them; the
         // hook only gets the codes and not the Intent.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
private static void initializeGlobals() {
    processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
}
    /**
     * Calls initializeProcessGlobals on the package's main class by reflection. Any failure, such
     * as a missing class or method, is rethrown unchecked and stops the activity creation.
     */
    public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
/**
 * Builds the viewer and loads the first page. The image view sits 40 dip below the top and is 80
 * dip shorter than the screen, so it leaves a 40 dip band at the top and bottom. _id must name an
 * existing documents row, because _loadimg reads _ids.Get(0) and an empty result leaves nothing to
 * read.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _sel = null;
mostCurrent._activity.LoadLayout("docview",mostCurrent.activityBA);
mostCurrent._touchimageview1.Initialize(mostCurrent.activityBA,"TouchImageView1");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._touchimageview1.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))));
mostCurrent._touchimageview1.setMinScale((float) (0.25));
mostCurrent._touchimageview1.setMaxScale((float) (20));
// Lets the image be dragged until only 10 percent of the screen width of it is still in view.
mostCurrent._touchimageview1.setTranslatePadding((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA)));
mostCurrent._touchimageview1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_sel = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// all pages that belong to the same file as the selected document
_sel.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select id from documents where filename=(select filename from documents where id=?) order by page",new String[]{BA.NumberToString(_id)})));
_sel.setPosition((int) (0));
// _ids is process-wide, so it is cleared before filling to drop the page list of a document viewed
// earlier.
if (_ids.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_ids.Initialize();};
_ids.Clear();
{
final int step16 = 1;
final int limit16 = (int) (_sel.getRowCount()-1);
for (int _i = (int) (0); (step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16); _i = ((int)(0 + _i + step16)) ) {
_sel.setPosition(_i);
_ids.Add((Object)(_sel.GetInt("id")));
 }
};
_sel.Close();
_idpos = (int) (0);
_loadimg();
anywheresoftware.b4a.keywords.Common.LogImpl("531260703",BA.NumberToString(mostCurrent._imgbitmap.getWidth()),0);
return "";
}
/**
 * Every pause, whether the user left or not, finishes this screen. The next opening therefore runs
 * activity_create again and rebuilds the page list from _id.
 */
public static String _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String _activity_resume() throws Exception{
return "";
}
/**
 * Only arms the next tap; _movehelp stays 0, so _touchdelay asks for text and inserts a new note.
 */
public static String _addnote_click() throws Exception{
_toucher = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._label_info.setText(BA.ObjectToCharSequence("Druk op een punt."));
return "";
}
/**
 * No bounds check here: _loadimg disables btn_back at position 0 and btn_forward at the last page,
 * so these clicks can only move within _ids.
 */
public static String _btn_back_click() throws Exception{
_idpos = (int) (_idpos-1);
_loadimg();
return "";
}
public static String _btn_forward_click() throws Exception{
_idpos = (int) (_idpos+1);
_loadimg();
return "";
}
/**
 * The list dialog runs through CallSubDelayed, so it opens after this click event has returned.
 * _localnotes comes from the last _drawnotes call for the current page.
 */
public static String _delnote_click() throws Exception{
if (_localnotes==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"delnote_delayed");
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Geen lokale notities"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Lists only local notes that are not yet synced (sync='f') for the current page. _notes and
 * _noteids are filled in the same order, so the index returned by InputList picks the matching row
 * id. The page is then redrawn without the deleted note.
 */
public static String _delnote_delayed() throws Exception{
String _linkid = "";
anywheresoftware.b4a.objects.collections.List _notes = null;
anywheresoftware.b4a.objects.collections.List _noteids = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _sel = null;
int _respond = 0;
_linkid = "";
_notes = new anywheresoftware.b4a.objects.collections.List();
_noteids = new anywheresoftware.b4a.objects.collections.List();
_sel = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_respond = 0;
_linkid = BA.ObjectToString(_ids.Get(_idpos));
_sel.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select id,note from documents_notes_local where linkid=? and sync='f'",new String[]{_linkid})));
_notes.Initialize();
_noteids.Initialize();
{
final int step7 = 1;
final int limit7 = (int) (_sel.getRowCount()-1);
for (int _i = (int) (0); (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
_sel.setPosition(_i);
_notes.Add((Object)(_sel.GetString("note")));
_noteids.Add((Object)(_sel.GetInt("id")));
anywheresoftware.b4a.keywords.Common.LogImpl("531457293",BA.NumberToString(_sel.GetInt("id")),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531457294",_sel.GetString("note"),0);
 }
};
_sel.Close();
// Returns the chosen index, or DialogResponse.CANCEL when the dialog is dismissed without a
// choice.
_respond = anywheresoftware.b4a.keywords.Common.InputList(_notes,BA.ObjectToCharSequence("Welke notitie mag verwijderd worden ?"),(int) (-1),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.LogImpl("531457297","respond",0);
anywheresoftware.b4a.keywords.Common.LogImpl("531457298",BA.NumberToString(_respond),0);
if (_respond==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
if (true) return "";};
anywheresoftware.b4a.keywords.Common.LogImpl("531457301",BA.ObjectToString(_noteids.Get(_respond)),0);
mostCurrent._starter._sql1.ExecNonQuery2("delete from documents_notes_local where id=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.ObjectToString(_noteids.Get(_respond))}));
_loadimg();
return "";
}
/**
 * Draws every note of the current page onto _mycanvas, which must already wrap _imgbitmap (see
 * _loadimg). Positions are used as pixel coordinates of the page bitmap. The local-note count also
 * sets _localnotes, which decides whether delete and move are offered.
 */
public static String _drawnotes() throws Exception{
String _linkid = "";
int _posx = 0;
String _note = "";
double _size = 0;
double _x = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _sel = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _sel2 = null;
_linkid = "";
_posx = 0;
_note = "";
_size = 0;
_x = 0;
_sel = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_linkid = BA.ObjectToString(_ids.Get(_idpos));
anywheresoftware.b4a.keywords.Common.LogImpl("531784968","notes",0);
_sel.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select note,posx,posy from documents_notes_local where linkid=? and sync='f'",new String[]{_linkid})));
if (_sel.getRowCount()==0) { 
_localnotes = anywheresoftware.b4a.keywords.Common.False;}
else {
_localnotes = anywheresoftware.b4a.keywords.Common.True;};
// unsynced local notes in yellow
{
final int step8 = 1;
final int limit8 = (int) (_sel.getRowCount()-1);
for (int _i = (int) (0); (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
_sel.setPosition(_i);
anywheresoftware.b4a.keywords.Common.LogImpl("531784980",BA.NumberToString(_sel.GetInt("posx")),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531784981",BA.NumberToString(_sel.GetInt("posy")),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531784982",_sel.GetString("note"),0);
_note = _sel.GetString("note");
_posx = _sel.GetInt("posx");
// longer notes get a smaller font
if (_note.length()>30) { 
_size = 10;}
else if(_note.length()>20) { 
_size = 20;}
else if(_note.length()>10) { 
_size = 25;}
else {
_size = 30;};
// keep the text inside the right edge of the bitmap
_x = anywheresoftware.b4a.keywords.Common.Min(_posx,mostCurrent._imgbitmap.getWidth()-mostCurrent._mycanvas.MeasureStringWidth(_note,anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (_size))-10);
mostCurrent._mycanvas.DrawText(mostCurrent.activityBA,_sel.GetString("note"),(int) (_x),(float) (_sel.GetInt("posy")),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD,(float) (_size),anywheresoftware.b4a.keywords.Common.Colors.Yellow,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
 }
};
_sel.Close();
// notes from the server in red
_sel2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_sel2.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select note,posx,posy from documents_notes_server where linkid=?",new String[]{_linkid})));
{
final int step28 = 1;
final int limit28 = (int) (_sel2.getRowCount()-1);
for (int _i = (int) (0); (step28 > 0 && _i <= limit28) || (step28 < 0 && _i >= limit28); _i = ((int)(0 + _i + step28)) ) {
_sel2.setPosition(_i);
_note = _sel2.GetString("note");
_posx = _sel2.GetInt("posx");
if (_note.length()>30) { 
_size = 10;}
else if(_note.length()>20) { 
_size = 20;}
else if(_note.length()>10) { 
_size = 25;}
else {
_size = 30;};
_x = anywheresoftware.b4a.keywords.Common.Min(_posx,mostCurrent._imgbitmap.getWidth()-mostCurrent._mycanvas.MeasureStringWidth(_note,anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (_size))-10);
mostCurrent._mycanvas.DrawText(mostCurrent.activityBA,_note,(int) (_x),(float) (_sel2.GetInt("posy")),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD,(float) (_size),anywheresoftware.b4a.keywords.Common.Colors.Red,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
 }
};
_sel2.Close();
return "";
}
/**
 * Runs on each activity creation before activity_create, so every new screen gets fresh view
 * wrappers and starts with no armed tap and no note being moved.
 */
public static String _globals() throws Exception{
mostCurrent._mycanvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._touchimageview1 = new uk.co.martinpearman.b4a.touchimageview.TouchImageViewWrapper();
mostCurrent._label_info = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imgbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._bm = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_toucher = false;
mostCurrent._btn_back = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_forward = new anywheresoftware.b4a.objects.ButtonWrapper();
_movehelp = 0;
_localnotes = false;
return "";
}
/**
 * Rebuilds the display for _ids.Get(_idpos): it loads the page file, draws its notes into a
 * mutable copy, saves that as documents/bmp.jpg, loads it back and hands it to the image view. It
 * then sets the smallest zoom and enables the paging buttons. Every note change and page change
 * comes back through here.
 */
public static String _loadimg() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _sourcerect = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _destinationrect = null;
float _scale = 0f;
mostCurrent._bm = anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._starter._dirdefaultexternal,"documents/"+BA.ObjectToString(_ids.Get(_idpos))+".jpg");
anywheresoftware.b4a.keywords.Common.LogImpl("531326213",BA.NumberToString(mostCurrent._bm.getWidth()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326214",BA.NumberToString(mostCurrent._bm.getHeight()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326215",BA.ObjectToString(mostCurrent._bm),0);
_sourcerect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// copy the page into a mutable bitmap so the notes can be drawn on it
mostCurrent._imgbitmap.InitializeMutable(mostCurrent._bm.getWidth(),mostCurrent._bm.getHeight());
mostCurrent._mycanvas.Initialize2((android.graphics.Bitmap)(mostCurrent._imgbitmap.getObject()));
_sourcerect.Initialize((int) (0),(int) (0),mostCurrent._imgbitmap.getWidth(),mostCurrent._imgbitmap.getHeight());
// A null source rect draws the whole page bitmap, stretched to the same-sized target rect, so
// pixel positions stay the same.
mostCurrent._mycanvas.DrawBitmap((android.graphics.Bitmap)(mostCurrent._bm.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),_sourcerect.getObject());
_drawnotes();
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
anywheresoftware.b4a.keywords.Common.LogImpl("531326231",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),0);
// save the annotated page and load it back for display
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(mostCurrent._starter._dirdefaultexternal,"documents/bmp.jpg",anywheresoftware.b4a.keywords.Common.False);
mostCurrent._imgbitmap.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (100),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"JPEG"));
_out.Close();
mostCurrent._imgbitmap = anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._starter._dirdefaultexternal,"documents/bmp.jpg");
anywheresoftware.b4a.keywords.Common.LogImpl("531326237",BA.ObjectToString(mostCurrent._bm),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326238",BA.ObjectToString(mostCurrent._imgbitmap),0);
mostCurrent._touchimageview1.SetBitmap(mostCurrent.activityBA,(android.graphics.Bitmap)(mostCurrent._imgbitmap.getObject()));
if (_sourceimagerect.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_sourceimagerect.Initialize((int) (0),(int) (0),mostCurrent._imgbitmap.getWidth(),mostCurrent._imgbitmap.getHeight());};
if (_touchimageviewrect.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_touchimageviewrect.Initialize((int) (0),(int) (0),mostCurrent._touchimageview1.getWidth(),mostCurrent._touchimageview1.getHeight());};
_destinationrect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_destinationrect.setLeft(mostCurrent._touchimageview1.getLeft());
_destinationrect.setTop(mostCurrent._touchimageview1.getTop());
_scale = mostCurrent._touchimageview1.getScaleX();
_destinationrect = mostCurrent._touchimageview1.GetDestRect();
anywheresoftware.b4a.keywords.Common.LogImpl("531326265","scale",0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326266",BA.NumberToString(_scale),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326267",BA.NumberToString(mostCurrent._imgbitmap.getWidth()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326268",BA.NumberToString(mostCurrent._touchimageview1.getWidth()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326269",BA.NumberToString(_touchimageviewrect.getWidth()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326270",BA.NumberToString(_sourceimagerect.getWidth()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326271",BA.NumberToString(_destinationrect.getWidth()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326272",BA.NumberToString(mostCurrent._touchimageview1.getWidth()/(double)_destinationrect.getWidth()),0);
_destinationrect.setLeft((int) (0));
_destinationrect.setTop((int) (0));
anywheresoftware.b4a.keywords.Common.LogImpl("531326277",BA.NumberToString(mostCurrent._touchimageview1.getScaleX()),0);
// Fits the source rectangle of the first page into the view rectangle, centred.
mostCurrent._touchimageview1.ScaleSrcRectToDestRect(_sourceimagerect.getObject(),_touchimageviewrect.getObject(),"CENTER");
// smallest zoom still fits the whole page in the view
_scale = (float) (anywheresoftware.b4a.keywords.Common.Min((double)(mostCurrent._touchimageview1.getWidth()/(double)_destinationrect.getWidth()),(double)(mostCurrent._touchimageview1.getHeight()/(double)_destinationrect.getHeight())));
anywheresoftware.b4a.keywords.Common.LogImpl("531326280",BA.NumberToString(mostCurrent._touchimageview1.getScaleX()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326283",BA.NumberToString(_destinationrect.getLeft()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326284",BA.NumberToString(_sourceimagerect.getLeft()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326285",BA.NumberToString(mostCurrent._touchimageview1.getLeft()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531326288",BA.NumberToString(_destinationrect.getLeft()),0);
mostCurrent._touchimageview1.Invalidate();
mostCurrent._touchimageview1.setMinScale(_scale);
if (_idpos==0) { 
mostCurrent._btn_back.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._btn_back.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
// Example: with three pages, position 2 is at or past 3 - 1, so forward is disabled; at position
// 0, back is disabled too.
if (_idpos>=_ids.getSize()-1) { 
mostCurrent._btn_forward.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._btn_forward.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Same gate as delete: without local notes on the current page only a toast is shown and no list
 * is opened.
 */
public static String _movenote_click() throws Exception{
if (_localnotes==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"movenote_delayed");
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Geen lokale notities"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Builds the same parallel note and id lists as _delnote_delayed, then stores the chosen row id in
 * _movehelp and arms the next tap instead of changing anything now. Cancelling leaves the state
 * untouched.
 */
public static String _movenote_delayed() throws Exception{
String _linkid = "";
anywheresoftware.b4a.objects.collections.List _notes = null;
anywheresoftware.b4a.objects.collections.List _noteids = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _sel = null;
int _respond = 0;
_linkid = "";
_notes = new anywheresoftware.b4a.objects.collections.List();
_noteids = new anywheresoftware.b4a.objects.collections.List();
_sel = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_respond = 0;
_linkid = BA.ObjectToString(_ids.Get(_idpos));
_sel.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select id,note from documents_notes_local where linkid=? and sync='f'",new String[]{_linkid})));
_notes.Initialize();
_noteids.Initialize();
{
final int step7 = 1;
final int limit7 = (int) (_sel.getRowCount()-1);
for (int _i = (int) (0); (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
_sel.setPosition(_i);
_notes.Add((Object)(_sel.GetString("note")));
_noteids.Add((Object)(_sel.GetInt("id")));
anywheresoftware.b4a.keywords.Common.LogImpl("531653901",BA.NumberToString(_sel.GetInt("id")),0);
anywheresoftware.b4a.keywords.Common.LogImpl("531653902",_sel.GetString("note"),0);
 }
};
_sel.Close();
_respond = anywheresoftware.b4a.keywords.Common.InputList(_notes,BA.ObjectToCharSequence("Welke notitie wil je verplaatsen"),(int) (-1),mostCurrent.activityBA);
if (_respond==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
if (true) return "";};
// the next tap on the image sets the new position of this note
_movehelp = (int) (BA.ObjectToNumber(_noteids.Get(_respond)));
_toucher = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._label_info.setText(BA.ObjectToCharSequence("Waar wil je de notitie plaatsen ?"));
return "";
}
/**
 * Runs once per process, not per screen, so _ids, _idpos and both rects outlive a finished
 * activity until the next activity_create resets them.
 */
public static String _process_globals() throws Exception{
_filename = "";
_sourceimagerect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_touchimageviewrect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_notes = new anywheresoftware.b4a.objects.collections.List();
_id = 0;
_ids = new anywheresoftware.b4a.objects.collections.List();
_idpos = 0;
return "";
}
/**
 * Runs from a delayed call after an armed tap. Any _movehelp above 0 moves that note to (x, y);
 * otherwise the user is asked for text. In every branch the tap mode is cleared afterwards, so
 * each arm handles exactly one tap.
 */
public static String _touchdelay(int _x,int _y) throws Exception{
InputDialog _input = null;
int _respond = 0;
_input = new InputDialog();
_respond = 0;
// either move the chosen note or ask for the text of a new one
if (_movehelp>0) { 
mostCurrent._starter._sql1.ExecNonQuery2("update documents_notes_local set posx=?,posy=? where id=? ",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_x),BA.NumberToString(_y),BA.NumberToString(_movehelp)}));
_loadimg();
 }else {
_respond = _input.Show("Geef de text in die je wil plaatsen","notitie","OK","Annuleer","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// Only an OK with non-empty text inserts a row. The note is stored for the current page as
// unsynced ('f') with the local time, so it is drawn in yellow and can be deleted or moved.
if (_respond==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE && !_input.getInput().equals("")) { 
mostCurrent._starter._sql1.ExecNonQuery2("insert into documents_notes_local (linkid,note,posx,posy,tstamp,sync) values (?,?,?,?,(datetime('now','localtime')),'f')",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.ObjectToString(_ids.Get(_idpos)),_input.getInput(),BA.NumberToString(_x),BA.NumberToString(_y)}));
anywheresoftware.b4a.keywords.Common.LogImpl("531850517","insert into documents_notes_local (linkid,note,posx,posy,tstamp,sync) values (?,?,?,?,(datetime('now','localtime')),'f')",0);
_loadimg();
 };
 };
_toucher = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._label_info.setText(BA.ObjectToCharSequence(""));
_movehelp = (int) (0);
return "";
}
/**
 * Taps do nothing unless a note action armed _toucher. The coordinates are passed on unchanged and
 * stored as posx/posy, and _drawnotes uses them as bitmap pixel positions.
 */
public static String _touchimageview1_click(int _x,int _y) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("531719425","Click X="+BA.NumberToString(_x)+", Y="+BA.NumberToString(_y),0);
if (_toucher==anywheresoftware.b4a.keywords.Common.True) { 
// The delay lets the input dialog in _touchdelay open after this click event has finished.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,getObject(),"TouchDelay",(Object)(_x),(Object)(_y));
 };
return "";
}
/**
 * Raises activity_resume only if the instance it was posted for is still mostCurrent when it runs;
 * a newer instance or a pause in between makes it return silently.
 */
private static class ResumeMessage implements Runnable {
	public ResumeMessage(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}

	private final WeakReference<Activity> activity;

	public void run() {
		documentviewer mc = mostCurrent;
		if (mc == null || mc != activity.get())
			return;
		processBA.setActivityPaused(false);
	    BA.LogInfo("** Activity (documentviewer) Resume **");
	    if (mc != mostCurrent)
			return;
	    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
	}
}
}
