/*
 * Graph-side function model. The text is parsed lazily into compiled. evaluate first applies the
 * optional domain restriction, then compiles if needed, then evaluates the tree, and setExpression
 * clears compiled so the next evaluate parses again. Guide settings (shaded, bounded, interval,
 * direction) are only stored and read back, and the inverse, limit, vertical and marked-point
 * queries give fixed answers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A function drawn on the graph: its expression text, compiled tree, slot id, colour, domain,
 * guide settings and, for data-based functions, its points.
 */
public class GraphFunction {
	private String expression;
	private ExpressionNode compiled;
	private String variable = VariableNames.NAMES[0];
	private int id;
	private int color = ColorPalette.COLORS[0];
	private boolean restricted;
	/**
	 * Infinite defaults leave the domain open; they are read only when restricted is true.
	 */
	private double domainStart = Double.NEGATIVE_INFINITY, domainEnd = Double.POSITIVE_INFINITY;
	/**
	 * Relations read by inside: "<=" or "≤" include the endpoint, and any other value excludes it.
	 */
	private String lowerRelation = Equation.DEFAULT_RELATION, upperRelation = Equation.DEFAULT_RELATION;
	private boolean shaded, bounded;
	private double intervalStart, intervalEnd;
	private int guideDirection;
	private final List<Point> points = new ArrayList<Point>();

	/**
	 * Creates the function of an equation; a restricted equation keeps its domain, and r² = f(θ)
	 * becomes r = sqrt(f(θ)).
	 * @throws EvaluationException if the equation cannot be used
	 */
	public GraphFunction(Equation equation) throws EvaluationException {
		if (equation == null || equation.getExpression() == null)
			throw new EvaluationException("No equation");
		// For an r² = f(θ) equation only the text is wrapped, so "4cos(2θ)" becomes
		// "sqrt(4cos(2θ))", the positive root; other types keep their text.
		expression = Equation.TYPE_R_SQUARED.equals(equation.getType())
				? "sqrt(" + equation.getExpression() + ")" : equation.getExpression();
		id = equation.getId();
		// Without a domain the fields keep their defaults, and evaluate skips the domain test.
		if (equation.hasDomain()) {
			restricted = true;
			domainStart = equation.getDomainStart();
			domainEnd = equation.getDomainEnd();
			lowerRelation = equation.getLowerRelation();
			upperRelation = equation.getUpperRelation();
		}
	}

	/** Creates a copy of a function, including its compiled tree, colour and domain. */
	public GraphFunction(GraphFunction other) {
		expression = other.expression;
		// The compiled tree is shared, not parsed again; nodes have only final fields, so neither
		// copy can change it.
		compiled = other.compiled;
		variable = other.variable;
		id = other.id;
		color = other.color;
		restricted = other.restricted;
		domainStart = other.domainStart;
		domainEnd = other.domainEnd;
		lowerRelation = other.lowerRelation;
		upperRelation = other.upperRelation;
	}

	/** Creates a function of the expression text, with id 0. */
	public GraphFunction(String expression) {
		this.expression = expression;
	}

	/**
	 * Parses the expression text.
	 * @throws ExpressionException if the text cannot be parsed
	 */
	public void compile() throws ExpressionException {
		// Expression.parse returns only the root, so the variable set of the parse is not kept.
		compiled = new Expression().parse(expression);
	}

	/**
	 * Makes the function ready to draw.
	 * @throws EvaluationException if the text cannot be parsed
	 */
	public void prepare() throws EvaluationException {
		compile();
	}

	/** Returns the parsed tree, or null before a successful compile. */
	public ExpressionNode getCompiledExpression() {
		return compiled;
	}

	/**
	 * Evaluates the function at x.
	 * @return f(x); NaN outside a restricted domain, where undefined, or if the text cannot be parsed
	 */
	public double evaluate(double x) {
		// With domainStart 0 and lowerRelation "<", x = 0 gives NaN and x = 0.5 is evaluated; a
		// NaN x fails both comparisons and also gives NaN.
		if (restricted && !(inside(domainStart, lowerRelation, x) && inside(x, upperRelation, domainEnd)))
			return Double.NaN;
		// A parse error is swallowed and every call returns NaN, parsing again each time because
		// compiled stays null.
		if (compiled == null) {
			try {
				compile();
			} catch (ExpressionException ex) {
				return Double.NaN;
			}
		}
		return compiled.evaluate(x);
	}

	private static boolean inside(double a, String relation, double b) {
		// Any relation other than "<=" or "≤", null included, is treated as strict.
		return ("<=".equals(relation) || "≤".equals(relation)) ? a <= b : a < b;
	}

	/** Returns the expression text (never null). */
	public String getExpression() {
		// Null text reads as an empty string, so toString never shows "null".
		return expression == null ? "" : expression;
	}

	/** Replaces the expression text; it is parsed again when next needed. */
	public void setExpression(String expression) {
		this.expression = expression;
		compiled = null;
	}

	/** Sets the name of the variable (every variable name stands for the one argument). */
	public void setVariable(String variable) {
		this.variable = variable;
	}

	/** Returns the slot id. */
	public int getId() {
		return id;
	}

	/** Returns the label, "y" and the slot id. */
	public String getLabel() {
		// Uses the numeric id, so id 2 gives "y2"; the String constructor leaves id 0, giving
		// "y0".
		return "y" + id;
	}

	@Override
	public String toString() {
		return getLabel() + " = " + getExpression();
	}

	/** Returns the colour the function is drawn in. */
	public int getColor() {
		return color;
	}

	/** Sets the colour the function is drawn in. */
	public void setColor(int color) {
		this.color = color;
	}

	/** Sets whether guides (shading lines) are drawn under the curve. */
	public void setShaded(boolean shaded) {
		this.shaded = shaded;
	}

	/** Whether guides are drawn. */
	public boolean isGuideShown() {
		return shaded;
	}

	/** Sets whether the guides are limited to the interval. */
	public void setBounded(boolean bounded) {
		this.bounded = bounded;
	}

	/** Whether the guides are limited to the interval. */
	public boolean hasGuideBounds() {
		return bounded;
	}

	/** Sets the interval the guides are limited to. */
	public void setInterval(double start, double end) {
		intervalStart = start;
		intervalEnd = end;
	}

	/** Whether x is in the guides' interval. */
	public boolean isWithinGuideBounds(double x) {
		// Both ends are inclusive; with the default 0-to-0 interval only x = 0 is inside.
		return intervalStart <= x && x <= intervalEnd;
	}

	/** Sets where guides run: 0 to the top, 1 to the bottom, anything else to the x-axis. */
	public void setMode(int mode) {
		guideDirection = mode;
	}

	/** Returns where guides run: 0 to the top, 1 to the bottom, anything else to the x-axis. */
	public int getGuideDirection() {
		return guideDirection;
	}

	/** Whether the inverse is drawn (never). */
	public boolean isInverseShown() {
		return false;
	}

	/** Whether the limit curve is drawn (never). */
	public boolean isLimitShown() {
		return false;
	}

	/** Whether the function is a vertical line (never). */
	public boolean isVertical() {
		return false;
	}

	/** Returns the x of a vertical line (NaN: none is vertical). */
	public double getConstantX() {
		return Double.NaN;
	}

	/** Adds a data point. */
	public void addPoint(double x, double y) {
		points.add(new Point(x, y));
	}

	/** Whether the function has data points. */
	public boolean hasPoints() {
		return !points.isEmpty();
	}

	/** Returns the data points. */
	public Point[] getPoints() {
		// Builds a new array on each call, so changing it does not change the stored list.
		return points.toArray(new Point[points.size()]);
	}

	/** Whether any points are marked (never). */
	public boolean hasMarkedPoints() {
		return false;
	}

	/** Returns the marked points (none). */
	public FunctionPoint[] getMarkedPoints() {
		return new FunctionPoint[0];
	}

	/** Returns the point style. */
	public int getStyle() {
		return 0;
	}

	/** Returns the line width. */
	public int getWidth() {
		return 1;
	}

	/** Returns the draw mode. */
	public int getDrawMode() {
		return 0;
	}
}
