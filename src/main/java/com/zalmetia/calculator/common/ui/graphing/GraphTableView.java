/*
 * Shows a two-column x/y table for one graphed function or for the graph's data set, picked with a
 * spinner placed in the table header, above two input rows for the start x and the x step.
 * rebuildSpinner reads the functions and data from the GraphView, fills the spinner and the input
 * fields, then calls fillTable, which writes the rows and keeps them in samples. Tapping a row
 * sends its coordinates to the GraphTraceView, and openMatrixSaveAs hands samples to another
 * activity. onMeasure and onLayout stack the table over the two input rows by hand.
 */
package com.zalmetia.calculator.common.ui.graphing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;

import unnamed.AppDefaults;
import unnamed.DataStore;
import unnamed.FunctionItem;
import unnamed.GraphFunction;
import unnamed.LimitSolver;
import unnamed.SpinnerSelectListener;
import unnamed.StartKeyListener;
import unnamed.StepKeyListener;

public class GraphTableView extends LinearLayout
        implements View.OnClickListener {
    public static final String TAG = "GraphTableView";

    private AppDefaults formatter;
    private GraphView graphView;
    private TableListView table;
    private Spinner functionSpinner;
    private EditText startField, stepField;
    private LinearLayout startRow, stepRow;
    private GraphTraceView traceView;
    private FunctionItem[] functionItems;
    /**
     * Function list read from the GraphView on each rebuildSpinner; functionItems holds one entry
     * per function plus a last one for the data set when the graph has data.
     */
    private Vector functions;
    /**
     * The number of samples for the TableView to show.
     */

    private static final int sampleCount = 100;
    /**
     * Rows last written by fillTable as {x, y} pairs; fillTable replaces the array, sized to the
     * data set or to sampleCount, and openMatrixSaveAs passes it on as is.
     */
    private double[][] samples = new double[sampleCount][2];

    public GraphTableView(Context context, GraphView view,
            GraphTraceView traceView, AppDefaults formatter) {
        super(context);
        this.formatter = formatter;
        this.traceView = traceView;
        graphView = view;
        functionSpinner = new Spinner(getContext());
        functionSpinner.setPadding(0, 0, 0, 0);
        functionSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));

        TextView startLabel = new TextView(context);
        startLabel.setText(" Start x = ");
        startLabel.setTextSize(16.0f);
        startLabel.setTextColor(Color.WHITE);
        startField = new EditText(context);
        startField.setWidth(110);
        startField.setInputType(InputType.TYPE_CLASS_PHONE);

        TextView stepLabel = new TextView(context);
        stepLabel.setText(" \u0394x = ");
        stepLabel.setTextColor(Color.WHITE);
        stepLabel.setTextSize(16.0f);
        stepField = new EditText(context);
        stepField.setInputType(InputType.TYPE_CLASS_PHONE);
        stepField.setWidth(110);

        startRow = new LinearLayout(context);
        startRow.setOrientation(HORIZONTAL);
        startRow
                .setLayoutParams(new LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
        startRow.addView(startLabel);
        startRow.addView(startField);

        stepRow = new LinearLayout(context);
        stepRow.setOrientation(HORIZONTAL);
        stepRow.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        stepRow.addView(stepLabel);
        stepRow.addView(stepField);

        table = new TableListView(context);
        table.setClickListener(this);

        TextView xHeader = new TextView(context);
        xHeader.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        xHeader.setGravity(Gravity.CENTER);
        xHeader.setText("x");
        xHeader.setTextSize(18.0f);
        xHeader.setTextColor(Color.WHITE);
        table.addHeaderView(xHeader);
        final TextView yHeader = new TextView(context);
        yHeader.setText("y");
        // rebuildSpinner writes into startField and stepField and fills the table, so it must run
        // after those fields and the table exist.
        rebuildSpinner();
        table.addHeaderView(functionSpinner);
        addView(table);
        addView(startRow);
        addView(stepRow);

        setTag(TAG);
    }

    /**
     * Static entry point that reruns fillTable, which is private, for callers outside the view.
     */
    public static void refresh(GraphTableView table) {
        table.fillTable();
    }


    /**
     * Fills the table with the values of the selected spinner item.
     */
    private final void fillTable() {
        final FunctionItem curItem =
                (FunctionItem) functionSpinner.getSelectedItem();
        // For the data set, rows and samples follow the graph's saved x and y arrays in order, so
        // their count comes from the data, not from sampleCount.
        if (FunctionItem.isDataItem(curItem)) {
            final double[] savedX = graphView
                    .getXData();
            final double[] savedY = graphView
                    .getYData();
            table.clearRows();
            samples = new double[savedX.length][2];
            for (int i = 0; i < savedX.length; i++) {
                table.addRow(savedX[i], savedY[i]);
                samples[i][0] = savedX[i];
                samples[i][1] = savedY[i];
            }
        } else {
            // The function to evaluate
            final GraphFunction function =
                    FunctionItem.functionOf(curItem);
            double startValue = 0;
            double stepSize = 0;
            // If either field does not parse as a number, the method returns before clearing, so
            // the previous rows and samples stay as they were.
            try {
                startValue = Double
                        .parseDouble(startField.getText().toString().trim());
                stepSize = Double
                        .parseDouble(stepField.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
            table.clearRows();
            samples = new double[sampleCount][2];
            // Rows are start + i * step for i from 0 to 99; with start -10 and step 0.2 the last
            // row is x = 9.8.
            for (int i = 0; i < sampleCount; i++) {
                final double currentX = startValue + (i * stepSize);
                table.addRow(currentX, function.evaluate(currentX));
                samples[i][0] = currentX;
                samples[i][1] = function.evaluate(currentX);
            }
        }
        // The table is notified once, after all rows are added.
        table.notifyDataChanged();
    }

    /**
     * Stores the table samples and opens the matrix save activity.
     */
    public void openMatrixSaveAs() {
        Class<?> desiredClass;
        // samples are stored under the key matrix_data only once the activity class is found; if
        // it is missing, the stack trace is printed and nothing is stored or started.
        try {
            desiredClass = Class.forName("com.telriRel.live.ui.MatrixSaveAs");
            DataStore.getInstance().put("matrix_data", samples);
            Intent i = new Intent(getContext(), desiredClass);
            getContext().startActivity(i);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the items within the function selection spinner.
     */

    public void rebuildSpinner() {

        functions = graphView.getFunctions();
        // With no data and no functions, the spinner, the fields and the table are left as they
        // were.
        if (graphView.hasData()
                || (functions != null && functions.size() != 0)) {
            final int functionCount;
            int count = 0;
            if (functions == null) {
                functionCount = 0;
            } else {
                functionCount = functions.size();
            }
            int itemCount = functionCount;
            if (graphView.hasData()) itemCount++;
            functionItems = new FunctionItem[itemCount];
            if (functions != null && functions.size() > 0) {
                // Defaults come from the visible x range: with xMin -10 and xMax 10 the start is
                // -10 and the step is 20 / 100 = 0.2, each passed through LimitSolver.round with 1
                // and 2 digits.
                final double startX = LimitSolver.round(
                        graphView.getXMin(),
                        1);
                final double defaultStepSize = LimitSolver.round((graphView
                                .getXMax() - graphView.getXMin()) / sampleCount,
                        2);
                final int size = functions.size();
                for (int index = 0; index < size; index++) {
                    functionItems[count++] = new FunctionItem((GraphFunction) functions.elementAt(index));
                }
                startField.setText(formatter.formatNumber(startX));
                // The key listeners are set again on each rebuild and replace the previous ones;
                // when only data is present, the fields keep their old text.
                startField.setOnKeyListener(new StartKeyListener(this));
                stepField.setText(formatter.formatNumber(defaultStepSize));
                stepField.setOnKeyListener(new StepKeyListener(this));
            }
            // The data entry always comes after the functions, filling the one extra slot counted
            // above.
            if (graphView.hasData()) functionItems[count] = new FunctionItem();

            functionSpinner.setAdapter(new ArrayAdapter(getContext(),
                    android.R.layout.simple_spinner_item, functionItems));
            fillTable();
        }

    }

    public void onClick(View v) {
        // The point goes to the trace view in the color of the item selected in the spinner.
        final double[] selected = table.getSelectedCoords();
        final FunctionItem cur = (FunctionItem) functionSpinner.getSelectedItem();
        traceView.setTracePoint(selected[0], selected[1],
                cur.getColor(), true);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        final int top = 0;
        final int left = 0;
        final int controlHeight = startField.getMeasuredHeight();
        // The table takes the height left after the two input rows, whose heights come from the
        // fields' measured heights; with height 800 and fields of 60, the table spans 0 to 680,
        // the start row 680 to 740 and the step row 740 to 800.
        final int offsetHeight = height - ((stepField.getMeasuredHeight())
                + controlHeight);
        table.layout(left, top, (width), offsetHeight);

        startRow.layout(left, offsetHeight,
                (width), offsetHeight + controlHeight);
        int startRowBottom = offsetHeight + controlHeight;
        stepRow.layout(left, startRowBottom,
                width, height);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // The field heights read here come from the previous measure pass, since the rows holding
        // the fields are measured further down; on the first pass they are zero.
        final int controlHeight = startField.getMeasuredHeight();
        final int offsetHeight = (stepField.getMeasuredHeight())
                + controlHeight;
        table.measure(widthMeasureSpec,
                resolveSize((height
                                - offsetHeight),
                        MeasureSpec.EXACTLY));
        startRow.measure(widthMeasureSpec,
                resolveSize(controlHeight,
                        MeasureSpec.EXACTLY));
        stepRow.measure(widthMeasureSpec,
                resolveSize(stepField.getMeasuredHeight(),
                        MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }
}
