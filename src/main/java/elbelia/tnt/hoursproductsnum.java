/*
 * Edits the amount and optional flag of one hours_products line, or creates a new line. Before the
 * activity starts, the statics must hold either _id of an existing line or _id 0 with _hours_id
 * and _product_id for a new one. _activity_create fills the label, the amount field and
 * _selectedflag. _btn_flag_click changes _selectedflag through a list dialog, and _showflag
 * mirrors it on the button. _btn_save_click checks the amount, writes the row and finishes. The
 * lifecycle methods keep mostCurrent on the visible instance so these static handlers can reach
 * its views.
 */
package elbelia.tnt;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;

/**
 * The quantity (and flag) of a product on an hours row; saves the hours_products row.
 */
public class hoursproductsnum extends Activity {
    public static hoursproductsnum mostCurrent;
    static boolean afterFirstLayout;
    static boolean isFirst = true;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
/**
 * Used only by the insert in _btn_save_click, so it matters only when _id is 0.
 */
public static int _hours_id = 0;
/**
 * Read only on the new-line path, for the label query and the insert.
 */
public static int _product_id = 0;
public static int _id = 0;
/**
 * An empty string means no flag, and it is written as '' rather than null. It is set from the
 * stored row only when _id > 0.
 */
public static String _selectedflag = "";
public anywheresoftware.b4a.objects.LabelWrapper _label_product = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edit_num = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_flag = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_save = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static handlers below read the views through mostCurrent, so it must point at this
        // instance before they run.
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.hoursproductsnum");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        // Paused until afterFirstLayout has raised the create event, and the last instance's
        // activity BA is cleared from the shared state.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // On a true result the layout poll starts 5 ms later. wl is handed to the starter helper
        // as well.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    private void afterFirstLayout() {
        // A newer instance may have taken over during the layout poll; only the current one builds
        // its BA and views.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.hoursproductsnum");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        main.initializeProcessGlobals();
        BA.LogInfo("** Activity (hoursproductsnum) Create, isFirst = " + isFirst + " **");
        // Raises activity_create, which reaches _activity_create below with isFirst as _firsttime.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // Rechecked because the create event could have changed mostCurrent.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (hoursproductsnum) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }

    public static Class<?> getObject() {
        return hoursproductsnum.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Returns early when the create never completed or a newer instance is current.
        if (_activity == null || this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (hoursproductsnum) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        // Clearing mostCurrent stops any queued ResumeMessage or layout poll from acting on this
        // instance.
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
            hoursproductsnum mc = mostCurrent;
            // Acts only if the instance that posted the message is still current. The weak
            // reference does not hold a closed activity.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (hoursproductsnum) Resume **");
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    // polls until the layout has a size, then finishes the activity creation
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout || mostCurrent == null)
                return;
            // While the width is 0, the poll reposts itself every 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // The measured size is written into the layout params before the layout file is
            // loaded.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

public static String  _process_globals() throws Exception{
_hours_id = 0;
_product_id = 0;
_id = 0;
_selectedflag = "";
return "";
}
/**
 * _id 0 starts a new line of product _product_id; otherwise the line _id is shown with its amount
 * and flag. The flag button shows only when the server setting app_flags lists flags.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
mostCurrent._activity.LoadLayout("hoursproductsnum",mostCurrent.activityBA);
// A positive _id loads the stored line, which sets the amount field and the flag.
if (_id>0) {
// Uses the same fallbacks as hoursproductslist: the products name and unit win, the line's own
// name and unit apply when there is no product row, and 'st.' is used when both units are null.
_c.setObject(starter._sql1.ExecQuery2("select coalesce(products.name,hours_products.name) as name,coalesce(products.unit,hours_products.unit,'st.') as unit,hours_products.num as num,coalesce(hours_products.flag,'') as flag from hours_products left outer join products on (products.id=hours_products.product_id) where hours_products.id=?",new String[]{BA.NumberToString(_id)}));
_c.setPosition(0);
mostCurrent._edit_num.setText(BA.ObjectToCharSequence(_c.GetString("num")));
// The flag is coalesced to '', so an unflagged line leaves _selectedflag empty.
_selectedflag = _c.GetString("flag");
}else {
_c.setObject(starter._sql1.ExecQuery2("select coalesce(name,'') as name,coalesce(unit,'st.') as unit from products where id=?",new String[]{BA.NumberToString(_product_id)}));
_c.setPosition(0);
}
// Both branches return name and unit columns, so this line serves either one. For example, a
// product 'Cola' with no unit shows 'Cola' with 'Aantal st.' beneath it.
mostCurrent._label_product.setText(BA.ObjectToCharSequence(_c.GetString("name")+"\n"+"Aantal "+_c.GetString("unit")));
// Any non-empty app_flags setting shows the button; an empty or missing setting falls back to ''
// and hides it.
mostCurrent._btn_flag.setVisible((functions._getserversetting(mostCurrent.activityBA,"app_flags","")).equals("") == false);
// Runs even when the button is hidden, so the button text always matches _selectedflag.
_showflag();
return "";
}
/** Choosing the flag that is set again clears it, as on the flag buttons of hoursproductsnew. */
public static String  _btn_flag_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _flags = null;
int _i = 0;
// The setting is split on commas without trimming, so with 'A, B' the entry ' B' differs from 'B'.
_flags = Common.ArrayToList(Common.Regex.Split(",",functions._getserversetting(mostCurrent.activityBA,"app_flags","")));
// IndexOf gives -1 when _selectedflag is empty or not in the list, and then no item is
// preselected.
_i = Common.InputList(_flags,BA.ObjectToCharSequence("Markering ?"),_flags.IndexOf(_selectedflag),mostCurrent.activityBA);
// Cancel keeps the current flag. For example, with app_flags 'A,B' and 'B' set, choosing B clears
// the flag and choosing A sets 'A'.
if (_i!=Common.DialogResponse.CANCEL) {
if ((_selectedflag).equals(BA.ObjectToString(_flags.Get(_i)))) {
_selectedflag = "";
}else {
_selectedflag = BA.ObjectToString(_flags.Get(_i));
}
}
// Called on every path, including cancel, so the button text follows _selectedflag.
_showflag();
return "";
}
public static String  _showflag() throws Exception{
if ((_selectedflag).equals("")) {
mostCurrent._btn_flag.setText(BA.ObjectToCharSequence("Markering"));
}else {
mostCurrent._btn_flag.setText(BA.ObjectToCharSequence("Markering: "+_selectedflag));
}
return "";
}
/** The amount is stored rounded to 2 decimals; a new line also gets its cCheck. */
public static String  _btn_save_click() throws Exception{
double _num = 0;
try {
// parseDouble rejects empty text and a decimal comma such as '1,5'. In that case the user gets a
// toast, the field is focused again, and the method returns without saving or closing.
_num = Double.parseDouble(mostCurrent._edit_num.getText());
}
catch (Exception e) {
processBA.setLastException(e);
Common.ToastMessageShow(BA.ObjectToCharSequence("Aantal is geen getal ?"),true);
mostCurrent._edit_num.RequestFocus();
return "";
}
// _id 0 inserts a new line under _hours_id. Any other _id updates only num and flag and leaves
// hours_id and product_id as stored.
if (_id==0) {
// All values are bound as strings, and the amount is rounded first, so for example 1.234 is stored
// as 1.23.
starter._sql1.ExecNonQuery2("insert into hours_products (hours_id,product_id,num,flag,cCheck) values (?,?,?,?,?)",Common.ArrayToList(new String[]{BA.NumberToString(_hours_id),BA.NumberToString(_product_id),BA.NumberToString(Common.Round2(_num,2)),_selectedflag,functions._getccheck(mostCurrent.activityBA)}));
}else {
starter._sql1.ExecNonQuery2("update hours_products set num=?,flag=? where id=?",Common.ArrayToList(new String[]{BA.NumberToString(Common.Round2(_num,2)),_selectedflag,BA.NumberToString(_id)}));
}
// When this was opened from hoursproductslist, that list reloads on resume and shows the change.
mostCurrent._activity.Finish();
return "";
}
}

