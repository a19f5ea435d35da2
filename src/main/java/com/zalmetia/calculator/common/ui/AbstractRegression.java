/*
 * Activity base for regression screens. onCreate reads the regression type from the launching
 * intent, and onStart rebuilds the whole view tree each time: a method spinner of stored equation
 * names plus a trailing "none" entry, an input panel of x/y list selectors, and hidden results and
 * info panels. performRegression loads the two chosen lists from DataListStore, runs
 * RegressionCalculator for the stored type, and fills the results panel with the equation, each
 * term, and buttons for details and saving residuals. The last result, the loaded arrays and the
 * equation string stay in fields that computeResiduals, fitModel, getEquationStrings and the
 * options menu read afterwards. Spinner positions are saved per regression type on pause and
 * restored when the selectors are rebuilt.
 */
package com.zalmetia.calculator.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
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

import unnamed.AppDefaults;
import unnamed.CalculationException;
import unnamed.CalculationResults;
import unnamed.DataListStore;
import unnamed.DetailsClickListener;
import unnamed.DialogHelper;
import unnamed.EmptyMatrixException;
import unnamed.Equation;
import unnamed.EquationManager;
import unnamed.EvaluationException;
import unnamed.GraphFunction;
import unnamed.InsufficientDataException;
import unnamed.LinkSpan;
import unnamed.OpenResultsClickListener;
import unnamed.RegressionCalculator;
import unnamed.RegressionClickListener;
import unnamed.SaveResidualsClickListener;
import unnamed.SizeMismatchException;
import unnamed.SpinnerHelper;
import unnamed.VariableNames;

public abstract class AbstractRegression
    extends Activity {
  /**
   * Intent extra key holding the regression type; onCreate throws if the launching intent lacks
   * it.
   */
  public static final String REGTYPE_KEY = "regtype";
  
  private static final int MODE_SINGLE = 1;
  private static final int MODE_MULTI  = 2;
  
  private static final int DEFAULT_ORDER = 3;
  
  /**
   * Appended as the last method-spinner entry in onStart, and matched case-insensitively by
   * fitModel to choose its point-based branch.
   */
  private static final String NONE_OPTION = "none";
  
  private LinearLayout rootLayout;
  private Spinner methodSpinner;
  private Spinner xSpinner;
  private Spinner ySpinner;
  private Button detailsButton;
  private Button saveButton;
  /**
   * Built once per onStart but attached inside the results panel only after a successful
   * regression; removeAllViews in performRegression detaches it before it is added again.
   */
  private LinearLayout selectorRow;
  
  protected LinearLayout inputPanel;
  protected LinearLayout infoPanel;
  private LinearLayout resultsPanel;
  
  private AppDefaults strings;
  
  protected double[] xValues;
  protected double[] yValues;
  
  /**
   * Read from the intent extra in onCreate; passed to RegressionCalculator and used as the key
   * under which SpinnerHelper saves and restores the list selections.
   */
  protected int regressionType;
  
  protected double[] residuals;
  
  protected String equation;
  
  protected GraphFunction residualCalculator;
  
  protected boolean modelFitted;
  
  /**
   * Null until a regression succeeds and reset to null at the start of every run, so a failed run
   * leaves it null; the details menu item is visible, and showResults runs from the menu, only
   * while it is set.
   */
  protected CalculationResults result = null;
  
  /**
   * Toggled by toggleInfoPanel; onPrepareOptionsMenu reads it to label the help item as show or
   * hide.
   */
  protected boolean infoVisible = false;
  
  protected CharSequence infoTitle;
  protected CharSequence infoBody;
  
  /**
   * Static entry points that forward to the private openListEditor and performRegression, so
   * objects holding a reference to the activity can trigger them.
   */
  public static void launchListEditor(AbstractRegression target) {
    target.openListEditor();
  }
  
  public static void computeRegression(AbstractRegression target) {
    target.performRegression();
  }
  
  /**
   * Builds the x and y list selectors when DataListStore has lists, and otherwise a no-saved-lists
   * message with an edit-lists button. Both spinners get the same list names, so a given position
   * picks the same list in either.
   */
  private void buildDataSelectors() {
    TextView label;
    
    LinearLayout container = new LinearLayout(this);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                                         ViewGroup.LayoutParams.WRAP_CONTENT));
    
    if (DataListStore.getInstance().getListCount() > 0) {
      String[] lists = DataListStore.getInstance().getListNames();
      
      LinearLayout xLayout    = new LinearLayout(this);
      LinearLayout yLayout    = new LinearLayout(this);
      
      xLayout.setOrientation(LinearLayout.HORIZONTAL);
      xLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                                         ViewGroup.LayoutParams.WRAP_CONTENT));
      
      label    = new TextView(this);
      label.setText(strings.getString(strings.xValuesList) +
                           ":");
      label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      label.setTextColor(Color.BLACK);
      
      xLayout.addView(label);
      
      xSpinner = new Spinner(this);
      xSpinner.setAdapter(new ArrayAdapter(this,
                                           android.R.layout.simple_spinner_item,
                                           lists));
      
      xLayout.addView(xSpinner);
      
      yLayout.setOrientation(LinearLayout.HORIZONTAL);
      yLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                                         ViewGroup.LayoutParams.WRAP_CONTENT));

      label    = new TextView(this);
      label.setText(strings.getString(strings.yValuesList) + ":");
      label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      label.setTextColor(Color.BLACK);
      
      yLayout.addView(label);
      
      ySpinner = new Spinner(this);
      ySpinner.setAdapter(new ArrayAdapter(this,
                                           android.R.layout.simple_spinner_item,
                                           lists));
      
      yLayout.addView(ySpinner);
      
      // With two or more lists, y defaults to the second list so that x and y differ: lists [a, b]
      // give x=a and y=b. restoreSpinnerState then overrides both with any saved positions.
      if (lists.length > 1) {
        ySpinner.setSelection(1);
      }
      
      container.addView(xLayout);
      container.addView(yLayout);
      
      inputPanel.addView(container);
      
      // Restoring must follow the default selection above so that a saved selection wins over it.
      restoreSpinnerState();
      // The button row goes into rootLayout, not inputPanel; because onStart has not yet added the
      // results and info panels, it lands between the input panel and them.
      addCalculateButton();
    }
    else {
      TextView msg = new TextView(this);
      
      msg.setText(strings.getString(strings.messageThereAreNoSavedLists));
      msg.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
      
      container.addView(msg);
      
      inputPanel.addView(container);
      addEditListsButton();
    }
  }
  
  /**
   * Used when no lists exist; like the calculate row, it is placed right after the input panel,
   * and its click listener is handed this activity.
   */
  private void addEditListsButton() {
    Button openButton;
    openButton = new Button(this);
    openButton.setLayoutParams(new ViewGroup.LayoutParams(strings.buttonWidthDefault,
                                                          ViewGroup.LayoutParams.WRAP_CONTENT));
    openButton.setText(strings.getString(strings.editLists));
    openButton.setOnClickListener(new OpenResultsClickListener(this));
    
    LinearLayout mainButtonWrapper = DialogHelper.createButtonRow(this);

    mainButtonWrapper.addView(openButton);
    
    rootLayout.addView(mainButtonWrapper);
  }
  
  /**
   * Opens the list-edit activity class supplied by the string table.
   */
  private void openListEditor() {
      startActivity(new Intent(this,strings.getListEditActivity()));
  }
  
  private void addCalculateButton() {
    Button openButton;
    if (DataListStore.getInstance().getListCount() > 0) {
      openButton = new Button(this);
      openButton.setLayoutParams(new ViewGroup.LayoutParams(strings.buttonWidthDefault,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT));
      openButton.setText(strings.getString(strings.calculateLabel));
      openButton.setOnClickListener(new RegressionClickListener(this));
      
      LinearLayout mainButtonWrapper = DialogHelper.createButtonRow(this);

      mainButtonWrapper.addView(openButton);
      
      rootLayout.addView(mainButtonWrapper);
    }
  }
  
  /**
   * Runs one regression from the current spinner selections. Clearing the results panel first
   * discards the old rows and also detaches selectorRow, which Android would refuse to add to a
   * parent a second time.
   */
  private void performRegression() {
    int xSel;
    int ySel;
    
    DialogHelper.hideKeyboard(this);
    
    resultsPanel.removeAllViews();
    
    xSel = xSpinner.getSelectedItemPosition();
    ySel = ySpinner.getSelectedItemPosition();
    
    // A negative position means a spinner has no selection; the method returns with the panel
    // cleared and the previous result untouched.
    if (xSel < 0 || ySel < 0) {
      return;
    }
    
    // Reset before loading, so that any failure below leaves result null and the drawing block is
    // skipped.
    result = null;
    
    xValues = null;
    yValues = null;
    
    // Get the list contents
    try {
      xValues = DataListStore.getInstance().getList(xSel);
      yValues = DataListStore.getInstance().getList(ySel);
    }
    catch (Exception ex) {
      showError(strings.getString(strings.messageDataSetFailedToLoad));    
      return;
    }
    
    // Each failure type gets its own message, checked from the most specific down to the generic
    // Exception, which is also logged with its stack trace.
    try {
       result = RegressionCalculator.calculate(regressionType,
                                               xValues,
                                               yValues);
    }
    catch (EmptyMatrixException ex) {
      showError("The lists cannot be empty.");    
      return;
    }
    catch (SizeMismatchException ex) {
      showError("Both lists must have the same number of " +
                            "elements.");    
      return;
    }
    catch (InsufficientDataException ex) {
      showError("The lists must have at least " +
                          ex.getRequiredCount() +
                          " elements." );    
    }
    catch (CalculationException ex) {
      showError("The data set provided has an invalid format. " +
                          ex.getMessage());    
      return;
    }
    catch (Exception ex) { 
      Log.d("E", ex.getMessage(), ex);
      
      showError( ex.getMessage() +
                " " + ex.getClass().getName());
      return;
    }
    
    if (result != null) {
      equation = result.getEquation();
      
      // The full equation comes first, then one row per term in the order getTermIds gives; two
      // term ids yield two rows, each labelled by formatTerm and showing the formatted term value.
      appendRow("y", " = ", equation);
      
      int[] order = result.getTermIds();
      
      for (int i = 0; i < order.length; i++) {
        appendRow(formatTerm(order[i]),
                        " = ",
                        strings.formatNumber(result.getTermValue(order[i])));
      }
      
      resultsPanel.addView(selectorRow);
      
      detailsButton = new Button(this);
      detailsButton.setLayoutParams(new ViewGroup.LayoutParams(strings.buttonWidthDefault,
                                                               ViewGroup.LayoutParams.WRAP_CONTENT));
      detailsButton.setText(strings.getString(strings.details));
      detailsButton.setOnClickListener(new DetailsClickListener(this));
      
      saveButton = new Button(this);
      saveButton.setLayoutParams(new ViewGroup.LayoutParams(strings.buttonWidthDefault,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT));
      saveButton.setText("Save Residuals");
      saveButton.setOnClickListener(new SaveResidualsClickListener(this));
      
      LinearLayout detailsButtonWrapper = DialogHelper.createButtonRow(this);      
      detailsButtonWrapper.addView(detailsButton);
      detailsButtonWrapper.addView(saveButton);
      
      resultsPanel.addView(detailsButtonWrapper);
      
      // The panel starts hidden in onStart and is shown only once a result has been laid out.
      resultsPanel.setVisibility(View.VISIBLE);
    }
  }
  
  protected abstract AppDefaults getStringTable();
  
  protected abstract CharSequence formatTerm(int term);
  
  /**
   * Adds one label, separator and value row to the results panel through DialogHelper, using the
   * string table for styling.
   */
  protected void appendRow(CharSequence label,
                           CharSequence separator,
                           CharSequence value) {
    DialogHelper.addResultRow(resultsPanel,
                              strings,
                              label,
                              separator,
                              value);
  }
  
  protected void showError(CharSequence message, Object... args) {
    DialogHelper.showError(this, strings, message, args);
  }
  
  protected abstract CharSequence getScreenTitle();
  
  /**
   * Flips infoVisible and either hides the info panel or rebuilds it. The rebuilt panel holds an
   * optional header, then infoBody; the header is the info label styled with LinkSpan and the bold
   * typeface, followed by infoTitle. The header appears only when infoTitle is set. The panel is
   * emptied first in both cases, so content never accumulates.
   */
  protected void toggleInfoPanel() {
    infoPanel.removeAllViews();
    
    if (infoVisible) {
      infoVisible = false;
      
      infoPanel.setVisibility(View.GONE);
    }
    else {
      infoVisible = true;
      
      TextView body = new TextView(this);
      
      if (infoTitle != null) {
        CharSequence title = strings.getString(strings.infoLabel);
        
        if (title != null) {
          SpannableString titleString = SpannableString.valueOf(title);
          titleString.setSpan(new LinkSpan(strings.getBoldTypeface()),
                              0,
                              titleString.length(),
                              0);
          body.append(titleString);
          body.append("\n\n");
        }
        
        body.append(infoTitle);
        body.append("\n\n");
      }
     
      body.append(infoBody);
      
      infoPanel.addView(body);
      infoPanel.setVisibility(View.VISIBLE);
      
      DialogHelper.hideKeyboard(this);
    }
    
    infoPanel.invalidate();
  }
  
  protected abstract void populateScreen();
  
  public abstract void showResults();
  
  /**
   * Stores the residuals as a new list in DataListStore and opens the list editor, but only when
   * computeResiduals reports success.
   */
  public void saveResidualsAndOpen() {
    if (computeResiduals()) {
      DataListStore.getInstance().addList(residuals);
      
      openListEditor();
    }
  }
  
  /**
   * Compiles the last regression equation as a function of the first variable name and fills
   * residuals with y minus the fitted value at each x. For equation 2x, the point (3, 7) gives 7 -
   * 6 = 1. Reads xValues, yValues and equation from the last regression, indexing yValues by each
   * x position. Shows an error and returns false if compiling or evaluating fails.
   */
  protected boolean computeResiduals() {
    boolean rval = false;
    
    residualCalculator = new GraphFunction(equation);
    residualCalculator.setVariable(VariableNames.NAMES[0]);
    residuals = new double[xValues.length];
    
    try {
      residualCalculator.compile();
      
      for (int i = 0; i < xValues.length; i++) {
        residuals[i] = yValues[i] - residualCalculator.evaluate(xValues[i]);
      }
      
      rval = true;
    }
    catch (EvaluationException e) {
      showError(strings.getString(strings.messageErrorFunctionNotParsed));
    }
    
    return rval;
  }
  
  /**
   * Produces the same "label = value" strings as the term rows in performRegression; result must
   * be non-null.
   */
  protected final String[] getEquationStrings() {
    int[] order = result.getTermIds();
    String[] equationRows = new String[order.length];
    
    for (int i = 0; i < order.length; i++) {
      equationRows[i] = formatTerm(order[i])
                        + " = "
                        + strings.formatNumber(result.getTermValue(order[i]));
    }
    
    return equationRows;
  }

  /**
   * Decides where the fitted equation goes. If the selected method entry sits at a position above
   * 0 and reads "none", the equation is compiled into a GraphFunction holding the data points, and
   * modelFitted becomes false. Otherwise the equation is stored as an Equation at slot selIndex +
   * 1 (position 0 becomes slot 1), EquationManager is refreshed, and modelFitted becomes true.
   * Shows an error and returns false if compiling or refreshing fails.
   */
  protected boolean fitModel() {
    int                 selIndex = methodSpinner.getSelectedItemPosition();
    boolean             rval = false;
    
    if (selIndex > 0 && 
        methodSpinner.
          getSelectedItem().
            toString().
              equalsIgnoreCase(NONE_OPTION)) {
      // None option selected;
      residualCalculator = new GraphFunction(equation);
      residualCalculator.setVariable(VariableNames.NAMES[0]);
      
      for (int i = 0; i < xValues.length; i++) {
        residualCalculator.addPoint(xValues[i], yValues[i]);
      }
      
      try {
        residualCalculator.compile();
        
        modelFitted = false;
        
        rval = true;
      }
      catch (EvaluationException e) {
        showError(strings.getString(strings.messageErrorFunctionNotParsed));
        
        rval = false;
      }
    }
    else {
      Equation e = new Equation(equation, ++selIndex);
      
      EquationManager.getInstance().addEquation(e);
      
      try {
        EquationManager.getInstance().refresh();
        
        modelFitted = true;
        rval = true;
      }
      catch (Exception ex) {
        showError(strings.getString(strings.messageErrorFormulaNotParsed));
        
        rval = false;
      }
    }
    
    return rval;
  }
  
  /**
   * Indices 0 and 1 tell the x and y spinners apart within this regression type's saved state.
   * Failures are only logged, so the default selections remain.
   */
  protected void restoreSpinnerState() {
    try {
      SpinnerHelper.restoreSelection(this, regressionType, xSpinner, 0);
      SpinnerHelper.restoreSelection(this, regressionType, ySpinner, 1);
    }
    catch (Exception e) {
      Log.e(getLocalClassName(), "Error", e);
    }
  }
  
  /**
   * Counterpart of restoreSpinnerState, using the same type and indices; failures are only logged.
   */
  protected void saveSpinnerState() {
    try {
      SpinnerHelper.saveSelection(this, regressionType, xSpinner, 0);
      SpinnerHelper.saveSelection(this, regressionType, ySpinner, 1);
    }
    catch (Exception e) {
       Log.e(getLocalClassName(), "Error", e);
    }
  }
  //
  // Activity methods
  //
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The type extra is required; without it the activity fails at once.
    Bundle extras = this.getIntent().getExtras();
    
    if (! extras.containsKey(REGTYPE_KEY)) {
      throw new RuntimeException("No calculation type was provided");
    }
    
    regressionType = extras.getInt(REGTYPE_KEY);
    
    // getScreenTitle runs before the string table is assigned below, so an implementation cannot
    // rely on the strings field.
    setTitle(getScreenTitle());
    
    super.onCreate(savedInstanceState);
    
    strings = getStringTable();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Item ids 1, 2 and 3 (calculate, help, details) are the ones matched in
    // onOptionsItemSelected; calculate is offered only while lists exist.
    if (DataListStore.getInstance().getListCount() > 0) {
      MenuItem calc =
        menu.add(0,
                 1,
                 0,
                 strings.getString(strings.calculateLabel));
      calc.setIcon(strings.menuIconCalculate);
    }
    
    MenuItem info =
        menu.add(0,
                 2,
                 0,
                 strings.getString(strings.showHelp));
    info.setIcon(android.R.drawable.ic_menu_help);
    
    MenuItem res =
        menu.add(0,
                 3,
                 0,
                 strings.getString(strings.details));
    res.setIcon(strings.menuIconDetails);
    
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean selected = true;
    
    switch (item.getItemId()) {
      case 1:
        performRegression();
        break;
      case 2:
        toggleInfoPanel();
        break;
      case 3:
        // The regression is rerun first so the details reflect the current list selections; a failed
        // run shows its error and no graph.
        performRegression();
        if (result != null) {
          showResults();
        }
        break;
      default:
        selected = super.onOptionsItemSelected(item);
    }
    
    return selected;
  }

  @Override
  protected void onPause() {
    // Saves the x/y positions under the regression type so that the next buildDataSelectors can
    // restore them.
    saveSpinnerState();
    
    super.onPause();
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Items 2 and 3 are added unconditionally in onCreateOptionsMenu, so findItem finds them here;
    // details is visible only once a result exists.
    menu.findItem(2).
            setTitle(infoVisible ?
                         strings.getString(strings.hideHelp) :
                         strings.getString(strings.showHelp));
    
    menu.findItem(3).
            setVisible((result != null));
    
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onStart() {
    // Rebuilds the whole UI on every start, replacing any panels shown before. Views are added in
    // the order: input panel with its button row, results panel, info panel.
    super.onStart();
    
    ScrollView scroller = new ScrollView(this);
    
    rootLayout = new LinearLayout(this);
    rootLayout.setOrientation(LinearLayout.VERTICAL);
    rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    rootLayout.setPadding(2, 2, 2, 2);
    
    String[] equations = EquationManager.getInstance().getEquationNames();
    // Holds one extra slot for NONE_OPTION; equation names [a, b] become [a, b, none].
    String[] methods = new String[equations.length + 1];
    
    for (int i = 0; i < equations.length; i++) {
      methods[i] = equations[i];
    }
    
    methods[equations.length] = NONE_OPTION;
    
    selectorRow = new LinearLayout(this);
    selectorRow.setOrientation(LinearLayout.HORIZONTAL);
    
    TextView label = new TextView(this);
    label.setText(strings.getString(strings.placeRegressionEquationIn) + ":");
    selectorRow.addView(label);
    
    methodSpinner = new Spinner(this);
    methodSpinner.setAdapter(new ArrayAdapter(this,
                                    android.R.layout.simple_spinner_item,
                                    methods));
    selectorRow.addView(methodSpinner);
    
    inputPanel = new LinearLayout(this);
    inputPanel.setOrientation(LinearLayout.VERTICAL);
    inputPanel.setBackgroundResource(strings.getRoundedRectDrawable());
    
    rootLayout.addView(inputPanel);
    
    buildDataSelectors();
    
    resultsPanel = new LinearLayout(this);
    resultsPanel.setVisibility(View.GONE);
    resultsPanel.setOrientation(LinearLayout.VERTICAL);
    resultsPanel.setBackgroundResource(strings.getRoundedRectDrawable());
    
    rootLayout.addView(resultsPanel);
    
    infoPanel = new LinearLayout(this);
    infoPanel.setVisibility(View.GONE);
    infoPanel.setBackgroundResource(strings.getRoundedRectDrawable());
    
    rootLayout.addView(infoPanel);
    
    // The subclass hook runs after all panels exist, so it can fill inputPanel or infoPanel.
    populateScreen();
    
    scroller.addView(rootLayout);
    
    this.setContentView(scroller);
  }
  
  
}
