/*
 * Reuses the equation screen for parametric pairs: each row has an x input and a y input and one
 * type spinner. Every row-handling method is overridden so that it works on this class's own
 * ParametricRow array and stores the result in ParametricStore. onCreate, the menu and launching
 * the graph are inherited unchanged; only the intent extra differs, so the graph screen can tell
 * the mode.
 */
package com.zalmetia.calculator.common.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.Equation;
import unnamed.ParametricEquation;
import unnamed.ParametricRow;
import unnamed.ParametricStore;

/**
 * Base class for parametric equation entries.
 */
public abstract class AbstractParametricEquations extends
        AbstractEquations {
    /**
     * Separate from the base class's private rows; sized by ParametricStore's count in createRows.
     */
    private ParametricRow[] rows;

    /**
     * Two horizontal lines in a vertical wrapper: the x label, spinner and x input, then the y
     * label and y input. The tag maps the view back to its row for the clear methods.
     */
    protected View createParametricRowView(
            ParametricRow equationRow) {
        final LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(equationRow.getXLabel());
        layout.addView(equationRow.getTypeSpinner());
        layout.addView(equationRow.getXInput());
        wrapper.addView(layout);

        final LinearLayout layout2 = new LinearLayout(this);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        layout2.addView(equationRow.getYLabel());
        layout2.addView(equationRow.getYInput());

        wrapper.addView(layout2);

        wrapper.setTag(equationRow);

        return wrapper;
    }

    @Override
    protected void createRows() {
        int count = getRowCount();
        rows = new ParametricRow[count];
        for (int i = 0; i < rows.length; i++)
            rows[i] = new ParametricRow(i, this);
    }

    @Override
    protected void addExtras(Intent intent) {
        intent.putExtra("parametric_equations", true);
        intent.putExtra("showfunctionlabels",
                showFunctionLabels);
    }

    @Override
    protected int getRowCount() {
        return ParametricStore.getInstance().getEquationCount();
    }

    @Override
    protected void addRowViews() {
        equationList.removeAllViews();
        int count = getRowCount();
        for (int i = 0; i < count; i++) {
            equationList.addView(createParametricRowView(rows[i]));
        }
    }

    /**
     * Each slot always gets a ParametricEquation, even when both inputs are blank; a blank half is
     * passed as null. The x half takes its type from the spinner position, the y half always uses
     * ParametricEquation.TYPES[0], and both carry the 1-based number i + 1.
     */
    @Override
    protected void saveEquations() {
        ParametricEquation[] eqs = new ParametricEquation[getRowCount()];
        for (int i = 0; i < eqs.length; i++) {
            final String xText = rows[i].getXInput().getText()
                    .toString();
            final String yText = rows[i].getYInput().getText()
                    .toString();
            Equation xEquation = null;
            Equation yEquation = null;
            if (xText != null && xText.length() > 0) {
                xEquation = new Equation(xText, ParametricEquation.TYPES[rows[i].typeSpinner
                        .getSelectedItemPosition()], i + 1);
            }

            if (yText != null && yText.length() > 0) {
                yEquation = new Equation(yText, ParametricEquation.TYPES[0], i + 1);
            }

            eqs[i] = new ParametricEquation(xEquation, yEquation);
        }

        ParametricStore.getInstance().setEquations(eqs);
        ParametricStore.getInstance().save();
    }

    /**
     * Clears the focused row's two inputs and resets its type to the first entry; with nothing
     * focused, nothing happens.
     */
    @Override
    protected void clearSelectedRow() {
        if (equationList.getFocusedChild() instanceof LinearLayout) {
            LinearLayout child = (LinearLayout) equationList.getFocusedChild();
            if (child.getTag() != null) {
                ParametricRow row = (ParametricRow) child.getTag();
                row.xInput.setText("");
                row.typeSpinner.setSelection(0);
                row.yInput.setText("");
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
                    ParametricRow eRow = (ParametricRow) row.getTag();
                    eRow.xInput.setText("");
                    eRow.typeSpinner.setSelection(0);
                    eRow.yInput.setText("");
                }
            }
        }
    }
}
