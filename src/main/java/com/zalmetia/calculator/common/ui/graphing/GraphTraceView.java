/*
 * Draws trace markers and a value readout as an overlay view on top of a GraphView. Points come in
 * three ways: setTracePoint and addTracePoint place them directly, setDataTracePoint takes the
 * first data sample within a few pixels of a screen position, and setGlobalTracePoint evaluates
 * every plotted function at one x, falling back to the nearest data sample when no functions are
 * plotted. The setters fill the shared tracePoints list and the flags that choose the label
 * layout, and onDraw maps each point to screen coordinates through the graph view. The list and
 * flags are saved in a Bundle, with the list itself held in ObjectRegistry under an id.
 */
package com.zalmetia.calculator.common.ui.graphing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import java.util.Vector;

import unnamed.AppDefaults;
import unnamed.ColorPalette;
import unnamed.GraphFunction;
import unnamed.ObjectRegistry;
import unnamed.TracePoint;
import unnamed.ValueFormatter;

public class GraphTraceView extends View
{
  private static final float   TEXT_SIZE          = 18f;

  private static final int     INITIAL_CAPACITY   = 6;

  private static final int     TRACE_GAP          = 8;

  private static final int     LABEL_GAP          = 2;

  private static final int     SIGNIFICANT_DIGITS = 10;

  private static final int     POINT_RADIUS       = 4;

  /**
   * A fixed id is needed because Android saves and restores a view's instance state only when the
   * view has an id.
   */
  private static final int     VIEW_ID            = 20;

  private static final String  KEY_PARENT         = "parent";

  private static final String  KEY_TRACE_POINTS   = "mTracePoints";

  private static final String  KEY_GLOBAL_TRACE_X = "mGlobalTraceX";

  private static final String  KEY_GLOBAL_TRACE_Y = "mGlobalTraceY";

  private static final String  KEY_GLOBAL_TRACE_SET = "mGlobalTraceSet";

  private static final String  KEY_DATA_TRACE_SET = "mDataTraceSet";

  private static final String  KEY_SHOW_TRACE_LABEL = "mShowTraceLabel";

  /**
   * Ordered TracePoint list, created lazily and cleared rather than replaced by the setters.
   * Element 0 supplies the x value shown in both label layouts.
   */
  private Vector               tracePoints;

  /**
   * Screen position of the last screen-based trace, used to skip a repeat call for the same pixel.
   * Value-based global traces reset it to 0.
   */
  private int                  globalTraceX      = 0;

  private int                  globalTraceY      = 0;

  private GraphView            graphView;

  /**
   * Selects the two-line label listing every point's y value. It is shared by both
   * setGlobalTracePoint overloads and cleared by clearGlobalTrace.
   */
  private boolean              globalTraceSet        = false;

  /**
   * Selects the single-line label. It is set only when setDataTracePoint finds a sample, and is
   * cleared by any global trace.
   */
  private boolean              dataTraceSet          = false;

  private AppDefaults          labelFormat;

  /**
   * Forces the two-line label for points set through setTracePoint, even without a global trace.
   */
  private boolean              showTraceLabel        = false;

  public GraphTraceView(final Context context, final GraphView theGraphView)
  {
    super(context);
    setId(VIEW_ID);
    graphView = theGraphView;
    labelFormat = theGraphView.getSettings();
    tracePoints = null;
  }

  /**
   * Precondition: tracePoints is already non-null, as both setGlobalTracePoint overloads ensure
   * before calling. It does not invalidate; its callers do.
   */
  private void addNearestPoint(final double xCoord, final double yCoord)
  {
    int nearestIndex = -1;
    double[] dataX = graphView.getXData();
    double[] dataY = graphView.getYData();
    if ((dataX == null) || (dataY == null) || (dataX.length != dataY.length) || (dataX.length == 0))
    {
      return;
    }

    double distance;
    double nearestDistance = Double.POSITIVE_INFINITY;

    // Find the data point nearest the given point.
    for (int ii = 0; ii < dataX.length; ++ii)
    {
      double xValueRaw = dataX[ii];
      double yValueRaw = dataY[ii];
      // Euclidean distance in data units. For samples (0,0), (1,1), (3,0) and query (1,0.2), the
      // distances are 1.02, 0.8 and 2.01, so index 1 wins.
      distance = Math.sqrt((xValueRaw - xCoord) * (xValueRaw - xCoord) + (yValueRaw - yCoord) * (yValueRaw - yCoord));
      // Strict less-than keeps the first sample on a tie. An exact hit stops the search at once.
      if (distance < nearestDistance)
      {
        if (distance == 0.0)
        {
          nearestIndex = ii;
          break;
        }
        nearestDistance = distance;
        nearestIndex = ii;
      }
    }
    if (nearestIndex >= 0)
    {
      double xValueRaw = dataX[nearestIndex];
      double yValueRaw = dataY[nearestIndex];
      tracePoints.addElement(new TracePoint(xValueRaw, yValueRaw, Color.RED));
    }
  }

  /**
   * The global and data trace flags are cleared with the points.
   */
  public void clearGlobalTrace()
  {
    globalTraceSet = false;
    dataTraceSet = false;
    // Also resets showTraceLabel, and requests a redraw only if the list exists.
    clearTracePoints();
  }

  /**
   * Appends without clearing and leaves the label flags untouched, so several points can share one
   * readout.
   */
  public void addTracePoint(final double xValue, final double yValue, final int colour)
  {
    if (tracePoints == null)
    {
      tracePoints = new Vector(INITIAL_CAPACITY);
    }
    tracePoints.addElement(new TracePoint(xValue, yValue, colour));
    invalidate();
  }

  public void clearTracePoints()
  {
    showTraceLabel = false;
    if (tracePoints != null)
    {
      tracePoints.removeAllElements();
      invalidate();
    }
  }

  @Override
  protected void onDraw(final Canvas canvas)
  {
    if ((tracePoints == null) || (tracePoints.size() <= 0))
    {
      return;
    }

    int pointCount = tracePoints.size();

    Paint paint = new Paint();
    paint.setAlpha(255);

    for (int ii = 0; ii < pointCount; ii++)
    {
      TracePoint point = (TracePoint) tracePoints.elementAt(ii);
      // draw on the canvas
      paint.setStyle(Paint.Style.FILL);
      // Points with a NaN or infinite y get no marker, since they have no screen position. They
      // still appear in the label.
      if (!Double.isNaN(point.getY()) && !Double.isInfinite(point.getY()))
      {
        paint.setColor(point.getColor());
        int[] theScreenCoords = graphView.toScreenCoordinates(point.getX(), point.getY());
        canvas.drawCircle(theScreenCoords[0], theScreenCoords[1], POINT_RADIUS, paint);
      }
    }

    if (globalTraceSet | showTraceLabel)
    {
      Paint txtPaint = new Paint(graphView.getTextPaint());
      txtPaint.setTextAlign(Paint.Align.LEFT);
      // Scales the text with screen density relative to 160 dpi. At 240 dpi the factor is 1.5, so
      // 18 becomes 27. A canvas that reports no density (0) takes the screen's.
      float currentDensity = canvas.getDensity();
      float density = currentDensity > 0 ? currentDensity / 160f : getResources().getDisplayMetrics().density;
      txtPaint.setTextSize(TEXT_SIZE * density);
      // The top of the block Y pos of the label box, based on # of lines of
      // text
      int top = (int) (((2.15) * ((txtPaint.getTextSize()) + LABEL_GAP)));
      int yPos = this.getHeight() - top; // Y pos of label box.
      // The amount to the left or right, X pos of label box:
      int xPos = 0;
      // Alter both color AND transparency:
      paint.setColor(Color.BLACK);
      paint.setAlpha(220); // 0 is transp, 255 is opaque.
      paint.setStyle(Paint.Style.FILL);
      // Fill the label background:
      canvas.drawRect(xPos + 0, yPos - LABEL_GAP, xPos + this.getWidth() + 0, yPos + top, paint);
      // Draw the label text to overlay on the line drawn above:

      // Use height of text for y value of text drawn:
      yPos += (int) txtPaint.getTextSize();
      TracePoint traceData0 = (TracePoint) tracePoints.elementAt(0);
      paint.setColor(Color.WHITE);
      // Draw first x label:
      canvas.drawText("x=" + ValueFormatter.format(traceData0.getX(), SIGNIFICANT_DIGITS), xPos, yPos, txtPaint);

      // Increment Y value for next label, draw y label:
      yPos += (int) (txtPaint.getTextSize() + LABEL_GAP);
      canvas.drawText("y=", xPos, yPos, txtPaint);
      xPos += (int) (txtPaint.measureText("y="));

      String yLabelData;
      // The y values follow "y=" left to right, comma-separated, each drawn in its own point's
      // color. The x label assumes all points share element 0's x, as the global traces do.
      for (int ii = 0; ii < pointCount; ii++)
      {
        if (ii > 0)
        {
          // Add in a comma for readability:
          canvas.drawText(", ", xPos, yPos, txtPaint);
          xPos += (int) (txtPaint.measureText(", "));
        }
        TracePoint traceData = (TracePoint) tracePoints.elementAt(ii);
        if (Double.isNaN(traceData.getY()) || Double.isInfinite(traceData.getY()))
        {
          // A NaN or infinite y is shown as the settings' does-not-exist string instead of a
          // number.
          yLabelData = labelFormat.getString(labelFormat.dne).toString();
        }
        else
        {
          yLabelData = ValueFormatter.format(traceData.getY(), SIGNIFICANT_DIGITS);
        }

        // Set the color to the graph's color:
        txtPaint.setColor(traceData.getColor());
        canvas.drawText(yLabelData, xPos, yPos, txtPaint);
        xPos += (int) (txtPaint.measureText(yLabelData));
      }
    }
    else if (dataTraceSet)
    {
      // Draw a single-line label for the traced data point
      Paint txtPaint = graphView.getTextPaint();
      String yLabelData;

      // The top of the block (the Y position of the label box) is based
      // on the number of lines of text to draw, currently 1:
      int numLines = 1;
      // One line of text plus the gap. With a 27 px size the box is 29 px tall, and both x and y
      // share the baseline at height - 2.
      int top = (int) (numLines * (txtPaint.getTextSize() + LABEL_GAP));
      int yPos = this.getHeight() - top; // Y pos of label box.

      // The amount to the left or right, the X position of the label box:
      // Always the left.
      int xPos = 0;
      // Alter both color AND transparency:
      paint.setColor(Color.BLACK);
      paint.setAlpha(220); // 0 is transparent, 255 is opaque.
      paint.setStyle(Paint.Style.FILL);
      // Fill the label background:
      canvas.drawRect(xPos + 0, yPos - LABEL_GAP, xPos + this.getWidth() + 0, yPos + top, paint);

      TracePoint traceData = (TracePoint) tracePoints.elementAt(0);
      txtPaint.setColor(Color.WHITE);
      // Use height of text for y value of text drawn, so the line sits inside the box:
      yPos += (int) txtPaint.getTextSize();
      // Draw first label:
      canvas.drawText("x = " + ValueFormatter.format(traceData.getX(), SIGNIFICANT_DIGITS), xPos, yPos, txtPaint);

      // The y label follows the x label on the same line:
      xPos += (int) (txtPaint.measureText("x = " + ValueFormatter.format(traceData.getX(), SIGNIFICANT_DIGITS) + " "));
      canvas.drawText("y = ", xPos, yPos, txtPaint);
      xPos += (int) (txtPaint.measureText("y = "));

      traceData = (TracePoint) tracePoints.elementAt(0);
      // Only NaN takes the does-not-exist text here. An infinite y goes to the formatter.
      if (Double.isNaN(traceData.getY()))
      {
        yLabelData = labelFormat.getString(labelFormat.dneText).toString();
      }
      else
      {
        yLabelData = ValueFormatter.format(traceData.getY(), SIGNIFICANT_DIGITS);
      }
      canvas.drawText(yLabelData, xPos, yPos, txtPaint);
      xPos += (int) (txtPaint.measureText(yLabelData));
    }

  }

  @Override
  protected void onRestoreInstanceState(final Parcelable state)
  {
    // Any state that is not a Bundle is ignored entirely, including the parent's part. The keys
    // must match those written in onSaveInstanceState.
    if ((state != null) && (state instanceof Bundle))
    {
      Bundle b = (Bundle) state;
      // Restore the parent class state:
      super.onRestoreInstanceState((b.getParcelable(KEY_PARENT)));
      globalTraceX = b.getInt(KEY_GLOBAL_TRACE_X);
      globalTraceY = b.getInt(KEY_GLOBAL_TRACE_Y);
      globalTraceSet = b.getBoolean(KEY_GLOBAL_TRACE_SET);
      dataTraceSet = b.getBoolean(KEY_DATA_TRACE_SET);
      showTraceLabel = b.getBoolean(KEY_SHOW_TRACE_LABEL);
      long objectId = b.getLong(KEY_TRACE_POINTS);
      // The Bundle carries only the registry id, so the same Vector stored at save time is fetched
      // back by that id.
      tracePoints = (Vector) ObjectRegistry.getInstance().retrieve(objectId);
    }
  }

  @Override
  protected Parcelable onSaveInstanceState()
  {
    Bundle b = new Bundle();
    // Save the parent class state:
    b.putParcelable(KEY_PARENT, super.onSaveInstanceState());
    b.putInt(KEY_GLOBAL_TRACE_X, globalTraceX);
    b.putInt(KEY_GLOBAL_TRACE_Y, globalTraceY);
    b.putBoolean(KEY_GLOBAL_TRACE_SET, globalTraceSet);
    b.putBoolean(KEY_DATA_TRACE_SET, dataTraceSet);
    b.putBoolean(KEY_SHOW_TRACE_LABEL, showTraceLabel);
    long objectId = ObjectRegistry.getInstance().store(tracePoints);
    b.putLong(KEY_TRACE_POINTS, objectId);
    return b;
  }

  /**
   * A repeat call for the pixel already traced by a data trace returns without searching or
   * redrawing.
   */
  public void setDataTracePoint(final int screenX, final int screenY)
  {
    if (dataTraceSet && (globalTraceX == screenX) && (globalTraceY == screenY))
    {
      return;
    }

    if (tracePoints == null)
    {
      tracePoints = new Vector(INITIAL_CAPACITY);
    }
    else
    {
      // Clear out any old data trace points:
      tracePoints.removeAllElements();
    }

    double[] xValues = graphView.getXData();
    double[] yValues = graphView.getYData();
    double userX = graphView.screenXToValue(screenX);
    // deltaX is the data width of 2 * POINT_RADIUS pixels, and the search box is userX ± deltaX,
    // i.e. about ±8 px. At 0.01 units per pixel, deltaX is 0.08. deltaY is derived the same way.
    double deltaX = Math.abs(graphView.screenXToValue(screenX + POINT_RADIUS) - graphView.screenXToValue(screenX - POINT_RADIUS));
    double userY = graphView.screenYToValue(screenY);
    double deltaY = Math.abs(graphView.screenYToValue(screenY + POINT_RADIUS) - graphView.screenYToValue(screenY - POINT_RADIUS));
    double xLowValue = userX - deltaX;
    double xHighValue = userX + deltaX;
    double yLowValue = userY - deltaY;
    double yHighValue = userY + deltaY;
    // Simple (and most likely slow...) linear search for points nearby:
    if ((xValues != null) && (xValues.length > 0) && (yValues != null) && (yValues.length == xValues.length))
    {
      // The first sample inside the box in array order is taken, not the closest one. Only one
      // point is ever added.
      for (int ii = 0; ii < xValues.length; ii++)
      {
        if ((xValues[ii] >= xLowValue) && (xValues[ii] <= xHighValue) && (yValues[ii] >= yLowValue)
            && (yValues[ii] <= yHighValue))
        {
          tracePoints.addElement(new TracePoint(xValues[ii], yValues[ii], ColorPalette.COLORS[0]));
          break;
        }
      }
      // On a miss, dataTraceSet drops but the stored screen position stays, so the same pixel can
      // be searched again. When the data arrays are absent or differ in length, the list has
      // already been emptied, but the flags keep their values and no redraw is requested.
      if (tracePoints.size() > 0)
      {
        dataTraceSet = true;
        globalTraceX = screenX;
        globalTraceY = screenY;
        invalidate();
      }
      else
      {
        dataTraceSet = false;
        invalidate();
      }
    }
  }

  /**
   * Traces at a data x rather than a screen position, so no repeat check is possible.
   */
  public void setGlobalTracePoint(final double xCoord)
  {
    if (tracePoints == null)
    {
      tracePoints = new Vector(INITIAL_CAPACITY);
    }
    else
    {
      tracePoints.removeAllElements();
    }
    dataTraceSet = false;
    GraphFunction plottedFunction;
    double functionX;
    double functionY;
    Vector plottedFunctions = graphView.getFunctions();
    int functionCount = (plottedFunctions == null) ? 0 : plottedFunctions.size();

    if (functionCount > 0)
    {

      for (int ii = 0; ii < functionCount; ii++)
      {
        plottedFunction = (GraphFunction) plottedFunctions.elementAt(ii);
        if (plottedFunction != null)
        {
          functionX = xCoord;
          functionY = plottedFunction.evaluate(functionX);
          // Every non-null function gets one point at the same x, which is why the two-line label
          // can show a single x. A null entry is skipped, without a placeholder.
          tracePoints.addElement(new TracePoint(functionX, functionY, plottedFunction.getColor(), plottedFunction.getLabel()));
        }
      }
      globalTraceSet = true;
      // Zeroing the stored position means a later screen trace is skipped only if it lands on
      // pixel (0,0).
      globalTraceX = 0;
      globalTraceY = 0;
      invalidate();
    }
    else
    {
      // With no functions, the nearest data sample is measured against (xCoord, 0), so its y still
      // counts. For samples (2,5) and (2.5,0) with xCoord 2, the second wins: 0.5 against 5.
      addNearestPoint(xCoord, 0);
      globalTraceSet = true;
      globalTraceX = 0;
      globalTraceY = 0;
      invalidate();
    }
  }

  public void setGlobalTracePoint(final int screenX, final int screenY)
  {
    if (globalTraceSet && (globalTraceX == screenX) && (globalTraceY == screenY))
    {
      return;
    }
    if (tracePoints == null)
    {
      tracePoints = new Vector(INITIAL_CAPACITY);
    }
    else
    {
      tracePoints.removeAllElements();
    }
    dataTraceSet = false;
    // functionY is used only by the nearest-sample fallback. With functions plotted, each
    // evaluation overwrites it.
    double functionX = graphView.screenXToValue(screenX);
    double functionY = graphView.screenYToValue(screenY);
    GraphFunction plottedFunction;
    Vector plottedFunctions = graphView.getFunctions();
    int functionCount = (plottedFunctions == null) ? 0 : plottedFunctions.size();
    if (functionCount > 0)
    {

      for (int ii = 0; ii < functionCount; ii++)
      {
        plottedFunction = (GraphFunction) plottedFunctions.elementAt(ii);
        if (plottedFunction != null)
        {
          functionY = plottedFunction.evaluate(functionX);
          tracePoints.addElement(new TracePoint(functionX, functionY, plottedFunction.getColor(), plottedFunction.getLabel()));
        }
      }
      globalTraceSet = true;
      globalTraceX = screenX;
      globalTraceY = screenY;
      invalidate();
    }
    else
    {
      // The fallback matches the touched point in data units, with both axes counting.
      addNearestPoint(functionX, functionY);
      globalTraceSet = true;
      globalTraceX = screenX;
      globalTraceY = screenY;
      invalidate();
    }

  }

  public void setTracePoint(final double xValue, final double yValue, final int colour)
  {
    setTracePoint(xValue, yValue, colour, false);
  }

  /**
   * Replaces all points with one. invalidate only schedules the draw, so setting showTraceLabel
   * after addTracePoint still takes effect. The global and data flags are left as they were.
   */
  public void setTracePoint(final double xValue, final double yValue, final int colour, final boolean bShowLabel)
  {
    if (tracePoints != null)
    {
      tracePoints.removeAllElements();
    }
    addTracePoint(xValue, yValue, colour);
    showTraceLabel = bShowLabel;
  }

}
