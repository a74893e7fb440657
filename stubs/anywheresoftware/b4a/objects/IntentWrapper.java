// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.IntentWrapper) over android.content.Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public static final String ACTION_VIEW = Intent.ACTION_VIEW;

    public void Initialize(String action, String uri) {
        setObject(new Intent(action, uri == null || uri.length() == 0 ? null : Uri.parse(uri)));
    }

    /** "" for an intent without an action (a service started by StartService). */
    public String getAction() {
        return getObject().getAction() == null ? "" : getObject().getAction();
    }

    public String GetData() {
        return getObject().getDataString();
    }

    /** The type is set beside the data, which stays. */
    public void SetType(String type) {
        getObject().setDataAndType(getObject().getData(), type);
    }

    public boolean HasExtra(String name) {
        return getObject().hasExtra(name);
    }

    public Object GetExtra(String name) {
        Bundle b = getObject().getExtras();
        return b == null ? null : b.get(name);
    }

    public void PutExtra(String name, Object value) {
        if (value instanceof Parcelable)
            getObject().putExtra(name, (Parcelable) value);
        else if (value instanceof Integer)
            getObject().putExtra(name, (Integer) value);
        else if (value instanceof Boolean)
            getObject().putExtra(name, (Boolean) value);
        else
            getObject().putExtra(name, String.valueOf(value));
    }

    public String ExtrasToString() {
        Bundle b = getObject().getExtras();
        if (b == null)
            return "no extras";
        StringBuilder sb = new StringBuilder();
        for (String k : b.keySet())
            sb.append(k).append('=').append(b.get(k)).append(", ");
        return sb.toString();
    }
}
