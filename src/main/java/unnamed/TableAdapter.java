/*
 * Holds rows in the order they were added, each as a map with one key, and shows each row as a
 * horizontal line of two cells, x then y. Each value is formatted to 10 significant digits by
 * ValueFormatter. addRow and clearRows change the list without notifying observers, so the owner
 * must call notifyDataSetChanged for a shown list to update.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of (x, y) values for the graph's table; each item is a HashMap whose "coords" entry is
 * the double[] {x, y}.
 */
public class TableAdapter extends BaseAdapter {
	private final ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

	public TableAdapter() {
	}

	public void addRow(double x, double y) {
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("coords", new double[] { x, y });
		rows.add(row);
	}

	public void clearRows() {
		rows.clear();
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		double[] c = (double[]) rows.get(position).get("coords");
		LinearLayout row = new LinearLayout(parent.getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < 2; i++) {
			TextView cell = new TextView(parent.getContext());
			cell.setTextColor(Color.WHITE);
			cell.setTextSize(16.0f);
			cell.setText(ValueFormatter.format(c[i], 10));
			// A width of 0 with weight 1 on both cells splits the row's width evenly between x and
			// y.
			row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		}
		return row;
	}
}
