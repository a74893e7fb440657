// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.SpinnerWrapper): a Spinner of
// strings. <ev>_itemclick(position, value) is raised for a user's choice only, never for
// SelectedIndex, Add or Clear done in code.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<Spinner> {

    /** The items and the index the code knows of; kept on the Spinner itself. */
    private static class State implements AdapterView.OnItemSelectedListener {
        final ArrayAdapter<String> adapter;
        int selected = -1;
        BA ba;
        String event;
        Object sender;

        State(Spinner s) {
            adapter = new ArrayAdapter<String>(s.getContext(), android.R.layout.simple_spinner_item, new ArrayList<String>());
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == selected)
                return;
            selected = position;
            if (ba != null && ba.subExists(event))
                ba.raiseEvent(sender, event, position, adapter.getItem(position));
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private State state() {
        Spinner s = getObject();
        if (!(s.getOnItemSelectedListener() instanceof State)) {
            State st = new State(s);
            s.setAdapter(st.adapter);
            s.setOnItemSelectedListener(st);
        }
        return (State) s.getOnItemSelectedListener();
    }

    @Override
    protected void wireEvents() {
        super.wireEvents();
        State st = state();
        st.ba = ba;
        st.event = eventName + "_itemclick";
        st.sender = this;
    }

    public void Add(String item) {
        State st = state();
        st.adapter.add(item);
        if (st.selected < 0)
            setSelectedIndex(0);
    }

    public void Clear() {
        State st = state();
        st.adapter.clear();
        st.selected = -1;
    }

    public String GetItem(int index) {
        return state().adapter.getItem(index);
    }

    public int getSize() {
        return state().adapter.getCount();
    }

    public int getSelectedIndex() {
        return state().selected;
    }

    public void setSelectedIndex(int index) {
        state().selected = index;
        getObject().setSelection(index);
    }
}
