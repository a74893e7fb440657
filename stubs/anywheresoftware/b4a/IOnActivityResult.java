// Stand-in for the B4A runtime library: receives the result of an activity started for a result.
package anywheresoftware.b4a;

import android.content.Intent;

public interface IOnActivityResult {
    void ResultArrived(int resultCode, Intent intent);
}
