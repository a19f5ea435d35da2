/*
 * Bound to one graph table. Any function chosen in the spinner refreshes it through the static
 * GraphTableView.refresh, while losing the selection leaves it as it is.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.calculator.common.ui.graphing.GraphTableView;

/**
 * Refills the graph table when another function is chosen.
 */
public class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final GraphTableView table;

	public SpinnerSelectListener(GraphTableView table) {
		this.table = table;
	}

	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		GraphTableView.refresh(table);
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
