/*
 * Forwards a list row click to a TableListView: the clicked row becomes the selected position
 * first, then the view's own click listener, if one is set, runs with the clicked row view.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.calculator.common.ui.graphing.TableListView;

/**
 * Selects the clicked row of a TableListView and passes the click to its click listener.
 */
public class ItemClickHandler implements AdapterView.OnItemClickListener {
	final TableListView tableListView;

	public ItemClickHandler(TableListView tableListView) {
		this.tableListView = tableListView;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The selection is stored before the listener runs, so the listener can read the new
		// position.
		TableListView.setSelectedPosition(tableListView, position);
		View.OnClickListener l = TableListView.getClickListener(tableListView);
		if (l != null)
			l.onClick(view);
	}
}
