/*
 * Lets the user name and store a grid that an earlier screen left in the DataStore. onCreate takes
 * the double[][] stored under KEY_MATRIX_DATA, which MatrixOperation puts there before starting
 * this screen. It then builds the name field and save button and shows the grid below them. The
 * save button's listener calls the static save entry, which runs saveMatrix: it wraps the result
 * of MatrixCopier.copy in a MatrixData under the entered name, hands it to MatrixStore and closes
 * the screen. When no grid was stored, only a message is shown and nothing can be saved.
 */
package com.telriRel.live.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telriRel.live.R;

import unnamed.AppSettings;
import unnamed.DataStore;
import unnamed.DialogHelper;
import unnamed.LinkSpan;
import unnamed.MatrixCopier;
import unnamed.MatrixData;
import unnamed.MatrixSaveAsClickListener;
import unnamed.MatrixStore;
import unnamed.StringResolver;

public class MatrixSaveAs extends Activity {

    /**
     * Shared with MatrixOperation.saveMatrix, which writes the grid under this key before starting
     * this activity.
     */
    public static final String KEY_MATRIX_DATA = "matrix_data";
    
    /**
     * Used for both name arguments of MatrixData when the name field is blank or holds only
     * whitespace.
     */
    public static final String DEFAULT_NAME = "No name";

    private LinearLayout rootLayout;

    private LinearLayout resultLayout;

    private LinearLayout inputLayout;

    /**
     * Set once in onCreate from the DataStore; it is null when nothing was stored, and that
     * decides what buildInputs builds.
     */
    private double[][] matrix;

    /**
     * Assigned only in createNameRow, which runs only when matrix is non-null; saveMatrix reads
     * its text.
     */
    private EditText nameField;

    private LinearLayout createNameRow(String label) {
        // create an editable text box for this input
        TextView labelTv = new TextView(this);
        labelTv.setText(label + ":");
        labelTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameField = new EditText(this);
        nameField.setInputType(InputType.TYPE_CLASS_TEXT);
        nameField.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        // layout the label and the name field
        row.addView(labelTv);
        row.addView(nameField);

        return row;
    }

    private void buildInputs() {
        // The name row and save button exist only for a stored grid; otherwise only a message is
        // added, so no save can be started.
        if (matrix != null) {
            inputLayout.addView(createNameRow(StringResolver.getText(R.string.name).toString()));

            // add a listener to the button and add it to the input layout
            final Button saveBtn = new Button(this);
            saveBtn.setLayoutParams(new LayoutParams(AppSettings.getInstance().buttonWidthDefault, LayoutParams.WRAP_CONTENT));
            saveBtn.setText(StringResolver.getText(R.string.save));
            saveBtn.setOnClickListener(new MatrixSaveAsClickListener(this));
            LinearLayout layout = DialogHelper.createButtonRow(this);
            layout.addView(saveBtn);
            // The button row goes on rootLayout, not inputLayout. Because buildInputs runs after
            // inputLayout is added and before resultLayout, the button sits between the name field
            // and the grid.
            rootLayout.addView(layout);
        } else {
            TextView label = new TextView(this);
            label.setText(StringResolver.getText(R.string.message_there_are_no_saved_sets));
            label.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            inputLayout.addView(label);
        }
    }

    private boolean saveMatrix() {
        boolean good = false;
        
        try {
            String name = nameField.getText().toString();
            // A name of "  " is replaced with DEFAULT_NAME; other names are kept untrimmed, so " A
            // " is saved with its spaces.
            if (name == null || "".equals(name.trim())) {
                name = DEFAULT_NAME;
            }

            // copy the matrix
            double[][] copy = MatrixCopier.copy(matrix);

            // create the matrix 
            MatrixData md = new MatrixData(name, name, copy);

            // save the matrix
            MatrixStore.saveMatrix(md);

            // close this screen and return
            good = true;
            // finish is reached only if copying, building and storing all returned without
            // throwing. Any exception skips it, keeps the screen open and shows the exception
            // message, with good still false.
            finish();

        } catch (Exception e) {
            showMessage(e.getMessage());
        }
        
        return good;
    }

    // entry point used by the save button listener
    public static boolean save(MatrixSaveAs screen) {
        return screen.saveMatrix();
    }

    public void hideKeyboard() {
        DialogHelper.hideKeyboard(this);
    }

    /**
     * Writes a single line of text to the output layout.
     */
    protected void showResultLine(CharSequence label, CharSequence sep, CharSequence value) {
        SpannableString labelEl = SpannableString.valueOf(label);
        labelEl.setSpan(new LinkSpan(AppSettings.getInstance().getBoldTypeface()), 0, labelEl.length(), 0);
        // Lines are keyed by their label text as a view tag, so a second call with the same label
        // rewrites that line instead of adding one. This screen makes a single call, with an empty
        // label.
        View view = resultLayout.findViewWithTag(label.toString());
        if (view == null) {
            TextView next = new TextView(this);
            next.setTypeface(AppSettings.getInstance().getRegularTypeface());
            next.setTextSize(17f);
            next.append(labelEl);
            next.append(sep);
            next.append(value);
            next.setTag(label.toString());
            // Appended at the end, whereas MatrixOperation's version inserts new lines at the top.
            resultLayout.addView(next);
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

        setTitle("Save As");

        /*
         * The matrix data is read from the data store.
         */
        DataStore store = DataStore.getInstance();
        // The matrix is read once at creation. Without data under KEY_MATRIX_DATA (an empty
        // grid saved as) buildInputs shows a message instead of the name field.
        matrix = (double[][]) store.get(KEY_MATRIX_DATA);
        if (matrix != null) {
            store.remove(matrix);
        }

        /*
         * The layout is created at runtime.
         */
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
        // Must follow adding inputLayout to rootLayout, so that the button row lands after the
        // inputs.
        buildInputs();

        /*
         * The output component shows the matrix being saved.
         */
        resultLayout = new LinearLayout(this);
        resultLayout.setOrientation(LinearLayout.VERTICAL);
        resultLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
        rootLayout.addView(resultLayout);
        // The grid is shown as one line with an empty label, formatted by MatrixData.format.
        showResultLine("", "", MatrixData.format(matrix));

        /*
         * The layout should always scroll vertically.
         */
        ScrollView scrollView = new ScrollView(this);
        // Wrapping the root in a ScrollView lets a tall grid scroll vertically.
        scrollView.addView(rootLayout);

        this.setContentView(scrollView);
    }
}
