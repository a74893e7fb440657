// Stand-in for the B4A runtime library (anywheresoftware.b4a.BA): a module's context, its subs
// table and the dispatch of events to the subs by name.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final BA processBA;
    public final String className;
    public Service service;
    public HashMap<String, Method> htSubs;
    public SharedProcessBA sharedProcessBA;
    private boolean activityPaused = true;
    private Exception lastException;
    private final java.util.ArrayList<Object[]> waiting = new java.util.ArrayList<Object[]>();

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        final HashMap<Integer, IOnActivityResult> onResults = new HashMap<Integer, IOnActivityResult>();
        int nextRequestCode = 1;
    }

    /** Elements of Map.Keys(). */
    public interface IterableList {
        Object Get(int index);
        int getSize();
    }

    /** A sub that waits (Sleep, WaitFor): resume is called again with the awaited result. */
    public abstract static class ResumableSub {
        public int state;
        public void resume(BA ba, Object[] result) throws Exception {
        }
    }

    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        if (context != null)
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.className = className;
        if (processBA != null) {
            htSubs = processBA.htSubs;
            sharedProcessBA = processBA.sharedProcessBA;
        } else {
            htSubs = new HashMap<String, Method>();
            sharedProcessBA = new SharedProcessBA();
        }
        if (context != null)
            anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
    }

    /** The BA that holds the subs and the paused state. */
    BA process() {
        return processBA != null ? processBA : this;
    }

    /** The BA of the module's shown activity, or null. */
    public BA activityBA() {
        WeakReference<BA> w = process().sharedProcessBA.activityBA;
        BA a = w == null ? null : w.get();
        return a != null ? a : (activity != null ? this : null);
    }

    /** Maps each static sub _name of the module to the key name. */
    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && Modifier.isStatic(m.getModifiers())) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        BA p = process();
        for (Object[] w : p.waiting) {
            if (w[0].equals(event.toLowerCase(cul)) && (w[2] == null || w[2] == sender)) {
                p.waiting.remove(w);
                resume((ResumableSub) w[1], params);
                return null;
            }
        }
        Method m = htSubs.get(event.toLowerCase(cul));
        if (m == null) {
            if (throwErrorIfMissingSub)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        if (!allowDuringPause && p.activityPaused) {
            LogInfo("ignoring event: " + event + " (" + className + " is paused)");
            return null;
        }
        try {
            return m.invoke(null, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException)
                throw (RuntimeException) t;
            if (t instanceof Error)
                throw (Error) t;
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
            }
        });
    }

    /** The next event of that name (from that sender, unless null) resumes the sub instead of raising a sub. */
    public void waitFor(String event, ResumableSub rsub, Object sender) {
        process().waiting.add(new Object[] {event.toLowerCase(cul), rsub, sender});
    }

    public void resume(ResumableSub rsub, Object[] result) {
        try {
            rsub.resume(this, result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setActivityPaused(boolean value) {
        process().activityPaused = value;
    }

    public boolean isActivityPaused() {
        return process().activityPaused;
    }

    public void setLastException(Exception e) {
        process().lastException = e;
    }

    public Exception getLastException() {
        return process().lastException;
    }

    /** Starts the Intent from the module's activity; the result comes back to iOnResult. */
    public void startActivityForResult(IOnActivityResult iOnResult, Intent intent) {
        BA a = activityBA();
        SharedProcessBA s = process().sharedProcessBA;
        int code = s.nextRequestCode++;
        s.onResults.put(code, iOnResult);
        a.activity.startActivityForResult(intent, code);
    }

    /** Android calls this just before the activity resumes: the result is handed on once it has resumed. */
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        final IOnActivityResult r = process().sharedProcessBA.onResults.remove(requestCode);
        if (r != null)
            handler.post(new Runnable() {
                public void run() {
                    r.ResultArrived(resultCode, data);
                }
            });
    }

    /**
     * Always false here, and no sub is called. The B4A runtime instead calls the module's sub of
     * that name when it exists and passes on its Boolean answer.
     */
    public boolean runHook(String name, Object target, Object[] args) {
        return false;
    }

    /**
     * Always false in this stub, so code that asks never takes the shell-mode path. The B4A
     * runtime answers true while the module runs in the rapid debugger's shell.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void Log(String s) {
        Log.i("B4A", s);
    }

    public static void LogInfo(String s) {
        Log.i("B4A", s);
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String s) {
        return Enum.valueOf(cls, s);
    }

    public static String NumberToString(int v) {
        return String.valueOf(v);
    }

    public static String NumberToString(long v) {
        return String.valueOf(v);
    }

    public static String NumberToString(float v) {
        return NumberToString((double) v);
    }

    /** Whole numbers print without a fraction ("5", not "5.0"). */
    public static String NumberToString(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15)
            return String.valueOf((long) v);
        return String.valueOf(v);
    }

    public static String ObjectToString(Object o) {
        if (o == null)
            return "null";
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o).trim());
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Boolean)
            throw new NumberFormatException("Boolean is not a number");
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).longValue();
        return (long) Double.parseDouble(String.valueOf(o).trim());
    }

    /** Index of the first value equal to test, or -1 (a Select Case). */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null ? test == null : values[i].equals(test))
                return i;
        }
        return -1;
    }
}
