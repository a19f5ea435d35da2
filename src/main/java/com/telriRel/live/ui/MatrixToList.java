/*
 * Copies chosen columns of a saved matrix into stored data lists. onCreate builds the screen once:
 * a source-matrix spinner, a table of column rows, a picker button and a convert button, or only a
 * notice when there are no saved sets. The column picker reports back through onSelectionChanged,
 * which rebuilds one table row per chosen column, each with a spinner of target lists;
 * selectedColumns and columnSpinners hold that state side by side. saveLists reads both arrays and
 * writes each column to a new or an existing list, and the static wrappers let outside code reach
 * these private steps.
 */
package com.telriRel.live.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telriRel.live.R;

import java.util.Formatter;

import unnamed.AppSettings;
import unnamed.ColumnIndex;
import unnamed.DataListStore;
import unnamed.DialogHelper;
import unnamed.ListEntry;
import unnamed.ListPickerDialog;
import unnamed.ListSelectionListener;
import unnamed.MatrixData;
import unnamed.MatrixStore;
import unnamed.MatrixToListCheckClick;
import unnamed.MatrixToListDismissDialog;
import unnamed.MatrixToListRunClick;
import unnamed.SavedSet;
import unnamed.StringResolver;

/**
 * This activity obtains a list of column values from a matrix.<br>
 * The columns are selected first and then each is bound to one list (a new one or an existing one).<br>
 */
public class MatrixToList extends Activity
    implements ListSelectionListener{

    /**
     * Root vertical container; buildLayout fills it first and onCreate appends successLayout
     * afterwards, so the success note sits below everything else.
     */
    private LinearLayout contentLayout;
    /**
     * Set only when saved sets exist; showColumnPicker and saveLists cast its selected item to
     * SavedSet, and the buttons that lead to them are built only in that same branch.
     */
    private Spinner sourceSpinner;
    /**
     * Holds one untagged header row plus the tagged per-column rows that onSelectionChanged
     * rebuilds.
     */
    private TableLayout columnTable;
    /**
     * Put on each per-column row so onSelectionChanged can find and remove exactly those rows
     * while keeping the header.
     */
    private static final String rowTag = "rowtag";
    /**
     * GONE until showSuccessMessage makes it visible; no code here hides it again.
     */
    private LinearLayout successLayout;
    /**
     * Parallel to columnSpinners: entry i of each belongs to the same table row. Both are null
     * when nothing is selected, and onSelectionChanged always sets them together.
     */
    private ColumnIndex[] selectedColumns;
    private Spinner[] columnSpinners;

    /**
     * Needs contentLayout to exist already, so onCreate must create it first. A null or empty set
     * array takes the italic-notice branch, which leaves sourceSpinner, columnTable and both
     * buttons unset.
     */
    private void buildLayout(){
        LinearLayout overviewLayout = new LinearLayout(this);
        overviewLayout.setOrientation(LinearLayout.VERTICAL);
        overviewLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());

        SavedSet[] sets = MatrixStore.getSavedSets();
        if(null == sets || sets.length <= 0 ){

            TextView t = new TextView( this );
            t.setText( StringResolver.getText( R.string.message_there_are_no_saved_sets ) );
            t.setTypeface( Typeface.defaultFromStyle( Typeface.ITALIC ) );
            overviewLayout.addView( t );
            contentLayout.addView( overviewLayout );
        }
        else{

            TextView t = new TextView( this );
            t.setText( StringResolver.getText( R.string.source_matrix ) + ":" );
            t.setTypeface( Typeface.defaultFromStyle( Typeface.BOLD ) );
            sourceSpinner = new Spinner( this );
            // The spinner shows each SavedSet through its toString and hands back the SavedSet
            // object itself as the selected item.
            sourceSpinner.setAdapter( new ArrayAdapter(this, android.R.layout.simple_spinner_item, sets) );

            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation( LinearLayout.HORIZONTAL );
            ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.addView( t );
            ll.addView(sourceSpinner);
            overviewLayout.addView( ll );


            TextView cl1 = new TextView( this );
            cl1.setTypeface( Typeface.defaultFromStyle( Typeface.BOLD ) );
            cl1.setText( StringResolver.getText( R.string.source_column_s ) + ":" );
            cl1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            TextView cl2 = new TextView( this );
            cl2.setTypeface( Typeface.defaultFromStyle( Typeface.BOLD ) );
            cl2.setText( StringResolver.getText( R.string.target_list_s ) + ":" );
            cl2.setLayoutParams( new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f) );
            // Header row; it gets no tag, so the row cleanup in onSelectionChanged never removes
            // it.
            TableRow first = new TableRow(this);
            first.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            first.addView( cl1 );
            first.addView( cl2 );

            columnTable = new TableLayout(this);
            columnTable.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            columnTable.addView( first );
            overviewLayout.addView( columnTable );

            Button pickerButton = new Button(this);
            pickerButton.setLayoutParams(new ViewGroup.LayoutParams(AppSettings.getInstance().buttonWidthDefault, ViewGroup.LayoutParams.WRAP_CONTENT));
            pickerButton.setText(StringResolver.getText( R.string.select_column_s ) + "...");
            pickerButton.setOnClickListener(new MatrixToListRunClick( this ) );
            LinearLayout pickerButtonLl = DialogHelper.createButtonRow(this);
            pickerButtonLl.addView(pickerButton);
            overviewLayout.addView( pickerButtonLl );

            contentLayout.addView( overviewLayout );

            // The convert button row goes straight into contentLayout after overviewLayout, so it
            // sits outside the rounded panel.
            Button runButton = new Button(this);
            runButton.setLayoutParams(new ViewGroup.LayoutParams(AppSettings.getInstance().buttonWidthDefault, ViewGroup.LayoutParams.WRAP_CONTENT));
            runButton.setText(R.string.convert);
            runButton.setOnClickListener(new MatrixToListCheckClick( this ) );
            LinearLayout runButtonLl = DialogHelper.createButtonRow(this);
            runButtonLl.addView(runButton);
            contentLayout.addView( runButtonLl );
        }
    }

    /**
     * Builds the message with java.util.Formatter, then shows a titled dialog whose OK button uses
     * MatrixToListDismissDialog. A call with only a message passes an empty args array, not null,
     * so the Formatter branch runs in that case too.
     */
    private void showError(CharSequence message, Object... args){

        if(null != args){
            message = new Formatter().format(message.toString(), args).out().toString();
        }
        else{
            message = message.toString();
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(StringResolver.getText( R.string.error ));
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(StringResolver.getText( R.string.ok ), new MatrixToListDismissDialog( this ) );

        dialogBuilder.show();
    }

    /**
     * Offers one ColumnIndex per matrix column, from 0 to count-1, with the current selection
     * passed in to preselect it. The chosen items come back through onSelectionChanged.
     */
    private void showColumnPicker(){

        SavedSet s = (SavedSet)sourceSpinner.getSelectedItem();
        // The matrix is looked up by the set's id on every call, so the column count follows the
        // current spinner choice.
        MatrixData m = MatrixStore.getMatrix(s.getId());

        ListPickerDialog d = new ListPickerDialog( this, AppSettings.getInstance(), StringResolver.getText(R.string.select_column_s));
        // Example: a matrix with 3 columns yields ColumnIndex(0), ColumnIndex(1) and
        // ColumnIndex(2).
        ColumnIndex[] cols = new ColumnIndex[ m.getColumnCount()];
        for(int i=0;i<cols.length;i++){
            cols[i] = new ColumnIndex(i);
        }
        d.setItems( cols, selectedColumns);
        d.setSelectionListener(this);
        d.show();
    }

    /**
     * Puts a "new list" entry with id -1 in front of the stored lists; saveLists treats any
     * negative id as a request for a new list. Example: 3 stored lists give a 4-entry array with
     * the stored ones at positions 1 to 3. A null store result still yields the single new-list
     * entry.
     */
    private ListEntry[] buildListOptions(){
        ListEntry[] res;
        ListEntry[] arr = DataListStore.getInstance().getLists();
        if(null == arr){
            res = new ListEntry[1];
            res[0] =new ListEntry( -1, StringResolver.getText( R.string.new_list ) .toString());
        }
        else{
            res = new ListEntry[ arr.length + 1 ];
            res[0] = new ListEntry(-1,  StringResolver.getText( R.string.new_list ) .toString());
            System.arraycopy( arr, 0, res, 1, arr.length );
        }
        return res;
    }

    /**
     * Returns true only when every selected column was written. The checks run in order, a missing
     * or empty matrix first and then an empty selection, and each shows an error and returns false
     * before any list is touched.
     */
    private boolean saveLists(){

        SavedSet s = (SavedSet)sourceSpinner.getSelectedItem();
        MatrixData m = MatrixStore.getMatrix(s.getId());
        if(null == m || m.isEmpty() ){
            showError( StringResolver.getText( R.string.message_please_select_valid_non_empty_source_matrix ));
            return false;
        }

        if(selectedColumns == null || selectedColumns.length == 0){

            showError( StringResolver.getText( R.string.message_please_select_one_or_more_source_columns ));
            return false;
        }

        // All spinner choices are read up front; position i matches selectedColumns[i] because
        // onSelectionChanged fills both arrays in one loop. Example: with columns 1 and 3 picked
        // and their spinners on "new list" and on a list with id 5, column 1 goes to addList and
        // column 3 replaces list 5.
        int[] selectedLists = new int[ columnSpinners.length ];
        for(int i=0;i<columnSpinners.length;i++){
            selectedLists[i] = ((ListEntry)(columnSpinners[i].getSelectedItem())).getId();
        }

        try{

            for(int i=0;i<selectedColumns.length;i++){

                int targetListId = selectedLists[i];
                double[] vals = m.getColumn( selectedColumns[i].getIndex() );

                // a negative id stands for the "new list" entry
                if(targetListId >= 0 ){
                    DataListStore.getInstance().replaceList(vals, targetListId);
                }
                else{
                    DataListStore.getInstance().addList( vals);
                }
            }
        }
        catch (Exception ex) {

            // Any exception from reading a column or writing a list ends the loop and reports a
            // save error.
            showError( StringResolver.getText( R.string.message_error_saviing_recordstore ));
            return false;
        }
        return true;
    }

    private final void showSuccessMessage(){

        // The soft keyboard is hidden before the success panel is revealed.
        hideKeyboard();
        successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no view in the window has focus.
     */
    private void hideKeyboard(){
        View focusedView = getCurrentFocus();
        if ( null != focusedView ){
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow( focusedView.getWindowToken(), 0);
        }
    }

    /**
     * This and the two static methods below let code outside the class run the private steps on a
     * given instance.
     */
    public static boolean trySaveLists(MatrixToList matrixToList){
        return matrixToList.saveLists();
    }

    public static void displaySuccess(MatrixToList matrixToList){
        matrixToList.showSuccessMessage();
    }

    public static void openColumnPicker(MatrixToList matrixToList){
        matrixToList.showColumnPicker();
    }

    @Override
    public void onSelectionChanged(Object[] selectedItems) {

        selectedColumns = null;
        columnSpinners = null;

        // remove the rows of the previous selection
        View v = columnTable.findViewWithTag(rowTag);
        // findViewWithTag returns one match at a time, so the search repeats after each removal
        // until no tagged row is left.
        while(null != v){
            columnTable.removeView(v);
            v = columnTable.findViewWithTag(rowTag);
        }

        if ((null == selectedItems) || (selectedItems.length <= 0)) {
            return;
        }

        selectedColumns = new ColumnIndex[selectedItems.length];
        columnSpinners = new Spinner[ selectedItems.length ];

        // Built once and shared by every row's spinner, though each spinner gets its own adapter.
        ListEntry[] options = buildListOptions();

        for (int i = 0; i < selectedColumns.length; i++) {

            selectedColumns[i] = (ColumnIndex) selectedItems[i];

            columnSpinners[i] = new Spinner( this );
            columnSpinners[i].setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            columnSpinners[i].setAdapter( new ArrayAdapter(this, android.R.layout.simple_spinner_item, options) );

            TextView c1 = new TextView(this);
            c1.setText(selectedColumns[i].toString());
            c1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

            TableRow tr = new TableRow( this );
            tr.setTag(rowTag);
            tr.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tr.addView( c1 );
            tr.addView( columnSpinners[i] );

            columnTable.addView( tr );
        }

        
    }

    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(StringResolver.getText( R.string.convert_matrix_to_list ));

        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        successLayout = new LinearLayout(this);
        successLayout.setOrientation(LinearLayout.VERTICAL);
        successLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
        successLayout.setVisibility(View.GONE);
        TextView name = new TextView(this);
        name.setText(R.string.message_lists_successfully_saved);
        successLayout.addView( name );

        // successLayout is added only after this call so that it lands below the convert button.
        buildLayout();

        contentLayout.addView(successLayout);
                
        setContentView( contentLayout );
    }    
}
