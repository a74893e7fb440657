// Stand-in for the Phone library (anywheresoftware.b4a.phone.Phone): device facts, the keyboard and
// the screen orientation; ContentChooser picks a file through another app; PhoneId and PhoneWakeState.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Phone {
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public void HideKeyboard(ActivityWrapper activity) {
        View v = activity.getObject();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /** -1 unspecified, 0 landscape, 1 portrait. */
    public void SetScreenOrientation(BA ba, int orientation) {
        Activity a = ba.activityBA().activity;
        a.setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Lets the user choose content in another app. <ev>_result(true, "ContentDir", uri) follows, or
     * <ev>_result(false, "", "") when nothing was chosen.
     */
    public static class ContentChooser {
        private String eventName;

        public void Initialize(String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        /** The title is not shown: the Intent goes straight to the app that serves the content. */
        public void Show(final BA ba, String mimeType, String title) {
            // The B4A ContentChooser wraps this Intent in a chooser dialog headed by the title;
            // here the bare Intent is sent.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType(mimeType);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            final String event = eventName + "_result";
            ba.startActivityForResult(new IOnActivityResult() {
                public void ResultArrived(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
                        ba.raiseEvent2(ContentChooser.this, true, event, false, true, File.CONTENT, data.getData().toString());
                    else
                        ba.raiseEvent2(ContentChooser.this, true, event, false, false, "", "");
                }
            }, i);
        }
    }

    public static class PhoneId {
        /**
         * Answers Settings.Secure.ANDROID_ID, or "" when there is none, unlike the B4A PhoneId,
         * which gives the telephony device id and needs the phone-state permission.
         */
        public String GetDeviceId() {
            String id = Settings.Secure.getString(BA.applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }
    }

    /** Only made by the code, never used. */
    public static class PhoneWakeState {
    }
}
