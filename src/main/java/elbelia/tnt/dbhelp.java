/*
 * Keeps a local SQLite event log and schedules the automatic sync services. Event logging goes
 * through _initdb, which opens tnt.db in the internal directory on the connection held by the
 * starter module and purges synced events, so the insert in _eventlog runs on an open connection.
 * _setautosync reads autosync.config and schedules at most one of the two sync services at its
 * configured daily time. Every method is static and reaches other modules through mostCurrent, so
 * its _starter, _sync_full_auto and _sync_down_auto references must be set before these methods
 * run.
 */
package elbelia.tnt;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

public class dbhelp {
/**
 * Single instance of this module; each static method below reaches the other modules' references
 * through it.
 */
private static dbhelp mostCurrent = new dbhelp();
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Read by _initdb before it purges synced events; both _process_globals and _initdb set it to
 * false.
 */
public static boolean _first = false;
public b4a.example.dateutils _dateutils = null;
public elbelia.tnt.main _main = null;
public elbelia.tnt.gpstracking _gpstracking = null;
public elbelia.tnt.cdr _cdr = null;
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
 * Always throws, because this module is used only through its static methods and has no object to
 * hand out.
 */
public static Object  getObject() {
		throw new RuntimeException("Code module does not support this method.");
}

/**
 * Writes one row into the events table with the given type and text, the local time from SQLite's
 * datetime('now','localtime') and sync set to 'f'. _initdb runs first so the insert never meets an
 * uninitialized connection. A missing events table makes ExecNonQuery2 throw to the caller,
 * because only the purge in _initdb is guarded.
 */
public static String  _eventlog(anywheresoftware.b4a.BA _ba,String _type,String _text) throws Exception{
Common.LogImpl("68978433","EventLog",0);
_initdb(_ba);
mostCurrent._starter._sql1.ExecNonQuery2("insert into events (eventtype,eventtext,tstamp,sync) values (?,?,(datetime('now','localtime')),'f')",Common.ArrayToList(new Object[]{(Object)(_type),(Object)(_text)}));
return "";
}
/**
 * Opens the connection only when it is not yet initialized, so repeated calls reuse the same
 * handle; the True argument lets Initialize create tnt.db when it does not exist.
 */
public static String  _initdb(anywheresoftware.b4a.BA _ba) throws Exception{
if (mostCurrent._starter._sql1.IsInitialized()==Common.False) { 
mostCurrent._starter._sql1.Initialize(Common.File.getDirInternal(),"tnt.db",Common.True);};
if (_first==Common.False) { 
// purge events that have already been synced
try { 
mostCurrent._starter._sql1.ExecNonQuery("delete from events where sync=1; ");
 } 
       catch (Exception e8) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e8);
Common.LogImpl("68912905","No table yet ?",0);
 };
_first = Common.False;
 };
return "";
}
public static String  _process_globals() throws Exception{
_first = Common.False;
return "";
}
/**
 * Rebuilds the daily automatic sync schedule from autosync.config. Both services are cancelled
 * first, so a missing file or disabled flags leave nothing scheduled. FULL takes precedence: the
 * DOWN keys are read only when FULL is false, so when FULL is true but FULL_TIME is empty, neither
 * service is scheduled.
 */
public static String  _setautosync(anywheresoftware.b4a.BA _ba) throws Exception{
Map res;
double _d = 0;
res = new Map();
// TimeParse below reads the configured times in this format, so values must look like "06:30"; the
// setting also changes the shared DateTime time format for other code.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.CancelScheduledService((_ba.processBA == null ? _ba : _ba.processBA),mostCurrent._sync_full_auto.getObject());
anywheresoftware.b4a.keywords.Common.CancelScheduledService((_ba.processBA == null ? _ba : _ba.processBA),mostCurrent._sync_down_auto.getObject());
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autosync.config")) { 
res = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autosync.config");
// GetDefault with False makes a config without the key count as disabled.
if (BA.ObjectToBoolean(res.GetDefault((Object)("FULL"),(Object)(Common.False)))) { 
if ((res.GetDefault((Object)("FULL_TIME"),(Object)(""))).equals((Object)("")) == false) { 
_d = anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(BA.ObjectToString(res.Get((Object)("FULL_TIME"))));
// time already passed today: schedule for tomorrow
if (_d<anywheresoftware.b4a.keywords.Common.DateTime.getNow()) { 
// TimeParse gives today's date at that time; e.g. "06:30" read at 08:00 is already past, so
// one day is added for tomorrow 06:30.
_d = _d+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay;};
// StartServiceAt schedules a single start at _d, with True asking the system to wake the device if
// it is asleep.
anywheresoftware.b4a.keywords.Common.StartServiceAt((_ba.processBA == null ? _ba : _ba.processBA),(Object)(mostCurrent._sync_full_auto.getObject()),(long) (_d),anywheresoftware.b4a.keywords.Common.True);
 };
 }else 
{ 
if (BA.ObjectToBoolean(res.GetDefault((Object)("DOWN"),(Object)(Common.False)))) { 
if ((res.GetDefault((Object)("DOWN_TIME"),(Object)(""))).equals((Object)("")) == false) { 
// Same handling as the full sync: for example, DOWN_TIME "22:00" read at 21:00 stays today at
// 22:00.
_d = anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(BA.ObjectToString(res.Get((Object)("DOWN_TIME"))));
// time already passed today: schedule for tomorrow
if (_d<anywheresoftware.b4a.keywords.Common.DateTime.getNow()) { 
_d = _d+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay;};
anywheresoftware.b4a.keywords.Common.StartServiceAt((_ba.processBA == null ? _ba : _ba.processBA),(Object)(mostCurrent._sync_down_auto.getObject()),(long) (_d),anywheresoftware.b4a.keywords.Common.True);
 };
 };};
 };
return "";
}
}
