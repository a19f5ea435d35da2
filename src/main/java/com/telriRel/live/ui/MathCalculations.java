/*
 * Menu screen of math calculations, built on the shared NavigationList, where each entry pairs a
 * localized label with the intent to launch. The Calculation and NumberSet screens each serve two
 * entries, told apart by a type extra. The title and settings come from StringResolver and
 * AppSettings.
 */
package com.telriRel.live.ui;

import android.content.Intent;
import android.view.ViewGroup;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.AbstractCalculation;
import com.zalmetia.calculator.common.ui.NavigationList;

import java.util.ArrayList;

import unnamed.AppDefaults;
import unnamed.AppSettings;
import unnamed.CalculationFactory;
import unnamed.StringResolver;

public class MathCalculations 
    extends NavigationList 
{
	@Override
	protected ArrayList buildItems() {
		ArrayList items = new ArrayList();
		
        Intent findEquationIntent = new Intent(this, Calculation.class);
        // Calculation reads EXTRA_CALC_TYPE to choose between the slope and quadratic
        // calculations, so both entries share one screen.
        findEquationIntent.putExtra(AbstractCalculation.EXTRA_CALC_TYPE, CalculationFactory.TYPE_SLOPE);
        addItem(items, StringResolver.getText(R.string.find_slope_equation_from_2_points).toString(), findEquationIntent);

        Intent quadraticIntent = new Intent(this, Calculation.class);
        quadraticIntent.putExtra(AbstractCalculation.EXTRA_CALC_TYPE, CalculationFactory.TYPE_QUADRATIC);
        addItem(items, StringResolver.getText(R.string.factor_a_quadratic_equation).toString(), quadraticIntent);
        
        Intent sequenceIntent = new Intent(this, NumberSet.class);
        // NumberSet uses its own type key to switch between listing a sequence and summing one.
        sequenceIntent.putExtra(NumberSet.EXTRA_CALC_TYPE, NumberSet.TYPE_SEQUENCE);
        addItem(items, StringResolver.getText(R.string.display_the_sequence_of_numbers).toString(), sequenceIntent);
        
        Intent sumIntent = new Intent(this, NumberSet.class);
        sumIntent.putExtra(NumberSet.EXTRA_CALC_TYPE, NumberSet.TYPE_SUM);
        addItem(items, StringResolver.getText(R.string.display_sum_of_a_sequence).toString(), sumIntent);
        
        // The TVM solver, graphed-equation and random-number entries pass no extras.
        Intent tvmIntent = new Intent(this, TVMSolver.class);
        addItem(items, StringResolver.getText(R.string.tvm_solver).toString(), tvmIntent);
              
        Intent graphIntent = new Intent(this, EquationsTabbed.class);
        addItem(items, StringResolver.getText(R.string.calcs_on_graphed_equations).toString(), graphIntent);
       
        addItem(items, StringResolver.getText(R.string.random_number_generator).toString(), new Intent(this, RNG.class));
        
		return items;
	}

	@Override
	protected AppDefaults createStrings() {
		return AppSettings.getInstance();
	}

	@Override
	protected CharSequence getScreenTitle() {
	    return StringResolver.getText(R.string.math_calculations);
	}
	
	private void applyLayoutParams(ViewGroup.LayoutParams layoutParams) {
	}
}
