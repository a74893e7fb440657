/*
 * Computes and registers the next start time of alarmservice from a weekly alert configuration.
 * _setupalarm loads the settings map from alerts.config in internal storage, or builds a default
 * map in memory. It converts the configured time to seconds since midnight, then walks forward day
 * by day to the first enabled weekday whose slot has not yet passed. It hands that day to
 * _startalarm, which joins the day's date with the configured time and schedules the service.
 * alarmservice calls _setupalarm again at the end of each run, so the schedule moves on from one
 * alarm to the next.
 */
package elbelia.tnt;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

import java.util.Arrays;

public class alarmhelp {
	private static alarmhelp mostCurrent = new alarmhelp();
public Common __c = null;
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
public hoursproductsrunners _hoursproductsrunners = null;
public products_search _products_search = null;
public hoursproductsnum _hoursproductsnum = null;
public alarmservice _alarmservice = null;
public alerts _alerts = null;
public autosync _autosync = null;
public customernew _customernew = null;
public customerselect _customerselect = null;
public demodata _demodata = null;
public docselect _docselect = null;
public documentviewer _documentviewer = null;
public firebasemessaging _firebasemessaging = null;
public firstrun _firstrun = null;
public gps_watchdog _gps_watchdog = null;
public hours_internal _hours_internal = null;
public hoursproductsfilter _hoursproductsfilter = null;
public hoursproductslist _hoursproductslist = null;
public hoursproductsnew _hoursproductsnew = null;
public hourstable _hourstable = null;
public imageviewer _imageviewer = null;
public pictures _pictures = null;
public products_catalog _products_catalog = null;
public products_tree _products_tree = null;
public projectnew _projectnew = null;
public projectsubcatnew _projectsubcatnew = null;
public qrscanner _qrscanner = null;
public serialaid _serialaid = null;
public serialaid_service _serialaid_service = null;
public servicecheck _servicecheck = null;
public settings _settings = null;
public signature _signature = null;
public signaturecapture _signaturecapture = null;
public starter _starter = null;
public sync _sync = null;
public sync_down_auto _sync_down_auto = null;
public sync_full_auto _sync_full_auto = null;
public taskdetail _taskdetail = null;
public taskselect _taskselect = null;
public taskviewer _taskviewer = null;
public thanks _thanks = null;
public widgethelpo _widgethelpo = null;
public httputils2service _httputils2service = null;

    /**
     * There is no instance object to hand out, so every call fails with a RuntimeException.
     */
    public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	/**
	 * There are no process-wide values to set up, so this only returns an empty string.
	 */
	public static String  _process_globals() throws Exception{
		return "";
	}
	/**
	 * Schedules at most one alarmservice start: the first enabled day from today to the same
	 * weekday next week. If no day is enabled, nothing is scheduled.
	 */
	public static String  _setupalarm(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.Map _config = null;
String[] _arr = null;
int _seconds = 0;
int _i = 0;
long _t = 0L;
int _weekday = 0;
int _secondsnow = 0;
// Starts as an empty map, so that when the file is missing only the defaults below are in it.
_config = new anywheresoftware.b4a.objects.collections.Map();
_config.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"alerts.config")) { 
// The file replaces the map entirely. Day keys it lacks count as false through GetDefault below,
// but "time" and "type" are read with Get, so both must be present, with "time" written as hours
// and minutes joined by a colon.
_config = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"alerts.config");
 }else {
 // default configuration: every day at 21:00
_config.Put((Object)("days_all"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_config.Put((Object)("days_monday"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_config.Put((Object)("days_tuesday"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_config.Put((Object)("days_wednesday"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_config.Put((Object)("days_thursday"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_config.Put((Object)("days_friday"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_config.Put((Object)("days_saturday"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_config.Put((Object)("days_sunday"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_config.Put((Object)("time"),(Object)("21:00"));
_config.Put((Object)("type"),(Object)("alarm"));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("523855128",BA.ObjectToString(_config),0);
_arr = new String[(int) (0)];
Arrays.fill(_arr,"");
// Splits "21:00" into "21" and "00"; a time with no colon leaves one element, and the read of
// index 1 below then fails.
_arr = anywheresoftware.b4a.keywords.Common.Regex.Split(":",BA.ObjectToString(_config.Get((Object)("time"))));
_seconds = 0;
 // alarm time as seconds since midnight
_seconds = (int) (Double.parseDouble(_arr[(int) (0)]))*60*60+(int) (Double.parseDouble(_arr[(int) (1)]))*60;
anywheresoftware.b4a.keywords.Common.LogImpl("523855137",BA.NumberToString(_seconds),0);
 // schedule the alarm on the first enabled day within the coming week (weekday 1 = Sunday)
{
// Step and limit fix the day offsets at 0 through 7.
final int step44 = 1;
final int limit44 = (int) (7);
_i = (int) (0) ;
// The loop runs i = 0..7, today plus seven days, so today's weekday is checked again a week ahead
// when today's slot has already passed.
for (;_i <= limit44 ;_i = _i + step44 ) {
_t = 0L;
// Only the date of _t is used by _startalarm, so an hour shift across a clock change does no harm.
_t = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay*_i);
_weekday = 0;
// Returns 1 to 7 with Sunday as 1, matching the weekday numbers tested below.
_weekday = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(_t);
anywheresoftware.b4a.keywords.Common.LogImpl("523855144",anywheresoftware.b4a.keywords.Common.DateTime.Date(_t),0);
anywheresoftware.b4a.keywords.Common.LogImpl("523855145",BA.NumberToString(_weekday),0);
anywheresoftware.b4a.keywords.Common.LogImpl("523855146",BA.ObjectToString(_config.Get((Object)("days_friday"))),0);
_secondsnow = 0;
// Time of day of _t in seconds. Since _t is now plus whole days, this equals the current time of
// day, and it only matters when _i is 0, because later offsets already pass the (_i>0) test.
_secondsnow = (int) ((anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_t)*60*60)+(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_t)*60)+anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(_t));
anywheresoftware.b4a.keywords.Common.LogImpl("523855148",BA.NumberToString(_secondsnow),0);
// Each of the seven tests below has the same shape: the offset is past today or today's slot is
// still ahead, the weekday matches, and that day's flag or days_all is true. Example: on a Friday
// at 22:00 with the defaults, _secondsnow 79200 is not below 75600, so offset 0 fails; offset 1, a
// Saturday, then schedules 21:00 tomorrow.
if (((_secondsnow<_seconds) || (_i>0)) && (_weekday==1) && ((BA.ObjectToBoolean(_config.GetDefault((Object)("days_sunday"),(Object)(anywheresoftware.b4a.keywords.Common.False))) || BA.ObjectToBoolean(_config.GetDefault((Object)("days_all"),(Object)(anywheresoftware.b4a.keywords.Common.False)))))) { 
_startalarm(_ba,_t,BA.ObjectToString(_config.Get((Object)("time"))),BA.ObjectToString(_config.Get((Object)("type")))

);
// Leaving the loop at the first match keeps each call to a single scheduled start; the remaining
// weekday tests of this pass are skipped too.
if (true) break;
 };
if (((_secondsnow<_seconds) || (_i>0)) && (_weekday==2) && ((BA.ObjectToBoolean(_config.GetDefault((Object)("days_monday"),(Object)(anywheresoftware.b4a.keywords.Common.False))) || BA.ObjectToBoolean(_config.GetDefault((Object)("days_all"),(Object)(anywheresoftware.b4a.keywords.Common.False)))))) { 
_startalarm(_ba,_t,BA.ObjectToString(_config.Get((Object)("time"))),BA.ObjectToString(_config.Get((Object)("type")))

);
if (true) break;
 };
if (((_secondsnow<_seconds) || (_i>0)) && (_weekday==3) && ((BA.ObjectToBoolean(_config.GetDefault((Object)("days_tuesday"),(Object)(anywheresoftware.b4a.keywords.Common.False))) || BA.ObjectToBoolean(_config.GetDefault((Object)("days_all"),(Object)(anywheresoftware.b4a.keywords.Common.False)))))) { 
_startalarm(_ba,_t,BA.ObjectToString(_config.Get((Object)("time"))),BA.ObjectToString(_config.Get((Object)("type")))

);
if (true) break;
 };
if (((_secondsnow<_seconds) || (_i>0)) && (_weekday==4) && ((BA.ObjectToBoolean(_config.GetDefault((Object)("days_wednesday"),(Object)(anywheresoftware.b4a.keywords.Common.False))) || BA.ObjectToBoolean(_config.GetDefault((Object)("days_all"),(Object)(anywheresoftware.b4a.keywords.Common.False)))))) { 
_startalarm(_ba,_t,BA.ObjectToString(_config.Get((Object)("time"))),BA.ObjectToString(_config.Get((Object)("type")))

);
if (true) break;
 };
if (((_secondsnow<_seconds) || (_i>0)) && (_weekday==5) && ((BA.ObjectToBoolean(_config.GetDefault((Object)("days_thursday"),(Object)(anywheresoftware.b4a.keywords.Common.False))) || BA.ObjectToBoolean(_config.GetDefault((Object)("days_all"),(Object)(anywheresoftware.b4a.keywords.Common.False)))))) { 
_startalarm(_ba,_t,BA.ObjectToString(_config.Get((Object)("time"))),BA.ObjectToString(_config.Get((Object)("type")))

);
if (true) break;
 };
if (((_secondsnow<_seconds) || (_i>0)) && (_weekday==6) && ((BA.ObjectToBoolean(_config.GetDefault((Object)("days_friday"),(Object)(anywheresoftware.b4a.keywords.Common.False))) || BA.ObjectToBoolean(_config.GetDefault((Object)("days_all"),(Object)(anywheresoftware.b4a.keywords.Common.False)))))) { 
_startalarm(_ba,_t,BA.ObjectToString(_config.Get((Object)("time"))),BA.ObjectToString(_config.Get((Object)("type")))

);
if (true) break;
 };
// Weekday 7 is Saturday, the last day in the Sunday-based numbering.
if (((_secondsnow<_seconds) || (_i>0)) && (_weekday==7) && ((BA.ObjectToBoolean(_config.GetDefault((Object)("days_saturday"),(Object)(anywheresoftware.b4a.keywords.Common.False))) || BA.ObjectToBoolean(_config.GetDefault((Object)("days_all"),(Object)(anywheresoftware.b4a.keywords.Common.False)))))) { 
_startalarm(_ba,_t,BA.ObjectToString(_config.Get((Object)("time"))),BA.ObjectToString(_config.Get((Object)("type")))

);
if (true) break;
 };
 }
};
return "";
}
/**
 * Takes the calendar date from _t and the hours and minutes from _tt, which uses the same colon
 * form as the configuration, and schedules alarmservice at that moment.
 */
public static String  _startalarm(anywheresoftware.b4a.BA _ba,long _t,String _tt,String _typea) throws Exception{
int _d = 0;
int _m = 0;
int _y = 0;
long _tt1 = 0L;
String[] _arr = null;
int _h = 0;
int _n = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("523920641","Startalarm",0);
_d = 0;
_m = 0;
_y = 0;
// Only the date fields of _t are used; its own time of day is dropped.
_d = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_t);
_m = anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_t);
_y = anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_t);
_tt1 = 0L;
_arr = new String[(int) (0)];
java.util.Arrays.fill(_arr,"");
_arr = anywheresoftware.b4a.keywords.Common.Regex.Split(":",_tt);
_h = 0;
_n = 0;
_h = (int) (Double.parseDouble(_arr[(int) (0)]));
_n = (int) (Double.parseDouble(_arr[(int) (1)]));
// These set the process-wide DateTime formats, which the parse below and the two log calls rely
// on. Any code that formats dates afterwards sees these formats until it sets its own, as
// alarmservice does before its query.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
 // date of the given day combined with the configured alarm time
_tt1 = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(BA.NumberToString(_y)+"/"+BA.NumberToString(_m)+"/"+BA.NumberToString(_d),BA.NumberToString(_h)+":"+BA.NumberToString(_n));
anywheresoftware.b4a.keywords.Common.LogImpl("523920654",anywheresoftware.b4a.keywords.Common.DateTime.Date(_tt1),0);
anywheresoftware.b4a.keywords.Common.LogImpl("523920655",anywheresoftware.b4a.keywords.Common.DateTime.Time(_tt1),0);
// Uses the process-level BA when the caller's BA has one; the True argument asks for the start to
// happen even while the device is asleep.
anywheresoftware.b4a.keywords.Common.StartServiceAt(_ba.processBA != null ? _ba.processBA : _ba,"alarmservice",_tt1,anywheresoftware.b4a.keywords.Common.True);
return "";
}
}
