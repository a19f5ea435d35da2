/*
 * Fits the shared calculation screen to this app: calcType picks the title and help texts from the
 * resources, and the theme is the AppSettings singleton.
 */
package com.telriRel.live.ui;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.DefaultCalculation;

import unnamed.AppDefaults;
import unnamed.AppSettings;
import unnamed.CalculationFactory;
import unnamed.StringResolver;

/**
 * The calculation screen of the Math Calculations menu: the slope and equation of a line from two
 * points (calc_type 1) or the factoring of a quadratic (calc_type 0).
 */
public class Calculation extends DefaultCalculation
{

/**
 * Runs before the theme exists, so the title comes straight from the resources.
 */
@Override
protected CharSequence getTitleText()
{
	// Any calcType other than TYPE_SLOPE gets the quadratic title, not only 0.
	return StringResolver.getText(calcType == CalculationFactory.TYPE_SLOPE
			? R.string.find_slope_equation_from_2_points
			: R.string.factor_a_quadratic_equation);
}

@Override
protected boolean hasHelpSection()
{
	// Sets helpText as a side effect before reporting that there is help, with the same
	// slope-or-quadratic choice as the title.
	helpText = StringResolver.getText(calcType == CalculationFactory.TYPE_SLOPE
			? R.string.slope_help
			: R.string.quadratic_help);
	return true;
}

@Override
protected AppDefaults createTheme()
{
	return AppSettings.getInstance();
}
}
