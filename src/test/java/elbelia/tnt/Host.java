/*
 * Stands in for the Android host in Robolectric tests. Constructing a Host resets the static state
 * of every top-level class compiled into elbelia.tnt, and the test then drives the app through
 * launch, idle and fireAlarmsDueBy. Services the app starts are kept in the services map by class
 * name: a second start reuses the created controller and only sends a new start command, while a
 * stop destroys the service and forgets it. idle interleaves looper time with runServices, so both
 * the work a service posts and the services a callback starts get their turn.
 */
package elbelia.tnt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Plays the host's part for the tests: runs the services that the app starts, fires due alarms,
 * lets the main looper run, and clears the modules' process state between tests (Robolectric
 * keeps static fields from one test to the next).
 */
public class Host {
    /**
     * Live service controllers keyed by fully qualified class name. An entry exists from the first
     * start until a stop is seen, which keeps onCreate to one call per service.
     */
    private final HashMap<String, ServiceController<? extends Service>> services = new HashMap<>();

    public Host() {
        // The reset runs on construction. Because JUnit makes a new test instance per test method,
        // a Host held in a test field clears the statics before each test.
        reset();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Back to a process that has not started yet (of this test's application). */
    private static void reset() {
        // Robolectric gives each test a new Application, so the static applicationContext is
        // pointed at this one before anything else runs.
        anywheresoftware.b4a.BA.applicationContext = app();
        anywheresoftware.b4a.keywords.DateTime.setDateFormat("MM/dd/yyyy"); // the runtime's own formats
        anywheresoftware.b4a.keywords.DateTime.setTimeFormat("HH:mm:ss");
        // Walks the compiled classes on disk rather than a fixed list, so a new module is reset
        // with no change here. The relative path needs the tests to run from the project root; if
        // the folder is missing, list() returns null and the loop throws a NullPointerException.
        File dir = new File("target/classes/elbelia/tnt");
        String[] names = dir.list();
        for (String n : names) {
            // Skips non-class files and nested or anonymous classes (names containing $). The
            // substring drops the six characters of ".class", so main.class loads
            // elbelia.tnt.main.
            if (!n.endsWith(".class") || n.contains("$"))
                continue;
            try {
                Class<?> c = Class.forName("elbelia.tnt." + n.substring(0, n.length() - 6));
                boolean component = Activity.class.isAssignableFrom(c) || Service.class.isAssignableFrom(c);
                for (Field f : c.getDeclaredFields()) {
                    // Only non-final statics can be set; every other field the class declares
                    // keeps whatever the last test left in it.
                    if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
                        continue;
                    f.setAccessible(true);
                    switch (f.getName()) {
                        // Known runtime fields go back to their first-start values. Fields under
                        // any other name, such as a module's own globals, fall through the default
                        // and are not touched.
                        case "processBA": case "previousOne": f.set(null, null); break;
                        // mostCurrent is cleared only on Activity and Service subclasses; a field
                        // of that name in any other class keeps its value.
                        case "mostCurrent": if (component) f.set(null, null); break;
                        case "isFirst": f.set(null, true); break;
                        case "afterFirstLayout": case "processGlobalsRun": case "dontPause": f.set(null, false); break;
                        default:
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            // The starter flag lives in a library class outside the scanned folder, so it is reset
            // on its own. A missing field throws here instead of letting the test run.
            Field f = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class.getDeclaredField("starterCreated");
            f.setAccessible(true);
            f.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A settings file kept the way the app keeps it (File.WriteMap in File.DirInternal): keys and values. */
    public static void config(String file, Object... keysAndValues) throws Exception {
        anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
        m.Initialize();
        // Reads the arguments two at a time, so ("a", "1", "b", "2") stores a=1 and b=2. An odd
        // count throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.Put(keysAndValues[i], keysAndValues[i + 1]);
        anywheresoftware.b4a.objects.streams.File.WriteMap(app().getFilesDir().toString(), file, m);
    }

    /** Runs what is due on the main looper, letting a little time pass for the short delays. */
    public void idle() {
        // Five rounds of 10 ms each, 50 ms of looper time in all. Each round also runs services,
        // so a chain such as post, then start a service, then post again settles within the
        // rounds; delays longer than 50 ms are not reached.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            runServices();
        }
    }

    /** Creates (once) and starts each service the app has started; stops those it stopped. */
    public void runServices() {
        Intent i;
        // Drains every start the app made since the last call. An idle follows each start so that
        // the work the service posts runs before the next service starts.
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            service(i.getComponent().getClassName(), i).startCommand(0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stops are handled after all starts, so a service started and stopped in one round is
        // created, started and then destroyed. A stop for a service never started here is ignored.
        while ((i = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
            if (c != null)
                c.destroy();
        }
    }

    /**
     * onCreate runs only the first time a class name is seen; later calls only swap the intent.
     * This leaves the caller's startCommand as the one place where each start is delivered.
     */
    @SuppressWarnings("unchecked")
    public ServiceController<? extends Service> service(String className, Intent intent) {
        ServiceController<? extends Service> c = services.get(className);
        if (c == null) {
            try {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(className), intent).create();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            services.put(className, c);
        } else {
            c.withIntent(intent);
        }
        return c;
    }

    /** Starts the activity the way Android does and lets it finish its create. */
    public <T extends Activity> ActivityController<T> launch(Class<T> cls) {
        // setup() takes the activity through create, start, postCreate, resume and visible. idle
        // then lets whatever it posted or started during that finish.
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        idle();
        return c;
    }

    /** Hands each alarm due by that time to its receiver, as the alarm manager does. */
    public void fireAlarmsDueBy(long time) throws Exception {
        // Alarms whose trigger time is at or below time fire; later ones stay scheduled. Each
        // receiver is built from the saved intent's explicit component through its no-arg
        // constructor, so only alarms aimed at a receiver class can be handled.
        AlarmManager manager = (AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(manager).getScheduledAlarms()) {
            if (a.getTriggerAtMs() > time)
                continue;
            PendingIntent p = a.operation;
            Intent saved = shadowOf(p).getSavedIntent();
            // The alarm is cancelled before its receiver runs, matching a one-shot alarm leaving
            // the manager once it is delivered.
            manager.cancel(p);
            ((BroadcastReceiver) Class.forName(saved.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                    .onReceive(app(), saved);
        }
        // One idle after all receivers have run, so the services they start run once every due
        // alarm has been handed over.
        idle();
    }
}
