// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects): run-time permission checks.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /** True when the app holds the permission, e.g. "android.permission.READ_CONTACTS". */
    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
