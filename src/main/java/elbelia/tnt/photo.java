/*
 * Captures one camera picture for an hours row. On creation it clears the shared temp file and
 * sends an IMAGE_CAPTURE intent that tells the camera app to write there. It listens for the
 * answer through an IOnActivityResult proxy created on processBA. onActivityResult hands the
 * answer to processBA, which calls _ion_event. That stores a new hours_photos row for _update_id,
 * copies the temp file to pictures/h<rowid>.jpg and sets _done. The next resume sees _done and
 * closes the screen, so the steps run in the order create, camera, result, resume.
 */
package elbelia.tnt;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;

/**
 * Takes a camera picture for the hours row _update_id (an hours_photos row and pictures/h<id>.jpg).
 */
public class photo extends Activity {
    public static photo mostCurrent;
    static boolean afterFirstLayout;
    static boolean isFirst = true;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
/**
 * The hours row the picture belongs to; it is written as hours_id of the inserted hours_photos
 * row.
 */
public static int _update_id = 0;
public static String _tempimagefile = "";
/**
 * Keeps the listener proxy in a static field, so it stays referenced while the camera app is in
 * front.
 */
public static Object _ion = null;
/**
 * Set by _ion_event for any answer, including a cancel, and read on resume to close the screen.
 */
public static boolean _done = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.photo");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.photo");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Makes sure every module's globals, including _tempimagefile, are set before
        // _activity_create runs.
        main.initializeProcessGlobals();
        BA.LogInfo("** Activity (photo) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (photo) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }

    public static Class<?> getObject() {
        return photo.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null || this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (photo) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        Msgbox.isDismissing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) // null while the create waits for the layout
            BA.handler.post(new ResumeMessage(mostCurrent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // The camera's answer is forwarded to processBA, which delivers it to the listener passed
        // in _startactivityforresult.
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            photo mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (photo) Resume **");
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    // polls until the layout has a size, then finishes the activity creation
    static class WaitForLayout implements Runnable {
        @Override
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

public static String  _process_globals() throws Exception{
_update_id = 0;
// A single file name in the provider's shared folder, reused by every capture.
_tempimagefile = "tempimage.jpg";
_ion = new Object();
_done = false;
return "";
}
/**
 * Hands the picture over to the camera app at once; it writes the picture to the shared
 * tempimage.jpg given as "output".
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
IntentWrapper _in = null;
// Reset at each create, so a new instance is not closed by the flag of the previous capture.
_done = false;
_in = new IntentWrapper();
_in.Initialize("android.media.action.IMAGE_CAPTURE","");
// A temp file left behind would be taken for the new picture.
File.Delete(starter._provider._sharedfolder,_tempimagefile);
// The camera receives a URI from starter._provider for the temp file, not a folder path.
_in.PutExtra("output",starter._provider._getfileuri(_tempimagefile));
try {
_startactivityforresult(_in);
}
catch (Exception e) {
// If starting the intent fails, the error is recorded, a toast is shown and the screen closes with
// nothing stored.
processBA.setLastException(e);
Common.ToastMessageShow(BA.ObjectToCharSequence("Camera is not available."),true);
mostCurrent._activity.Finish();
}
return "";
}
/** The camera's answer comes while this screen is paused; it closes once it is back. */
public static String  _activity_resume() throws Exception{
if (_done) {
mostCurrent._activity.Finish();
}
return "";
}
public static String  _startactivityforresult(IntentWrapper _i) throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
// processBA is wrapped so that its startActivityForResult can be called with the listener.
_jo.setObject(processBA);
// the result arrives in ion_Event
_ion = _jo.CreateEvent(processBA,"anywheresoftware.b4a.IOnActivityResult","ion",Common.Null);
// Calls processBA.startActivityForResult with the listener and the unwrapped intent.
_jo.RunMethod("startActivityForResult",new Object[]{_ion,_i.getObject()});
return "";
}
/**
 * A picture taken becomes an hours_photos row of hours _update_id and
 * pictures/h<row id>.jpg under the default external folder, which is where hours_internal reads it.
 */
public static Object  _ion_event(String _methodname,Object[] _args) throws Exception{
SQL.CursorWrapper _c = null;
String _picture = "";
_done = true;
// _args[0] is the result code. A cancel, or an OK without a written temp file, stores no row and
// no file.
if ((_args[0]).equals(Activity.RESULT_OK) && File.Exists(starter._provider._sharedfolder,_tempimagefile)) {
// The row is inserted first, because its rowid names the file.
starter._sql1.ExecNonQuery2("insert into hours_photos (hours_id,tstamp,description,cCheck) values (?,(datetime('now','localtime')),?,?)",Common.ArrayToList(new Object[]{_update_id,"",functions._getccheck(processBA)}));
_c = new SQL.CursorWrapper();
_c.setObject(starter._sql1.ExecQuery("select last_insert_rowid()"));
_c.setPosition(0);
// For example, a new rowid of 42 gives h42.jpg, which ends up as
// <dirdefaultexternal>/pictures/h42.jpg.
_picture = "h"+BA.NumberToString(_c.GetInt2(0))+".jpg";
// The pictures folder is created before the copy, since the first picture may find it missing.
File.MakeDir(starter._dirdefaultexternal,"pictures");
File.Copy(starter._provider._sharedfolder,_tempimagefile,starter._dirdefaultexternal+"/pictures",_picture);
// Once copied, the temp file is removed, so only the pictures copy remains.
File.Delete(starter._provider._sharedfolder,_tempimagefile);
}
return Common.Null;
}
}
