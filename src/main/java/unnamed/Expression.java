/*
 * Holds a parsed tree and its variable set. parse delegates to ExpressionParser and copies the
 * result's fields into this object, so one Expression can be parsed again. Before any parse both
 * fields are null, and evaluate and getVariableCount then return NaN and 0.
 */
package unnamed;

import java.util.Set;

/**
 * A parsed expression: its tree and the distinct variable names it uses.
 */
public class Expression {
	private ExpressionNode root;
	private Set<String> variables;

	/** Creates an empty expression; {@link #parse(String)} fills it. */
	public Expression() {
	}

	/**
	 * Package-private: the parser builds its results with this, and IntersectionSolver wraps a
	 * bare tree with a null variable set.
	 */
	Expression(ExpressionNode root, Set<String> variables) {
		this.root = root;
		this.variables = variables;
	}

	/**
	 * Parses text into this expression.
	 * @param text the expression's text
	 * @return the root of the parsed tree
	 * @throws ExpressionException if the text is empty or not valid syntax
	 */
	public ExpressionNode parse(String text) throws ExpressionException {
		Expression parsed = new ExpressionParser().parse(text);
		root = parsed.root;
		variables = parsed.variables;
		return root;
	}

	/** Returns the number of distinct variable names in the last parse ("n^2" gives 1, "5" gives 0). */
	public int getVariableCount() {
		return variables == null ? 0 : variables.size();
	}

	/**
	 * Evaluates the expression with every variable bound to v.
	 * @return the value, NaN where undefined or when nothing is parsed
	 */
	public double evaluate(double v) {
		return root == null ? Double.NaN : root.evaluate(v);
	}
}
