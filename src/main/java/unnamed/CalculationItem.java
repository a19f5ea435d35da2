/*
 * One row of the graph's Calculations list: an id the caller acts on and a string resource for its
 * label.
 */
package unnamed;

/**
 * An entry of the graph's Calculations list: its id and the text resource it shows.
 */
public class CalculationItem {
	private final int id;
	private final int strRes;

	public CalculationItem(int id, int strRes) {
		this.id = id;
		this.strRes = strRes;
	}

	public int getId() {
		return id;
	}

	/**
	 * @return the resolved text, which the list adapter shows.
	 */
	@Override
	public String toString() {
		// The label is resolved again on each call, so the list shows the text for the current
		// resources.
		return StringResolver.getText(strRes).toString();
	}
}
