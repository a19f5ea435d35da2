/*
 * Pairs the ordered label ids with a map of entered values: the screen fills the map with
 * setValue, and the calculation reads it with getValue, which gives NaN for any id not yet stored.
 * Values stay in the map until they are overwritten.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The inputs of a calculation, in the order the screen shows them. Each input id is the string id
 * of its label; the screen stores each parsed value under that id before it calls calculate.
 */
public class InputSet {

	private final int[] inputIds;
	private final int notesId;
	private final Map<Integer, Double> values = new HashMap<Integer, Double>();

	/**
	 * @param inputIds the label string ids, in row order
	 * @param notesId the string id of the note shown above the inputs, or 0 for none
	 */
	public InputSet(int[] inputIds, int notesId) {
		this.inputIds = inputIds;
		this.notesId = notesId;
	}

	/**
	 * @return the input ids in row order
	 */
	public int[] getInputIds() {
		// Returns the array passed to the constructor, not a copy.
		return inputIds;
	}

	/**
	 * Stores the value entered for an input.
	 */
	public void setValue(int id, double value) {
		// A second setValue for the same id replaces the first.
		values.put(id, value);
	}

	/**
	 * @return the value stored for an input, NaN when none has been stored
	 */
	public double getValue(int id) {
		Double value = values.get(id);
		return value == null ? Double.NaN : value;
	}

	/**
	 * @return whether a note is shown above the inputs
	 */
	public boolean hasNotes() {
		return notesId != 0;
	}

	/**
	 * @return the string id of the note
	 */
	public int getNotesId() {
		return notesId;
	}
}
