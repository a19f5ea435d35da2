/*
 * Builds an equation-entry screen with one editable row per equation held by EquationManager,
 * saves those rows back into the manager and opens a graph activity. onCreate gets the settings,
 * then createRows builds the row objects and addRowViews wraps each one in a layout tagged with
 * its row. saveEquations reads the widgets back into an Equation array and persists it, both
 * before the graph is launched and in onDestroy. Subclasses override createRows, addRowViews,
 * getRowCount, saveEquations and the two clear methods together, because each subclass keeps its
 * own private rows array. The label toggle in the options menu sets a flag that travels to the
 * graph screen as an intent extra.
 */
package com.zalmetia.calculator.common.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmetia.calculator.common.ui.graphing.GraphLayout;
import com.zalmetia.calculator.common.ui.keyboard.CustomKeyboardActivity;

import unnamed.AppDefaults;
import unnamed.GraphButtonListener;
import unnamed.DialogHelper;
import unnamed.Equation;
import unnamed.EquationManager;
import unnamed.EquationRow;
import unnamed.RowWatcher;

/**
 * Base class for equation entries.
 */
public abstract class AbstractEquations extends CustomKeyboardActivity {
    /**
     * Menu ids start at Menu.FIRST and stay distinct, because onOptionsItemSelected switches on
     * them.
     */
    private static final int MENU_SHOW_GRAPH = Menu.FIRST;
    private static final int MENU_CLEAR_ROW = Menu.FIRST + 1;
    private static final int MENU_CLEAR_ALL = Menu.FIRST + 2;
    private static final int MENU_TOGGLE_LABELS = Menu.FIRST + 3;

    protected LinearLayout rootLayout;
    protected LinearLayout equationList;
    protected GraphLayout graphLayout;
    protected AppDefaults resources;
    /**
     * Set in onCreateOptionsMenu; toggleFunctionLabels dereferences it, and that method is only
     * reached from a selection in that menu.
     */
    protected MenuItem toggleLabelsItem = null;
    /**
     * Starts true and is sent to the graph screen as the "showfunctionlabels" extra.
     */
    protected boolean showFunctionLabels = true;

    /**
     * Indexed by row position and sized by getRowCount in createRows; saveEquations reads rows[i]
     * for every i below getRowCount(), so the count must still equal the array length.
     */
    private EquationRow[] rows;

    protected abstract AppDefaults getSettings();

    protected abstract Class getGraphClass();

    /**
     * The wrapper's child 0 is the line with label, spinner and input, and child 1 is the range
     * line; updateRowVisibility depends on that index. The tag lets the clear methods recover the
     * EquationRow from the view.
     */
    private View createRowView(EquationRow equationRow) {
        final LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(equationRow.getLabel());
        layout.addView(equationRow.getTypeSpinner());
        layout.addView(equationRow.getEquationInput());
        wrapper.addView(layout);

        // The "x" between the two relation inputs takes weight 1 of the range line's weight sum of
        // 9.
        TextView x = new TextView(this);
        x.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT, 1.0f));

        x.setGravity(Gravity.CENTER);
        x.setText("x");
        x.setTextSize(20);
        x.setTextColor(Color.WHITE);
        final LinearLayout rangeLine = new LinearLayout(this);
        rangeLine.setOrientation(LinearLayout.HORIZONTAL);
        rangeLine.setWeightSum(9);
        rangeLine.addView(equationRow.getLowerBoundInput());
        rangeLine.addView(equationRow.getLowerRelationInput());
        rangeLine.addView(x);

        rangeLine.addView(equationRow.getUpperRelationInput());
        rangeLine.addView(equationRow.getUpperBoundInput());

        wrapper.addView(rangeLine);

        // The range row is only shown for the restricted equation type
        String type = equationRow.getTypeSpinner().getSelectedItem().toString();
        // Sets the starting visibility from the spinner's selection when the view is built; later
        // changes go through updateRowVisibility.
        if (Equation.TYPE_RESTRICTED.equals(type)) {
            rangeLine.setVisibility(View.VISIBLE);
        } else {
            rangeLine.setVisibility(View.GONE);
        }

        wrapper.setTag(equationRow);
        return wrapper;
    }

    /**
     * Walks from the spinner to its horizontal line and then to the row wrapper, and shows or
     * hides wrapper child 1 (the range line). A parent that is not a Spinner is ignored.
     */
    private void updateRowVisibility(AdapterView parent, View view,
                                     int position, long id) {
        if (parent instanceof Spinner) {
            final Spinner spinner = (Spinner) parent;
            if (Equation.TYPE_RESTRICTED.equals(spinner.getSelectedItem().toString())) {
                ((LinearLayout) parent.getParent().getParent()).getChildAt(1)
                        .setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) parent.getParent().getParent()).getChildAt(1)
                        .setVisibility(View.GONE);
            }
        }
    }

    /**
     * Saves the equations and opens the graph screen.
     *
     * @param equationsActivity an instance of AbstractEquations
     */
    public static void launchGraph(AbstractEquations equationsActivity) {
        equationsActivity.startGraphActivity();
    }

    /**
     * Updates the visibility of a row's range inputs after its type spinner changed.
     *
     * @param equationsActivity an instance of AbstractEquations
     * @param parent            A parent selector.
     * @param view              A view.
     * @param position          The selected position.
     * @param id                The id.
     */
    public static void onSpinnerItemSelected(AbstractEquations equationsActivity,
                                             AdapterView parent, View view, int position,
                                             long id) {
        equationsActivity.updateRowVisibility(parent, view, position, id);
    }

    /**
     * Saves first, so the store holds the current inputs before the graph activity starts;
     * getGraphClass picks the target and addExtras marks which kind of equations it gets.
     */
    private final void startGraphActivity() {
        saveEquations();
        final Intent intent = new Intent(this, getGraphClass());
        addExtras(intent);
        startActivity(intent);
    }

    /**
     * Flips the flag, then re-reads the title and icon so the menu item names the action the next
     * tap will take.
     */
    private void toggleFunctionLabels() {
        showFunctionLabels = !showFunctionLabels;
        toggleLabelsItem.setTitle(getToggleTitle());
        toggleLabelsItem.setIcon(getToggleIcon());
    }

    private int getToggleTitle() {
        // With labels shown, the title offers "hide" and the other way round.
        return showFunctionLabels ? resources.hideFunctionLabel : resources.showFunctionLabel;
    }

    private int getToggleIcon() {
        return showFunctionLabels ? resources.menuIconFOfXHide
                : resources.menuIconFOfXShow;
    }

    /**
     * Row i gets index i and its own RowWatcher, and there is one row per equation in the manager.
     */
    protected void createRows() {
        int count = getRowCount();
        rows = new EquationRow[count];
        for (int i = 0; i < rows.length; i++)
            rows[i] = new EquationRow(i, this, new RowWatcher(this));
    }

    protected void addExtras(Intent intent) {
        intent.putExtra("equations", true);
        intent.putExtra("showfunctionlabels",
                showFunctionLabels);
    }

    protected int getRowCount() {
        return EquationManager.getInstance()
                .getEquationCount();
    }

    /**
     * Clears the list first so repeated calls don't stack duplicate rows; createRows must already
     * have filled rows.
     */
    protected void addRowViews() {
        equationList.removeAllViews();
        int count = getRowCount();
        for (int i = 0; i < count; i++) {
            equationList.addView(createRowView(rows[i]));
        }
    }

    /**
     * Blank rows leave a null at their index, so every non-null equation keeps its slot and gets
     * the 1-based number i + 1. The type comes from Equation.TYPES by spinner position, so the
     * spinner's item order must match that array.
     */
    protected void saveEquations() {
        Equation[] eqs = new Equation[getRowCount()];
        for (int i = 0; i < eqs.length; i++) {
            String eq = rows[i].equationInput.getText().toString();

            if (eq != null && eq.length() > 0) {
                eqs[i] = new Equation(eq, Equation.TYPES[rows[i].typeSpinner
                        .getSelectedItemPosition()], i + 1);
                boolean restricted = Equation.TYPE_RESTRICTED.equals(rows[i].typeSpinner
                        .getSelectedItem().toString());
                Log.w("mcltr-mpac", restricted ? "True" : "False");
                eqs[i].setRestricted(restricted);
                // A bound that does not parse, for example an empty field, becomes an open end:
                // -infinity below and +infinity above.
                try {
                    eqs[i].setLowerBound(Double.parseDouble(rows[i].lowerBoundInput
                            .getText().toString()));
                } catch (NumberFormatException e) {
                    eqs[i].setLowerBound(Double.NEGATIVE_INFINITY);
                }
                try {
                    eqs[i].setUpperBound(Double.parseDouble(rows[i].upperBoundInput
                            .getText().toString()));
                } catch (NumberFormatException e) {
                    eqs[i].setUpperBound(Double.POSITIVE_INFINITY);
                }

                eqs[i].setLowerRelation(rows[i].lowerRelationInput.getText()
                        .toString());
                eqs[i].setUpperRelation(rows[i].upperRelationInput.getText()
                        .toString());
            }
        }

        // Replaces the manager's whole equation set, then persists it.
        EquationManager.getInstance().setEquations(eqs);
        EquationManager.getInstance().save();
    }

    /**
     * getFocusedChild is the list child that holds focus; with no focus it is null and nothing
     * changes. The row is reset to the first type, bounds -10 and 10, and the default relations.
     */
    protected void clearSelectedRow() {
        if (equationList.getFocusedChild() instanceof LinearLayout) {
            LinearLayout child = (LinearLayout) equationList.getFocusedChild();
            if (child.getTag() != null) {
                EquationRow row = (EquationRow) child.getTag();
                row.equationInput.setText("");
                row.typeSpinner.setSelection(0);
                row.lowerBoundInput.setText("-10");
                row.upperBoundInput.setText("10");
                row.lowerRelationInput.setText(Equation.DEFAULT_RELATION);
                row.upperRelationInput.setText(Equation.DEFAULT_RELATION);
            }
        }
    }

    /**
     * Applies the same reset as clearSelectedRow to every tagged row in the list.
     */
    protected void clearAllRows() {
        for (int i = 0; i < equationList.getChildCount(); i++) {
            if (equationList.getChildAt(i) instanceof LinearLayout) {
                LinearLayout row = (LinearLayout) equationList.getChildAt(i);
                if (row.getTag() != null) {
                    EquationRow eRow = (EquationRow) row.getTag();
                    eRow.equationInput.setText("");
                    eRow.typeSpinner.setSelection(0);
                    eRow.lowerBoundInput.setText("-10");
                    eRow.upperBoundInput.setText("10");
                    eRow.lowerRelationInput.setText(Equation.DEFAULT_RELATION);
                    eRow.upperRelationInput.setText(Equation.DEFAULT_RELATION);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything else reads resources, including the title and button below.
        resources = getSettings();
        setTitle(resources.getString(resources.equationsAndGraphs));

        ScrollView body = new ScrollView(this);

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        equationList = new LinearLayout(this);
        equationList.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(equationList);

        // Rows have to exist before addRowViews adds their views.
        createRows();
        addRowViews();

        Button btnGraph = new Button(this);
        btnGraph.setText(resources.graphLabel);
        btnGraph.setLayoutParams(new ViewGroup.LayoutParams(resources.buttonWidthDefault,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        btnGraph.setOnClickListener(new GraphButtonListener(this));

        LinearLayout bar = DialogHelper.createButtonRow(this);
        bar.addView(btnGraph);
        rootLayout.addView(bar);

        // The ScrollView holds rootLayout, which holds the equation list and then the button bar.
        body.addView(rootLayout);

        setContentView(body);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(0, MENU_SHOW_GRAPH, 0,
                resources.graphLabel);
        item.setIcon(resources.menuIconGraph);

        item = menu.add(0, MENU_CLEAR_ROW, 0, resources.clearLine);
        item.setIcon(android.R.drawable.ic_menu_close_clear_cancel);

        item = menu.add(0, MENU_CLEAR_ALL, 0, resources.clearAll);
        item.setIcon(android.R.drawable.ic_menu_delete);

        item = menu.add(0, MENU_TOGGLE_LABELS, 0, getToggleTitle());
        item.setIcon(getToggleIcon());
        // Kept so toggleFunctionLabels can update this item's title and icon later.
        toggleLabelsItem = item;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Saves on destroy so edits persist even when the graph is never opened.
        saveEquations();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        switch (item.getItemId()) {
            case MENU_SHOW_GRAPH:
                startGraphActivity();
                consumed = true;
                break;

            case MENU_CLEAR_ROW:
                clearSelectedRow();
                consumed = true;
                break;

            case MENU_CLEAR_ALL:
                clearAllRows();
                consumed = true;
                break;
            case MENU_TOGGLE_LABELS:
                toggleFunctionLabels();
                consumed = true;
                break;
            default:
                // Ids that are not handled here go to the superclass, which decides whether they
                // were consumed.
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }
}
