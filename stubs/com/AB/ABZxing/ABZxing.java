// Stand-in for the ABZxing library (com.AB.ABZxing): scans a barcode with the barcode scanner app
// through its scan Intent and raises <ev>_barcodefound(contents, format) with the result.
package com.AB.ABZxing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;

public class ABZxing {
    public void ABGetBarcode(final BA ba, String eventName, String mode) {
        final String ev = eventName.toLowerCase(BA.cul);
        Intent i = new Intent("com.google.zxing.client.android.SCAN");
        if (mode != null && mode.length() > 0)
            i.putExtra("SCAN_MODE", mode);
        try {
            ba.startActivityForResult(new IOnActivityResult() {
                public void ResultArrived(int resultCode, Intent data) {
                    if (resultCode != Activity.RESULT_OK || data == null)
                        return;
                    String code = data.getStringExtra("SCAN_RESULT");
                    String format = data.getStringExtra("SCAN_RESULT_FORMAT");
                    ba.raiseEvent2(ABZxing.this, true, ev + "_barcodefound", false, code == null ? "" : code,
                            format == null ? "" : format);
                }
            }, i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(BA.applicationContext, "Geen barcode scanner gevonden.", Toast.LENGTH_LONG).show();
        }
    }
}
