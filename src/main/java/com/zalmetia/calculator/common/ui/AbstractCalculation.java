/*
 * Base Activity for calculation screens, which subclasses complete through abstract hooks.
 * onCreate takes calcType from saved state or the intent extras, builds calculator through
 * CalculationFactory, and asks the subclass for its theme and feature flags. When an F-test is
 * enabled and fewer than two data lists exist, it shows only a prompt and a button that opens the
 * list editor. Otherwise it calls buildInputs, adds the action buttons, and creates hidden results
 * and help panels. Subclasses add rows through addInputRow into inputFields. showResults redraws
 * the results object and registers each line for a copy context menu. resultsDrawn, helpVisible
 * and calcType survive recreation through the saved-state bundle.
 */
package com.zalmetia.calculator.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.SpannableString;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmetia.calculator.common.ui.View.ListGroupView;

import java.util.HashMap;
import java.util.Map;

import unnamed.DataListsButtonListener;
import unnamed.SolveButtonListener;
import unnamed.DetailsButtonListener;
import unnamed.FTestButtonListener;
import unnamed.DialogHelper;
import unnamed.AppDefaults;
import unnamed.DataListStore;
import unnamed.CalculationResults;
import unnamed.LinkSpan;
import unnamed.CalculationFactory;
import unnamed.Calculation;

/**
 * Extremely base class for all calculation activities.
 * 
 */
public abstract class AbstractCalculation extends Activity
{
/**
 * Menu.NONE is 0, so these ids are 1, 2 and 3.
 */
private static final int MENU_CALCULATE = Menu.NONE + 1;
private static final int MENU_HELP = Menu.NONE + 2;
private static final int MENU_RECALCULATE = Menu.NONE + 3;

/**
 * Every copy item added in onCreateContextMenu uses this group, and onContextItemSelected matches
 * on it.
 */
private static final int GROUP_COPY = 4;

/**
 * Bundle keys written in onSaveInstanceState and read back in onRestoreInstanceState.
 */
private static final String KEY_RESULTS_DRAWN = "resultsDrawn";
private static final String KEY_HELP_VISIBLE = "helpVisible";
/**
 * EXTRA_CALC_TYPE is read in onCreate and saved across recreation. N1, S1, N2 and S2 prefill text
 * rows by their position in addInputRowWithTag.
 */
public static final String EXTRA_CALC_TYPE = "calc_type";
public static final String EXTRA_N1 = "n1";
public static final String EXTRA_N2 = "n2";
public static final String EXTRA_S1 = "s1";
public static final String EXTRA_S2 = "s2";

/**
 * onCreate sets helpTitle from the theme. This class never assigns helpSubtitle or helpText.
 * toggleHelp reads all three.
 */
protected CharSequence helpText = null;
protected CharSequence helpSubtitle = null;
protected CharSequence helpTitle = null;
/**
 * Both typefaces are taken from the theme in onCreate before buildInputs runs, so rows built there
 * already have labelTypeface.
 */
private Typeface helpTypeface;
private Typeface labelTypeface;
protected LinearLayout inputContainer;

/**
 * Contains the result elements.
 */
protected LinearLayout resultsLayout;

/**
 * Contains the help elements.
 */
protected LinearLayout helpLayout;
/**
 * A subclass must allocate this array before its first addInputRow call. Each call fills the next
 * slot.
 */
protected View[] inputFields;
/**
 * The calculation currently being performed.
 */
protected Calculation calculator;
protected CharSequence solveButtonText = null;
/**
 * Never assigned in this class. addResultLines dereferences it, so it must be set before
 * showResults runs.
 */
protected CalculationResults results;

/**
 * The default theme.
 */
protected AppDefaults theme;
/**
 * Vertical layout inside the ScrollView. It holds the input container, the button row, and then
 * either the results and help panels or the list prompt.
 */
private LinearLayout contentLayout;

/**
 * Flags whether a calculation has a help section.
 */
protected boolean hasHelpMenu = false;

/**
 * Flags whether a calculation has a primary (details) calculation.
 */
protected boolean hasSecondaryAction = false;

/**
 * Flags whether a calculation has an f test action.
 */
protected boolean hasFTestAction = false;

/**
 * Tracks visibility of the help section.
 */
protected boolean helpVisible = false;

/**
 * Tracks whether the help section has been initialised.
 */
protected boolean helpBuilt = false;

/**
 * Tracks whether the results section has been initialised.
 */
protected boolean resultsDrawn = false;

private float labelTextSize = 17F;
/**
 * Next free slot in inputFields, advanced by every added row whatever its type.
 */
private int inputFieldIndex = 0;
/**
 * resultCopyText maps each result TextView to its copy string. menuItemViews maps each
 * context-menu item to the view it was opened on. showResults clears both.
 */
protected Map resultCopyText = new HashMap();
protected Map menuItemViews = new HashMap();
/**
 * A type id for computation, stored in the bundle to survive configuration
 * changes.
 */
protected int calcType = -1;

/**
 * @param calculation
 *            the calculation which needs data
 */
public static void launchListEditor(AbstractCalculation calculation)
{
	// Public static entry into the private openListEditor for code outside this class.
	calculation.openListEditor();
}

private void openListEditor()
{
	// The theme supplies the activity class that edits the data lists.
	Intent intent = new Intent(this, theme.getListEditActivity());
	startActivity(intent);
}

/**
 * Adds the 'Solve' button and, if necessary, the 'Details' and 'F Test' buttons.
 */
private final void addActionButtons()
{
	// The Solve button is always added. Details and F Test are added only when their flags are
	// set, which onCreate does before calling this. The row goes below inputContainer.
	LinearLayout buttonLayout = DialogHelper.createButtonRow(this);

	Button btn = new Button(this);
	btn.setText(solveButtonText);
	btn.setLayoutParams(new ViewGroup.LayoutParams(
			theme.buttonWidthDefault,
			ViewGroup.LayoutParams.WRAP_CONTENT));
	btn.setOnClickListener(new SolveButtonListener(this));
	buttonLayout.addView(btn);

	if (hasSecondaryAction)
	{
		Button btnDetails = new Button(this);
		btnDetails.setText(theme
				.getString(theme.details));
		btnDetails.setLayoutParams(new ViewGroup.LayoutParams(
				theme.buttonWidthDefault,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		btnDetails.setOnClickListener(new DetailsButtonListener(this));
		buttonLayout.addView(btnDetails);
	}

	if (hasFTestAction)
	{
		Button btnFTest = new Button(this);
		// This label is a literal, unlike the other button texts, which come from the theme.
		btnFTest.setText("F Test");
		btnFTest.setLayoutParams(new ViewGroup.LayoutParams(
				theme.buttonWidthDefault,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		btnFTest.setOnClickListener(new FTestButtonListener(this));
		buttonLayout.addView(btnFTest);
	}

	contentLayout.addView(buttonLayout);
}

/**
 * Empty hook. MENU_RECALCULATE calls it right after showResults.
 */
public void onInputsAdded()
{
}

protected void addInputRow(final CharSequence label,
		final CharSequence units,
		final int type) {
	// Uses View.NO_ID as tag and id, so the row's field gets no usable id.
	addInputRowWithTag(label, units, type, View.NO_ID);
}

/**
 * Type 20 makes a comparator spinner and type 40 makes a ListGroupView. Any other type makes an
 * EditText, and types 0, 10 and 11 also get the phone keypad. The method throws when inputFields
 * is null or already full. For example, with a length-3 array the fourth call throws.
 */
protected void addInputRowWithTag(final CharSequence label,
		final CharSequence units,
		final int type, final int tag)
{
	if (inputFields == null)
		throw new RuntimeException(
				"The local member inputFields is not initialized.");

	if (inputFieldIndex >= inputFields.length)
		throw new RuntimeException(
				"inputFieldIndex is equal or greater than the inputFields.length.");

	LinearLayout layout = new LinearLayout(this);
	layout.setOrientation(LinearLayout.HORIZONTAL);
	layout.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));

	// Set up the label text view
	TextView labelView = new TextView(this);
	labelView.setTypeface(labelTypeface);
	labelView.setTextSize(labelTextSize);
	labelView.setTextColor(Color.BLACK);
	// Label and units are joined into one TextView, for example "Mean" then " (cm)".
	labelView.append(label);
	labelView.append(units);

	if (label != "")
	{
		layout.addView(labelView);
	}

	// The input field
	if (type == 20)
	{
		// Comparator selection
		Spinner spnComparator = new Spinner(this);

		// Three comparator symbols. Selecting position 0 makes "≠" the default.
		ArrayAdapter<CharSequence> adapter = 
		new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, new String[] {"≠", "<", ">"});

		spnComparator.setAdapter(adapter);
		spnComparator.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		spnComparator.setSelection(0);
		spnComparator.setTag(tag);
		// Setting the id to the tag lets a subclass find the view with findViewById.
		spnComparator.setId(tag);

		inputFields[inputFieldIndex] = spnComparator;
		layout.addView(inputFields[inputFieldIndex]);
	}
	else if (type == 40)
	{
		// Data list selection
		ListGroupView dataListsGroup = new ListGroupView(
				this);

		dataListsGroup
				.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		dataListsGroup.setTag(tag);
		dataListsGroup.setId(tag);

		inputFields[inputFieldIndex] = dataListsGroup;
		layout.addView(inputFields[inputFieldIndex]);
	}
	else
	{
		// Intent extras prefill text rows by slot: slot 0 gets S1 as a double, 1 gets N1 as an
		// int, 2 gets S2 and 3 gets N2. Extras with n1=10 and s1=2.5 show "2.5" in the first row
		// and "10" in the second. Spinner and list rows also use slots, so the order of
		// addInputRow calls decides where each extra lands.
		Bundle extras = getIntent().getExtras();

		EditText inputField = new EditText(this);

		if (extras != null)
		{
			if (inputFieldIndex == 1 && extras.containsKey(EXTRA_N1))
				inputField.setText(String.valueOf(extras
						.getInt(EXTRA_N1)));
			if (inputFieldIndex == 0 && extras.containsKey(EXTRA_S1))
				inputField.setText(String.valueOf(extras
						.getDouble(EXTRA_S1)));
			if (inputFieldIndex == 3 && extras.containsKey(EXTRA_N2))
				inputField.setText(String.valueOf(extras
						.getInt(EXTRA_N2)));
			if (inputFieldIndex == 2 && extras.containsKey(EXTRA_S2))
				inputField.setText(String.valueOf(extras
						.getDouble(EXTRA_S2)));
		}

		// Numeric input types
		if (type == 0 || type == 10
				|| type == 11)
		{
			inputField
					.setInputType(InputType.TYPE_CLASS_PHONE);
		}

		inputField.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		inputField.setTag(tag);
		inputField.setId(tag);

		inputFields[inputFieldIndex] = inputField;
		layout.addView(inputFields[inputFieldIndex]);
	}

	// The index advances and the row is attached for every type, including spinner and list rows.
	inputFieldIndex++;
	inputContainer.addView(layout);
}

/**
 * DialogHelper builds the row. The returned view is mapped to its copy text and registered so a
 * long press opens the copy menu. copy must not be null, since toString is called on it.
 */
protected void addResultLine(final CharSequence key,
		final CharSequence value,
		final CharSequence copy)
{
	final TextView view = DialogHelper.addResultRow(
			resultsLayout, theme, key, value, copy);

	resultCopyText.put(view, copy.toString());

	registerForContextMenu(view);
}

protected void showMessage(final CharSequence message,
		final Object... parameters)
{
	DialogHelper.showMessage(this, theme, message,
			parameters);
}

/**
 * Gets the text used for the activity title.
 * 
 * @return the title text
 */
protected abstract CharSequence getTitleText();

/**
 * Adds all the inputs required for this calculation to the UI.
 */
protected abstract void buildInputs();

/**
 * Checks whether this calculation has a primary calculation value.
 */
protected abstract boolean hasDetailsAction();

protected abstract boolean hasFTestAction();

/**
 * Checks whether this calculation has a help section that should be accessible
 * via the menu.
 */
protected abstract boolean hasHelpSection();

/**
 * Creates the instance of the theme to use.
 */
protected abstract AppDefaults createTheme();

/**
 * Checks whether the calculation is ready to display results.
 */
public abstract boolean canCalculate();

/**
 * Iterates the results from the calculation, adding them to the results
 * container.
 */
protected void addResultLines()
{
	// A header becomes its own line, with an empty key and value.
	if (results.getHeader() != null)
	{
		addResultLine("", "", results.getHeader());
	}

	int[] keys = results.getKeys();

	// Each key supplies the styled label; the results hold the value text.
	for (int i = 0; i < keys.length; i++)
		addResultLine(theme.getStyledText(keys[i]),
				" = ",
				results.getValue(keys[i]));
}

/**
 * Displays the results of the calculations.
 * 
 */
public void showResults()
{
	// The maps are cleared because their TextView keys are about to be removed. resultsDrawn is
	// set so that onSaveInstanceState records that results were shown.
	resultCopyText.clear();
	menuItemViews.clear();

	resultsDrawn = true;

	DialogHelper.hideKeyboard(this);

	resultsLayout.removeAllViews();
	addResultLines();

	resultsLayout.setVisibility(LinearLayout.VISIBLE);
}

/**
 * Empty hook that subclasses may override.
 */
public void onAfterCalculate()
{
}

/**
 * Toggles the help section.
 * 
 */
protected void toggleHelp()
{

	// Builds the help TextView only once, guarded by helpBuilt. The text order is title, blank
	// line, subtitle, blank line, help text. The title is styled with LinkSpan and shown only when
	// a subtitle also exists. Showing the panel also hides the keyboard.
	if (helpVisible)
	{
		helpLayout.setVisibility(LinearLayout.GONE);
		helpVisible = false;
	}
	else
	{
		if (helpBuilt != true)
		{
			final TextView view = new TextView(this);
			view.setTypeface(helpTypeface);

			if (helpSubtitle != null)
			{
				if (helpTitle != null)
				{
					SpannableString spannable = SpannableString
							.valueOf(helpTitle);

					spannable.setSpan(new LinkSpan(
							labelTypeface), 0,
							spannable.length(),
							0);
					view.append(spannable);
					view.append("\n\n");

				}

				view.append(helpSubtitle);
				view.append("\n\n");
			}

			view.append(helpText);
			helpLayout.addView(view);
			helpBuilt = true;
		}

		helpLayout.setVisibility(LinearLayout.VISIBLE);
		DialogHelper.hideKeyboard(this);

		helpVisible = true;
	}
}

@Override
public boolean onContextItemSelected(MenuItem item)
{
	// Only GROUP_COPY items act. The item leads to its view, the view leads to its copy string,
	// and that string goes to the clipboard. Any missing link does nothing, and true is returned
	// in every case.
	switch (item.getGroupId())
	{
	case GROUP_COPY:
		View view = (View) menuItemViews.get(item);

		if (view != null)
		{
			String copy = (String) resultCopyText.get(view);

			if (copy != null)
			{
				ClipboardManager cmgr = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmgr.setText(copy);
			}
		}

		break;
	}

	return true;
}

@Override
public void onCreate(Bundle savedState)
{
	// Saved state takes priority over the intent, so recreation keeps the same type. When neither
	// source has the key, the -1 default goes to CalculationFactory.
	Bundle extras = getIntent().getExtras();

	if (savedState != null
			&& savedState.containsKey(EXTRA_CALC_TYPE))
	{
		calcType = savedState.getInt(EXTRA_CALC_TYPE);
	}
	else if (extras != null
			&& extras.containsKey(EXTRA_CALC_TYPE))
	{
		calcType = extras.getInt(EXTRA_CALC_TYPE);
	}

	this.calculator = CalculationFactory.create(calcType);

	// getTitleText runs before theme is assigned below, so a subclass's title must not depend on
	// theme.
	setTitle(getTitleText());

	super.onCreate(savedState);

	// The theme must exist before the flag hooks run and before the button and help labels are
	// read from it.
	theme = createTheme();
	hasHelpMenu = hasHelpSection();
	hasSecondaryAction = hasDetailsAction();
	hasFTestAction = hasFTestAction();
	solveButtonText = theme.getString(theme.calculateLabel);
	helpTitle = theme.getString(theme.help);

	// Create the scroll view and main content layout
	// All elements will be added to the scroll view through the main layout
	ScrollView sv = new ScrollView(this);
	contentLayout = new LinearLayout(this);
	contentLayout.setOrientation(LinearLayout.VERTICAL);
	contentLayout.setPadding(2, 2, 2, 2);

	helpTypeface = theme.getRegularTypeface();
	labelTypeface = theme.getBoldTypeface();

	inputContainer = new LinearLayout(this);
	inputContainer.setOrientation(LinearLayout.VERTICAL);
	inputContainer.setBackgroundResource(theme
			.getRoundedRectDrawable());
	contentLayout.addView(inputContainer);

	// With an F-test enabled and fewer than two lists, no inputs, action buttons, results panel or
	// help panel are created. Only the prompt and the edit-lists button appear.
	if (hasFTestAction && DataListStore.getInstance().getListCount() < 2)
	{
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Set up the label text view
		TextView labelView = new TextView(this);
		labelView.setText("There are less than two saved lists. Please add the data lists. After you have entered all data touch the back arrow to return to Statistical Tests.");
		labelView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));

		layout.addView(labelView);
		inputContainer.addView(layout);

		Button btnDataLists = new Button(this);
		btnDataLists.setLayoutParams(new ViewGroup.LayoutParams(
				theme.buttonWidthDefault,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		btnDataLists.setText(theme.getString(theme.editLists));
		btnDataLists.setOnClickListener(new DataListsButtonListener(this));

		LinearLayout buttonLayout = DialogHelper.createButtonRow(this);
		buttonLayout.addView(btnDataLists);
		contentLayout.addView(buttonLayout);
	}
	else
	{
		buildInputs();
		addActionButtons();

		// The results panel stays hidden until showResults makes it visible.
		resultsLayout = new LinearLayout(this);
		resultsLayout.setVisibility(LinearLayout.GONE);
		resultsLayout.setOrientation(LinearLayout.VERTICAL);
		resultsLayout.setBackgroundResource(theme
				.getRoundedRectDrawable());
		contentLayout.addView(resultsLayout);

		helpLayout = new LinearLayout(this);
		helpLayout.setVisibility(LinearLayout.GONE);
		helpLayout.setBackgroundResource(theme
				.getRoundedRectDrawable());
		contentLayout.addView(helpLayout);
	}

	sv.addView(contentLayout);
	setContentView(sv);
}

@Override
public void onCreateContextMenu(ContextMenu menu, View view,
		ContextMenu.ContextMenuInfo menuInfo)
{
	// Each time a context menu opens, a Copy item is added and tied to the long-pressed view for
	// onContextItemSelected.
	MenuItem item = menu.add(GROUP_COPY, 0, 0, android.R.string.copy);

	menuItemViews.put(item, view);
}

@Override
public boolean onCreateOptionsMenu(Menu menu)
{
	// Calculate is always present. Help and Details follow the flags that onCreate set.
	menu.add(Menu.NONE, MENU_CALCULATE, Menu.NONE, solveButtonText)
			.setIcon(theme.menuIconCalculate);

	if (hasHelpMenu)
	{
		menu.add(Menu.NONE, MENU_HELP, Menu.NONE, theme
				.getString(theme.showHelp))
				.setIcon(android.R.drawable.ic_menu_help);
	}

	if (hasSecondaryAction)
	{
		menu.add(Menu.NONE, MENU_RECALCULATE, Menu.NONE, theme
				.getString(theme.details))
				.setIcon(theme.menuIconDetails);
	}

	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
	boolean ret = true;

	switch (item.getItemId())
	{

	case MENU_CALCULATE:
		// Results are drawn only when the subclass reports that calculation is possible.
		// Recalculate also runs onInputsAdded afterwards.
		if (canCalculate())
		{
			showResults();
		}
		break;

	case MENU_HELP:
		toggleHelp();
		break;

	case MENU_RECALCULATE:
		if (canCalculate())
		{
			showResults();
			onInputsAdded();
		}
		break;

	default:
		ret = super.onOptionsItemSelected(item);
		break;

	}

	return ret;
}

@Override
public boolean onPrepareOptionsMenu(Menu menu)
{
	// Help's title is switched to match helpVisible before each menu display, and only when the
	// help item exists.
	if (hasHelpMenu)
	{
		MenuItem help = menu.findItem(MENU_HELP);
		help.setTitle(helpVisible ? theme
				.getString(theme.hideHelp)
				: theme
				.getString(theme.showHelp));
	}

	return super.onPrepareOptionsMenu(menu);
}

@Override
protected void onRestoreInstanceState(Bundle savedInstanceState)
{
	// In a fresh instance helpVisible is false, so calling toggleHelp once reopens the help panel.
	// Results are redrawn only if they were shown before and canCalculate succeeds again.
	super.onRestoreInstanceState(savedInstanceState);

	if (savedInstanceState != null)
	{
		if (savedInstanceState.getBoolean(KEY_RESULTS_DRAWN)
				&& canCalculate())
		{
			showResults();
		}

		if (savedInstanceState.getBoolean(KEY_HELP_VISIBLE))
		{
			toggleHelp();
		}
	}
}

@Override
public void onSaveInstanceState(Bundle outState)
{
	// calcType is saved under EXTRA_CALC_TYPE, the first key onCreate checks in savedState.
	outState.putBoolean(KEY_RESULTS_DRAWN, resultsDrawn);
	outState.putBoolean(KEY_HELP_VISIBLE, helpVisible);
	outState.putInt(EXTRA_CALC_TYPE, calcType);
	super.onSaveInstanceState(outState);
}
}
