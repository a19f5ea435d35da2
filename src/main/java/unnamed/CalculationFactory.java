/*
 * Maps a calc_type number to a new calculation object, so each call returns a fresh instance with
 * its own inputs.
 */
package unnamed;

/**
 * Makes the calculation for a calculation screen's calc_type.
 */
public class CalculationFactory {

	/** The calc_type of factoring a quadratic. */
	public static final int TYPE_QUADRATIC = 0;
	/** The calc_type of the slope and equation of a line through two points. */
	public static final int TYPE_SLOPE = 1;

	/**
	 * @return the calculation, or null for a type with none (screens that build their own inputs)
	 */
	public static Calculation create(int calcType) {
		switch (calcType) {
		case TYPE_SLOPE:
			return new SlopeCalculation();
		case TYPE_QUADRATIC:
			return new QuadraticCalculation();
		default:
			// Any other calc_type, such as a negative one, gives null, and the caller must then
			// build its inputs itself.
			return null;
		}
	}
}
