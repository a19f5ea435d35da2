/*
 * Panel that computes the limit of one selected function at an x value the user types in.
 * calculate() parses the point and the selected equation's expression, passes both to LimitSolver
 * and keeps the result in limitValue. updateResult() shows that value and applyToGraph() marks it
 * on the overlay. Help and formula text come from hasDetails(), which the base class calls while
 * building the layout.
 */
package com.zalmetia.calculator.common.ui.graphing.calculations;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.zalmetia.calculator.common.ui.graphing.GraphLayout;

import unnamed.AppDefaults;
import unnamed.EvaluationException;
import unnamed.Expression;
import unnamed.LimitSolver;

public class LimitView
extends GraphCalculationLayout {
    private double limitValue;
    
    public LimitView(final Context context, final AppDefaults appDefaults, final Activity activity, final GraphLayout graphLayout) {
        super(context, appDefaults, activity, 1, graphLayout, false);
    }
    
    @Override
    public boolean calculate() {
        boolean succeeded = true;
        try {
            final double point = Double.parseDouble(((EditText) this.inputFields.elementAt(0)).getText().toString());
            // The equation's expression text is parsed into a new Expression on every call before
            // LimitSolver evaluates it at point.
            this.limitValue = LimitSolver.computeLimit(new Expression().parse(this.getSelectedEquation(0).getExpression()), point);
            this.resultValid = true;
        }
        catch (NumberFormatException ex) {
            this.showError(this.resources.getString(this.resources.messageOneOrMoreInvalidNumbers));
            succeeded = false;
        }
        catch (EvaluationException ex) {
            this.showError(this.resources.getString(this.resources.messageErrorFunctionNotParsed));
            succeeded = false;
        }
        return succeeded;
    }
    
    @Override
    protected boolean hasDetails() {
        // Setting description and note here is a side effect the base class relies on:
        // hasDetails() runs before buildContent(), so both are set before any content is built.
        this.description = this.resources.getString(this.resources.findLimitHelp);
        this.note = this.resources.getString(this.resources.findLimitFormula);
        return true;
    }
    
    @Override
    protected void buildContent() {
        this.setStatus(this.resources.getString(this.resources.findLimitAtAPoint));
        this.addSpinnerInput(this.resources.getString(this.resources.functionFOfX) + " = ", 0);
        this.addInputField(this.resources.getString(this.resources.findLimitForX) + " = ", 0);
    }
    
    @Override
    protected void updateResult() {
        this.appendResult(this.resources.getString(this.resources.limit), " = ", this.resources.formatNumber(this.limitValue));
    }
    
    @Override
    public void applyToGraph() {
        // The point is read again from the field rather than saved by calculate(), so the marker
        // uses whatever the field holds now.
        final double point = Double.parseDouble(((EditText) this.inputFields.elementAt(0)).getText().toString());
        this.graph.getOverlayView().showLimit(point, this.getSelectedEquation(0).getId(), this.limitValue);
        this.graph.getOverlayView().show();
    }
}
