package com.zalmetia.calculator.common.ui.matrix;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import unnamed.AppDefaults;
import unnamed.ListOperationsCalculateListener;
import unnamed.DataListStore;
import unnamed.DialogHelper;
import unnamed.LimitSolver;
import unnamed.MatrixMath;
import unnamed.ObjectRegistry;
import unnamed.OperationSelectedListener;
import unnamed.SizeMismatchException;

/**
 * An Activity which allows a user to perform 
 * operations on stored 1D matrices ("lists").
 */
public class ListOperations extends Activity {
	
	/**
	 * Looked up in onCreate from the registry id passed in the extras; the title, texts,
	 * background and dialogs all depend on it.
	 */
	private AppDefaults settings;
	public static final String DEFAULTS_KEY = "defaults";
	private Spinner firstListSpinner, secondListSpinner, resultListSpinner, operationSpinner;
	private EditText scalarInput;
	private LinearLayout rootLayout, secondListRow, scalarRow;
	private String[] operationNames;
	/**
	 * These values must match the order of operationNames and therefore the operation spinner's
	 * positions.
	 */
	private static final int OP_ADD = 0, OP_SUBTRACT = 1, OP_MULTIPLY = 2, OP_MULTIPLY_SCALAR = 3, OP_SORT_ASCENDING = 4, OP_SORT_DESCENDING =5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		
		// check the extras
		if (extras == null) {
			// The activity cannot start without the extras and a long registry id under
			// DEFAULTS_KEY.
			throw new NullPointerException("Intent extras is null.");
		}
		
		if (!extras.containsKey(DEFAULTS_KEY)) {
			throw new RuntimeException("Extras do not contain the DEFAULTS_KEY.");
		}
		
		settings = (AppDefaults)ObjectRegistry.getInstance().retrieve(extras.getLong(DEFAULTS_KEY));
		operationNames = new String[] { "Add", "Subtract", "Multiply", "Multiply by Scalar" , "Sort Ascending", "Sort Descending"};
		this.setTitle(settings.listOperations);
		// build our views
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		buildUi();
		
		// add a scroller with our root view
		ScrollView scroller = new ScrollView(this);
		scroller.addView(rootLayout);
		
		// display the UI
		this.setContentView(scroller);
		
	}
	
	private final void buildUi() {
		
		// build the UI inside a ViewGroup
		LinearLayout tempLayout = new LinearLayout(this);
		tempLayout.setOrientation(LinearLayout.VERTICAL);
		tempLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tempLayout.setBackgroundResource(settings.getRoundedRectDrawable());
		
		// get the list names
		String[] lists = DataListStore.getInstance().getListNames();
	
		// check for empty lists
		if (lists == null || lists.length <= 0) {
		
			TextView errorLabel = new TextView(this);
			errorLabel.setText("There are no saved lists. Please go back and enter at least one list.");
			errorLabel.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			tempLayout.addView(errorLabel);
			rootLayout.addView(tempLayout);
		
		} else {
			
			// create the first list label
			TextView firstListLabel = new TextView(this);
			firstListLabel.setText("First List:");
			
			// create the first list spinner
			firstListSpinner = new Spinner(this);
			firstListSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lists));
			
			// create and add the first list row
			LinearLayout firstListRow = new LinearLayout(this);
			firstListRow.setOrientation(LinearLayout.HORIZONTAL);
			firstListRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			firstListRow.addView(firstListLabel);
			firstListRow.addView(firstListSpinner);
			tempLayout.addView(firstListRow);
			
			// create the operation label
			TextView operationLabel = new TextView(this);
			operationLabel.setText("Operation:");
			
			// create the operation spinner
			operationSpinner = new Spinner(this);
			operationSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, operationNames));
			operationSpinner.setOnItemSelectedListener(new OperationSelectedListener(this));
			
			// create and add the operations row
			LinearLayout operationRow = new LinearLayout(this);
			operationRow.setOrientation(LinearLayout.HORIZONTAL);
			operationRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			operationRow.addView(operationLabel);
			operationRow.addView(operationSpinner);
			tempLayout.addView(operationRow);
			
			// create the second list label
			TextView secondListLabel = new TextView(this);
			secondListLabel.setText("Second List:");
			
			// create the second list spinner
			secondListSpinner = new Spinner(this);
			secondListSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lists));
			
			// create and add the second list row
			secondListRow = new LinearLayout(this);
			secondListRow.setOrientation(LinearLayout.HORIZONTAL);
			secondListRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			secondListRow.addView(secondListLabel);
			secondListRow.addView(secondListSpinner);
			tempLayout.addView(secondListRow);
			
			// create the scalar label and text field
			TextView scalarLabel = new TextView(this);
			scalarLabel.setText("Scalar Value = ");
			scalarInput = new EditText(this);
			scalarInput.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The phone input type gives a keypad-style keyboard. The text is still checked by
			// parseDouble when the operation runs.
			scalarInput.setInputType(InputType.TYPE_CLASS_PHONE);
			
			// create and add the scalar row
			scalarRow = new LinearLayout(this);
			scalarRow.setOrientation(LinearLayout.HORIZONTAL);
			scalarRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			scalarRow.addView(scalarLabel);
			scalarRow.addView(scalarInput);
			tempLayout.addView(scalarRow);
			
			// create the result list array
			String[] resultLists = new String[lists.length + 1];
			resultLists[0] = settings.getString(settings.newList).toString();
			for (int i = 1;i < resultLists.length;i++) {
				resultLists[i] = lists[i - 1];
			}
			
			// create and add the result list row
			TextView resultListLabel = new TextView(this);
			resultListLabel.setText(settings.getString(settings.targetList) + ":");
			resultListSpinner = new Spinner(this);
			resultListSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, resultLists));
			LinearLayout resultRow = new LinearLayout(this);
			resultRow.setOrientation(LinearLayout.HORIZONTAL);
			resultRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			resultRow.addView(resultListLabel);
			resultRow.addView(resultListSpinner);
			tempLayout.addView(resultRow);
			
			// add the view group to the UI
			rootLayout.addView(tempLayout);
			
			// create and add the calculate button
			Button calculateButton = new Button(this);
			calculateButton.setGravity(Gravity.CENTER);
			calculateButton.setLayoutParams(new ViewGroup.LayoutParams(settings.buttonWidthDefault, ViewGroup.LayoutParams.WRAP_CONTENT));
			calculateButton.setText(settings.calculateLabel);
			calculateButton.setOnClickListener(new ListOperationsCalculateListener(this));
			LinearLayout buttonBar = DialogHelper.createButtonRow(this);
			buttonBar.addView(calculateButton);
			rootLayout.addView(buttonBar);
			
			// initialize the correct rows
			showRowsForOperation();
			
		}
		
	}
	
	/**
	 * Updates which rows are visible based on the selected operation.
	 * 
	 * @param listOps the activity whose rows are updated
	 */
	public static void updateVisibility(ListOperations listOps) {
		listOps.showRowsForOperation();
	}
	
	/**
	 * Updates which rows are visible for the selected operation. If
	 * Multiply by a scalar is selected, only the scalar row will be
	 * visible. For the sort operations the second list and scalar rows are hidden.
	 * Otherwise, only the second list row will be visible.
	 */
	private void showRowsForOperation() {
		
		// get the selected index
		int i = operationSpinner.getSelectedItemPosition();
		
		// determine which rows should be visible
		if (i == OP_MULTIPLY_SCALAR) {
			
			scalarRow.setVisibility(View.VISIBLE);
			secondListRow.setVisibility(View.GONE);
	
		} else if (i == OP_SORT_ASCENDING || i == OP_SORT_DESCENDING){
			//it is sort
			scalarRow.setVisibility(View.GONE);
			secondListRow.setVisibility(View.GONE);
			
		}else {
			
			scalarRow.setVisibility(View.GONE);
			secondListRow.setVisibility(View.VISIBLE);
			
		}
		
	}
	
	/**
	 * Delegates to the <code>performOperation</code> method.
	 * 
	 * @param listOps the activity to calculate in
	 */
	public static void calculate(ListOperations listOps) {
		listOps.performOperation();
	}

	/**
	 * Performs the selected operation using the selected lists. The result
	 * is added to the DataListStore or replaces the selected list there.
	 */
	private void performOperation() {
		
		// get the scalar value
		String scalarText = scalarInput.getText().toString().trim();
	
		// get the indices of the selected lists
		int input1 = firstListSpinner.getSelectedItemPosition();
		int input2 = secondListSpinner.getSelectedItemPosition();
		int operation = operationSpinner.getSelectedItemPosition();
		int output = resultListSpinner.getSelectedItemPosition();
	
		// check for a missing scalar
		if (operation == OP_MULTIPLY_SCALAR && scalarText.length() == 0) {
			
			DialogHelper.showError(this, settings, "You must enter a scalar value to multiply by.");
			
		} else {
		
			try {
				
				// initialize temporary variables
				double[] tempResult;
				// Spinner positions are used directly as store indices. This relies on
				// getListNames returning names in store order.
				double[] first = DataListStore.getInstance().getList(input1);
				tempResult = null;
				
				// perform the selected operation
				switch (operation) {
				case OP_ADD:
					tempResult = MatrixMath.add(first, DataListStore.getInstance().getList(input2));
					break;
				case OP_SUBTRACT:
					tempResult = MatrixMath.subtract(first, DataListStore.getInstance().getList(input2));
					break;
				case OP_MULTIPLY:
					tempResult = MatrixMath.multiply(first, DataListStore.getInstance().getList(input2));
					break;
				case OP_MULTIPLY_SCALAR:
					// Text that is not a number throws NumberFormatException, which is reported
					// below as an invalid scalar.
					tempResult = MatrixMath.multiplyByScalar(first, Double.parseDouble(scalarText));
					break;
				case OP_SORT_ASCENDING:
					
					// Sorts the array returned by the store in place. The result is that same
					// array.
					LimitSolver.sortAscending(first);
					tempResult = first;
					break;
				case OP_SORT_DESCENDING:
					LimitSolver.sortDescending(first);
					tempResult = first;
					break;	
				}
				
				// add the result to the list store
				if (output == 0) {
					// add a new list
					DataListStore.getInstance().addList(tempResult);
					// The activity closes only after the store call succeeds. Any exception keeps
					// it open and shows a dialog.
					this.finish();
					
				} else {
					
					// replace an existing list
					DataListStore.getInstance().replaceList(tempResult, output-1);
					this.finish();
					
				}
				
			} catch (SizeMismatchException ex) {
				
				// show an error dialog if the list sizes don't match
				DialogHelper.showError(this, settings, "Lists must be same size");
				
			} catch (NumberFormatException ex) {
				
				// show an error dialog if the scalar value is not a valid number
				DialogHelper.showError(this, settings, settings.getString(settings.messageNotValidNumber), "Scalar value");
				
			} catch (Exception e) {
				
				// show a generic error dialog for any other failure
				DialogHelper.showError(this, settings, settings.getString(settings.messageErrorSavingRecordStore));
				
			}
			
		}
		
	}
	
}
