/*
 * Turns key presses into a calculator entry and evaluates it with ExpressionParser. handleInput is
 * the single entry point: it matches the token against the subclass's labels, edits the piece
 * list, evaluates through value() and setResult() for result keys, then redraws the host's display
 * from the pieces' shown text. A result replaces the whole entry as one piece, and justEvaluated
 * decides whether the next key continues from it or starts over. The subclass must fill every
 * label in loadButtonLabels, since handleInput reads all of them.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.telriRel.live.R;

/**
 * Builds the calculator's entry from key tokens and evaluates it with the expression engine. The
 * entry is a list of pieces, each with the text shown and the text given to the engine, so that
 * the delete key removes what one key press added. The labels of the keys that are not literal
 * tokens come from the subclass; tokens are matched against them ignoring case.
 */
public abstract class KeyHandler {

    protected String clearLabel;
    protected String degreesLabel;
    protected String radiansLabel;
    protected String deleteLabel;
    protected String divideLabel;
    protected String memoryInLabel;
    protected String memoryOutLabel;
    protected String piLabel;
    protected String cubeRootLabel;
    protected String squareRootLabel;
    protected String xSquareLabel;

    private final KeypadHost host;
    private final String errorText;
    // Each piece is {shown text, engine text}.
    private final List<String[]> pieces = new ArrayList<String[]>();
    /**
     * Set only by the memory-in key, and only from a finite value; read by the memory-out key.
     */
    private double memory = 0;
    // Degrees is the starting mode, shown by the degrees label on the angle key.
    private boolean degrees = true;
    // True while the entry is the result of the last evaluation.
    private boolean justEvaluated = false;

    /**
     * Loads the key labels and shows "0" on the host's display.
     */
    protected KeyHandler(KeypadHost host, Context context) {
        this.host = host;
        errorText = context.getString(R.string.message_expression_invalid);
        // Labels must be set before any key is handled, since every branch of handleInput compares
        // the token against them.
        loadButtonLabels(context);
        host.setDisplay("0");
    }

    /**
     * Sets the label fields from the context's resources.
     */
    protected abstract void loadButtonLabels(Context context);

    /**
     * Applies one key press and shows the entry or result. An entry that does not evaluate to a
     * finite number throws and is kept as it was.
     */
    public void handleInput(String token) throws CalcException {
        // The flag is captured and cleared first, so every key except the angle and memory-in keys
        // ends result mode; those two restore it because they leave the entry unchanged.
        boolean afterResult = justEvaluated;
        justEvaluated = false;
        if (clearLabel.equalsIgnoreCase(token)) {
            pieces.clear();
        } else if (deleteLabel.equalsIgnoreCase(token)) {
            if (!pieces.isEmpty()) {
                pieces.remove(pieces.size() - 1);
            }
        } else if (degreesLabel.equalsIgnoreCase(token) || radiansLabel.equalsIgnoreCase(token)) {
            // A token equal to the radians label selects degrees and the degrees label selects
            // radians, so pressing the key that shows the current mode switches to the other.
            degrees = radiansLabel.equalsIgnoreCase(token);
            justEvaluated = afterResult;
        } else if (memoryInLabel.equalsIgnoreCase(token)) {
            // If the entry does not evaluate, value() throws before the assignment, so the old
            // memory stays.
            memory = value();
            justEvaluated = afterResult;
        } else if ("=".equals(token)) {
            // If value() throws, the pieces stay as they were; only the result flag has already
            // been cleared.
            setResult(value());
        } else if (squareRootLabel.equalsIgnoreCase(token)) {
            setResult(Math.sqrt(value()));
        } else if (cubeRootLabel.equalsIgnoreCase(token)) {
            setResult(Math.cbrt(value()));
        } else if (xSquareLabel.equalsIgnoreCase(token)) {
            double v = value();
            setResult(v * v);
        } else if ("sin".equalsIgnoreCase(token) || "cos".equalsIgnoreCase(token) || "tan".equalsIgnoreCase(token)) {
            setResult(trig(token.toLowerCase(), value()));
        } else {
            // An operator continues from a result; anything else starts a new entry.
            if (afterResult && !("+-*^)".contains(token) || divideLabel.equalsIgnoreCase(token))) {
                pieces.clear();
            }
            if (divideLabel.equalsIgnoreCase(token)) {
                pieces.add(new String[] {token, "/"});
            } else if (piLabel.equalsIgnoreCase(token)) {
                // The parentheses keep π a single operand in the engine text, whatever surrounds
                // it.
                pieces.add(new String[] {token, "(" + Math.PI + ")"});
            } else if (memoryOutLabel.equalsIgnoreCase(token)) {
                // Memory is shown formatted but passed to the engine in full plain notation.
                pieces.add(new String[] {DisplayFormat.format(memory), engineText(memory)});
            } else {
                pieces.add(new String[] {token, token});
            }
        }
        StringBuilder shown = new StringBuilder();
        for (String[] piece : pieces) {
            shown.append(piece[0]);
        }
        host.setDisplay(pieces.isEmpty() ? "0" : shown.toString());
    }

    // The value of the whole entry; an empty entry, shown as "0", is 0. A value that is not a finite
    // number is an error, so memory never holds one.
    private double value() throws CalcException {
        if (pieces.isEmpty()) {
            return 0;
        }
        StringBuilder text = new StringBuilder();
        for (String[] piece : pieces) {
            text.append(piece[1]);
        }
        try {
            // Engine text is the concatenation of each piece's second string; for example, the
            // divide piece contributes "/".
            Expression expression = new ExpressionParser().parse(text.toString());
            // Only entries without variables are evaluated; any variable makes the entry invalid.
            if (expression.getVariableCount() != 0) {
                throw new CalcException(errorText);
            }
            double v = expression.evaluate(0);
            if (Double.isNaN(v) || Double.isInfinite(v)) {
                throw new CalcException(errorText);
            }
            return v;
        } catch (EvaluationException e) {
            throw new CalcException(errorText);
        }
    }

    // A finite value becomes the entry's only piece; any other is an error.
    private void setResult(double v) throws CalcException {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            throw new CalcException(errorText);
        }
        pieces.clear();
        // The result becomes a single piece, so the delete key removes the whole result at once.
        pieces.add(new String[] {DisplayFormat.format(v), engineText(v)});
        justEvaluated = true;
    }

    /**
     * toPlainString never uses exponent form. A negative value is wrapped in parentheses, so that
     * 2− followed by memory out holding −3 becomes 2-(-3), not 2--3.
     */
    private static String engineText(double v) {
        String plain = BigDecimal.valueOf(v).toPlainString();
        return v < 0 ? "(" + plain + ")" : plain;
    }

    // In degrees, multiples of 90 take exact values, so that cos 90 is 0 and tan 90 undefined.
    private double trig(String name, double v) {
        double angle = degrees ? Math.toRadians(v) : v;
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        // Example: v = −90 gives (−1 % 4 + 4) % 4 = 3, so sin is −1 and cos is 0. tan 90 gives 1/0
        // = Infinity, which setResult rejects.
        if (degrees && v % 90 == 0) {
            int quadrant = (int) ((v / 90 % 4 + 4) % 4);
            sin = quadrant == 1 ? 1 : quadrant == 3 ? -1 : 0;
            cos = quadrant == 0 ? 1 : quadrant == 2 ? -1 : 0;
        }
        return name.equals("sin") ? sin : name.equals("cos") ? cos : sin / cos;
    }
}
