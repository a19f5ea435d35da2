/*
 * Builds the five widgets of one parametric slot and preloads them from the shared
 * ParametricStore. Both inputs get the saved x and y expressions, and the spinner is set from the
 * x half's type. The widgets are only created and filled here; callers place them through the
 * getters or the public fields.
 */
package unnamed;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmetia.calculator.common.ui.AbstractEquations;

import java.util.Arrays;

/**
 * The widgets of one parametric row: x label, type spinner and x(t) input, then y label and y(t)
 * input, filled from the pair the store holds for the row's slot.
 */
public class ParametricRow {
	public EditText xInput, yInput;
	public Spinner typeSpinner;
	private final TextView xLabel, yLabel;

	/** Creates the widgets of row i (slot i + 1). */
	public ParametricRow(int i, AbstractEquations activity) {
		xLabel = EquationRow.createLabel(activity, "x" + (i + 1));
		yLabel = EquationRow.createLabel(activity, "y" + (i + 1));
		typeSpinner = EquationRow.createSpinner(activity, ParametricEquation.TYPES);
		xInput = EquationRow.createInput(activity);
		yInput = EquationRow.createInput(activity);

		// getEquations returns a copy of the store's slots, so i must be below the store's slot
		// count of 6. A null slot leaves both inputs empty and the spinner on item 0.
		ParametricEquation e = ParametricStore.getInstance().getEquations()[i];
		Equation x = e == null ? null : e.getXEquation(), y = e == null ? null : e.getYEquation();
		xInput.setText(x == null ? "" : x.getExpression());
		yInput.setText(y == null ? "" : y.getExpression());
		// The type is taken from the x half only. A saved type that is not in TYPES makes indexOf
		// give −1, which is clamped to item 0.
		typeSpinner.setSelection(x == null ? 0 : Math.max(0, Arrays.asList(ParametricEquation.TYPES).indexOf(x.getType())));
	}

	/** Returns the "xN" label. */
	public TextView getXLabel() {
		return xLabel;
	}

	/** Returns the "yN" label. */
	public TextView getYLabel() {
		return yLabel;
	}

	/** Returns the x(t) input. */
	public EditText getXInput() {
		return xInput;
	}

	/** Returns the y(t) input. */
	public EditText getYInput() {
		return yInput;
	}

	/** Returns the type spinner. */
	public Spinner getTypeSpinner() {
		return typeSpinner;
	}
}
