/*
 * Recursive-descent parser: parse normalises the text, then parseSum, parseProduct, parseUnary,
 * parsePower, parsePostfix and parsePrimary each handle one precedence level while advancing the
 * shared cursor pos. Each parse resets text, pos and variables, so an instance can be reused but
 * not by two parses at once. Every variable met is added to variables, which becomes the
 * Expression's set, and the whole text must be consumed.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Parses expression text (radians) into an {@link Expression}.
 * <p>
 * Syntax: numbers (12, 1.5, .5, 1.0E-5); + - * / ^ and × ÷ − ·; postfix ² and ³; prefix √;
 * multiplication by juxtaposition (2x, 3sin(x), (x+1)(x-1), 2π); functions followed by "(":
 * sin cos tan asin acos atan sinh cosh tanh sqrt cbrt ln log exp abs floor ceil; constants
 * pi, π and e; variables x, t, θ (or theta) and n, each standing for the one independent value.
 * ^ is right-associative and binds tighter than a unary minus (-x^2 = -(x^2)). Spaces are ignored.
 */
public class ExpressionParser {
	/** Function and constant names, longest first where one starts another. */
	private static final String[] FUNCTIONS = {"asin", "acos", "atan", "sinh", "cosh", "tanh", "sqrt", "cbrt",
		"floor", "ceil", "sin", "cos", "tan", "exp", "abs", "ln", "log"};

	private String text;
	private int pos;
	private Set<String> variables;

	/** Creates a parser. */
	public ExpressionParser() {
	}

	/**
	 * Parses the text.
	 * @param source the expression's text
	 * @return the parsed expression
	 * @throws ExpressionException on empty text, bad syntax or an unknown name
	 */
	public Expression parse(String source) throws ExpressionException {
		// Null input and whitespace-only input end in the same "No expression" error.
		if (source == null)
			throw new ExpressionException("No expression");
		StringBuilder b = new StringBuilder();
		// Drops all whitespace and maps ×, ·, ÷ and the minus sign to ASCII, so the grammar only
		// checks + - * /; "2 × x" becomes "2*x".
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (!Character.isWhitespace(c))
				b.append(c == '×' || c == '·' ? '*' : c == '÷' ? '/' : c == '−' ? '-' : c);
		}
		text = b.toString();
		pos = 0;
		variables = new HashSet<String>();
		if (text.length() == 0)
			throw new ExpressionException("No expression");
		ExpressionNode root = parseSum();
		// A parse that stops early is reported with a 1-based position; "1+2)" stops at the ')'
		// and reports position 4.
		if (pos < text.length())
			throw new ExpressionException("Unexpected '" + text.charAt(pos) + "' at " + (pos + 1));
		return new Expression(root, variables);
	}

	private char peek() {
		return pos < text.length() ? text.charAt(pos) : '\0';
	}

	private ExpressionNode parseSum() throws ExpressionException {
		ExpressionNode node = parseProduct();
		while (peek() == '+' || peek() == '-') {
			char op = text.charAt(pos++);
			node = ExpressionNode.binary(op, node, parseProduct());
		}
		return node;
	}

	private ExpressionNode parseProduct() throws ExpressionException {
		ExpressionNode node = parseUnary();
		while (true) {
			char c = peek();
			if (c == '*' || c == '/') {
				pos++;
				node = ExpressionNode.binary(c, node, parseUnary());
			} else if (startsFactor(c)) {
				node = ExpressionNode.binary('*', node, parsePower());
			} else {
				return node;
			}
		}
	}

	/** Whether c can start a factor written right after another one (implicit multiplication). */
	private static boolean startsFactor(char c) {
		return Character.isLetterOrDigit(c) || c == '.' || c == '(' || c == '√' || c == 'π' || c == 'θ';
	}

	private ExpressionNode parseUnary() throws ExpressionException {
		// Minus is read before the power, so "-x^2" negates x^2; it recurses, so "--3" gives 3.
		if (peek() == '-') {
			pos++;
			return ExpressionNode.negate(parseUnary());
		}
		if (peek() == '+') {
			pos++;
			return parseUnary();
		}
		return parsePower();
	}

	private ExpressionNode parsePower() throws ExpressionException {
		ExpressionNode base = parsePostfix();
		if (peek() == '^') {
			pos++;
			// The exponent goes through parseUnary, which reaches parsePower again, making ^
			// right-associative: 2^3^2 = 2^9 = 512, and 2^-1 is allowed.
			return ExpressionNode.binary('^', base, parseUnary());
		}
		return base;
	}

	private ExpressionNode parsePostfix() throws ExpressionException {
		ExpressionNode node = parsePrimary();
		while (peek() == '²' || peek() == '³') {
			node = ExpressionNode.binary('^', node, ExpressionNode.number(text.charAt(pos++) == '²' ? 2 : 3));
		}
		return node;
	}

	private ExpressionNode parsePrimary() throws ExpressionException {
		char c = peek();
		if (Character.isDigit(c) || c == '.')
			return parseNumber();
		if (c == '(') {
			pos++;
			ExpressionNode inner = parseSum();
			expect(')');
			return inner;
		}
		if (c == '√') {
			pos++;
			// √ takes a unary operand, so "√4x" is sqrt(4)*x, which is 2x.
			return ExpressionNode.function("sqrt", parseUnary());
		}
		if (c == 'π') {
			pos++;
			return ExpressionNode.number(Math.PI);
		}
		// Function names are tried before constants and variables, in FUNCTIONS order, so "sinh("
		// is not read as "sin" and then "h"; a matched name must be followed by '('.
		for (String f : FUNCTIONS) {
			if (text.startsWith(f, pos)) {
				pos += f.length();
				expect('(');
				ExpressionNode argument = parseSum();
				expect(')');
				return ExpressionNode.function(f, argument);
			}
		}
		if (text.startsWith("pi", pos)) {
			pos += 2;
			return ExpressionNode.number(Math.PI);
		}
		// "theta" is checked before the single-letter names and recorded under the name θ.
		if (text.startsWith("theta", pos)) {
			pos += 5;
			return variable("θ");
		}
		// A lone 'e' is Euler's number; it is checked after the function list, so "exp(" matches
		// first.
		if (c == 'e') {
			pos++;
			return ExpressionNode.number(Math.E);
		}
		for (String v : VariableNames.NAMES) {
			if (text.startsWith(v, pos)) {
				pos += v.length();
				return variable(v);
			}
		}
		// End of text here means an operand is missing, as in "2+".
		if (c == '\0')
			throw new ExpressionException("Unexpected end of expression");
		throw new ExpressionException("Unexpected '" + c + "' at " + (pos + 1));
	}

	private ExpressionNode variable(String name) {
		variables.add(name);
		return ExpressionNode.variable(name);
	}

	private ExpressionNode parseNumber() throws ExpressionException {
		int start = pos;
		// Digits and dots are taken greedily; "1.2.3" makes parseDouble fail and becomes an
		// ExpressionException.
		while (Character.isDigit(peek()) || peek() == '.')
			pos++;
		// Only uppercase 'E' starts an exponent; a lowercase 'e' after digits is left to
		// parsePrimary, so "2e" is 2 times e.
		if (peek() == 'E') {
			pos++;
			if (peek() == '+' || peek() == '-')
				pos++;
			while (Character.isDigit(peek()))
				pos++;
		}
		try {
			return ExpressionNode.number(Double.parseDouble(text.substring(start, pos)));
		} catch (NumberFormatException ex) {
			throw new ExpressionException("Bad number " + text.substring(start, pos));
		}
	}

	private void expect(char c) throws ExpressionException {
		if (peek() != c)
			throw new ExpressionException("Expected '" + c + "' at " + (pos + 1));
		pos++;
	}
}
