/*
 * Both methods build the same key from a number and a slot, so restoring with the pair used for
 * saving finds the saved position. Each activity has its own store.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;

/**
 * Keeps a spinner's selected position across visits to a screen, in the activity's own preferences.
 */
public class SpinnerHelper {

    /**
     * Example: key 5 and slot 11 give "sel_5_11". The separator keeps this apart from key 51 and
     * slot 1.
     */
    private static String prefKey(int key, int slot) {
        return "sel_" + key + "_" + slot;
    }

    /**
     * Selects the position saved for this key and slot, when there is one and the spinner still has it.
     */
    public static void restoreSelection(Activity activity, int key, Spinner spinner, int slot) {
        int pos = activity.getPreferences(Context.MODE_PRIVATE).getInt(prefKey(key, slot), -1);

        // -1 is the default when nothing was saved. A saved position beyond a list that has since
        // shrunk is skipped as well.
        if (pos >= 0 && pos < spinner.getCount()) {
            spinner.setSelection(pos);
        }
    }

    /**
     * Saves the spinner's selected position under this key and slot.
     */
    public static void saveSelection(Activity activity, int key, Spinner spinner, int slot) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        // With nothing selected the position is -1, which restoreSelection then ignores. commit
        // writes before it returns.
        editor.putInt(prefKey(key, slot), spinner.getSelectedItemPosition());
        editor.commit();
    }
}
