package com.telriRel.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.matrix.MatrixGridView;

import unnamed.AppDefaults;
import unnamed.AppSettings;
import unnamed.DataStore;
import unnamed.DialogHelper;
import unnamed.MatrixData;
import unnamed.MatrixModel;
import unnamed.MatrixStore;
import unnamed.MatrixTable;
import unnamed.StringResolver;

/**
 * The view that is used to modify an individual matrix in the collection of available matrix
 * data in the application.
 */
public class MatrixEdit extends Activity {

    /**
     * This is the MatrixModel that is used to create and maintain the UI for the user to be
     * able to interact with the Matrix editing functionality.
     */
    private MatrixModel gridModel;

    /**
     * This identifies the matrix within the collection of available matrices.
     */
    private String matrixId;

    /**
     * The default number of rows.
     */
    public static final int DEFAULT_ROW_COUNT = 40;

    /**
     * The default number of columns.
     */
    public static final int DEFAULT_COLUMN_COUNT = 40;

    /**
     * This key will be used by the Activity when it is starting and it encounters an expected extra
     * of name (used in naming the new matrix).
     */
    public static final String EXTRA_NAME = "name";
    /**
     * This key will be used by the MatrixEdit Activity when it is starting up and it is provided
     * the number of rows for the new matrix.
     */
    public static final String EXTRA_ROWS = "rows";
    /**
     * This key will be used by the MatrixEdit Activity when it is starting up and it is provided
     * the number of columns for the new matrix.
     */
    public static final String EXTRA_COLUMNS = "columns";
    /**
     * This key will be used by the MatrixEdit Activity when it is starting up, it expects to receive
     * a boolean indicating if the Activity was started because the user was editing an existing
     * matrix, if the value is true then it was.
     */
    public static final String EXTRA_EDIT = "edit";
    /**
     * This key will be used in conjunction with the 'EXTRA_EDIT' key.  If the value is true
     * then this key will be used to retrieve the id of the matrix to edit.
     */
    public static final String EXTRA_ID = "id";

    /**
     * The menu options are defined as integer constants, this is used for deleting the matrix.
     */
    private static final int MENU_DELETE = 1;
    /**
     * The menu options are defined as integer constants, this is used for opening the matrix
     * operations that are available to the user.
     */
    private static final int MENU_OPERATIONS = 2;
    /**
     * The menu options are defined as integer constants, this is used for saving the matrix
     * to another identifier.
     */
    private static final int MENU_SAVE_AS = 3;
    /**
     * The menu options are defined as integer constants, this is used for adding a matrix to the
     * current list of available matrices.
     */
    private static final int MENU_ADD = 4;

    /**
     * This is the name that was assigned to the matrix.
     */
    private String matrixName;

    /**
     * When this is set to true that means that the user has deleted this matrix, so it
     * must not be stored again when the activity pauses.
     */
    private boolean deleted = false;
    /**
     * Set while a "save as" is in progress, so that the matrix is not stored again under
     * its current identifier when the activity pauses.
     */
    private boolean saving = false;

    /**
     * Display settings passed to DialogHelper. It is assigned first in onCreate, before any
     * message can be shown.
     */
    private AppDefaults theme;


    /**
     * This method will parse the values in the grid and store the matrix, or remove it when
     * the grid holds no values.
     * 
     * @return Is 'true' if the save operation was successful, otherwise it is 'false'.
     */
    private boolean saveMatrix() {
    	// Stays false when any exception is thrown; each one is shown as a message.
    	boolean saved = false;
    	try {
	    	double[][] matrixArray = this.parseMatrix((String[][]) this.gridModel.getData());
	    	// A null result means the first grid cell is empty. An empty grid removes the stored
	    	// matrix instead of saving an empty one.
	    	if (matrixArray != null) {
	    		MatrixData matrixData = new MatrixData(this.matrixId, this.matrixName, matrixArray);
	    		MatrixStore.saveMatrix(matrixData);
	    	}
	    	else {
	    		MatrixStore.remove(this.matrixId);
	    	}
	    	saved = true;
    	}
    	catch (NumberFormatException nfe) {
    		// An unparsable cell, such as "abc" or an empty cell inside the sized block, leaves
    		// the stored matrix unchanged.
    		this.showMessage(StringResolver.getText(R.string.message_expression_invalid));
    		saved = false;
    	}
    	catch (Exception e) {
    		// Any other failure, such as the store not being written, is shown; saved stays 'false'.
    		this.showMessage(e.getMessage());
    	}
    	return saved;
    }
    
    /**
     * This method will parse the values contained in the provided matrix object and convert the
     * values to numbers an place them in an double array for processing.
     * 
     * @param matrix This is the string representation of the matrix to parse.
     * 
     * @return The double array representation of the parsed string array, this return value can
     * be null if the first cell is empty.
     * 
     * @throws NumberFormatException
     */
    private double[][] parseMatrix(String[][] matrix) {
    	double[][] matrixArray = null;

    	int rowCount = matrix.length;
    	// The grid must have at least one row. The column bound starts at the first row's length.
    	int colCount = matrix[0].length;
    	
    	// The size is taken from the first empty cell in the first column and the first row.
		int tempRowCount = 0;
		// Example: a first column of "1", "2", "" gives 2 rows, and a first row of "1", "5", "7",
		// "" then gives 3 columns. Filled cells beyond those bounds are ignored.
		for (; tempRowCount < rowCount; tempRowCount++) {
			if ((matrix[tempRowCount][0] == null) || (matrix[tempRowCount][0].length() <= 0)) {
				rowCount = tempRowCount;
				break;
			}
		}
		
		// Zero rows means the first cell is empty, and null is returned.
		if (rowCount != 0) {
			int tempColCount = 0;
			for (; tempColCount < colCount; tempColCount++) {
				if ((matrix[0][tempColCount] == null) || (matrix[0][tempColCount].length() <= 0)) {
					colCount = tempColCount;
					break;
				}
			}

	        // The result is column-major: matrixArray[col][row] holds grid cell [row][col], so a
	        // grid of 2 rows and 3 columns yields double[3][2].
	        matrixArray = new double[colCount][rowCount];
	        
	        for (int col = 0; col < colCount; col++) {
		        for (int row = 0; row < rowCount; row++) {
		        	// An empty or never typed (null) cell inside the block throws
		        	// NumberFormatException, which the callers turn into a message.
		        	matrixArray[col][row] = Double.parseDouble(matrix[row][col] == null ? "" : matrix[row][col]);
		        }
	        }
		}

        return matrixArray;
    }

    /**
     * This method will take the provided collection of values and parse them into a map of values
     * that will be used to model the data that the user sees, the number of rows should match
     * the number of columns in the list of data values, similarly, the number of columns should
     * match the number of rows in the list of data values.
     *
     * @param matrixData
     *
     * @return The string map that was built from the provided list of values, this can be null
     * when the data was empty and there was nothing to model.
     */
    private String[][] formatMatrix(MatrixData matrixData) {
    	String[][] stringMap = null;

    	// Be sure that the values coming back from the data model are what we expect.
    	if (matrixData != null) {
	    	double[][] matrix = matrixData.getValues();
	    	
	    	// Null values, or an empty first column, yield a null map.
	    	if ((matrix != null) && (matrix.length != 0) && (matrix[0].length != 0)) {
		    	// This is the inverse of parseMatrix: values[col][row] becomes
		    	// stringMap[row][col], so values of double[3][2] give a map of 2 rows and 3
		    	// columns.
		    	int rowCount = matrix[0].length;
		    	int colCount = matrix.length;
		    	
		    	stringMap = new String[rowCount][colCount];
		        
		        for (int col = 0; col < colCount; col++) {
			        // Each column is walked to its own length, so a column shorter than the first
			        // leaves its lower cells null.
			        for (int row = 0; row < matrix[col].length; row++) {
			        	stringMap[row][col] = Double.toString(matrix[col][row]);
			        }
		        }
	    	}
    	}

        return stringMap;
    }

    
    /**
     * Attempt to show a dialog to the user, this may not always work, but at least the user
     * will be able to see a message.
     *
     * @param message This is the message that the user will see in the dialog.
     * @param formatArgs This can be a set of format arguments which would be used in the string
     * that is rendered to the user in the dialog.
     */
    protected void showMessage(CharSequence message, Object... formatArgs) {
        DialogHelper.showMessage(this, theme, message, formatArgs);
    }


    /**
     * Handle the creation of the activity, this loads the matrix to edit or creates a new
     * empty one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.theme = AppSettings.getInstance();
        
        // Resize the layout when the soft keyboard is shown.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        
        // Callers must supply extras: either EXTRA_EDIT true with EXTRA_ID, or EXTRA_NAME,
        // EXTRA_ROWS and EXTRA_COLUMNS. A missing EXTRA_EDIT counts as a new matrix.
        if (extras.containsKey(MatrixEdit.EXTRA_EDIT) && extras.getBoolean(MatrixEdit.EXTRA_EDIT)) {

            this.matrixId = extras.getString(MatrixEdit.EXTRA_ID);
            MatrixData matrixData = MatrixStore.getMatrix(matrixId);

            if (matrixData != null) {
                this.matrixName = matrixData.getName();
                this.gridModel = new MatrixTable(this);
                this.gridModel.setData(this.formatMatrix(matrixData));
            }
            else {
            	// An id with nothing stored cannot be edited, so creation of the activity fails
            	// here.
            	throw new RuntimeException("Attempted to open a null matrix");
            }
        }
        else {
            // The provided extras should only contain the name and the row/column count for the new matrix.
            this.matrixName = extras.getString(MatrixEdit.EXTRA_NAME);
            // A new matrix is identified by its name, so storing it uses the name as its key.
            this.matrixId = this.matrixName;
            
        	// The cells start null, so until the first cell is filled a save removes the matrix
        	// rather than storing it.
        	String[][] emptyGrid = new String[extras.getInt(MatrixEdit.EXTRA_COLUMNS)][extras.getInt(MatrixEdit.EXTRA_ROWS)];
	        this.gridModel = new MatrixTable(this, emptyGrid);
        }
        
        // We are only going to ever have the matrix grid, might as well just use a linear
        // layout for this activity.
        LinearLayout matrixLayout = new LinearLayout(this);
        matrixLayout.setOrientation(LinearLayout.VERTICAL);
        matrixLayout.setPadding(2, 2, 2, 2);
        
        SpannableString nameLabel = SpannableString.valueOf(StringResolver.getText(R.string.name) + ":");
        nameLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, nameLabel.length(), 0);
        
        TextView nameView = new TextView(this);
        nameView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        nameView.append(nameLabel);
        nameView.append(this.matrixName);
        nameView.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
        matrixLayout.addView(nameView);
        
        MatrixGridView gridView = new MatrixGridView(this, this.gridModel, AppSettings.getInstance(),
        		"Col", "");
        matrixLayout.addView(gridView);
        
        this.setContentView(matrixLayout);
    }


    /**
     * Adds the options menu items for this activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_OPERATIONS, 0, R.string.matrix_calculations).setIcon(R.drawable.menu_icon_list_operations);
        menu.add(Menu.NONE, MENU_DELETE, 0, R.string.remove_data_set).setIcon(android.R.drawable.ic_menu_delete);
        menu.add(Menu.NONE, MENU_SAVE_AS, 0, R.string.save_as).setIcon(android.R.drawable.ic_menu_save);
        menu.add(Menu.NONE, MENU_ADD, 0, R.string.add_data_set).setIcon(android.R.drawable.ic_menu_add);
        // Be sure that the call to the activity level menu create method succeeds.
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response = false;
        
        switch (item.getItemId()) {
        	case MENU_DELETE:
        		// Set before finishing so that onPause does not store the matrix again right after
        		// its removal.
        		this.deleted = true;
        		MatrixStore.remove(this.matrixId);
        		this.finish();
        		response = true;
        		break;
        	case MENU_OPERATIONS:
        		// This activity's onPause runs before the operations screen starts, so the current
        		// grid is stored first.
        		startActivity(new Intent(MatrixEdit.this, MatrixOperations.class));
        		response = true;
        		break;
        	case MENU_SAVE_AS:
        		// Set before parsing so that onPause skips storing under the current id. It is
        		// reset below when parsing fails, so the edits are still stored.
        		this.saving = true;
        		
        		try {
        			double[][] matrixArray = this.parseMatrix((String[][]) this.gridModel.getData());
        			// The parsed values are placed in the shared DataStore under "matrix_data"
        			// before MatrixSaveAs starts. They are null when the first cell is empty.
        			DataStore.getInstance().put(MatrixSaveAs.KEY_MATRIX_DATA, matrixArray);
        	        startActivity(new Intent(MatrixEdit.this, MatrixSaveAs.class));
        	        this.finish();
        		}
            	catch (NumberFormatException nfe) {
            		this.showMessage(StringResolver.getText(R.string.message_expression_invalid));
            		this.saving = false;
            	}
        		
        		response = true;
        		break;
        	case MENU_ADD:
        		startActivity(new Intent(MatrixEdit.this, MatrixParameters.class));
        		// Neither flag is set, so onPause still stores this matrix as the screen closes.
        		this.finish();
        		response = true;
        		break;
        	// Be sure to pass this item select along to any subscribers.
        	default:
        		response = super.onOptionsItemSelected(item);
        		break;
        }
        
        return response;
    }


    /**
     * When the activity is about to be pushed into the background, the edited matrix is stored.
     */
    @Override
    protected void onPause() {
    	// Save the edited set if it was neither deleted nor saved under another name.
    	if (!this.deleted && !this.saving) {
    		// A failed parse shows a message and leaves the previously stored matrix as it was.
    		this.saveMatrix();
    	}
    	// Continue with the pause processing.
        super.onPause();
    }


}
