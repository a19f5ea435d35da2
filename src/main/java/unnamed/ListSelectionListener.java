package unnamed;

/**
 * Receives the items picked in a selection dialog: data lists (ListEntry) or matrix columns
 * (ColumnIndex). An entry is null where nothing was picked.
 */
public interface ListSelectionListener {

	/**
	 * @param items the picked items, one per selection row
	 */
	void onSelectionChanged(Object[] items);
}
