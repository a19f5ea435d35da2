/*
 * Builds a dialog of listCount labelled spinners, each offering a blank choice followed by every
 * list in DataListStore at the moment show runs. On OK each spinner position is mapped back to its
 * ListEntry and the array goes to the listener; Cancel does nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Asks for one saved data list per input row. OK passes the picked lists to the listener, one per
 * row, null for a row left on the empty first choice.
 */
public class ListSelectionDialog {
	private final Activity activity;
	private final AppDefaults theme;
	private final int listCount;
	private ListSelectionListener listener;

	/**
	 * @param activity the screen the dialog shows on
	 * @param theme the texts
	 * @param listCount the number of lists to pick
	 */
	public ListSelectionDialog(Activity activity, AppDefaults theme, int listCount) {
		this.activity = activity;
		this.theme = theme;
		this.listCount = listCount;
	}

	/**
	 * @param listener receives the picked lists when OK is pressed
	 */
	public void setListener(ListSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the dialog with one spinner over the saved lists per row.
	 */
	public void show() {
		// Read once per show, so a picked position refers to this snapshot even if the store
		// changes while the dialog is open.
		final ListEntry[] lists = DataListStore.getInstance().getLists();
		Object[] choices = new Object[lists.length + 1];
		// The blank at position 0 shifts every list by one place; the OK handler undoes the shift
		// with position − 1.
		choices[0] = "";
		System.arraycopy(lists, 0, choices, 1, lists.length);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final Spinner[] spinners = new Spinner[listCount];
		for (int i = 0; i < listCount; i++) {
			TextView label = new TextView(activity);
			// Rows are numbered from 1 after the sample label.
			label.setText(theme.getString(theme.sample) + " " + (i + 1));
			spinners[i] = new Spinner(activity);
			spinners[i].setAdapter(new ArrayAdapter<Object>(activity,
					android.R.layout.simple_spinner_item, choices));
			layout.addView(label);
			layout.addView(spinners[i]);
		}

		new AlertDialog.Builder(activity)
				.setTitle(theme.getString(listCount == 1 ? theme.selectInputList : theme.selectInputLists))
				.setView(layout)
				.setPositiveButton(theme.getString(theme.okLabel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ListEntry[] picked = new ListEntry[listCount];
						for (int i = 0; i < listCount; i++) {
							int position = spinners[i].getSelectedItemPosition();
							// Example: position 2 gives lists[1]; position 0, or −1 when nothing
							// is selected, gives null.
							picked[i] = position > 0 ? lists[position - 1] : null;
						}
						if (listener != null) {
							listener.onSelectionChanged(picked);
						}
					}
				})
				.setNegativeButton(theme.getString(theme.cancel), null)
				.show();
	}
}
