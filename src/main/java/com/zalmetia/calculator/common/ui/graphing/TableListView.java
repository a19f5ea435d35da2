package com.zalmetia.calculator.common.ui.graphing;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;

import unnamed.ItemClickHandler;
import unnamed.TableAdapter;

/**
 * Provides a concatenated layout a header and list-view like scrolling
 * table.
 */
public class TableListView extends LinearLayout {
    /* Variables */
    private View.OnClickListener clickListener;
    private LinearLayout         header;
    private ListView             listView;
    private TableAdapter         adapter;
    /**
     * Stays -1 until setSelectedPosition is called from outside through the static setter.
     */
    private int                  selectedPosition  = -1;


    /**
     * Constructs a new TableListView with the specified context
     * @param context the context to use
     */
    public TableListView( Context context ) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                                         LayoutParams.FILL_PARENT));
        
        /* Create a new header */
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
        										LayoutParams.WRAP_CONTENT));
        
        /* Create a new list view */
        adapter  = new TableAdapter();
        listView = new ListView(context);
        listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                                                  LayoutParams.FILL_PARENT));
        listView.setClickable(true);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.setScrollContainer(true);
        listView.setAdapter(adapter);
        // The handler receives this view; the static accessors below give it the list, the click
        // listener and the selection.
        listView.setOnItemClickListener(new ItemClickHandler(this));

        /* Add the views */
        addView(header);
        addView(listView);
    }


    /**
     * Retrieves the current list view
     * @return the list view
     */
    public static ListView getListView( TableListView view ) {
        return view.listView;
    }


    public static void setSelectedPosition(TableListView view, int i) {
        view.selectedPosition = i;
    }


    /**
     * Retrieves the click listener that is active for this view
     * @return the click listener that is active for this view
     */
    public static View.OnClickListener getClickListener(TableListView view) {
        return view.clickListener;
    }

    /**
     * Resets the table to the default state of no rows
     */
    public void clearRows() {
        adapter.clearRows();
    }

    /**
     * Adds a row to the table list view
     * @param x the x-coordinate
     * @param y the y-coordinate
     */
    public void addRow( double x, double y ) {
        adapter.addRow(x, y);
    }

    
    /**
     * Adds a table view to the header of this view
     * @param view the view to add
     */
    public void addHeaderView( View view ) {
        // A weight of 1.0 on each added view makes the header columns share the width equally.
        header.addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));
    }

    /**
     * Notifies adapters of a data change
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Retrieves the coordinates of the currently selected item
     * in the list view
     */
    public double[] getSelectedCoords() {
        // Relies on each list item being a HashMap whose "coords" entry is a double[].
        HashMap map = (HashMap)listView.getItemAtPosition(selectedPosition);
        return (double[])map.get("coords");
    }


    /** 
     * Override on layout to layout the two child views in a certain fashion
     */
    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        // The header takes its measured height at the top, and the list fills the rest down to b -
        // t, this view's height.
        int headerHeight = header.getMeasuredHeight();
        header.layout(0, 0, r - l, headerHeight);
        listView.layout(0, headerHeight, r - l, b - t);
    }


    public void setClickListener( View.OnClickListener clickListener ) {
		this.clickListener = clickListener;   
    }


    public void setListAdapter( ListAdapter adapter ) {
        // addRow, clearRows and notifyDataChanged still act on the internal TableAdapter, not on
        // the adapter set here.
        listView.setAdapter(adapter);
    }
}
