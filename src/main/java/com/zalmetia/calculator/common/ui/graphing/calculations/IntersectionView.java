/*
 * Panel that finds where two selected functions cross between a lower and an upper bound.
 * buildContent() adds two equation spinners and two bound fields. calculate() reads the fields by
 * index, checks the bounds and stores the x returned by IntersectionSolver in intersectionX.
 * updateResult() and applyToGraph() then use that stored value, the latter together with the ids
 * of the two selected equations.
 */
package com.zalmetia.calculator.common.ui.graphing.calculations;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.zalmetia.calculator.common.ui.graphing.GraphLayout;

import unnamed.AppDefaults;
import unnamed.EvaluationException;
import unnamed.IntersectionSolver;

public class IntersectionView
extends GraphCalculationLayout {
    /**
     * Holds the last solver result; it is left unchanged when parsing fails or the bounds are
     * rejected before the solver runs.
     */
    private double intersectionX;
    
    public IntersectionView(final Context context, final AppDefaults appDefaults, final Activity activity, final GraphLayout graphLayout) {
        super(context, appDefaults, activity, 2, graphLayout, false);
    }
    
    @Override
    public boolean calculate() {
        boolean succeeded = true;
        try {
            final double from = Double.parseDouble(((EditText) this.inputFields.elementAt(0)).getText().toString());
            final double to = Double.parseDouble(((EditText) this.inputFields.elementAt(1)).getText().toString());
            // Bounds must be strictly increasing: from = 2, to = 2 is rejected just like from = 3,
            // to = 1.
            if (from > to || from == to) {
                this.showError(this.resources.getString(this.resources.messageOneOrMoreInvalidNumbers));
                succeeded = false;
            }
            else {
                this.intersectionX = IntersectionSolver.findIntersection(this.getSelectedEquation(0).getExpression(), this.getSelectedEquation(1).getExpression(), from, to);
                // Only a finite result is accepted; infinity or NaN is reported as no intersection
                // found.
                if (Double.isInfinite(this.intersectionX) || Double.isNaN(this.intersectionX)) {
                    this.showMessage(this.resources.getString(this.resources.messageFunctionIntersectionNotFound));
                    succeeded = false;
                }
                else {
                    this.resultValid = true;
                }
            }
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
        // No help text is supplied, so description and note stay unset.
        return false;
    }
    
    @Override
    protected void buildContent() {
        this.setStatus(this.resources.getString(this.resources.findWhereTwoFunctionsIntersect));
        // When there are at least two equations, spinner 0 preselects equation 0 and spinner 1
        // preselects equation 1.
        this.addSpinnerInput(this.resources.getString(this.resources.functionFOfX) + " = ", 0);
        this.addSpinnerInput(this.resources.getString(this.resources.functionFOfX) + " = ", 1);
        // Field order matters: in calculate(), index 0 is the lower bound and index 1 the upper
        // bound.
        this.addInputField(this.resources.getString(this.resources.lowerBound) + ":", 0);
        this.addInputField(this.resources.getString(this.resources.upperBound) + ":", 0);
    }
    
    @Override
    protected void updateResult() {
        this.appendResult(this.resources.getString(this.resources.intersectionFoundAtX), " = ", this.resources.formatNumber(this.intersectionX));
    }
    
    @Override
    public void applyToGraph() {
        // The spinners are read at call time, so the ids follow the current selection.
        this.graph.getOverlayView().showIntersection(this.intersectionX, this.getSelectedEquation(0).getId(), this.getSelectedEquation(1).getId());
        this.graph.getOverlayView().show();
    }
}
