/*
 * Value holder for one equation slot. The expression, type and slot id are fixed at construction.
 * The domain bounds, relations and restricted flag can change through setters. The bounds default
 * to negative and positive infinity and the relations to "<". The restricted flag is separate from
 * the type: hasDomain() reports only the flag, and TYPE_RESTRICTED does not set it. TYPES lists
 * only the three spinner choices, so the polar types TYPE_R and TYPE_R_SQUARED are not among them.
 */
package unnamed;

/**
 * An equation entered in a slot: its expression text, its type, and an optional domain.
 */
public class Equation {
	/** A plain function y = f(x). */
	public static final String TYPE_NORMAL = "=";
	/** A function drawn only on a range of x. */
	public static final String TYPE_RESTRICTED = "= on range";
	/** A slot that is switched off. */
	public static final String TYPE_NONE = "off";
	/** The types in the order the function rows' spinner shows them. */
	public static final String[] TYPES = {TYPE_NORMAL, TYPE_RESTRICTED, TYPE_NONE};
	/** A polar equation r = f(θ). */
	public static final String TYPE_R = "r =";
	/** A polar equation r² = f(θ). */
	public static final String TYPE_R_SQUARED = "r² =";
	/** The relation a range starts with. */
	public static final String DEFAULT_RELATION = "<";

	/**
	 * May be null; isEnabled() treats null as no expression.
	 */
	private final String expression;
	private final String type;
	private final int id;
	private boolean restricted;
	/**
	 * Infinite defaults mean an unbounded range until the setters are called.
	 */
	private double lowerBound = Double.NEGATIVE_INFINITY, upperBound = Double.POSITIVE_INFINITY;
	/**
	 * Both relations start as "<", the strict comparison.
	 */
	private String lowerRelation = DEFAULT_RELATION, upperRelation = DEFAULT_RELATION;

	/**
	 * Creates an equation.
	 * @param expression the expression text
	 * @param type one of the TYPE_ constants
	 * @param index the slot number, from 1
	 */
	public Equation(String expression, String type, int index) {
		this.expression = expression;
		this.type = type;
		this.id = index;
	}

	/** Creates a plain equation (type TYPES[0]) for slot index, from 1. */
	public Equation(String expression, int index) {
		// TYPES[0] is TYPE_NORMAL, so this gives a plain y = f(x) equation.
		this(expression, TYPES[0], index);
	}

	/** Returns the expression text. */
	public String getExpression() {
		return expression;
	}

	/** Returns the type, one of the TYPE_ constants. */
	public String getType() {
		return type;
	}

	/** Returns the slot number, from 1. */
	public int getId() {
		return id;
	}

	/** Whether the equation has an expression and is not switched off. */
	public boolean isEnabled() {
		// Whitespace-only text counts as empty, e.g. "  " is disabled, and so is any expression of
		// type TYPE_NONE.
		return expression != null && expression.trim().length() > 0 && !TYPE_NONE.equals(type);
	}

	/** Sets whether the equation is drawn only on its range. */
	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	/** Whether the equation is drawn only on its range. */
	public boolean hasDomain() {
		return restricted;
	}

	/** Sets the start of the range. */
	public void setLowerBound(double lowerBound) {
		this.lowerBound = lowerBound;
	}

	/** Returns the start of the range. */
	public double getDomainStart() {
		return lowerBound;
	}

	/** Sets the end of the range. */
	public void setUpperBound(double upperBound) {
		this.upperBound = upperBound;
	}

	/** Returns the end of the range. */
	public double getDomainEnd() {
		return upperBound;
	}

	/** Sets the relation between the range's start and x ("<" or "<="). */
	public void setLowerRelation(String lowerRelation) {
		this.lowerRelation = lowerRelation;
	}

	/** Returns the relation between the range's start and x. */
	public String getLowerRelation() {
		return lowerRelation;
	}

	/** Sets the relation between x and the range's end ("<" or "<="). */
	public void setUpperRelation(String upperRelation) {
		this.upperRelation = upperRelation;
	}

	/** Returns the relation between x and the range's end. */
	public String getUpperRelation() {
		return upperRelation;
	}
}
