/*
 * Android screen for editing one row of the hours table, picked by _update_id: customer, project
 * and subproject, date, start and stop times, break, transport, stock location, description, team
 * members, products, equipment, photos and a signature. The lifecycle methods at the top pass each
 * Android callback to the BA runtime, which raises the lower-case subs below (activity_create,
 * activity_resume, activity_pause and the click handlers) by name. State lives in static fields
 * and in the view wrappers on mostCurrent, so every sub reaches the screen through mostCurrent
 * rather than through an instance. Dialogs that must wait for the user run as ResumableSub state
 * machines that return at each WaitFor or Sleep and go on when the matching event calls resume
 * again. Other screens started from here report back through their static result fields, which
 * activity_resume reads and resets; the row is written on save and again on every pause unless
 * read-only.
 */
package elbelia.tnt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.jpegutils.ExifUtils;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import com.rootsoft.bitmaplibrary.BitmapLibrary;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The live instance is tracked in mostCurrent, and the lifecycle callbacks forward to processBA,
 * which holds the event subs that loadHtSubs read from this class.
 */
public class hours extends Activity implements B4AActivity{
	/**
	 * The instance whose views the static subs use. It is set in onCreate and onResume and cleared
	 * in onPause unless dontPause is set, so a sub that runs while no instance is current sees
	 * null.
	 */
	public static hours mostCurrent;
	/**
	 * Set by WaitForLayout once the root layout has a width, and reset in each onCreate, so
	 * afterFirstLayout runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has run; it is passed to
	 * activity_create as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA. The first onCreate creates it and later instances reuse it; it raises the
	 * event subs of this class by name.
	 */
	public static BA processBA;
    /**
     * Per-instance BA, built in afterFirstLayout around the root layout. It stays null until then,
     * and onResume uses that null to skip the resume message on first creation.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * The instance that paused without finishing. The next onCreate finishes it, so only one hours
     * screen stays alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but keeps the activity marked as not paused
     * and leaves mostCurrent in place.
     */
    public static boolean dontPause;
    /**
     * Caches whether an activity_keypress sub exists. It is looked up on the first key press; null
     * means not looked up yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

/**
 * Chooses the layout. "hours" loads hours_scrollview and then _layout inside its scroll panel; any
 * other value is loaded directly as a layout name.
 */
public static String _modus = "";
public static String _dbmode = "";
/**
 * Id of the hours row being edited. The row itself and its photo, product, equipment and team rows
 * are all read and written by this id.
 */
public static long _update_id = 0L;
/**
 * When true, the editing controls are disabled, the save button reads "Terug" and only closes, and
 * activity_pause writes nothing.
 */
public static boolean _readonly = false;
public static String _layout = "";
public static Phone.ContentChooser _cc = null;
/**
 * File name, inside the starter provider's shared folder, that the camera is told to write to;
 * _process_globals sets it to "tempimage.jpg".
 */
public static String _tempimagefile = "";
/**
 * Listener made by JavaObject.CreateEvent for the camera result; its events arrive in _ion_event.
 */
public static Object _ion = null;
public static boolean _refreshproject = false;
public Common __c = null;
public LabelWrapper _btn_team = null;
public LabelWrapper _btn_barcode = null;
public LabelWrapper _btn_date = null;
public LabelWrapper _btn_from = null;
public LabelWrapper _btn_to = null;
public LabelWrapper _btn_break = null;
public LabelWrapper _btn_transport = null;
public LabelWrapper _label_transport_unit = null;
public LabelWrapper _btn_location = null;
/**
 * Stock locations split from the comma-separated "locations" server setting. The location button
 * is hidden when there are fewer than two.
 */
public List _locs = null;
public ButtonWrapper _btn_photo = null;
public LabelWrapper _btn_save = null;
public EditTextWrapper _edit_description = null;
public SQL.CursorWrapper _cursor1 = null;
/**
 * Maps customer id (a Long) to name. The project and subproject maps below use the same layout,
 * and lookups pass long ids, which box to keys that compare equal.
 */
public Map _customermap = null;
public Map _projectmap = null;
public Map _projectsubcatmap = null;
/**
 * Ids of the chosen customer, project and subproject, where 0 means none. Choosing a parent clears
 * its children (see _selectcustomer and the project click).
 */
public static long _selectedcustomer = 0L;
public static long _selectedproject = 0L;
public static long _selectedprojectsubcat = 0L;
/**
 * The selected day in ticks. _selectedfrom and _selectedto are full timestamps on that day, built
 * by _ticktotimestamp.
 */
public static long _selecteddate = 0L;
public static long _selectedfrom = 0L;
public static long _selectedto = 0L;
/**
 * Break length in minutes, which _calc_hours subtracts.
 */
public static int _selectedbreak = 0;
public ButtonWrapper _btn_hidekb = null;
public LabelWrapper _label_count_hours = null;
public PanelWrapper _panel_cam = null;
public ButtonWrapper _btn_flash = null;
/**
 * Maps team member name to Boolean checked; InputMap edits it in place.
 */
public Map _selectedteam = null;
/**
 * Maps team member name to team.id as text, for writing hours_team rows.
 */
public Map _teammap = null;
/**
 * Copy of _selectedteam taken before the team dialog opens, so that _updateteamlabel("UPDATE")
 * inserts only added members and deletes only removed ones.
 */
public Map _oldselectedteam = null;
public ScrollViewWrapper _scrollview = null;
public LabelWrapper _label_team = null;
public ListViewWrapper _listview_products = null;
/**
 * First row that the products page buttons scroll to; activity_resume resets it to 0 each time.
 */
public static int _listview_products_pos = 0;
public ListViewWrapper _listview_equipment = null;
public static int _listview_equipment_pos = 0;
public LabelWrapper _btn_equipment_add = null;
public ButtonWrapper _btn_equipment_down = null;
public LabelWrapper _btn_products_catalog = null;
public LabelWrapper _btn_products_down = null;
public LabelWrapper _btn_products_ean = null;
public LabelWrapper _btn_products_naam = null;
public LabelWrapper _btn_products_up = null;
public LabelWrapper _btn_equipment_up = null;
public LabelWrapper _btn_products_new = null;
public LabelWrapper _btn_product_list = null;
public LabelWrapper _btn_products_runner = null;
public LabelWrapper _btn_product_tree = null;
public ButtonWrapper _btn_new_picture = null;
public LabelWrapper _label_picture_counter = null;
public PanelWrapper _panel_picture = null;
/**
 * hours_photos ids of this row, in id order. _picturepos indexes it, and each picture file is
 * named h<id>.jpg.
 */
public List _picturelist = null;
public static int _picturepos = 0;
public ButtonWrapper _btn_picture_next = null;
public ButtonWrapper _btn_picture_prev = null;
public ImageViewWrapper _imageview = null;
public LabelWrapper _label_picture_info = null;
/**
 * Set once the team list has been read for this row. activity_resume clears it, so every resume
 * reads the team again.
 */
public static boolean _teamloaded = false;
public ButtonWrapper _btn_import_picture = null;
public LabelWrapper _btn_customer = null;
public InputDialog.CustomLayoutDialog _numdialog = null;
public EditTextWrapper _numedit = null;
public IME _ime1 = null;
/**
 * Whether the description field has focus; _ime_heightchanged reads it.
 */
public static boolean _edit_focus = false;
public static int _imagevieworignalwidth = 0;
public static int _imagevieworiginalheight = 0;
public LabelWrapper _btn_signature = null;
public LabelWrapper _btn_project = null;
public LabelWrapper _btn_project_subcat = null;
public PanelWrapper _paneldescription = null;
public PanelWrapper _panelcustomer = null;
public LabelWrapper _btn_gps = null;
public LabelWrapper _btn_table = null;
public LabelWrapper _btn_products_favorites = null;
/**
 * Fields for the program's other modules. Through them this screen reaches starter's database and
 * folders, the helpers in functions, and the result fields of the screens it starts.
 */
public dateutils _dateutils = null;
public main _main = null;
public gpstracking _gpstracking = null;
public cdr _cdr = null;
public dbhelp _dbhelp = null;
public photo _photo = null;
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
public pictures _pictures = null;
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
        // Set first, so that WaitForLayout and afterFirstLayout can check this instance is still
        // the current one.
        mostCurrent = this;
        // processBA is created only on the first creation in the process and reused afterwards, so
        // loadHtSubs reads this class's subs once.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.hours");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (hours).");
                previous.finish();
            }
        }
        // Stays marked paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android requires requestFeature to come before setContentView, which follows.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Clears the shared activity BA until afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // WaitForLayout is posted here only when startFromActivity returns true; it is also handed
        // to startFromActivity itself.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have become mostCurrent while this one waited for layout; in that
        // case this one sets nothing up.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.hours");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Restarts view id numbering for the views this instance creates.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Shell mode only: raises SHELL on the first run and CREATE with the runtime objects,
            // then rebinds the activity wrapper.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.hours", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // The order matters. Process globals come first (through main), then _globals creates
            // this instance's view wrappers, then activity_create loads the layouts into them.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (hours) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // activity_create may have started another screen, so resume is raised only if this
            // instance is still current.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (hours) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu is called by reflection, and only on API 11 or later, so
                // the menu is rebuilt from the items that activity_create added.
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
        // Items are only collected here; onCreateOptionsMenu turns them into Android menu items.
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
            // The home button is enabled only when an activity_actionbarhomeclick sub exists to
            // receive the click.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu takes the place of the item list.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            // Each item is added by title with its icon. It is shown in the action bar when there
            // is room and addToBar is set, and a click raises <eventName>_click.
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
            handled = true;
        }
        // Returns false when neither the hook nor any item filled the menu, which tells Android to
        // show no menu.
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The action bar home button raises activity_actionbarhomeclick; every other item goes to
        // the default handling.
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
        return hours.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // A hook that consumes the key skips everything else, and the key is reported as handled.
        if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // Back on API 18 and later is handled in a posted runnable. The key event is
                // reported as handled at once.
                if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = keyCode;
                    BA.handler.post(delayed);
                    return handled;
                }
                // Other keys, and Back before API 18, go to activity_keypress at once; only a key
                // left unhandled falls through to the default behaviour.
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
                Boolean consumed = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                // A missing result (null) or true from activity_keyup counts as consumed.
                if (consumed == null || consumed) {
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
        // Stored so that later getIntent calls see the newest intent.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current instance with its views set up raises activity_pause; when a stale
        // instance pauses, nothing happens here.
        if (_activity != null && this == mostCurrent) {
            // Open message boxes are closed before the pause sub runs.
            Msgbox.dismiss(true);
            if (!dontPause) {
                BA.LogInfo("** Activity (hours) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            } else {
                BA.LogInfo("** Activity (hours) Pause event (activity is not paused). **");
            }
            if (mostCurrent != null) {
                // activity_pause saves the row (see _activity_pause) and receives whether the
                // screen is finishing.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            // With dontPause set, the screen stays current and unpaused for the BA runtime.
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }
            // A pause without finishing is remembered, so the next onCreate can finish this
            // instance.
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
        // Cleared so that a later onCreate has no earlier instance to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On first creation activityBA is still null and afterFirstLayout raises the resume
        // itself. Otherwise ResumeMessage posts activity_resume to run after the current message.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // processBA hands the result to whichever listener is waiting for it, such as the one
        // created in _startactivityforresult. The hook receives only the request and result codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals sub, which is _globals below.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions and grantResults are parallel arrays, so index i pairs a permission with its
        // grant.
        for (int i = 0; i < permissions.length; i++) {
            // One event per permission.
            Object[] args = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Calls initializeProcessGlobals on the package's main class by reflection; any
            // failure is rethrown unchecked and stops the creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Returns processBA so that JavaObject can call startActivityForResult on it. For example, "class
 * elbelia.tnt.hours" minus "class " gives "elbelia.tnt.hours".
 */
public static Object  _getba() throws Exception{
JavaObject _j = null;
_j = new JavaObject();
// static access to this class, so that its processBA field can be read
_j.InitializeStatic(BA.ObjectToString(getObject()).substring("class ".length()));
return _j.GetField("processBA");
}
public static String  _globals() throws Exception{
// Fresh wrappers for the new instance, which the layouts loaded in activity_create fill. The
// static selections are reset too, so a new instance starts with no customer, time or break until
// activity_create reads the row.
mostCurrent._btn_team = new LabelWrapper();
mostCurrent._btn_barcode = new LabelWrapper();
mostCurrent._btn_date = new LabelWrapper();
mostCurrent._btn_from = new LabelWrapper();
mostCurrent._btn_to = new LabelWrapper();
mostCurrent._btn_break = new LabelWrapper();
mostCurrent._btn_transport = new LabelWrapper();
mostCurrent._label_transport_unit = new LabelWrapper();
mostCurrent._btn_location = new LabelWrapper();
mostCurrent._locs = new List();
mostCurrent._btn_photo = new ButtonWrapper();
mostCurrent._btn_save = new LabelWrapper();
mostCurrent._edit_description = new EditTextWrapper();
mostCurrent._cursor1 = new SQL.CursorWrapper();
mostCurrent._customermap = new Map();
mostCurrent._projectmap = new Map();
mostCurrent._projectsubcatmap = new Map();
_selectedcustomer = 0L;
_selectedproject = 0L;
_selectedprojectsubcat = 0L;
_selecteddate = 0L;
_selectedfrom = 0L;
_selectedto = 0L;
_selectedbreak = 0;
mostCurrent._btn_hidekb = new ButtonWrapper();
mostCurrent._label_count_hours = new LabelWrapper();
mostCurrent._panel_cam = new PanelWrapper();
mostCurrent._btn_flash = new ButtonWrapper();
mostCurrent._selectedteam = new Map();
mostCurrent._teammap = new Map();
mostCurrent._oldselectedteam = new Map();
mostCurrent._scrollview = new ScrollViewWrapper();
mostCurrent._label_team = new LabelWrapper();
mostCurrent._listview_products = new ListViewWrapper();
_listview_products_pos = 0;
mostCurrent._listview_equipment = new ListViewWrapper();
_listview_equipment_pos = 0;
mostCurrent._btn_equipment_add = new LabelWrapper();
mostCurrent._btn_equipment_down = new ButtonWrapper();
mostCurrent._btn_products_catalog = new LabelWrapper();
mostCurrent._btn_products_down = new LabelWrapper();
mostCurrent._btn_products_ean = new LabelWrapper();
mostCurrent._btn_products_naam = new LabelWrapper();
mostCurrent._btn_products_up = new LabelWrapper();
mostCurrent._btn_equipment_up = new LabelWrapper();
mostCurrent._btn_products_new = new LabelWrapper();
mostCurrent._btn_product_list = new LabelWrapper();
mostCurrent._btn_products_runner = new LabelWrapper();
mostCurrent._btn_product_tree = new LabelWrapper();
mostCurrent._btn_new_picture = new ButtonWrapper();
mostCurrent._label_picture_counter = new LabelWrapper();
mostCurrent._panel_picture = new PanelWrapper();
mostCurrent._picturelist = new List();
_picturepos = 0;
mostCurrent._btn_picture_next = new ButtonWrapper();
mostCurrent._btn_picture_prev = new ButtonWrapper();
mostCurrent._imageview = new ImageViewWrapper();
mostCurrent._label_picture_info = new LabelWrapper();
_teamloaded = false;
mostCurrent._btn_import_picture = new ButtonWrapper();
mostCurrent._btn_customer = new LabelWrapper();
mostCurrent._numdialog = new InputDialog.CustomLayoutDialog();
mostCurrent._numedit = new EditTextWrapper();
mostCurrent._ime1 = new IME();
_edit_focus = false;
_imagevieworignalwidth = 0;
_imagevieworiginalheight = 0;
mostCurrent._btn_signature = new LabelWrapper();
mostCurrent._btn_project = new LabelWrapper();
mostCurrent._btn_project_subcat = new LabelWrapper();
mostCurrent._paneldescription = new PanelWrapper();
mostCurrent._panelcustomer = new PanelWrapper();
mostCurrent._btn_gps = new LabelWrapper();
mostCurrent._btn_table = new LabelWrapper();
mostCurrent._btn_products_favorites = new LabelWrapper();
return "";
}
public static String  _ab_barcodefound(String _barcode,String _format) throws Exception{
SQL.CursorWrapper _pcursor = null;
Common.LogImpl("611665409",_barcode,0);
// The code is looked up as an EAN first, then as a product id.
_pcursor = new SQL.CursorWrapper();
_pcursor.setObject(mostCurrent._starter._sql1.ExecQuery2("select id,name,unit from products where ean=?",new String[]{_barcode}));
if (_pcursor.getRowCount()==0) {
_pcursor = new SQL.CursorWrapper();
_pcursor.setObject(mostCurrent._starter._sql1.ExecQuery2("select id,name,unit from products where id=?",new String[]{_barcode}));
}
// Exactly one match opens the quantity screen through _insertproduct; no match or several matches
// only show a message.
if (_pcursor.getRowCount()==0) {
Common.Msgbox(BA.ObjectToCharSequence("Product/barcode niet gevonden"),BA.ObjectToCharSequence("fout"),mostCurrent.activityBA);
}else if (_pcursor.getRowCount()>1) {
Common.Msgbox(BA.ObjectToCharSequence("Barcode niet uniek"),BA.ObjectToCharSequence("fout"),mostCurrent.activityBA);
}else {
_pcursor.setPosition(0);
_insertproduct(_pcursor.GetInt("id"));
}
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
ColorDrawable _bd = null;
Phone _p = null;
SQL.CursorWrapper _pcursor = null;
long _daystart = 0L;
_p = new Phone();
// A screenmode above -1 fixes the orientation; -1 leaves it free.
if (mostCurrent._starter._screenmode>-1) {
_p.SetScreenOrientation(processBA,mostCurrent._starter._screenmode);
}
// IME events go to ime_heightchanged. The direct call passes 0 as the old height, so its scroll
// branch cannot run.
mostCurrent._ime1.Initialize("IME");
mostCurrent._ime1.AddHeightChangedEvent(mostCurrent.activityBA);
_ime_heightchanged(Common.PerYToCurrent((float) (100),mostCurrent.activityBA),0);
// The hours layout nests _layout inside the scroll panel, so _scrollview must be defined in
// hours_scrollview.
if ((_modus).equals("hours")) {
mostCurrent._activity.LoadLayout("hours_scrollview",mostCurrent.activityBA);
mostCurrent._scrollview.getPanel().LoadLayout(_layout,mostCurrent.activityBA);
}else {
mostCurrent._activity.LoadLayout(_modus,mostCurrent.activityBA);
}
// Both two-line styles get the same look. The first line is size 14, single line, 36 dip high,
// top-aligned and cut with an ellipsis. The second is a 50 by 20 dip light-gray box 38 dip from
// the top, which _loadproducts fills with the quantity.
mostCurrent._listview_products.setFastScrollEnabled(true);
mostCurrent._listview_products.getSingleLineLayout().Label.setTextColor(Colors.Black);
mostCurrent._listview_products.getTwoLinesLayout().Label.setTextColor(Colors.Black);
mostCurrent._listview_products.getTwoLinesLayout().SecondLabel.setTextColor(Colors.Black);
mostCurrent._listview_products.getTwoLinesAndBitmap().Label.setTextColor(Colors.Black);
mostCurrent._listview_products.getTwoLinesAndBitmap().SecondLabel.setTextColor(Colors.Black);
mostCurrent._listview_products.getTwoLinesAndBitmap().Label.setTextSize((float) (14));
mostCurrent._listview_products.getTwoLinesAndBitmap().Label.setSingleLine(true);
mostCurrent._listview_products.getTwoLinesAndBitmap().Label.setHeight(Common.DipToCurrent(36));
mostCurrent._listview_products.getTwoLinesAndBitmap().Label.setGravity(Gravity.TOP);
mostCurrent._listview_products.getTwoLinesAndBitmap().Label.setEllipsize("END");
mostCurrent._listview_products.getTwoLinesAndBitmap().SecondLabel.setTextSize((float) (14));
// Light-gray drawable with corner radius 3.
_bd = new ColorDrawable();
_bd.Initialize(Colors.LightGray,3);
mostCurrent._listview_products.getTwoLinesAndBitmap().SecondLabel.setBackground(_bd.getObject());
mostCurrent._listview_products.getTwoLinesAndBitmap().SecondLabel.setTop(Common.DipToCurrent(38));
mostCurrent._listview_products.getTwoLinesAndBitmap().SecondLabel.setHeight(Common.DipToCurrent(20));
mostCurrent._listview_products.getTwoLinesAndBitmap().SecondLabel.setWidth(Common.DipToCurrent(50));
mostCurrent._listview_products.getTwoLinesAndBitmap().SecondLabel.setGravity(Gravity.CENTER_HORIZONTAL);
mostCurrent._listview_products.getTwoLinesLayout().Label.setTextColor(Colors.Black);
mostCurrent._listview_products.getTwoLinesLayout().SecondLabel.setTextColor(Colors.Black);
mostCurrent._listview_products.getTwoLinesLayout().Label.setTextSize((float) (14));
mostCurrent._listview_products.getTwoLinesLayout().Label.setSingleLine(true);
mostCurrent._listview_products.getTwoLinesLayout().Label.setHeight(Common.DipToCurrent(36));
mostCurrent._listview_products.getTwoLinesLayout().Label.setGravity(Gravity.TOP);
mostCurrent._listview_products.getTwoLinesLayout().Label.setEllipsize("END");
mostCurrent._listview_products.getTwoLinesLayout().SecondLabel.setTextSize((float) (14));
_bd = new ColorDrawable();
_bd.Initialize(Colors.LightGray,3);
mostCurrent._listview_products.getTwoLinesLayout().SecondLabel.setBackground(_bd.getObject());
mostCurrent._listview_products.getTwoLinesLayout().SecondLabel.setTop(Common.DipToCurrent(38));
mostCurrent._listview_products.getTwoLinesLayout().SecondLabel.setHeight(Common.DipToCurrent(20));
mostCurrent._listview_products.getTwoLinesLayout().SecondLabel.setWidth(Common.DipToCurrent(50));
mostCurrent._listview_products.getTwoLinesLayout().SecondLabel.setGravity(Gravity.CENTER_HORIZONTAL);
mostCurrent._listview_products.getTwoLinesLayout().SecondLabel.setTextSize((float) (14));
mostCurrent._functions._setdivider(mostCurrent.activityBA,mostCurrent._listview_products,Colors.LightGray,Common.DipToCurrent(1));
mostCurrent._listview_equipment.getSingleLineLayout().Label.setTextColor(Colors.Black);
mostCurrent._functions._setdivider(mostCurrent.activityBA,mostCurrent._listview_equipment,Colors.LightGray,Common.DipToCurrent(1));
// The maps are emptied so nothing from an earlier instance remains. _teamloaded false makes
// activity_resume read the team again.
mostCurrent._teammap.Initialize();
mostCurrent._teammap.Clear();
mostCurrent._selectedteam.Initialize();
mostCurrent._selectedteam.Clear();
mostCurrent._oldselectedteam.Initialize();
mostCurrent._oldselectedteam.Clear();
_teamloaded = false;
mostCurrent._customermap.Initialize();
mostCurrent._customermap.Clear();
mostCurrent._projectmap.Initialize();
mostCurrent._projectmap.Clear();
mostCurrent._projectsubcatmap.Initialize();
mostCurrent._projectsubcatmap.Clear();
_pcursor = new SQL.CursorWrapper();
// Reads the row being edited. The break is coalesced to 0 so that a null break still parses.
_pcursor.setObject(mostCurrent._starter._sql1.ExecQuery2("select customer_id,project_id,hdate,start,stop,description,project_subcat_id,coalesce(break,0) as break,transport,stocklocation from hours where id=?",new String[]{BA.NumberToString(_update_id)}));
Common.LogImpl("610092645",BA.NumberToString(_update_id),0);
// Splits the server setting on commas; the list decides whether the location button shows.
mostCurrent._locs = Common.ArrayToList(Regex.Split(",",mostCurrent._functions._getserversetting(mostCurrent.activityBA,"locations","")));
// When no row exists for _update_id, only the message is shown and the fields keep their reset
// values.
if (_pcursor.getRowCount()==0) {
Common.Msgbox(BA.ObjectToCharSequence("Geen klanten in database"),BA.ObjectToCharSequence("error"),mostCurrent.activityBA);
}else {
_pcursor.setPosition(0);
_selectedcustomer = _pcursor.GetInt("customer_id");
_selectedproject = _pcursor.GetInt("project_id");
_selectedprojectsubcat = _pcursor.GetInt("project_subcat_id");
// The maps are filled before _updateui, so the buttons can show names.
_fillcustomermaps();
// Dates are stored as dd/MM/yyyy text, the same format used when saving.
DateTime.setDateFormat("dd/MM/yyyy");
if (_pcursor.GetString("hdate")!= null) {
_selecteddate = DateTime.DateParse(_pcursor.GetString("hdate"));
mostCurrent._btn_date.setText(BA.ObjectToCharSequence("UREN - "+DateTime.Date(_selecteddate)));
}
// midnight of the selected date, used when no start or stop time is stored
_daystart = mostCurrent._dateutils._setdateandtime(mostCurrent.activityBA,DateTime.GetYear(_selecteddate),DateTime.GetMonth(_selecteddate),DateTime.GetDayOfMonth(_selecteddate),0,0,0);
// HH:mm is set here and later used by DateTime.Time in _btn_save_click and _activity_pause.
DateTime.setTimeFormat("HH:mm");
if (_pcursor.GetString("start")!= null) {
// TimeParse gives the time on the current day, and _ticktotimestamp moves it onto the selected
// date. For example, a stored start of 07:45 becomes 07:45 on that date.
_selectedfrom = DateTime.TimeParse(_pcursor.GetString("start"));
_selectedfrom = _ticktotimestamp(_selectedfrom);
mostCurrent._btn_from.setText(BA.ObjectToCharSequence(DateTime.Time(_selectedfrom)));
}else {
_selectedfrom = _daystart;
}
if (_pcursor.GetString("stop")!= null) {
_selectedto = DateTime.TimeParse(_pcursor.GetString("stop"));
_selectedto = _ticktotimestamp(_selectedto);
mostCurrent._btn_to.setText(BA.ObjectToCharSequence(DateTime.Time(_selectedto)));
}else {
_selectedto = _daystart;
}
// The break is read through a double, so text such as "30.0" gives 30.
_selectedbreak = (int)(Double.parseDouble(_pcursor.GetString("break")));
mostCurrent._btn_break.setText(BA.ObjectToCharSequence(_selectedbreak));
mostCurrent._edit_description.setText(BA.ObjectToCharSequence(_pcursor.GetString("description")));
// An empty or null transport is shown as "0".
mostCurrent._btn_transport.setText(BA.ObjectToCharSequence(_string_to_int(_pcursor.GetString("transport"))));
// An empty stock location shows "Loc".
if ((_pcursor.GetString("stocklocation")).equals("") == false) {
mostCurrent._btn_location.setText(BA.ObjectToCharSequence(_pcursor.GetString("stocklocation")));
}else {
mostCurrent._btn_location.setText(BA.ObjectToCharSequence("Loc"));
}
// Passing false shows the stored start and stop as they are, even when stop falls before start
// plus break.
_calc_hours(false);
mostCurrent._functions._styleedittextwhite(mostCurrent.activityBA,mostCurrent._edit_description);
mostCurrent._btn_save.setText(BA.ObjectToCharSequence("Bewaar"));
_updateui();
}
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back tries to save, and true is returned for Back every time. An entry that fails validation
// therefore keeps the screen open with its toast, while a valid or empty one is closed by
// _btn_save_click.
if (_keycode==KeyCodes.KEYCODE_BACK) {
_btn_save_click();
return true;
}else {
return false;
}
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Writes the same columns as _btn_save_click but without its checks, so leaving by Home or by
// another screen keeps the edits. It also runs after the Finish that follows a save.
if (_readonly==false) {
DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._starter._sql1.ExecNonQuery2("update hours set customer_id=?,project_id=?,hdate=?,start=?,stop=?,description=?,tstamp=(datetime('now','localtime')),project_subcat_id=?,break=?,transport=?,stocklocation=? where id=?",Common.ArrayToList(new Object[]{_selectedcustomer,_selectedproject,DateTime.Date(_selecteddate),DateTime.Time(_selectedfrom),DateTime.Time(_selectedto),mostCurrent._edit_description.getText(),_selectedprojectsubcat,_selectedbreak,_string_to_int(mostCurrent._btn_transport.getText()),mostCurrent._btn_location.getText(),_update_id}));
}
return "";
}
public static String  _activity_resume() throws Exception{
String _s = "";
// With screenmode 0 the scroll panel matches the visible height; other modes make it 1210 dip tall
// to scroll through.
if (mostCurrent._starter._screenmode==0) {
mostCurrent._scrollview.getPanel().setHeight(mostCurrent._scrollview.getHeight());
}else {
Common.LogImpl("610223620","Setting scrollheight",0);
mostCurrent._scrollview.getPanel().setHeight(Common.DipToCurrent(1210));
}
mostCurrent._label_transport_unit.setText(BA.ObjectToCharSequence(mostCurrent._functions._getserversetting(mostCurrent.activityBA,"transport_eenheid","")));
Common.LogImpl("610223624","LOCS",0);
Common.LogImpl("610223625",BA.ObjectToString(mostCurrent._locs),0);
Common.LogImpl("610223626",BA.NumberToString(mostCurrent._locs.getSize()),0);
// Zero or one location hides the button, since there is nothing to choose.
if (mostCurrent._locs.getSize()<2) {
mostCurrent._btn_location.setVisible(false);
}else {
mostCurrent._btn_location.setVisible(true);
}
// Results from screens started here are read once and reset, so a later resume does not insert the
// same product again.
if (mostCurrent._products_search._result>0) {
_insertproduct(mostCurrent._products_search._result);
mostCurrent._products_search._result = 0;
}
if (mostCurrent._hoursproductsrunners._result>0) {
_insertproduct(mostCurrent._hoursproductsrunners._result);
mostCurrent._hoursproductsrunners._result = 0;
}
// The page positions go back to the top after every resume.
_listview_products_pos = 0;
_listview_equipment_pos = 0;
// The team is read again from hours_team on every resume through _updateteamlabel("SELECT").
mostCurrent._selectedteam.Initialize();
mostCurrent._selectedteam.Clear();
mostCurrent._oldselectedteam.Initialize();
mostCurrent._oldselectedteam.Clear();
_teamloaded = false;
_updateteamlabel("SELECT");
_loadproducts();
_loadequipment();
_loadpictures();
// Every editing control follows _readonly; the label-style buttons are set through
// _stylegreenenabled.
mostCurrent._edit_description.setEnabled(Common.Not(_readonly));
mostCurrent._btn_equipment_add.setEnabled(Common.Not(_readonly));
mostCurrent._btn_new_picture.setEnabled(Common.Not(_readonly));
mostCurrent._btn_import_picture.setEnabled(Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_products_new,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_products_ean,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_products_naam,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_product_list,Common.Not(_readonly));
mostCurrent._listview_equipment.setEnabled(Common.Not(_readonly));
mostCurrent._listview_products.setEnabled(Common.Not(_readonly));
mostCurrent._imageview.setEnabled(Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_customer,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_project,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_project_subcat,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_from,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_to,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_break,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_signature,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_location,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_gps,Common.Not(_readonly));
mostCurrent._btn_table.setEnabled(Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_transport,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_products_runner,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_products_favorites,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_product_tree,Common.Not(_readonly));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_equipment_add,Common.Not(_readonly));
// The team button stays disabled when no team members exist; _teammap was just filled by
// _updateteamlabel.
if (mostCurrent._teammap.getSize()==0) {
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_team,false);
}else {
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_team,Common.Not(_readonly));
}
if (_readonly==true) {
mostCurrent._btn_save.setText(BA.ObjectToCharSequence("Terug"));
}else {
mostCurrent._btn_save.setText(BA.ObjectToCharSequence("Bewaar"));
// customerselect reports back only in "hours" mode, which _btn_customer_click sets; the mode is
// cleared once used.
if ((mostCurrent._customerselect._mode).equals("hours")) {
_selectcustomer(mostCurrent._customerselect._result);
mostCurrent._customerselect._mode = "";
}
}
// The alarm service is stopped each time this screen is shown.
Common.StopService(processBA,mostCurrent._alarmservice.getObject());
_updateui();
// A barcode left by the scanner is sent to _insertproductbarcode and then cleared.
if ((mostCurrent._qrscanner._scanresult).equals("") == false) {
_insertproductbarcode(mostCurrent._qrscanner._scanresult);
mostCurrent._qrscanner._scanresult = "";
}
// A description chosen in the table screen replaces the current text and is then cleared.
if ((mostCurrent._hourstable._returndescription).equals("") == false) {
mostCurrent._edit_description.setText(BA.ObjectToCharSequence(mostCurrent._hourstable._returndescription));
mostCurrent._hourstable._returndescription = "";
}
// A saved signature is the file signatures/<id>.jpg in internal storage; when it exists, the
// button shows its "ok" text.
_s = File.Combine("signatures",BA.NumberToString(_update_id)+".jpg");
if (File.Exists(File.getDirInternal(),_s)) {
mostCurrent._btn_signature.setText(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(0xf040))+" Handtekening ok"));
}else {
mostCurrent._btn_signature.setText(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(0xf040))+" Handtekening"));
}
return "";
}
public static String  _btn_barcode_click() throws Exception{
return "";
}
public static void  _btn_break_click() throws Exception{
// Resumable sub: resume runs the state machine until a WaitFor or Sleep, returns, and is called
// again with the event's result.
ResumableSub_btn_break_Click rsub = new ResumableSub_btn_break_Click(null);
rsub.resume(processBA, null);
}
/**
 * States 0, 11 and 12 show the numeric dialog, load dialog_num into it and take the button result.
 * States 1 to 9 apply a positive, non-empty entry, and 10 and 13 wait 50 ms and hide the keyboard.
 * A case that sets a state and then breaks returns with nothing to resume it, so an empty entry
 * (state 6) ends the sub with the break unchanged.
 */
public static class ResumableSub_btn_break_Click extends BA.ResumableSub {
public ResumableSub_btn_break_Click(hours parent) {
this.parent = parent;
}
hours parent;
Object _sf = null;
PanelWrapper _pnl = null;
IME _im = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
case -1:
break;
case 0:
this.state = 1;
_sf = mostCurrent._numdialog.ShowAsync("Pauze in minuten","Ok","Annuleer","",mostCurrent.activityBA,(Bitmap) Common.Null,true);
mostCurrent._numdialog.SetSize(Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent(220));
// Returns here; dialog_ready resumes at state 11 with the dialog's panel as result[0].
Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 11;
break;
case 1:
this.state = 10;
// Any button other than the positive one skips to state 10.
if (_res==DialogResponse.POSITIVE) {
this.state = 3;
}
continue;
case 3:
this.state = 4;
continue;
case 4:
this.state = 9;
if ((mostCurrent._numedit.getText()).equals("")) {
this.state = 6;
}
continue;
case 6:
this.state = 9;
break;
case 9:
this.state = 10;
// Parsed through a double, so "45" and "45.0" both give 45. _calc_hours(true) then moves the end
// out if it would fall inside the new break.
_selectedbreak = (int)(Double.parseDouble(mostCurrent._numedit.getText()));
mostCurrent._btn_break.setText(BA.ObjectToCharSequence(_selectedbreak));
_calc_hours(true);
continue;
case 10:
this.state = -1;
Common.Sleep(mostCurrent.activityBA,this,50);
this.state = 13;
break;
case 11:
this.state = 1;
// result[0] is the dialog panel. mostCurrent._numedit only exists once dialog_num is loaded into
// it, which is why the field is cleared and focused after this step.
_pnl = (PanelWrapper) result[0];
_pnl.LoadLayout("dialog_num",mostCurrent.activityBA);
mostCurrent._numedit.setText(BA.ObjectToCharSequence(""));
mostCurrent._numedit.RequestFocus();
_im = new IME();
_im.Initialize("");
_im.ShowKeyboard(mostCurrent._numedit.getObject());
Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 12;
break;
case 12:
this.state = 1;
// result[0] is the dialog button, read as DialogResponse.
_res = (Integer) result[0];
continue;
case 13:
this.state = -1;
_im.HideKeyboard(mostCurrent.activityBA);
continue;
default:
continue;
        }
        return;
    }
}
}
public static void  _dialog_ready(PanelWrapper _panel1) throws Exception{
}
public static void  _dialog_result(int _result) throws Exception{
}
public static String  _btn_customer_click() throws Exception{
// The pick comes back in activity_resume when the mode is "hours"; the result is reset so an old
// pick is not reused.
mostCurrent._customerselect._result = 0;
mostCurrent._customerselect._mode = "hours";
Common.StartActivity(processBA,mostCurrent._customerselect.getObject());
return "";
}
public static String  _btn_customer_longclick() throws Exception{
SQL.CursorWrapper _pcursor = null;
_pcursor = new SQL.CursorWrapper();
// Takes the customer of the newest hours row (highest id) that has one and selects it, which
// clears the project and subproject.
_pcursor.setObject(mostCurrent._starter._sql1.ExecQuery("select customer_id from hours where customer_id>0 and customer_id IS NOT NULL order by id desc limit 1"));
if (_pcursor.getRowCount()==1) {
_pcursor.setPosition(0);
if (_pcursor.GetInt("customer_id")>0) {
_selectcustomer(_pcursor.GetInt("customer_id"));
}
}
return "";
}
public static String  _btn_date_click_inactive() throws Exception{
InputDialog.DateDialog _dp = null;
int _pdpresult = 0;
_dp = new InputDialog.DateDialog();
_dp.setDateTicks(DateTime.getNow());
_pdpresult = _dp.Show("Datum","Datum","OK","Annuleer","",mostCurrent.activityBA,(Bitmap) Common.Null);
Common.LogImpl("610813447",BA.NumberToString(_pdpresult),0);
if (_pdpresult!=DialogResponse.CANCEL) {
DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._btn_date.setText(BA.ObjectToCharSequence("UREN - "+DateTime.Date(_dp.getDateTicks())));
_selecteddate = _dp.getDateTicks();
mostCurrent._main._selecteddate = _selecteddate;
}
return "";
}
public static void  _btn_equipment_add_click() throws Exception{
// Resumable: the equipment list, the amount dialog and the insert run across several resume calls.
ResumableSub_btn_equipment_add_Click rsub = new ResumableSub_btn_equipment_add_Click(null);
rsub.resume(processBA, null);
}
/**
 * Flow: state 0 queries the equipment, states 1, 19, 3 and 20 build the name list, and 4 and 5 ask
 * for a choice. States 7, 21 and 22 show the amount dialog, 8 to 16 insert on a positive,
 * non-empty answer, and 17, 23 and 18 sleep, hide the keyboard and reload.
 */
public static class ResumableSub_btn_equipment_add_Click extends BA.ResumableSub {
public ResumableSub_btn_equipment_add_Click(hours parent) {
this.parent = parent;
}
hours parent;
SQL.CursorWrapper _pcursor = null;
int _i = 0;
List _l = null;
int _r = 0;
int _r2 = 0;
InputDialog _mydialog = null;
IME _im = null;
Object _sf = null;
PanelWrapper _pnl = null;
int _res = 0;
int step9;
int limit9;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
case -1:
break;
case 0:
this.state = 1;
_pcursor = new SQL.CursorWrapper();
_i = 0;
_l = new List();
_r = 0;
_r2 = 0;
_mydialog = new InputDialog();
_l.Initialize();
_pcursor = new SQL.CursorWrapper();
// Equipment is sorted by lowercase name, and the list below is built in cursor order, so the
// chosen list index is also the cursor row used in state 7.
_pcursor.setObject(mostCurrent._starter._sql1.ExecQuery("select id,name,unit from equipment order by lower(name)"));
continue;
case 1:
this.state = 4;
step9 = 1;
limit9 = _pcursor.getRowCount()-1;
_i = 0;
this.state = 19;
continue;
case 3:
this.state = 20;
_pcursor.setPosition(_i);
_l.Add(_pcursor.GetString("name"));
continue;
case 4:
this.state = 5;
// InputList blocks until answered. Cancel gives DialogResponse.CANCEL, which is negative, so only
// a _r above -1 goes on.
_r = Common.InputList(_l,BA.ObjectToCharSequence("Machine"),-1,mostCurrent.activityBA);
Common.LogImpl("612255250",BA.NumberToString(_r),0);
_im = new IME();
continue;
case 5:
this.state = 18;
if (_r>-1) {
this.state = 7;
}
continue;
case 7:
this.state = 8;
_pcursor.setPosition(_r);
_mydialog.setInputType(_mydialog.INPUT_TYPE_DECIMALS);
// The dialog asks for the amount in the chosen equipment's unit.
_sf = mostCurrent._numdialog.ShowAsync("Aantal "+_pcursor.GetString("unit")+"?","Ok","Annuleer","",mostCurrent.activityBA,(Bitmap) Common.Null,true);
mostCurrent._numdialog.SetSize(Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent(220));
Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 21;
break;
case 8:
this.state = 17;
if (_res==DialogResponse.POSITIVE) {
this.state = 10;
}
continue;
case 10:
this.state = 11;
continue;
case 11:
this.state = 16;
// An empty entry reaches state 13, whose break returns with nothing left to resume, so no row is
// inserted and the list is not reloaded.
if ((mostCurrent._numedit.getText()).equals("")) {
this.state = 13;
}
continue;
case 13:
this.state = 16;
break;
case 16:
this.state = 17;
// The amount is stored as the typed text, with the hours id and the equipment id.
mostCurrent._starter._sql1.ExecNonQuery2("insert into hours_equipment (hours_id,equipment_id,num,cCheck) values (?,?,?,?)",Common.ArrayToList(new String[]{BA.NumberToString(_update_id),BA.NumberToString(_pcursor.GetInt("id")),mostCurrent._numedit.getText(),mostCurrent._functions._getccheck(mostCurrent.activityBA)}));
continue;
case 17:
this.state = 18;
// Every path after the dialog continues here: a 50 ms sleep, the keyboard hidden in state 23, and
// the list reloaded in state 18.
Common.Sleep(mostCurrent.activityBA,this,50);
this.state = 23;
break;
case 18:
this.state = -1;
_loadequipment();
continue;
case 19:
this.state = 4;
// Counting loop: with step 1 and limit rows-1 it visits rows 0 to rows-1, and none when the cursor
// is empty.
if ((step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9)) {
this.state = 3;
}
continue;
case 20:
this.state = 19;
_i = _i + 0 + step9;
continue;
case 21:
this.state = 8;
_pnl = (PanelWrapper) result[0];
_pnl.LoadLayout("dialog_num",mostCurrent.activityBA);
mostCurrent._numedit.setText(BA.ObjectToCharSequence(""));
mostCurrent._numedit.RequestFocus();
_im.Initialize("");
_im.ShowKeyboard(mostCurrent._numedit.getObject());
Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 22;
break;
case 22:
this.state = 8;
_res = (Integer) result[0];
continue;
case 23:
this.state = 18;
_im.HideKeyboard(mostCurrent.activityBA);
continue;
default:
continue;
        }
        return;
    }
}
}
public static String  _btn_equipment_down_click() throws Exception{
// One page is the list height divided by the 22 dip row height that _loadequipment sets. For
// example, a 330 px list at density 1.5 (33 px rows) moves 10 rows, from 5 to 15, clamped to the
// last item.
_listview_equipment_pos = (int) (_listview_equipment_pos+(int) (((double)(mostCurrent._listview_equipment.getHeight())/Common.DipToCurrent(22))));
if (_listview_equipment_pos>mostCurrent._listview_equipment.getSize()-1) {
_listview_equipment_pos = mostCurrent._listview_equipment.getSize()-1;
}
mostCurrent._listview_equipment.SetSelection(_listview_equipment_pos);
return "";
}
public static String  _btn_equipment_up_click() throws Exception{
// Same page size upward, clamped at the first row.
_listview_equipment_pos = (int) (_listview_equipment_pos-(int) (((double)(mostCurrent._listview_equipment.getHeight())/Common.DipToCurrent(22))));
if (_listview_equipment_pos<0) {
_listview_equipment_pos = 0;
}
mostCurrent._listview_equipment.SetSelection(_listview_equipment_pos);
return "";
}
public static String  _btn_from_click() throws Exception{
InputDialog.TimeDialog _tpstart = null;
_tpstart = new InputDialog.TimeDialog();
// Hour 0 counts as not set, since a missing time defaults to midnight in activity_create; the
// picker then starts at the current time.
if (DateTime.GetHour(_selectedfrom)==0) {
_tpstart.setTimeTicks(DateTime.getNow());
}else {
_tpstart.setTimeTicks(_selectedfrom);
}
_tpstart.setIs24Hours(true);
// Cancel leaves the start unchanged. Otherwise the time is placed on the selected date and the end
// is moved out if needed.
if (_tpstart.Show("Vanaf","Vanaf","OK","Annuleer","",mostCurrent.activityBA,(Bitmap) Common.Null)!=DialogResponse.CANCEL) {
DateTime.setTimeFormat("HH:mm");
mostCurrent._btn_from.setText(BA.ObjectToCharSequence(DateTime.Time(_tpstart.getTimeTicks())));
_selectedfrom = _ticktotimestamp(_tpstart.getTimeTicks());
_calc_hours(true);
}
return "";
}
public static String  _btn_from_longclick() throws Exception{
mostCurrent._cursor1 = new SQL.CursorWrapper();
// Row 0 is the entry on this date with the latest start, since HH:mm text sorts in time order. Its
// stop becomes this start. The current row itself is left out of the query.
mostCurrent._cursor1.setObject(mostCurrent._starter._sql1.ExecQuery2("select hours.id,coalesce(customers.name,'??') || ' (' || hours.start || '->' || coalesce(hours.stop,'??') || ')',coalesce(projects.name,'??') || ' ' || hours.description,hours.customer_id,hours.project_id,hours.start,hours.stop from hours left outer join customers on (customers.id=hours.customer_id) left outer join projects on (projects.id=hours.project_id) where hdate=? and hours.customer_id>0 and hours.id<>? order by hours.start desc",new String[]{DateTime.Date(_selecteddate),BA.NumberToString(_update_id)}));
if (mostCurrent._cursor1.getRowCount()>0) {
mostCurrent._cursor1.setPosition(0);
DateTime.setTimeFormat("HH:mm");
// The stop of that entry is parsed as HH:mm and placed on the selected date.
_selectedfrom = DateTime.TimeParse(mostCurrent._cursor1.GetString("stop"));
_selectedfrom = _ticktotimestamp(_selectedfrom);
mostCurrent._btn_from.setText(BA.ObjectToCharSequence(DateTime.Time(_selectedfrom)));
_calc_hours(true);
}
return "";
}
public static String  _btn_gps_click() throws Exception{
LocationWrapper _l1 = null;
LocationWrapper _l2 = null;
List _tmpl = null;
SQL.CursorWrapper _c = null;
String _g = "";
int _i = 0;
// Runs only when the tracked position changed within the last 300000 ms (5 minutes); an older
// position does nothing, not even a toast.
if (DateTime.getNow()-mostCurrent._gpstracking._lastchange<=300000L) {
_l1 = new LocationWrapper();
_l1.Initialize();
_l1.setLatitude(Double.parseDouble(mostCurrent._gpstracking._lastlat));
_l1.setLongitude(Double.parseDouble(mostCurrent._gpstracking._lastlon));
_l2 = new LocationWrapper();
_tmpl = new List();
// Searched in order subproject, project, customer, so a nearby subproject wins over its project.
_tmpl.Initialize2(Common.ArrayToList(new String[]{"projects_subcat","projects","customers"}));
final int _tablecount = _tmpl.getSize();
for (int _t = 0; _t < _tablecount; _t++) {
_g = BA.ObjectToString(_tmpl.Get(_t));
_c = new SQL.CursorWrapper();
// Rows with no coordinates (null or 0) are skipped.
_c.setObject(mostCurrent._starter._sql1.ExecQuery("select id,lat,lon from "+_g+" where not (lat isnull or lat=0) and not (lon isnull or lon=0)"));
Common.LogImpl("614680081","table="+_g+",length="+BA.NumberToString(_c.getRowCount()),0);
final int _last = _c.getRowCount()-1;
for (_i = 0; _i <= _last; _i++) {
_c.setPosition(_i);
_l2.Initialize();
_l2.setLatitude(_c.GetDouble("lat"));
_l2.setLongitude(_c.GetDouble("lon"));
// first entry within 300 m wins
if (_l1.DistanceTo(_l2.getObject())<300) {
// A subproject match also sets its project and that project's customer.
if ((_g).equals("projects_subcat")) {
_selectedprojectsubcat = _c.GetInt("id");
_selectedproject = mostCurrent._functions._singularsql(mostCurrent.activityBA,"select project_id from projects_subcat where id=?",new String[]{BA.NumberToString(_selectedprojectsubcat)});
_selectedcustomer = mostCurrent._functions._singularsql(mostCurrent.activityBA,"select customer_id from projects where id=?",new String[]{BA.NumberToString(_selectedproject)});
}else if((_g).equals("projects")) {
_selectedproject = _c.GetInt("id");
_selectedcustomer = mostCurrent._functions._singularsql(mostCurrent.activityBA,"select customer_id from projects where id=?",new String[]{BA.NumberToString(_selectedproject)});
// A project match sets its customer and clears the subproject.
_selectedprojectsubcat = 0L;
}else if((_g).equals("customers")) {
_selectedcustomer = _c.GetInt("id");
_selectedprojectsubcat = 0L;
_selectedproject = 0L;
}
Common.ToastMessageShow(BA.ObjectToCharSequence("Klant/project ingesteld via locatie"),true);
// The maps are refilled for the new ids before _updateui shows their names.
_fillcustomermaps();
_updateui();
return "";
}
}
}
Common.ToastMessageShow(BA.ObjectToCharSequence("Kan geen klanten/projecten in de buurt vinden"),true);
}
return "";
}
public static String  _btn_gps_longclick() throws Exception{
return "";
}
public static String  _btn_hidekb_click() throws Exception{
Phone _p = null;
_p = new Phone();
_p.HideKeyboard(mostCurrent._activity);
return "";
}
public static String  _btn_import_picture_click() throws Exception{
// The chosen file arrives in _mycontentchooser_result through the MyContentChooser event prefix.
_cc.Initialize("MyContentChooser");
_cc.Show(processBA,"image/jpeg","Choose image");
return "";
}
public static String  _btn_location_click() throws Exception{
int _r = 0;
Common.LogImpl("613828097","Loc Click",0);
_r = mostCurrent._locs.IndexOf(mostCurrent._btn_location.getText());
_r = Common.InputList(mostCurrent._locs,BA.ObjectToCharSequence("Locatie Stock"),_r,mostCurrent.activityBA);
if (_r!=DialogResponse.CANCEL) {
mostCurrent._btn_location.setText(BA.ObjectToCharSequence(mostCurrent._locs.Get(_r)));
}
return "";
}
public static String  _btn_new_picture_click() throws Exception{
IntentWrapper _in = null;
_in = new IntentWrapper();
_in.Initialize("android.media.action.IMAGE_CAPTURE","");
// The old temp file is removed first, so _ion_event can tell from its presence whether the camera
// wrote the full image.
File.Delete(mostCurrent._starter._provider._sharedfolder,_tempimagefile);
// The output extra points the camera at the temp file through the provider's file URI.
_in.PutExtra("output",mostCurrent._starter._provider._getfileuri(_tempimagefile));
try {
// If the camera cannot be started, a toast is shown and the error is logged.
_startactivityforresult(_in);
}
catch (Exception e) {
processBA.setLastException(e);
Common.ToastMessageShow(BA.ObjectToCharSequence("Camera is not available."),true);
Common.LogImpl("612910605",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
}
return "";
}
public static String  _btn_picture_next_click() throws Exception{
// Clamped to the list. _loadpictures disables these buttons when the list is empty, which keeps
// the position in range.
_picturepos = _picturepos+1;
if (_picturepos>mostCurrent._picturelist.getSize()-1) {
_picturepos = mostCurrent._picturelist.getSize()-1;
}
_loadimg();
return "";
}
public static String  _btn_picture_prev_click() throws Exception{
_picturepos = _picturepos-1;
if (_picturepos<0) {
_picturepos = 0;
}
_loadimg();
return "";
}
public static String  _btn_product_list_click() throws Exception{
// The target screen receives the id cast to int.
mostCurrent._hoursproductslist._update_id = (int) (_update_id);
Common.StartActivity(processBA,mostCurrent._hoursproductslist.getObject());
return "";
}
public static String  _btn_product_tree_click() throws Exception{
Common.StartActivity(processBA,mostCurrent._products_catalog.getObject());
return "";
}
public static String  _btn_products_catalog_click() throws Exception{
Common.StartActivity(processBA,mostCurrent._products_catalog.getObject());
return "";
}
public static String  _btn_products_down_click() throws Exception{
_listview_products_pos = (int) (_listview_products_pos+(int) (((double)(mostCurrent._listview_products.getHeight())/Common.DipToCurrent(22))));
if (_listview_products_pos>mostCurrent._listview_products.getSize()-1) {
_listview_products_pos = mostCurrent._listview_products.getSize()-1;
}
mostCurrent._listview_products.SetSelection(_listview_products_pos);
return "";
}
public static String  _btn_products_ean_click() throws Exception{
// The scan result is read in activity_resume and sent to _insertproductbarcode.
mostCurrent._qrscanner._scanmode = "product";
mostCurrent._qrscanner._scanresult = "";
mostCurrent._qrscanner._infotext = "Scan de barcode van het product";
Common.StartActivity(processBA,mostCurrent._qrscanner.getObject());
return "";
}
public static String  _btn_products_favorites_click() throws Exception{
mostCurrent._hoursproductsrunners._mode = "favorites";
Common.StartActivity(processBA,mostCurrent._hoursproductsrunners.getObject());
return "";
}
public static String  _btn_products_naam_click() throws Exception{
// products_search reports its pick in _result, which activity_resume passes to _insertproduct.
mostCurrent._products_search._hoursid = (int) (_update_id);
Common.StartActivity(processBA,mostCurrent._products_search.getObject());
return "";
}
public static String  _btn_products_new_click() throws Exception{
mostCurrent._hoursproductsnew._hours_id = (int) (_update_id);
// Clears the update fields that _listview_products_itemclick may have left, and sets amount "1"
// and _updateid 0 for a fresh line.
mostCurrent._hoursproductsnew._barcode = "";
mostCurrent._hoursproductsnew._updatebarcode = "";
mostCurrent._hoursproductsnew._updatename = "";
mostCurrent._hoursproductsnew._updatenum = "1";
mostCurrent._hoursproductsnew._updateflag = "";
mostCurrent._hoursproductsnew._updateunit = "";
mostCurrent._hoursproductsnew._updateid = 0;
Common.StartActivity(processBA,mostCurrent._hoursproductsnew.getObject());
return "";
}
public static String  _btn_products_runner_click() throws Exception{
// The same screen as favorites, told apart by _mode; its _result is handled in activity_resume.
mostCurrent._hoursproductsrunners._mode = "runners";
Common.StartActivity(processBA,mostCurrent._hoursproductsrunners.getObject());
return "";
}
public static String  _btn_products_up_click() throws Exception{
_listview_products_pos = (int) (_listview_products_pos-(int) (((double)(mostCurrent._listview_products.getHeight())/Common.DipToCurrent(22))));
if (_listview_products_pos<0) {
_listview_products_pos = 0;
}
mostCurrent._listview_products.SetSelection(_listview_products_pos);
return "";
}
public static void  _btn_project_click() throws Exception{
// Resumable: waits for the project list answer.
ResumableSub_btn_project_Click rsub = new ResumableSub_btn_project_Click(null);
rsub.resume(processBA, null);
}
/**
 * State 1 checks for a customer, state 4 shows the project list and waits for inputlist_result,
 * state 13 stores the index, and states 5 to 10 apply it.
 */
public static class ResumableSub_btn_project_Click extends BA.ResumableSub {
public ResumableSub_btn_project_Click(hours parent) {
this.parent = parent;
}
hours parent;
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
case -1:
break;
case 0:
this.state = 1;
continue;
case 1:
this.state = 4;
// With no customer, state 3 shows a toast and its break returns for good, so no list is shown.
if (_selectedcustomer==0) {
this.state = 3;
}
continue;
case 3:
this.state = 4;
Common.ToastMessageShow(BA.ObjectToCharSequence("Kies eerst de klant"),false);
break;
case 4:
this.state = 5;
_fillcustomermaps();
// The list is built from the _projectmap values, so the chosen index maps back to an id through
// GetKeyAt on the same map.
Common.InputListAsync(_mapvaluestolist(mostCurrent._projectmap),BA.ObjectToCharSequence("Project"),-1,processBA,true);
Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 13;
break;
case 5:
this.state = 12;
if (_index!=DialogResponse.CANCEL) {
this.state = 7;
}
continue;
case 7:
this.state = 8;
continue;
case 8:
this.state = 11;
// Only a different project resets the subproject; choosing the current project again keeps it.
if (_selectedproject!=BA.ObjectToNumber(mostCurrent._projectmap.GetKeyAt(_index))) {
this.state = 10;
}
continue;
case 10:
this.state = 11;
// The maps are refilled for the new project so the subproject list and buttons match.
_selectedproject = BA.ObjectToLongNumber(mostCurrent._projectmap.GetKeyAt(_index));
_selectedprojectsubcat = 0L;
_fillcustomermaps();
_updateklantbuttons();
continue;
case 11:
this.state = 12;
continue;
case 12:
this.state = -1;
continue;
case 13:
this.state = 5;
_index = (Integer) result[0];
continue;
default:
continue;
        }
        return;
    }
}
}
public static void  _inputlist_result(int _index) throws Exception{
}
public static String  _btn_project_longclick() throws Exception{
return "";
}
public static void  _btn_project_subcat_click() throws Exception{
ResumableSub_btn_project_subcat_Click rsub = new ResumableSub_btn_project_subcat_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btn_project_subcat_Click extends BA.ResumableSub {
public ResumableSub_btn_project_subcat_Click(hours parent) {
this.parent = parent;
}
hours parent;
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
case -1:
break;
case 0:
this.state = 1;
continue;
case 1:
this.state = 4;
// Without a project only a toast is shown, as in the project click.
if (_selectedproject==0) {
this.state = 3;
}
continue;
case 3:
this.state = 4;
Common.ToastMessageShow(BA.ObjectToCharSequence("Kies eerst het project"),false);
break;
case 4:
this.state = 5;
// The subproject is cleared before the list is shown, so cancelling leaves none selected.
_selectedprojectsubcat = 0L;
_fillcustomermaps();
Common.InputListAsync(_mapvaluestolist(mostCurrent._projectsubcatmap),BA.ObjectToCharSequence("Type werken"),-1,processBA,true);
Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 9;
break;
case 5:
this.state = 8;
if (_index!=DialogResponse.CANCEL) {
this.state = 7;
}
continue;
case 7:
this.state = 8;
// Maps the list index back to the subproject id through GetKeyAt on the same map.
_selectedprojectsubcat = BA.ObjectToLongNumber(mostCurrent._projectsubcatmap.GetKeyAt(_index));
_fillcustomermaps();
_updateklantbuttons();
continue;
case 8:
this.state = -1;
continue;
case 9:
this.state = 5;
_index = (Integer) result[0];
continue;
default:
continue;
        }
        return;
    }
}
}
public static String  _btn_project_subcat_longclick() throws Exception{
return "";
}
public static boolean  _btn_save_click() throws Exception{
String _s = "";
// The checks run in this order, and the first failure shows a toast and returns false, keeping the
// screen open. Read-only, or a row with no customer, project and subproject, just closes;
// activity_pause still writes the row on the way out unless read-only.
if (_readonly==true) {
mostCurrent._activity.Finish();
}else if (_selectedcustomer==0 && _selectedproject==0 && _selectedprojectsubcat==0) {
mostCurrent._activity.Finish();
}else if (_selectedcustomer==0) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Klant niet ingevuld"),false);
return false;
}else if (_selectedproject==0) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Project/locatie niet ingevuld"),false);
return false;
}else if (_selecteddate==0) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Datum niet ingevuld"),false);
return false;
}else if (_selectedfrom==0 && (_modus).equals("hours")) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Van niet ingevuld"),false);
return false;
}else if ((mostCurrent._functions._getserversetting(mostCurrent.activityBA,"app_require_subcat","")).equals("JA") && _selectedcustomer>0 && _selectedprojectsubcat==0) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Subproject/Werk niet ingevuld"),false);
return false;
}else {
// a description is required when the customer, project or subproject name contains the configured symbol
if ((mostCurrent._functions._getserversetting(mostCurrent.activityBA,"description_required_symbol","")).equals("")==false && mostCurrent._edit_description.getText().length()==0) {
// For example, with symbol "*" and a project named "Repair*", an empty description blocks saving.
_s = mostCurrent._functions._getserversetting(mostCurrent.activityBA,"description_required_symbol","");
if (_selectedcustomer>0 && BA.ObjectToString(mostCurrent._customermap.Get(_selectedcustomer)).indexOf(_s)>-1) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Omschrijving is verplicht"),false);
mostCurrent._edit_description.RequestFocus();
return false;
}
if (_selectedproject>0 && BA.ObjectToString(mostCurrent._projectmap.Get(_selectedproject)).indexOf(_s)>-1) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Omschrijving is verplicht"),false);
mostCurrent._edit_description.RequestFocus();
return false;
}
if (_selectedprojectsubcat>0 && BA.ObjectToString(mostCurrent._projectsubcatmap.Get(_selectedprojectsubcat)).indexOf(_s)>-1) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Omschrijving is verplicht"),false);
mostCurrent._edit_description.RequestFocus();
return false;
}
}
// The date is written as dd/MM/yyyy and the times through the HH:mm format set earlier; transport
// becomes "0" when empty.
DateTime.setDateFormat("dd/MM/yyyy");
Common.LogImpl("610551373",BA.NumberToString(DateTime.getTimeZoneOffset()),0);
Common.LogImpl("610551374","UPDATE",0);
Common.LogImpl("610551375",BA.NumberToString(_selectedto),0);
Common.LogImpl("610551376",BA.NumberToString(_selectedfrom),0);
mostCurrent._starter._sql1.ExecNonQuery2("update hours set customer_id=?,project_id=?,hdate=?,start=?,stop=?,description=?,tstamp=(datetime('now','localtime')),project_subcat_id=?,break=?,transport=?,stocklocation=? where id=?",Common.ArrayToList(new Object[]{_selectedcustomer,_selectedproject,DateTime.Date(_selecteddate),DateTime.Time(_selectedfrom),DateTime.Time(_selectedto),mostCurrent._edit_description.getText(),_selectedprojectsubcat,_selectedbreak,_string_to_int(mostCurrent._btn_transport.getText()),mostCurrent._btn_location.getText(),_update_id}));
Common.LogImpl("610551379","Saved",0);
// Closing raises activity_pause, which writes the same values once more.
mostCurrent._activity.Finish();
}
// Returns true also when the screen only closed without the update.
return true;
}
public static String  _btn_signature_click() throws Exception{
SQL.CursorWrapper _c = null;
// The signature screen receives the id, the description, the customer text and a time summary
// built from the button texts.
mostCurrent._signature._hoursid = (int) (_update_id);
mostCurrent._signature._description = mostCurrent._edit_description.getText();
mostCurrent._signature._customer = mostCurrent._btn_customer.getText();
// For example, from 08:00 to 16:00 with a 30 minute break gives "08:00 -> 16:00 (-30)  = 7.5u".
mostCurrent._signature._time = mostCurrent._btn_from.getText()+" -> "+mostCurrent._btn_to.getText();
// A break text of "0" leaves the break part out.
if ((mostCurrent._btn_break.getText()).equals("0") == false) {
mostCurrent._signature._time = mostCurrent._signature._time+" (-"+mostCurrent._btn_break.getText()+") ";
}
mostCurrent._signature._time = mostCurrent._signature._time+" = "+mostCurrent._label_count_hours.getText();
_c = new SQL.CursorWrapper();
_c.setObject(mostCurrent._starter._sql1.ExecQuery2("select signaturename from hours where id=? ",new String[]{BA.NumberToString(_update_id)}));
_c.setPosition(0);
mostCurrent._signature._name = _c.GetString("signaturename");
Common.StartActivity(processBA,mostCurrent._signature.getObject());
return "";
}
public static String  _btn_table_click() throws Exception{
mostCurrent._hourstable._startdescription = mostCurrent._edit_description.getText();
mostCurrent._hourstable._returndescription = "";
mostCurrent._hourstable._selectedcustomer = (int) (_selectedcustomer);
Common.StartActivity(processBA,mostCurrent._hourstable.getObject());
return "";
}
public static String  _btn_team_click() throws Exception{
BA.IterableList _keys = null;
String _key = "";
// Snapshot of the current choices before InputMap edits _selectedteam in place;
// _updateteamlabel("UPDATE") then compares the two.
mostCurrent._oldselectedteam.Initialize();
_keys = mostCurrent._selectedteam.Keys();
final int _keycount = _keys.getSize();
for (int _i = 0; _i < _keycount; _i++) {
_key = BA.ObjectToString(_keys.Get(_i));
mostCurrent._oldselectedteam.Put(_key,mostCurrent._selectedteam.Get(_key));
}
// InputMap blocks until closed.
Common.InputMap(mostCurrent._selectedteam,BA.ObjectToCharSequence("Selecteer team"),mostCurrent.activityBA);
_updateteamlabel("UPDATE");
return "";
}
public static String  _btn_to_click() throws Exception{
InputDialog.TimeDialog _tpend = null;
_tpend = new InputDialog.TimeDialog();
// Hour 0 counts as not set, as in _btn_from_click.
if (DateTime.GetHour(_selectedto)==0) {
_tpend.setTimeTicks(DateTime.getNow());
}else {
_tpend.setTimeTicks(_selectedto);
}
_tpend.setIs24Hours(true);
if (_tpend.Show("Tot","Tot","OK","Annuleer","",mostCurrent.activityBA,(Bitmap) Common.Null)!=DialogResponse.CANCEL) {
DateTime.setTimeFormat("HH:mm");
mostCurrent._btn_to.setText(BA.ObjectToCharSequence(DateTime.Time(_tpend.getTimeTicks())));
_selectedto = _ticktotimestamp(_tpend.getTimeTicks());
_calc_hours(true);
}
return "";
}
public static void  _btn_to_longclick() throws Exception{
ResumableSub_btn_to_LongClick rsub = new ResumableSub_btn_to_LongClick(null);
rsub.resume(processBA, null);
}
/**
 * Same dialog flow as the break sub. A positive answer sets the end from the start plus the
 * minutes entered, and the end time is then checked by _calc_hours(true).
 */
public static class ResumableSub_btn_to_LongClick extends BA.ResumableSub {
public ResumableSub_btn_to_LongClick(hours parent) {
this.parent = parent;
}
hours parent;
Object _sf = null;
PanelWrapper _pnl = null;
IME _im = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
case -1:
break;
case 0:
this.state = 1;
_sf = mostCurrent._numdialog.ShowAsync("Gewerkte tijd in minuten (incl. pauze)","Ok","Annuleer","",mostCurrent.activityBA,(Bitmap) Common.Null,true);
mostCurrent._numdialog.SetSize(Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent(220));
Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 5;
break;
case 1:
this.state = 4;
if (_res==DialogResponse.POSITIVE) {
this.state = 3;
}
continue;
case 3:
this.state = 4;
DateTime.setTimeFormat("HH:mm");
// to = from + minutes x 60000. For example, start 08:00 with 510 entered gives 16:30, and with a
// 30 minute break _calc_hours then shows 8u.
_selectedto = (long) (Double.parseDouble(mostCurrent._numedit.getText())*60.0*1000.0+_selectedfrom);
mostCurrent._btn_to.setText(BA.ObjectToCharSequence(DateTime.Time(_selectedto)));
_calc_hours(true);
continue;
case 4:
this.state = -1;
Common.Sleep(mostCurrent.activityBA,this,50);
this.state = 7;
break;
case 5:
this.state = 1;
_pnl = (PanelWrapper) result[0];
_pnl.LoadLayout("dialog_num",mostCurrent.activityBA);
mostCurrent._numedit.setText(BA.ObjectToCharSequence(""));
mostCurrent._numedit.RequestFocus();
_im = new IME();
_im.Initialize("");
_im.ShowKeyboard(mostCurrent._numedit.getObject());
Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 6;
break;
case 6:
this.state = 1;
_res = (Integer) result[0];
continue;
case 7:
this.state = -1;
_im.HideKeyboard(mostCurrent.activityBA);
continue;
default:
continue;
        }
        return;
    }
}
}
public static void  _btn_transport_click() throws Exception{
ResumableSub_btn_transport_Click rsub = new ResumableSub_btn_transport_Click(null);
rsub.resume(processBA, null);
}
/**
 * Same dialog flow as the break sub; a positive answer only changes the button text, which save
 * and pause store.
 */
public static class ResumableSub_btn_transport_Click extends BA.ResumableSub {
public ResumableSub_btn_transport_Click(hours parent) {
this.parent = parent;
}
hours parent;
Object _sf = null;
PanelWrapper _pnl = null;
IME _im = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
case -1:
break;
case 0:
this.state = 1;
_sf = mostCurrent._numdialog.ShowAsync("Transport ?","Ok","Annuleer","",mostCurrent.activityBA,(Bitmap) Common.Null,true);
mostCurrent._numdialog.SetSize(Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent(220));
Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 5;
break;
case 1:
this.state = 4;
if (_res==DialogResponse.POSITIVE) {
this.state = 3;
}
continue;
case 3:
this.state = 4;
// An empty entry shows "0".
mostCurrent._btn_transport.setText(BA.ObjectToCharSequence(_string_to_int(mostCurrent._numedit.getText())));
continue;
case 4:
this.state = -1;
Common.Sleep(mostCurrent.activityBA,this,50);
this.state = 7;
break;
case 5:
this.state = 1;
_pnl = (PanelWrapper) result[0];
_pnl.LoadLayout("dialog_num",mostCurrent.activityBA);
mostCurrent._numedit.setText(BA.ObjectToCharSequence(""));
mostCurrent._numedit.RequestFocus();
_im = new IME();
_im.Initialize("");
_im.ShowKeyboard(mostCurrent._numedit.getObject());
Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 6;
break;
case 6:
this.state = 1;
_res = (Integer) result[0];
continue;
case 7:
this.state = -1;
_im.HideKeyboard(mostCurrent.activityBA);
continue;
default:
continue;
        }
        return;
    }
}
}
public static String  _calc_hours(boolean _avoidnegative) throws Exception{
Common.LogImpl("610682369",BA.NumberToString(_selectedfrom),0);
Common.LogImpl("610682370",BA.NumberToString(_selectedto),0);
// Nothing happens until both times are set (non-zero).
if (_selectedto!=0 && _selectedfrom!=0) {
Common.LogImpl("610682375",BA.NumberToString(_selectedfrom),0);
Common.LogImpl("610682376",BA.NumberToString(_selectedto),0);
Common.LogImpl("610682379",BA.NumberToString(_selectedfrom),0);
Common.LogImpl("610682380",BA.NumberToString(_selectedto),0);
Common.LogImpl("610682381",BA.NumberToString(DateTime.getTimeZoneOffset()),0);
// keep the end at least one break length after the start
if (_avoidnegative && _selectedto<_selectedfrom+_selectedbreak*60*1000) {
Common.LogImpl("610682386","avoiding negatives",0);
// For example, start 09:00, end 08:00 and a 30 minute break move the end to 09:30, and the label
// then shows 0u.
_selectedto = _selectedfrom+_selectedbreak*60*1000;
DateTime.setTimeFormat("HH:mm");
mostCurrent._btn_to.setText(BA.ObjectToCharSequence(DateTime.Time(_selectedto)));
mostCurrent._btn_from.setText(BA.ObjectToCharSequence(DateTime.Time(_selectedfrom)));
}
Common.LogImpl("610682392",BA.NumberToString(_selectedfrom),0);
Common.LogImpl("610682393",BA.NumberToString(_selectedto),0);
// Hours are (to - from - break minutes * 60000) / 3600000, with at most 2 decimals. For example,
// 08:00 to 16:00 with a 30 minute break gives 7.5 hours, shown as "7.5u". 08:00 to 12:20 without a
// break gives "4.33u".
mostCurrent._label_count_hours.setText(BA.ObjectToCharSequence(Common.NumberFormat((_selectedto-_selectedfrom-60000*_selectedbreak)/3.6E06,0,2)+"u"));
}
return "";
}
public static String  _edit_description_click() throws Exception{
return "";
}
public static String  _edit_description_enterpressed() throws Exception{
return "";
}
public static String  _edit_description_focuschanged(boolean _hasfocus) throws Exception{
// Read by _ime_heightchanged to scroll only when the description is being edited.
_edit_focus = _hasfocus;
return "";
}
public static String  _fillcustomermaps() throws Exception{
int _i = 0;
mostCurrent._cursor1 = new SQL.CursorWrapper();
// Every customer is read each time, in no particular order.
mostCurrent._cursor1.setObject(mostCurrent._starter._sql1.ExecQuery("select id,name from customers"));
mostCurrent._customermap.Initialize();
for (_i = 0; _i <= mostCurrent._cursor1.getRowCount()-1; _i++) {
mostCurrent._cursor1.setPosition(_i);
// Keys are Longs from GetLong; lookups elsewhere pass long ids, which box to matching keys.
mostCurrent._customermap.Put(mostCurrent._cursor1.GetLong("id"),mostCurrent._cursor1.GetString("name"));
}
// Projects are refreshed only when a customer is chosen; with none, _projectmap keeps its previous
// contents.
if (_selectedcustomer!=0) {
mostCurrent._projectmap.Clear();
mostCurrent._cursor1 = new SQL.CursorWrapper();
// Ordered by name, so the project list appears in alphabetical order.
mostCurrent._cursor1.setObject(mostCurrent._starter._sql1.ExecQuery2("select id,name from projects where customer_id=? order by name",new String[]{BA.NumberToString(_selectedcustomer)}));
for (_i = 0; _i <= mostCurrent._cursor1.getRowCount()-1; _i++) {
mostCurrent._cursor1.setPosition(_i);
mostCurrent._projectmap.Put(mostCurrent._cursor1.GetLong("id"),mostCurrent._cursor1.GetString("name"));
}
}
// Subprojects are refreshed only when a project is chosen.
if (_selectedproject!=0) {
mostCurrent._projectsubcatmap.Initialize();
mostCurrent._projectsubcatmap.Clear();
mostCurrent._cursor1 = new SQL.CursorWrapper();
mostCurrent._cursor1.setObject(mostCurrent._starter._sql1.ExecQuery2("select id,name from projects_subcat where project_id=? order by name",new String[]{BA.NumberToString(_selectedproject)}));
for (_i = 0; _i <= mostCurrent._cursor1.getRowCount()-1; _i++) {
mostCurrent._cursor1.setPosition(_i);
mostCurrent._projectsubcatmap.Put(mostCurrent._cursor1.GetLong("id"),mostCurrent._cursor1.GetString("name"));
}
}
return "";
}
public static String  _imageview_click() throws Exception{
if (mostCurrent._picturelist.getSize()>0) {
// The viewer gets the path relative to its storage folder, for example pictures/h42.jpg for photo
// id 42.
mostCurrent._imageviewer._filename = "pictures/h"+BA.ObjectToString(mostCurrent._picturelist.Get(_picturepos))+".jpg";
Common.StartActivity(processBA,mostCurrent._imageviewer.getObject());
}
return "";
}
public static String  _imageview_longclick() throws Exception{
int _res = 0;
_res = Common.Msgbox2(BA.ObjectToCharSequence("Photo wissen ?"),BA.ObjectToCharSequence("wissen"),"OK","Annuleer","",(Bitmap) Common.Null,mostCurrent.activityBA);
if (_res==DialogResponse.POSITIVE) {
// Deletes the shown photo's row and reloads, which goes back to the first photo.
mostCurrent._starter._sql1.ExecNonQuery2("delete from hours_photos where id=?",Common.ArrayToList(new String[]{BA.ObjectToString(mostCurrent._picturelist.Get(_picturepos))}));
_loadpictures();
}
return "";
}
public static String  _ime_heightchanged(int _newheight,int _oldheight) throws Exception{
Common.LogImpl("610027009","keyboard has toggled",0);
// keyboard opened while editing the description: scroll it into view
if (_newheight<_oldheight && _edit_focus) {
// Scrolls so the description panel's top sits one field height below the top of the view.
mostCurrent._scrollview.setScrollPosition(mostCurrent._paneldescription.getTop()-mostCurrent._edit_description.getHeight());
}
return "";
}
public static String  _insertproduct(int _id) throws Exception{
// Id 0 and an empty flag open a new line, unlike the edit path in _listview_products_itemclick,
// which passes the existing line id.
mostCurrent._hoursproductsnum._hours_id = (int) (_update_id);
mostCurrent._hoursproductsnum._product_id = _id;
mostCurrent._hoursproductsnum._id = 0;
mostCurrent._hoursproductsnum._selectedflag = "";
Common.StartActivity(processBA,mostCurrent._hoursproductsnum.getObject());
return "";
}
public static void  _insertproductbarcode(String _barcode) throws Exception{
// Resumable: it may wait for the create-product question.
ResumableSub_insertProductBarcode rsub = new ResumableSub_insertProductBarcode(null,_barcode);
rsub.resume(processBA, null);
}
/**
 * Uses the same lookup as _ab_barcodefound (EAN, then product id), but when nothing matches it
 * asks whether to create an unknown product. Case 13 inserts the single match. The not-found path
 * (6, 14, 7, 9, 10) and the not-unique path (12) set state 13 and then break, which returns with
 * nothing left to resume, so only exactly one match reaches 13 through continue.
 */
public static class ResumableSub_insertProductBarcode extends BA.ResumableSub {
public ResumableSub_insertProductBarcode(hours parent,String _barcode) {
this.parent = parent;
this._barcode = _barcode;
}
hours parent;
String _barcode;
Object _msgboxresult = null;
SQL.CursorWrapper _pcursor = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
case -1:
break;
case 0:
this.state = 1;
Common.LogImpl("611730945",_barcode,0);
_msgboxresult = new Object();
_pcursor = new SQL.CursorWrapper();
_pcursor.setObject(mostCurrent._starter._sql1.ExecQuery2("select id,name,unit from products where ean=?",new String[]{_barcode}));
continue;
case 1:
this.state = 4;
if (_pcursor.getRowCount()==0) {
this.state = 3;
}
continue;
case 3:
this.state = 4;
_pcursor = new SQL.CursorWrapper();
_pcursor.setObject(mostCurrent._starter._sql1.ExecQuery2("select id,name,unit from products where id=?",new String[]{_barcode}));
continue;
case 4:
this.state = 13;
if (_pcursor.getRowCount()==0) {
this.state = 6;
continue;
}
if (_pcursor.getRowCount()>1) {
this.state = 12;
}
continue;
case 6:
this.state = 7;
// Asynchronous message box; msgbox_result resumes at state 14 with the button that was pressed.
_msgboxresult = Common.Msgbox2Async(BA.ObjectToCharSequence("Product/barcode niet gevonden, onbekend artikel aanmaken ?"),BA.ObjectToCharSequence("Fout"),"Aanmaken","Annuleer","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) Common.Null),processBA,true);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 14;
break;
case 7:
this.state = 10;
if (_result==DialogResponse.POSITIVE) {
this.state = 9;
}
continue;
case 9:
this.state = 10;
mostCurrent._hoursproductsnew._hours_id = (int) (_update_id);
// The scanned code is passed on as the new product's barcode.
mostCurrent._hoursproductsnew._barcode = _barcode;
// a new line: what an earlier edit of a free line left behind is cleared, as for the new-product button
mostCurrent._hoursproductsnew._updatebarcode = "";
mostCurrent._hoursproductsnew._updatename = "";
mostCurrent._hoursproductsnew._updatenum = "1";
mostCurrent._hoursproductsnew._updateflag = "";
mostCurrent._hoursproductsnew._updateunit = "";
mostCurrent._hoursproductsnew._updateid = 0;
Common.StartActivity(processBA,mostCurrent._hoursproductsnew.getObject());
continue;
case 10:
this.state = 13;
break;
case 12:
this.state = 13;
Common.Msgbox(BA.ObjectToCharSequence("Barcode niet uniek"),BA.ObjectToCharSequence("fout"),mostCurrent.activityBA);
break;
case 13:
this.state = -1;
_pcursor.setPosition(0);
_insertproduct(_pcursor.GetInt("id"));
continue;
case 14:
this.state = 7;
_result = (Integer) result[0];
Common.LogImpl("611730960","result="+BA.NumberToString(_result),0);
continue;
default:
continue;
        }
        return;
    }
}
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static Object  _ion_event(String _methodname,Object[] _args) throws Exception{
CanvasWrapper.BitmapWrapper _b = null;
IntentWrapper _i = null;
JavaObject _j = null;
SQL.CursorWrapper _c = null;
File.OutputStreamWrapper _out = null;
String _picture = "";
String _p = "";
_b = new CanvasWrapper.BitmapWrapper();
// Only RESULT_OK is handled; _args[0] is the result code and _args[1] the returned intent.
if ((_args[0]).equals(Activity.RESULT_OK)) {
try {
_i = new IntentWrapper();
_i.setObject((Intent)(_args[1]));
// Prefers the full image the camera wrote to the temp file, and falls back to the bitmap in the
// intent's data extra.
if (File.Exists(mostCurrent._starter._provider._sharedfolder,_tempimagefile)) {
_b.Initialize(mostCurrent._starter._provider._sharedfolder,_tempimagefile);
}else if(_i.HasExtra("data")) {
_j = new JavaObject();
_j.setObject(_i.getObject());
_b = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) _j.RunMethodJO("getExtras",(Object[]) Common.Null).RunMethod("get",new Object[]{"data"}));
}
DateTime.setDateFormat("dd/MM/yyyy");
// The photo row is inserted first, so its new rowid names the file.
mostCurrent._starter._sql1.ExecNonQuery2("insert into hours_photos (hours_id,tstamp,description,cCheck) values (?,(datetime('now','localtime')),?,?)",Common.ArrayToList(new Object[]{_update_id,"",mostCurrent._functions._getccheck(mostCurrent.activityBA)}));
_c = new SQL.CursorWrapper();
_c.setObject(mostCurrent._starter._sql1.ExecQuery("select last_insert_rowid()"));
_c.setPosition(0);
// For example, rowid 42 gives h42.jpg inside <dirdefaultexternal>/pictures.
_picture = "h"+BA.NumberToString(_c.GetInt2(0))+".jpg";
_p = mostCurrent._starter._dirdefaultexternal+"/pictures";
// Creates pictures/ when it is not a directory yet.
if (File.IsDirectory(mostCurrent._starter._dirdefaultexternal,"pictures/")==false) {
File.MakeDir(mostCurrent._starter._dirdefaultexternal,"pictures/");
}
// The temp file is copied unchanged; the intent bitmap is written as JPEG at quality 95.
if (File.Exists(mostCurrent._starter._provider._sharedfolder,_tempimagefile)) {
File.Copy(mostCurrent._starter._provider._sharedfolder,_tempimagefile,_p,_picture);
}else {
_out = File.OpenOutput(_p,_picture,false);
_b.WriteToStream(_out.getObject(),95,BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
_out.Close();
}
// The temp file is removed, so the next capture starts without it.
File.Delete(mostCurrent._starter._provider._sharedfolder,_tempimagefile);
}
catch (Exception e) {
processBA.setLastException(e);
Common.LogImpl("612976204",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
}
}
return Common.Null;
}
public static String  _listview_equipment_itemclick(int _position,Object _value) throws Exception{
SQL.CursorWrapper _pcursor = null;
InputDialog _mydialog = null;
double _num = 0;
_mydialog = new InputDialog();
_pcursor = new SQL.CursorWrapper();
// _value is the hours_equipment id set in _loadequipment; the subquery finds the equipment it
// refers to for the dialog text.
_pcursor.setObject(mostCurrent._starter._sql1.ExecQuery2("select id,name,unit from equipment where id=(select equipment_id from hours_equipment where id=?)",new String[]{BA.NumberToString((int) BA.ObjectToNumber(_value))}));
_pcursor.setPosition(0);
// InputDialog.Show blocks until answered.
_mydialog.setInputType(_mydialog.INPUT_TYPE_DECIMALS);
_mydialog.Show("Aantal "+_pcursor.GetString("unit")+" "+_pcursor.GetString("name"),"aantal ?","OK","Annuleer","",mostCurrent.activityBA,(Bitmap) Common.Null);
if (_mydialog.getResponse()==DialogResponse.POSITIVE) {
try {
// Input that cannot be parsed shows "Geen geldig aantal" and changes nothing.
_num = Double.parseDouble(_mydialog.getInput());
}
catch (Exception e) {
processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence("Geen geldig aantal"),BA.ObjectToCharSequence("fout"),mostCurrent.activityBA);
return "";
}
// Rounded to two decimals; for example, 2.456 is stored as 2.46.
mostCurrent._starter._sql1.ExecNonQuery2("update hours_equipment set num=? where id=?",Common.ArrayToList(new String[]{BA.NumberToString(Common.Round2((float) _num,2)),BA.ObjectToString(_value)}));
_loadequipment();
}
return "";
}
public static String  _listview_equipment_itemlongclick(int _position,Object _value) throws Exception{
int _res = 0;
_res = Common.Msgbox2(BA.ObjectToCharSequence("Artikel wissen ?"),BA.ObjectToCharSequence("wissen"),"OK","Annuleer","",(Bitmap) Common.Null,mostCurrent.activityBA);
if (_res==DialogResponse.POSITIVE) {
// _value is the hours_equipment id of the pressed row.
mostCurrent._starter._sql1.ExecNonQuery2("delete from hours_equipment where id=?",Common.ArrayToList(new String[]{BA.ObjectToString(_value)}));
_loadequipment();
}
return "";
}
public static String  _listview_products_itemclick(int _position,Object _value) throws Exception{
SQL.CursorWrapper _pcursor = null;
int _id = 0;
_id = (int) (BA.ObjectToNumber(_value));
_pcursor = new SQL.CursorWrapper();
// products_id is 0 when the line's product_id has no match in the catalog.
_pcursor.setObject(mostCurrent._starter._sql1.ExecQuery2("select hours_products.id as id,coalesce(products.id,0) as products_id,hours_products.ean as hours_ean,hours_products.name as hours_name,hours_products.num as num,hours_products.flag as flag,hours_products.unit as hours_unit from  hours_products left outer join products on (hours_products.product_id = products.id) where hours_products.id=?",new String[]{BA.NumberToString(_id)}));
_pcursor.setPosition(0);
// products unknown in the catalog are edited as free entries
if (_pcursor.GetInt("products_id")==0) {
mostCurrent._hoursproductsnew._updatebarcode = _pcursor.GetString("hours_ean");
mostCurrent._hoursproductsnew._updatename = _pcursor.GetString("hours_name");
mostCurrent._hoursproductsnew._updatenum = _pcursor.GetString("num");
mostCurrent._hoursproductsnew._updateflag = _pcursor.GetString("flag");
mostCurrent._hoursproductsnew._updateunit = _pcursor.GetString("hours_unit");
mostCurrent._hoursproductsnew._updateid = _pcursor.GetInt("id");
mostCurrent._hoursproductsnew._barcode = "";
Common.StartActivity(processBA,mostCurrent._hoursproductsnew.getObject());
}else {
// Catalog products are edited in hoursproductsnum with the existing line id.
mostCurrent._hoursproductsnum._hours_id = (int) (_update_id);
mostCurrent._hoursproductsnum._product_id = _pcursor.GetInt("products_id");
mostCurrent._hoursproductsnum._id = _pcursor.GetInt("id");
Common.StartActivity(processBA,mostCurrent._hoursproductsnum.getObject());
}
return "";
}
public static String  _listview_products_itemlongclick(int _position,Object _value) throws Exception{
int _res = 0;
_res = Common.Msgbox2(BA.ObjectToCharSequence("Artikel wissen ?"),BA.ObjectToCharSequence("wissen"),"OK","Annuleer","",(Bitmap) Common.Null,mostCurrent.activityBA);
if (_res==DialogResponse.POSITIVE) {
// _value is the hours_products id set in _loadproducts.
mostCurrent._starter._sql1.ExecNonQuery2("delete from hours_products where id=?",Common.ArrayToList(new String[]{BA.ObjectToString(_value)}));
_loadproducts();
}
return "";
}
public static String  _loadequipment() throws Exception{
SQL.CursorWrapper _pcursor = null;
int _i = 0;
int _visiblerows = 0;
_pcursor = new SQL.CursorWrapper();
// Each row's text is amount, unit and name, for example "2h Crane" for amount 2 and unit h. The
// row value is the hours_equipment id that the click handlers use.
_pcursor.setObject(mostCurrent._starter._sql1.ExecQuery2("select hours_equipment.id,hours_equipment.num || equipment.unit || ' ' || equipment.name from hours_equipment left outer join equipment on (hours_equipment.equipment_id=equipment.id) where hours_equipment.hours_id=? order by hours_equipment.id ",new String[]{BA.NumberToString(_update_id)}));
mostCurrent._listview_equipment.Clear();
// Rows are 22 dip high, and the page buttons divide the list height by the same value.
mostCurrent._listview_equipment.getSingleLineLayout().setItemHeight(Common.DipToCurrent(22));
mostCurrent._listview_equipment.getSingleLineLayout().Label.setTextSize((float) (14));
for (_i = 0; _i <= _pcursor.getRowCount()-1; _i++) {
_pcursor.setPosition(_i);
mostCurrent._listview_equipment.AddSingleLine2(BA.ObjectToCharSequence(_pcursor.GetString2(1)),_pcursor.GetInt2(0));
}
_pcursor.Close();
// The page buttons are enabled only when more items exist than fit, for example 12 items in a list
// with room for 10.
_visiblerows = (int) ((mostCurrent._listview_equipment.getHeight()/(double)Common.DipToCurrent(22)));
if (mostCurrent._listview_equipment.getSize()>_visiblerows) {
mostCurrent._btn_equipment_down.setEnabled(true);
mostCurrent._btn_equipment_up.setEnabled(true);
}else {
mostCurrent._btn_equipment_down.setEnabled(false);
mostCurrent._btn_equipment_up.setEnabled(false);
}
return "";
}
public static String  _loadimg() throws Exception{
CanvasWrapper.BitmapWrapper _b = null;
BitmapLibrary _b2 = null;
ExifUtils _f = null;
String _picture = "";
SQL.CursorWrapper _c = null;
_b = new CanvasWrapper.BitmapWrapper();
_f = new ExifUtils();
_b2 = new BitmapLibrary();
_b2.Initialize(processBA,"bm2");
// Needs a non-empty _picturelist with _picturepos in range.
_picture = "pictures/h"+BA.ObjectToString(mostCurrent._picturelist.Get(_picturepos))+".jpg";
if (File.Exists(mostCurrent._starter._dirdefaultexternal,_picture)==false) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Afbeelding niet gevonden !"),true);
Common.LogImpl("612582921","Image not found",0);
Common.LogImpl("612582922",mostCurrent._starter._dirdefaultexternal,0);
Common.LogImpl("612582923",_picture,0);
}else {
// The image is loaded downsampled to about 300 x 300 to limit memory.
_b = Common.LoadBitmapSample(mostCurrent._starter._dirdefaultexternal,_picture,300,300);
_f.Initialize(mostCurrent._starter._dirdefaultexternal,_picture);
Common.LogImpl("612582933","EXIF ROTATE",0);
Common.LogImpl("612582934",_f.getAttribute(ExifInterface.TAG_ORIENTATION),0);
// The EXIF orientation text is matched against the rotate-180, rotate-90 and rotate-270 constants.
// Matches 0, 1 and 2 rotate by those degrees, and any other value leaves the bitmap as it is.
switch (BA.switchObjectToInt(_f.getAttribute(ExifInterface.TAG_ORIENTATION),BA.NumberToString(ExifInterface.ORIENTATION_ROTATE_180),BA.NumberToString(ExifInterface.ORIENTATION_ROTATE_90),BA.NumberToString(ExifInterface.ORIENTATION_ROTATE_270))) {
case 0: {
_b = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),_b2.rotateBitmap(_b.getObject(),(float) (180)));
break; }
case 1: {
_b = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),_b2.rotateBitmap(_b.getObject(),(float) (90)));
break; }
case 2: {
_b = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),_b2.rotateBitmap(_b.getObject(),(float) (270)));
break; }
default:
break;
}
mostCurrent._functions._fitcenterbitmap(mostCurrent.activityBA,mostCurrent._imageview,_b);
// The counter is 1-based, for example "1/3" for the first of three photos.
mostCurrent._label_picture_counter.setText(BA.ObjectToCharSequence(BA.NumberToString(_picturepos+1)+"/"+BA.NumberToString(mostCurrent._picturelist.getSize())));
_c = new SQL.CursorWrapper();
_c.setObject(mostCurrent._starter._sql1.ExecQuery2("select coalesce(description,'') from hours_photos where id=?",new String[]{BA.ObjectToString(mostCurrent._picturelist.Get(_picturepos))}));
// The info text is set only when the row exists; otherwise the previous text stays.
if (_c.getRowCount()==1) {
_c.setPosition(0);
mostCurrent._label_picture_info.setText(BA.ObjectToCharSequence(_c.GetString2(0)));
}
_c.Close();
}
return "";
}
public static String  _loadpictures() throws Exception{
SQL.CursorWrapper _c = null;
int _i = 0;
_c = new SQL.CursorWrapper();
_c.setObject(mostCurrent._starter._sql1.ExecQuery2("select id from hours_photos where hours_id=? order by id",new String[]{BA.NumberToString(_update_id)}));
mostCurrent._picturelist.Initialize();
// The position goes back to the first photo on every reload.
_picturepos = 0;
for (_i = 0; _i <= _c.getRowCount()-1; _i++) {
_c.setPosition(_i);
mostCurrent._picturelist.Add(_c.GetInt2(0));
}
_c.Close();
// With no photos, the viewer and its buttons are disabled and the image is cleared.
if (mostCurrent._picturelist.getSize()==0) {
mostCurrent._imageview.setEnabled(false);
mostCurrent._btn_picture_next.setEnabled(false);
mostCurrent._btn_picture_prev.setEnabled(false);
mostCurrent._label_picture_counter.setText(BA.ObjectToCharSequence(""));
mostCurrent._imageview.setBitmap((Bitmap) Common.Null);
}else {
mostCurrent._imageview.setEnabled(true);
mostCurrent._btn_picture_next.setEnabled(true);
mostCurrent._btn_picture_prev.setEnabled(true);
_loadimg();
}
return "";
}
public static String  _loadproducts() throws Exception{
SQL.CursorWrapper _c = null;
CanvasWrapper.BitmapWrapper _onbitmap = null;
int _i = 0;
mostCurrent._listview_products.Clear();
mostCurrent._listview_products.getSingleLineLayout().setItemHeight(Common.DipToCurrent(22));
mostCurrent._listview_products.getSingleLineLayout().Label.setTextSize((float) (14));
_c = new SQL.CursorWrapper();
// The unit falls back from the catalog unit to the line's own unit to "st.", and the name from the
// catalog name to the line name. Column 1 is the one-line text, num and name fill the two-line
// rows, and column 0, the hours_products id, is each row's value.
_c.setObject(mostCurrent._starter._sql1.ExecQuery2("select hours_products.id,hours_products.num || ' ' || coalesce(products.unit,hours_products.unit,'st.') || ' ' || coalesce(products.name,hours_products.name),photo_json,product_id, hours_products.num || ' ' || coalesce(products.unit,hours_products.unit,'st.') as num,coalesce(products.name,hours_products.name) as name from hours_products left outer join products on (products.id=hours_products.product_id) where hours_products.hours_id=?",new String[]{BA.NumberToString(_update_id)}));
// The ratio is the same for every row, so all rows share one style: a 400 px list gives two-line
// rows for 10 rows (40 px each) and single lines for 20 rows (20 px each).
for (_i = 0; _i <= _c.getRowCount()-1; _i++) {
_c.setPosition(_i);
// two-line rows (with picture) only when each row gets more than 30 pixels
if ((mostCurrent._listview_products.getHeight()/(double)_c.getRowCount())>30) {
// A row gets a bitmap only when _gethoursbitmap returns an initialized one.
_onbitmap = mostCurrent._functions._gethoursbitmap(mostCurrent.activityBA,_c);
if (_onbitmap.IsInitialized()) {
mostCurrent._listview_products.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_c.GetString("name")),BA.ObjectToCharSequence(_c.GetString("num")),_onbitmap.getObject(),_c.GetInt2(0));
}else {
mostCurrent._listview_products.AddTwoLines2(BA.ObjectToCharSequence(_c.GetString("name")),BA.ObjectToCharSequence(_c.GetString("num")),_c.GetInt2(0));
}
}else {
mostCurrent._listview_products.AddSingleLine2(BA.ObjectToCharSequence(_c.GetString2(1)),_c.GetInt2(0));
}
}
_c.Close();
return "";
}
public static List  _mapvaluestolist(Map _m) throws Exception{
List _l = null;
int _i = 0;
_l = new List();
_l.Initialize();
// Values are taken in map index order, so list position i matches GetKeyAt(i); an empty map gives
// an empty list.
for (_i = 0; _i <= _m.getSize()-1; _i++) {
_l.Add(_m.GetValueAt(_i));
}
return _l;
}
public static String  _mycontentchooser_result(boolean _success,String _dir,String _filename) throws Exception{
SQL.CursorWrapper _c = null;
String _picture = "";
String _p = "";
Common.LogImpl("613565953","hi",0);
_c = new SQL.CursorWrapper();
// Only success adds a photo. A new hours_photos row names the copy h<rowid>.jpg under pictures,
// and the list is then reloaded.
if (_success) {
DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._starter._sql1.ExecNonQuery2("insert into hours_photos (hours_id,tstamp,description,cCheck) values (?,(datetime('now','localtime')),'',?)",Common.ArrayToList(new Object[]{_update_id,mostCurrent._functions._getccheck(mostCurrent.activityBA)}));
_c.setObject(mostCurrent._starter._sql1.ExecQuery("select last_insert_rowid()"));
_c.setPosition(0);
_picture = "h"+BA.NumberToString(_c.GetInt2(0))+".jpg";
_p = mostCurrent._starter._dirdefaultexternal+"/pictures";
Common.LogImpl("613565965",_dir,0);
Common.LogImpl("613565966",_filename,0);
Common.LogImpl("613565967",_p,0);
Common.LogImpl("613565968",_picture,0);
File.MakeDir(mostCurrent._starter._dirdefaultexternal,"pictures/");
File.Copy(_dir,_filename,_p,_picture);
Common.LogImpl("613565971",BA.ObjectToString(File.Exists(_p,_picture)),0);
_loadpictures();
}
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
// Process-level defaults, set when the process globals are initialized.
_modus = "";
_dbmode = "";
_update_id = 0L;
_readonly = false;
_layout = "";
_cc = new Phone.ContentChooser();
_tempimagefile = "tempimage.jpg";
_ion = new Object();
_refreshproject = false;
return "";
}
public static String  _selectcustomer(int _customer_id) throws Exception{
// 0 (nothing chosen) is ignored. Any other customer clears the project and subproject before the
// maps and buttons are refreshed.
if (_customer_id!=0) {
_selectedproject = 0L;
_selectedprojectsubcat = 0L;
_selectedcustomer = _customer_id;
_fillcustomermaps();
_updateui();
}
return "";
}
public static String  _startactivityforresult(IntentWrapper _i) throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
// processBA, read through _getba, is the object that startActivityForResult is called on, with the
// listener.
_jo.setObject(_getba());
// the result arrives in ion_Event
_ion = _jo.CreateEvent(processBA,"anywheresoftware.b4a.IOnActivityResult","ion",Common.Null);
_jo.RunMethod("startActivityForResult",new Object[]{_ion,_i.getObject()});
return "";
}
public static String  _string_to_int(String _s) throws Exception{
// missing or empty values become "0"
if (_s== null) {
_s = "0";
}else if((_s).equals("")) {
_s = "0";
}
// Any other text is returned unchanged; no conversion to a number takes place.
return _s;
}
/**
 * For example, a t at 14:30:00 on any day gives 14:30:00 on _selecteddate.
 */
public static long  _ticktotimestamp(long _t) throws Exception{
// time of day of t placed on the selected date
return mostCurrent._dateutils._setdateandtime(mostCurrent.activityBA,DateTime.GetYear(_selecteddate),DateTime.GetMonth(_selecteddate),DateTime.GetDayOfMonth(_selecteddate),DateTime.GetHour(_t),DateTime.GetMinute(_t),DateTime.GetSecond(_t));
}
public static String  _updateklantbuttons() throws Exception{
boolean _e = false;
_e = Common.Not(_readonly);
// -1 shows "Admin" and leaves the project button's state unchanged.
if (_selectedcustomer==-1) {
mostCurrent._btn_customer.setText(BA.ObjectToCharSequence("Admin"));
}else if (_selectedcustomer!=0) {
mostCurrent._btn_customer.setText(BA.ObjectToCharSequence(mostCurrent._customermap.Get(_selectedcustomer)));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_project,_e);
}else {
mostCurrent._btn_customer.setText(BA.ObjectToCharSequence("Kies een klant"));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_project,false);
}
// A chosen project enables the subproject button unless read-only; no project disables it.
if (_selectedproject!=0) {
mostCurrent._btn_project.setText(BA.ObjectToCharSequence(mostCurrent._projectmap.Get(_selectedproject)));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_project_subcat,_e);
}else {
mostCurrent._btn_project.setText(BA.ObjectToCharSequence("Kies een project"));
mostCurrent._functions._stylegreenenabled(mostCurrent.activityBA,mostCurrent._btn_project_subcat,false);
}
if (_selectedprojectsubcat!=0) {
mostCurrent._btn_project_subcat.setText(BA.ObjectToCharSequence(mostCurrent._projectsubcatmap.Get(_selectedprojectsubcat)));
}else {
mostCurrent._btn_project_subcat.setText(BA.ObjectToCharSequence("Kies type werken"));
}
return "";
}
public static String  _updateteamlabel(String _mode) throws Exception{
List _l = null;
String _result = "";
String _s = "";
int _i = 0;
String _k = "";
BA.IterableList _keys = null;
_l = new List();
_l.Initialize();
// "SELECT" loads the team once, "UPDATE" writes changed selections to hours_team
if ((_mode).equals("SELECT") && _teamloaded==false) {
_teamloaded = true;
mostCurrent._teammap.Initialize();
mostCurrent._selectedteam.Initialize();
mostCurrent._oldselectedteam.Initialize();
mostCurrent._cursor1 = new SQL.CursorWrapper();
// Left join: every team member appears, and a non-null hours_team.id (column 2) marks membership
// of this row.
mostCurrent._cursor1.setObject(mostCurrent._starter._sql1.ExecQuery2("select team.id,team.name,hours_team.id from team left outer join hours_team on (hours_team.device_id=team.id and hours_team.hours_id=?) order by name",new String[]{BA.NumberToString(_update_id)}));
for (_i = 0; _i <= mostCurrent._cursor1.getRowCount()-1; _i++) {
mostCurrent._cursor1.setPosition(_i);
// Names are the keys, so team rows with the same name share one entry.
mostCurrent._selectedteam.Put(mostCurrent._cursor1.GetString("name"),mostCurrent._cursor1.GetString2(2)!= null);
mostCurrent._teammap.Put(mostCurrent._cursor1.GetString("name"),mostCurrent._cursor1.GetString2(0));
}
mostCurrent._cursor1.Close();
}
// The label lists the checked names sorted case-insensitively and joined by commas, for example
// "Alpha,beta"; no checked names give an empty label.
_keys = mostCurrent._selectedteam.Keys();
for (_i = 0; _i < _keys.getSize(); _i++) {
_k = BA.ObjectToString(_keys.Get(_i));
if ((mostCurrent._selectedteam.Get(_k)).equals(true)) {
_l.Add(_k);
}
}
_l.SortCaseInsensitive(true);
Common.LogImpl("611272225",BA.ObjectToString(_l),0);
if (_l.getSize()>0) {
for (_i = 0; _i <= _l.getSize()-1; _i++) {
_s = BA.ObjectToString(_l.Get(_i));
_result = _result+_s+",";
}
// Drops the trailing comma.
_result = _result.substring(0,_result.length()-1);
}
mostCurrent._label_team.setText(BA.ObjectToCharSequence(_result));
if ((_mode).equals("UPDATE")) {
_keys = mostCurrent._selectedteam.Keys();
for (_i = 0; _i < _keys.getSize(); _i++) {
_k = BA.ObjectToString(_keys.Get(_i));
Common.LogImpl("611272238",_k,0);
Common.LogImpl("611272239",BA.ObjectToString(mostCurrent._teammap),0);
Common.LogImpl("611272240",BA.ObjectToString(mostCurrent._oldselectedteam.Get(_k)),0);
Common.LogImpl("611272241",BA.ObjectToString(mostCurrent._selectedteam.Get(_k)),0);
// Only changes are written. A name checked before and unchecked now deletes its hours_team row,
// the reverse inserts one, and unchanged names do nothing.
if ((mostCurrent._oldselectedteam.Get(_k)).equals(true) && (mostCurrent._selectedteam.Get(_k)).equals(false)) {
mostCurrent._starter._sql1.ExecNonQuery2("delete from hours_team where device_id=? and hours_id=?",Common.ArrayToList(new String[]{BA.ObjectToString(mostCurrent._teammap.Get(_k)),BA.NumberToString(_update_id)}));
Common.LogImpl("611272244","delete from hours_team",0);
}else if((mostCurrent._oldselectedteam.Get(_k)).equals(false) && (mostCurrent._selectedteam.Get(_k)).equals(true)) {
mostCurrent._starter._sql1.ExecNonQuery2("insert into hours_team (device_id,hours_id,cCheck) values (?,?,?)",Common.ArrayToList(new String[]{BA.ObjectToString(mostCurrent._teammap.Get(_k)),BA.NumberToString(_update_id),mostCurrent._functions._getccheck(mostCurrent.activityBA)}));
Common.LogImpl("611272247","insert into hours_team",0);
}
}
}
return "";
}
public static String  _updateui() throws Exception{
_updateklantbuttons();
// The GPS button shows only when the server setting locatiecheck is non-empty, and the customer
// button is then 50 dip narrower to make room beside it.
if ((mostCurrent._functions._getserversetting(mostCurrent.activityBA,"locatiecheck","")).equals("")) {
mostCurrent._btn_gps.setVisible(false);
mostCurrent._btn_customer.SetLayout(Common.DipToCurrent(10),Common.DipToCurrent(27),mostCurrent._btn_project.getWidth(),mostCurrent._btn_project.getHeight());
}else {
mostCurrent._btn_gps.setVisible(true);
mostCurrent._btn_customer.SetLayout(Common.DipToCurrent(10),Common.DipToCurrent(27),mostCurrent._btn_project.getWidth()-Common.DipToCurrent(50),mostCurrent._btn_project.getHeight());
}
// The table button shows only when the server setting tablechoices is non-empty.
if ((mostCurrent._functions._getserversetting(mostCurrent.activityBA,"tablechoices","")).equals("")) {
mostCurrent._btn_table.setVisible(false);
}else {
mostCurrent._btn_table.setVisible(true);
}
return "";
}

    /**
     * Posted from onResume. It raises activity_resume only if its activity is still mostCurrent,
     * so a resume queued for an instance that has since been replaced is dropped.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            // Held weakly, so a pending message does not keep a finished activity.
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            hours current = hours.mostCurrent;
            if (current != null && current == activity.get()) {
                hours.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (hours) Resume **");
                if (current == hours.mostCurrent) {
                    hours.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Runs activity_keypress for a key, either posted (Back on API 18 and later) or called
     * directly from onKeyDown.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean consumed = (Boolean) hours.processBA.raiseEvent2(hours.this._activity, false, "activity_keypress",
                    false, keyCode);
            // Only an explicit false from activity_keypress lets Back finish the activity.
            // null or true count as handled.
            if (consumed != null && !consumed) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hours.this.finish();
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
            // Raised from the UI thread with the item title as sender; the event name was
            // lower-cased in onCreateOptionsMenu.
            hours.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Polls every 5 ms until the root layout has a width, then fixes its layout params to
            // the measured size and runs afterFirstLayout once.
            if (!hours.afterFirstLayout && hours.mostCurrent != null) {
                if (hours.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    hours.mostCurrent.layout.getLayoutParams().height = hours.mostCurrent.layout.getHeight();
                    hours.mostCurrent.layout.getLayoutParams().width = hours.mostCurrent.layout.getWidth();
                    hours.afterFirstLayout = true;
                    hours.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
