package unnamed;

/**
 * The kind of field the calculation screen builds for an input, and how it reads it.
 */
public class InputTypes {

	/** A decimal number. */
	public static final int DECIMAL = 0;
	/** A whole number. */
	public static final int INTEGER = 10;
	/** A whole number that is not negative. */
	public static final int NON_NEGATIVE_INTEGER = 11;
	/** A comparator spinner: ≠, <, > are read as 1, 2, 3. */
	public static final int COMPARATOR = 20;
	/** Plain text. */
	public static final int TEXT = 30;
	/** A group of data list check boxes, read as a bit mask. */
	public static final int LIST_GROUP = 40;

	/**
	 * @param id an input id (the label's string id)
	 * @return the input's type; every input of the calculations here is a decimal number
	 */
	public static int getType(int id) {
		return DECIMAL;
	}
}
