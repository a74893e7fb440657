// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.collections.List): a list of objects.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Collections;

import anywheresoftware.b4a.AbsObjectWrapper;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    /** Wraps the same elements as the other list. */
    public void Initialize2(List other) {
        setObject(other.getObject());
    }

    public void Add(Object o) {
        getObject().add(o);
    }

    public Object Get(int i) {
        return getObject().get(i);
    }

    public int getSize() {
        return getObject().size();
    }

    public int IndexOf(Object o) {
        return getObject().indexOf(o);
    }

    public void Clear() {
        getObject().clear();
    }

    /** Sorts the elements by their text, ignoring case. */
    public void SortCaseInsensitive(boolean ascending) {
        Collections.sort(getObject(), (a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b)) * (ascending ? 1 : -1));
    }
}
