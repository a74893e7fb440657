package elbelia.tnt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Android service for call state logging. Process-wide state lives in static fields (processBA,
 * laststate, disabled), so it outlives any single service instance.
 */
public class cdr extends  android.app.Service{
	static cdr mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
	public static Class<?> getObject() {
		return cdr.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA and the process globals are set up once per process, and later instances reuse
        // them. A failure in main.initializeProcessGlobals is rethrown unchecked and aborts
        // creation.
        if (processBA == null) {
            processBA = new BA(this, null, null, "elbelia.tnt", "elbelia.tnt.cdr");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
			try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
                throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        // Attached before service_create can run, since the handlers reach the service through
        // mostCurrent and processBA.service.
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.cdr", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // When the starter allows it, service_create is raised here. Otherwise the deferred
        // runnable in onStartCommand raises it just before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (cdr) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Legacy entry point; forwards with flags and startId both 0.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper does not run handleStart itself, create and start are queued together
    	// until layout is ready, which keeps service_create ahead of service_start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
            ;
        else {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (cdr) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: after the system kills the service, it is not recreated until something
		// starts it again.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (cdr) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// Service_Start declares a StartingIntent parameter, so the intent is wrapped and
    		// passed; a parameterless handler gets none.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        // service_destroy is raised before service and mostCurrent are cleared, so the handler can
        // still reach them.
        super.onDestroy();
        BA.LogInfo("** Service (cdr) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service runs only through start requests.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public main _main = null;
public gpstracking _gpstracking = null;
public dbhelp _dbhelp = null;
public photo _photo = null;
public hours _hours = null;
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
public static anywheresoftware.b4a.phone.PhoneEvents _android_events = null;
/**
 * Recomputed from privacy.config on every phone state change and every start. While true, no row
 * is written.
 */
public static boolean _disabled = false;
/**
 * Maps the call state to the strings stored in the cdr table. Only 2 (off-hook) becomes "OFFHOOK";
 * ringing and idle both return "IDLE". The final return "" is never reached.
 */
public static String  _getcallstate() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object _phonestate = null;
 //BA.debugLineNum = 76;BA.debugLine="Sub GetCallState As String";
 //BA.debugLineNum = 78;BA.debugLine="Dim r As Reflector";
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
 //BA.debugLineNum = 79;BA.debugLine="r.Target = r.GetContext(ba)";
_r.Target = (Object)(_r.GetContext(processBA));
 //BA.debugLineNum = 81;BA.debugLine="r.Target = r.RunMethod2(\"getSystemService\", \"phon";
_r.Target = _r.RunMethod2("getSystemService","phone","java.lang.String");
 //BA.debugLineNum = 83;BA.debugLine="Dim phoneState As Object";
_phonestate = new Object();
 //BA.debugLineNum = 84;BA.debugLine="phoneState = r.RunMethod(\"getCallState\")";
_phonestate = _r.RunMethod("getCallState");
 //BA.debugLineNum = 86;BA.debugLine="If phoneState = 2 Then";
if (BA.ObjectToNumber(_phonestate)==2) { 
 //BA.debugLineNum = 87;BA.debugLine="Return \"OFFHOOK\"";
if (true) return "OFFHOOK";
 }else {
 //BA.debugLineNum = 89;BA.debugLine="Return \"IDLE\"";
if (true) return "IDLE";
 };
 //BA.debugLineNum = 91;BA.debugLine="End Sub";
return "";
}
/**
 * Handles every phone state change and stores it in the cdr table. Logging is opt-in: disabled is
 * set first and is cleared only when privacy.config exists and its CDR entry equals True, so a
 * missing file or key means nothing is inserted. With CDR on, the day and hour filters can still
 * return early. The method always returns "".
 */
public static String  _pe_phonestatechanged(String _state,String _number,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
anywheresoftware.b4a.objects.collections.Map _configmap = null;
// Holds DateTime.Now ticks in milliseconds, compared directly with the TimeParse results.
// TimeFormat is set to "HH:mm" process-wide before any TimeParse call, so hours_start and
// hours_stop must be stored in that form, for example "08:30".
double _datetimeseconds = 0;
// 1 is Sunday through 7 Saturday, matching the days_sunday to days_saturday keys. Filtering
// applies only when days_all is explicitly False. A day is then skipped only if its own key is
// explicitly False, so a missing day key allows logging.
int _currentdayofweek = 0;
// The hour window applies only when hours_all is explicitly False and both hours_start and
// hours_stop are non-empty. TimeParse puts each time on today's date, and both ends are inclusive.
// With "08:00" to "17:00", a change at 17:00:30 is dropped and one at exactly 17:00 is stored. A
// start later than the stop drops every change.
double _startseconds = 0;
double _stopsecondes = 0;
 //BA.debugLineNum = 115;BA.debugLine="Sub PE_PhoneStateChanged (State As String, Number";
 //BA.debugLineNum = 117;BA.debugLine="disabled = True";
_disabled = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 118;BA.debugLine="Dim configmap As Map";
_configmap = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 119;BA.debugLine="configmap.Initialize";
_configmap.Initialize();
 //BA.debugLineNum = 120;BA.debugLine="If File.Exists(File.DirInternal,\"privacy.config\")";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"privacy.config")) { 
 //BA.debugLineNum = 121;BA.debugLine="configmap = File.ReadMap(File.DirInternal,\"priva";
_configmap = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"privacy.config");
 //BA.debugLineNum = 123;BA.debugLine="If configmap.GetDefault(\"CDR\",False) = True Then";
if (BA.ObjectToBoolean(_configmap.GetDefault((Object)("CDR"),(Object)(anywheresoftware.b4a.keywords.Common.False)))==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 124;BA.debugLine="disabled = False";
_disabled = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 //BA.debugLineNum = 130;BA.debugLine="Log(\"PhoneStateChanged\")";
anywheresoftware.b4a.keywords.Common.LogImpl("66488076","PhoneStateChanged",0);
 //BA.debugLineNum = 131;BA.debugLine="Log(State)";
anywheresoftware.b4a.keywords.Common.LogImpl("66488077",_state,0);
 //BA.debugLineNum = 132;BA.debugLine="Log(Number)";
anywheresoftware.b4a.keywords.Common.LogImpl("66488078",_number,0);
 //BA.debugLineNum = 139;BA.debugLine="If disabled = False Then";
if (_disabled==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 141;BA.debugLine="If File.Exists(File.DirInternal,\"privacy.config\")";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"privacy.config")) { 
 //BA.debugLineNum = 142;BA.debugLine="configmap = File.ReadMap(File.DirInternal,\"priva";
_configmap = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"privacy.config");
 //BA.debugLineNum = 143;BA.debugLine="If configmap.GetDefault(\"CDR\",True) = False Then";
if (BA.ObjectToBoolean(_configmap.GetDefault((Object)("CDR"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 144;BA.debugLine="Return \"\"";
if (true) return "";
 };
 //BA.debugLineNum = 147;BA.debugLine="Dim DateTimeSeconds As Double";
_datetimeseconds = 0;
 //BA.debugLineNum = 148;BA.debugLine="DateTimeSeconds = DateTime.Now";
_datetimeseconds = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 //BA.debugLineNum = 149;BA.debugLine="DateTime.TimeFormat = \"HH:mm\"";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
 //BA.debugLineNum = 151;BA.debugLine="Dim CurrentDayOfWeek As Int";
_currentdayofweek = 0;
 //BA.debugLineNum = 152;BA.debugLine="CurrentDayOfWeek = DateTime.GetDayOfWeek(DateTim";
_currentdayofweek = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek((long) (_datetimeseconds));
 //BA.debugLineNum = 154;BA.debugLine="If configmap.GetDefault(\"days_all\",True) = False";
if (BA.ObjectToBoolean(_configmap.GetDefault((Object)("days_all"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 155;BA.debugLine="If (CurrentDayOfWeek = 1 And configmap.GetDefa";
if ((_currentdayofweek==1 && BA.ObjectToBoolean(_configmap.GetDefault((Object)("days_sunday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_currentdayofweek==2 && BA.ObjectToBoolean(_configmap.GetDefault((Object)("days_monday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_currentdayofweek==3 && BA.ObjectToBoolean(_configmap.GetDefault((Object)("days_tuesday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_currentdayofweek==4 && BA.ObjectToBoolean(_configmap.GetDefault((Object)("days_wednesday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_currentdayofweek==5 && BA.ObjectToBoolean(_configmap.GetDefault((Object)("days_thursday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_currentdayofweek==6 && BA.ObjectToBoolean(_configmap.GetDefault((Object)("days_friday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_currentdayofweek==7 && BA.ObjectToBoolean(_configmap.GetDefault((Object)("days_saturday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False)) { 
 //BA.debugLineNum = 157;BA.debugLine="Return \"\"";
if (true) return "";
 };
 };
 //BA.debugLineNum = 160;BA.debugLine="If configmap.GetDefault(\"hours_all\",True) = False";
if (BA.ObjectToBoolean(_configmap.GetDefault((Object)("hours_all"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 170;BA.debugLine="If (configmap.Get(\"hours_start\") <> \"\" And confi";
if ((!_configmap.Get((Object)("hours_start")).equals("")) && (!_configmap.Get((Object)("hours_stop")).equals(""))) { 
 //BA.debugLineNum = 171;BA.debugLine="Dim startseconds As Double";
_startseconds = 0;
 //BA.debugLineNum = 172;BA.debugLine="startseconds = DateTime.TimeParse(configmap.Get";
_startseconds = anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(BA.ObjectToString(_configmap.Get((Object)("hours_start"))));
 //BA.debugLineNum = 173;BA.debugLine="Dim stopsecondes As Double";
_stopsecondes = 0;
 //BA.debugLineNum = 174;BA.debugLine="stopsecondes = DateTime.TimeParse(configmap.Get";
_stopsecondes = anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(BA.ObjectToString(_configmap.Get((Object)("hours_stop"))));
 //BA.debugLineNum = 176;BA.debugLine="If DateTimeSeconds < startseconds Or DateTimeSeco";
if (_datetimeseconds<_startseconds || _datetimeseconds>_stopsecondes) { 
 //BA.debugLineNum = 177;BA.debugLine="Return \"\"";
if (true) return "";
 };
 };
 };
 };
 //BA.debugLineNum = 182;BA.debugLine="dbhelp.initdb";
mostCurrent._dbhelp._initdb(processBA);
 //BA.debugLineNum = 183;BA.debugLine="Log(\"insert cdr \"&State&\"/\"&laststate)";
anywheresoftware.b4a.keywords.Common.LogImpl("66488123","insert cdr "+_state+"/"+_laststate,0);
 //BA.debugLineNum = 184;BA.debugLine="Log(\"Number\"&number)";
anywheresoftware.b4a.keywords.Common.LogImpl("66488124","Number"+_number,0);
 //BA.debugLineNum = 186;BA.debugLine="If laststate <> State Then";
if (!_laststate.equals(_state)) { 
 //BA.debugLineNum = 187;BA.debugLine="sql1.ExecNonQuery2(\"insert into cdr (tstamp,sta";
mostCurrent._starter._sql1.ExecNonQuery2("insert into cdr (tstamp,state,number) values ((datetime('now','localtime')),?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_state),(Object)(_number)}));
 //BA.debugLineNum = 188;BA.debugLine="laststate = State";
_laststate = _state;
 };
 };
 //BA.debugLineNum = 195;BA.debugLine="End Sub";
return "";
}
/**
 * Last state written to the cdr table. A row is inserted only when the incoming state differs, so
 * repeated events with the same state add nothing. Each row stores the state and number with an
 * SQLite local-time timestamp.
 */
public static String _laststate = "";
public static anywheresoftware.b4a.phone.Phone.PhoneId _myphoneid = null;
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 12;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 13;BA.debugLine="Private android_events As PhoneEvents 'ignore";
_android_events = new anywheresoftware.b4a.phone.PhoneEvents();
 //BA.debugLineNum = 14;BA.debugLine="Private laststate As String";
_laststate = "";
 //BA.debugLineNum = 15;BA.debugLine="Private myphoneid As PhoneId 'ignore";
_myphoneid = new anywheresoftware.b4a.phone.Phone.PhoneId();
 //BA.debugLineNum = 16;BA.debugLine="Private disabled As Boolean";
_disabled = false;
 //BA.debugLineNum = 17;BA.debugLine="End Sub";
return "";
}
/**
 * The newest stored state is loaded into laststate before the synthetic state change at the end,
 * so a restart during an unchanged call state adds no duplicate row. The listener prefix "PE" ties
 * phone events to PE_PhoneStateChanged. The synthetic call passes an empty number.
 */
public static String  _service_create() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent1 = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor2 = null;
int _i = 0;
elbelia.tnt.nb6 _nb = null;
anywheresoftware.b4a.objects.NotificationWrapper _n = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon1 = null;
 //BA.debugLineNum = 29;BA.debugLine="Sub Service_Create";
 //BA.debugLineNum = 30;BA.debugLine="Dim intent1 As Intent";
_intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLineNum = 31;BA.debugLine="Dim cursor2 As Cursor";
_cursor2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
 //BA.debugLineNum = 32;BA.debugLine="dbhelp.initdb";
mostCurrent._dbhelp._initdb(processBA);
 //BA.debugLineNum = 33;BA.debugLine="cursor2 = sql1.ExecQuery(\"select state from cdr o";
_cursor2 = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery("select state from cdr order by tstamp desc limit 1 offset 0"))));
 //BA.debugLineNum = 34;BA.debugLine="Log(cursor2.RowCount)";
anywheresoftware.b4a.keywords.Common.LogImpl("66291469",BA.NumberToString(_cursor2.getRowCount()),0);
 //BA.debugLineNum = 35;BA.debugLine="For i = 0 To cursor2.RowCount-1";
{
// The query has limit 1, so this loop runs at most once. On an empty table laststate keeps its
// current value.
final int step4 = 1;
final int limit4 = (int) (_cursor2.getRowCount()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
 //BA.debugLineNum = 36;BA.debugLine="cursor2.Position = i";
_cursor2.setPosition(_i);
 //BA.debugLineNum = 37;BA.debugLine="laststate = cursor2.GetString(\"state\")";
_laststate = _cursor2.GetString("state");
 }
};
_cursor2.Close();
 //BA.debugLineNum = 39;BA.debugLine="android_events.InitializeWithPhoneState(\"PE\", myp";
_android_events.InitializeWithPhoneState(processBA,"PE",_myphoneid);
 //BA.debugLineNum = 40;BA.debugLine="PE_PhoneStateChanged(GetCallState, \"\", intent1)";
_pe_phonestatechanged(_getcallstate(),"",_intent1);
 //BA.debugLineNum = 41;BA.debugLine="Dim nb As nb6";
_nb = new elbelia.tnt.nb6();
 //BA.debugLineNum = 42;BA.debugLine="Dim n As Notification";
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
 //BA.debugLineNum = 43;BA.debugLine="Dim icon1 As Bitmap";
_icon1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
 //BA.debugLineNum = 44;BA.debugLine="icon1 = LoadBitmapResize(File.DirAssets, \"icon_bw";
_icon1 = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon_bw.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 51;BA.debugLine="nb.Initialize(\"CDR Logging\", \"CDR Logging\", \"LOW\"";
_nb._initialize(processBA,"CDR Logging","CDR Logging","LOW");
 //BA.debugLineNum = 52;BA.debugLine="nb.AutoCancel = True";
_nb._autocancel(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 53;BA.debugLine="nb.SmallIcon = icon1";
_nb._smallicon(_icon1);
 //BA.debugLineNum = 54;BA.debugLine="nb.SetDefaults(False, False, False)";
_nb._setdefaults(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 56;BA.debugLine="Service.AutomaticForegroundNotification = nb.Buil";
mostCurrent._service.AutomaticForegroundNotification = (android.app.Notification)(_nb._build("CDR Opslag actief","",BA.NumberToString(22),mostCurrent._main.getObject()).getObject());
mostCurrent._service.AutomaticForegroundMode = 2;
 //BA.debugLineNum = 62;BA.debugLine="End Sub";
return "";
}
public static String  _service_destroy() throws Exception{
 //BA.debugLineNum = 93;BA.debugLine="Sub Service_Destroy";
_android_events.StopListening();
 //BA.debugLineNum = 97;BA.debugLine="End Sub";
return "";
}
public static void  _service_start(final anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(elbelia.tnt.cdr parent,anywheresoftware.b4a.objects.IntentWrapper _startingintent) {
// parent is always null here (see _service_start). parent._disabled and parent.mostCurrent still
// work because Java resolves static members through the declared type without dereferencing the
// reference.
this.parent = parent;
this._startingintent = _startingintent;
}
elbelia.tnt.cdr parent;
anywheresoftware.b4a.objects.IntentWrapper _startingintent;
anywheresoftware.b4a.objects.collections.Map _configmap = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state before running its step. A break re-enters the switch, a
    // return suspends until resume is called again, and state -1 ends the sub.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 65;BA.debugLine="disabled = True";
parent._disabled = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 66;BA.debugLine="Dim configmap As Map";
_configmap = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 67;BA.debugLine="configmap.Initialize";
_configmap.Initialize();
 //BA.debugLineNum = 68;BA.debugLine="If File.Exists(File.DirInternal,\"privacy.config\")";
if (true) break;

case 1:
//if
this.state = 8;
// Without privacy.config this moves on to state 8 with disabled still True.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"privacy.config")) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLineNum = 69;BA.debugLine="configmap = File.ReadMap(File.DirInternal,\"priva";
_configmap = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"privacy.config");
 //BA.debugLineNum = 70;BA.debugLine="If configmap.GetDefault(\"CDR\",False) = True Then";
if (true) break;

case 4:
//if
this.state = 7;
// Only an explicit True for CDR clears disabled; a missing key defaults to False.
if (BA.ObjectToBoolean(_configmap.GetDefault((Object)("CDR"),(Object)(anywheresoftware.b4a.keywords.Common.False)))==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
 //BA.debugLineNum = 71;BA.debugLine="disabled = False";
parent._disabled = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 7:
//C
this.state = 8;
;
 if (true) break;

case 8:
//C
this.state = -1;
;
 //BA.debugLineNum = 100;BA.debugLine="Log(StartingIntent)";
anywheresoftware.b4a.keywords.Common.LogImpl("66357004",BA.ObjectToString(_startingintent),0);
 //BA.debugLineNum = 101;BA.debugLine="dbhelp.initdb";
parent.mostCurrent._dbhelp._initdb(processBA);
 //BA.debugLineNum = 107;BA.debugLine="Sleep(5000)";
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (5000));
// Sleep has registered this sub for resumption; returning here leaves state 9 as the resume point
// about 5000 ms later.
this.state = 9;
return;
// Resumed after the sleep; the service leaves automatic foreground mode.
case 9:
//C
this.state = -1;
;
 //BA.debugLineNum = 112;BA.debugLine="Service.StopAutomaticForeground";
parent.mostCurrent._service.StopAutomaticForeground();
 //BA.debugLineNum = 113;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public static class cdr_BR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (cdr) OnReceive **");
        // The received broadcast is passed along as the b4a_internal_intent extra; a null
        // broadcast intent starts the service without it.
        Intent in = new Intent(context, cdr.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
    }
}
}
