// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.collections.Map): a map that
// keeps the order in which keys were added.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class Map extends AbsObjectWrapper<Map.MyMap> {
    public static class MyMap extends LinkedHashMap<Object, Object> {
    }

    public void Initialize() {
        setObject(new MyMap());
    }

    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public Object GetDefault(Object key, Object def) {
        return getObject().containsKey(key) ? getObject().get(key) : def;
    }

    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }

    public Object Remove(Object key) {
        return getObject().remove(key);
    }

    public void Clear() {
        getObject().clear();
    }

    public int getSize() {
        return getObject().size();
    }

    public Object GetKeyAt(int i) {
        return new ArrayList<Object>(getObject().keySet()).get(i);
    }

    public Object GetValueAt(int i) {
        return new ArrayList<Object>(getObject().values()).get(i);
    }

    /** The keys as they are now. */
    public BA.IterableList Keys() {
        final ArrayList<Object> keys = new ArrayList<Object>(getObject().keySet());
        return new BA.IterableList() {
            public Object Get(int index) {
                return keys.get(index);
            }

            public int getSize() {
                return keys.size();
            }
        };
    }
}
