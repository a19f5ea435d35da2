/*
 * Builds a time-value-of-money solver screen entirely in code. A spinner picks the quantity to
 * solve for, six label-and-field rows collect the other values, and a button runs the solve.
 * onCreate assembles a vertical root holding the inputs panel, a hidden help panel and the button
 * row, then wraps it in a ScrollView. disableSelectedInput blanks and disables the row the spinner
 * points at. computeResult parses every field, allows a parse failure only in that selected row,
 * passes the values to FinanceCalc and writes the answer back into the row. The helpVisible flag
 * keeps the help panel and the menu title in step.
 */
package com.telriRel.live.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telriRel.live.R;

import unnamed.SpinnerItemSelectedListener;
import unnamed.TvmSolveClickListener;
import unnamed.AppSettings;
import unnamed.DialogHelper;
import unnamed.AppDefaults;
import unnamed.StringResolver;
import unnamed.LimitSolver;
import unnamed.FinanceCalc;

public class TVMSolver extends Activity
{

/**
 * These are positions in the spinner's values array in buildInputRows, for example 3 is "Interest
 * Rate". disableSelectedInput and computeResult compare getSelectedItemPosition against them, so
 * reordering the array means changing these.
 */
private static final int INDEX_PRESENT_VALUE = 1;
private static final int INDEX_PAYMENT = 0;
private static final int INDEX_PERIODS = 2;
private static final int INDEX_RATE = 3;
private static final int INDEX_FUTURE_VALUE = 4;
private static final int INDEX_COMPOUNDS_PER_YEAR = 5;

// The selected variable to compute
private Spinner typeSpinner;
/**
 * One field per quantity, created in buildInputRows. They stay null until then, so enableAllInputs
 * and disableSelectedInput may only run after buildInputRows, which is the order onCreate uses.
 */
private EditText presentValueField;
private EditText futureValueField;
private EditText paymentField;
private EditText periodsField;
private EditText rateField;
private EditText compoundsField;

/**
 * Holds the AppSettings singleton. onCreate uses it for the rounded background of the inputs and
 * help panels.
 */
private AppDefaults theme;

/**
 * root is the vertical container placed inside the ScrollView. inputsLayout receives the spinner
 * row and the six value rows. helpLayout holds the help text and starts hidden.
 */
private LinearLayout root;
private LinearLayout inputsLayout;
private LinearLayout helpLayout;

private static final int MENU_HELP = 1;

/**
 * Starts false to match helpLayout starting as GONE. toggleHelp and onPrepareOptionsMenu both read
 * it.
 */
private boolean helpVisible = false;

/**
 * Adds a "choose variable" row to inputsLayout, then one row per value in the order N, rate, PV,
 * PMT, FV, C/Y. inputsLayout must already exist, which onCreate ensures.
 */
private void buildInputRows()
{
	TextView tvmSolverChooseLabel = new TextView(this);
	tvmSolverChooseLabel.setText(StringResolver
			.getText(R.string.tvm_variable));
	tvmSolverChooseLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	tvmSolverChooseLabel.setTextSize(18);

	// The order of these literal texts defines the INDEX_ constants above.
	String[] values =
	{ "Payment Amount", "Present Value", "# of Periods", "Interest Rate",
			"Future Value" };
	typeSpinner = new Spinner(this);
	typeSpinner.setAdapter(new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, values));
	typeSpinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
	// Position 0 is Payment, so onCreate's call to disableSelectedInput starts with the payment
	// field disabled and empty.
	typeSpinner.setSelection(0);
	// The listener receives this activity so that a spinner change can act on it.
	typeSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));

	LinearLayout choiceLayout = new LinearLayout(this);
	choiceLayout.setOrientation(LinearLayout.HORIZONTAL);
	choiceLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
	choiceLayout.addView(tvmSolverChooseLabel);
	choiceLayout.addView(typeSpinner);

	inputsLayout.addView(choiceLayout);

	TextView periodsLabel = new TextView(this);
	periodsLabel.setTextSize(20);
	periodsLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	periodsLabel.setText(StringResolver
			.getText(R.string.tvm_solver_N));

	periodsField = new EditText(this);
	// The phone keypad only shapes the soft keyboard. computeResult's parsing still rejects any
	// text that is not a number.
	periodsField.setInputType(InputType.TYPE_CLASS_PHONE);
	periodsField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));

	LinearLayout periodsLayout = new LinearLayout(this);
	periodsLayout.setOrientation(LinearLayout.HORIZONTAL);
	periodsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
	periodsLayout.addView(periodsLabel);
	periodsLayout.addView(periodsField);
	inputsLayout.addView(periodsLayout);

	TextView rateLabel = new TextView(this);
	rateLabel.setTextSize(20);
	rateLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	rateLabel.setText(StringResolver
			.getText(R.string.tvm_solver_R));

	rateField = new EditText(this);
	rateField.setInputType(InputType.TYPE_CLASS_PHONE);
	rateField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));

	LinearLayout rateLayout = new LinearLayout(this);
	rateLayout.setOrientation(LinearLayout.HORIZONTAL);
	rateLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
	rateLayout.addView(rateLabel);
	rateLayout.addView(rateField);
	inputsLayout.addView(rateLayout);

	TextView presentValueLabel = new TextView(this);
	presentValueLabel.setTextSize(20);
	presentValueLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	presentValueLabel.setText(StringResolver
			.getText(R.string.tvm_solver_PV));

	presentValueField = new EditText(this);
	presentValueField.setInputType(InputType.TYPE_CLASS_PHONE);
	presentValueField.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	LinearLayout presentValueLayout = new LinearLayout(this);
	presentValueLayout.setOrientation(LinearLayout.HORIZONTAL);
	presentValueLayout.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	presentValueLayout.addView(presentValueLabel);
	presentValueLayout.addView(presentValueField);
	inputsLayout.addView(presentValueLayout);

	TextView paymentLabel = new TextView(this);
	paymentLabel.setTextSize(20);
	paymentLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	paymentLabel.setText(StringResolver
			.getText(R.string.tvm_solver_P));

	paymentField = new EditText(this);
	paymentField.setInputType(InputType.TYPE_CLASS_PHONE);
	paymentField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));

	LinearLayout paymentLayout = new LinearLayout(this);
	paymentLayout.setOrientation(LinearLayout.HORIZONTAL);
	paymentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
	paymentLayout.addView(paymentLabel);
	paymentLayout.addView(paymentField);
	inputsLayout.addView(paymentLayout);

	TextView futureValueLabel = new TextView(this);
	futureValueLabel.setTextSize(20);
	futureValueLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	futureValueLabel.setText(StringResolver
			.getText(R.string.tvm_solver_FV));

	futureValueField = new EditText(this);
	futureValueField.setInputType(InputType.TYPE_CLASS_PHONE);
	futureValueField.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	LinearLayout futureValueLayout = new LinearLayout(this);
	futureValueLayout.setOrientation(LinearLayout.HORIZONTAL);
	futureValueLayout.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	futureValueLayout.addView(futureValueLabel);
	futureValueLayout.addView(futureValueField);
	inputsLayout.addView(futureValueLayout);

	TextView compoundsLabel = new TextView(this);
	compoundsLabel.setTextSize(20);
	compoundsLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	compoundsLabel.setText(StringResolver
			.getText(R.string.tvm_solver_CY));

	compoundsField = new EditText(this);
	compoundsField.setInputType(InputType.TYPE_CLASS_PHONE);
	compoundsField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));

	LinearLayout compoundsLayout = new LinearLayout(this);
	compoundsLayout.setOrientation(LinearLayout.HORIZONTAL);
	compoundsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
	compoundsLayout.addView(compoundsLabel);
	compoundsLayout.addView(compoundsField);
	inputsLayout.addView(compoundsLayout);
}

/**
 * Re-enables every field first, so at most one row is disabled at a time. It then disables and
 * clears the row matching the spinner. Clearing matters because computeResult accepts a parse
 * failure only in the selected row. For example, switching from Payment (0) to Interest Rate (3)
 * re-enables the payment field and empties and locks the rate field.
 */
private void disableSelectedInput()
{
	enableAllInputs();
	int index = typeSpinner.getSelectedItemPosition();

	if (index == INDEX_RATE)
	{
		rateField.setEnabled(false);
		rateField.setText("");
	}

	else if (index == INDEX_PRESENT_VALUE)
	{
		presentValueField.setEnabled(false);
		presentValueField.setText("");
	}

	else if (index == INDEX_PERIODS)
	{
		periodsField.setEnabled(false);
		periodsField.setText("");
	}

	else if (index == INDEX_PAYMENT)
	{
		paymentField.setEnabled(false);
		paymentField.setText("");
	}

	else if (index == INDEX_FUTURE_VALUE)
	{
		futureValueField.setEnabled(false);
		futureValueField.setText("");
	}

	else if (index == INDEX_COMPOUNDS_PER_YEAR)
	{
		compoundsField.setEnabled(false);
		compoundsField.setText("");
	}
}

/**
 * Re-enables all six fields without touching their text.
 */
private void enableAllInputs()
{
	rateField.setEnabled(true);
	presentValueField.setEnabled(true);
	periodsField.setEnabled(true);
	paymentField.setEnabled(true);
	futureValueField.setEnabled(true);
	compoundsField.setEnabled(true);
}

/**
 * Button width comes from AppSettings.buttonWidthDefault. The row is appended to root after
 * inputsLayout and helpLayout, so the button sits below the help panel.
 */
private void addSolveButton()
{
	Button solveBtn = new Button(this);
	solveBtn.setText(R.string.calculate);
	solveBtn.setLayoutParams(new ViewGroup.LayoutParams(AppSettings
			.getInstance().buttonWidthDefault,
			ViewGroup.LayoutParams.WRAP_CONTENT));

	// Button click listener
	solveBtn.setOnClickListener(new TvmSolveClickListener(this, this));

	LinearLayout buttonLayout = DialogHelper.createButtonRow(this);
	buttonLayout.addView(solveBtn);
	root.addView(buttonLayout);
}

/**
 * Hides the keyboard, then parses each field into a local that defaults to zero. Any field that
 * fails to parse aborts with a message, except the field being solved for, which stays at zero. A
 * parseable rate must lie in 0–100 and a parseable C/Y must be at least 1. The selected branch
 * then calls FinanceCalc, and any exception it throws is shown as a message.
 */
private void computeResult()
{
	// Close the keyboard
	DialogHelper.hideKeyboard(this);

	// The variable to solve for
	int selected = this.typeSpinner.getSelectedItemPosition();

	// All the required user inputs        
	double present = 0.0;
	double rate = 0.0;
	double future = 0.0;
	int periods = 0;
	int comPerYear = 0;
	double payment = 0;

	// Get present
	try
	{
		// Double.parseDouble throws NumberFormatException on empty text. That is how the cleared,
		// disabled field reaches the catch block without an error.
		present = Double.parseDouble(presentValueField.getText().toString());
	} catch (NumberFormatException e)
	{
		// Only the quantity being solved for may be blank or unreadable. Any other unreadable
		// field stops the solve here.
		if (selected != INDEX_PRESENT_VALUE)
		{
			showMessage(
					"Please check the input for PV. It must contain only numbers, decimal");
			return;
		}
	}

	// Get future
	try
	{
		future = Double.parseDouble(futureValueField.getText().toString());
	} catch (NumberFormatException e)
	{
		if (selected != INDEX_FUTURE_VALUE)
		{
			showMessage(
					"Please check the input for FV. It must contain only numbers, decimal");
			return;
		}
	}

	// Get payment
	try
	{
		payment = Double.parseDouble(paymentField.getText().toString());
	} catch (NumberFormatException e)
	{
		if (selected != INDEX_PAYMENT)
		{
			showMessage(
					"Please check the input for PMT. It must contain only numbers, decimal");
			return;
		}

	}

	// Get rate
	try
	{
		rate = Double.parseDouble(rateField.getText().toString());
		// The bounds are inclusive, so "100" passes and "-1" or "150" fail. This check runs
		// whenever the text parses, whichever quantity is selected.
		if (rate < 0.0 || rate > 100.0)
		{
			showMessage(
					"Annual Interest rate must be between 0.0 and 100.0");
			return;
		}
	} catch (NumberFormatException e)
	{
		if (selected != INDEX_RATE)
		{
			showMessage(
					"Please check the input for interest. It must contain one decimal and numbers only");
			return;
		}
	}

	// Get periods
	try
	{
		// Integer.parseInt is used here, so an entry such as "12.5" fails and the whole-number
		// message is shown.
		periods = Integer.parseInt(periodsField.getText().toString());
	} catch (NumberFormatException e)
	{
		if (selected != INDEX_PERIODS)
		{
			showMessage(
					"Please check the input for N. It must contain only whole numbers");
			return;
		}
	}

	// Get compounds per year
	try
	{
		comPerYear = Integer.parseInt(compoundsField.getText().toString());
		// Zero or a negative count parses but is still rejected, so any later division by C/Y
		// never sees zero from this path.
		if (comPerYear < 1)
		{
			showMessage(
					"There must be at least 1 compund per year");
			return;
		}
	} catch (NumberFormatException e)
	{
		if (selected != INDEX_COMPOUNDS_PER_YEAR)
		{
			showMessage(
					"Please check the input for C/Y. It must contain only whole numbers");
			return;
		}
	}

	// Each branch passes FinanceCalc only the values its formula needs; solveRate, for example,
	// receives no rate. The rate result goes through LimitSolver.round with 6 and the money
	// results with 4. The int period count is written unchanged.
	try
	{
		// Solve for rate
		if (selected == INDEX_RATE)
		{
			double ret = FinanceCalc.solveRate(present, future, periods, payment,
					comPerYear);
			ret = LimitSolver.round(ret, 6);
			rateField.setText(String.valueOf(ret));
		} else if (selected == INDEX_PRESENT_VALUE)
		{
			double ret = FinanceCalc.solvePresentValue(payment, future, rate,
					periods, comPerYear);
			ret = LimitSolver.round(ret, 4);
			presentValueField.setText(String.valueOf(ret));
		} else if (selected == INDEX_PERIODS)
		{
			int ret = FinanceCalc.solvePeriods(present, future, payment, rate,
					comPerYear);
			periodsField.setText(String.valueOf(ret));
		} else if (selected == INDEX_PAYMENT)
		{
			double ret = FinanceCalc.solvePayment(present, future, rate, periods,
					comPerYear);
			ret = LimitSolver.round(ret, 4);
			paymentField.setText(String.valueOf(ret));
		} else if (selected == INDEX_FUTURE_VALUE)
		{
			double ret = FinanceCalc.solveFutureValue(payment, present, rate,
					periods, comPerYear);
			ret = LimitSolver.round(ret, 4);
			futureValueField.setText(String.valueOf(ret));
		}
	}
	catch (Exception ex)
	{
		// Any exception thrown by FinanceCalc or LimitSolver ends here, and its message text is
		// shown in the dialog.
		showMessage( ex.getMessage() );
	}
}

/**
 * Delegates to DialogHelper with the AppSettings singleton, forwarding any format parameters
 * unchanged.
 */
private void showMessage(final CharSequence message,
		final Object... parameters)
{
	
	DialogHelper.showMessage(this, AppSettings
			.getInstance(),
			message, parameters);
}

/**
 * Add the help text
 */
private final void addHelpText()
{
	// Runs once from onCreate. The TextView is added even when the text is null or empty, so
	// helpLayout always has exactly one child.
	CharSequence helpText = StringResolver
			.getText(R.string.TVM_Help);

	TextView view = new TextView(this);
	view.setTypeface(AppSettings.getInstance()
			.getRegularTypeface());

	if ((helpText != null) && (helpText.length() > 0))
	{
		view.append(helpText);
	}

	helpLayout.addView(view);
}

/**
 * Toggle help display
 */
private final void toggleHelp()
{
	// Visibility is chosen from the old flag before the flag flips. When the flag was false, the
	// panel becomes VISIBLE and the flag becomes true.
	helpLayout.setVisibility(helpVisible ? LinearLayout.GONE
			: LinearLayout.VISIBLE);
	helpVisible = !helpVisible;

	// The keyboard is hidden only when the help panel opens, so the panel is not covered.
	if (helpVisible)
	{
		DialogHelper.hideKeyboard(this);
	}
}

/**
 * Public static entry into the private disableSelectedInput, letting code outside this class
 * refresh which field is locked.
 */
public static void refreshInputState(TVMSolver tvmSolver)
{
	tvmSolver.disableSelectedInput();
}

/**
 * Public static entry into the private computeResult for code outside this class.
 */
public static void runSolve(TVMSolver tvmSolver)
{
	tvmSolver.computeResult();
}

@Override
protected void onCreate(Bundle savedInstanceState)
{
	// The order below matters. inputsLayout and helpLayout must exist before addHelpText and
	// buildInputRows fill them. disableSelectedInput needs the built fields. addSolveButton
	// appends to root last.
	super.onCreate(savedInstanceState);

	theme = AppSettings.getInstance();
	setTitle(StringResolver.getText(R.string.tvm_solver));

	root = new LinearLayout(this);
	root.setOrientation(LinearLayout.VERTICAL);
	root.setPadding(2, 2, 2, 2);

	// The input panel
	inputsLayout = new LinearLayout(this);
	inputsLayout
			.setOrientation(LinearLayout.VERTICAL);
	inputsLayout.setBackgroundResource(theme.getRoundedRectDrawable());
	root.addView(inputsLayout);

	// The help panel
	helpLayout = new LinearLayout(this);
	helpLayout.setVisibility(LinearLayout.GONE);
	helpLayout.setBackgroundResource(theme.getRoundedRectDrawable());
	root.addView(helpLayout);

	addHelpText();
	buildInputRows();
	disableSelectedInput();
	addSolveButton();

	// The whole root goes into a ScrollView so the rows and the help text can scroll on small
	// screens.
	ScrollView sv = new ScrollView(this);
	sv.addView(root);

	setContentView(sv);
}

@Override
public boolean onCreateOptionsMenu(Menu menu)
{
	// Only one item, the help toggle, is added. Its title is updated in onPrepareOptionsMenu.
	menu.add(Menu.NONE, MENU_HELP, Menu.NONE, R.string.show_help)
			.setIcon(android.R.drawable.ic_menu_help);
	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
	boolean ret = true;

	switch (item.getItemId())
	{

	// Help is handled here; any other id falls back to the Activity default.
	case MENU_HELP:
		toggleHelp();
		break;

	default:
		ret = super.onOptionsItemSelected(item);
		break;

	}

	return ret;
}

@Override
protected void onPause()
{
	// Only calls the superclass; this screen saves no state of its own when paused.
	super.onPause();
}

@Override
public boolean onPrepareOptionsMenu(Menu menu)
{
	// Runs before each menu display, so the title always reflects the current helpVisible value.
	menu.findItem(MENU_HELP).setTitle(
			helpVisible ? R.string.hide_help
					: R.string.show_help);

	return super.onPrepareOptionsMenu(menu);
}
}
