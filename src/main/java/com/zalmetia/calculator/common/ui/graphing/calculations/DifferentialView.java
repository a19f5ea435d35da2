/*
 * Finds the derivative of a chosen function at a given x. calculate parses the x field and the
 * selected equation, calls LimitSolver.differentiate and stores the slope with resultValid set;
 * updateResult shows it as dy/dx and applyToGraph asks the overlay to draw the derivative at that
 * x.
 */
package com.zalmetia.calculator.common.ui.graphing.calculations;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.zalmetia.calculator.common.ui.graphing.GraphLayout;

import unnamed.AppDefaults;
import unnamed.EvaluationException;
import unnamed.FunctionUndefinedException;
import unnamed.Expression;
import unnamed.ExpressionNode;
import unnamed.LimitSolver;

public class DifferentialView extends GraphCalculationLayout 
{
        
    private double result;
    
    public DifferentialView(Context context, AppDefaults defaults, Activity parent, GraphLayout graphLayout) 
    {
        super(context, defaults, parent, 1, graphLayout, false);
    }

    @Override
	public boolean calculate() 
    {
    	try
		{
            double num = Double.parseDouble(((EditText)inputFields.elementAt(0)).getText().toString());

            ExpressionNode expr = (new Expression()).parse(getSelectedEquation(0).getExpression());
            
            // The slope is kept in a field, so updateResult and applyToGraph show the value from
            // the last successful calculate.
            result = LimitSolver.differentiate(expr, num);
            resultValid = true;
            
            return true;
			
		}
		catch (NumberFormatException e)
		{
            // Each failure path shows a message and returns false, leaving result and resultValid
            // as they were.
            showError(resources.getString(resources.messageOneOrMoreInvalidNumbers));
			return false;
		}
        catch (EvaluationException e1) 
        {
            showError(resources.getString(resources.messageErrorFunctionNotParsed));
            return false;
        } 
        catch (FunctionUndefinedException e) 
        {
            // The exception supplies the x where evaluation failed, which is formatted into the
            // message.
            showError("The function is undefined at x = " + resources.formatNumber(e.getX()));
            return false;
        } 
	}
	
    @Override
	protected boolean hasDetails()
	{
        description = resources.getString(resources.findDifferentialHelp);
        note = resources.getString(resources.findDifferentialFormula);
        return true;
	}

    @Override
	protected void buildContent() 
    {
        setStatus(resources.getString(resources.findDifferentialAtAPoint));

        addSpinnerInput(resources.getString(resources.functionFOfX) + " = ", 0);

        addInputField(resources.getString(resources.findDydxForX) + " = ", 0);
	}

    @Override
	protected void updateResult()
    {
        appendResult(resources.getString(resources.dydx), " = ", resources.formatNumber(result));
	}

	@Override
	public void applyToGraph() 
	{
        // x is read again from the field here rather than kept from calculate, while result is the
        // slope from the last successful calculate.
        double num = Double.parseDouble(((EditText)inputFields.elementAt(0)).getText().toString());
                    
        graph.getOverlayView().showDerivative(num, getSelectedEquation(0).getId(), result);
        graph.getOverlayView().show(); 
	}

}
