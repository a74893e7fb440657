/*
 * Static helper routines used across the app: a Google Play services check, a privacy-window test
 * read from a config file in internal storage, date and text formatting, product thumbnail
 * loading, a one-value SQL query and several view-styling helpers. The methods share no fields
 * except mostCurrent, whose _starter supplies the external directory path used by _gethoursbitmap
 * and the SQL connection used by _singularsql. Those two methods read these values, so they must
 * be set before either is called. The DateTime formats are global: _getccheck saves and restores
 * them, while _checkprivacy sets the time format to HH:mm and leaves it so. Some helpers call
 * others: _stylelistview uses _setdivider, and _stylegreenenabled picks _stylegreenactive or
 * _stylegreeninactive.
 */
package elbelia.tnt;

import android.media.ExifInterface;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

/**
 * Code module whose behaviour is all in static methods. The instance fields below are module
 * references, and of these only _starter is read here, through mostCurrent.
 */
public class functions {
	/**
	 * Every field of this instance starts as null. _gethoursbitmap and _singularsql dereference
	 * _starter, so both fail with a NullPointerException if it was never assigned.
	 */
	private static functions mostCurrent = new functions();
	public Common __c = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public gpstracking _gpstracking = null;
	public cdr _cdr = null;
	public dbhelp _dbhelp = null;
	public photo _photo = null;
	public hours _hours = null;
	public privacy _privacy = null;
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

	/**
	 * There is no instance object to hand out, so every call ends in a RuntimeException.
	 */
	public static Object getObject() { throw new RuntimeException("Code module does not support this method.");}

/**
 * Returns True only when GoogleApiAvailability reports status 0 (ConnectionResult.SUCCESS) for the
 * process context. Otherwise it asks the library to make services available and returns False at
 * once, without waiting for the outcome.
 */
public static boolean  _checkforgoogleplayservices(BA _ba) throws Exception{
JavaObject _gapi = null;
JavaObject _context = null;
_gapi = new JavaObject();
_gapi.InitializeStatic("com.google.android.gms.common.GoogleApiAvailability");
// getInstance returns the library's singleton. It is rewrapped so that the following reflective
// calls can be made on it.
_gapi = (JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _gapi.RunMethod("getInstance",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_context = new JavaObject();
_context.InitializeContext(_ba.processBA == null ? _ba : _ba.processBA);
// equals(0) compares the boxed Integer result with Integer 0. Any other status, such as missing,
// disabled or outdated services, goes to the else branch.
if (_gapi.RunMethod("isGooglePlayServicesAvailable",new Object[]{_context.getObject()}).equals(0)) {
return anywheresoftware.b4a.keywords.Common.True;
 }else {
try {
// makeGooglePlayServicesAvailable takes an Activity. If the reflective call throws, the exception
// is only recorded on the BA and logged.
_gapi.RunMethod("makeGooglePlayServicesAvailable",new Object[]{_context.getObject()});
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("616711689","Do nothing",0);
 }
// False is returned whether or not the request succeeded, so a caller has to check again later to
// learn the new state.
return anywheresoftware.b4a.keywords.Common.False;
 }
}
// True when the privacy settings exclude GPS, the current day or the current time
public static boolean  _checkprivacy(BA _ba) throws Exception{
double _now = 0;
Map _pc = null;
int _dow = 0;
_pc = new Map();
_pc.Initialize();
// Without privacy.config the whole test is skipped and the method returns False, so nothing is
// excluded.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"privacy.config")) { 
_pc = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"privacy.config");
// Missing keys default to True, so a missing file or key never excludes anything; only an explicit
// False entry does. ReadMap gives strings, so each flag is read as a Boolean.
if (BA.ObjectToBoolean(_pc.GetDefault((Object)("GPS"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.True;
 }
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// This sets the global time format so the TimeParse calls below read hours_start and hours_stop as
// HH:mm. It is not restored afterwards.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
// GetDayOfWeek numbers Sunday as 1 through Saturday as 7, which matches the order of the day keys
// tested below.
_dow = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek((long) (_now));
// The per-day flags are consulted only when days_all is explicitly False. If days_all is True or
// missing, every day passes this step.
if (BA.ObjectToBoolean(_pc.GetDefault((Object)("days_all"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) { 
// Only the flag that matches today's number counts. On a Wednesday _dow is 4, so only
// days_wednesday is checked, and a False there excludes the day.
if ((_dow==1 && BA.ObjectToBoolean(_pc.GetDefault((Object)("days_sunday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_dow==2 && BA.ObjectToBoolean(_pc.GetDefault((Object)("days_monday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_dow==3 && BA.ObjectToBoolean(_pc.GetDefault((Object)("days_tuesday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_dow==4 && BA.ObjectToBoolean(_pc.GetDefault((Object)("days_wednesday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_dow==5 && BA.ObjectToBoolean(_pc.GetDefault((Object)("days_thursday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_dow==6 && BA.ObjectToBoolean(_pc.GetDefault((Object)("days_friday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_dow==7 && BA.ObjectToBoolean(_pc.GetDefault((Object)("days_saturday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False)) { 
return anywheresoftware.b4a.keywords.Common.True;
 }
 }
// The hour window applies only when hours_all is False and both bounds are non-empty strings. If
// either bound is an empty string, the hour test is skipped.
if (BA.ObjectToBoolean(_pc.GetDefault((Object)("hours_all"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) { 
if ((_pc.Get((Object)("hours_start"))).equals((Object)(""))==false && (_pc.Get((Object)("hours_stop"))).equals((Object)(""))==false) { 
// outside the allowed hours
if (_now<anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(BA.ObjectToString(_pc.Get((Object)("hours_start")))) || _now>anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(BA.ObjectToString(_pc.Get((Object)("hours_stop"))))) { 
return anywheresoftware.b4a.keywords.Common.True;
 }
 }
 }
 }
// Reached when the file is absent, or when it exists but no rule matched.
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Draws the bitmap so it fits inside the ImageView with its aspect ratio kept, leaving equal bands
 * on two opposite sides. An uninitialized bitmap leaves the view untouched, and the returned
 * string is always empty.
 */
public static String  _fitcenterbitmap(BA _ba,anywheresoftware.b4a.objects.ImageViewWrapper _iv,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpinput) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
int _offset = 0;
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
if (_bmpinput.IsInitialized()) { 
// A canvas initialized on a view paints onto that view's background. Invalidate later asks for it
// to be redrawn.
_cvs.Initialize((android.view.View)(_iv.getObject()));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// keep the aspect ratio and center the bitmap inside the view
if ((_bmpinput.getWidth()/(double)_bmpinput.getHeight())>(_iv.getWidth()/(double)_iv.getHeight())) { 
// The bitmap is relatively wider than the view, so it takes the full width and the vertical margin
// is split evenly. A 400x200 bitmap in a 300x300 view gives scaled height 0.5*300=150 and offset
// (300-150)/2=75, so the rectangle runs from 0,75 to 300,225.
_offset = (int) (((_iv.getHeight()-(_bmpinput.getHeight()/(double)_bmpinput.getWidth())*_iv.getWidth())/(double)2));
_r.Initialize((int) (0),_offset,_iv.getWidth(),(int) (_iv.getHeight()-_offset));
 }else {
// The bitmap is relatively taller, or has the same ratio, so it takes the full height. A 200x400
// bitmap in 300x300 gives width 150 and offset 75, so the rectangle runs from 75,0 to 225,300.
// Equal ratios give offset 0.
_offset = (int) (((_iv.getWidth()-(_bmpinput.getWidth()/(double)_bmpinput.getHeight())*_iv.getHeight())/(double)2));
_r.Initialize(_offset,(int) (0),(int) (_iv.getWidth()-_offset),_iv.getHeight());
 }
// A null source rectangle means the whole bitmap is drawn, scaled into _r.
_cvs.DrawBitmap((android.graphics.Bitmap)(_bmpinput.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_r.getObject()));
_iv.Invalidate();
 }
return "";
}
/**
 * Returns the current moment as text in the pattern yyyy.MM.dd.HH.mm.ss.SSS, down to milliseconds.
 * It builds this by switching the global DateTime formats for a moment.
 */
public static String  _getccheck(BA _ba) throws Exception{
String _oldformat = "";
String _oldformat2 = "";
long _now = 0L;
String _ret = "";
_oldformat = "";
_oldformat2 = "";
_oldformat = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
_oldformat2 = anywheresoftware.b4a.keywords.Common.DateTime.getTimeFormat();
// Now is read once, so the date part and the time part describe the same instant even if the call
// straddles midnight.
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy.MM.dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH.mm.ss.SSS");
// Every field is zero-padded to a fixed width, so two such strings sort by time when compared as
// plain text.
_ret = anywheresoftware.b4a.keywords.Common.DateTime.Date(_now)+"."+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now);
// restore the previous formats
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_oldformat);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_oldformat2);
return _ret;
}
/**
 * Returns a thumbnail for the cursor's current row, or an uninitialized bitmap wrapper when there
 * is nothing to show. A non-null photo_json selects a catalog image named from product_id and md5.
 * A null photo_json selects a new-product image named from id.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _gethoursbitmap(BA _ba,anywheresoftware.b4a.sql.SQL.CursorWrapper _cur) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
String _file = "";
String _dir = "";
com.rootsoft.bitmaplibrary.BitmapLibrary _bl = null;
anywheresoftware.b4a.agraham.jpegutils.ExifUtils _e = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_m = new anywheresoftware.b4a.objects.collections.Map();
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// A null photo_json selects the newProducts branch. An empty string, JSON without an md5 key, or a
// missing file all fall through to the last return, which gives a null bitmap.
if (_cur.GetString("photo_json")!= null) { 
if ((_cur.GetString("photo_json")).equals("") == false) { 
_jp.Initialize(_cur.GetString("photo_json"));
// The JSON text must start with an object, which NextObject reads into a map.
_m = _jp.NextObject();
if (_m.ContainsKey((Object)("md5"))) { 
if ((_m.Get((Object)("md5"))).equals((Object)(""))) { 
// there is no picture
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 }else {
// For example, product_id 42 with md5 abc gives /products/42.abc.jpg under the external default
// directory.
_file = "/products/"+_cur.GetString("product_id")+"."+BA.ObjectToString(_m.Get((Object)("md5")))+".jpg";
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._starter._dirdefaultexternal,_file)) { 
try {
// The 128 limit is converted from dip to pixels, and the final True keeps the aspect ratio, so the
// result fits within a 128 dip square.
return anywheresoftware.b4a.keywords.Common.LoadBitmapResize(mostCurrent._starter._dirdefaultexternal,_file,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (128)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (128)),anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
// A load failure is recorded and logged, then turned into a null bitmap instead of being thrown to
// the caller.
anywheresoftware.b4a.keywords.Common.LogImpl("617563665","This should have worked if you ask me",0);
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 }
 }
 }
 }
 }
 }else {
// New-product images are stored as the row id plus .jpg, in a newProducts folder under the same
// external directory.
_file = _cur.GetString("id")+".jpg";
_dir = mostCurrent._starter._dirdefaultexternal+"/newProducts";
_bl = new com.rootsoft.bitmaplibrary.BitmapLibrary();
_e = new anywheresoftware.b4a.agraham.jpegutils.ExifUtils();
_bl.Initialize(_ba.processBA != null ? _ba.processBA : _ba,"");
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dir,_file)) { 
// Here 128 is passed straight as pixels, without DipToCurrent, and the aspect ratio is kept.
_bmp = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(_dir,_file,(int) (128),(int) (128),anywheresoftware.b4a.keywords.Common.True);
// Orientation is read from the EXIF data of the file on disk, because a decoded bitmap carries no
// orientation tag.
_e.Initialize(_dir,_file);
// rotate according to the EXIF orientation
switch (BA.switchObjectToInt(_e.getAttribute(ExifInterface.TAG_ORIENTATION),BA.NumberToString(ExifInterface.ORIENTATION_ROTATE_180),BA.NumberToString(ExifInterface.ORIENTATION_ROTATE_90),BA.NumberToString(ExifInterface.ORIENTATION_ROTATE_270))) {
// Any other value, a normal orientation or a missing tag, leaves the bitmap as loaded.
case 0: {
// Case numbers follow the order of the constants in the switch: 0 is the ROTATE_180 text, 1 is
// ROTATE_90 and 2 is ROTATE_270. Each case turns the bitmap by the matching number of degrees, and
// the rotated copy replaces _bmp.
_bmp = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), _bl.rotateBitmap((android.graphics.Bitmap)(_bmp.getObject()),(float) (180)));
 break; }
case 1: {
_bmp = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), _bl.rotateBitmap((android.graphics.Bitmap)(_bmp.getObject()),(float) (90)));
 break; }
case 2: {
_bmp = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), _bl.rotateBitmap((android.graphics.Bitmap)(_bmp.getObject()),(float) (270)));
 break; }
}
// Returned whether or not a rotation was applied.
return _bmp;
 }else {
// A missing file gives an uninitialized wrapper, which callers can detect with IsInitialized.
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 }
 }
// Fallback for photo_json rows that produced no picture: an empty JSON string, no md5 key, or a
// missing product file.
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
}
/**
 * Takes the value stored under _key from each map in the list, in order, so the output has one
 * entry per input map. A map without the key contributes null. For example, maps {a:1} and {a:2}
 * with key a give the list 1, 2.
 */
public static anywheresoftware.b4a.objects.collections.List  _getitemfromlistmap(BA _ba,anywheresoftware.b4a.objects.collections.List _lir,String _key) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.List _lout = null;
_i = 0;
_m = new anywheresoftware.b4a.objects.collections.Map();
_lout = new anywheresoftware.b4a.objects.collections.List();
_lout.Initialize();
{
final int step = 1;
// limit is size minus 1, so for an empty input it is -1, the loop never runs and an empty list is
// returned.
final int limit = (int) (_lir.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
// Every element must be a map, or the cast here fails.
_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(_lir.Get(_i)));
_lout.Add(_m.Get((Object)(_key)));
 }
}
return _lout;
}
/**
 * Looks up one key in serversettings.map in internal storage. If the file exists, the stored value
 * is returned, or _dafaultval when the key is absent. If the file does not exist, the result is an
 * empty string rather than the default.
 */
public static String  _getserversetting(BA _ba,String _what,String _dafaultval) throws Exception{
anywheresoftware.b4a.objects.collections.Map _serversettings = null;
String _ret = "";
_serversettings = new anywheresoftware.b4a.objects.collections.Map();
_ret = "";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"serversettings.map")) { 
_serversettings = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"serversettings.map");
// The whole settings map is logged on every call.
anywheresoftware.b4a.keywords.Common.LogImpl("616646148",BA.ObjectToString(_serversettings),0);
_ret = BA.ObjectToString(_serversettings.GetDefault((Object)(_what),(Object)(_dafaultval)));
 }else {
_ret = "";
 }
return _ret;
}
/**
 * Pads _instring with one repeated character so it is centered (c), left-aligned (l) or
 * right-aligned (r) within _width characters.
 */
public static String  _justify(BA _ba,String _instring,int _width,String _kind,String _paddingstring) throws Exception{
int _i = 0;
int _pad1 = 0;
int _pad2 = 0;
String _r = "";
_i = 0;
_pad1 = 0;
_pad2 = 0;
if (_instring.length()>_width) { 
// cut one short so there is always room for padding
_instring = _instring.substring((int) (0),(int) (_width-1));
 }
// Only the first character of the padding string is kept, so each pad step adds exactly one
// character. An empty padding string adds nothing.
if (_paddingstring.length()>1) { 
_paddingstring = _paddingstring.substring((int) (0),(int) (1));
 }
// For example, an 11-character text in width 8 is first cut to 7 characters. Then c puts one pad
// on the left, l puts one on the right and r puts one on the left.
switch (BA.switchObjectToInt(_kind,"c","l","r")) {
case 0: {
// The rounded half goes to the left. Width 10 with a 5-character text gives 2.5, which rounds to 3
// pads on the left and 2 on the right.
_pad1 = (int) (anywheresoftware.b4a.keywords.Common.Round((_width-_instring.length())/(double)2));
_pad2 = (int) ((_width-_instring.length())-_pad1);
 break; }
case 1: {
_pad1 = (int) (0);
_pad2 = (int) ((_width-_instring.length()));
 break; }
case 2: {
_pad1 = (int) ((_width-_instring.length()));
_pad2 = (int) (0);
 break; }
default: {
// An unknown kind is logged, and the text comes back unpadded, so it can be shorter than _width.
anywheresoftware.b4a.keywords.Common.LogImpl("616777260","Invalid kind: "+_kind+" (must be l,r or c)",0);
_pad1 = (int) (0);
_pad2 = (int) (0);
 break; }
}
_r = "";
{
final int step = 1;
// Both loops run from 1 to the pad count, so a count of 0 adds nothing.
final int limit = _pad1;
_i = (int) (1) ;
for (;_i <= limit ;_i = _i + step ) {
_r = _r+_paddingstring;
 }
}
_r = _r+_instring;
{
final int step = 1;
final int limit = _pad2;
_i = (int) (1) ;
for (;_i <= limit ;_i = _i + step ) {
_r = _r+_paddingstring;
 }
}
return _r;
}
/**
 * Holds no process globals, and returns an empty string.
 */
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Keeps the first two colon-separated fields of _t, so 08:15:42 becomes 08:15. When the first
 * colon sits at index 1, as in 8:15:42, the result is an empty string instead.
 */
public static String  _roundtime(BA _ba,String _t) throws Exception{
anywheresoftware.b4a.objects.collections.List _lt = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _b = null;
if (_t.indexOf(":")==1) { 
return "";
 }else {
_lt = new anywheresoftware.b4a.objects.collections.List();
// Regex.Split treats its first argument as a pattern. A colon has no special meaning in a pattern,
// so the text is split at each colon.
_lt = anywheresoftware.b4a.keywords.Common.ArrayToList(anywheresoftware.b4a.keywords.Common.Regex.Split(":",_t));
_b = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_b.Initialize();
_b.Append(BA.ObjectToString(_lt.Get((int) (0)))).Append(":").Append(BA.ObjectToString(_lt.Get((int) (1))));
return BA.ObjectToString(_b);
 }
}
/**
 * Sets a ListView's divider to a solid colour drawable, and its height in pixels, through
 * reflection on the underlying Android view.
 */
public static String  _setdivider(BA _ba,anywheresoftware.b4a.objects.ListViewWrapper _mylv,int _actionlistcolor,int _actionlistheight) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r1 = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _d = null;
_r1 = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r1.Target = _mylv.getObject();
_d = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// A corner radius of 0 gives square edges.
_d.Initialize(_actionlistcolor,(int) (0));
_r1.RunMethod4("setDivider",new Object[]{(Object)(_d.getObject())},new String[]{"android.graphics.drawable.Drawable"});
// Must follow setDivider, because the Android ListView resets the divider height from the new
// drawable's intrinsic height. The height travels as a string and the reflection helper converts
// it to the named primitive type.
_r1.RunMethod2("setDividerHeight",BA.NumberToString(_actionlistheight),"java.lang.int");
return "";
}
/**
 * On SDK 21 and above, colours the status bar of the window taken from the context. On older
 * versions it does nothing.
 */
public static String  _setstatusbarcolor(BA _ba,int _mycolor) throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4j.object.JavaObject _ctxt = null;
anywheresoftware.b4j.object.JavaObject _w = null;
anywheresoftware.b4j.object.JavaObject _d = null;
_p = new anywheresoftware.b4a.phone.Phone();
if (_p.getSdkVersion()>20) { 
_ctxt = new anywheresoftware.b4j.object.JavaObject();
// getWindow is an Activity method, so the context resolved from _ba has to be an activity.
_ctxt.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
_w = new anywheresoftware.b4j.object.JavaObject();
_w = _ctxt.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// The window has to draw system bar backgrounds and must not be translucent, or setStatusBarColor
// has no visible effect.
_w.RunMethod("addFlags",new Object[]{(Object)(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)});
_w.RunMethod("clearFlags",new Object[]{(Object)(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)});
_w.RunMethod("setStatusBarColor",new Object[]{(Object)(_mycolor)});
_d = new anywheresoftware.b4j.object.JavaObject();
_d = _w.RunMethodJO("getDecorView",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// Visibility 0 clears every system UI flag, including light-status-bar mode, so the status bar
// icons use their default appearance.
_d.RunMethod("setSystemUiVisibility",new Object[]{(Object)(0)});
 }
return "";
}
/**
 * Runs a parameterized query on the shared _starter._sql1 connection and returns the first column
 * of the first row as an int. The query has to yield at least one row, and the cursor is closed
 * after the value is read.
 */
public static int  _singularsql(BA _ba,String _querystring,String[] _args) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rr = null;
_rr = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rr.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery2(_querystring,_args)));
// Position 0 moves the cursor to the first row, which it does not start on.
_rr.setPosition((int) (0));
int _result = _rr.GetInt2((int) (0));
_rr.Close();
return _result;
}
/**
 * Dark-theme text field: a transparent fill with a 1-pixel border in RGB 80,80,80 and square
 * corners, white text, and a lighter grey hint.
 */
public static String  _styleedittext(BA _ba,anywheresoftware.b4a.objects.EditTextWrapper _e) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.Transparent,(int) (0),(int) (1),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (80),(int) (80),(int) (80)));
_e.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_e.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_e.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (160),(int) (160),(int) (160)));
return "";
}
/**
 * Light counterpart of _styleedittext: a white fill with a 1-pixel black border, black text, and a
 * mid-grey hint.
 */
public static String  _styleedittextwhite(BA _ba,anywheresoftware.b4a.objects.EditTextWrapper _e) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0),(int) (1),anywheresoftware.b4a.keywords.Common.Colors.Black);
_e.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_e.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_e.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (150),(int) (150)));
return "";
}
/**
 * Fully opaque green fill with white text and a 1-pixel white border. _stylegreeninactive uses the
 * same green at alpha 70.
 */
public static String  _stylegreenactive(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _l) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (56),(int) (146),(int) (81)),(int) (0),(int) (1),anywheresoftware.b4a.keywords.Common.Colors.White);
_l.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_l.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
/**
 * Same green look as _stylegreenactive, plus the FontAwesome typeface and zero padding so icon
 * glyphs can fill the button. The button's text is logged first.
 */
public static String  _stylegreenbutton(BA _ba,anywheresoftware.b4a.objects.ButtonWrapper _b) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4a.keywords.Common.LogImpl("616973825",_b.getText(),0);
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (56),(int) (146),(int) (81)),(int) (0),(int) (1),anywheresoftware.b4a.keywords.Common.Colors.White);
_b.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_b.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_b.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME());
_b.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
return "";
}
/**
 * Sets the enabled flag and the matching green style together, so a single call keeps the look in
 * step with the state.
 */
public static String  _stylegreenenabled(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _l,boolean _new) throws Exception{
_l.setEnabled(_new);
if (_new) { 
_stylegreenactive(_ba,_l);
 }else {
_stylegreeninactive(_ba,_l);
 }
return "";
}
public static String  _stylegreeninactive(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _l) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Alpha 70 out of 255 makes both the fill and the text about 27 percent opaque, so the control
// looks greyed out against whatever is behind it.
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (70),(int) (56),(int) (146),(int) (81)),(int) (0),(int) (1),anywheresoftware.b4a.keywords.Common.Colors.White);
_l.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_l.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (70),(int) (255),(int) (255),(int) (255)));
return "";
}
/**
 * Label version of _stylegreenbutton: the same colours, FontAwesome typeface, zero padding, and
 * logging of the text.
 */
public static String  _stylegreenlabel(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _l) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4a.keywords.Common.LogImpl("617039361",_l.getText(),0);
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (56),(int) (146),(int) (81)),(int) (0),(int) (1),anywheresoftware.b4a.keywords.Common.Colors.White);
_l.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_l.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_l.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME());
_l.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
return "";
}
/**
 * Gives the three built-in item layouts black primary text and, where a second line exists, dark
 * grey secondary text. It then sets a light grey divider.
 */
public static String  _stylelistview(BA _ba,anywheresoftware.b4a.objects.ListViewWrapper _lv) throws Exception{
_lv.getTwoLinesLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lv.getSingleLineLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lv.getTwoLinesAndBitmap().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lv.getTwoLinesLayout().SecondLabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_lv.getTwoLinesAndBitmap().SecondLabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
// DipToCurrent converts 1 dip into pixels, because the divider height is set in pixels.
_setdivider(_ba,_lv,anywheresoftware.b4a.keywords.Common.Colors.LightGray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
return "";
}
// formats as dd/MM/yyyy HH:mm:ss
public static String  _timestamp_to_string(BA _ba,long _timestamp) throws Exception{
// Builds the string field by field and pads each single-digit part with a leading zero, so day 5,
// month 3 and hour 9 become 05, 03 and 09. The fields come from the device's default time zone,
// the year is used as it is, and the result is logged before it is returned.
String _ret = "";
String _t = "";
_ret = "";
_ret = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_timestamp));
if (_ret.length()==1) { 
_ret = "0"+_ret;
 }
_ret = _ret+"/";
_t = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_timestamp));
if (_t.length()==1) { 
_t = "0"+_t;
 }
_ret = _ret+_t+"/";
_ret = _ret+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timestamp))+" ";
_t = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_timestamp));
if (_t.length()==1) { 
_t = "0"+_t;
 }
_ret = _ret+_t+":";
_t = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_timestamp));
if (_t.length()==1) { 
_t = "0"+_t;
 }
_ret = _ret+_t+":";
_t = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(_timestamp));
if (_t.length()==1) { 
_t = "0"+_t;
 }
_ret = _ret+_t;
anywheresoftware.b4a.keywords.Common.LogImpl("616580634",_ret,0);
return _ret;
}
}
