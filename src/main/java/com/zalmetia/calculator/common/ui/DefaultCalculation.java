/*
 * Calculator screen driven by the calculator's InputSet. buildInputs lays out one tagged row per
 * input id. canCalculate converts each field according to its input type, writes the values back
 * into the InputSet and runs the calculation, turning range and comparison exceptions into
 * localized messages. When the calculator takes list inputs, a menu item opens a
 * ListSelectionDialog whose callback fills input rows with statistics of the chosen lists. onStart
 * also launches a StartupTask on a new thread.
 */
package com.zalmetia.calculator.common.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmetia.calculator.common.ui.View.ListGroupView;

import unnamed.CalculationException;
import unnamed.InputComparisonException;
import unnamed.InputSet;
import unnamed.InputTypes;
import unnamed.ListEntry;
import unnamed.ListSelectionDialog;
import unnamed.ListSelectionListener;
import unnamed.ListStatistics;
import unnamed.OutOfRangeException;
import unnamed.StartupTask;

public abstract class DefaultCalculation
    extends AbstractCalculation
    implements ListSelectionListener {
  /**
   * Menu id for the list-input dialog, kept apart from the ids the superclass menu may use.
   */
  private static final int MENU_INPUT_FROM_LISTS = 10;
  
  /**
   * Finds the cell by the tag calculator.getCellId(row, col); a missing cell, or a cell that is
   * not this package's EditText, is left unchanged.
   */
  private void setCellText(int row, int col, String text) {
    int cellID = calculator.getCellId(row, col);
    
    View cellView = inputContainer.findViewWithTag(cellID);
    
    if (cellView != null && cellView instanceof EditText) {
      ((EditText)cellView).setText(text);
    }
  }
  
  @Override
  public void onSelectionChanged(Object[] lists) {
    // For each chosen list i, row i gets the mean in column 1, the standard deviation in 2, the
    // count in 3 and the variance in 4; null entries leave their row as it was.
    if (lists != null) {
      for (int i = 0; i < lists.length; i++) {
        if (lists[i] != null) {
          ListStatistics calc =
              new ListStatistics(((ListEntry) lists[i]).getValues());
          
          setCellText(i, 2, Double.toString(calc.getStandardDeviation()));
          setCellText(i, 4, Double.toString(calc.getVariance()));
          
          setCellText(i, 1, Double.toString(calc.getMean()));
          
          setCellText(i, 3, Integer.toString(calc.getCount()));
        }
      }
    }
  }
  
  /**
   * Hook for subclasses: returning true means the error was already reported, so canCalculate
   * skips its generic message.
   */
  protected boolean handleError(CalculationException e) {
    // Let the base checks handle anything that's unhandled
    return false;
  }
  
  @Override
  protected void buildInputs() {
    InputSet inputs =
            calculator.getInputs();

    if (inputs.hasNotes()) {
      TextView notes = new TextView(this);
      notes.setTypeface(theme.getRegularTypeface());
      notes.setTextSize(17);
      notes.setText(theme.getString(inputs.getNotesId()));
      notes.setPadding(0, 2, 0, 2);

      inputContainer.addView(notes);
    }
    
    int[] labels = inputs.getInputIds();

    inputFields = new View[labels.length];

    for (int i = 0; i < labels.length; i++) {
      addInputRowWithTag(
                      theme.getString(labels[i]),
                      ":",
                      InputTypes.getType(labels[i]),
                      labels[i]);
    }
  }

  @Override
  public boolean canCalculate() {
    InputSet inputs =
        calculator.getInputs();
    
    int[] labels = inputs.getInputIds();
    int i = 0;
    
    try {
      for (i = 0; i < labels.length; i++) {
        double newValue = 0.0;
        int inputType = InputTypes.getType(labels[i]);
        
        // Spinner input
        if (inputType == 20) {
          int selected = ((Spinner)inputFields[i]).getSelectedItemPosition();
  
          // The spinner position maps to a value: 1 gives 2.0, 2 gives 3.0, and 0 or any other
          // position gives 1.0.
          switch (selected) {
            case 1:
              newValue = 2.0;
              break;
            case 2:
              newValue = 3.0;
              break;
            default:
              newValue = 1.0;
              break;
          }
        }
        // Decimal text input
        else if (inputType == InputTypes.DECIMAL) {
          String inputStr = ((TextView)inputFields[i]).getText().toString();
          // A malformed decimal throws here and reaches the outer NumberFormatException handler,
          // which names labels[i].
          newValue = Double.parseDouble(inputStr);
        }
        // List group input
        else if (inputType == 40)
        {
          ListGroupView inputView = (ListGroupView)inputFields[i];
          
          // The checked mask is passed on as a double value.
          newValue = inputView.getCheckedMask();
        }
        // Integer text input
        else {
          try {
            String inputStr = ((TextView)inputFields[i]).getText().toString();
            
            newValue = Integer.parseInt(inputStr);
            
            // Type 11 rejects negative numbers; zero passes.
            if (inputType == 11 &&
                newValue < 0) {
              showMessage(theme.getString(labels[i]) +
                              " must be a positive integer.");
              return false;
            }
          }
          catch (NumberFormatException ex) {
            showMessage(theme.getString(labels[i]) +
                            " is not a valid integer.");
            return false;
          }
        }
        
        // Every converted value is written into the InputSet before calculate runs, so the
        // calculation sees all fields at once.
        inputs.setValue(labels[i], newValue);
      }
      
      results = calculator.calculate();
    }
    catch (OutOfRangeException ex) {
      // An infinite maximum means only a lower bound exists, so the "must be greater" message with
      // the minimum is used; otherwise the message wording follows whether the bounds are
      // inclusive.
      if (ex.getMaximum() == Double.POSITIVE_INFINITY) {
        showMessage(theme.getString(theme.messageRangeMustBeGreater),
                        theme.getString(ex.getInputId()),
                        theme.formatNumber(ex.getMinimum()));
      }
      else {
        int msgId = ex.isInclusive() ?
                    theme.messageRangeMustBeBetweenInclusively :
                    theme.messageRangeMustBeBetweenExclusively;
          
        showMessage(theme.getString(msgId),
                        theme.getString(ex.getInputId()),
                        theme.formatNumber(ex.getMinimum()),
                        theme.formatNumber(ex.getMaximum()));
      }
  
      return false;
    }
    catch (InputComparisonException ex) {
      // Comparison type 1 reports that the first input cannot exceed the second; other types fall
      // back to the exception message.
      if (ex.getType() == 1) {
        showMessage(theme.getString(
                              theme.messageACannotBeGreaterThanB),
                          theme.getString(ex.getFirstInputId()),
                          theme.getString(ex.getSecondInputId()));
       
      }
      else {
        showMessage(ex.getMessage());
          
      }

      return false;
    }
    catch (NumberFormatException ex) {
      showMessage(theme.getString(theme.messageNotValidNumber),
                      theme.getString(labels[i]));
      return false;
    }
    catch (CalculationException ex) {
      if (!handleError(ex)) {
        showMessage(ex.getMessage());
      }
      
      return false;
    }
    catch (Exception ex) {
      showMessage(ex.getMessage());
      
      return false;
    }
    
    return true;
  }

  @Override
  protected boolean hasDetailsAction() {
    return calculator.hasDetails();
  }

  @Override
  protected boolean hasFTestAction() {
    return calculator.hasFTest();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Offered only when a calculator is set and takes at least one list input.
    if (calculator != null &&
        calculator.getListInputCount() > 0) {
      menu
                .add(0,
                     MENU_INPUT_FROM_LISTS,
                     0,
                     theme.inputFromLists);
    }
    
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean selected = true;
    
    switch (item.getItemId()) {
      case MENU_INPUT_FROM_LISTS:
        // The dialog is sized to the number of list inputs and reports the choice back through
        // onSelectionChanged.
        ListSelectionDialog
              dialog = new ListSelectionDialog(this,
                                               theme,
                                               calculator
                                                           .getListInputCount());
    
        dialog.setListener(this);
    
        dialog.show();
        break;
      default:
        selected =
            super.onOptionsItemSelected(item);
    }
    
    return selected;
  }

  @Override
  protected void onStart() {
    super.onStart();
    
    (new Thread(new StartupTask(this))).start();
  }
}
