/*
 * Displays one task from the tasks table. Callers put the row id in the static _id before opening
 * the screen. activity_create then loads the layout, queries the title and description for that id
 * and fills the two labels. Everything else is lifecycle plumbing: the create waits until the root
 * layout is measured, then builds the activity's BA and raises activity_create and
 * activity_resume. Pause and resume move the shared mostCurrent pointer, which the posted
 * runnables check.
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
 * Shows the task _id: its title and description.
 */
public class taskviewer extends Activity {
    public static taskviewer mostCurrent;
    static boolean afterFirstLayout;
    static boolean isFirst = true;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
/**
 * Read once per create, so changing it while the screen is open shows nothing until the next
 * create.
 */
public static int _id = 0;
public anywheresoftware.b4a.objects.LabelWrapper _label_title = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_description = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA is static, so it is built once per process and reused by later instances.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "elbelia.tnt", "elbelia.tnt.taskviewer");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        processBA.setActivityPaused(true);
        // The old activity context is dropped here until afterFirstLayout sets this instance's.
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
        // If another instance became current during the layout wait, this one creates nothing.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "elbelia.tnt", "elbelia.tnt.taskviewer");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        main.initializeProcessGlobals();
        BA.LogInfo("** Activity (taskviewer) Create, isFirst = " + isFirst + " **");
        // Reaches _activity_create, which runs the query; isFirst is true only on the first create
        // in this process.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // The create handler may have closed or replaced the screen, so resume is raised only for
        // the current instance.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (taskviewer) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }

    public static Class<?> getObject() {
        return taskviewer.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped when the create never finished (_activity is null) or a newer instance is
        // current.
        if (_activity == null || this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (taskviewer) Pause, UserClosed = " + isFinishing() + " **");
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
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            taskviewer mc = mostCurrent;
            // Posted resumes may run late, so they act only while the referenced screen is still
            // current.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (taskviewer) Resume **");
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    // polls until the layout has a size, then finishes the activity creation
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout || mostCurrent == null)
                return;
            // A width of 0 means no layout pass yet, so the poll repeats after 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // The layout params are fixed to the measured size before the create builds on it.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

public static String  _process_globals() throws Exception{
_id = 0;
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _clset = null;
mostCurrent._activity.LoadLayout("taskviewer",mostCurrent.activityBA);
_clset = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The id is bound as text, so an _id of 42 is passed as "42".
_clset.setObject((android.database.Cursor)(starter._sql1.ExecQuery2("select title,description from tasks where id=?",new String[]{BA.NumberToString(_id)})));
// Row 0 is read without checking the row count, so _id must name an existing task.
_clset.setPosition((int) (0));
// Both labels come from the same cursor row, so they always describe the same task.
mostCurrent._label_title.setText(BA.ObjectToCharSequence(_clset.GetString("title")));
mostCurrent._label_description.setText(BA.ObjectToCharSequence(_clset.GetString("description")));
return "";
}
}
