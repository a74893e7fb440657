// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.EditTextWrapper): an EditText
// raising <ev>_enterpressed, <ev>_focuschanged(hasFocus) and <ev>_textchanged(old, new).
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    public static final int INPUT_TYPE_NUMBERS = InputType.TYPE_CLASS_NUMBER;
    public static final int INPUT_TYPE_DECIMAL_NUMBERS = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;

    @Override
    protected void wireEvents() {
        super.wireEvents();
        final EditText e = getObject();
        if (ba.subExists(eventName + "_enterpressed")) {
            e.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        ba.raiseEvent(EditTextWrapper.this, eventName + "_enterpressed");
                    return false;
                }
            });
        }
        if (ba.subExists(eventName + "_focuschanged")) {
            e.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    ba.raiseEvent(EditTextWrapper.this, eventName + "_focuschanged", hasFocus);
                }
            });
        }
        if (ba.subExists(eventName + "_textchanged")) {
            e.addTextChangedListener(new TextWatcher() {
                private String old = "";

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (!old.equals(s.toString()))
                        ba.raiseEvent(EditTextWrapper.this, eventName + "_textchanged", old, s.toString());
                }
            });
        }
    }

    public void setInputType(int type) {
        getObject().setInputType(type);
    }

    public void setHintColor(int color) {
        getObject().setHintTextColor(color);
    }
}
