/*
 * Editable grid of the stored data lists, with an options menu that opens regression, scatter
 * plot, transform, list-operation and CSV import/export screens or clears cells. The grid and its
 * model are rebuilt from DataListStore in onResume. Grid contents are written back through saveAll
 * before any menu action runs and again in onPause. Because of this, activities launched from the
 * menu read the latest edits, and changes they make are picked up when this screen resumes.
 */
package com.telriRel.live.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.matrix.ListOperations;
import com.zalmetia.calculator.common.ui.matrix.MatrixGridView;
import com.zalmetia.calculator.common.ui.matrix.TransformList;

import unnamed.AppSettings;
import unnamed.DataListStore;
import unnamed.ListEditConfirmDialog;
import unnamed.ListEditDismissDialog;
import unnamed.MatrixModel;
import unnamed.MatrixTable;
import unnamed.ObjectRegistry;
import unnamed.StringResolver;

public class ListEdit extends Activity {
    /**
     * When the store holds no lists, the grid starts from a 3-row by 5-column array whose cells
     * are all null strings.
     */
    private static final int DEFAULT_COLUMNS = 5;
    private static final int DEFAULT_ROWS = 3;
    
    private static final int MENU_SCATTER_PLOT = 10;
    private static final int MENU_TRANSFORM_LISTS = 14;
    private static final int MENU_REGRESSIONS = 15;
    private static final int MENU_CLEAR_ALL = 16;
    private static final int MENU_LIST_OPERATIONS = 17;
    private static final int MENU_CLEAR_ROW = 18;
    private static final int MENU_CLEAR_LIST = 19;    
    private static final int MENU_IMPORT_CSV = 20;
    private static final int MENU_EXPORT_CSV = 21;
    
    /**
     * Both fields are replaced on each buildGrid call, and matrixData must exist before the menu
     * or onPause can save it.
     */
    private MatrixGridView gridView;
    private MatrixModel matrixData;
    
    /**
     * Clearing everything needs a yes/no confirmation; both button handlers receive this activity.
     */
    private void showDeleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);         
        builder.setMessage(R.string.delete_all_lists_question);
        builder.setPositiveButton(R.string.yes , new ListEditConfirmDialog(this));
        builder.setNegativeButton(R.string.no, new ListEditDismissDialog(this));
        
        builder.create().show();
    }    
    
    /**
     * Static entry point letting code outside this class rebuild the grid from the store.
     */
    public static void reloadGrid(ListEdit listEdit) {
        listEdit.buildGrid();
    }
    
    private void buildGrid() {        
        int listCount = DataListStore.getInstance().getListCount();
        // The tallest list sets the row count; for example, lists with 4 and 7 rows give
        // maxRowCount 7.
        int maxRowCount = 0;
        for (int i=0; i<listCount; i++) {
            int rowCount = DataListStore.getInstance().getRowCount(i);
            if (rowCount > maxRowCount) {
                maxRowCount = rowCount;
            }
        }
        
        if (listCount > 0) {
            matrixData = new MatrixTable(this);
            for (int i=0; i<listCount; i++) {
                matrixData.addList(DataListStore.getInstance().getList(i));
            }
            // Sized one larger than the counts in each direction: 2 lists with at most 7 rows give
            // setSize(3, 8).
            matrixData.setSize(listCount + 1, maxRowCount + 1);
        } else {
            String[][] defaultContent = new String[DEFAULT_ROWS][DEFAULT_COLUMNS];
            matrixData = new MatrixTable(this, defaultContent);
        }
        
        matrixData.setEditable(true);        

        AppSettings settings = AppSettings.getInstance();
        String entryName = StringResolver.getText(R.string.list).toString();
        // The localized word for "list" is passed as the entry name, with an empty string as the
        // last argument.
        gridView = new MatrixGridView(this, matrixData, settings, entryName, "");
        // Each rebuild swaps in a new grid view as the whole content, dropping the previous one.
        setContentView(gridView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window resizes when the soft keyboard opens, so the grid stays visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    menu.add(0, MENU_REGRESSIONS, 0, R.string.regressions).setIcon(R.drawable.menu_icon_regression);
        menu.add(0, MENU_SCATTER_PLOT, 0, R.string.scatter_plot).setIcon(R.drawable.menu_icon_scatter_plot);
        menu.add(0, MENU_TRANSFORM_LISTS, 0, R.string.transform_lists).setIcon(android.R.drawable.ic_menu_manage);
        menu.add(0, MENU_LIST_OPERATIONS, 0, R.string.list_operations).setIcon(R.drawable.menu_icon_list_operations);
        menu.add(0, MENU_CLEAR_LIST, 0, R.string.clear_current_list).setIcon(android.R.drawable.ic_menu_delete);
        menu.add(0, MENU_CLEAR_ROW, 0, R.string.clear_current_row).setIcon(android.R.drawable.ic_menu_delete);
        menu.add(0, MENU_CLEAR_ALL, 0, R.string.clear_all).setIcon(android.R.drawable.ic_menu_delete);
        menu.add(0, MENU_IMPORT_CSV, 0, R.string.import_csv).setIcon(android.R.drawable.ic_input_add);
        menu.add(0, MENU_EXPORT_CSV, 0, R.string.export_csv).setIcon(android.R.drawable.ic_menu_upload);
        
        return super.onCreateOptionsMenu(menu);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Saves the grid before dispatching, so every action, including ones that launch other
        // screens, sees current edits; getData must return a String[][] or the cast throws.
        DataListStore.getInstance().saveAll((String[][])matrixData.getData());
	    boolean res = false;
	    switch (item.getItemId()) {
            case MENU_CLEAR_ROW:
                gridView.clearRow();
                res = true;
                break;
            case MENU_CLEAR_LIST:
                gridView.clearColumn();
                res = true;
                break;
            case MENU_CLEAR_ALL:
                showDeleteAllDialog();
                res = true;
                break;
            case MENU_LIST_OPERATIONS:
                Intent opsIntent = new Intent(this, ListOperations.class);
                // The settings object travels through ObjectRegistry; the intent carries only the
                // value store returns, under the screen's DEFAULTS_KEY.
                opsIntent.putExtra(ListOperations.DEFAULTS_KEY, 
                        ObjectRegistry.getInstance().store(AppSettings.getInstance()));
                startActivity(opsIntent);
                res = true;
                break;
            case MENU_REGRESSIONS:
                Intent i = new Intent(this, Regressions.class);                
                startActivity(i);
                res = true;
                break;            
            case MENU_TRANSFORM_LISTS:
                Intent mathTrans = new Intent(this, MathTransformList.class);
                mathTrans.putExtra(TransformList.DEFAULTS_KEY, 
                        ObjectRegistry.getInstance().store(AppSettings.getInstance()));
                startActivity(mathTrans);
                res = true;
                break;
            case MENU_SCATTER_PLOT:
                Intent spi = new Intent(this, ScatterPlotChoice.class);                
                startActivity(spi);
                res = true;
                break;
            case MENU_IMPORT_CSV:
                Intent fileBrowserIntent = new Intent(this, FileBrowser.class);                
                startActivity(fileBrowserIntent);
                res = true;
                break;
            case MENU_EXPORT_CSV:
                Intent exportIntent = new Intent(this, FileBrowser.class);                
                // Import and export open the same file browser; only this extra selects export.
                exportIntent.putExtra(FileBrowser.EXTRA_EXPORT, true);
                startActivity(exportIntent);
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
            }
        return res;
	}

	@Override
	protected void onPause() {
	    // Runs after onResume has built the grid, so matrixData is set; edits persist when the
	    // user leaves the screen.
	    DataListStore.getInstance().saveAll((String[][])matrixData.getData());
	    super.onPause();
	}

	 @Override
 	public boolean onPrepareOptionsMenu(Menu menu) {
	     return super.onPrepareOptionsMenu(menu);
	}

	@Override
    protected void onResume() {		
		super.onResume();
		// Rebuilt on every resume so lists changed elsewhere, such as by a CSV import, are reread
		// from the store.
		buildGrid();
	}
}
