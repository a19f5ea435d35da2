package unnamed;

/**
 * Hears about changes in the shape of a grid model.
 */
public interface DataChangeListener {

	/**
	 * Called after count columns were appended.
	 */
	void onColumnsAdded(int count);

	/**
	 * Called after count rows were appended.
	 */
	void onRowsAdded(int count);

	/**
	 * Called after the data was replaced or resized; every cell must be rebuilt.
	 */
	void onDataReset();
}
