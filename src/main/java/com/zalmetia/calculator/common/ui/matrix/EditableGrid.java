/*
 * Shows a MatrixModel as a table of cell views, with one TableRow per model row and the cells made
 * by the model's createCell. The grid registers with the model for data changes. It appends cells
 * or rows when told that columns or rows were added, rebuilds everything on a reset, and passes
 * each event on to one optional DataChangeListener. The clear methods and the focus restore read a
 * focused view's int[] tag as {column, row}.
 */
package com.zalmetia.calculator.common.ui.matrix;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Vector;

import unnamed.DataChangeListener;
import unnamed.MatrixModel;

public class EditableGrid extends TableLayout implements android.view.View.OnFocusChangeListener, DataChangeListener {

	/**
	 * Column and row of the cell that had focus at the last reset, kept until the next layout
	 * restores it; null when nothing is pending.
	 */
	private int[] focusedCell = null;
	private MatrixModel dataSource;
	/**
	 * Holds each body TableRow in model-row order, so index r is model row r; cellAt and the add
	 * handlers look rows up here.
	 */
	private Vector rows;
	private int rowCount, columnCount;
	private DataChangeListener dataChangeListener;
	
	public EditableGrid(Context context, MatrixModel dataSource) {
		super(context);
		this.dataSource = dataSource;
		this.dataSource.setFocusChangeListener(this);
		this.dataSource.setDataChangeListener(this);
		buildRows();
	}
	/**
	 * Returns null when the row or column lies beyond what the grid holds, so coordinates saved
	 * before a rebuild can be passed safely.
	 */
	private View cellAt(int col, int row) {
		return (row < rows.size() && col < ((TableRow)rows.elementAt(row)).getChildCount()) ? ((TableRow)rows.elementAt(row)).getChildAt(col) : null;
	}
	/**
	 * Reads the counts afresh from the model and replaces the rows vector, so it serves both the
	 * first build and the rebuild after onDataReset.
	 */
	protected void buildRows() {
		Context context = getContext();
		this.rowCount = this.dataSource.getRowCount();
		this.columnCount = this.dataSource.getColumnCount();
		rows = new Vector(this.rowCount);
		for (int c = 0;c < this.rowCount;c++) {
			TableRow tr = new TableRow(context);
			tr.setLayoutParams(new TableLayout.LayoutParams());	
			tr.setPadding(0, 0, 0, 0);
			tr.getLayoutParams().height = this.dataSource.getRowHeight();
			for (int i = 0;i < this.columnCount;i++) {
				tr.addView(this.dataSource.createCell(i, c, null, this));
			}
			rows.addElement(tr);
			addView(tr);
		}
		
		
	}

	@Override
	public void onColumnsAdded(int count) {
		// New cells take column indices after the old count: with 3 columns and count 2, every row
		// gets cells for columns 3 and 4, which is why columnCount is refreshed only after the
		// loop.
		for (int c = 0;c < this.rowCount;c++) {
			for (int i = 0;i < count;i++) {
				((TableRow)rows.elementAt(c)).addView(this.dataSource.createCell((this.columnCount + i), c, null, this));
			}
		}
		this.columnCount = this.dataSource.getColumnCount();
		if (this.dataChangeListener != null) this.dataChangeListener.onColumnsAdded(count);
	}
	/**
	 * Labels are numbered from 1 and tagged {i, 0}; the row is not put in the rows vector, so
	 * cellAt never sees it.
	 */
	protected void addHeaderRow() {
		Context context = getContext();
		TableRow header = new TableRow(context);
		header.setLayoutParams(new TableLayout.LayoutParams());
		header.setPadding(0, 0, 0, 0);
		header.getLayoutParams().height = this.dataSource.getRowHeight();
		for (int i =1;i <= this.dataSource.getColumnCount();i++) {
			TextView label = new TextView(context);
			label.setText("List " +  i);
			label.setTag(new int[] {i, 0});
			header.addView(label);
		}
		addView(header);
	}
	@Override
	public void onRowsAdded(int count) {
		// New rows are numbered from the old rowCount: with 4 rows and count 1 the new row is row
		// 4, and row 3 becomes the former last row below.
		this.rows.ensureCapacity(this.rowCount + count);
		for (int i = 0;i < count;i++) {
			TableRow row = new TableRow(getContext());
			row.setLayoutParams(new TableLayout.LayoutParams());
			row.setPadding(0, 0, 0, 0);
			row.getLayoutParams().height = this.dataSource.getRowHeight();
			for (int c = 0;c < this.columnCount;c++) {
				row.addView(this.dataSource.createCell(c, this.rowCount + i, null, this));
			}
			rows.addElement(row);
			addView(row);
		}
		// the former last row is no longer last, so its cells move on to the next field
		TableRow formerLastRow = this.rowCount > 0 ? (TableRow)rows.elementAt(this.rowCount - 1) : null;
		for (int i = 0;formerLastRow != null && i < this.columnCount;i++) {
			View view = formerLastRow.getChildAt(i);
			if (view != null && view instanceof EditText) {
				((EditText)view).setImeOptions(EditorInfo.IME_ACTION_NEXT);
			}
		}
		// Restarting input lets a focused cell's keyboard pick up the changed action.
		refreshInput();
		this.rowCount = this.dataSource.getRowCount();
		if (this.dataChangeListener != null) this.dataChangeListener.onRowsAdded(count);
	}

	protected void refreshInput() {
		try {
			View focus = findFocus();
			if (focus != null) {
				InputMethodManager ime=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				ime.restartInput(focus);
			}
		} catch (Exception e) {
			android.util.Log.e(this.getClass().getName(), e.getMessage(), e);
		}
	}
	@Override
	public void onDataReset() {
		// The focused cell's tag is saved before removeAllViews drops focus, so onLayout can hand
		// focus back to the same coordinates after buildRows.
		View focus = findFocus();
		this.focusedCell = null;
		if (focus != null && focus.getTag() instanceof int[]) {
			focusedCell = (int[])focus.getTag();
		}
		// The listener runs before the rebuild, while this grid's counts are still the old ones.
		if (dataChangeListener != null) this.dataChangeListener.onDataReset();
		removeAllViews();
		buildRows();
	}
	/**
	 * Blanks every cell of the focused cell's row in both model and view; does nothing unless the
	 * focused view carries an int[] tag.
	 */
	public void clearRow() {
		View view = this.findFocus();
		if (view != null && view.getTag() instanceof int[]) {
			int row = ((int[])view.getTag())[1];
			for (int c = 0;c < this.columnCount;c++) {
				this.dataSource.setCellValue(c, row, "");
				view = this.cellAt(c, row);
				if (view != null && view instanceof EditText) {
					((EditText)view).setText("");
				}
			}
		}
	}

	public void clearColumn() {
		View view = this.findFocus();
		if (view != null && view.getTag() instanceof int[]) {
			int col = ((int[])view.getTag())[0];
			for (int r = 0;r < this.rowCount;r++) {
				this.dataSource.setCellValue(col, r, "");
				view = this.cellAt(col, r);
				if (view != null && view instanceof EditText) {
					((EditText)view).setText("");
				}
			}
		}
	}
	/**
	 * Only gains of focus are passed on, to the grid's own OnFocusChangeListener.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		android.view.View.OnFocusChangeListener listener = getOnFocusChangeListener();
		if (hasFocus && view != null && listener != null) {
			listener.onFocusChange(view, true);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// restore focus to the cell that had it before the grid was rebuilt
		if (this.focusedCell != null) {
			View view = cellAt(this.focusedCell[0], this.focusedCell[1]);
			// Restored once, so a later layout leaves the focus where the user put it.
			this.focusedCell = null;
			if (view != null) {
				try {
					// Shows the keyboard, takes focus and tells the listener by hand so the parent
					// can scroll to the restored cell; failures here are ignored.
					InputMethodManager ime=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					ime.showSoftInput(view, 0);
					view.requestFocusFromTouch();
        			android.view.View.OnFocusChangeListener listener = getOnFocusChangeListener();
        			if (listener != null) listener.onFocusChange(view, true);
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Assign an object to listen for changes in row & column counts
	 */
	public void setOnDataChangeListener(DataChangeListener listener) {
		this.dataChangeListener = listener;
	}
}
