// Stand-in for the B4A library class contactsutils (compiled into the app's package): finds contacts
// through the contacts provider (ContactsContract).
package elbelia.tnt;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class contactsutils {
    private BA ba;

    /** A contact: its id, display name, and the phones / e-mail addresses asked for (Lists of String). */
    public static class _cucontact {
        public long Id;
        public String DisplayName = "";
        public List Phones = new List();
        public List Emails = new List();

        public _cucontact() {
            Phones.Initialize();
            Emails.Initialize();
        }
    }

    public String _initialize(BA ba) {
        this.ba = ba;
        return "";
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    /**
     * The contacts that hold this phone number (ContactsContract.PhoneLookup). withPhones fills Phones with the
     * contact's numbers that matched; withEmails fills Emails with the contact's e-mail addresses.
     */
    public List _findcontactsbyphone(String number, boolean withPhones, boolean withEmails) {
        List result = new List();
        result.Initialize();
        if (number == null || number.trim().length() == 0)
            return result;
        ContentResolver cr = BA.applicationContext.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        LinkedHashMap<Long, _cucontact> found = new LinkedHashMap<Long, _cucontact>();
        Cursor c = cr.query(uri, new String[] { ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER }, null, null, null);
        if (c != null) {
            try {
                int idCol = c.getColumnIndex(ContactsContract.PhoneLookup._ID);
                int nameCol = c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                int numberCol = c.getColumnIndex(ContactsContract.PhoneLookup.NUMBER);
                while (c.moveToNext()) {
                    long id = idCol < 0 ? 0 : c.getLong(idCol);
                    _cucontact cu = found.get(id);
                    if (cu == null) {
                        cu = new _cucontact();
                        cu.Id = id;
                        if (nameCol >= 0 && c.getString(nameCol) != null)
                            cu.DisplayName = c.getString(nameCol);
                        found.put(id, cu);
                    }
                    if (withPhones && numberCol >= 0 && c.getString(numberCol) != null)
                        cu.Phones.Add(c.getString(numberCol));
                }
            } finally {
                c.close();
            }
        }
        for (_cucontact cu : found.values()) {
            if (withEmails)
                addEmails(cr, cu);
            result.Add(cu);
        }
        return result;
    }

    private static void addEmails(ContentResolver cr, _cucontact cu) {
        Cursor c = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Email.ADDRESS },
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { String.valueOf(cu.Id) },
                null);
        if (c == null)
            return;
        try {
            int col = c.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
            while (c.moveToNext()) {
                if (col >= 0 && c.getString(col) != null)
                    cu.Emails.Add(c.getString(col));
            }
        } finally {
            c.close();
        }
    }
}
