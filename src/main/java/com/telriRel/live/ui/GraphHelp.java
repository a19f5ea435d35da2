/*
 * Help screen for ordinary function graphs: it supplies the app settings and fills the shared help
 * layout with a general tips section followed by one section per graph calculation.
 */
package com.telriRel.live.ui;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.graphing.AbstractGraphHelp;

import unnamed.AppDefaults;
import unnamed.AppSettings;

public class GraphHelp extends AbstractGraphHelp {
    @Override
    protected AppDefaults createSettings() {
        return AppSettings.getInstance();
    }
    
    @Override
    protected void populateContent() {
        // Passing null for the first two arguments gives the tips section only its help text; the
        // limit and differential sections are the only ones that also pass a formula resource.
        addResourceSections(null, null, R.string.graph_tips_help);
        addResourceSections(R.string.evaluate_f_of_x, null, R.string.evaluate_f_of_x_help);
        addResourceSections(R.string.find_limit_at_a_point, R.string.find_limit_formula, R.string.find_limit_help);
        addResourceSections(R.string.find_differential_at_a_point, R.string.find_differential_formula, R.string.find_differential_help);
        addResourceSections(R.string.integral_f_of_x_between_lower_upper, null, R.string.find_integral_help);
        addResourceSections(R.string.find_where_two_functions_intersect, null, R.string.find_intersection_help);
        addResourceSections(R.string.find_max_point_from_graph, null, R.string.find_maximum_help);
        addResourceSections(R.string.find_min_point_from_graph, null, R.string.find_minimum_help);
        addResourceSections(R.string.find_zeros_or_x_intercepts, null, R.string.find_zeros_help);
    }
}
