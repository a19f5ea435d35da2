/*
 * Maps an input id to a field type; every id maps to DECIMAL, so the argument is ignored.
 */
package unnamed;

/**
 * The kind of field the calculation screen builds for an input, and how it reads it.
 */
public class InputTypes {

	/** A decimal number. */
	public static final int DECIMAL = 0;

	/**
	 * @param id an input id (the label's string id)
	 * @return the input's type; every input of the calculations here is a decimal number
	 */
	public static int getType(int id) {
		return DECIMAL;
	}
}
