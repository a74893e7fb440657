package elbelia.tnt;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Android service hosting the GPS tracking module. It keeps one BA per process in processBA,
 * points mostCurrent at the live instance, and forwards lifecycle calls to the _service_* subs by
 * event name.
 */
public class gpstracking extends  android.app.Service {
	/**
	 * Starts gpstracking from a broadcast and carries the received intent as the
	 * b4a_internal_intent extra, so the start handling sees the original broadcast.
	 */
	public static class gpstracking_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (gpstracking) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, gpstracking.class);
			// A null broadcast intent just means no extra is added.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
        }

    }
    /**
     * Forwards BLE scan results to the scan_result event on processBA, which must already have
     * been set by onCreate. Failed scans are only logged with the platform error code.
     */
    public static class MyScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            processBA.raiseEvent(this, "scan_result", result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            BA.Log("Error: " + errorCode);
        }
    }
    /**
     * Set in onCreate and cleared in onDestroy. The location and start subs reach other modules
     * through it, so they need a live instance.
     */
    static gpstracking mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return gpstracking.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so it is built only for the first service instance in a process.
        // Later instances reuse it and do not rerun the process globals, loadHtSubs or
        // ServiceHelper.init.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "elbelia.tnt", "elbelia.tnt.gpstracking");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Runs the process globals through the package's main class by reflection; any
                // failure aborts service creation as a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers the subs by name; handleStart looks up service_start in this table.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new ServiceHelper is made for each instance even when processBA is reused, and
        // processBA.service is pointed at this instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.gpstracking", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper allows creation here, service_create is raised now. Otherwise
        // onStartCommand raises it later, just before handling the start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (gpstracking) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Old start entry point; it delegates with flags and startId both passed as 0.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper accepts the start, it runs handleStart through this runnable. If not, the
    	// start is queued with addWaitForLayout, and the queued runnable raises service_create
    	// before service_start, so the create sub still runs first.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (gpstracking) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_STICKY lets the system recreate the service after it is killed, possibly
		// delivering a null intent to the start handling.
		return android.app.Service.START_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Passes the starting intent only when the service_start sub declares a parameter; with no
     * such sub, nothing is raised.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (gpstracking) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	/**
	 * service_destroy is raised before processBA.service and mostCurrent are cleared, because
	 * _service_destroy reaches dbhelp through mostCurrent; clearing them first would leave
	 * mostCurrent null there.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (gpstracking) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
	@Override
	public IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; callers get a null binder.
		return null;
	}
public Common __c = null;
public static GPS _gps1 = null;
public static String _lastlon = "";
public static String _lastlat = "";
public static String _status = "";
public static long _lastrun = 0L;
public static long _lastsucces = 0L;
public static long _lastchange = 0L;
public static long _lastevent = 0L;
public static barxdroid.NotificationBuilder.NotificationBuilder _notification2 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _iconbmp = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _gps_ok = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _gps_privacy = null;
public static String _modulename = "";
public static anywheresoftware.b4a.phone.PhoneEvents _ephone = null;
public static int _batlevel = 0;
public static boolean _pluggedstatus = false;
public static anywheresoftware.b4a.objects.Timer _bttimer = null;
public static anywheresoftware.b4a.objects.Timer _stoptimer = null;
public static boolean _btstatus = false;
public static beaconparser _parser = null;
public static String _currentstatetext = "";
public static int _currentstate = 0;
public static boolean _connected = false;
public static String _connectedname = "";
public static anywheresoftware.b4a.objects.collections.List _connectedservices = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public static anywheresoftware.b4j.object.JavaObject _managerjo = null;
public static anywheresoftware.b4j.object.JavaObject _adapter = null;
public static anywheresoftware.b4j.object.JavaObject _scanner = null;
public static anywheresoftware.b4j.object.JavaObject _scancallback = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _pw = null;
public static boolean _pwstatus = false;
public b4a.example.dateutils _dateutils = null;
public elbelia.tnt.main _main = null;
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
 * Stores Level as reported. Scale is not applied, so batlevel is a percentage only when Scale is
 * 100. Plugged feeds the pluggedstatus column written with each fix.
 */
public static String  _ephone_batterychanged(int _level,int _scale,boolean _plugged,anywheresoftware.b4a.objects.IntentWrapper _batteryintent) throws Exception{
 //BA.debugLineNum = 224;BA.debugLine="Private Sub ePhone_BatteryChanged (Level As Int, S";
 //BA.debugLineNum = 226;BA.debugLine="BatLevel = Level";
_batlevel = _level;
 //BA.debugLineNum = 227;BA.debugLine="PluggedStatus = Plugged";
_pluggedstatus = _plugged;
 //BA.debugLineNum = 231;BA.debugLine="End Sub";
return "";
}
/**
 * Handles each fix from gps1. In privacy mode only the notification is refreshed: no row is
 * written and LastLat/LastLon stay unchanged. Otherwise a row is inserted and routes are rebuilt
 * only when the text of lat or lon differs from the previous fix. LastLat/LastLon are overwritten
 * only after the second comparison, so both comparisons see the previous fix; moving that
 * assignment up would stop the autosync check from ever firing.
 */
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
// Stays 0 when the fix has no valid accuracy. A valid accuracy is truncated, e.g. 12.8 becomes 12.
int _acc = 0;
anywheresoftware.b4a.objects.collections.Map _parameterlist = null;
elbelia.tnt.nb6 _notification = null;
anywheresoftware.b4a.objects.NotificationWrapper _notificationobj = null;
String _lat = "";
String _lon = "";
int _mobiledata = 0;
 //BA.debugLineNum = 75;BA.debugLine="Sub GPS_LocationChanged (Location1 As Location)";
 //BA.debugLineNum = 76;BA.debugLine="Dim acc As Int = 0";
_acc = (int) (0);
 //BA.debugLineNum = 77;BA.debugLine="If Location1.AccuracyValid = True Then";
if (_location1.getAccuracyValid()==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 78;BA.debugLine="acc = Location1.Accuracy";
_acc = (int) (_location1.getAccuracy());
 };
 //BA.debugLineNum = 80;BA.debugLine="LastEvent = DateTime.Now";
_lastevent = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 //BA.debugLineNum = 82;BA.debugLine="Dim parameterlist As Map";
_parameterlist = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 83;BA.debugLine="Dim notification As NotificationBuilder";
_notification = new elbelia.tnt.nb6();
 //BA.debugLineNum = 84;BA.debugLine="Dim notificationobj As Notification";
_notificationobj = new anywheresoftware.b4a.objects.NotificationWrapper();
 //BA.debugLineNum = 86;BA.debugLine="If checkprivacy = True Then";
if (mostCurrent._functions._checkprivacy(processBA)==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 87;BA.debugLine="notification.Initialize(processBA,ModuleName,Mod";
_notification._initialize(processBA,_modulename,_modulename,"LOW");
 //BA.debugLineNum = 88;BA.debugLine="notification.AutoCancel = True";
_notification._autocancel(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 89;BA.debugLine="notification.SetDefaults(False,False,False)";
_notification._setdefaults(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 90;BA.debugLine="notification.SmallIcon(iconBmp)";
_notification._smallicon(_iconbmp);
 //BA.debugLineNum = 91;BA.debugLine="notification.LargeIcon(gps_privacy)";
_notification._largeicon(_gps_privacy);
 //BA.debugLineNum = 92;BA.debugLine="notification.SetDefaults(False,False,False)";
_notification._setdefaults(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 93;BA.debugLine="DateTime.DateFormat = \"dd/MM/yyyy\"";
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
 //BA.debugLineNum = 94;BA.debugLine="Status = \"laatste positie:\" & DateTime.Date(DateT";
_status = "laatste positie:"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
 //BA.debugLineNum = 95;BA.debugLine="notification.Build(\"GPS Service privacy modus\", S";
_notification._build("GPS Service privacy modus",_status,BA.NumberToString(1),(Object)(mostCurrent._main.getObject())).Notify((int) (10));
 }else {
 //BA.debugLineNum = 97;BA.debugLine="LastChange = DateTime.Now";
_lastchange = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 //BA.debugLineNum = 98;BA.debugLine="Log(\"Set LastChange to\" & timestamp_to_string(Las";
anywheresoftware.b4a.keywords.Common.LogImpl("66094878","Set LastChange to"+mostCurrent._functions._timestamp_to_string(processBA,_lastchange),0);
 //BA.debugLineNum = 99;BA.debugLine="parameterlist.Initialize";
_parameterlist.Initialize();
 //BA.debugLineNum = 105;BA.debugLine="Log(\"location changed\")";
anywheresoftware.b4a.keywords.Common.LogImpl("66094883","location changed",0);
 //BA.debugLineNum = 106;BA.debugLine="Status = \"New Location.\"";
_status = "New Location.";
 //BA.debugLineNum = 107;BA.debugLine="Dim lat, lon As String";
_lat = "";
// Coordinates are compared and stored as the text from BA.NumberToString. LastLat and LastLon
// start empty, so the first fix after process start counts as a change unless _service_start
// loaded the last stored row.
_lon = "";
 //BA.debugLineNum = 109;BA.debugLine="lon = Location1.Longitude";
_lon = BA.NumberToString(_location1.getLongitude());
 //BA.debugLineNum = 110;BA.debugLine="lat = Location1.Latitude";
_lat = BA.NumberToString(_location1.getLatitude());
 //BA.debugLineNum = 111;BA.debugLine="dbHelp.initdb";
mostCurrent._dbhelp._initdb(processBA);
 //BA.debugLineNum = 112;BA.debugLine="Dim mobiledata As Int = 0";
_mobiledata = (int) (0);
 //BA.debugLineNum = 113;BA.debugLine="If PluggedStatus Then mobiledata=1 'we gebruiken";
if (_pluggedstatus) { 
// The pluggedstatus column receives this value: 1 while the charger was plugged in at the last
// battery event, 0 otherwise.
_mobiledata = (int) (1);};
 //BA.debugLineNum = 114;BA.debugLine="If  LastLat <> lat Or  LastLon <> lon Then";
if ((_lastlat).equals(_lat) == false || (_lastlon).equals(_lon) == false) { 
 //BA.debugLineNum = 115;BA.debugLine="Log(\"insert into gps (lon,lat) values (\" & lon &";
anywheresoftware.b4a.keywords.Common.LogImpl("66094897","insert into gps (lon,lat) values ("+_lon+","+_lat+")",0);
 //BA.debugLineNum = 116;BA.debugLine="starter.sql1.ExecNonQuery(\"insert into gps (tstam";
mostCurrent._starter._sql1.ExecNonQuery("insert into gps (tstamp,lon,lat,batlevel,pluggedstatus,accuracy) values ((datetime('now','localtime')),"+_lon+","+_lat+","+BA.NumberToString(_batlevel)+","+BA.NumberToString(_mobiledata)+","+BA.NumberToString(_acc)+")");
 //BA.debugLineNum = 117;BA.debugLine="routes.buildroutes(processBA, DateTime.Now)";
mostCurrent._routes._buildroutes(processBA,anywheresoftware.b4a.keywords.Common.DateTime.getNow());
 };
 //BA.debugLineNum = 119;BA.debugLine="LastSucces = DateTime.Now 'save success time";
_lastsucces = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 //BA.debugLineNum = 120;BA.debugLine="DateTime.TimeFormat = \"HH:mm\"";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
 //BA.debugLineNum = 121;BA.debugLine="main.gps_status = DateTime.Time(DateTime.Now) & \"";
mostCurrent._main._gps_status = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" GPS Success";
 //BA.debugLineNum = 122;BA.debugLine="main.gps_location = DateTime.Time(DateTime.Now) &";
mostCurrent._main._gps_location = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" "+_lon+"/"+_lat;
anywheresoftware.b4a.keywords.Common.CallSub(processBA,(Object)(mostCurrent._main.getObject()),"showgps");
 //BA.debugLineNum = 123;BA.debugLine="If  LastLat <> lat Or  LastLon <> lon Then";
if ((_lastlat).equals(_lat) == false || (_lastlon).equals(_lon) == false) { 
 //BA.debugLineNum = 125;BA.debugLine="If File.Exists(File.DirInternal, \"autosync.config";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autosync.config")==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 126;BA.debugLine="If ObjectToBoolean(File.ReadMap(File.DirInternal";
if (BA.ObjectToBoolean(anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autosync.config").GetDefault("GPS",(Object)(anywheresoftware.b4a.keywords.Common.False)))==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 128;BA.debugLine="If Common.IsPaused(processBA,sync) Then";
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._sync.getObject()))) { 
 //BA.debugLineNum = 129;BA.debugLine="sync.smartsync = True";
mostCurrent._sync._smartsync = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 130;BA.debugLine="sync.gpsonly = True";
mostCurrent._sync._gpsonly = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 131;BA.debugLine="sync.Full = False";
mostCurrent._sync._full = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 132;BA.debugLine="sync.download = False";
mostCurrent._sync._download = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 133;BA.debugLine="Common.StartServiceAtExact(processBA, sync, Da";
anywheresoftware.b4a.keywords.Common.StartServiceAtExact(processBA,(Object)(mostCurrent._sync.getObject()),anywheresoftware.b4a.keywords.Common.DateTime.getNow(),anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 139;BA.debugLine="End If";
}
 };
 };
 };
 //BA.debugLineNum = 144;BA.debugLine="LastLat = lat";
_lastlat = _lat;
 //BA.debugLineNum = 145;BA.debugLine="LastLon = lon";
_lastlon = _lon;
 //BA.debugLineNum = 147;BA.debugLine="update_gps_icon";
_update_gps_icon();
 //BA.debugLineNum = 149;BA.debugLine="notification.Initialize(processBA,ModuleName,ModuleName,\"LOW\")";
_notification._initialize(processBA,_modulename,_modulename,"LOW");
 //BA.debugLineNum = 150;BA.debugLine="notification.AutoCancel = True";
_notification._autocancel(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 151;BA.debugLine="notification.SetDefaults(False,False,False)";
_notification._setdefaults(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 152;BA.debugLine="notification.SmallIcon(iconBmp)";
_notification._smallicon(_iconbmp);
 //BA.debugLineNum = 153;BA.debugLine="notification.LargeIcon(gps_OK)";
_notification._largeicon(_gps_ok);
 //BA.debugLineNum = 154;BA.debugLine="notification.SetDefaults(False,False,False)";
_notification._setdefaults(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 155;BA.debugLine="DateTime.DateFormat = \"dd/MM/yyyy\"";
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
 //BA.debugLineNum = 156;BA.debugLine="Status = \"laatste positie:\" & DateTime.Date(DateT";
_status = "laatste positie:"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
 //BA.debugLineNum = 157;BA.debugLine="notification.Build(\"GPS Service actief\", Status,";
_notification._build("GPS Service actief",_status,BA.NumberToString(1),(Object)(mostCurrent._main.getObject())).Notify((int) (10));
 //BA.debugLineNum = 158;BA.debugLine="End If";
}
return "";
}
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 24;BA.debugLine="Dim gps1 As GPS 'ignore";
_gps1 = new anywheresoftware.b4a.gps.GPS();
 //BA.debugLineNum = 25;BA.debugLine="Dim LastLon As String  'ignore '#IgnoreWarnings: u";
_lastlon = "";
 //BA.debugLineNum = 26;BA.debugLine="Dim LastLat As String 'ignore '#IgnoreWarnings: un";
_lastlat = "";
 //BA.debugLineNum = 27;BA.debugLine="Dim Status As String";
_status = "";
 //BA.debugLineNum = 28;BA.debugLine="Dim LastRun As Long";
_lastrun = 0L;
 //BA.debugLineNum = 29;BA.debugLine="Dim LastSucces as Long";
_lastsucces = 0L;
 //BA.debugLineNum = 30;BA.debugLine="Dim LastChange As Long";
_lastchange = 0L;
 //BA.debugLineNum = 31;BA.debugLine="Dim LastEvent As Long";
_lastevent = 0L;
 //BA.debugLineNum = 33;BA.debugLine="Dim notification As NotificationBuilder 'ignore '";
_notification2 = new barxdroid.NotificationBuilder.NotificationBuilder();
 //BA.debugLineNum = 34;BA.debugLine="Dim iconBmp As Bitmap 'ignore";
_iconbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
 //BA.debugLineNum = 35;BA.debugLine="Dim gps_OK As Bitmap 'ignore";
_gps_ok = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
 //BA.debugLineNum = 36;BA.debugLine="Dim gps_privacy As Bitmap 'ignore";
_gps_privacy = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
 //BA.debugLineNum = 38;BA.debugLine="Private ModuleName As String  'ignore";
_modulename = "";
 //BA.debugLineNum = 40;BA.debugLine="Private ePhone As PhoneEvents 'ignore - we gebrui";
_ephone = new anywheresoftware.b4a.phone.PhoneEvents();
 //BA.debugLineNum = 41;BA.debugLine="Private batlevel As Int 'ignore";
_batlevel = 0;
 //BA.debugLineNum = 42;BA.debugLine="Private PluggedStatus As Boolean 'ignore";
_pluggedstatus = false;
 //BA.debugLineNum = 43;BA.debugLine="Public bttimer As Timer";
_bttimer = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLineNum = 44;BA.debugLine="Private  stoptimer As Timer";
_stoptimer = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLineNum = 45;BA.debugLine="Public Btstatus As Boolean";
_btstatus = false;
 //BA.debugLineNum = 47;BA.debugLine="Private Parser As BeaconParser";
_parser = new elbelia.tnt.beaconparser();
 //BA.debugLineNum = 49;BA.debugLine="Private CurrentStateText As String = \"UNKNOWN\"";
_currentstatetext = "UNKNOWN";
 //BA.debugLineNum = 50;BA.debugLine="Private CurrentState As Int";
_currentstate = 0;
 //BA.debugLineNum = 51;BA.debugLine="Private Connected As Boolean";
_connected = false;
 //BA.debugLineNum = 52;BA.debugLine="Private ConnectedName As String";
_connectedname = "";
 //BA.debugLineNum = 53;BA.debugLine="Private ConnectedServices As List";
_connectedservices = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 55;BA.debugLine="Private rp As RuntimePermissions";
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
 //BA.debugLineNum = 56;BA.debugLine="Private manager As JavaObject";
_managerjo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 57;BA.debugLine="Private adapter As JavaObject";
_adapter = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 58;BA.debugLine="Private scanner As JavaObject";
_scanner = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 59;BA.debugLine="Private scancallback As JavaObject";
_scancallback = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 61;BA.debugLine="Private pw As PhoneWakeState  'ignore - we gebrui";
_pw = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
 //BA.debugLineNum = 62;BA.debugLine="Public pwStatus As Boolean = False";
_pwstatus = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 63;BA.debugLine="End Sub";
return "";
}
/**
 * The "GPS" and "ePhone" prefixes route events to _gps_locationchanged and _ephone_batterychanged;
 * renaming either prefix stops those subs from being called. The small icon is 24 dip scaled to
 * screen density, while the large icons are fixed at 256 px.
 */
public static String  _service_create() throws Exception{
 //BA.debugLineNum = 65;BA.debugLine="Sub Service_Create";
 //BA.debugLineNum = 66;BA.debugLine="ModuleName = \"GPS Tracking\"";
_modulename = "GPS Tracking";
 //BA.debugLineNum = 67;BA.debugLine="iconBmp = LoadBitmapResize(File.DirAssets, \"icon_";
_iconbmp = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon_bw.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 68;BA.debugLine="gps_OK = LoadBitmapResize(File.DirAssets, \"gps_ok";
_gps_ok = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gps_ok_bw.png",(int) (256),(int) (256),anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 69;BA.debugLine="gps_privacy = LoadBitmapResize(File.DirAssets, \"g";
_gps_privacy = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gps_privacy_bw.png",(int) (256),(int) (256),anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 71;BA.debugLine="Status = \"idle\"";
_status = "idle";
 //BA.debugLineNum = 72;BA.debugLine="gps1.Initialize(\"GPS\")";
_gps1.Initialize("GPS");
 //BA.debugLineNum = 74;BA.debugLine="ePhone.Initialize(processBA, \"ePhone\")";
_ephone.Initialize(processBA,"ePhone");
 //BA.debugLineNum = 175;BA.debugLine="End Sub";
return "";
}
/**
 * Stops location updates and the battery events before logging the stop.
 */
public static String  _service_destroy() throws Exception{
 //BA.debugLineNum = 177;BA.debugLine="Sub Service_Destroy";
 //BA.debugLineNum = 179;BA.debugLine="gps1.Stop";
_gps1.Stop();
_ephone.StopListening();
 //BA.debugLineNum = 180;BA.debugLine="dbHelp.eventlog(processBA,\"GPS\",\"GPS Service gest";
mostCurrent._dbhelp._eventlog(processBA,"GPS","GPS Service gestopt");
 //BA.debugLineNum = 183;BA.debugLine="End Sub";
return "";
}
/**
 * Runs on every start command, not just the first. _dberror ends up true only when initdb returned
 * without throwing, and it gates both the last-position read and the eventlog write. The
 * foreground notification shown here uses id 10, shared with the notifications in
 * _gps_locationchanged.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
boolean _dberror = false;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
int _i = 0;
nb6 _notification = null;
 //BA.debugLineNum = 185;BA.debugLine="Sub Service_Start (StartingIntent As Intent)'ignor";
 //BA.debugLineNum = 186;BA.debugLine="Dim DBError As Boolean = False";
_dberror = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 187;BA.debugLine="Dim Cursor As Cursor";
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
 //BA.debugLineNum = 188;BA.debugLine="Try";
try { //BA.debugLineNum = 189;BA.debugLine="dbHelp.initdb";
mostCurrent._dbhelp._initdb(processBA);
 //BA.debugLineNum = 190;BA.debugLine="DBError = True";
_dberror = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e12) {
			processBA.setLastException(e12); //BA.debugLineNum = 192;BA.debugLine="Log(\"Cannot access db\")";
anywheresoftware.b4a.keywords.Common.LogImpl("65898248","Cannot access db",0);
 //BA.debugLineNum = 193;BA.debugLine="End Try";
 };
 //BA.debugLineNum = 195;BA.debugLine="LastRun = 0";
_lastrun = (long) (0);
 //BA.debugLineNum = 196;BA.debugLine="Status = \"Starting...\"";
_status = "Starting...";
 //BA.debugLineNum = 197;BA.debugLine="Log(\"Service started\")";
anywheresoftware.b4a.keywords.Common.LogImpl("65898254","Service started",0);
 //BA.debugLineNum = 199;BA.debugLine="startgps(False)";
_startgps(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 201;BA.debugLine="If DBError Then";
if (_dberror) { 
 //BA.debugLineNum = 202;BA.debugLine="Cursor = starter.sql1.ExecQuery(\"select lat,lon f";
_cursor.setObject((android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery("select lat,lon from gps order by tstamp desc limit 1 offset 0")));
 //BA.debugLineNum = 203;BA.debugLine="For i=0 To Cursor.RowCount - 1";
{
final int step53 = 1;
// The query has limit 1, so the loop runs zero or one time. With an empty table the limit is -1,
// and LastLat/LastLon keep their current values.
final int limit53 = (int) (_cursor.getRowCount()-1);
for (_i = (int) (0) ; (step53 > 0 && _i <= limit53) || (step53 < 0 && _i >= limit53); _i = ((int)(0 + _i + step53)) ) {
 //BA.debugLineNum = 204;BA.debugLine="Cursor.Position = i";
_cursor.setPosition(_i);
 //BA.debugLineNum = 205;BA.debugLine="LastLat = Cursor.GetString(\"lat\")";
_lastlat = _cursor.GetString("lat");
 //BA.debugLineNum = 206;BA.debugLine="LastLon = Cursor.GetString(\"lon\")";
_lastlon = _cursor.GetString("lon");
 }
};
_cursor.Close();
 };
 //BA.debugLineNum = 208;BA.debugLine="Dim notification As NotificationBuilder";
_notification = new elbelia.tnt.nb6();
 //BA.debugLineNum = 209;BA.debugLine="notification.Initialize(processBA,ModuleName,Mod";
_notification._initialize(processBA,_modulename,_modulename,"LOW")._autocancel(anywheresoftware.b4a.keywords.Common.True)._smallicon(_iconbmp);
 //BA.debugLineNum = 213;BA.debugLine="Service.StartForeground(10, notification.Build(\"G";
mostCurrent._service.StartForeground((int) (10),(android.app.Notification)(_notification._build("GPS Tracering gestart","",BA.NumberToString(1),(Object)(mostCurrent._main.getObject())).getObject()));
 //BA.debugLineNum = 214;BA.debugLine="Try";
try { //BA.debugLineNum = 215;BA.debugLine="dbHelp.initdb";
mostCurrent._dbhelp._initdb(processBA);
 //BA.debugLineNum = 216;BA.debugLine="DBError = True";
_dberror = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e26) {
			processBA.setLastException(e26); //BA.debugLineNum = 218;BA.debugLine="Log(\"Cannot access db\")";
anywheresoftware.b4a.keywords.Common.LogImpl("65898274","Cannot access db",0);
// The first catch needs no reset because the flag was still false there; here it may still be true
// from the first attempt.
_dberror = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 219;BA.debugLine="End Try";
 };
 //BA.debugLineNum = 220;BA.debugLine="If DBError Then Try";
if (_dberror) { 
try { //BA.debugLineNum = 221;BA.debugLine="dbHelp.eventlog(processBA,\"GPS\",\"GPS Service ge";
mostCurrent._dbhelp._eventlog(processBA,"GPS","GPS Service gestart");
 } 
       catch (Exception e31) {
			processBA.setLastException(e31); //BA.debugLineNum = 223;BA.debugLine="Log(\"Eventlog unavailable at this time\")";
anywheresoftware.b4a.keywords.Common.LogImpl("65898282","Eventlog unavailable at this time",0);
 };
 };
 //BA.debugLineNum = 225;BA.debugLine="Common.StartService(processBA, servicecheck)";
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicecheck.getObject()));
 //BA.debugLineNum = 228;BA.debugLine="End Sub";
return "";
}
/**
 * Reads the interval, distance and watchdog settings, each in its own try, so a missing or
 * non-numeric value keeps only that one default. Listening starts when the GPS provider is enabled
 * or force is true. Otherwise a toast is shown and location settings are opened without starting,
 * so no fixes arrive until a later call.
 */
public static String  _startgps(boolean _force) throws Exception{
// Seconds. GPS.Start takes milliseconds, so the default 60 becomes 60000.
int _gpstime = 0;
// Minimum movement in meters between fixes, passed to GPS.Start as a float.
int _gpsdistance = 0;
// Copied to gps_watchdog only when above 0; a value of 0 or less leaves its current watchdogtime.
int _checktime = 0;
 //BA.debugLineNum = 156;BA.debugLine="Sub startgps(force As Boolean)'ignore";
 //BA.debugLineNum = 157;BA.debugLine="Dim gpstime As Int = 60";
_gpstime = (int) (60);
 //BA.debugLineNum = 158;BA.debugLine="Dim gpsdistance As Int = 20";
_gpsdistance = (int) (20);
 //BA.debugLineNum = 159;BA.debugLine="Dim checktime As Int  = 15";
_checktime = (int) (15);
 //BA.debugLineNum = 160;BA.debugLine="Try";
try { //BA.debugLineNum = 161;BA.debugLine="gpsdistance = functions.getserversetting(process";
// The setting is parsed as a double and truncated, so "20.9" gives 20; a parse failure keeps the
// default.
_gpsdistance = (int) (Double.parseDouble(mostCurrent._functions._getserversetting(processBA,"gps_nauwkeurigheid","20")));
 } 
       catch (Exception e6) {
			processBA.setLastException(e6); //BA.debugLineNum = 163;BA.debugLine="Log(\"server setting fails\")";
anywheresoftware.b4a.keywords.Common.LogImpl("65963785","server setting fails",0);
 };
 //BA.debugLineNum = 165;BA.debugLine="Try";
try { //BA.debugLineNum = 166;BA.debugLine="gpstime = functions.getserversetting(processBA,";
_gpstime = (int) (Double.parseDouble(mostCurrent._functions._getserversetting(processBA,"gps_tijdsinterval","60")));
 } 
       catch (Exception e10) {
			processBA.setLastException(e10); //BA.debugLineNum = 168;BA.debugLine="Log(\"server setting fails\")";
anywheresoftware.b4a.keywords.Common.LogImpl("65963791","server setting fails",0);
 };
 //BA.debugLineNum = 170;BA.debugLine="Try";
try { //BA.debugLineNum = 171;BA.debugLine="checktime =functions.getserversetting(processBA,";
_checktime = (int) (Double.parseDouble(mostCurrent._functions._getserversetting(processBA,"gpswatchdog_tijdsinterval","15")));
 } 
       catch (Exception e14) {
			processBA.setLastException(e14); //BA.debugLineNum = 173;BA.debugLine="Log(\"server setting fails\")";
anywheresoftware.b4a.keywords.Common.LogImpl("65963797","server setting fails",0);
 };
 //BA.debugLineNum = 175;BA.debugLine="Log(\"StartGPS,gpstime=\" & gpstime & \",gpsdistance=\"";
anywheresoftware.b4a.keywords.Common.LogImpl("65963799","StartGPS,gpstime="+BA.NumberToString(_gpstime)+",gpsdistance="+BA.NumberToString(_gpsdistance),0);
 //BA.debugLineNum = 176;BA.debugLine="If gps1.GPSEnabled Or force Then";
if (_gps1.getGPSEnabled() || _force) { 
 //BA.debugLineNum = 179;BA.debugLine="gps1.Start(processBA, (gpstime * 1000), gpsdistan";
_gps1.Start(processBA,(int) ((_gpstime*1000)),(float) (_gpsdistance));
 //BA.debugLineNum = 180;BA.debugLine="Log(\"Listening to gps\")";
anywheresoftware.b4a.keywords.Common.LogImpl("65963807","Listening to gps",0);
 //BA.debugLineNum = 181;BA.debugLine="DateTime.TimeFormat = \"HH:mm\"";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
 //BA.debugLineNum = 182;BA.debugLine="main.gps_status = DateTime.Time(DateTime.Now) &";
mostCurrent._main._gps_status = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" GPS Started";
anywheresoftware.b4a.keywords.Common.CallSub(processBA,(Object)(mostCurrent._main.getObject()),"showgps");
 //BA.debugLineNum = 184;BA.debugLine="If checktime > 0 Then";
if (_checktime>0) { 
 //BA.debugLineNum = 185;BA.debugLine="gps_watchdog.watchdogtime = checktime";
mostCurrent._gps_watchdog._watchdogtime = _checktime;
 };
 }else {
 //BA.debugLineNum = 190;BA.debugLine="ToastMessageShow(\"Please enable the GPS device.\"";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please enable the GPS device."),anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 191;BA.debugLine="StartActivity(gps1.LocationSettingsIntent)";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_gps1.getLocationSettingsIntent()));
 };
 //BA.debugLineNum = 194;BA.debugLine="End Sub";
return "";
}
/**
 * Writes the widget icon name into gps_icon.widget, skipping the write when the file already holds
 * that name. WARNING means LastChange is more than 15 minutes old: 15 * 60000 = 900000 ms. While
 * LastChange is still 0, the difference is the whole current epoch time, so the result is WARNING.
 */
public static String  _update_gps_icon() throws Exception{
// Empty when the file is missing, so the first call always writes.
String _oldstat = "";
 //BA.debugLineNum = 231;BA.debugLine="Sub update_gps_icon";
 //BA.debugLineNum = 232;BA.debugLine="Status = \"\"";
_status = "";
 //BA.debugLineNum = 234;BA.debugLine="Dim OldStat As String = \"\"";
_oldstat = "";
 //BA.debugLineNum = 235;BA.debugLine="If File.Exists(File.DirInternal,\"gps_icon.widget\"";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"gps_icon.widget")) { 
 //BA.debugLineNum = 236;BA.debugLine="OldStat = File.ReadString(File.DirInternal,\"gps_";
_oldstat = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"gps_icon.widget");
 };
 //BA.debugLineNum = 238;BA.debugLine="If checkprivacy Then";
if (mostCurrent._functions._checkprivacy(processBA)) { 
 //BA.debugLineNum = 239;BA.debugLine="If OldStat <> \"gps_ok.png\" Then File.WriteString";
if ((_oldstat).equals("gps_ok.png") == false) { 
// In privacy mode the icon is always gps_ok and Status is left empty.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"gps_icon.widget","gps_ok.png");};
 }else {
 //BA.debugLineNum = 242;BA.debugLine="If (DateTime.Now - LastChange) > 15 * DateTime.Te";
if ((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastchange)>15*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute) { 
 //BA.debugLineNum = 243;BA.debugLine="Status = \"WARNING\"";
_status = "WARNING";
 }else {
 //BA.debugLineNum = 245;BA.debugLine="Status = \"OK\"";
_status = "OK";
 };
 //BA.debugLineNum = 247;BA.debugLine="If Status = \"OK\" Then";
if ((_status).equals("OK")) { 
 //BA.debugLineNum = 248;BA.debugLine="If OldStat <> \"gps_ok.png\" Then File.WriteString";
if ((_oldstat).equals("gps_ok.png") == false) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"gps_icon.widget","gps_ok.png");};
 }else 
{ //BA.debugLineNum = 249;BA.debugLine="Else If Status = \"WARNING\" Then";
if ((_status).equals("WARNING")) { 
 //BA.debugLineNum = 250;BA.debugLine="If OldStat <> \"gps_warning.png\" Then File.WriteS";
if ((_oldstat).equals("gps_warning.png") == false) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"gps_icon.widget","gps_warning.png");};
 }else {
 //BA.debugLineNum = 252;BA.debugLine="If OldStat <> \"gps_error.png\" Then File.WriteStri";
if ((_oldstat).equals("gps_error.png") == false) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"gps_icon.widget","gps_error.png");};
 }}
;
 };
 //BA.debugLineNum = 256;BA.debugLine="End Sub";
return "";
}
}
