/*
 * Lets the user narrow documents, or tasks when _modus is "tasks", by customer, project and
 * subcategory through three chained spinners, then opens the tapped entry. Each spinner holds only
 * display names, so a parallel name-to-id Map is filled next to it; the loaders turn the current
 * selections back into ids and query the shared database of the starter module. The Android
 * lifecycle runs in a fixed order: onCreate builds the root layout, WaitForLayout waits until it
 * has a size, and afterFirstLayout runs globals, then activity_create, then activity_resume. A
 * barcode, scanned or requested from the widget, is looked up in the documents table and opened
 * through the same path as a list tap. The static event subs reach the views only through
 * mostCurrent, so they depend on a live current instance.
 */
package elbelia.tnt;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The static methods with a leading underscore are event subs, which processBA calls by name (for
 * example "activity_create" or "spinner_customer_itemclick"). They read and write instance views
 * through mostCurrent, not through this.
 */
public class docselect extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is true.
	 * WaitForLayout, ResumeMessage and every static sub read it, so a stale or null value stops
	 * their work.
	 */
	public static docselect mostCurrent;
	/**
	 * Stays false until WaitForLayout sees a nonzero width; once true, any later WaitForLayout run
	 * returns at once, so afterFirstLayout runs only once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first activity_create in this process; it is passed as the FirstTime
	 * argument and then set to false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created in the first onCreate of the process and kept in a static field, so a recreated
	 * activity reuses it instead of building a new one.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Set in onPause only while the activity is not finishing, so the next onCreate can finish
     * that older instance; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the process paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
    public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_cancel = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listview = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner_customer = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner_project = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner_subproject = null;
/**
 * Maps customer display name to id; loaders find the id by the selected item's text. Two customers
 * with the same name give two spinner rows but one key, and the id from the later row wins.
 */
public anywheresoftware.b4a.objects.collections.Map _spinner_customer_help = null;
/**
 * Project and subcategory ids are stored as strings from GetString("id"); readers convert them
 * back with BA.ObjectToNumber.
 */
public anywheresoftware.b4a.objects.collections.Map _spinner_project_help = null;
public anywheresoftware.b4a.objects.collections.Map _spinner_subproject_help = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_scan = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_code = null;
public static int _result = 0;
/**
 * _loadcustomers only acts when this is "customers"; activity_create sets it before calling.
 */
public static String _level = "";
/**
 * "tasks" switches every query, the list layout and the item click from documents to tasks; any
 * other value, including the empty default from _process_globals, means documents.
 */
public static String _modus = "";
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
 * Event sub for the scanner started with prefix "AB". The match ignores case on both sides through
 * lower(). With no row a toast appears; with several rows only the first one returned is opened,
 * by passing its id as the value of a list click.
 */
public static String  _ab_barcodefound(String _code,String _description) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _clset = null;
String _iddoc = "";
_clset = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
anywheresoftware.b4a.keywords.Common.LogImpl("633095686","Barcode gevonden",0);
anywheresoftware.b4a.keywords.Common.LogImpl("633095687",_code,0);
// The scanned text is bound as a parameter, so a code with quotes cannot change the query.
_clset.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select id,mimetype,filename from documents where lower(barcode)=lower(?)",new String[]{_code})));
if (_clset.getRowCount()==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Document niet gevonden"),anywheresoftware.b4a.keywords.Common.True);
 }else {
// Row 0 exists here because the row count was checked just above.
_clset.setPosition((int) (0));
_iddoc = _clset.GetString("id");
// opened the way a tapped document is: a copy in the provider's shared folder, shown by its mime type
_listview_itemclick((int) (0),(Object)(_iddoc));
 };
// The cursor is closed on both branches, after _listview_itemclick has run its own query.
_clset.Close();
return "";
}
/**
 * Applies the starter's orientation only when screenmode is 0 or more, so -1 leaves the device
 * default. It then loads the layout, resets the level to customers and fills the customer spinner.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
_p = new anywheresoftware.b4a.phone.Phone();
if (mostCurrent._starter._screenmode>-1) { 
_p.SetScreenOrientation(processBA,mostCurrent._starter._screenmode);
 };
// LoadLayout binds the wrappers that _globals created to the real views, so _loadcustomers must
// come after it.
mostCurrent._activity.LoadLayout("docselect",mostCurrent.activityBA);
_result = (int) (0);
_level = "customers";
_loadcustomers();
// Barcode lookup only searches the documents table, so in tasks mode both barcode buttons are
// disabled.
if ((_modus).equals("tasks")) { 
mostCurrent._btn_code.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_scan.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
com.AB.ABZxing.ABZxing _abz = null;
// started from the widget: open the scanner right away
if ((mostCurrent._starter._widgethelp).equals("scandoc")) { 
// The flag is cleared before the scanner starts, so returning from the scanner, which resumes this
// activity again, does not open it a second time.
mostCurrent._starter._widgethelp = "";
_abz = new com.AB.ABZxing.ABZxing();
_abz.ABGetBarcode(mostCurrent.activityBA,"AB","");
 };
return "";
}
public static String  _btn_cancel_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _btn_code_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _d = null;
int _result = 0;
_d = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_result = 0;
// Show blocks until the dialog closes and returns a DialogResponse constant; POSITIVE stands for
// the "OK" button.
_result = _d.Show("Barcode document ?","Barcode","OK","Annuleer","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
anywheresoftware.b4a.keywords.Common.LogImpl("633161222","Zoek deze code op ?",0);
anywheresoftware.b4a.keywords.Common.LogImpl("633161223",_d.getInput(),0);
 };
return "";
}
public static String  _btn_scan_click() throws Exception{
com.AB.ABZxing.ABZxing _abz = null;
_abz = new com.AB.ABZxing.ABZxing();
// The scan result comes back as the AB_BarcodeFound event and is handled in _ab_barcodefound.
_abz.ABGetBarcode(mostCurrent.activityBA,"AB","");
return "";
}
/**
 * Raised through initializeGlobals right before activity_create, so each new instance gets fresh
 * wrappers that the layout then binds. The Maps start uninitialized, and each loader initializes
 * its map on first use.
 */
public static String  _globals() throws Exception{
mostCurrent._btn_cancel = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._listview = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._spinner_customer = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spinner_project = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spinner_subproject = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spinner_customer_help = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._spinner_project_help = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._spinner_subproject_help = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._btn_scan = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_code = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * The value is the id stored with the row by AddTwoLines2: a task id in tasks mode, otherwise the
 * smallest document id of a grouped row. The position is ignored, which is why _ab_barcodefound
 * can pass 0.
 */
public static String  _listview_itemclick(int _position,Object _value) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _clset = null;
String[] _fileargs = null;
anywheresoftware.b4a.objects.IntentWrapper _myintent = null;
String _file = "";
_clset = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Placeholder only; in documents mode it is replaced by a one-element array that holds the id.
_fileargs = new String[(int) (0)];
java.util.Arrays.fill(_fileargs,"");
_myintent = new anywheresoftware.b4a.objects.IntentWrapper();
if ((_modus).equals("tasks")) { 
mostCurrent._taskviewer._id = (int) (BA.ObjectToNumber(_value));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._taskviewer.getObject()));
 }else {
mostCurrent._documentviewer._id = (int) (BA.ObjectToNumber(_value));
_fileargs = new String[(int) (1)];
java.util.Arrays.fill(_fileargs,"");
_fileargs[(int) (0)] = BA.ObjectToString(_value);
// Assumes the id exists, because it came from a list row or a barcode match; setPosition(0) then
// reads that single row.
_clset.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2("select mimetype,filename from documents where id=?",_fileargs)));
_clset.setPosition((int) (0));
anywheresoftware.b4a.keywords.Common.LogImpl("632571411",_clset.GetString("mimetype"),0);
if ((_clset.GetString("mimetype")).equals("image/jpeg-nooit")) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._documentviewer.getObject()));
 }else {
_file = _clset.GetString("filename");
// keep only the file extension
_file = _file.substring((int) (_file.lastIndexOf(".")+1)).toLowerCase();
// The stored copy is named "<id>.<ext>" under documents/, not by the original file name: id 57
// with "plan.dwg" gives documents/57.dwg.
anywheresoftware.b4a.keywords.Common.LogImpl("632571420","file://"+(anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent._starter._dirdefaultexternal,"documents/"+BA.ObjectToString(_value)+"."+_file)),0);
// copy into the provider's shared folder so other apps can open it
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent._starter._dirdefaultexternal,"documents/"),BA.ObjectToString(_value)+"."+_file,mostCurrent._starter._provider._sharedfolder,BA.ObjectToString(_value)+"."+_file);
// The intent's data is set by the provider to the shared copy, and its type comes from the stored
// mime type, so the system offers an app that handles that type.
_myintent.Initialize(_myintent.ACTION_VIEW,"");
mostCurrent._starter._provider._setfileuriasintentdata(_myintent,BA.ObjectToString(_value)+"."+_file);
_myintent.SetType(_clset.GetString("mimetype"));
// StartActivity throws when no installed app handles the type. The catch saves the exception so
// LastException can log it, then shows the mime type in a toast instead of crashing.
try {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_myintent.getObject()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("632571431",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Geen app om dit bestand te openen ("+_clset.GetString("mimetype")+")"),anywheresoftware.b4a.keywords.Common.True);
 };
 };
// Closed only in the documents branch; the tasks branch never opened a cursor.
_clset.Close();
 };
return "";
}
/**
 * Does nothing unless _level is "customers". Lists only customers with at least one linked
 * document, or task in tasks mode: linked directly, through one of their projects, or through a
 * subcategory of one of their projects. The result is distinct and sorted by name.
 */
public static String  _loadcustomers() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _clset = null;
String _sql = "";
int _i = 0;
_clset = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_sql = "";
if ((_level).equals("customers")) { 
_sql = "";
// first level: customers
if (((_modus).equals("tasks"))) { 
_sql = "select distinct id,name from customers where id in (select linkid from tasks where linklevel='customer') or id in (select customer_id from projects where id in (select linkid from tasks where linklevel='projects')) or id in (select customer_id from projects where id in (select project_id from projects_subcat where id in (select linkid from tasks where linklevel='projects_subcat'))) order by name;";
 }else {
_sql = "select distinct id,name from customers where id in (select linkid from documents where linklevel='customer') or id in (select customer_id from projects where id in (select linkid from documents where linklevel='projects')) or id in (select customer_id from projects where id in (select project_id from projects_subcat where id in (select linkid from documents where linklevel='projects_subcat'))) order by name;";
 };
_clset.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery(_sql)));
mostCurrent._spinner_customer.Clear();
if (mostCurrent._spinner_customer_help.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._spinner_customer_help.Initialize();
 };
mostCurrent._spinner_customer_help.Clear();
// Index 0 is a prompt that has no map key, so choosing it makes _spinner_customer_itemclick do
// nothing.
mostCurrent._spinner_customer.Add("Kies een klant");
mostCurrent._spinner_customer.Add("Eigen documenten");
// "Eigen documenten" maps to id 0. Choosing it finds no projects with customer_id 0, and _loaddocs
// then sees _ccl = 0 and falls through to the private documents.
mostCurrent._spinner_customer_help.Put((Object)("Eigen documenten"),(Object)(0));
{
final int step10 = 1;
// With zero rows the limit is -1 and the loop body never runs, leaving only the two fixed entries.
final int limit10 = (int) (_clset.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit10 ;_i = _i + step10 ) {
_clset.setPosition(_i);
mostCurrent._spinner_customer.Add(_clset.GetString("name"));
// The name is the key, so a name that appears twice keeps the id of its last row.
mostCurrent._spinner_customer_help.Put((Object)(_clset.GetString("name")),(Object)(_clset.GetInt("id")));
 }
};
_clset.Close();
// Shows the prompt entry; the project and subcategory spinners are not touched here.
mostCurrent._spinner_customer.setSelectedIndex((int) (0));
 };
return "";
}
/**
 * In tasks mode it hands off to _loadtasks. Otherwise it turns the three selections into ids and
 * queries at the most specific nonzero level: subcategory, then project, then customer, and
 * private documents when all are 0.
 */
public static String  _loaddocs() throws Exception{
int _cpl = 0;
int _cid = 0;
int _ccl = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _clset = null;
String[] _fileargs = null;
String _sql = "";
int _i = 0;
String _rec = "";
anywheresoftware.b4a.objects.LabelWrapper _twolinelabel = null;
String _tmp = "";
if ((_modus).equals("tasks")) { 
_loadtasks();
 }else {
_cpl = 0;
_cid = 0;
_clset = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_fileargs = new String[(int) (0)];
java.util.Arrays.fill(_fileargs,"");
_sql = "";
_i = 0;
_rec = "";
_twolinelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_tmp = "";
// selected subproject id, 0 if none
_cpl = (int) (0);
if (mostCurrent._spinner_subproject.getSelectedIndex()>-1) { 
// The placeholder "Alle Subcat." is not a map key, so it gives 0. Example: project id 12 selected
// with the subcategory left on the placeholder gives _cpl 0 and _cid 12, so the project branch
// runs.
if (mostCurrent._spinner_subproject_help.ContainsKey(mostCurrent._spinner_subproject.GetItem(mostCurrent._spinner_subproject.getSelectedIndex()))) { 
_cpl = (int) (BA.ObjectToNumber(mostCurrent._spinner_subproject_help.Get(mostCurrent._spinner_subproject.GetItem(mostCurrent._spinner_subproject.getSelectedIndex()))));
 };
 };
// selected project id, 0 if none
_cid = (int) (0);
if (mostCurrent._spinner_project.getSelectedIndex()>-1) { 
if (mostCurrent._spinner_project_help.ContainsKey(mostCurrent._spinner_project.GetItem(mostCurrent._spinner_project.getSelectedIndex()))) { 
_cid = (int) (BA.ObjectToNumber(mostCurrent._spinner_project_help.Get(mostCurrent._spinner_project.GetItem(mostCurrent._spinner_project.getSelectedIndex()))));
 };
 };
// selected customer id, 0 if none
_ccl = (int) (0);
if (mostCurrent._spinner_customer.getSelectedIndex()>-1) { 
if (mostCurrent._spinner_customer_help.ContainsKey(mostCurrent._spinner_customer.GetItem(mostCurrent._spinner_customer.getSelectedIndex()))) { 
_ccl = (int) (BA.ObjectToNumber(mostCurrent._spinner_customer_help.Get(mostCurrent._spinner_customer.GetItem(mostCurrent._spinner_customer.getSelectedIndex()))));
 };
 };
_sql = "";
// Every branch groups rows by filename and description, so a file linked several times appears
// once. count is the number of grouped rows, min(id) is the id used to open it, and newer entries
// come first.
if (((_cpl >0))) { 
_sql = "select filename,description,count(filename) as count,min(id) as id from documents "+" where linklevel='projects_subcat' and linkid=? ";
_sql = _sql+" group by filename,description order by min(id) desc";
_fileargs = new String[(int) (1)];
java.util.Arrays.fill(_fileargs,"");
_fileargs[(int) (0)] = ""+BA.NumberToString(_cpl);
 }else if(((_cid >0))) { 
// Covers documents linked to the project itself and to any of its subcategories; the same id is
// bound to both placeholders.
_sql = "select filename,description,count(filename) as count,min(id) as id from documents "+" where (linklevel='projects' and linkid=?) or (linklevel='projects_subcat' and linkid in (select id from projects_subcat where project_id=?)) ";
_sql = _sql+" group by filename,description order by min(id) desc";
_fileargs = new String[(int) (2)];
java.util.Arrays.fill(_fileargs,"");
_fileargs[(int) (0)] = ""+BA.NumberToString(_cid);
_fileargs[(int) (1)] = ""+BA.NumberToString(_cid);
 }else if(((_ccl >0))) { 
// Covers the customer, its projects and their subcategories; three placeholders, each bound to the
// customer id.
_sql = "select filename,description,count(filename) as count,min(id) as id from documents "+" where (linklevel='customer' and linkid=?) or (linklevel='projects' and linkid in (select id from projects where customer_id=?)) or (linklevel='projects_subcat' and linkid in (select id from projects_subcat where project_id in (select id from projects where customer_id=?)))";
_sql = _sql+" group by filename,description order by min(id) desc";
_fileargs = new String[(int) (3)];
java.util.Arrays.fill(_fileargs,"");
_fileargs[(int) (0)] = ""+BA.NumberToString(_ccl);
_fileargs[(int) (1)] = ""+BA.NumberToString(_ccl);
_fileargs[(int) (2)] = ""+BA.NumberToString(_ccl);
 }else {
// Reached when no id is nonzero, which includes the prompt and "Eigen documenten"; this branch has
// no parameters.
_sql = "select filename,description,count(filename) as count,min(id) as id from documents "+" where (linklevel='private') ";
_sql = _sql+" group by filename,description order by min(id) desc";
_fileargs = new String[(int) (0)];
java.util.Arrays.fill(_fileargs,"");
 };
anywheresoftware.b4a.keywords.Common.LogImpl("632833581",_sql,0);
// The array length matches the number of "?" marks in the branch that built _sql, which ExecQuery2
// needs to bind every placeholder.
_clset.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2(_sql,_fileargs)));
// The two-line layout is shared by all rows, so it is styled once before any row is added.
_twolinelabel = mostCurrent._listview.getTwoLinesLayout().Label;
_twolinelabel.setTextSize((float) (14));
// monospace so the padded file names line up
_twolinelabel.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.MONOSPACE);
mostCurrent._listview.getTwoLinesLayout().SecondLabel.setTextSize((float) (12));
mostCurrent._listview.Clear();
{
final int step65 = 1;
final int limit65 = (int) (_clset.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit65 ;_i = _i + step65 ) {
_clset.setPosition(_i);
_rec = _clset.GetString("filename");
// Cuts the file name to at most 32 characters, then pads it with spaces. For example,
// "offerte.pdf" (11 characters) gets 21 spaces, and in a monospace font the " - 3p" count then
// lines up across rows.
_tmp = _rec.substring((int) (0),(int) (anywheresoftware.b4a.keywords.Common.Min(32,_rec.length())));
while (_tmp.length()<32) {
_tmp = _tmp+" ";
 }
;
_rec = _clset.GetString("description");
// Descriptions are cut to 24 characters and are not padded, since they sit alone on the second
// line.
_rec = _rec.substring((int) (0),(int) (anywheresoftware.b4a.keywords.Common.Min(24,_rec.length())));
// The row's value is the group's min(id), which _listview_itemclick receives when the row is
// tapped.
mostCurrent._listview.AddTwoLines2(BA.ObjectToCharSequence(_tmp+" - "+_clset.GetString("count")+"p"),BA.ObjectToCharSequence(_rec),(Object)(_clset.GetInt("id")));
 }
};
_clset.Close();
 };
return "";
}
/**
 * Uses the same id resolution and level order as _loaddocs, but tasks are not grouped. Title and
 * description are each cut to 36 characters with no padding, and rows are newest first by task id.
 */
public static String  _loadtasks() throws Exception{
String[] _fileargs = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _clset = null;
anywheresoftware.b4a.objects.LabelWrapper _twolinelabel = null;
int _cpl = 0;
int _cid = 0;
int _ccl = 0;
String _sql = "";
int _i = 0;
String _rec = "";
String _tmp = "";
_fileargs = new String[(int) (0)];
java.util.Arrays.fill(_fileargs,"");
_clset = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_twolinelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_cpl = (int) (0);
if (mostCurrent._spinner_subproject.getSelectedIndex()>-1) { 
if (mostCurrent._spinner_subproject_help.ContainsKey(mostCurrent._spinner_subproject.GetItem(mostCurrent._spinner_subproject.getSelectedIndex()))) { 
_cpl = (int) (BA.ObjectToNumber(mostCurrent._spinner_subproject_help.Get(mostCurrent._spinner_subproject.GetItem(mostCurrent._spinner_subproject.getSelectedIndex()))));
 };
 };
_cid = (int) (0);
if (mostCurrent._spinner_project.getSelectedIndex()>-1) { 
if (mostCurrent._spinner_project_help.ContainsKey(mostCurrent._spinner_project.GetItem(mostCurrent._spinner_project.getSelectedIndex()))) { 
_cid = (int) (BA.ObjectToNumber(mostCurrent._spinner_project_help.Get(mostCurrent._spinner_project.GetItem(mostCurrent._spinner_project.getSelectedIndex()))));
 };
 };
_ccl = (int) (0);
if (mostCurrent._spinner_customer.getSelectedIndex()>-1) { 
if (mostCurrent._spinner_customer_help.ContainsKey(mostCurrent._spinner_customer.GetItem(mostCurrent._spinner_customer.getSelectedIndex()))) { 
_ccl = (int) (BA.ObjectToNumber(mostCurrent._spinner_customer_help.Get(mostCurrent._spinner_customer.GetItem(mostCurrent._spinner_customer.getSelectedIndex()))));
 };
 };
_sql = "";
if (((_cpl >0))) { 
_sql = "select id,title,description from tasks "+" where linklevel='projects_subcat' and linkid=? ";
_fileargs = new String[(int) (1)];
java.util.Arrays.fill(_fileargs,"");
_fileargs[(int) (0)] = ""+BA.NumberToString(_cpl);
 }else if(((_cid >0))) { 
_sql = "select id,title,description from tasks "+" where (linklevel='projects' and linkid=?) or (linklevel='projects_subcat' and linkid in (select id from projects_subcat where project_id=?)) ";
_fileargs = new String[(int) (2)];
java.util.Arrays.fill(_fileargs,"");
_fileargs[(int) (0)] = ""+BA.NumberToString(_cid);
_fileargs[(int) (1)] = ""+BA.NumberToString(_cid);
 }else if(((_ccl >0))) { 
_sql = "select id,title,description from tasks "+" where (linklevel='customer' and linkid=?) or (linklevel='projects' and linkid in (select id from projects where customer_id=?)) or (linklevel='projects_subcat' and linkid in (select id from projects_subcat where project_id in (select id from projects where customer_id=?)))";
_fileargs = new String[(int) (3)];
java.util.Arrays.fill(_fileargs,"");
_fileargs[(int) (0)] = ""+BA.NumberToString(_ccl);
_fileargs[(int) (1)] = ""+BA.NumberToString(_ccl);
_fileargs[(int) (2)] = ""+BA.NumberToString(_ccl);
 }else {
_sql = "select id,title,description from tasks "+" where (linklevel='private') ";
_fileargs = new String[(int) (0)];
java.util.Arrays.fill(_fileargs,"");
 };
// The sort is added after the branch, so every branch shares it.
_sql = _sql+" order by id desc";
anywheresoftware.b4a.keywords.Common.LogImpl("632768040",_sql,0);
_clset = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_clset.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2(_sql,_fileargs)));
_twolinelabel = mostCurrent._listview.getTwoLinesLayout().Label;
_twolinelabel.setTextSize((float) (14));
_twolinelabel.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.MONOSPACE);
mostCurrent._listview.getTwoLinesLayout().SecondLabel.setTextSize((float) (12));
mostCurrent._listview.Clear();
{
final int step54 = 1;
// Zero rows gives a limit of -1, so the list is left empty after Clear.
final int limit54 = (int) (_clset.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit54 ;_i = _i + step54 ) {
_clset.setPosition(_i);
_rec = _clset.GetString("title");
_tmp = _rec.substring((int) (0),(int) (anywheresoftware.b4a.keywords.Common.Min(36,_rec.length())));
_rec = _clset.GetString("description");
_rec = _rec.substring((int) (0),(int) (anywheresoftware.b4a.keywords.Common.Min(36,_rec.length())));
mostCurrent._listview.AddTwoLines2(BA.ObjectToCharSequence(_tmp),BA.ObjectToCharSequence(_rec),(Object)(_clset.GetInt("id")));
 }
};
_clset.Close();
return "";
}
/**
 * Resets the three process-wide fields; an empty _modus means documents mode.
 */
public static String  _process_globals() throws Exception{
_result = 0;
_level = "";
_modus = "";
return "";
}
/**
 * The value is the chosen display text; only texts that are map keys do anything. Lists that
 * customer's projects that have linked documents or tasks, directly or through a subcategory, and
 * then reloads the list.
 */
public static String  _spinner_customer_itemclick(int _position,Object _value) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _clset = null;
String _sql = "";
int _i = 0;
String _fileargs = "";
_clset = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_sql = "";
_i = 0;
_fileargs = "";
if (mostCurrent._spinner_customer_help.ContainsKey(_value)) { 
// The number goes through an int and back to a string, so "Eigen documenten" binds as "0".
_fileargs = BA.NumberToString((int) (BA.ObjectToNumber(mostCurrent._spinner_customer_help.Get(_value))));
_sql = "";
if ((_modus).equals("tasks")) { 
_sql = "select id,name from projects where id in (select id from projects where customer_id=? and id in (select linkid from tasks where linklevel='projects')) or id in (select id from projects where customer_id=? and id in (select project_id from projects_subcat where id in (select linkid from tasks where linklevel='projects_subcat'))) order by name";
 }else {
_sql = "select id,name from projects where id in (select id from projects where customer_id=? and id in (select linkid from documents where linklevel='projects')) or id in (select id from projects where customer_id=? and id in (select project_id from projects_subcat where id in (select linkid from documents where linklevel='projects_subcat'))) order by name";
 };
// Both placeholders take the same customer id.
_clset.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2(_sql,new String[]{_fileargs,_fileargs})));
if (mostCurrent._spinner_project_help.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._spinner_project_help.Initialize();
 };
mostCurrent._spinner_project_help.Clear();
mostCurrent._spinner_project.Clear();
mostCurrent._spinner_project.Add("Alle projecten");
{
final int step23 = 1;
final int limit23 = (int) (_clset.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit23 ;_i = _i + step23 ) {
_clset.setPosition(_i);
mostCurrent._spinner_project.Add(_clset.GetString("name"));
// The id is stored as a string; _loaddocs and _spinner_project_itemclick turn it back into a
// number.
mostCurrent._spinner_project_help.Put((Object)(_clset.GetString("name")),(Object)(_clset.GetString("id")));
 }
};
_clset.Close();
// The selection goes back to "Alle projecten" and the work types of the previous project are
// emptied before the reload, so the list matches the new project set.
mostCurrent._spinner_project.setSelectedIndex((int) (0));
mostCurrent._spinner_subproject.Clear();
// The project is back on the placeholder and the subcategory spinner is empty, so _cid and _cpl
// are 0 and the list shows everything for the chosen customer.
_loaddocs();
 };
return "";
}
/**
 * "Alle projecten" is not a map key and is ignored. A real project fills the subcategory spinner
 * with its subcategories that have linked documents or tasks, and then reloads the list.
 */
public static String  _spinner_project_itemclick(int _position,Object _value) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _clset = null;
String _sql = "";
int _i = 0;
String _fileargs = "";
_clset = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_sql = "";
_i = 0;
_fileargs = "";
if (mostCurrent._spinner_project_help.ContainsKey(_value)) { 
_fileargs = BA.NumberToString((int) (BA.ObjectToNumber(mostCurrent._spinner_project_help.Get(_value))));
_sql = "";
if ((_modus).equals("tasks")) { 
_sql = "select id,name from projects_subcat where project_id=? and id in (select linkid from tasks where linklevel='projects_subcat') order by name";
 }else {
_sql = "select id,name from projects_subcat where project_id=? and id in (select linkid from documents where linklevel='projects_subcat') order by name";
 };
_clset.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2(_sql,new String[]{_fileargs})));
if (mostCurrent._spinner_subproject_help.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._spinner_subproject_help.Initialize();
 };
mostCurrent._spinner_subproject_help.Clear();
mostCurrent._spinner_subproject.Clear();
// The placeholder comes first, so index 0 never maps to an id.
mostCurrent._spinner_subproject.Add("Alle Subcat.");
{
final int step35 = 1;
final int limit35 = (int) (_clset.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit35 ;_i = _i + step35 ) {
_clset.setPosition(_i);
mostCurrent._spinner_subproject.Add(_clset.GetString("name"));
mostCurrent._spinner_subproject_help.Put((Object)(_clset.GetString("name")),(Object)(_clset.GetString("id")));
 }
};
_clset.Close();
// With the placeholder selected, _loaddocs gets _cpl 0 and shows the documents for the whole
// project.
mostCurrent._spinner_subproject.setSelectedIndex((int) (0));
_loaddocs();
 };
return "";
}
/**
 * Only reloads; _loaddocs reads the current selection, and "Alle Subcat." falls back to the
 * project level.
 */
public static String  _spinner_subproject_itemclick(int _position,Object _value) throws Exception{
_loaddocs();
return "";
}

/**
 * Connects a native menu item to the sub named "<eventName>_click", passing the item title as the
 * sender.
 */
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returning true tells Android the click was handled.
		processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
		return true;
	}
}
    /**
     * The first instance in the process creates processBA and sets the device scale. A later
     * instance instead finishes the older one kept in previousOne, so only one stays alive.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
        if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.docselect");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (docselect).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// requestFeature must come before setContentView, because Android rejects it once content
		// has been added.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        // Cleared until afterFirstLayout stores a reference to the new activity BA.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to the starter helper, and it is also posted after 5 ms when the helper
        // returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }
    /**
     * Builds the activity BA on the sized layout, then runs process globals, globals,
     * activity_create and activity_resume in that order, so views exist before the create sub
     * loads the layout into them.
     */
    private void afterFirstLayout() {
        // A newer instance may have become current while the layout was being measured; this older
        // one then stops here.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.docselect");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter so this instance numbers its views from the start.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.docselect", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (docselect) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have let another instance become current; resume is then skipped for
		// this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (docselect) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called by reflection on API 11 and up so the menu is rebuilt with items added during
        // activity_create; a failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects items added before the menu exists; onCreateOptionsMenu turns them into native
	 * items.
	 */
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
            // Enables the action bar home button only when a sub handles its click, using
            // reflection so older APIs are not called directly.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items collected, returning false means no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items marked addToBar appear in the action bar if there is room.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with BA.cul to match how the subs are looked up.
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	public static Class<?> getObject() {
		return docselect.class;
	}
	/**
	 * null until the first key event; the lookup result is then cached for this instance.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and up, the back key is consumed at once and the sub runs later through a
			// posted message, not inside the key callback.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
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
		public void onNewIntent(android.content.Intent intent) {
		    super.onNewIntent(intent);
			this.setIntent(intent);
            processBA.runHook("onnewintent", this, new Object[] {intent});
		}
		@Override 
		public void onPause() {
			super.onPause();
            if (_activity == null)
                return;
			if (this != mostCurrent)
				return;
		    Msgbox.dismiss(true);
            // Only a real pause marks the process paused and clears mostCurrent; with dontPause
            // the event is raised but the state is kept.
            if (!dontPause)
                BA.LogInfo("** Activity (docselect) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            else
                BA.LogInfo("** Activity (docselect) Pause event (activity is not paused). **");
            if (mostCurrent != null)
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }

            // Keeps a weak reference only when not finishing, so a recreated instance can finish
            // this one.
            if (!activityBA.activity.isFinishing())
			    previousOne = new WeakReference<Activity>(this);
            Msgbox.isDismissing = false;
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
            Msgbox.isDismissing = false;
            if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            	ResumeMessage rm = new ResumeMessage(mostCurrent);
            	BA.handler.post(rm);
            }
            processBA.runHook("onresume", this, null);
		}
         @Override
		  protected void onActivityResult(int requestCode, int resultCode,
		      android.content.Intent data) {
             // Passes results to processBA, which delivers them to whoever started that activity
             // for a result, such as the barcode scanner.
             processBA.onActivityResult(requestCode, resultCode, data);
             processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
		 }
		 /**
		  * Raises "globals", which runs _globals and creates fresh view wrappers.
		  */
		 private static void initializeGlobals() {
		 	processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
		 }
    @Override
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
		// One activity_permissionresult event is raised for each permission, with true when it was
		// granted.
		for (int i = 0;i < permissions.length;i++) {
			// This assumes both arrays have the same length.
			Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
	}
    /**
     * Calls the process-globals initializer of the package's main class by reflection; any failure
     * becomes a RuntimeException that stops creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Holds the activity only weakly, so a pending message does not keep a destroyed instance in
     * memory.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        @Override
        public void run() {
            // Drops the resume if another instance became current, or none is current, before the
            // message ran.
            docselect mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (docselect) Resume **");
            // Checked again after logging, because mostCurrent can change in between.
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    /**
     * Runs the activity_keypress sub, either at once or later from the handler for the delayed
     * back key.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        @Override
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A true or null result consumes the key; the back key with false finishes the
            // activity.
            if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    // polls until the layout has a size, then finishes the activity creation
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops if the layout was already handled or no instance is current.
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            // A width of 0 means the layout has not been measured yet, so this retries every 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Fixes the layout params to the measured height and width before the activity is
            // created.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
}
