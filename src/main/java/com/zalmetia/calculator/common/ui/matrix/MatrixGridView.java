/*
 * Lays out an editable matrix as a header row of numbered column labels, a side column of numbered
 * row labels and an EditableGrid holding the cells, all sized in pixels from fixed dp values and
 * the screen density. Grid and labels are kept aligned by scrolling all three by the same amounts,
 * whether a drag gesture moves them or a cell gains focus and must be brought into view. The view
 * listens to the grid for focus gains and for row, column and reset changes, and on each change
 * resizes its containers and rebuilds the labels from the model's counts.
 */
package com.zalmetia.calculator.common.ui.matrix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppDefaults;
import unnamed.DataChangeListener;
import unnamed.MatrixModel;

public class MatrixGridView extends LinearLayout implements GestureDetector.OnGestureListener, android.view.View.OnFocusChangeListener, DataChangeListener {
	
	private GestureDetector gestureDetector;
	private EditableGrid grid;
	private MatrixModel dataSource;
	private AppDefaults settings;
	private LinearLayout columnLabels, rowLabels, topRow, bodyRow;
	private String columnPrefix, rowPrefix;
	private int cellWidth, labelHeight, labelWidth, rowLabelWidth;
	/**
	 * Sizes in dp; the constructor turns them into pixels with the display density.
	 */
	private static final int DEFAULT_CELL_WIDTH_DP = 48, DEFAULT_LABEL_HEIGHT_DP = 30, DEFAULT_LABEL_WIDTH_DP = 103, DEFAULT_ROW_LABEL_WIDTH_DP = 20;
	
	public MatrixGridView(Activity context, MatrixModel dataSource, AppDefaults defaults, String columnPrefix, String rowPrefix) {
		super(context);
		
		// initialize the dimensions based on the device's current resolution
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The cast truncates: at density 2.0 cellWidth is 96 px and labelWidth 206 px, and at 1.5
		// labelWidth is 154.5 cut to 154.
		this.cellWidth = (int)(DEFAULT_CELL_WIDTH_DP * metrics.density);
		this.labelHeight = (int)(DEFAULT_LABEL_HEIGHT_DP * metrics.density);
		this.labelWidth = (int)(DEFAULT_LABEL_WIDTH_DP * metrics.density);
		this.rowLabelWidth = (int)(DEFAULT_ROW_LABEL_WIDTH_DP * metrics.density);

		// assign the default settings and labels
		this.settings = defaults;
		// A non-empty prefix gets a trailing space, so "Row" gives labels "Row 1", "Row 2"; null
		// or empty gives bare numbers.
		this.columnPrefix = (columnPrefix != null && columnPrefix.length() != 0) ? columnPrefix + " " : "";  
		this.rowPrefix = (rowPrefix != null && rowPrefix.length() != 0) ? rowPrefix +  " " : "";
		
		this.gestureDetector = new GestureDetector(context, this);
		setOrientation(LinearLayout.VERTICAL);
		// Layout params must exist before buildGrid, which changes their width in place; this
		// starting width covers only the row labels.
		this.setLayoutParams(new LayoutParams(this.rowLabelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (dataSource != null) {
			this.dataSource = dataSource;
			this.dataSource.setCellWidth(this.cellWidth);
			this.dataSource.setLabelWidth(this.labelWidth);
			buildGrid();
		}
	}
	public void buildGrid() {
		Context context = getContext();
		int width, height;
		// Each column is labelWidth wide and each row cellWidth tall: 3 columns at 206 px give
		// 618, and with 40 px of row labels the whole view is 658 wide.
		width = this.labelWidth * this.dataSource.getColumnCount();
		height = this.cellWidth * this.dataSource.getRowCount();
		getLayoutParams().width = this.rowLabelWidth + width;
		// add an empty box in the upper left corner
		this.topRow = new LinearLayout(context);
		topRow.setOrientation(LinearLayout.HORIZONTAL);
		topRow.setLayoutParams(new LinearLayout.LayoutParams(this.rowLabelWidth + width, this.labelHeight));
		View corner= new View(context);
		corner.setLayoutParams(new LayoutParams(this.rowLabelWidth, this.labelHeight));
		topRow.addView(corner);
		// add a row of column labels
		this.columnLabels = new LinearLayout(context);
		//size this to the width of the grid
		this.columnLabels.setLayoutParams(new LinearLayout.LayoutParams(width, this.labelHeight));
		this.columnLabels.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0;i < dataSource.getColumnCount();i++) {
			TextView label = new TextView(context);
			label.setLayoutParams(new LayoutParams(this.labelWidth, this.labelHeight));
			label.setBackgroundResource(settings.horizontalGradient);
			label.setGravity(Gravity.CENTER);
			label.setText(this.columnPrefix + Integer.toString(i + 1));
			this.columnLabels.addView(label);
		}
		topRow.addView(this.columnLabels);
		addView(topRow);
		
		this.bodyRow = new LinearLayout(context);
		this.bodyRow.setOrientation(LinearLayout.HORIZONTAL);
		this.bodyRow.setLayoutParams(new ViewGroup.LayoutParams(this.rowLabelWidth + width, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// add a column of row labels
		this.rowLabels = new LinearLayout(context);
		this.rowLabels.setOrientation(LinearLayout.VERTICAL);
		this.rowLabels.setLayoutParams(new ViewGroup.LayoutParams(this.rowLabelWidth, this.cellWidth * dataSource.getRowCount()));
		for (int i = 0;i < dataSource.getRowCount();i++) {
			TextView label = new TextView(context);
			label.setLayoutParams(new LayoutParams(this.rowLabelWidth, this.cellWidth));
			label.setBackgroundResource(settings.verticalGradient);
			label.setText(this.rowPrefix + Integer.toString(i + 1));
			label.setGravity(Gravity.CENTER);
			rowLabels.addView(label);
		}
		bodyRow.addView(this.rowLabels);
		// The grid reports focus gains and model changes back to this view through the two
		// listeners set below.
		this.grid = new EditableGrid(context, this.dataSource);
		this.grid.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		this.grid.setHorizontalScrollBarEnabled(false);
		this.grid.setVerticalScrollBarEnabled(false);
		this.grid.setBackgroundColor(Color.TRANSPARENT);
		this.grid.setOnFocusChangeListener(this);
		this.grid.setOnDataChangeListener(this);
		
		bodyRow.addView(this.grid);
		
		addView(this.bodyRow);
	}
	@Override
	public void onColumnsAdded(int count) {
		// The grid has already added its cells; only the labels and sizes need redoing here.
		onDataReset();
	}
	/**
	 * Scrolls grid and labels just enough to bring the view's rectangle inside this view's visible
	 * area; null is ignored.
	 */
	protected void scrollToView(View view) {
		if (view != null) {
			Rect r = new Rect();
			getGlobalVisibleRect(r);
			int right, bottom;
			right = r.right;
			bottom = r.bottom;
			int[] viewLocation = new int[2];
			view.getLocationInWindow(viewLocation);
			int vLeft = viewLocation[0];
			int vRight = viewLocation[0] + view.getWidth();
			int vTop = viewLocation[1];
			int vBottom = viewLocation[1] + view.getHeight();
			
			grid.getLocationInWindow(viewLocation);
			int lLeft = viewLocation[0];
			int lTop = viewLocation[1];
			
			int dLeft, dRight, dTop, dBottom;
			dLeft = 0;
			dRight = 0;
			dTop = 0;
			dBottom = 0;
			// Positions are window coordinates compared with this view's visible edges in the window.
			// A cell past the right or bottom edge gives a positive shift, and one left of or above
			// the grid's edge gives a negative shift.
			if (vRight > right) {
				// Example: a cell whose right edge is at 700 with the visible right edge at 650
				// gives a shift of 50 to the right.
				dRight = vRight - right;
			} else if (vLeft < lLeft) {
				dLeft = vLeft - lLeft;
			}
			
			if (vBottom > bottom) {
				dBottom = vBottom - bottom;
			} else if (vTop < lTop) {
				// The upward shift is kept in dBottom; dTop stays 0 and only the sum is used.
				dBottom = vTop - lTop;
			}
			// scroll the grid and keep the labels in line with it
			grid.scrollBy(dRight + dLeft, dBottom + dTop);
			// Each label strip moves on one axis only, matching the grid's shift on that axis so
			// headings stay over their cells.
			this.columnLabels.scrollBy(dRight + dLeft, 0);
			this.rowLabels.scrollBy(0, dBottom + dTop);
		}
	}
	public void scrollToFocus() {
		scrollToView(this.findFocus());
	}

	@Override
	public void onRowsAdded(int count) {
		onDataReset();
	}
	
	public void clearColumn() {
		this.grid.clearColumn();
	}
	@Override
	public void onDataReset() {
		// Reuses the containers made by buildGrid, so buildGrid must have run; only the label
		// views are recreated, and the grid's cells are left to EditableGrid.
		Context context = getContext();
		int width, height;
		width = this.labelWidth * this.dataSource.getColumnCount();
		height = this.cellWidth * this.dataSource.getRowCount();
		
		getLayoutParams().width = this.rowLabelWidth + width;
		
		topRow.getLayoutParams().width = this.rowLabelWidth + width;
		
		// add a row of column labels
		this.columnLabels.removeAllViews();
		this.columnLabels.getLayoutParams().width = width;
		for (int i = 0;i < dataSource.getColumnCount();i++) {
			TextView label = new TextView(context);
			label.setLayoutParams(new LayoutParams(this.labelWidth, this.labelHeight));
			label.setBackgroundResource(settings.horizontalGradient);
			label.setGravity(Gravity.CENTER);
			label.setText(this.columnPrefix + Integer.toString(i + 1));
			this.columnLabels.addView(label);
		}
		bodyRow.getLayoutParams().width = this.rowLabelWidth + width;
		// add a column of row labels
		this.rowLabels.removeAllViews();
		this.rowLabels.getLayoutParams().height = this.cellWidth * dataSource.getRowCount();
		for (int i = 0;i < dataSource.getRowCount();i++) {
			TextView label = new TextView(context);
			label.setLayoutParams(new LayoutParams(this.rowLabelWidth, this.cellWidth));
			label.setBackgroundResource(settings.verticalGradient);
			label.setText(this.rowPrefix + Integer.toString(i + 1));
			label.setGravity(Gravity.CENTER);
			rowLabels.addView(label);
		}
		this.grid.getLayoutParams().width = width;
		this.grid.getLayoutParams().height = height;
		invalidate();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to the gesture detector first and then to the children as usual, and it
		// is always reported as handled, so drags scroll the grid while taps still reach cells.
		this.gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return true;
	}
	public void clearRow() {
		this.grid.clearRow();
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			scrollToView(view);
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// only scroll along the dominant axis
		if (Math.abs(distanceY) > Math.abs(distanceX)) {
			distanceX = 0;
		} else {
			distanceY = 0;
		}

		Rect gridRect = new Rect();
		getWindowVisibleDisplayFrame(gridRect);
		Rect r = new Rect();
		
		// The visible size of the body row is compared with the full content size to find how far
		// the grid may still scroll.
		bodyRow.getLocalVisibleRect(r);
		int right, bottom;
		right = r.width();
		bottom = r.height();
		int width,height;
		width = grid.getWidth() + rowLabels.getWidth();
		height = grid.getHeight();

		// maxDX is the room left to scroll right: with 658 px of content, 400 visible and scrollX
		// 100 it is 158; negative room becomes 0.
		int maxDX = width - right - grid.getScrollX();
		if (maxDX <= 0) maxDX = 0;
		int maxDY = height - bottom - grid.getScrollY();
		if (maxDY <= 0) maxDY = 0;
		int dLeft, dRight, dTop, dBottom;
		dLeft = 0;
		dRight = 0;
		dTop = 0;
		dBottom = 0;
		// A drag past the left edge is cut to the current offset: scrollX 30 with distanceX -50
		// gives -30, bringing it back to 0.
		if (grid.getScrollX() >= 0 && grid.getScrollX() <= grid.getWidth() && grid.getWidth() > 0) {
			dLeft = 0;
			dRight = (int)distanceX;
			if (((grid.getScrollX() + dRight) < 0) || (Math.abs(dRight) + Math.abs(grid.getScrollX()) > grid.getWidth())) {
				if (distanceX < 0) {
					dRight = -Math.min(Math.abs(dRight), Math.abs(grid.getScrollX()));
				} else {
					dRight = grid.getWidth() - Math.max(Math.abs(dRight), Math.abs(grid.getScrollX()));
				}
			}
		}
		if (grid.getScrollY() >= 0 && grid.getScrollY() <= this.grid.getHeight() && grid.getHeight() > 0) {
			dTop = 0;
			dBottom = (int)distanceY;
			if (((grid.getScrollY() + dBottom) < 0) || (Math.abs(dBottom) + Math.abs(grid.getScrollY()) > grid.getHeight())) {
				if (distanceY < 0) {
					dBottom = -Math.min(Math.abs(dBottom), Math.abs(grid.getScrollY()));
				} else {
					dBottom = grid.getHeight() - Math.max(Math.abs(dBottom), Math.abs(grid.getScrollY()));
				}
			}
		} 
		// Positive steps are capped by the remaining room: distanceX 200 at scrollX 100 passes the
		// checks above and is cut to 158.
		if (dRight > maxDX) dRight = maxDX;
		if (dBottom > maxDY) dBottom = maxDY;
		// Nothing scrolls when both steps are zero; returning true marks the drag as consumed.
		if (dRight + dLeft != 0|| dTop + dBottom != 0) {
			grid.scrollBy(dRight + dLeft, dBottom + dTop);
			this.columnLabels.scrollBy(dRight + dLeft, 0);
			this.rowLabels.scrollBy(0, dBottom + dTop);
		}
		return true;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scrollToView(findFocus());
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A new layout can shift cells the same way, so the focused cell is brought back into view
		// here as well.
		super.onLayout(changed, l, t, r, b);
		scrollToView(findFocus());
	}

}
