/*
 * Holds constants only: a private constructor blocks instances, and the array's order fixes which
 * index gives which name.
 */
package unnamed;

/**
 * The names an expression may use for its independent variable.
 */
public final class VariableNames {
	/** x for functions, t for parametric, θ for polar and n for sequences; NAMES[0] is "x". */
	public static final String[] NAMES = {"x", "t", "θ", "n"};

	private VariableNames() {
	}
}
