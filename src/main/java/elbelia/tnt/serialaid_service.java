/*
 * Runs an Android service that keeps an HTTP server on port 8192 and sends label data from
 * incoming requests to a printer, over either a Bluetooth serial link or a TCP socket. A request's
 * Base64 parameter is decoded into the shared mybuff buffer, and printerselect is set by which
 * parameter carried it. The printer.setup map then picks the route and the device address. The
 * Bluetooth route writes at once when the link is open; otherwise it connects and writes later
 * from rs_connected. The network route connects, writes and closes inside socket callbacks. The
 * lifecycle methods at the top build the shared processBA, which delivers every event to the
 * static subs below by name.
 */
package elbelia.tnt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class serialaid_service extends  android.app.Service {
	/**
	 * Starts serialaid_service when a broadcast arrives, so the service can be woken by the system
	 * without an activity running.
	 */
	public static class serialaid_service_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (serialaid_service) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, serialaid_service.class);
			// The received intent rides along as an extra so handleStart can later give it to
			// service_start through handleStartIntent; a null intent simply starts the service
			// with no extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    /**
     * Holds the running instance between onCreate and onDestroy; the static subs reach _service
     * and the other module references through it, so they need a live service.
     */
    static serialaid_service mostCurrent;
	/**
	 * Shared by the whole process and created only once, on the first onCreate; it holds the sub
	 * table and raises every event this service handles.
	 */
	public static BA processBA;
    /**
     * Gives the static subs StartForeground and StopAutomaticForeground on this service instance.
     */
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    public static Class<?> getObject() {
		return serialaid_service.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // A later recreation of the service in the same process reuses the existing processBA, so
        // process globals are not reset.
        if (processBA == null) {
            processBA = new BA(this, null, null, "elbelia.tnt", "elbelia.tnt.serialaid_service");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // The process globals of every module are set up by the main class's
                // initializeProcessGlobals, found by reflection from the package name; any failure
                // is rethrown unchecked and stops creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Builds the htSubs table that maps event names such as service_start to this class's
            // methods; raiseEvent and handleStart look names up there.
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.serialaid_service", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter service is ready; otherwise
        // onStartCommand raises it later, together with the first start.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (serialaid_service) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        // Hooks run after creation whatever path was taken above, so they always see a fully
        // set-up processBA.
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The old onStart entry point is sent to onStartCommand with flags and startId of zero, so
		// both paths share one start routine.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// When the starter service is not ready yet, creation and start are deferred until it is
		if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
            handleStart(intent);
        }})) {
			// When the starter is not ready, create and start run together in this deferred task,
			// in that order, so Service_Create has initialised the web server before Service_Start
			// starts it.
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (serialaid_service) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // Not sticky: if the system kills the process, the service is not restarted until another
        // start request arrives.
        return Service.START_NOT_STICKY;
    }
	@Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Raises service_start with or without the intent, depending on how many parameters the
     * looked-up method declares; if no such sub is in htSubs, nothing is raised.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (serialaid_service) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			// The intent is wrapped so the sub receives the broadcast intent stored under
    			// b4a_internal_intent, if there is one.
    			anywheresoftware.b4a.objects.IntentWrapper iw = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (serialaid_service) Destroy **");
	    // service_destroy runs before the service reference and mostCurrent are cleared, so the
	    // sub can still use mostCurrent._serialaid.
	    processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
	    mostCurrent = null;
	    // Marks processBA paused so no further events are delivered to a service that no longer
	    // exists.
	    processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.HttpServer _webserver = null;
/**
 * Serial link to the Bluetooth printer; its events arrive under the prefix rs, which routes the
 * connect result to _rs_connected.
 */
public static anywheresoftware.b4a.objects.Serial _rs = null;
public static boolean _bt_connected = false;
/**
 * Gates _reconnectbt: a reconnect is tried only while this is false.
 */
public static boolean _leavebt = false;
/**
 * Label bytes waiting to be printed. An empty array means nothing is pending, so rs_connected
 * prints only when a request has left data here.
 */
public static byte[] _mybuff = null;
/**
 * Printer settings read from printer.setup on each request, with keys name.N and device.N for N =
 * 0, 1 or 2.
 */
public static anywheresoftware.b4a.objects.collections.Map _config = null;
public static anywheresoftware.b4a.objects.SocketWrapper _client = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astreams = null;
public static boolean _running = false;
public static barxdroid.NotificationBuilder.NotificationBuilder _notification1 = null;
/**
 * Selects which name.N and device.N entries apply: 0 by default, 1 for the data or data1
 * parameter, 2 for data2.
 */
public static int _printerselect = 0;
public static String _modulename = "";
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _iconbmp = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _largebmp = null;
/**
 * References to the app's other modules; of these, only _main and _serialaid are read in the code
 * here, to target the notification and to call the serialaid UI.
 */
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
public elbelia.tnt.hoursproductsnew _hoursproductsnew = null;
public elbelia.tnt.hourstable _hourstable = null;
public elbelia.tnt.imageviewer _imageviewer = null;
public elbelia.tnt.pictures _pictures = null;
public elbelia.tnt.products_catalog _products_catalog = null;
public elbelia.tnt.products_search _products_search = null;
public elbelia.tnt.products_tree _products_tree = null;
public elbelia.tnt.qrscanner _qrscanner = null;
public elbelia.tnt.serialaid _serialaid = null;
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
 * Runs when the TCP connect from _printlabel_net ends; on success the socket streams are wrapped,
 * the pending buffer is queued, and SendAllAndClose closes the stream once the queued bytes are
 * sent. On failure a toast reports that the printer cannot be reached.
 */
public static String  _netprinter_connected(boolean _success) throws Exception{
 //BA.debugLineNum = 220;BA.debugLine="Private Sub netprinter_connected (Success As Boole";
 //BA.debugLineNum = 221;BA.debugLine="If Not(Success) Then";
if (!_success) { 
 //BA.debugLineNum = 222;BA.debugLine="ToastMessageShow(\"Kan niet verbinden met printer.";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Kan niet verbinden met printer."),anywheresoftware.b4a.keywords.Common.True);
 }else {
 //BA.debugLineNum = 224;BA.debugLine="astreams.Initialize(client.InputStream,client.O";
_astreams.Initialize(processBA,_client.getInputStream(),_client.getOutputStream(),"netstream");
 //BA.debugLineNum = 225;BA.debugLine="astreams.Write(mybuff)";
_astreams.Write(_mybuff);
 //BA.debugLineNum = 226;BA.debugLine="astreams.SendAllAndClose";
_astreams.SendAllAndClose();
 };
 //BA.debugLineNum = 228;BA.debugLine="End Sub";
return "";
}
/**
 * The AsyncStreams were opened with prefix netstream, so when that stream terminates this sub
 * closes the socket it was built on.
 */
public static String  _netstream_terminated() throws Exception{
 //BA.debugLineNum = 216;BA.debugLine="Sub netstream_Terminated";
 //BA.debugLineNum = 217;BA.debugLine="client.Close";
_client.Close();
 //BA.debugLineNum = 218;BA.debugLine="End Sub";
return "";
}
/**
 * Bluetooth print path. If the serial object was never initialised, it is initialised and a
 * connect is started, and mybuff is kept so rs_connected prints it once connected. Otherwise the
 * whole buffer is written to the serial output stream and flushed.
 */
public static String  _printlabel() throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _my = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
// The UTF-8 text built from mybuff is used only for the log line; the printer always gets the raw
// bytes.
String _string1 = "";
 //BA.debugLineNum = 246;BA.debugLine="Sub PrintLabel";
 //BA.debugLineNum = 247;BA.debugLine="Dim My As OutputStream";
_my = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
 //BA.debugLineNum = 249;BA.debugLine="Dim BC As ByteConverter";
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
 //BA.debugLineNum = 250;BA.debugLine="Dim String1 As String";
_string1 = "";
 //BA.debugLineNum = 251;BA.debugLine="String1 = BC.StringFromBytes(mybuff,\"utf-8\") ' BC";
_string1 = _bc.StringFromBytes(_mybuff,"utf-8");
 //BA.debugLineNum = 253;BA.debugLine="Log(\"Printing label\")";
anywheresoftware.b4a.keywords.Common.LogImpl("649348615","Printing label",0);
 //BA.debugLineNum = 254;BA.debugLine="Log(String1)";
anywheresoftware.b4a.keywords.Common.LogImpl("649348616",_string1,0);
 //BA.debugLineNum = 255;BA.debugLine="If Not(rs.IsInitialized) Then";
if (!_rs.IsInitialized()) { 
 //BA.debugLineNum = 256;BA.debugLine="rs.Initialize(\"rs\")";
_rs.Initialize("rs");
 //BA.debugLineNum = 257;BA.debugLine="leavebt = False";
_leavebt = false;
 //BA.debugLineNum = 258;BA.debugLine="ReconnectBT";
_reconnectbt();
 }else {
 //BA.debugLineNum = 260;BA.debugLine="Try";
try { //BA.debugLineNum = 261;BA.debugLine="My = rs.Stream ' This uses My wrapper - the str";
// The serial output stream is wrapped so WriteBytes and Flush can be used on it.
_my = (anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper((new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper()), (java.io.OutputStream)(_rs.getOutputStream())));
 //BA.debugLineNum = 262;BA.debugLine="My.WriteBytes(mybuff,0,mybuff.Length)";
_my.WriteBytes(_mybuff,(int) (0),_mybuff.length);
 //BA.debugLineNum = 263;BA.debugLine="My.Flush";
_my.Flush();
// Clearing the buffer only after a successful flush stops a later rs_connected from printing the
// same label twice.
_mybuff = new byte[0];
 //BA.debugLineNum = 265;BA.debugLine="Log(\"Wrote bytes to printer\")";
anywheresoftware.b4a.keywords.Common.LogImpl("649348629","Wrote bytes to printer",0);
 } 
       catch (Exception e11) {
			// On a write error mybuff keeps its bytes, and the reconnect below lets rs_connected
			// print them again once the link is back.
			processBA.setLastException(e11);
 //BA.debugLineNum = 267;BA.debugLine="leavebt = False";
_leavebt = false;
 //BA.debugLineNum = 268;BA.debugLine="ReconnectBT";
_reconnectbt();
 };
 };
 //BA.debugLineNum = 271;BA.debugLine="End Sub";
return "";
}
/**
 * Network print path. device.N must hold host and port separated by a colon. For example,
 * printhost:9100 splits into two items, so the sub connects to printhost on port 9100 with a 10000
 * ms timeout. A value without a colon gives one item and only a toast.
 */
public static String  _printlabel_net() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
 //BA.debugLineNum = 238;BA.debugLine="Sub PrintLabel_net";
 //BA.debugLineNum = 239;BA.debugLine="Dim l As List";
_l = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 241;BA.debugLine="l = Regex.Split(\":\",config.Get(\"device.\"&printers";
_l = anywheresoftware.b4a.keywords.Common.ArrayToList(anywheresoftware.b4a.keywords.Regex.Split(":",BA.ObjectToString(_config.Get((Object)("device."+BA.NumberToString(_printerselect))))));
 //BA.debugLineNum = 242;BA.debugLine="If l.Size < 2 Then ToastMessageShow(\"Geen Host:p";
if (_l.getSize()<2) { 
// Split items beyond the second are ignored, because only items 0 and 1 are read.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Geen Host:poort formaat"),anywheresoftware.b4a.keywords.Common.True);}
else {
 //BA.debugLineNum = 243;BA.debugLine="client.Initialize(\"netprinter\")";
_client.Initialize("netprinter");
 //BA.debugLineNum = 244;BA.debugLine="client.Connect(l.Get(0), l.Get(1),10000)";
_client.Connect(processBA,BA.ObjectToString(_l.Get((int) (0))),(int) (BA.ObjectToNumber(_l.Get((int) (1)))),(int) (10000));
 };
 //BA.debugLineNum = 246;BA.debugLine="End Sub";
return "";
}
/**
 * Creates every shared object before any event handler runs. mybuff starts as an empty array, so
 * the length checks in rs_connected never meet null.
 */
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 19;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 20;BA.debugLine="Private webserver As HttpServer";
_webserver = new anywheresoftware.b4a.objects.HttpServer();
 //BA.debugLineNum = 22;BA.debugLine="Private rs As Serial";
_rs = new anywheresoftware.b4a.objects.Serial();
 //BA.debugLineNum = 23;BA.debugLine="Private bt_connected As Boolean";
_bt_connected = false;
 //BA.debugLineNum = 24;BA.debugLine="Private leavebt As Boolean";
_leavebt = false;
 //BA.debugLineNum = 25;BA.debugLine="Private mybuff() As Byte";
_mybuff = new byte[(int) (0)];
;
 //BA.debugLineNum = 26;BA.debugLine="Private config As Map";
_config = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 27;BA.debugLine="Private client As Socket";
_client = new anywheresoftware.b4a.objects.SocketWrapper();
 //BA.debugLineNum = 28;BA.debugLine="Private astreams As AsyncStreams";
_astreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
 //BA.debugLineNum = 29;BA.debugLine="Private running As Boolean";
_running = false;
 //BA.debugLineNum = 30;BA.debugLine="Private notification1 As BANotification";
_notification1 = new barxdroid.NotificationBuilder.NotificationBuilder();
 //BA.debugLineNum = 31;BA.debugLine="Private printerselect As Int";
_printerselect = 0;
 //BA.debugLineNum = 32;BA.debugLine="Private ModuleName As String";
_modulename = "";
 //BA.debugLineNum = 34;BA.debugLine="Private iconbmp As Bitmap";
_iconbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
 //BA.debugLineNum = 35;BA.debugLine="Private largebmp As Bitmap";
_largebmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
 //BA.debugLineNum = 37;BA.debugLine="End Sub";
return "";
}
/**
 * Shows a connecting toast and starts an asynchronous Bluetooth connect to the device.N address
 * for the current printerselect; the outcome arrives in _rs_connected. It relies on config already
 * holding the map read by the last request.
 */
public static String  _reconnectbt() throws Exception{
 //BA.debugLineNum = 193;BA.debugLine="Sub ReconnectBT";
 //BA.debugLineNum = 194;BA.debugLine="If leavebt = False Then";
if (_leavebt==false) { 
 //BA.debugLineNum = 196;BA.debugLine="ToastMessageShow(\"Verbinden met printer...\", True";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Verbinden met printer..."),anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 197;BA.debugLine="rs.Connect(config.Get(\"device.\"&printerselect))";
_rs.Connect(processBA,BA.ObjectToString(_config.Get((Object)("device."+BA.NumberToString(_printerselect)))));
 };
 //BA.debugLineNum = 199;BA.debugLine="End Sub";
return "";
}
/**
 * Connect result for the serial link. A failure only shows a toast and does not retry. On success
 * the flag is stored and any pending label is printed at once.
 */
public static String  _rs_connected(boolean _success) throws Exception{
 //BA.debugLineNum = 200;BA.debugLine="Sub rs_Connected (Success As Boolean) 'Called when";
 //BA.debugLineNum = 201;BA.debugLine="If Not(Success) Then";
if (!_success) { 
 //BA.debugLineNum = 202;BA.debugLine="ToastMessageShow(\"Kan niet met printer verbinden.";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Kan niet met printer verbinden."),anywheresoftware.b4a.keywords.Common.True);
 }else {
 //BA.debugLineNum = 204;BA.debugLine="Log(\"CONNECTED TO BT\")";
anywheresoftware.b4a.keywords.Common.LogImpl("649414149","CONNECTED TO BT",0);
 //BA.debugLineNum = 205;BA.debugLine="Log(Success)";
anywheresoftware.b4a.keywords.Common.LogImpl("649414150",BA.ObjectToString(_success),0);
 //BA.debugLineNum = 206;BA.debugLine="bt_connected = Success";
_bt_connected = _success;
 //BA.debugLineNum = 207;BA.debugLine="If bt_connected Then";
if (_bt_connected) { 
 //BA.debugLineNum = 208;BA.debugLine="If mybuff.Length > 0 Then printlabel";
if (_mybuff.length>0) { 
// This call is what completes a print that _printlabel had to defer because the link was not open
// yet.
_printlabel();};
 }else {
 //BA.debugLineNum = 211;BA.debugLine="ReconnectBT";
_reconnectbt();
 };
 };
 //BA.debugLineNum = 214;BA.debugLine="End Sub";
return "";
}
/**
 * ModuleName is set here because _service_start passes it to the notification builder. The web
 * server's prefix routes each request to _webserver_handlerequest.
 */
public static String  _service_create() throws Exception{
 //BA.debugLineNum = 39;BA.debugLine="Sub Service_Create";
 //BA.debugLineNum = 40;BA.debugLine="ModuleName = \"Serialaid\"";
_modulename = "Serialaid";
 //BA.debugLineNum = 41;BA.debugLine="webserver.Initialize(\"webserver\")";
_webserver.Initialize(processBA,"webserver");
 //BA.debugLineNum = 43;BA.debugLine="End Sub";
return "";
}
/**
 * Stops the HTTP server and clears running, then asks the serialaid screen to refresh if it is
 * active. CallSubDelayed queues that call instead of running it inside this teardown.
 */
public static String  _service_destroy() throws Exception{
 //BA.debugLineNum = 135;BA.debugLine="Sub Service_Destroy";
 //BA.debugLineNum = 136;BA.debugLine="webserver.Stop";
_webserver.Stop();
 //BA.debugLineNum = 137;BA.debugLine="running = False";
_running = false;
 //BA.debugLineNum = 139;BA.debugLine="If serialaid.running Then CallSubDelayed(serialaid,";
if (mostCurrent._serialaid._running) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent._serialaid.getObject(),"updateui");};
 //BA.debugLineNum = 140;BA.debugLine="End Sub";
return "";
}
/**
 * Puts the service in the foreground with a notification before starting the server, then starts
 * listening on port 8192. The icon is scaled from 24 dip to the screen density, while the large
 * image is loaded at a fixed 256 by 256.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// nb6's fluent calls set auto-cancel and both icons; _build then returns the notification that
// StartForeground uses with id 20, with _main given as the target.
elbelia.tnt.nb6 _n = null;
anywheresoftware.b4a.objects.NotificationWrapper _nn = null;
 //BA.debugLineNum = 157;BA.debugLine="Sub Service_Start (StartingIntent As Intent)";
 //BA.debugLineNum = 158;BA.debugLine="iconbmp = LoadBitmapResize(File.DirAssets, \"ok_bi";
_iconbmp = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ok_big_grey.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 160;BA.debugLine="largebmp = LoadBitmapResize(File.DirAssets, \"ok_b";
_largebmp = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ok_big.png",(int) (256),(int) (256),anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 162;BA.debugLine="Dim n As nb6";
_n = new elbelia.tnt.nb6();
 //BA.debugLineNum = 163;BA.debugLine="n.Initialize(\"serialaid\", ModuleName,\"LOW\").AutoCa";
_n._initialize(processBA,"serialaid",_modulename,"LOW")._autocancel(anywheresoftware.b4a.keywords.Common.True)._smallicon(_iconbmp)._largeicon(_largebmp);
 //BA.debugLineNum = 164;BA.debugLine="Dim nn As Notification = n.Build(\"Serialaid is run";
_nn = _n._build("Serialaid is running","",BA.NumberToString(1),mostCurrent._main.getObject());
 //BA.debugLineNum = 166;BA.debugLine="Service.StartForeground(20, nn)";
mostCurrent._service.StartForeground((int) (20),(android.app.Notification)(_nn.getObject()));
 //BA.debugLineNum = 168;BA.debugLine="running = True";
_running = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 169;BA.debugLine="webserver.Start(8192)";
_webserver.Start((int) (8192));
 //BA.debugLineNum = 170;BA.debugLine="If serialaid.running Then CallSubDelayed(serialaid,";
if (mostCurrent._serialaid._running) { 
// The explicit StartForeground above keeps the service in the foreground, so the automatic
// foreground mode can be ended here.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent._serialaid.getObject(),"updateui");};
 //BA.debugLineNum = 172;BA.debugLine="Service.StopAutomaticForeground";
mostCurrent._service.StopAutomaticForeground();
 //BA.debugLineNum = 174;BA.debugLine="End Sub";
return "";
}
/**
 * Handles every HTTP request. printer.setup is reread each time, so config edits take effect
 * without a restart. The chosen buffer is then decoded and the route is picked by name.N: the
 * value NET selects the network printer, and any other value, or a missing entry (which defaults
 * to empty), selects Bluetooth. The reply is OK with a wildcard CORS header so pages from any
 * origin can read it; it is sent once printing has been started, not once it has finished. Without
 * the config file only a toast is shown.
 */
public static String  _webserver_handlerequest(anywheresoftware.b4a.objects.Servlet.ServletRequestWrapper _req,anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _resp) throws Exception{
// Parameters are tried in order data, data1, data2, and the first non-empty one wins. For example,
// a request with only data2 set leaves data and data1 empty, so printerselect becomes 2 and
// data2's value is decoded.
String _data1 = "";
anywheresoftware.b4a.objects.StringUtils _su = null;
 //BA.debugLineNum = 45;BA.debugLine="Sub Webserver_HandleRequest (req As ServletRequest";
 //BA.debugLineNum = 50;BA.debugLine="If File.Exists(File.DirInternal, \"printer.setup\")";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"printer.setup")) { 
 //BA.debugLineNum = 51;BA.debugLine="config = File.ReadMap(File.DirInternal, \"printer";
_config = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"printer.setup");
 //BA.debugLineNum = 52;BA.debugLine="Dim su As StringUtils";
_su = new anywheresoftware.b4a.objects.StringUtils();
 //BA.debugLineNum = 53;BA.debugLine="Log(\"Request\")";
anywheresoftware.b4a.keywords.Common.LogImpl("649217543","Request",0);
 //BA.debugLineNum = 54;BA.debugLine="printerselect=0";
_printerselect = (int) (0);
 //BA.debugLineNum = 56;BA.debugLine="Dim data1 As String";
_data1 = "";
 //BA.debugLineNum = 57;BA.debugLine="data1 = req.GetParameter(\"data\")";
_data1 = _req.GetParameter("data");
 //BA.debugLineNum = 58;BA.debugLine="If data1 <> \"\" Then printerselect=1";
if ((_data1).equals("") == false) { 
_printerselect = (int) (1);};
 //BA.debugLineNum = 60;BA.debugLine="If data1 = \"\" Then ";
if ((_data1).equals("")) { 
 //BA.debugLineNum = 61;BA.debugLine="data1 = req.GetParameter(\"data1\")";
_data1 = _req.GetParameter("data1");
 //BA.debugLineNum = 62;BA.debugLine="If data1 <> \"\" Then printerselect=1";
if ((_data1).equals("") == false) { 
_printerselect = (int) (1);};
 };
 //BA.debugLineNum = 64;BA.debugLine="If data1 = \"\" Then ";
if ((_data1).equals("")) { 
 //BA.debugLineNum = 65;BA.debugLine="data1 = req.GetParameter(\"data2\")";
_data1 = _req.GetParameter("data2");
 //BA.debugLineNum = 66;BA.debugLine="If data1 <> \"\" Then printerselect=2";
if ((_data1).equals("") == false) { 
_printerselect = (int) (2);};
 };
 //BA.debugLineNum = 69;BA.debugLine="Log(data1)";
anywheresoftware.b4a.keywords.Common.LogImpl("649217564",_data1,0);
 //BA.debugLineNum = 70;BA.debugLine="Log(printerselect)";
anywheresoftware.b4a.keywords.Common.LogImpl("649217565",BA.NumberToString(_printerselect),0);
 //BA.debugLineNum = 71;BA.debugLine="If data1 <> \"\" Then";
if ((_data1).equals("") == false) { 
 //BA.debugLineNum = 72;BA.debugLine="Try";
try { //BA.debugLineNum = 73;BA.debugLine="mybuff = su.DecodeBase64(data1)";
// A valid Base64 value of 4 characters decodes to 3 bytes. The previous buffer is replaced, so
// only the latest request's label is kept for printing.
_mybuff = _su.DecodeBase64(_data1);
 } 
       catch (Exception e11) {
			// Malformed Base64 returns before any header or body is written, so no print is
			// started and mybuff keeps its old contents.
			processBA.setLastException(e11);
 //BA.debugLineNum = 75;BA.debugLine="ToastMessageShow(\"Incorrecte data ?\", True)";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Incorrecte data ?"),anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 76;BA.debugLine="Return";
return "";
 };
 //BA.debugLineNum = 78;BA.debugLine="If config.GetDefault(\"name.\"&printerselect,\"\") =";
if ((_config.GetDefault((Object)("name."+BA.NumberToString(_printerselect)),(Object)(""))).equals("NET")) { 
 //BA.debugLineNum = 79;BA.debugLine="PrintLabel_net ' this is for network printers";
_printlabel_net();
 }else {
 //BA.debugLineNum = 81;BA.debugLine="PrintLabel ' this is for bt ones";
_printlabel();
 };
 };
 //BA.debugLineNum = 83;BA.debugLine="resp.SetHeader(\"Access-Control-Allow-Origin\", \"*\")";
_resp.SetHeader("Access-Control-Allow-Origin","*");
 //BA.debugLineNum = 84;BA.debugLine="resp.SendString(\"OK\")";
_resp.SendString("OK");
 }else {
 //BA.debugLineNum = 87;BA.debugLine="ToastMessageShow(\"Geen printer condig gevonden\",";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Geen printer condig gevonden"),anywheresoftware.b4a.keywords.Common.True);
 };
 //BA.debugLineNum = 89;BA.debugLine="End Sub";
return "";
}
}
