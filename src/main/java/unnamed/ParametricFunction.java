/*
 * Pairs two GraphFunction objects into one parametric curve. The curve is built either directly or
 * from a ParametricEquation whose halves are each wrapped in a GraphFunction, and it takes the x
 * function's id.
 */
package unnamed;

/**
 * A parametric curve (x(t), y(t)) made of two functions of t.
 */
public class ParametricFunction {
	private final GraphFunction xFunction, yFunction;
	private final int id;

	/**
	 * Creates the curve of a parametric equation.
	 * @throws EvaluationException if either half cannot be used
	 */
	public ParametricFunction(ParametricEquation equation) throws EvaluationException {
		// An EvaluationException from building either half aborts construction, so no curve is
		// made.
		this(new GraphFunction(equation.getXEquation()), new GraphFunction(equation.getYEquation()));
	}

	/** Creates the curve of two functions; its id is the x function's. */
	public ParametricFunction(GraphFunction xFunction, GraphFunction yFunction) {
		this.xFunction = xFunction;
		this.yFunction = yFunction;
		// The y function's id is not kept.
		this.id = xFunction.getId();
	}

	/** Returns the x(t) function. */
	public GraphFunction getXFunction() {
		return xFunction;
	}

	/** Returns the y(t) function. */
	public GraphFunction getYFunction() {
		return yFunction;
	}

	/** Returns the slot id. */
	public int getId() {
		return id;
	}
}
