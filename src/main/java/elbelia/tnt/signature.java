/*
 * Collects a handwritten signature for one hours row. Callers fill _hoursid and the four texts
 * before opening the screen, and activity_create shows the texts and binds a canvas to
 * _panel_signature. Touch events on the panel draw line segments onto that canvas, with _lastx and
 * _lasty carrying the previous point from one event to the next. Save writes the canvas bitmap as
 * a JPEG named after _hoursid and closes the screen. The lifecycle methods hold back
 * activity_create until the root layout has a size, and they route pause and resume through the
 * shared mostCurrent pointer.
 */
package elbelia.tnt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;

/**
 * Shows the hours row's texts and saves a drawn signature as signatures/<id>.jpg.
 */
public class signature extends Activity {
    public static signature mostCurrent;
    static boolean afterFirstLayout;
    static boolean isFirst = true;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
/**
 * Names the saved file, so it must be set before Save is tapped; a value left at 0 saves as
 * signatures/0.jpg.
 */
public static int _hoursid = 0;
public static String _description = "";
public static String _customer = "";
public static String _time = "";
public static String _name = "";
/**
 * The last touch point in panel coordinates; the next move or up event draws from here.
 */
public static float _lastx = 0f;
public static float _lasty = 0f;
public anywheresoftware.b4a.objects.LabelWrapper _label_description = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_customer = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_time = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_name = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_signature = null;
/**
 * Built anew in each _activity_create; touch and save both use it, so neither may run before the
 * create.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.signature");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl goes to the starter helper, which decides whether it is also posted here after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    private void afterFirstLayout() {
        // A newer instance may have taken over during the layout wait; this one then skips the
        // create.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.signature");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        main.initializeProcessGlobals();
        BA.LogInfo("** Activity (signature) Create, isFirst = " + isFirst + " **");
        // Reaches _activity_create, which fills the labels and builds _cvs before any touch can
        // arrive.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (signature) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }

    public static Class<?> getObject() {
        return signature.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null || this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (signature) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        // Cleared so that the layout poll and posted resumes leave this paused instance alone.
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
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            signature mc = mostCurrent;
            // The weak reference lets a closed screen be collected while its resume message is
            // still queued.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (signature) Resume **");
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    // polls until the layout has a size, then finishes the activity creation
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout || mostCurrent == null)
                return;
            // A width of 0 means the root has not been measured yet, so the poll repeats after 5
            // ms.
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
_hoursid = 0;
_description = "";
_customer = "";
_time = "";
_name = "";
_lastx = 0f;
_lasty = 0f;
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("signature",mostCurrent.activityBA);
// The texts are static and read once here, so changing them while the screen is open shows nothing
// new.
mostCurrent._label_description.setText(BA.ObjectToCharSequence(_description));
mostCurrent._label_customer.setText(BA.ObjectToCharSequence(_customer));
mostCurrent._label_time.setText(BA.ObjectToCharSequence(_time));
// hours.signaturename is null until a name is stored.
if (_name!= null) {
mostCurrent._label_name.setText(BA.ObjectToCharSequence(_name));
}
// The canvas draws on the panel's white background, which is what gets saved. Leaving and
// opening the screen again gives an empty pad.
mostCurrent._cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// Binding the canvas to the panel's view makes every DrawLine paint onto that panel.
mostCurrent._cvs.Initialize((android.view.View)(mostCurrent._panel_signature.getObject()));
return "";
}
/**
 * A down only sets the start point; each later point draws a line from the previous one.
 */
public static String  _panel_signature_touch(int _action,float _x,float _y) throws Exception{
// Move and up events both draw. For a stroke that goes down at (10,10), moves to (14,13) and ends
// at (14,13), two lines are drawn, the last of zero length.
if (_action!=MotionEvent.ACTION_DOWN) {
// The width is 3 dip in pixels, for example 6 px on a screen of density 2.
mostCurrent._cvs.DrawLine(_lastx,_lasty,_x,_y,Colors.Black,(float) (Common.DipToCurrent(3)));
}
// These are updated on every event, down included, so a new stroke starts where the finger lands
// and not where the previous stroke ended.
_lastx = _x;
_lasty = _y;
return "";
}
/**
 * Saved as signatures/<id>.jpg in the internal folder, where hours looks for it. For example, id
 * 17 becomes signatures/17.jpg.
 */
public static String  _btn_save_click() throws Exception{
File.OutputStreamWrapper _out = null;
// The folder must exist before OpenOutput can create a file in it.
File.MakeDir(File.getDirInternal(),"signatures");
// false means no append, so a second save for the same id replaces the earlier file.
_out = File.OpenOutput(File.getDirInternal(),File.Combine("signatures",BA.NumberToString(_hoursid)+".jpg"),false);
// Quality is 90 of 100, and the whole panel is encoded, blank areas included.
mostCurrent._cvs.getBitmap().WriteToStream(_out.getObject(),90,BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
// The stream is closed before Finish, so the file is fully written when the screen goes.
_out.Close();
mostCurrent._activity.Finish();
return "";
}
}
