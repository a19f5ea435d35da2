/*
 * Collects a name and a row and column count for a new matrix, checks them, and opens MatrixEdit
 * with the three values as extras. canCalculate reads the three input fields, stores matrixName,
 * rows and columns, and shows a message for the first problem it finds. showResults passes those
 * stored values on, so it relies on a successful canCalculate just before it. The options menu
 * adds a link to the saved matrices list, and the help section starts visible on first creation.
 */
package com.telriRel.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.AbstractCalculation;
import com.zalmetia.calculator.common.ui.EditText;

import unnamed.AppDefaults;
import unnamed.AppSettings;
import unnamed.StringResolver;

@SuppressWarnings("unchecked")
public class MatrixParameters extends AbstractCalculation {

    private static final int MENU_VIEW_SAVED_ID = 10;
    
    private String matrixName;
    private int rows;
    private int columns;

    @Override
    protected boolean hasHelpSection() {
        // Sets helpText as a side effect on each call, so the text is in place whenever the help
        // section is asked for.
        this.helpText = StringResolver.getText(R.string.matrix_parameter_entry_help);
        return true;
    }

    @Override
    protected AppDefaults createTheme() {
        /*
         * Fetch the string constants associated with this
         * calculation type.
         */
        return AppSettings.getInstance();
    }

    @Override
    protected CharSequence getTitleText() {
        return StringResolver.getText(R.string.matrix_editor);
    }

    @Override
    protected void buildInputs() {
        this.solveButtonText = StringResolver.getText(R.string.build);

        // one field per input row
        inputFields = new View[3];

        addInputRow(StringResolver.getText(R.string.matrix_name), ":", 30);
        addInputRow(StringResolver.getText(R.string.number_of_rows), ":", 11);
        addInputRow(StringResolver.getText(R.string.number_of_columns), ":", 11);
    }

    @Override
    public boolean canCalculate() {
        boolean good = true;

        matrixName = ((EditText) inputFields[0]).getText().toString();
        // The name is not trimmed, so a name made only of spaces passes this check.
        if (matrixName == null || matrixName.length() == 0) {
            good = false;
            showMessage(StringResolver.getText(R.string.message_error_matrix_must_have_name));
        } else {
            try {
                // Both counts are parsed before either is range-checked, so rows 5 with columns
                // "x" ends in the invalid-number message, not a range message.
                rows = Integer.parseInt(((EditText) inputFields[1]).getText().toString());
                columns = Integer.parseInt(((EditText) inputFields[2]).getText().toString());
                // Bounds are inclusive: 1 and 40 pass, 0 and 41 fail. Rows are checked first, so
                // rows 0 with columns 50 reports only the row limit. The strings "1" and "40" go
                // to showMessage as details for the message.
                if (rows < 1 || rows > 40) {
                    good = false;
                    showMessage(StringResolver.getText(R.string.message_error_matrix_row_limit), "1", Integer.toString(40));
                } else if (columns < 1 || columns > 40) {
                    good = false;
                    showMessage(StringResolver.getText(R.string.message_error_matrix_col_limit), "1", Integer.toString(40));
                }
            } catch (NumberFormatException nfe) {
                good = false;
                showMessage(StringResolver.getText(R.string.message_one_or_more_invalid_numbers));
            }
        }

        return good;
    }

    @Override
    public void showResults() {
        Intent intent =
                new Intent(this, MatrixEdit.class);
        intent.putExtra(MatrixEdit.EXTRA_NAME, matrixName);
        intent.putExtra(MatrixEdit.EXTRA_ROWS, rows);
        intent.putExtra(MatrixEdit.EXTRA_COLUMNS, columns);
        this.startActivity(intent);
        // finish closes this screen, so going back from the editor does not return here.
        finish();
    }

    /**
     * No details action on this screen.
     */
    @Override
    protected boolean hasDetailsAction() {
        return false;
    }

    @Override
    protected boolean hasFTestAction() {
        return false;
    }

    // ---------------------------------------- 
    // Activity methods
    // ---------------------------------------- 

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Shows the help section on first creation; a recreated screen gets its help state back
        // from onRestoreInstanceState.
        if (state == null)
            this.toggleHelp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_VIEW_SAVED_ID, 0, R.string.view_saved_matrices).setIcon(android.R.drawable.ic_menu_agenda);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_VIEW_SAVED_ID:
                // The saved list replaces this screen rather than opening on top of it.
                this.startActivity(new Intent(this, MatrixList.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
