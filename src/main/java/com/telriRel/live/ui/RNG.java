/*
 * Builds a screen, entirely in code, where the user enters a start value, an end value and a
 * count, generates that many rounded uniform random numbers, shows them as a braced list and can
 * save them as a new list. The Generate menu item calls generateValues, which parses the three
 * fields into the shared generatedValues array, then showResults, which reads that array and
 * reveals the result and Save rows. The static on...Requested methods give outside listeners such
 * as RngRegenerateListener and RngSaveListener a route to the private steps. The help panel is
 * built once in onCreate and toggled from the options menu, with helpVisible keeping the menu
 * title in step.
 */
package com.telriRel.live.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmetia.calculator.common.ui.EditText;

import unnamed.RngRegenerateListener;
import unnamed.LinkSpan;
import unnamed.DataListStore;
import unnamed.AppSettings;
import unnamed.RngSaveListener;
import unnamed.DialogHelper;

/**
 * RNG is used for creating random numbers.
 */
public class RNG extends Activity {

  public static final String CALC_TYPE_KEY = "calc_type";

  /**
   * Result display modes: MODE_SET lists every generated value and MODE_SUM shows sumValue
   * instead; the mode also picks the Save button text and the help text.
   */
  public static final int MODE_SET = 0;
  public static final int MODE_SUM = 1;

  /**
   * Ids for the two options-menu items, matched in onOptionsItemSelected and used by
   * onPrepareOptionsMenu to retitle the help item.
   */
  private static final int OPTION_HELP_ID = Menu.FIRST;
  private static final int OPTION_GENERATE_ID = Menu.FIRST + 1;

  /**
   * Tracks whether helpLayout is showing; toggleHelp flips it together with the panel, and
   * onPrepareOptionsMenu reads it to choose Show Help or Hide Help.
   */
  private boolean helpVisible = false;
  private LinearLayout formLayout;
  private LinearLayout resultLayout;
  private LinearLayout helpLayout;
  private LinearLayout inputPanel;
  private LinearLayout actionLayout;
  private LinearLayout mainLayout;
  /**
   * Fixed at MODE_SET by this initializer; onCreate, buildHelp and showResults branch on it.
   */
  private int mode = MODE_SET;

  private double sumValue;
  /**
   * Output of the latest successful generateValues call; null before the first one, replaced as a
   * whole on each run, and read by formatGeneratedList and saveAndClose.
   */
  private double[] generatedValues;
  private EditText distributionField;
  private EditText startField;
  private EditText endField;
  private EditText countField;

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    Button saveButton = new Button(this);
    saveButton.setLayoutParams(new ViewGroup.LayoutParams(AppSettings.getInstance().buttonWidthDefault, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Only the button text differs between the branches; both set the same title.
    if (mode == MODE_SET) {
      setTitle("Random Number Generator");
      saveButton.setText("Save");
    } else {
      setTitle("Random Number Generator");
      saveButton.setText("ad2");
    }
    saveButton.setOnClickListener(new RngSaveListener(this));
    mainLayout = new LinearLayout(this);
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

    // Set up button
    actionLayout = new LinearLayout(this);
    actionLayout.setOrientation(LinearLayout.VERTICAL);
    actionLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Hidden until showResults reveals it, so Save cannot be pressed before generatedValues has
    // been filled.
    actionLayout.setVisibility(View.GONE);
    actionLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    actionLayout.addView(saveButton);

    inputPanel = new LinearLayout(this);
    inputPanel.setOrientation(LinearLayout.VERTICAL);
    inputPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    inputPanel.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());


    inputPanel.setVisibility(View.GONE);

    formLayout = new LinearLayout(this);
    formLayout.setOrientation(LinearLayout.VERTICAL);
    formLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
    mainLayout.addView(formLayout);
    // buildInputForm fills formLayout and also appends the Generate row to mainLayout, so it must
    // run after both exist; that row then sits between the form and the result panel.
    buildInputForm();

    resultLayout = new LinearLayout(this);
    // Starts hidden and empty; showResultLine adds its text line on the first showResults and
    // rewrites that line on later ones.
    resultLayout.setVisibility(View.GONE);
    resultLayout.setOrientation(LinearLayout.VERTICAL);
    resultLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());

    helpLayout = new LinearLayout(this);
    helpLayout.setOrientation(LinearLayout.VERTICAL);
    helpLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
    helpLayout.setVisibility(View.GONE);
    // buildHelp reads mode and adds to helpLayout, so it must come after helpLayout is created.
    buildHelp();

    // Child order fixes the on-screen order: form, Generate row, results, Save row, input panel,
    // help.
    mainLayout.addView(resultLayout);
    mainLayout.addView(actionLayout);
    mainLayout.addView(inputPanel);
    mainLayout.addView(helpLayout);

    // The ScrollView lets a long result list or the help text scroll instead of being cut off.
    ScrollView scroll = new ScrollView(this);
    scroll.addView(mainLayout);

    setContentView(scroll);
  }

  /**
   * Adds four label-and-field rows to formLayout, then the Generate row to mainLayout, and keeps
   * the editable fields in the members that generateValues reads.
   */
  private void buildInputForm() {
    TextView distributionLabel = new TextView(this);
    distributionLabel.setTextSize(20f);
    distributionLabel.setText("Distribution:".concat(" "));
    distributionLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    // Display only: disabled and unfocusable, it shows Uniform, which matches the Math.random
    // scaling in generateValues.
    distributionField = new EditText(this);
    distributionField.setText("Uniform");
    distributionField.setEnabled(false);
    distributionField.setFocusable(false);
    distributionField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    LinearLayout distributionLine = new LinearLayout(this);
    distributionLine.setOrientation(LinearLayout.HORIZONTAL);
    distributionLine.addView(distributionLabel);
    distributionLine.addView(distributionField);
    formLayout.addView(distributionLine);

    TextView startLabel = new TextView(this);
    startLabel.setTextSize(20f);
    startLabel.setText("Start value:".concat(" "));
    startLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    startField = new EditText(this);
    startField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    // The phone input type brings up a numeric keypad; any text that is not a plain integer is
    // still rejected later by Integer.parseInt.
    startField.setInputType(InputType.TYPE_CLASS_PHONE);
    LinearLayout startLine = new LinearLayout(this);
    startLine.addView(startLabel);
    startLine.addView(startField);
    formLayout.addView(startLine);


    TextView endLabel = new TextView(this);
    endLabel.setTextSize(20f);
    endLabel.setText("End value:".concat(" "));
    endLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    endField = new EditText(this);
    endField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    endField.setInputType(InputType.TYPE_CLASS_PHONE);
    LinearLayout endLine = new LinearLayout(this);
    endLine.addView(endLabel);
    endLine.addView(endField);
    formLayout.addView(endLine);

    TextView countLabel = new TextView(this);
    countLabel.setTextSize(20f);
    countLabel.setText("How many:".concat(" "));
    countLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    countField = new EditText(this);
    countField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    countField.setInputType(InputType.TYPE_CLASS_PHONE);
    LinearLayout countLine = new LinearLayout(this);
    countLine.addView(countLabel);
    countLine.addView(countField);
    formLayout.addView(countLine);

    Button generateButton = new Button(this);
    generateButton.setLayoutParams(new ViewGroup.LayoutParams(AppSettings.getInstance().buttonWidthDefault, ViewGroup.LayoutParams.WRAP_CONTENT));
    generateButton.setText("Generate");
    // RngRegenerateListener is handed this activity; onGenerateRequested and
    // onShowResultsRequested are the public routes to the private generation and display steps.
    generateButton.setOnClickListener(new RngRegenerateListener(this));
    LinearLayout generateLayout = DialogHelper.createButtonRow(this);
    generateLayout.addView(generateButton);
    // Added to mainLayout rather than formLayout, so the button row lies outside the form's
    // rounded background.
    mainLayout.addView(generateLayout);

  }

  /**
   * Static entry to the private generateValues; returns its success flag, which callers should
   * check before asking for results.
   */
  public static boolean onGenerateRequested(RNG rng) {
    return rng.generateValues();
  }

  /**
   * Generates a set of random numbers from the input the user entered.
   * 
   * @return true if the list was generated
   */
  private boolean generateValues() {
    try {
      DialogHelper.hideKeyboard(this);
      // All three fields are parsed before any state changes, so a blank or non-integer field
      // throws NumberFormatException and leaves the previous generatedValues untouched.
      int startvalue = Integer.parseInt(startField.getText().toString());
      int howmany = Integer.parseInt(countField.getText().toString());
      int endvalue = Integer.parseInt(endField.getText().toString());

      // A negative count throws NegativeArraySizeException, caught below; a count of zero gives an
      // empty array, which still counts as success and is shown as {}.
      generatedValues = new double[howmany];

      for (int i = 0; i < generatedValues.length; i++) {
        // Scales Math.random's range of 0 up to but not including 1 onto the span and rounds to a
        // whole number stored as a double. Example: start 1, end 6, random 0.5 gives 1 + 5 * 0.5 =
        // 3.5, which rounds to 4. If end is below start the span is negative and values land
        // between end and start.
        generatedValues[i] = Math.round(startvalue + (endvalue - startvalue) * Math.random());
      }
      return true;
    } catch (NumberFormatException e) {
      // Both failures show the same message and fall through to return false.
      showMessage("Invalid Input values");
    } catch (NegativeArraySizeException e) {
      showMessage("Invalid Input values");
    }

    return false;
  }

  /**
   * Shows a message on the screen.
   * 
   * @param text the text to display
   */
  private void showMessage(CharSequence text, Object... formatArgs) {
    DialogHelper.showMessage(this, AppSettings.getInstance(), text, formatArgs);
  }

  public static void onShowResultsRequested(RNG rng) {
    rng.showResults();
  }

  public static void onSaveRequested(RNG rng) {
    rng.saveAndClose();
  }

  /**
   * Saves the generated values as a new list and closes the screen.
   */

  private void saveAndClose() {
    // Stores the current array as a new list in the shared DataListStore before finish closes the
    // screen.
    DataListStore.getInstance().addList(this.generatedValues);
    finish();
  }

  /**
   * Writes the result line for the current mode, then reveals the result and Save rows. It only
   * reads stored values, so it must follow a successful generateValues.
   */
  private void showResults() {

    if (mode == MODE_SET) {
      // Label, separator and list run together, giving text like "Set is:{3, 5}".
      showResultLine(resultLayout, "Set is", ":", formatGeneratedList());
    } else if (mode == MODE_SUM) {
      showResultLine(resultLayout, "Sum: ", ":", AppSettings.getInstance().formatNumber(sumValue));
    }
    resultLayout.setVisibility(View.VISIBLE);

    actionLayout.setVisibility(View.VISIBLE);
    inputPanel.setVisibility(View.GONE);
  }
  /**
   * Reuses the line tagged with the label text when one exists, so repeated generations rewrite
   * one line rather than stacking new ones. The label part is wrapped in a LinkSpan built with the
   * bold typeface.
   */
  private void showResultLine(LinearLayout layout, CharSequence label, CharSequence separator, CharSequence value) {
    SpannableString labelText = SpannableString.valueOf(label);
    labelText.setSpan(new LinkSpan(AppSettings.getInstance().getBoldTypeface()), 0, 
        labelText.length(), 0);
    // The tag is the label string, set in both branches below, so each label maps to at most one
    // line in the layout.
    View existingVariableView = layout.findViewWithTag(label.toString());
    if (existingVariableView == null) {
      TextView newVariableText = new TextView(this);
      newVariableText.setTypeface(AppSettings.getInstance().getRegularTypeface());
      newVariableText.setTextSize(17f);
      newVariableText.append(labelText);
      newVariableText.append(separator);
      newVariableText.append(value);
      newVariableText.setTag(label.toString());
      layout.addView(newVariableText);
    } else {
      TextView existingVariableText = (TextView)existingVariableView;
      // setText(null) empties the view before the three appends rebuild label, separator and
      // value.
      existingVariableText.setText(null);
      existingVariableText.append(labelText);
      existingVariableText.append(separator);
      existingVariableText.append(value);
      existingVariableText.setTag(label.toString());
    }
  }
  /**
   * Joins every generated value, each formatted by formatNumber, between braces; the ", "
   * separator goes before every element except the first. Example: two values a and b give {a, b},
   * and an empty array gives {}.
   */
  private String formatGeneratedList() {
    String listString = "{";
    for (int i = 0; i < generatedValues.length; i++) {
      if (i > 0) {
        listString += ", ";
      }
      listString += AppSettings.getInstance().formatNumber(generatedValues[i]);
    }
    listString += "}";
    return listString;
  }

  private void buildHelp() {

    String helpText;

    // Help text is chosen by mode once, at build time; changing mode later would not rebuild it.
    if (mode == MODE_SET) {
      helpText = "The random number generator will generate a list of pseudo-random numbers based on your input. You need to enter the start value, end value, and how many random numbers you need. You can also save these numbers to the Lists. They will put into a their own new list.";
    } else {
      helpText = "help";
    }


    TextView helpView = new TextView(this);
    helpView.append(helpText);

    helpLayout.addView(helpView);

  }

  //toggling help
  private void toggleHelp() {
    // The flag and the panel's visibility always change together, so the menu title set in
    // onPrepareOptionsMenu matches what is on screen.
    if (helpVisible) {
      helpLayout.setVisibility(View.GONE);
      helpVisible = false;
    } else {
      helpLayout.setVisibility(View.VISIBLE);
      helpVisible = true;
    }
  }

  /**
   * Initialize the contents of the Activity's standard options menu.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(Menu.NONE, OPTION_GENERATE_ID, Menu.NONE, "Generate");
    menu.add(Menu.NONE, OPTION_HELP_ID, Menu.NONE, "Help");
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Prepare the Screen's standard options menu to be displayed. This is called right before the menu is shown,
   * every time it is shown.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Runs before each menu display, so the title follows the latest toggle.
    if (helpVisible) {
      menu.findItem(OPTION_HELP_ID).setTitle(
          "Hide Help");

    } else {
      menu.findItem(OPTION_HELP_ID).setTitle(
          "Show Help");

    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case OPTION_HELP_ID:
      toggleHelp();
      return true;

    case OPTION_GENERATE_ID:
      // Results are shown only when generation succeeds; on failure generateValues has already
      // shown its message and the previous results stay on screen.
      if (generateValues()) {
        showResults();}
      return true;

    default:
      return super.onOptionsItemSelected(item);
    }
  }

}
