/*
 * Bound to one graph table, it refreshes the table once per released key in the start field.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.zalmetia.calculator.common.ui.graphing.GraphTableView;

/**
 * Refills the graph table as the start field is typed in.
 */
public class StartKeyListener implements View.OnKeyListener {
	final GraphTableView table;

	public StartKeyListener(GraphTableView table) {
		this.table = table;
	}

	/**
	 * Acts when a key is released and lets the field handle the key as usual.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Waiting for ACTION_UP refreshes once per key rather than on both press and release.
		// Returning false leaves the key unconsumed, so the field still edits its text.
		if (event.getAction() == KeyEvent.ACTION_UP)
			GraphTableView.refresh(table);
		return false;
	}
}
