/*
 * Multi-choice dialog over arbitrary items. setItems fills items and a parallel checked array.
 * show builds an AlertDialog around that same array, the multi-choice callback updates it as boxes
 * are ticked, and the OK callback collects the checked items for the listener. setItems must run
 * before show for any items to appear.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog offering items to check, any number of them. OK hands the checked items, in item
 * order, to the selection listener; Cancel only closes the dialog.
 */
public class ListPickerDialog implements DialogInterface.OnClickListener,
        DialogInterface.OnMultiChoiceClickListener {

    private final Context context;

    private final AppDefaults defaults;

    private final CharSequence title;

    private Object[] items = new Object[0];

    /**
     * Parallel to items: checked[i] is the tick of items[i], and the dialog writes into this array
     * directly.
     */
    private boolean[] checked = new boolean[0];

    private ListSelectionListener listener;

    public ListPickerDialog(Context context, AppDefaults defaults, CharSequence title) {
        this.context = context;
        this.defaults = defaults;
        this.title = title;
    }

    /**
     * Sets the items, shown by their toString. An item equal to an entry of selected starts
     * checked; selected may be null.
     */
    public void setItems(Object[] items, Object[] selected) {
        this.items = items;
        // A fresh array clears any ticks left from an earlier show.
        this.checked = new boolean[items.length];
        if (selected != null) {
            for (int i = 0; i < items.length; i++) {
                for (Object s : selected) {
                    // Matching uses equals, so ListEntry items match by id; duplicates in selected
                    // do no harm.
                    if (items[i].equals(s)) {
                        checked[i] = true;
                    }
                }
            }
        }
    }

    /**
     * Sets the listener that receives the checked items when OK is pressed.
     */
    public void setSelectionListener(ListSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog.
     */
    public void show() {
        CharSequence[] labels = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = items[i].toString();
        }
        // this is registered twice: the positive button calls onClick(dialog, which), and ticks
        // call onClick(dialog, which, isChecked). Cancel has no listener, but ticks made before it
        // stay in checked until setItems runs again.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(labels, checked, this)
                .setPositiveButton(defaults.getString(defaults.okLabel), this)
                .setNegativeButton(defaults.getString(defaults.cancel), null)
                .show();
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the item's index in labels, which is also its index in items.
        checked[which] = isChecked;
    }

    /**
     * OK: passes the checked items to the listener, an empty array when none is checked.
     */
    public void onClick(DialogInterface dialog, int which) {
        List<Object> selection = new ArrayList<Object>();
        for (int i = 0; i < items.length; i++) {
            if (checked[i]) {
                selection.add(items[i]);
            }
        }
        if (listener != null) {
            listener.onSelectionChanged(selection.toArray());
        }
    }
}
