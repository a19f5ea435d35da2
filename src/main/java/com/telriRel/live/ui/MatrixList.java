package com.telriRel.live.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telriRel.live.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MatrixListConfirmDialog;
import unnamed.MatrixListDismissDialog;
import unnamed.SavedSet;
import unnamed.StringResolver;
import unnamed.UiFeedback;

/**
 * This simple list display class will be used to display the list of user defined
 * Matrix objects that need to be displayed.
 */
public class MatrixList extends ListActivity {

	/**
	 * The title key will be used to get the title from a maped object that is part of
	 * the list adapter.  Each element contained in the list adapter is a map object
	 * which contains a mapping of at least two values.
	 */
    private static final String KEY_TITLE = "title";
	/**
	 * The ID key will be used to get the ID value from a maped object which is the internal
	 * identifier of the data set.
	 */
    private static final String KEY_ID = "id";

    /**
     * This identifies the "add a data set" menu operation, it is used to get the user to
     * enter a new matrix.
     */
    private static final int MENU_ADD = 1;
    /**
     * This identifies the "edit a data set" menu operation, it is used to get the user to
     * edit the values of a matrix.
     */
    private static final int MENU_EDIT = 2;
    /**
     * This identifies the "remove a data set" menu operation, it is used to get the user to
     * delete the matrix from the collection of matrices.
     */
    private static final int MENU_REMOVE = 3;
    /**
     * This identifies the user option to delete all matrices from the collection of matrices.
     */
    private static final int MENU_DELETE_ALL = 4;

    /**
     * This will present a dialog to the user that will allow the user to either confirm or deny the
     * request to delete all of the available matrices.
     */
    private void showDeleteAllDialog() {
        // This only asks the user. The deletion itself is left to the positive-button listener,
        // which receives this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(R.string.delete_all_matrices_question);
        builder.setPositiveButton(R.string.yes, new MatrixListConfirmDialog(this));
        builder.setNegativeButton(R.string.no, new MatrixListDismissDialog(this));
        AlertDialog alert = builder.create();
        alert.show();
    }


    
    /**
     * This will reload the list that is displayed in the UI.
     *
     * @param activity
     */
    public static void refreshList(MatrixList activity) {
        // Static, so code holding only the activity reference can rebuild its list.
        activity.reloadList();
    }

    
    /**
     * This will add an item to the provided collection.
     *
     * @param items The collection of items that will be added to the list adapter to be displayed to the user.
     * @param title This is the value that will be displayed to the user.
     * @param id This is the ID value that will be stored in the map value that is added to the list adapter.
     */
    private void addItem(ArrayList items, String title, String id) {
        // Each row map holds exactly two entries: the displayed title and the id used for edit and
        // remove.
        HashMap item = new HashMap(2);
        item.put(KEY_TITLE, title);
        item.put(KEY_ID, id);
        items.add(item);
    }


    /**
     * This will load the set of items that will be available to the user for display based on the
     * current values of the data model.
     *
     * @return The list of items that should be displayed to the user.
     */
    private ArrayList loadMatrixItems() {
        ArrayList items;
        
        // All of the saved sets are included in the generated content.
        SavedSet[] savedSets = UiFeedback.listAll();
        
        // A null result from listAll gives an empty list rather than failing.
        if (savedSets != null) {
            items = new ArrayList(savedSets.length);

            // Rows follow the order returned by listAll, so an adapter position is the index here.
            for (int i = 0; i < savedSets.length; i++) {
                this.addItem(items, savedSets[i].getName(), savedSets[i].getId());
            }
        }
        else {
            items = new ArrayList();
        }

        return items;
    }


    /**
     * This function will make sure that the display is reflecting the list of available matrices.
     */
    private final void reloadList() {
        // A new adapter is built on each call, so the list shows the stored sets as they are now.
        this.setListAdapter(new SimpleAdapter(this, this.loadMatrixItems(), android.R.layout.simple_list_item_1,
        		new String[] {KEY_TITLE}, new int[] {android.R.id.text1}));
    }
    
    /**
     * This will handle clicks in the context menu for the selected item.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Stays false when the menu info or the row is not of the expected type, because the
        // ClassCastException is swallowed.
        boolean response = false;
        
        // The row id is read before the switch, so items passed on to the superclass also go
        // through the adapter lookup and casts.
        try {
	        // Need to use menu info to determine the item that was selected.
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	        // The view should have an ID set for the row.
	        String rowId = ((HashMap) this.getListAdapter().getItem(info.position)).get(KEY_ID).toString();
	        
	        // Act on the operation that was selected.
	        switch (item.getItemId()) {
	        	case MENU_EDIT:
	        	    Intent intent = new Intent(this, MatrixEdit.class);
	        	    // MatrixEdit treats EXTRA_EDIT true as opening an existing matrix and loads it
	        	    // by EXTRA_ID. An id with nothing stored throws there.
	        	    intent.putExtra(MatrixEdit.EXTRA_EDIT, true);
	        	    intent.putExtra(MatrixEdit.EXTRA_ID, rowId);
	                startActivity(intent);
	        		response = true;
	        		break;
	        	case MENU_REMOVE:
	        		UiFeedback.remove(rowId);
	        		// The list is rebuilt at once so the removed set disappears without waiting
	        		// for onResume.
	        		this.reloadList();
	        		response = true;
	        		break;
	        	default:
	        		// Allow the super class to handle the selected item.
	        		response = super.onContextItemSelected(item);
	        		break;
	        }
        }
        catch (ClassCastException cce) {
        	// Ignored, the item is not handled.
        }

        return response;
    }

    
    /**
     * This will be called when the activity is first run, this will cause the list of
     * items that are available to the user to be loaded and displayed on the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This adapter is set before the layout replaces the content. onResume then runs
        // reloadList, so the list from matrix_list always gets an adapter.
        this.setListAdapter(new SimpleAdapter(this, this.loadMatrixItems(), android.R.layout.simple_list_item_1,
        		new String[] {KEY_TITLE}, new int[] {android.R.id.text1}));
    	// As for any ListActivity, this layout must contain a ListView with the id
    	// android.R.id.list.
    	this.setContentView(R.layout.matrix_list);
        // Registered after setContentView so the menu is attached to the list from this layout.
        this.registerForContextMenu(getListView());
    }
    

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
    	super.onCreateContextMenu(menu, view, info);
    	menu.setHeaderTitle("Matrix Options");
    	menu.add(Menu.NONE, MENU_EDIT, 0, StringResolver.getText(R.string.edit_data_set));
    	menu.add(Menu.NONE, MENU_REMOVE, 0, StringResolver.getText(R.string.remove_data_set));
    }
    

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Add the available menu options.
	    menu.add(Menu.NONE, MENU_ADD, 0, R.string.add_data_set).setIcon(android.R.drawable.ic_menu_add);
	    menu.add(Menu.NONE, MENU_DELETE_ALL, 0, R.string.delete_all_matrices).setIcon(android.R.drawable.ic_menu_delete);
	    // Be sure to pass the menu create operation to the parent class.
	    return super.onCreateOptionsMenu(menu);
	}
    
    
    /**
     * This will be called by the operating system when the user selects an item on the list,
     * which will launch the editor for the selected matrix.
     */
    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The view should have an ID set for the row.
        String rowId = ((HashMap) list.getItemAtPosition(position)).get(KEY_ID).toString();
        // Now that we have the row key, we can launch the matrix editor activity.
        Intent intent = new Intent(this, MatrixEdit.class);
	    // These are the same extras as the context menu's edit option, and both match what
	    // MatrixEdit's edit path requires.
	    intent.putExtra(MatrixEdit.EXTRA_EDIT, true);
	    intent.putExtra(MatrixEdit.EXTRA_ID, rowId);
        this.startActivity(intent);
    }
    

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response = false;
        
        switch (item.getItemId()) {
        	case MENU_ADD:
        		startActivity(new Intent(MatrixList.this, MatrixParameters.class));
        		this.finish();
        		response = true;
        		break;
        	case MENU_DELETE_ALL:
        		this.showDeleteAllDialog();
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
     * This will reload the displayed list whenever the activity is resumed.
     */
    @Override
    protected void onResume() {
        // Reloading on every resume picks up matrices stored or removed by MatrixEdit, whose
        // onPause stores its grid.
        this.reloadList();
        super.onResume();
    }


}
