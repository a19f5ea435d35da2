/*
 * Reuses the equation screen for polar equations: one input and one type spinner per row, with no
 * range line. It overrides the row methods so that they work on its own PolarRow array and save to
 * PolarStore. It also sends a "polar_equations" extra to the graph screen.
 */
package com.zalmetia.calculator.common.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.Equation;
import unnamed.PolarRow;
import unnamed.PolarStore;

/**
 * Base class for polar equation entries.
 */
public abstract class AbstractPolarEquations extends AbstractEquations {
    private PolarRow[] rows;

    /**
     * saveEquations uses the spinner position as an index into this array: position 0 gives TYPE_R
     * and position 1 gives TYPE_R_SQUARED.
     */
    public static String[] equationTypes = {Equation.TYPE_R, Equation.TYPE_R_SQUARED};

    /**
     * A single horizontal line of label, spinner and input, tagged with its row so the clear
     * methods can find it.
     */
    private View createPolarRowView(PolarRow equationRow) {
        final LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(equationRow.getLabel());
        layout.addView(equationRow.getTypeSpinner());
        layout.addView(equationRow.getEquationInput());
        wrapper.addView(layout);

        wrapper.setTag(equationRow);

        return wrapper;
    }

    @Override
    protected void createRows() {
        int count = getRowCount();
        rows = new PolarRow[count];
        for (int i = 0; i < rows.length; i++)
            rows[i] = new PolarRow(i, this);
    }

    @Override
    protected void addExtras(Intent intent) {
        intent.putExtra("polar_equations", true);
        intent.putExtra("showfunctionlabels",
                showFunctionLabels);
    }

    @Override
    protected int getRowCount() {
        return PolarStore.getInstance().getEquationCount();
    }

    @Override
    protected void addRowViews() {
        equationList.removeAllViews();
        int count = getRowCount();
        for (int i = 0; i < count; i++) {
            equationList.addView(createPolarRowView(rows[i]));
        }
    }

    /**
     * Blank rows leave null at their index, so each stored equation keeps its 1-based number i +
     * 1.
     */
    @Override
    protected void saveEquations() {
        Equation[] eqs = new Equation[getRowCount()];
        for (int i = 0; i < eqs.length; i++) {
            String eq = rows[i].equationInput.getText().toString();

            if (eq != null && eq.length() > 0) {
                eqs[i] = new Equation(eq, equationTypes[rows[i].typeSpinner
                        .getSelectedItemPosition()], i + 1);
            }
        }

        PolarStore.getInstance().setEquations(eqs);
        PolarStore.getInstance().save();
    }

    /**
     * Only the input text and the spinner are reset, because a polar row has no bounds or
     * relations.
     */
    @Override
    protected void clearSelectedRow() {
        if (equationList.getFocusedChild() instanceof LinearLayout) {
            LinearLayout child = (LinearLayout) equationList.getFocusedChild();
            if (child.getTag() != null) {
                PolarRow row = (PolarRow) child.getTag();
                row.equationInput.setText("");
                row.typeSpinner.setSelection(0);
            }
        }
    }

    /**
     * Applies the same reset to every tagged row in the list.
     */
    @Override
    protected void clearAllRows() {
        for (int i = 0; i < equationList.getChildCount(); i++) {
            if (equationList.getChildAt(i) instanceof LinearLayout) {
                LinearLayout row = (LinearLayout) equationList.getChildAt(i);
                if (row.getTag() != null) {
                    PolarRow eRow = (PolarRow) row.getTag();
                    eRow.equationInput.setText("");
                    eRow.typeSpinner.setSelection(0);
                }
            }
        }
    }
}
