/*
 * Builds and fills the Android widgets for one equation row. It makes a label, a type spinner, an
 * expression input, and a range shown as lower bound, relation, relation, upper bound. The widgets
 * are pre-filled from the EquationManager slot with the same index. The caller lays them out and
 * reads them back, through the public fields or the matching getters. Each relation is a tappable
 * TextView that switches between "<" and "≤". The RowWatcher hears spinner selections and nothing
 * else.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmetia.calculator.common.ui.AbstractEquations;

import java.util.Arrays;

/**
 * The widgets of one y= row: label, type spinner, expression and the range "lower [rel] x [rel]
 * upper", filled from the equation the store holds for the row's slot.
 */
public class EquationRow {
	/**
	 * Exposed both directly and through getters; both point at the same widgets.
	 */
	public EditText equationInput, lowerBoundInput, upperBoundInput;
	public TextView lowerRelationInput, upperRelationInput;
	public Spinner typeSpinner;
	private final TextView label;

	/**
	 * Creates the widgets of row i (slot i + 1).
	 * @param watcher told when the type spinner changes
	 */
	public EquationRow(int i, AbstractEquations activity, RowWatcher watcher) {
		label = createLabel(activity, "y" + (i + 1));
		typeSpinner = createSpinner(activity, Equation.TYPES);
		equationInput = createInput(activity);
		lowerBoundInput = createInput(activity);
		upperBoundInput = createInput(activity);
		lowerRelationInput = createRelation(activity);
		upperRelationInput = createRelation(activity);
		// The range widgets get weight 2, replacing the weight 1 that createInput gives; the
		// expression input keeps weight 1.
		for (View v : new View[] {lowerBoundInput, lowerRelationInput, upperRelationInput, upperBoundInput})
			v.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));

		// i must be 0..9, or the array lookup throws ArrayIndexOutOfBoundsException.
		Equation e = EquationManager.getInstance().getEquations()[i];
		equationInput.setText(e == null ? "" : e.getExpression());
		// A type not in TYPES, such as "r =", gives indexOf -1, which Math.max turns into 0, the
		// "=" entry.
		typeSpinner.setSelection(e == null ? 0 : Math.max(0, Arrays.asList(Equation.TYPES).indexOf(e.getType())));
		// An empty slot shows the range -10 to 10; a stored infinite bound shows blank.
		lowerBoundInput.setText(e == null ? "-10" : bound(e.getDomainStart()));
		upperBoundInput.setText(e == null ? "10" : bound(e.getDomainEnd()));
		lowerRelationInput.setText(e == null ? Equation.DEFAULT_RELATION : e.getLowerRelation());
		upperRelationInput.setText(e == null ? Equation.DEFAULT_RELATION : e.getUpperRelation());
		// The watcher is attached only after the spinner selection has been set from the stored
		// equation.
		typeSpinner.setOnItemSelectedListener(watcher);
	}

	/** A bound as the user would type it; an open bound is blank. */
	private static String bound(double v) {
		if (Double.isInfinite(v) || Double.isNaN(v))
			return "";
		// Whole values below 1e15 print without ".0", e.g. 3.0 gives "3" and 2.5 gives "2.5"; 1e20
		// keeps Double.toString's "1.0E20".
		return v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString((long) v) : Double.toString(v);
	}

	static TextView createLabel(AbstractEquations activity, String text) {
		TextView label = new TextView(activity);
		label.setText(text);
		label.setTextSize(20);
		// White text at size 20, vertically centred, used for both the row label and the
		// relations.
		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER_VERTICAL);
		return label;
	}

	static Spinner createSpinner(AbstractEquations activity, String[] items) {
		Spinner spinner = new Spinner(activity);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		return spinner;
	}

	static EditText createInput(AbstractEquations activity) {
		EditText input = new EditText(activity);
		input.setSingleLine(true);
		// Width 0 with weight 1 makes the width come from the row's weights, not from the content.
		input.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		return input;
	}

	/** A relation, "<" or "≤"; a tap switches it. */
	private static TextView createRelation(AbstractEquations activity) {
		final TextView relation = createLabel(activity, Equation.DEFAULT_RELATION);
		relation.setGravity(Gravity.CENTER);
		relation.setOnClickListener(new View.OnClickListener() {
			// Any text other than "<" becomes "<", so a loaded "<=" turns into "<" on the first
			// tap.
			public void onClick(View v) {
				relation.setText(Equation.DEFAULT_RELATION.equals(relation.getText().toString()) ? "≤" : Equation.DEFAULT_RELATION);
			}
		});
		return relation;
	}

	/** Returns the "yN" label. */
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

	/** Returns the range's start input. */
	public EditText getLowerBoundInput() {
		return lowerBoundInput;
	}

	/** Returns the relation between the range's start and x. */
	public TextView getLowerRelationInput() {
		return lowerRelationInput;
	}

	/** Returns the relation between x and the range's end. */
	public TextView getUpperRelationInput() {
		return upperRelationInput;
	}

	/** Returns the range's end input. */
	public EditText getUpperBoundInput() {
		return upperBoundInput;
	}
}
