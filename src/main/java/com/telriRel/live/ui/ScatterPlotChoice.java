/*
 * Lets the user pick two saved lists as the x and y data of a scatter plot and opens the Graph
 * activity with them. onCreate builds the form and restores the last spinner choices through
 * SpinnerHelper, and onPause saves them again, so the choices carry over between visits. Spinner
 * positions map straight to DataListStore indexes because both spinners are filled from
 * getListNames. When no lists are saved, only a notice is shown and the spinners and Graph button
 * are never created.
 */
package com.telriRel.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.graphing.AbstractGraph;

import unnamed.ScatterPlotChoiceClickListener;
import unnamed.DataListStore;
import unnamed.AppSettings;
import unnamed.ObjectRegistry;
import unnamed.SpinnerHelper;
import unnamed.StringResolver;
import unnamed.DialogHelper;
import unnamed.ZoomData;

/**
 * ScatterPlotChoice allows the user to choose lists for creating a scatter plot, and
 * passes them to the Graph screen when asked. It saves the most recent user choice.
 */
public class ScatterPlotChoice extends Activity {

	private LinearLayout rootLayout;
	/**
	 * Both spinners stay null when no lists exist; saveSelections still runs in onPause, and its
	 * catch absorbs any resulting error.
	 */
	private Spinner xSpinner;
	private Spinner ySpinner;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		this.setTitle(R.string.scatter_plot);

		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		buildContent();

		ScrollView scroll = new ScrollView(this);
		scroll.addView(rootLayout);

		setContentView(scroll);
	}

	@Override
	protected void onPause() {
		// Saving before super.onPause stores the current choices each time the screen leaves the
		// foreground.
		saveSelections();
		super.onPause();
	}

	/**
	 * Builds the screen's main content.
	 */
	private void buildContent() {
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
		
		// The spinners need at least one list to choose from, so the form is built only when the
		// store holds lists.
		if (DataListStore.getInstance().getListCount() > 0) {
			LinearLayout xRow = new LinearLayout(this);
			xRow.setOrientation(LinearLayout.HORIZONTAL);
			xRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView listLabel = new TextView(this);
			listLabel.setText(StringResolver.getText(R.string.x_values_list) + ":");
			listLabel.setTypeface(Typeface.defaultFromStyle(
					Typeface.BOLD));

			xSpinner = new Spinner(this);

			// Both adapters are filled from getListNames(), so a spinner position doubles as a
			// DataListStore index.
			final ArrayAdapter adapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, DataListStore.getInstance().getListNames());
			xSpinner.setAdapter(adapter);

			xRow.addView(listLabel);
			xRow.addView(xSpinner);

			LinearLayout yRow = new LinearLayout(this);
			yRow.setOrientation(LinearLayout.HORIZONTAL);
			yRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView dataListLabel = new TextView(this);
			dataListLabel.setText(StringResolver.getText(R.string.y_values_list) + ":");
			dataListLabel.setTypeface(Typeface.defaultFromStyle(
					Typeface.BOLD));
			ySpinner = new Spinner(this);
			final ArrayAdapter adapter2 = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, 
					DataListStore.getInstance().getListNames());
			ySpinner.setAdapter(adapter2);
			// With two or more lists, y defaults to the second so the axes start on different
			// lists; restoreSelections below may then override both defaults.
			if (ySpinner.getCount() > 1) {
				ySpinner.setSelection(1);
			}

			yRow.addView(dataListLabel);
			yRow.addView(ySpinner);

			contentLayout.addView(xRow);
			contentLayout.addView(yRow);
			// Restoring only after both adapters are set lets saved positions replace the defaults
			// chosen above.
			restoreSelections();

			rootLayout.addView(contentLayout);
			addGraphButton();

		} else {
			TextView messageView = new TextView(this);
			messageView.setText(StringResolver.getText(R.string.message_there_are_no_saved_lists));
			messageView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			contentLayout.addView(messageView);

			rootLayout.addView(contentLayout);
		}
	}

	/**
	 * Creates the Graph button and adds it to the screen.
	 */
	private void addGraphButton() {
		Button graphButton = new Button(this);
		graphButton.setText(R.string.graph);
		graphButton.setLayoutParams(new ViewGroup.LayoutParams(AppSettings.getInstance().buttonWidthDefault, ViewGroup.LayoutParams.WRAP_CONTENT));
		graphButton.setOnClickListener(new ScatterPlotChoiceClickListener(this, this));

		LinearLayout layout = DialogHelper.createButtonRow(this);
		layout.addView(graphButton);
		rootLayout.addView(layout);
	}

	public static void onOpenGraphRequested(ScatterPlotChoice screen) {
		screen.openGraph();
	}

	/**
	 * Opens the scatter plot.
	 */
	private void openGraph() {
		try {
			// getSelectedItemPosition returns a negative position when nothing is selected, which
			// the check below treats as nothing to plot.
			int xIndex = xSpinner.getSelectedItemPosition();
			int yIndex = ySpinner.getSelectedItemPosition();

			if (xIndex < 0 || yIndex < 0) {
				return;
			}

			double[] xData = DataListStore.getInstance().getList(xIndex);
			double[] yData = DataListStore.getInstance().getList(yIndex);
			// Points pair by index, so both lists must be the same length; the message receives
			// both lengths as format arguments, for example 5 and 4.
			if (xData.length != yData.length) {
				showMessage(StringResolver.getText(R.string.message_data_list_and_freq_list_same_size),
						Integer.toString(xData.length),
						Integer.toString(yData.length));
				return;
			}

			Bundle extras = new Bundle();
			// False marks plain point data, whereas the regression screen sets this flag to true
			// alongside its fitted data.
			extras.putBoolean(AbstractGraph.EXTRA_EQUATIONS, false);
			extras.putDoubleArray(AbstractGraph.EXTRA_DATA_X, xData);
			extras.putDoubleArray(AbstractGraph.EXTRA_DATA_Y, yData);
			extras.putLong(AbstractGraph.EXTRA_ZOOM_DATA, 
					ObjectRegistry.getInstance().store(new ZoomData(1)));
			Intent graphIntent = new Intent(this, Graph.class);
			graphIntent.putExtras(extras);

			startActivity(graphIntent);
		} catch (Exception ex) {
			// Any exception while loading the lists or starting the graph ends in this single
			// record-store error message.
			showMessage(StringResolver.getText(R.string.message_error_loading_recordstore));
		}
	}

	/**
	 * Loads the previously saved selections into the screen form.
	 */
	private void restoreSelections() {
		try {
			// The arguments here match those in saveSelections, so each spinner is restored from
			// what was saved for it.
			SpinnerHelper.restoreSelection(this,
					0, xSpinner, 0);
			SpinnerHelper.restoreSelection(this,
					0, ySpinner, 1);
		} catch (Exception ex) {
			// Ignore any errors
		}
	}

	/**
	 * Saves the screen's state for the next usage.
	 */
	private void saveSelections() {
		try {
			// Failures are swallowed, so onPause always goes on to super.onPause.
			SpinnerHelper.saveSelection(this,
					0, xSpinner, 0);
			SpinnerHelper.saveSelection(this,
					0, ySpinner, 1);
		} catch (Exception ex) {
			// Ignore any errors
		}
	}

	private void showMessage(CharSequence text, Object... formatArgs) {
		DialogHelper.showMessage(this, AppSettings.getInstance(), text, formatArgs);
	}
}
