package com.telriRel.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telriRel.live.R;

import unnamed.AppDefaults;
import unnamed.AppSettings;
import unnamed.DataStore;
import unnamed.DialogHelper;
import unnamed.EmptyMatrixException;
import unnamed.InvalidValueException;
import unnamed.LinkSpan;
import unnamed.MatrixData;
import unnamed.MatrixOperationEditorListener;
import unnamed.MatrixOperationSaveAsListener;
import unnamed.MatrixOperationConfirmListener;
import unnamed.MatrixStore;
import unnamed.Operation;
import unnamed.SavedSet;
import unnamed.StringResolver;

/**
 * Screen for one matrix operation. The operation type must arrive as the OPT_TYPE_KEY extra,
 * otherwise onCreate throws. All views are built in code, and onStart builds them again each time
 * the screen starts.
 */
public class MatrixOperation extends Activity {

    public static final String OPT_TYPE_KEY = "opt_type";

    private static final int HELP_MENU_ID = Menu.FIRST;

    private AppDefaults settings;

    private LinearLayout rootLayout;

    private LinearLayout resultLayout;

    private LinearLayout inputLayout;

    private LinearLayout helpLayout;

    private Operation operation;

    private MatrixData matrix;

    private EditText scalarInput;

    private double scalar;

    private Spinner[] spinners;

    private boolean helpVisible;

    /**
     * Creates a row of the input layout which holds a set or param choice spinner. 
     */
    private LinearLayout createSpinnerRow(int pos, String label, SavedSet[] sets) {
        // create a label for this input
        TextView labelTv = new TextView(this);
        labelTv.setText(label + ":");
        labelTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // create a collection of selectable data sets
        spinners[pos] = new Spinner(this);
        spinners[pos].setAdapter(new ArrayAdapter<SavedSet>(this, android.R.layout.simple_spinner_item, sets));

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        // layout the spinner for the selected parameter
        row.addView(labelTv);
        row.addView(spinners[pos]);

        return row;
    }

    /**
     * Creates a row of the input layout which holds an entry for a scalar value. 
     */
    private LinearLayout createScalarRow(String label) {
        // create an editable text box for this input
        TextView labelTv = new TextView(this);
        labelTv.setText(label + ":");
        labelTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        scalarInput = new EditText(this);
        // The phone-style keypad offers digits and symbols. Any text Double.parseDouble rejects is
        // caught in loadInputs and reported by calculate.
        scalarInput.setInputType(InputType.TYPE_CLASS_PHONE);
        scalarInput.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        // layout the label and the scalar entry
        row.addView(labelTv);
        row.addView(scalarInput);

        return row;
    }

    private void buildInputs() {
        // retrieve saved sets from the data store
        SavedSet[] sets = null;
        try {
            sets = MatrixStore.getSavedSets();
        } catch (Exception ex) {
            showMessage(ex.getMessage());
        }

        // With no saved sets only a home button is shown and spinners stays null, so loadSelectedSets
        // loads nothing and a calculation runs on whatever inputs the operation already holds.
        if (sets == null || sets.length <= 0) {
            TextView label = new TextView(this);
            label.setText(StringResolver.getText(R.string.message_there_are_no_saved_sets));
            label.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            inputLayout.addView(label);
            addHomeButton();
            return;
        } else {
            // One spinner per operation parameter, all offering the same sets. Spinner index i
            // feeds parameter i, because loadSelectedSets adds inputs in this order.
            spinners = new Spinner[operation.getParameterCount()];
            for (int i = 0; i < spinners.length; i++) {
                String message = StringResolver.getParameterName(operation.getParameter(i)).toString();
                inputLayout.addView(createSpinnerRow(i, message, sets));
            }
            if (operation.requiresScalar()) {
                inputLayout.addView(createScalarRow(StringResolver.getText(R.string.scalar_value).toString()));
            }
            // add a listener to the button and add it to the input layout
            final Button calcBtn = new Button(this);
            calcBtn.setLayoutParams(new LayoutParams(AppSettings.getInstance().buttonWidthDefault, LayoutParams.WRAP_CONTENT));
            calcBtn.setText(StringResolver.getText(R.string.calculate));
            calcBtn.setOnClickListener(new MatrixOperationConfirmListener(this));
            LinearLayout layout = DialogHelper.createButtonRow(this);
            layout.addView(calcBtn);
            rootLayout.addView(layout);
        }
    }

    private void addHomeButton() {
        // add a listener to the button and add it to the input layout
        final Button homeBtn = new Button(this);
        homeBtn.setLayoutParams(new LayoutParams(settings.buttonWidthDefault, LayoutParams.WRAP_CONTENT));
        homeBtn.setText(settings.getString(settings.matrixEditor));
        homeBtn.setOnClickListener(new MatrixOperationEditorListener(this));
        LinearLayout layout = DialogHelper.createButtonRow(this);
        layout.addView(homeBtn);
        rootLayout.addView(layout);
    }

    private void openHome() {
        Intent intent =
                new Intent(this, settings.getMatrixParametersActivity());
        startActivity(intent);
    }

    private void addSaveButton() {
        // add a listener to the button and add it to the input layout
        final Button saveBtn = new Button(this);
        saveBtn.setLayoutParams(new LayoutParams(AppSettings.getInstance().buttonWidthDefault, LayoutParams.WRAP_CONTENT));
        saveBtn.setText(StringResolver.getText(R.string.save_as));
        saveBtn.setOnClickListener(new MatrixOperationSaveAsListener(this));
        LinearLayout layout = DialogHelper.createButtonRow(this);
        layout.addView(saveBtn);
        resultLayout.addView(layout);
    }

    private void saveMatrix() {
        double[][] saveData = null;
        // A scalar result is saved as a 1x1 matrix, for example 4.5 becomes {{4.5}}.
        if (operation.hasScalarResult()) {
            saveData = new double[][]{{scalar}};
        } else if (matrix != null) {
            saveData = matrix.toArray();
        }
        // Nothing is handed to MatrixSaveAs when there is no result, but finish() still closes
        // this screen either way.
        if (saveData != null && saveData.length > 0) {
            DataStore store = DataStore.getInstance();
            store.put(MatrixSaveAs.KEY_MATRIX_DATA, saveData);
            Intent intent =
                    new Intent(this, MatrixSaveAs.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Displays the results of the calculation.
     */
    private void showResult() {
        // Expects calculate to have returned true first, so that scalar or matrix holds a current
        // result.
        if (operation.hasScalarResult()) {
            showResultLine(StringResolver.getOperationName(operation.getType()), " = ", AppSettings.getInstance().formatNumber(scalar));
        } else {
            // The empty label tags the matrix line with "", so each recalculation replaces that
            // line instead of adding another.
            showResultLine("", "", matrix.toString());
        }
        resultLayout.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * Performs the matrix operation with the input data.
     * @return false if there is invalid user input, otherwise true.
     */
    private boolean calculate() {
        boolean good = true;

        // The scalar is read first, so a bad number stops the calculation before any saved set is
        // loaded.
        try {
            // load any inputs and validate
            if (operation.requiresScalar() && !loadInputs()) {
                good = false;
                showMessage("Please enter a valid numeric value.");
            } else {
                loadSelectedSets();
                if (operation.hasScalarResult()) {
                    scalar = operation.calculateScalar();
                } else {
                    matrix = operation.calculateMatrix();
                }
            }
        } catch (EmptyMatrixException wme) {
            good = false;
            showMessage(StringResolver.getText(R.string.message_error_matrices_cannot_be_empty));
        } catch (InvalidValueException ive) {
            good = false;
            showMessage(StringResolver.getErrorMessage(ive.getCode()));
        } catch (Exception ex) {
            good = false;
            showMessage(ex.getMessage());
        }

        return good;
    }

    // entry points used by the button listeners
    public static boolean performCalculation(MatrixOperation screen) {
        return screen.calculate();
    }

    public static void displayResult(MatrixOperation screen) {
        screen.showResult();
    }

    public static void goToHome(MatrixOperation screen) {
        screen.openHome();
    }

    public static void startSaveAs(MatrixOperation screen) {
        screen.saveMatrix();
    }

    /**
     * Inputs are cleared first so repeated calculations do not pile up sets from earlier runs. The
     * order of the added sets follows the spinner order.
     */
    private void loadSelectedSets() {
        if (spinners != null) {
            // reset any values
            operation.clearInputs();

            // get the user's value input choices
            for (int i = 0; i < spinners.length; i++) {
                // fetch the selected set
                SavedSet selectedSet = (SavedSet) spinners[i].getSelectedItem();
                // load the set and call the operational implementation
                operation.addInput(MatrixStore.getMatrix(selectedSet.getId()));
            }
        }
    }

    /**
     * Loads the input from the previously provided input widgets.
     * @return false if anything went wrong and could not be handled, otherwise true.
     */
    private boolean loadInputs() {
        // Stays false when the operation needs no scalar or no scalar field was built.
        boolean good = false;

        // only read data if required
        if (operation.requiresScalar() && scalarInput != null) {
            try {
                // Surrounding spaces are trimmed, so " -2.5 " parses to -2.5. Empty text throws
                // NumberFormatException and leaves good false.
                double scalar = Double.parseDouble(scalarInput.getText().toString().trim());
                operation.setScalar(scalar);
                good = true;
            } catch (NumberFormatException nfe) {
            }
        }

        return good;
    }

    /**
     * Writes information about the operation and its formula to the output layout.
     */
    private void showFormula() {
        CharSequence help = StringResolver.getOperationHelp(operation.getType());
        CharSequence formula = StringResolver.getOperationFormula(operation.getType());

        // populate the output layout with any additional information
        TextView details = new TextView(this);
        details.setTypeface(AppSettings.getInstance().getRegularTypeface());

        // The formula heading and body appear only when a non-empty formula exists. The help text
        // follows it.
        if (formula != null && formula.length() > 0) {
            SpannableString label = SpannableString.valueOf(StringResolver.getText(R.string.formula));
            label.setSpan(new LinkSpan(AppSettings.getInstance().getBoldTypeface()), 0, label.length(), 0);
            details.append(label);
            details.append("\n\n");
            details.append(formula);
            details.append("\n\n");
        }

        if (help != null && help.length() > 0) {
            details.append(help);
        }

        helpLayout.addView(details);
    }

    public void hideKeyboard() {
        DialogHelper.hideKeyboard(this);
    }

    /**
     * helpVisible must track the layout visibility, because onPrepareOptionsMenu picks the menu
     * title from it.
     */
    private void toggleHelp() {
        if (this.helpVisible) {
            helpLayout.setVisibility(LinearLayout.GONE);
            this.helpVisible = false;
        } else {
            helpLayout.setVisibility(LinearLayout.VISIBLE);
            this.helpVisible = true;
        }
    }

    /**
     * Writes a single line of text to the output layout.
     */
    protected void showResultLine(CharSequence label, CharSequence sep, CharSequence value) {
        SpannableString labelEl = SpannableString.valueOf(label);
        labelEl.setSpan(new LinkSpan(AppSettings.getInstance().getBoldTypeface()), 0, labelEl.length(), 0);
        // Lines are found by their label tag, so a label already shown is overwritten in place
        // rather than duplicated.
        View view = resultLayout.findViewWithTag(label.toString());
        if (view == null) {
            TextView next = new TextView(this);
            next.setTypeface(AppSettings.getInstance().getRegularTypeface());
            next.setTextSize(17f);
            next.append(labelEl);
            next.append(sep);
            next.append(value);
            next.setTag(label.toString());
            // Inserting at index 0 keeps new result lines above the save button row that onStart
            // added to this layout.
            resultLayout.addView(next, 0);
        } else {
            TextView next = (TextView) view;
            next.setText(null);
            next.append(labelEl);
            next.append(sep);
            next.append(value);
            next.setTag(label.toString());
        }
    }

    protected void showMessage(CharSequence message, Object... details) {
        DialogHelper.showMessage(this, AppSettings.getInstance(), message, details);
    }

    // ---------------------------------------- 
    // Activity methods
    // ---------------------------------------- 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Fetch the string constants associated with this
         * calculation type.
         */
        settings = AppSettings.getInstance();

        /*
         * The operation type that initiated the intent must
         * be present in the intent.
         */
        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey(OPT_TYPE_KEY)) {
            int optType = extras.getInt(OPT_TYPE_KEY);
            operation = new Operation(optType);
            setTitle(StringResolver.getOperationName(operation.getType()));
        } else {
            // Without an operation type no screen can be built, so the activity fails at creation.
            throw new RuntimeException("The intent did not contain an operation type.");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, HELP_MENU_ID, 0, StringResolver.getText(R.string.show_help)).setIcon(android.R.drawable.ic_menu_help);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case HELP_MENU_ID:
                toggleHelp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each display of the menu, so the title reflects the current help state.
        if (this.helpVisible) {
            menu.findItem(HELP_MENU_ID).setTitle(StringResolver.getText(R.string.hide_help));
        } else {
            menu.findItem(HELP_MENU_ID).setTitle(StringResolver.getText(R.string.show_help));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Calls a number of methods to draw various user interface
     * components to the screen.
     */
    @Override
    protected void onStart() {
        // Every start replaces all layouts and widget references, so text entered earlier and
        // earlier results are not kept.
        super.onStart();

        // create a vertical layout as the root of this screen
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        /*
         * Create the input component of the screen.
         */
        inputLayout = new LinearLayout(this);
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        inputLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
        rootLayout.addView(inputLayout);
        // buildInputs adds its button row to rootLayout, so that row sits between the inputs and
        // the results.
        buildInputs();

        /*
         * Create the output component of the screen.
         */
        resultLayout = new LinearLayout(this);
        // Results stay hidden until showResult makes them visible after a successful calculation.
        resultLayout.setVisibility(LinearLayout.GONE);
        resultLayout.setOrientation(LinearLayout.VERTICAL);
        resultLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
        rootLayout.addView(resultLayout);
        addSaveButton();

        /*
         * Create the help component of the screen.
         */
        helpLayout = new LinearLayout(this);
        helpLayout.setOrientation(LinearLayout.VERTICAL);
        helpLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
        // Help starts hidden and is shown only through the options menu; a later start keeps
        // the state helpVisible holds.
        helpLayout.setVisibility(this.helpVisible ? LinearLayout.VISIBLE : LinearLayout.GONE);
        rootLayout.addView(helpLayout);
        showFormula();

        /*
         * Only vertical scrolling.
         */
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(rootLayout);

        this.setContentView(scrollView);
    }
}
