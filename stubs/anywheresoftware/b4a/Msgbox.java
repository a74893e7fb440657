// Stand-in for the B4A runtime library: the modal dialogs. A modal dialog is shown and the main
// looper's messages are dispatched in a nested loop until it is answered or dismissed.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

public class Msgbox {
    public static boolean isDismissing;
    private static final ArrayList<Dialog> shown = new ArrayList<Dialog>();

    /** Closes the modal dialogs that are open (the activity is pausing). */
    public static void dismiss(boolean onlyIfNotDismissing) {
        if (onlyIfNotDismissing && isDismissing)
            return;
        isDismissing = true;
        for (Dialog d : new ArrayList<Dialog>(shown))
            d.dismiss();
    }

    /** Shows the dialog and returns once answered says so or the dialog is gone. */
    public static void showAndWait(Dialog dialog, BooleanSupplier answered) {
        shown.add(dialog);
        dialog.show();
        try {
            MessageQueue queue = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            while (!answered.getAsBoolean() && dialog.isShowing()) {
                Message m = (Message) next.invoke(queue);
                if (m == null)
                    break;
                m.getTarget().dispatchMessage(m);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            shown.remove(dialog);
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }
}
