// Stand-in for the Dialogs library (anywheresoftware.b4a.agraham.dialogs): modal dialogs asking for
// a text, a date or a time, and a dialog around a panel that the caller fills. The answers are
// DialogInterface's button values: POSITIVE -1, CANCEL -3 (the neutral button), NEGATIVE -2; a
// dialog closed without a button answers CANCEL.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.PanelWrapper;

public class InputDialog {
    public static final int INPUT_TYPE_DECIMALS = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private String input = "";
    private int response = DialogInterface.BUTTON_NEUTRAL;

    /** Shows the dialog modally; the button pressed, or CANCEL. */
    static int showModal(Activity a, String message, String title, String positive, String cancel, String negative,
            Bitmap icon, View content, boolean keyboard) {
        final int[] res = {DialogInterface.BUTTON_NEUTRAL};
        final boolean[] done = {false};
        AlertDialog d = Msgbox.builder(a, message, title, positive, cancel, negative, icon, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                res[0] = which;
                done[0] = true;
            }
        }).setView(content).create();
        if (keyboard)
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Msgbox.showAndWait(d, () -> done[0]);
        return res[0];
    }

    public void setInputType(int type) {
        inputType = type;
    }

    public String getInput() {
        return input;
    }

    public int getResponse() {
        return response;
    }

    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
        Activity a = Msgbox.activityOf(ba);
        EditText edit = new EditText(a);
        edit.setInputType(inputType);
        edit.setText(input);
        edit.requestFocus();
        response = showModal(a, message, title, positive, cancel, negative, icon, edit, true);
        input = edit.getText().toString();
        return response;
    }

    /** The date part of the ticks (local time) is chosen; the time of day stays. */
    public static class DateDialog {
        private long ticks = System.currentTimeMillis();
        public long getDateTicks() {
            return ticks;
        }

        public void setDateTicks(long t) {
            ticks = t;
        }

        public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
            Activity a = Msgbox.activityOf(ba);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(ticks);
            DatePicker p = new DatePicker(a);
            p.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            int response = showModal(a, message, title, positive, cancel, negative, icon, p, false);
            if (response == DialogInterface.BUTTON_POSITIVE) {
                c.set(p.getYear(), p.getMonth(), p.getDayOfMonth());
                ticks = c.getTimeInMillis();
            }
            return response;
        }
    }

    /** The time of day of the ticks (local time) is chosen; the date part stays, seconds become 0. */
    @SuppressWarnings("deprecation")
    public static class TimeDialog {
        private long ticks = System.currentTimeMillis();
        private boolean is24Hours;
        public long getTimeTicks() {
            return ticks;
        }

        public void setTimeTicks(long t) {
            ticks = t;
        }

        public void setIs24Hours(boolean v) {
            is24Hours = v;
        }

        public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
            Activity a = Msgbox.activityOf(ba);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(ticks);
            TimePicker p = new TimePicker(a);
            p.setIs24HourView(is24Hours);
            p.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
            p.setCurrentMinute(c.get(Calendar.MINUTE));
            int response = showModal(a, message, title, positive, cancel, negative, icon, p, false);
            if (response == DialogInterface.BUTTON_POSITIVE) {
                c.set(Calendar.HOUR_OF_DAY, p.getCurrentHour());
                c.set(Calendar.MINUTE, p.getCurrentMinute());
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                ticks = c.getTimeInMillis();
            }
            return response;
        }
    }

    /**
     * A dialog around an empty panel. ShowAsync returns at once with the sender of the events that
     * follow: dialog_ready(panel), for the caller to load a layout into the panel, then
     * dialog_result(answer).
     */
    public static class CustomLayoutDialog {
        private int width = -1, height = -1;
        private AlertDialog dialog;

        public void SetSize(int width, int height) {
            this.width = width;
            this.height = height;
            if (dialog != null && dialog.isShowing())
                dialog.getWindow().setLayout(width, height);
        }

        public Object ShowAsync(String title, String positive, String cancel, String negative, final BA ba, Bitmap icon,
                boolean cancelable) {
            final Object sender = new Object();
            final boolean[] done = {false};
            Activity a = Msgbox.activityOf(ba);
            BALayout panel = new BALayout(a);
            final PanelWrapper pw = new PanelWrapper();
            pw.bind(ba, panel, "");
            final AlertDialog d = Msgbox.builder(a, null, title, positive, cancel, negative, icon, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface di, int which) {
                    if (!done[0]) {
                        done[0] = true;
                        ba.raiseEvent2(sender, true, "dialog_result", false, which);
                    }
                }
            }).setView(panel).setCancelable(cancelable).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface di) {
                    if (!done[0]) {
                        done[0] = true;
                        ba.raiseEvent2(sender, true, "dialog_result", false, DialogInterface.BUTTON_NEUTRAL);
                    }
                }
            }).create();
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            d.show();
            if (width != -1 || height != -1)
                d.getWindow().setLayout(width, height);
            dialog = d;
            // after the caller's WaitFor, which follows this call
            BA.handler.post(new Runnable() {
                public void run() {
                    ba.raiseEvent2(sender, true, "dialog_ready", false, pw);
                }
            });
            return sender;
        }
    }
}
