/*
 * Immutable holder for the x(t) and y(t) equations of one parametric curve, with the spinner's
 * type choices kept as a shared constant.
 */
package unnamed;

/**
 * A parametric pair x(t), y(t); either half may be null (blank).
 */
public class ParametricEquation {
	/** The types in the order the parametric rows' spinner shows them; the y half uses TYPES[0]. */
	public static final String[] TYPES = {Equation.TYPE_NORMAL, Equation.TYPE_NONE};

	private final Equation x, y;

	/** Creates the pair from its halves (either may be null). */
	public ParametricEquation(Equation x, Equation y) {
		this.x = x;
		this.y = y;
	}

	/** Returns the x(t) half, or null. */
	public Equation getXEquation() {
		return x;
	}

	/** Returns the y(t) half, or null. */
	public Equation getYEquation() {
		return y;
	}

	/** Whether both halves are present and enabled. */
	public boolean isEnabled() {
		// The null checks come first, so a blank half makes the pair disabled instead of throwing.
		return x != null && y != null && x.isEnabled() && y.isEnabled();
	}
}
