// Stand-in for the B4A runtime library: the modal dialogs. A modal dialog is shown and the main
// looper's messages are dispatched in a nested loop until it is answered or dismissed.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

    /** The module's shown activity, which a dialog needs. */
    public static Activity activityOf(BA ba) {
        BA a = ba.activityBA();
        if (a == null || a.activity == null)
            throw new RuntimeException("A dialog needs a shown activity.");
        return a.activity;
    }

    /** A dialog with the buttons whose text is not empty: positive, cancel (the neutral one) and negative. */
    public static AlertDialog.Builder builder(Activity a, CharSequence message, CharSequence title, String positive,
            String cancel, String negative, Bitmap icon, DialogInterface.OnClickListener l) {
        AlertDialog.Builder b = new AlertDialog.Builder(a).setTitle(title);
        if (message != null && message.length() > 0)
            b.setMessage(message);
        if (positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative.length() > 0)
            b.setNegativeButton(negative, l);
        if (icon != null)
            b.setIcon(new BitmapDrawable(a.getResources(), icon));
        return b;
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
