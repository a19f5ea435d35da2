/*
 * Builds the label, type spinner and expression input for one polar slot and fills them from the
 * shared PolarStore, so the row shows what was last saved or set. Store slot i feeds the row
 * labelled "r" followed by i + 1.
 */
package unnamed;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmetia.calculator.common.ui.AbstractEquations;
import com.zalmetia.calculator.common.ui.AbstractPolarEquations;

import java.util.Arrays;

/**
 * The widgets of one polar row: label, type spinner (r or r²) and expression, filled from the
 * equation the store holds for the row's slot.
 */
public class PolarRow {
	public EditText equationInput;
	public Spinner typeSpinner;
	private final TextView label;

	/** Creates the widgets of row i (slot i + 1). */
	public PolarRow(int i, AbstractEquations activity) {
		label = EquationRow.createLabel(activity, "r" + (i + 1));
		typeSpinner = EquationRow.createSpinner(activity, AbstractPolarEquations.equationTypes);
		equationInput = EquationRow.createInput(activity);

		Equation e = PolarStore.getInstance().getEquations()[i];
		equationInput.setText(e == null ? "" : e.getExpression());
		// An empty slot selects the first type. A saved type missing from equationTypes makes
		// indexOf give −1, which is also clamped to the first type.
		typeSpinner.setSelection(e == null ? 0
				: Math.max(0, Arrays.asList(AbstractPolarEquations.equationTypes).indexOf(e.getType())));
	}

	/** Returns the "rN" label. */
	public TextView getLabel() {
		return label;
	}

	/** Returns the type spinner. */
	public Spinner getTypeSpinner() {
		return typeSpinner;
	}

	/** Returns the expression input. */
	public EditText getEquationInput() {
		return equationInput;
	}
}
