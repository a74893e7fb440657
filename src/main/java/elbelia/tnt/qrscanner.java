/*
 * Runs one barcode scan through the ABZxing library and hands the text back to the caller.
 * activity_create loads the layout, shows _infotext and starts a scan at once. The library reports
 * a hit through _ab_barcodefound, which stores the barcode for _activity_resume to act on. The
 * lifecycle methods hold back activity_create until the root layout is measured. They also relay
 * pause and resume to these handlers through the static mostCurrent pointer.
 */
package elbelia.tnt;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;

/**
 * Scans a barcode through the scanner app and returns it in _scanresult. _infotext is shown
 * above the Scan button, which scans again after a cancel; every barcode format is read, whatever
 * the caller's _scanmode.
 */
public class qrscanner extends Activity {
    public static qrscanner mostCurrent;
    static boolean afterFirstLayout;
    static boolean isFirst = true;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
public static String _scanmode = "";
public static String _infotext = "";
/**
 * Empty until a barcode arrives; a non-empty value is what makes _activity_resume close the
 * screen.
 */
public static String _scanresult = "";
public anywheresoftware.b4a.objects.LabelWrapper _label_info = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_scan = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step checks this pointer to tell whether it still belongs to the screen on
        // show.
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.qrscanner");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to the starter helper and, when the call returns true, is also posted here
        // after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    private void afterFirstLayout() {
        // Another instance may have become current while the layout was measured; this one then
        // stops.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.qrscanner");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        main.initializeProcessGlobals();
        BA.LogInfo("** Activity (qrscanner) Create, isFirst = " + isFirst + " **");
        // This reaches _activity_create, which starts the first scan before any resume is raised.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (qrscanner) Resume **");
        // This reaches _activity_resume, which closes the screen only if _scanresult is already
        // non-empty.
        processBA.raiseEvent(null, "activity_resume");
    }

    public static Class<?> getObject() {
        return qrscanner.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null || this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (qrscanner) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        // Cleared so that posted runnables skip this instance until onResume makes it current
        // again.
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
        // Results of activities started through processBA are passed back to it here.
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            qrscanner mc = mostCurrent;
            // A posted resume can run after the screen was paused or replaced, so it acts only on
            // the current instance.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (qrscanner) Resume **");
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
_scanmode = "";
_infotext = "";
_scanresult = "";
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("qrscanner",mostCurrent.activityBA);
// _infotext is read only here, so it must be set before the screen opens.
mostCurrent._label_info.setText(BA.ObjectToCharSequence(_infotext));
_btn_scan_click();
return "";
}
/**
 * The scanner app's result arrives while this screen is paused, so the screen closes on the
 * resume that follows.
 */
public static String  _activity_resume() throws Exception{
// While no barcode has come in, the screen stays open on its label and Scan button.
if ((_scanresult).equals("") == false) {
mostCurrent._activity.Finish();
}
return "";
}
public static String  _btn_scan_click() throws Exception{
// The "AB" prefix is the event name, so a found barcode reaches _ab_barcodefound.
new com.AB.ABZxing.ABZxing().ABGetBarcode(mostCurrent.activityBA,"AB","");
return "";
}
public static String  _ab_barcodefound(String _barcode,String _format) throws Exception{
// _format is dropped; only the barcode text reaches the caller.
_scanresult = _barcode;
return "";
}
}
