/*
 * Pairs an index into the DataListStore singleton with a display name; the values and row count
 * are read from the store on every call, not held in the entry.
 */
package unnamed;

/**
 * A saved data list as a picker shows it: its index in DataListStore (-1 for "new list") and its
 * name. Two entries are equal when their ids are.
 */
public class ListEntry {

	private final int id;
	private final String name;

	/**
	 * @param id the DataListStore index, or -1 for a list still to be created
	 * @param name the text shown for the entry
	 */
	public ListEntry(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * @return the DataListStore index, -1 for "new list"
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return a copy of the list's values
	 */
	public double[] getValues() {
		return DataListStore.getInstance().getList(id);
	}

	/**
	 * @return the number of values in the list
	 */
	public int getRowCount() {
		return DataListStore.getInstance().getRowCount(id);
	}

	public boolean equals(Object other) {
		// The name plays no part in equality, and hashCode returns the id, so equal entries hash
		// alike.
		return other instanceof ListEntry && ((ListEntry) other).id == id;
	}

	public int hashCode() {
		return id;
	}

	/**
	 * @return the name, as spinners and pickers show it
	 */
	public String toString() {
		return name;
	}
}
