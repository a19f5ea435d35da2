/*
 * Base of the calculations a calculation screen runs. A subclass is built around an InputSet and
 * implements calculate(), which reads the stored input values and returns a CalculationResults or
 * throws CalculationException with the reason. The other methods are defaults: no list cells, no
 * list inputs, no details, no F test. Subclasses override them as needed.
 */
package unnamed;

/**
 * A calculation the calculation screen runs: its inputs, and the results it computes from the
 * values stored in them.
 */
public abstract class Calculation {

	protected final InputSet inputs;

	/**
	 * @param inputs the inputs the screen shows and fills
	 */
	protected Calculation(InputSet inputs) {
		this.inputs = inputs;
	}

	/**
	 * @return the inputs, in row order
	 */
	public InputSet getInputs() {
		return inputs;
	}

	/**
	 * Computes the results from the values stored in the inputs.
	 *
	 * @throws CalculationException when the inputs have no result; its message says why
	 */
	public abstract CalculationResults calculate() throws CalculationException;

	/**
	 * @return the input id of the cell a list statistic fills, -1 when there is none
	 */
	public int getCellId(int row, int col) {
		// The default -1 means no cell is filled from a list statistic; subclasses that take lists
		// return real input ids.
		return -1;
	}

	/**
	 * @return how many data lists the calculation can take its inputs from
	 */
	public int getListInputCount() {
		return 0;
	}

	/**
	 * @return whether the calculation has a details action
	 */
	public boolean hasDetails() {
		return false;
	}

	/**
	 * @return whether the calculation is an F test
	 */
	public boolean hasFTest() {
		return false;
	}

	/**
	 * Formats a number for a result line.
	 */
	protected static String format(double value) {
		// NaN and infinities go to String.valueOf ("NaN", "Infinity"), because DisplayFormat
		// builds a BigDecimal, which rejects non-finite values.
		return Double.isNaN(value) || Double.isInfinite(value)
				? String.valueOf(value) : DisplayFormat.format(value);
	}
}
