/*
 * Takes one x value and moves the graph's global trace point there. No result is computed of its
 * own, so hasDetails is false and updateResult does nothing; calculate only parses the field and
 * applyToGraph hands the value to the trace view.
 */
package com.zalmetia.calculator.common.ui.graphing.calculations;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.zalmetia.calculator.common.ui.graphing.GraphLayout;

import unnamed.AppDefaults;

public class EvaluateFunctionView extends GraphCalculationLayout
{
    private double traceX;
    
    public EvaluateFunctionView(Context context, AppDefaults defaults, Activity parent, GraphLayout graphLayout)
    {
        super(context, defaults, parent, 0, graphLayout, false);
        setStatus(resources.getString(resources.evaluateFOfXForX));
    }

    @Override
	public boolean calculate()
    {
        try
		{
            // traceX changes only when parsing succeeds; a bad entry leaves the previous value.
            traceX = Double.parseDouble(((EditText) inputFields.elementAt(0)).getText().toString());
            return true;
        } 
        catch (NumberFormatException e)   
        {
            showError("x is invalid");
            return false;
        }
    }

    @Override
	protected boolean hasDetails()
    {
        return false;
    }

    @Override
	protected void buildContent()
    {
        addInputField("x = ", 0);
    }

    @Override
	protected void updateResult()
    {
    }

    /** Specific Implementation for Trace Function */
    @Override
	public void applyToGraph()
    {
        // Uses the x from the last successful calculate.
        graph.getTraceView().setGlobalTracePoint(traceX);
    }

}
