/*
 * Screen that combines one or more stored lists into a new or existing named matrix. onCreate
 * builds the form, plus a hidden success panel, when at least one list exists; otherwise it shows
 * an empty-store message. The list picker reports choices back through onSelectionChanged, which
 * fills selectedLists and its on-screen summary. saveMatrix then reads selectedLists and the name
 * field to build and store the matrix. Button click handlers live in separate classes and reach
 * the private picker, save and success steps through the static openListPicker, trySaveMatrix and
 * showSuccess methods.
 */
package com.telriRel.live.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.EditText;

import java.util.Formatter;

import unnamed.AppSettings;
import unnamed.DataListStore;
import unnamed.DialogHelper;
import unnamed.ListEntry;
import unnamed.ListPickerDialog;
import unnamed.ListSelectionListener;
import unnamed.ListToMatrixCheckClick;
import unnamed.ListToMatrixDismissDialog;
import unnamed.ListToMatrixRunClick;
import unnamed.MatrixData;
import unnamed.MatrixStore;
import unnamed.StringResolver;

public class ListToMatrix extends Activity implements ListSelectionListener {
    /**
     * Root vertical layout holding the form or the empty message, with the success panel appended
     * last.
     */
    private LinearLayout sourceLayout;
    private LinearLayout successLayout;
    private EditText matrixNameField;
    /**
     * Only created when lists exist, as is matrixNameField; with no lists both stay null.
     */
    private TextView sourceListsView;
    /**
     * Null until the first pick, then replaced wholesale on every selection change.
     */
    private ListEntry[] selectedLists;

    private void buildLayout() {
        LinearLayout sourceDataLayout = new LinearLayout(this);
        sourceDataLayout.setOrientation(LinearLayout.VERTICAL);
        
        // Form content sits inside a rounded-rectangle background taken from the app settings.
        sourceDataLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
        
        
        int listCount = DataListStore.getInstance().getListCount();        
        if (listCount > 0) {
            TextView hint = new TextView(this);
            hint.setText(R.string.select_one_or_more_lists);
            sourceDataLayout.addView(hint);
            
            TextView labelView = new TextView(this);
            labelView.setText(StringResolver.getText(R.string.source_list_s) + ":");
            labelView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            sourceDataLayout.addView(labelView);
            
            // Starts empty and is filled by onSelectionChanged with the chosen list names.
            sourceListsView = new TextView(this);
            sourceListsView.setText("");
            sourceDataLayout.addView(sourceListsView);
            
            Button changeButton = new Button(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(AppSettings.getInstance().buttonWidthDefault, ViewGroup.LayoutParams.WRAP_CONTENT);            
            changeButton.setLayoutParams(params);
            changeButton.setText(StringResolver.getText(R.string.select_list_s) + "...");
            // The select button's handler receives this activity so it can reach the private
            // picker through openListPicker.
            changeButton.setOnClickListener(new ListToMatrixRunClick(this));
            
            LinearLayout choiceLayer = DialogHelper.createButtonRow(this);
            choiceLayer.addView(changeButton);
            sourceDataLayout.addView(choiceLayer);
            
            // add the matrixname

            
            LinearLayout matrixNameRow = new LinearLayout(this);
            matrixNameRow.setOrientation(LinearLayout.HORIZONTAL);
            // Full-width row so the name field can stretch beside its label.
            matrixNameRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            
            TextView matrixNameLabel = new TextView(this);
            matrixNameLabel.setText(StringResolver.getText(R.string.matrix_name) + ":");
            matrixNameLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            matrixNameField = new EditText(this);
            matrixNameField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Name field is limited to one line.
            matrixNameField.setMaxLines(1);
            
            matrixNameRow.addView(matrixNameLabel);
            matrixNameRow.addView(matrixNameField);
            sourceDataLayout.addView(matrixNameRow);
            sourceLayout.addView(sourceDataLayout);
            
            // add the check button
            Button checkButton = new Button(this);
            params = new ViewGroup.LayoutParams(AppSettings.getInstance().buttonWidthDefault, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkButton.setLayoutParams(params);
            checkButton.setText(R.string.convert);
            // Convert runs through a separate handler class that can call trySaveMatrix and
            // showSuccess.
            checkButton.setOnClickListener(new ListToMatrixCheckClick(this));
            
            LinearLayout buttonLayer = DialogHelper.createButtonRow(this);
            buttonLayer.addView(checkButton);
            sourceLayout.addView(buttonLayer);
            
        } else {
            // With no saved lists, only this italic message is shown and no picker, name field or
            // convert button is built.
            TextView emptyMessage = new TextView(this);
            emptyMessage.setText(StringResolver.getText(R.string.message_there_are_no_saved_lists));
            emptyMessage.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            sourceDataLayout.addView(emptyMessage);
            sourceLayout.addView(sourceDataLayout);
        }
    }
    
    public static void openListPicker(ListToMatrix listToMatrix) {
        listToMatrix.showListPicker();
    }
    
    /**
     * Calls in this class pass only the message, so params is an empty array rather than null and
     * the message still goes through Formatter as a format pattern.
     */
    private void showError(CharSequence message, Object... params) {
        if (params != null) {
            Formatter formatter = new Formatter(); 
            // Formatter with no target collects output in a StringBuilder, and out().toString()
            // yields the formatted text.
            message = formatter.format(message.toString(), params).out().toString();
        } else {
            message = message.toString();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);       
        builder.setTitle(StringResolver.getText(R.string.error));
        builder.setMessage(message);
        builder.setPositiveButton(StringResolver.getText(R.string.ok), new ListToMatrixDismissDialog(this));        
        builder.show();
    }
    
    private final void showListPicker() {
        ListPickerDialog listPickerDialog = new ListPickerDialog(this, AppSettings.getInstance(), StringResolver.getText(R.string.select_list_s));
        // The current selection is passed along with all stored lists; before the first pick it is
        // null.
        listPickerDialog.setItems(DataListStore.getInstance().getLists(), selectedLists);
        // This activity receives the result in onSelectionChanged.
        listPickerDialog.setSelectionListener(this);
        listPickerDialog.show();
    }

    public static boolean trySaveMatrix(ListToMatrix listToMatrix) {
        return listToMatrix.saveMatrix();
    }
    
    public static void showSuccess(ListToMatrix listToMatrix) {
        listToMatrix.showSuccessMessage();
    }
    
    /**
     * Checks in order that lists are selected and the name is not blank; each failure shows its
     * own error and returns false, so nothing is saved.
     */
    private final boolean saveMatrix() {
        boolean res = false;
        if (selectedLists != null && selectedLists.length != 0) {
            String matrixName = matrixNameField.getText().toString();
            if (matrixName != null && !"".equals(matrixName.trim())) {
                // One matrix column per selected list, in selection order.
                int columns = selectedLists.length;
                double[][] resultMatrix;
                try {
                    int rows = 0;
                    for (int i = 0; i < selectedLists.length; i++) {
                        // Rows come from the longest list, with a null entry counting as zero
                        // rows.
                        int rowCount = (selectedLists[i] == null ? 0 : selectedLists[i].getRowCount());
                        if (rowCount > rows) {
                            rows = rowCount;
                        }
                    }
                    
                    // Selected lists that are all empty stop the save with their own error before
                    // any array is allocated.
                    if (rows > 0) {
                        resultMatrix = new double[rows][columns];
                    } else {
                        showError(StringResolver.getText(R.string.message_none_selected_lists_have_rows));
                        return false;
                    }
                    
                    // Shorter lists leave their lower cells at the double default 0.0; lists of 3
                    // and 5 values give a 5x2 matrix with rows 3 and 4 of column 0 set to 0.0.
                    for (int j=0; j<columns; j++) {
                        double[] values = selectedLists[j].getValues();
                        if (values != null) {
                            for (int i=0; i<rows; i++) {
                                if (i < values.length) {
                                    resultMatrix[i][j] = values[i];
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    showError(StringResolver.getText(R.string.message_error_loading_recordstore));
                    return false;
                }
                try {
                    MatrixData saveData;
                    // An existing matrix of this name keeps its record and only has its values
                    // replaced. Otherwise a new one is created under the name.
                    if (MatrixStore.exists(matrixName)) {
                        saveData = MatrixStore.getMatrix(matrixName);
                        saveData.setValues(resultMatrix);
                    } else {
                        saveData = new MatrixData(matrixName, matrixName, resultMatrix);
                    }
                    MatrixStore.saveMatrix(saveData);
                    res = true;
                } catch (Exception ex) {
                    showError(StringResolver.getText(R.string.message_error_saving_data_set));
                    res = false;
                }
            } else {
                showError(StringResolver.getText(R.string.message_please_enter_valid_matrix_name));
                res = false;
            }
        } else {
            showError(StringResolver.getText(R.string.message_please_select_one_or_more_source_lists));
            res = false;
        }
        return res;
    }
    
    private final void showSuccessMessage() {
        // The keyboard is hidden first so it does not cover the success panel as it appears.
        hideKeyboard();
        successLayout.setVisibility(View.VISIBLE);
    }
    
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        // With no focused view there is no window token, and the keyboard is left alone.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } 
    }

    @Override
    public void onSelectionChanged(Object[] items) {
        // Each change replaces the whole selection; an empty result gives an empty array, which
        // saveMatrix rejects.
        selectedLists = new ListEntry[items.length];
        String listsText = "";
        for (int i=0; i<selectedLists.length; i++) {
            selectedLists[i] = (ListEntry)items[i];
            // Joins names with ", ", for example "L1" then "L1, L2", with no separator before the
            // first.
            String prefix = (listsText.length() > 0 ? listsText + ", " : listsText);
            listsText = prefix + selectedLists[i].toString();
        }
        sourceListsView.setText(listsText);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        // The title is set before the layouts are built.
        setTitle(StringResolver.getText(R.string.convert_list_to_matrix));
        
        sourceLayout = new LinearLayout(this);
        sourceLayout.setOrientation(LinearLayout.VERTICAL);
        sourceLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        successLayout = new LinearLayout(this);
        successLayout.setOrientation(LinearLayout.VERTICAL);
        successLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
        // The success panel starts GONE and takes no space until showSuccessMessage makes it
        // visible.
        successLayout.setVisibility(View.GONE);
        
        TextView hint = new TextView(this);
        hint.setText(R.string.message_matrix_successfully_saved);
        successLayout.addView(hint);
        
        buildLayout();
        // Added after buildLayout, so the success panel appears below the form or the empty
        // message.
        sourceLayout.addView(successLayout);
        setContentView(sourceLayout);
    }

}
