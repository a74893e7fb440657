// Stand-in for the B4A runtime library (anywheresoftware.b4a.keywords.Common): the language's
// keywords (dialogs, starting activities and services, bitmaps, numbers, logging).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1;
    public static Colors Colors;
    public static DateTime DateTime;
    public static DialogResponse DialogResponse;
    public static File File;
    public static Gravity Gravity;
    public static Regex Regex;
    public static TypefaceWrapper Typeface;
    private static ProgressDialog progress;

    public static void LogImpl(String line, String msg, int color) {
        Log.i("B4A", msg);
    }

    public static boolean Not(boolean v) {
        return !v;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static long Round(double d) {
        return Math.round(d);
    }

    public static double Round2(double d, int places) {
        double f = Math.pow(10, places);
        return Math.round(d * f) / f;
    }

    public static String NumberFormat(double number, int minInt, int maxFrac) {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance();
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        return f.format(number);
    }

    public static int DipToCurrent(int length) {
        return Math.round(length * Density);
    }

    /** A percentage of the activity's width, in pixels (the screen's before the activity is laid out). */
    public static int PerXToCurrent(float percentage, BA ba) {
        int w = ba.vg != null && ba.vg.getWidth() > 0 ? ba.vg.getWidth() : ba.context.getResources().getDisplayMetrics().widthPixels;
        return Math.round(percentage / 100 * w);
    }

    /** A percentage of the activity's height (below its title bar), in pixels. */
    public static int PerYToCurrent(float percentage, BA ba) {
        int h = ba.vg != null && ba.vg.getHeight() > 0 ? ba.vg.getHeight() : ba.context.getResources().getDisplayMetrics().heightPixels;
        return Math.round(percentage / 100 * h);
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new ArrayList<Object>(Arrays.asList(array)));
        return l;
    }

    public static Object LastException(BA ba) {
        return ba.getLastException();
    }

    public static void ToastMessageShow(CharSequence msg, boolean longDuration) {
        Toast.makeText(BA.applicationContext, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // ---- bitmaps ----

    private static CanvasWrapper.BitmapWrapper decode(String dir, String file, int maxWidth, int maxHeight) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (maxWidth > 0) {
            o.inJustDecodeBounds = true;
            try (InputStream in = File.openInput(dir, file)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            o.inSampleSize = 1;
            while (o.outWidth / (o.inSampleSize * 2) >= maxWidth && o.outHeight / (o.inSampleSize * 2) >= maxHeight)
                o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
        }
        Bitmap b;
        try (InputStream in = File.openInput(dir, file)) {
            b = BitmapFactory.decodeStream(in, null, o);
        }
        if (b == null)
            throw new RuntimeException("Error loading bitmap: " + file);
        CanvasWrapper.BitmapWrapper w = new CanvasWrapper.BitmapWrapper();
        w.setObject(b);
        return w;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String file) throws Exception {
        return decode(dir, file, 0, 0);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String file, int maxWidth, int maxHeight) throws Exception {
        return decode(dir, file, maxWidth, maxHeight);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String file, int width, int height, boolean keepRatio) throws Exception {
        CanvasWrapper.BitmapWrapper w = decode(dir, file, width, height);
        Bitmap b = w.getObject();
        int tw = width, th = height;
        if (keepRatio) {
            double r = Math.min((double) width / b.getWidth(), (double) height / b.getHeight());
            tw = Math.max(1, (int) Math.round(b.getWidth() * r));
            th = Math.max(1, (int) Math.round(b.getHeight() * r));
        }
        w.setObject(Bitmap.createScaledBitmap(b, tw, th, true));
        return w;
    }

    // ---- activities and services ----

    /** A module given as a Class, a module name, or "" for the calling module itself. */
    private static Class<?> moduleClass(BA ba, Object module) throws ClassNotFoundException {
        if (module instanceof Class)
            return (Class<?>) module;
        String name = (String) module;
        if (name.length() == 0)
            return Class.forName(ba.className);
        return Class.forName(BA.applicationContext.getPackageName() + "." + name.toLowerCase(BA.cul));
    }

    private static BA processBAOf(Class<?> cls) {
        try {
            return (BA) cls.getField("processBA").get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Intent i = activity instanceof Intent ? (Intent) activity : new Intent(BA.applicationContext, moduleClass(ba, activity));
        BA a = ba.activityBA();
        Context c = a != null && a.activity != null ? a.activity : BA.applicationContext;
        if (!(c instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    public static void StartService(BA ba, Object service) throws ClassNotFoundException {
        BA.applicationContext.startService(new Intent(BA.applicationContext, moduleClass(ba, service)));
    }

    public static void StopService(BA ba, Object service) throws ClassNotFoundException {
        BA.applicationContext.stopService(new Intent(BA.applicationContext, moduleClass(ba, service)));
    }

    /** True while the activity or service is not running. */
    public static boolean IsPaused(BA ba, Object component) throws ClassNotFoundException {
        BA p = processBAOf(moduleClass(ba, component));
        return p == null || p.isActivityPaused();
    }

    /** The alarm that starts the service goes to the service's receiver, <name>_BR. */
    private static PendingIntent alarmIntent(BA ba, Object service) throws ClassNotFoundException {
        Class<?> cls = moduleClass(ba, service);
        Intent i = new Intent();
        i.setClassName(BA.applicationContext, cls.getName() + "$" + cls.getSimpleName() + "_BR");
        return PendingIntent.getBroadcast(BA.applicationContext, 1, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager alarms() {
        return (AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE);
    }

    public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
        alarms().set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, alarmIntent(ba, service));
    }

    public static void StartServiceAtExact(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
        alarms().setExact(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, alarmIntent(ba, service));
    }

    public static void CancelScheduledService(BA ba, Object service) throws ClassNotFoundException {
        alarms().cancel(alarmIntent(ba, service));
    }

    /** Raises the sub of the other module later, if that module runs. */
    private static void callSubLater(BA ba, Object component, final String sub, final Object... args) throws ClassNotFoundException {
        final BA target = processBAOf(moduleClass(ba, component));
        // A module whose processBA field cannot be read gets no call here and is not started.
        // B4A's CallSubDelayed instead first starts the target activity or service when needed and
        // then calls the sub.
        if (target == null)
            return;
        BA.handler.post(new Runnable() {
            public void run() {
                target.raiseEvent2(null, true, sub, false, args);
            }
        });
    }

    /** Calls the sub now; a paused activity or a service that is not running is left alone. */
    public static Object CallSub(BA ba, Object component, String sub) throws ClassNotFoundException {
        BA target = processBAOf(moduleClass(ba, component));
        return target == null || target.isActivityPaused() ? "" : target.raiseEvent(null, sub);
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) throws ClassNotFoundException {
        callSubLater(ba, component, sub);
    }

    public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) throws ClassNotFoundException {
        callSubLater(ba, component, sub, arg1, arg2);
    }

    // ---- waiting subs ----

    public static void Sleep(final BA ba, final BA.ResumableSub sub, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                ba.resume(sub, null);
            }
        }, ms);
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
        ba.waitFor(event, sub, senderFilter);
    }

    // ---- dialogs ----

    public static void Msgbox(CharSequence msg, CharSequence title, BA ba) {
        Msgbox2(msg, title, "OK", "", "", null, ba);
    }

    public static int Msgbox2(CharSequence msg, CharSequence title, String positive, String cancel, String negative,
            Bitmap icon, BA ba) {
        final int[] res = {DialogResponse.CANCEL};
        final boolean[] done = {false};
        DialogInterface.OnClickListener l = (d, which) -> {
            res[0] = which;
            done[0] = true;
        };
        Msgbox.showAndWait(Msgbox.builder(Msgbox.activityOf(ba), msg, title, positive, cancel, negative, icon, l).create(), () -> done[0]);
        return res[0];
    }

    /** Shows the dialog and returns at once; msgbox_result(answer) follows, with the returned object as sender. */
    public static Object Msgbox2Async(CharSequence msg, CharSequence title, String positive, String cancel, String negative,
            CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
        final Object sender = new Object();
        DialogInterface.OnClickListener l = (d, which) -> ba.raiseEvent2(sender, true, "msgbox_result", false, which);
        AlertDialog d = Msgbox.builder(Msgbox.activityOf(ba), msg, title, positive, cancel, negative, icon != null && icon.IsInitialized() ? icon.getObject() : null, l)
                .setCancelable(cancelable)
                .setOnCancelListener(di -> ba.raiseEvent2(sender, true, "msgbox_result", false, DialogResponse.CANCEL))
                .create();
        d.show();
        return sender;
    }

    private static CharSequence[] texts(List items) {
        CharSequence[] s = new CharSequence[items.getSize()];
        for (int i = 0; i < s.length; i++)
            s[i] = BA.ObjectToCharSequence(items.Get(i));
        return s;
    }

    /** The chosen item's index, or DialogResponse.CANCEL. */
    public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
        final int[] res = {DialogResponse.CANCEL};
        final boolean[] done = {false};
        AlertDialog d = new AlertDialog.Builder(Msgbox.activityOf(ba)).setTitle(title)
                .setSingleChoiceItems(texts(items), checkedItem, (di, which) -> {
                    res[0] = which;
                    done[0] = true;
                    di.dismiss();
                }).create();
        Msgbox.showAndWait(d, () -> done[0]);
        return res[0];
    }

    /** Shows the list and returns at once; inputlist_result(index or CANCEL) follows. */
    public static Object InputListAsync(List items, CharSequence title, int checkedItem, final BA ba, boolean cancelable) {
        final Object sender = new Object();
        new AlertDialog.Builder(Msgbox.activityOf(ba)).setTitle(title).setCancelable(cancelable)
                .setSingleChoiceItems(texts(items), checkedItem, (di, which) -> {
                    di.dismiss();
                    ba.raiseEvent2(sender, true, "inputlist_result", false, which);
                })
                .setOnCancelListener(di -> ba.raiseEvent2(sender, true, "inputlist_result", false, DialogResponse.CANCEL))
                .show();
        return sender;
    }

    /** The map's keys are the items, its Boolean values their checks; the checks are changed in place. */
    public static void InputMap(final Map items, CharSequence title, BA ba) {
        int n = items.getSize();
        CharSequence[] names = new CharSequence[n];
        boolean[] checked = new boolean[n];
        for (int i = 0; i < n; i++) {
            names[i] = BA.ObjectToCharSequence(items.GetKeyAt(i));
            checked[i] = BA.ObjectToBoolean(items.GetValueAt(i));
        }
        final boolean[] done = {false};
        AlertDialog d = new AlertDialog.Builder(Msgbox.activityOf(ba)).setTitle(title)
                .setMultiChoiceItems(names, checked, (di, which, isChecked) -> items.Put(items.GetKeyAt(which), isChecked))
                .setPositiveButton("OK", (di, which) -> done[0] = true).create();
        Msgbox.showAndWait(d, () -> done[0]);
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        // Android's three-argument ProgressDialog.show makes a dialog that the back key cannot
        // close. B4A's ProgressDialogShow lets the user close it with the back key.
        progress = ProgressDialog.show(Msgbox.activityOf(ba), "", text);
    }

    public static void ProgressDialogHide() {
        if (progress != null)
            progress.dismiss();
        progress = null;
    }
}
