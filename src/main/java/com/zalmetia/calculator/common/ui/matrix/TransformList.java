/*
 * Builds a screen in code where the user picks a saved source list, types an expression and picks
 * a target, then stores the transformed values through DataListStore. onCreate gets defaults from
 * ObjectRegistry before buildLayout runs, because the layout and the menus read strings and
 * drawables from it. buildLayout keeps the spinners and the expression field in fields that
 * applyTransform reads later. applyTransform runs from the options menu, and from outside code
 * through the static triggerTransform. With no saved lists, only a notice is shown and those
 * fields stay null.
 */
package com.zalmetia.calculator.common.ui.matrix;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmetia.calculator.common.ui.keyboard.CustomKeyboardActivity;

import unnamed.AppDefaults;
import unnamed.DataListStore;
import unnamed.DialogHelper;
import unnamed.EvaluationException;
import unnamed.Expression;
import unnamed.LimitSolver;
import unnamed.ObjectRegistry;
import unnamed.TransformButtonListener;

public abstract class TransformList extends CustomKeyboardActivity {
    /**
     * Menu item ids based on Menu.FIRST; onOptionsItemSelected switches on these same values, so
     * they must stay distinct.
     */
    private static final int MENU_TRANSFORM = Menu.FIRST;
    private static final int MENU_HELP = Menu.FIRST + 1;
    private AppDefaults defaults;
    private Spinner sourceSpinner;
    private Spinner targetSpinner;
    private EditText expressionField;
    /**
     * Extra key under which the caller puts the long registry id of the AppDefaults;
     * TransformListHelp reads the same literal key.
     */
    public static final String DEFAULTS_KEY = "defaults";
    
    /**
     * Root vertical column created in onCreate; buildLayout adds its panel and button row to it,
     * so it must exist first.
     */
    private LinearLayout contentLayout;

    /**
     * Fills contentLayout with either a no-lists notice or the source, expression and target rows
     * plus a Transform button row. The source spinner lists names in getListNames order, so its
     * selected position serves directly as the index passed to getList.
     */
    private final void buildLayout() {
        LinearLayout dialogLayout = new LinearLayout(this);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setLayoutParams(
            new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        dialogLayout.setBackgroundResource(defaults.getRoundedRectDrawable());
        String[] listNames = DataListStore.getInstance().getListNames();
        // A null array and an empty array both take this branch; sourceSpinner, targetSpinner and
        // expressionField stay null and no Transform button is added.
        if ((listNames == null) || (listNames.length <= 0)) {
            TextView empty = new TextView(this);
            empty.setText("There are no saved lists. Please go back and enter at least one list.");
            empty.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            dialogLayout.addView(empty);
            contentLayout.addView(dialogLayout);
        }
        else {
        	TextView sourceLabel = new TextView(this);
            sourceLabel.setText(defaults.getString(defaults.sourceList) + ":");
            sourceSpinner = new Spinner(this);
    		ArrayAdapter<String> arrayAdapter = 
    			new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listNames);
    		sourceSpinner.setAdapter(arrayAdapter);
    		LinearLayout sourceSpinnerRow = new LinearLayout(this);
    		sourceSpinnerRow.setOrientation(LinearLayout.HORIZONTAL);
    		sourceSpinnerRow.setLayoutParams(new LayoutParams(
    				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    		sourceSpinnerRow.addView(sourceLabel);
    		sourceSpinnerRow.addView(sourceSpinner);
		    dialogLayout.addView(sourceSpinnerRow);

		    TextView expressionLabel = new TextView(this);
		    expressionLabel.setText(defaults.getString(defaults.expression) + " = ");
		    expressionField = new EditText(this);
		    expressionField.setLayoutParams(new LayoutParams(
		    	    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		    LinearLayout expressionRow = new LinearLayout(this);
		    expressionRow.setOrientation(LinearLayout.HORIZONTAL);
		    expressionRow.setLayoutParams(new LayoutParams(
			    	LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		    expressionRow.addView(expressionLabel);
		    expressionRow.addView(expressionField);
		    dialogLayout.addView(expressionRow);
		    
		    // The first target entry stands for a new list, the rest for the saved lists.
		    String[] targetListNames = new String[listNames.length + 1];
		    targetListNames[0] = defaults.getString(defaults.newList).toString();
		    // Shifts saved names up by one; with saved lists A and B the target entries are [new
		    // list, A, B], so choosing B gives position 2.
		    for (int i = 1; i < targetListNames.length; i++) {
		        targetListNames[i] = listNames[i-1];
		    }
        	TextView targetLabel = new TextView(this);
            targetLabel.setText(defaults.getString(defaults.targetList) + ":");
    		targetSpinner = new Spinner(this);
    		arrayAdapter = 
    			new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, targetListNames);
    		targetSpinner.setAdapter(arrayAdapter);
    		LinearLayout targetSpinnerRow = new LinearLayout(this);
    		targetSpinnerRow.setOrientation(LinearLayout.HORIZONTAL);
    		targetSpinnerRow.setLayoutParams(new LayoutParams(
    				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    		targetSpinnerRow.addView(targetLabel);
    		targetSpinnerRow.addView(targetSpinner);
		    dialogLayout.addView(targetSpinnerRow);

            contentLayout.addView(dialogLayout); 
            
            Button applyButton = new Button(this);
    		applyButton.setGravity(Gravity.CENTER);
    		applyButton.setLayoutParams(new LayoutParams(
    				defaults.buttonWidthDefault, LayoutParams.WRAP_CONTENT));
    		applyButton.setText(defaults.transform);
    		// The listener receives this activity and can reach the private applyTransform through
    		// triggerTransform.
    		applyButton.setOnClickListener(new TransformButtonListener(this));
        	
    		LinearLayout buttonLayout = DialogHelper.createButtonRow(this);
    		buttonLayout.addView(applyButton);

            contentLayout.addView(buttonLayout);
            
        }
    }

    /**
     * Runs the private applyTransform on the given activity; it needs buildLayout to have created
     * the spinners and the field.
     */
    public static void triggerTransform(TransformList matrixTransformList) {
        matrixTransformList.applyTransform();
    }

    /**
     * Reads the trimmed expression and both spinner positions, transforms the chosen source list,
     * then adds or replaces a saved list and closes the screen. An empty expression or a thrown
     * failure shows a message and leaves the screen open with the user's input.
     */
    private final void applyTransform() {
        String expression = expressionField.getText().toString().trim();
        int sourceIndex = sourceSpinner.getSelectedItemPosition();
        int targetIndex = targetSpinner.getSelectedItemPosition();
        if (expression.length() == 0) {
            DialogHelper.showMessage(this, defaults, 
                "You must enter the expression to be used for transforming the source list.");
        }
        else {
            try {
                double[] newList = LimitSolver.transform(DataListStore.getInstance().getList(sourceIndex),
                        new Expression().parse(expression));
                // Position 0 is the new-list entry and appends; any other position p replaces
                // saved list p-1, so position 2 replaces the list at index 1.
                if (targetIndex == 0) {
                    DataListStore.getInstance().addList(newList);
                }
                else {
                    DataListStore.getInstance().replaceList(newList, targetIndex-1);
                }
                // Reached only when the transform and the store call both returned without
                // throwing.
                finish();
            } catch (EvaluationException e) {
                DialogHelper.showMessage(this, defaults, 
                		defaults.getString(defaults.messageExpressionInvalid));
            } catch (Exception error) {
                DialogHelper.showMessage(this, defaults, 
                		defaults.getString(defaults.messageErrorSavingRecordStore));
            }            
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing DEFAULTS_KEY stops the activity at startup instead of
        // leaving defaults null.
        if (extras == null) {
            throw new NullPointerException("Intent extras is null.");
        }
        if (!extras.containsKey(DEFAULTS_KEY)) {
            throw new RuntimeException("Extras do not contain the DEFAULTS_KEY.");
        }
        defaults = (AppDefaults) ObjectRegistry.getInstance().retrieve(extras.getLong(DEFAULTS_KEY));
        setTitle(defaults.transformLists);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(
            new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        buildLayout();
        // The ScrollView lets the rows scroll when they are taller than the screen.
        ScrollView scroller = new ScrollView(this);
        scroller.addView(contentLayout);
        setContentView(scroller);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_TRANSFORM, Menu.NONE, defaults.transform).setIcon(defaults.menuIconCalculate);
        menu.add(Menu.NONE, MENU_HELP, Menu.NONE, defaults.help).setIcon(android.R.drawable.ic_menu_help);
        return super.onCreateOptionsMenu(menu);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_TRANSFORM:
                // expressionField is null when no lists were saved; the item then does nothing but
                // still reports the event as handled.
                if (expressionField != null) applyTransform();
                return true;
            case MENU_HELP:
                Intent i = new Intent(this, TransformListHelp.class);
                // The registry returns a long id for defaults, which the help screen uses to
                // retrieve the same object.
                i.putExtra(DEFAULTS_KEY, ObjectRegistry.getInstance().store(defaults));
                startActivity(i);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
