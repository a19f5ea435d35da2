/*
 * Graph screen built on the shared AbstractGraph activity, adding a Calculations menu entry that
 * opens a dialog of calculations on the plotted functions. Picking an entry builds the matching
 * calculation view and hands it to the inherited layout through showView, then closes the dialog.
 * The inherited settings and layout fields are passed to every calculation view. Whenever the
 * graph view holds any parametric or polar function, the calculation, trace, table and mode menu
 * items are removed, and the help screen opened is the parametric or polar one instead of the
 * common one.
 */
package com.telriRel.live.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.graphing.AbstractGraph;
import com.zalmetia.calculator.common.ui.graphing.GraphView;
import com.zalmetia.calculator.common.ui.graphing.calculations.DifferentialView;
import com.zalmetia.calculator.common.ui.graphing.calculations.EvaluateFunctionView;
import com.zalmetia.calculator.common.ui.graphing.calculations.FunctionUtilsView;
import com.zalmetia.calculator.common.ui.graphing.calculations.IntersectionView;
import com.zalmetia.calculator.common.ui.graphing.calculations.LimitView;

import java.util.Vector;

import unnamed.AppDefaults;
import unnamed.AppSettings;
import unnamed.CalculationItem;

public class Graph extends AbstractGraph implements AdapterView.OnItemClickListener {
    /**
     * Ids carried by each CalculationItem in the dialog and matched in onItemClick, so each must
     * be distinct; dispatch goes by id, not by list position.
     */
    private static final int CALC_EVALUATE_F_OF_X = 21;
    private static final int CALC_FIND_MIN = 22;
    private static final int CALC_FIND_MAX = 23;
    private static final int CALC_FIND_ZEROS = 24;
    private static final int CALC_FIND_INTERSECTION = 25;
    private static final int CALC_FIND_LIMIT = 28;
    private static final int CALC_FIND_DIFFERENTIAL = 26;
    private static final int CALC_INTEGRAL = 27;
    
    /**
     * Options-menu id for the Calculations entry, also removed again when parametric or polar
     * functions are plotted.
     */
    private static final int MENU_CALCULATIONS = 10;
        
    /**
     * Replaced on every showCalculationsDialog call and dismissed in onItemClick, so a click is
     * always handled by the most recently shown dialog.
     */
    private Dialog calculationsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {        
	    // Added before the superclass adds its own items, so with the same order value 0 it is
	    // listed ahead of them.
	    menu.add(0, MENU_CALCULATIONS, 0, settings.getString(R.string.calculations) + "...").setIcon(R.drawable.menu_icon_f_of_x);
        
        super.onCreateOptionsMenu(menu);

        // A null vector counts the same as an empty one; either kind of non-empty function list
        // sets the flag.
        boolean hasEQs = false;
        GraphView graphView = getLayout().getGraphView();
        Vector parametrics = graphView.getParametricFunctions();
        Vector polars = graphView.getPolarFunctions();
        if (parametrics != null && !parametrics.isEmpty()) {
            hasEQs = true;
        } else if (polars != null && !polars.isEmpty()) {
            hasEQs = true;
        }
        
        // parametric and polar graphs don't support these menu items
        if (hasEQs) {
            // Removal has to follow super.onCreateOptionsMenu, because the superclass adds the
            // trace, table and mode items that are taken out here.
            menu.removeItem(MENU_TOGGLE_MODE);
            menu.removeItem(MENU_SAVE_TABLE);
            menu.removeItem(MENU_TOGGLE_TRACE);
            menu.removeItem(MENU_CALCULATIONS);
        }
        
	    // Returns true whatever the superclass returned, so the menu is always shown.
	    return true;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean ret;
	    switch (item.getItemId()) {            
	        case MENU_CALCULATIONS:
	            showCalculationsDialog();
	            ret = true;
	            break;	            
            default:
                // Every id other than Calculations goes to the superclass handler.
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
	}

    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    return super.onPrepareOptionsMenu(menu);
	}

    @Override
    protected AppDefaults createSettings() {
        return AppSettings.getInstance();
    }

    @Override
    protected void showMainMenu() {
        // With CLEAR_TOP, an existing MathPac instance in the task is brought forward and the
        // activities above it are closed, instead of stacking a new copy.
        Intent mainIntent = new Intent(this, MathPac.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }
    
    private void showCalculationsDialog() {
        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        // Array order is the order shown in the dialog; each item pairs a calculation id with its
        // label resource.
        listView.setAdapter(new ArrayAdapter<CalculationItem>(this, R.layout.graph_calculations_list_item, new CalculationItem[] {
            new CalculationItem(CALC_EVALUATE_F_OF_X, R.string.evaluate_f_of_x_for_x),
            new CalculationItem(CALC_FIND_MIN, R.string.find_min_point_from_graph),
            new CalculationItem(CALC_FIND_MAX, R.string.find_max_point_from_graph),
            new CalculationItem(CALC_FIND_ZEROS, R.string.find_zeros_or_x_intercepts),
            new CalculationItem(CALC_FIND_INTERSECTION, R.string.find_where_two_functions_intersect),
            new CalculationItem(CALC_FIND_LIMIT, R.string.find_limit_at_a_point),
            new CalculationItem(CALC_FIND_DIFFERENTIAL, R.string.find_differential_at_a_point),
            new CalculationItem(CALC_INTEGRAL, R.string.integral_f_of_x_between_lower_upper),
        }));
        listView.setOnItemClickListener(this);

        calculationsDialog = new Dialog(this);
        calculationsDialog.setTitle(R.string.calculations);
        calculationsDialog.setContentView(listView);
        calculationsDialog.show();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        CalculationItem calcItem = (CalculationItem) adapter.getItem(position);
        // Min, max, zeros and integral share FunctionUtilsView and differ only in the mode
        // constant; each view gets this activity twice along with settings and layout.
        switch (calcItem.getId()) {
            case CALC_EVALUATE_F_OF_X:
                layout.showView(new EvaluateFunctionView(this, settings, this, layout));
                break;
            case CALC_FIND_MIN:
                layout.showView(new FunctionUtilsView(this, settings, this, layout, FunctionUtilsView.MODE_MINIMUM));
                break;
            case CALC_FIND_MAX:
                layout.showView(new FunctionUtilsView(this, settings, this, layout, FunctionUtilsView.MODE_MAXIMUM));
                break;
            case CALC_FIND_ZEROS:
                layout.showView(new FunctionUtilsView(this, settings, this, layout, FunctionUtilsView.MODE_ZEROS));
                break;
            case CALC_FIND_INTERSECTION:
                layout.showView(new IntersectionView(this, settings, this, layout));
                break;
            case CALC_INTEGRAL:
                layout.showView(new FunctionUtilsView(this, settings, this, layout, FunctionUtilsView.MODE_INTEGRAL));
                break;
            case CALC_FIND_DIFFERENTIAL:
                layout.showView(new DifferentialView(this, settings, this, layout));
                break;
            case CALC_FIND_LIMIT:
                layout.showView(new LimitView(this, settings, this, layout));
                break;
        }
        // Dismissed after the switch, so an id with no matching case still closes the dialog while
        // showing nothing.
        calculationsDialog.dismiss();
    }

    @Override
    protected void showHelp() {
        // Parametric functions are checked first, so when both parametric and polar functions are
        // plotted, the parametric help opens.
        GraphView graphView = getLayout().getGraphView();
        Vector parametrics = graphView.getParametricFunctions();
        Vector polars = graphView.getPolarFunctions();

        boolean hasParametric = false;
        boolean hasPolar = false;
        if (parametrics != null) {
            hasParametric = !parametrics.isEmpty();
        }
        if (polars != null) {
            hasPolar = !polars.isEmpty();
        }

        if (hasParametric) {
            Intent parametricHelpIntent = new Intent(this, GraphParametricHelp.class);
            startActivity(parametricHelpIntent);
        } else if (hasPolar) {
            Intent polarHelpIntent = new Intent(this, GraphPolarHelp.class);
            startActivity(polarHelpIntent);
        } else {
            Intent commonHelpIntent = new Intent(this, GraphHelp.class);
            startActivity(commonHelpIntent);
        }
    }
}
