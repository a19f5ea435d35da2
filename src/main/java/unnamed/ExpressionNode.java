/*
 * Immutable tree node whose kind selects how evaluate recurses: NEGATE and FUNCTION use only left,
 * BINARY keeps its operator character in name, and VARIABLE ignores its name, so every variable
 * reads the same argument. The parser builds trees only through the static factories, which keep
 * kind and children consistent.
 */
package unnamed;

/**
 * A node of a parsed expression tree: a number, the variable, a unary minus, a binary operator or a
 * function applied to one argument. Evaluation never throws: an undefined value gives NaN.
 */
public class ExpressionNode {
	/**
	 * Kind codes; the factories produce only these five.
	 */
	static final int NUMBER = 0, VARIABLE = 1, NEGATE = 2, BINARY = 3, FUNCTION = 4;

	private final int kind;
	private final double value;
	private final String name;
	private final ExpressionNode left, right;

	private ExpressionNode(int kind, double value, String name, ExpressionNode left, ExpressionNode right) {
		this.kind = kind;
		this.value = value;
		this.name = name;
		this.left = left;
		this.right = right;
	}

	static ExpressionNode number(double value) {
		return new ExpressionNode(NUMBER, value, null, null, null);
	}

	static ExpressionNode variable(String name) {
		return new ExpressionNode(VARIABLE, 0, name, null, null);
	}

	static ExpressionNode negate(ExpressionNode operand) {
		return new ExpressionNode(NEGATE, 0, null, operand, null);
	}

	/** op is one of + - * / ^ */
	static ExpressionNode binary(char op, ExpressionNode left, ExpressionNode right) {
		return new ExpressionNode(BINARY, 0, String.valueOf(op), left, right);
	}

	static ExpressionNode function(String name, ExpressionNode argument) {
		return new ExpressionNode(FUNCTION, 0, name, argument, null);
	}

	/**
	 * Evaluates the tree with every variable bound to v.
	 * @param v the value of the independent variable
	 * @return the value; NaN where undefined, ±Infinity for a division by zero
	 */
	public double evaluate(double v) {
		switch (kind) {
		case NUMBER:
			return value;
		case VARIABLE:
			return v;
		case NEGATE:
			return -left.evaluate(v);
		case BINARY:
			// Both operands are evaluated before the operator is chosen; IEEE arithmetic makes 1/0
			// Infinity and 0/0 NaN, so nothing throws.
			double a = left.evaluate(v), b = right.evaluate(v);
			switch (name.charAt(0)) {
			case '+': return a + b;
			case '-': return a - b;
			case '*': return a * b;
			case '/': return a / b;
			// Any operator other than + - * / lands here, so '^' becomes Math.pow; 2^3 gives 8.
			default: return Math.pow(a, b);
			}
		default:
			// A function evaluates its single argument first, then apply maps the name to a Math
			// call.
			return apply(name, left.evaluate(v));
		}
	}

	private static double apply(String f, double x) {
		switch (f) {
		case "sin": return Math.sin(x);
		case "cos": return Math.cos(x);
		case "tan": return Math.tan(x);
		case "asin": return Math.asin(x);
		case "acos": return Math.acos(x);
		case "atan": return Math.atan(x);
		case "sinh": return Math.sinh(x);
		case "cosh": return Math.cosh(x);
		case "tanh": return Math.tanh(x);
		case "sqrt": return Math.sqrt(x);
		case "cbrt": return Math.cbrt(x);
		case "ln": return Math.log(x);
		case "log": return Math.log10(x);
		case "exp": return Math.exp(x);
		case "abs": return Math.abs(x);
		case "floor": return Math.floor(x);
		// Any name not matched above, which from the parser can only be "ceil", rounds up.
		default: return Math.ceil(x);
		}
	}
}
