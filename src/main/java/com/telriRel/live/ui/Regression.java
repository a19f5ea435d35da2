/*
 * Specializes the shared regression screen: it supplies the string table, term labels, title and
 * info text for the current regression type, and on showResults fits the model and opens the Graph
 * activity. Graph input travels in an Intent bundle, while objects such as the zoom settings and
 * the residual calculator are stored in ObjectRegistry and passed as the long handle that store
 * returns.
 */
package com.telriRel.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalmetia.calculator.common.ui.AbstractRegression;
import com.zalmetia.calculator.common.ui.graphing.AbstractGraph;

import unnamed.AppSettings;
import unnamed.ObjectRegistry;
import unnamed.StringResolver;
import unnamed.ZoomData;

/**
 * Activity for regression calculations.
 */
public class Regression extends AbstractRegression {

  @Override
  protected AppSettings getStringTable() {
    return AppSettings.getInstance();
  }
  
  @Override
  protected CharSequence formatTerm(int index) {
    return StringResolver.getTermLabel(index);
  }

  @Override
  protected CharSequence getScreenTitle() {
    return StringResolver.getRegressionName(regressionType);
  }

  /**
   * Fills in screen text for the specific type of regression.
   */
  @Override
  protected void populateScreen() {
    // Both texts are looked up by the current regressionType.
    infoBody = StringResolver.getRegressionInfoBody(this.regressionType);
    infoTitle = StringResolver.getRegressionInfoTitle(this.regressionType);
  }
  
  /**
   * Builds and starts up the graphing activity
   */
  @Override
  public void showResults() {
    // Nothing is graphed when fitModel reports failure.
    if (!fitModel()) {
      return;
    }
    
    try {
      Intent graphIntent = new Intent(this, Graph.class);
      
      Bundle extras = new Bundle();
      // With a fitted model the raw x and y data go along with the equation flag; otherwise only
      // the residual calculator is passed, by registry handle.
      if (modelFitted) {
        extras.putBoolean(AbstractGraph.EXTRA_EQUATIONS, true);
        extras.putDoubleArray(AbstractGraph.EXTRA_DATA_X, xValues);
        extras.putDoubleArray(AbstractGraph.EXTRA_DATA_Y, yValues);
      } else {
        extras.putLong(AbstractGraph.EXTRA_POINT_FUNCTION, 
            ObjectRegistry.getInstance().store(residualCalculator));
      }
      extras.putLong(AbstractGraph.EXTRA_ZOOM_DATA, 
          ObjectRegistry.getInstance().store(new ZoomData(1)));
      extras.putStringArray(AbstractGraph.EXTRA_OVERLAY_MESSAGES, 
          getEquationStrings());
      extras.putBoolean(AbstractGraph.EXTRA_OVERLAY_SHOW, true);
      extras.putBoolean(AbstractGraph.EXTRA_OVERLAY_BOTTOM, true);

      graphIntent.putExtras(extras);

      startActivity(graphIntent);
    } catch (Exception e) {
      Log.e(getLocalClassName(), e.getMessage(), e);
      showError(
          "Could not start the graph screen. Please try again.");
    }
  }  
  
  @Override
  public void onStart() {
	  super.onStart();
  }
}
