/*
 * Builds the regression menu: one navigation entry per type in regressionTypes, in array order,
 * each labelled with that regression's name and opening Regression with the type stored under
 * REGTYPE_KEY. Reordering or extending the array changes the menu directly, with no other table to
 * keep in sync.
 */
package com.telriRel.live.ui;

import android.content.Intent;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.AbstractRegression;
import com.zalmetia.calculator.common.ui.NavigationList;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.RegressionCalculator;
import unnamed.StringResolver;

/**
 * A screen of navigation buttons for choosing between the
 * various types of regressions.
 */
public class Regressions extends NavigationList {

	// Regression types in display order
	private static final int regressionTypes[] = {
		RegressionCalculator.LINEAR,
		RegressionCalculator.QUADRATIC,
		RegressionCalculator.CUBIC,
		RegressionCalculator.QUARTIC,
		RegressionCalculator.LOGARITHMIC,
		RegressionCalculator.EXPONENTIAL,
		RegressionCalculator.POWER,
		RegressionCalculator.LOGISTIC,
		RegressionCalculator.SINUSOIDAL,
		RegressionCalculator.MEDIAN_MEDIAN,
	};

	@Override
	protected AppSettings createStrings() {
		return AppSettings.getInstance();
	}

	@Override
	protected CharSequence getScreenTitle() {
		return StringResolver.getText(R.string.regressions);
	}

	@Override
	protected ArrayList buildItems() {
		ArrayList items = new ArrayList();
		for (int i = 0; i < regressionTypes.length; i++) {
			// A fresh Intent per entry, since each one carries its own type extra.
			Intent intent = new Intent(this, Regression.class);
			intent.putExtra(AbstractRegression.REGTYPE_KEY, regressionTypes[i]);
			addItem(items, StringResolver.getRegressionName(regressionTypes[i]).toString(), intent);
		}
		return items;
	}

}
