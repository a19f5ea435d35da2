/*
 * Runs one of four calculations on the selected function over a user range, chosen by the
 * constructor's mode: local minimum, local maximum, a zero or the integral. calculate reads the
 * lower and upper bounds, clamps them to the function's domain, rejects an empty or reversed
 * range, parses the expression and calls the matching solver. updateResult prints the values and
 * applyToGraph draws the matching overlay over the same clamped range.
 */
package com.zalmetia.calculator.common.ui.graphing.calculations;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.zalmetia.calculator.common.ui.graphing.GraphLayout;

import unnamed.AppDefaults;
import unnamed.EvaluationException;
import unnamed.Expression;
import unnamed.ExpressionNode;
import unnamed.IntersectionSolver;
import unnamed.LimitSolver;

public class FunctionUtilsView extends GraphCalculationLayout
{
	/**
	 * Zeros is 2 and integral is 3, so the constants are not in declaration order; a mode outside
	 * 0 to 3 sets no status and computes no results.
	 */
	public static final int MODE_MINIMUM = 0;
	public static final int MODE_MAXIMUM = 1;
	public static final int MODE_INTEGRAL = 3;
	public static final int MODE_ZEROS = 2;

	/**
	 * For minimum and maximum this holds the x position first and f(x) second, as updateResult
	 * labels them; the other modes hold one value.
	 */
	private double[] results;
	/**
	 * Hold the bounds after clamping, so applyToGraph draws over the range that was actually
	 * computed.
	 */
	private double rangeStart;
	private double rangeEnd;

	private int mode;

	public FunctionUtilsView(Context context, AppDefaults defaults, Activity parent,
			GraphLayout graphLayout, int mode)
	{
		super(context, defaults, parent, 1, graphLayout, false);
		this.mode = mode;

		switch (this.mode)
		{
		case MODE_MINIMUM:
			setStatus(resources.getString(resources.findMinPointFromGraph));
			break;

		case MODE_INTEGRAL:
			setStatus(resources.getString(resources.integralFOfXBetweenLowerUpper));
			break;


		case MODE_MAXIMUM:
			setStatus(resources.getString(resources.findMaxPointFromGraph));
			break;
		case MODE_ZEROS:
			setStatus(resources.getString(resources.findZerosOrXIntercepts));
			break;
		}

	}

	@Override
	public boolean calculate()
	{
		try
		{
			rangeStart = Double.parseDouble(
					((EditText) inputFields.elementAt(0)).getText().toString());
			rangeEnd = Double.parseDouble(
					((EditText) inputFields.elementAt(1)).getText().toString());

			// Clamp the range to the function's own domain
			if (getSelectedEquation(0).hasDomain() && getSelectedEquation(0).getDomainStart() > rangeStart)
			{
				rangeStart = getSelectedEquation(0).getDomainStart();
			}

			// For example a range of -10 to 10 on a function with domain 0 to 5 becomes 0 to 5.
			if (getSelectedEquation(0).hasDomain() && getSelectedEquation(0).getDomainEnd() < rangeEnd)
			{
				rangeEnd = getSelectedEquation(0).getDomainEnd();
			}

			// The same as rangeStart >= rangeEnd; 3 to 3 is rejected, and so is a range that
			// clamping empties, such as 6 to 10 on a domain ending at 5, which becomes 6 to 5.
			if (rangeStart > rangeEnd || rangeStart == rangeEnd)
			{
				showError(resources.getString(resources.messageOneOrMoreInvalidNumbers));

				return false;
			}

			String exString = getSelectedEquation(0).getExpression();

			// Take a String and make it a math expression.
			ExpressionNode expr = (new Expression()).parse(exString);

			switch (mode)
			{
			case MODE_MINIMUM:
				// Minimum and maximum results must hold at least two values, because updateResult
				// reads results[0] and results[1].
				results = IntersectionSolver.findMinimum(expr, rangeStart, rangeEnd);
				break;

			case MODE_MAXIMUM:
				results = IntersectionSolver.findMaximum(expr, rangeStart, rangeEnd);
				break;

			case MODE_INTEGRAL:
				// Integral and zeros wrap their single value so that every mode reads
				// results[0].
				results = new double[] { LimitSolver.integrate(expr, rangeStart, rangeEnd) };
				break;

			case MODE_ZEROS:
				results = new double[] { LimitSolver.findZero(expr, rangeStart, rangeEnd) };
				break;
			}

			// Set only after the solver returns, so updateResult and applyToGraph read results
			// filled by this call.
			resultValid = true;

			return true;
		} 
		catch (NumberFormatException e)
		{
			// Reached when either bound fails to parse; the earlier range values may already be
			// overwritten, but resultValid is not set.
			showError(resources.getString(resources.messageOneOrMoreInvalidNumbers));
			return false;

		} 
		catch (EvaluationException e1)
		{
			showError(resources.getString(resources.messageErrorFunctionNotParsed));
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
		addSpinnerInput(resources.getString(resources.functionFOfX) + " = ", 0);
		addInputField(resources.getString(resources.lowerBound) + ":", 0);
		addInputField(resources.getString(resources.upperBound) + ":", 0);
	}

	@Override
	protected void updateResult()
	{

		// The mode fixed in the constructor picks both the labels and how many array entries are
		// read.
		if (mode == MODE_MINIMUM)
		{
			appendResult(resources.getString(resources.localMinimumAtX), " = ",
					resources.formatNumber(results[0]));
			appendResult(resources.getString(resources.fOfX), " = ",
					resources.formatNumber(results[1]));
		}
		else if (mode == MODE_MAXIMUM)
		{
			appendResult(resources.getString(resources.localMaximumAtX), " = ",
					resources.formatNumber(results[0]));
			appendResult(resources.getString(resources.fOfX), " = ",
					resources.formatNumber(results[1]));
		}
		else if (mode == MODE_INTEGRAL)
		{
			appendResult(resources.getString(resources.integralOfFOfX), " = ",
					resources.formatNumber(results[0]));
		}
		else if (mode == MODE_ZEROS)
		{
			appendResult(resources.getString(resources.xInterceptFoundAtX), " = ",
					resources.formatNumber(results[0]));
		}
	}

	@Override
	public void applyToGraph()
	{
		// Each overlay receives the first result and the clamped range together with the selected
		// equation's id, then the overlay is made visible.
		switch (mode)
		{

		case MODE_MINIMUM:
			graph.getOverlayView()
			.showLocalMinimum(results[0], rangeStart, rangeEnd,
					getSelectedEquation(0).getId());
			graph.getOverlayView().show();
			break;
		case MODE_MAXIMUM:
			graph.getOverlayView()
			.showLocalMaximum(results[0], rangeStart, rangeEnd,
					getSelectedEquation(0).getId());
			graph.getOverlayView().show();
			break;
		case MODE_INTEGRAL:
			graph.getOverlayView().showIntegral(
					results[0], rangeStart, rangeEnd, getSelectedEquation(0).getId());
			graph.getOverlayView().show();
			break;

		case MODE_ZEROS:
			graph.getOverlayView().showXIntercept(
					results[0], rangeStart, rangeEnd, getSelectedEquation(0).getId());
			graph.getOverlayView().show();
			break;

		}

	}

}
