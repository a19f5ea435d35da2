/*
 * Base of a full-screen graph activity whose subclasses supply the settings, help screen and
 * main-menu route. onCreate builds a GraphLayout and then loadIntentExtras fills its graph view
 * from the launching intent: a function or zoom passed as an ObjectRegistry id, raw x and y
 * arrays, flags that pull equations from EquationManager, ParametricStore or PolarStore, and
 * overlay messages. The options menu drives zooming, the table and trace toggles, and image or
 * table saving. Zoom settings are edited in WindowOptions and return through onActivityResult,
 * which also keeps them in DataStore for later graphs.
 */
package com.zalmetia.calculator.common.ui.graphing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import unnamed.AppDefaults;
import unnamed.ColorPalette;
import unnamed.DataStore;
import unnamed.DialogHelper;
import unnamed.EvaluationException;
import unnamed.Equation;
import unnamed.EquationManager;
import unnamed.FunctionPoint;
import unnamed.GraphFunction;
import unnamed.ObjectRegistry;
import unnamed.ParametricEquation;
import unnamed.ParametricFunction;
import unnamed.ParametricStore;
import unnamed.Point;
import unnamed.PolarStore;
import unnamed.SaveDialog;
import unnamed.SaveListener;
import unnamed.ZoomData;

/**
 * Main graphing activity.
 */
public abstract class AbstractGraph extends Activity implements SaveListener {

    /** Intent keys. */
    public static final String EXTRA_POINT_FUNCTION = "pfunction", /* Point-based function. */
        EXTRA_ZOOM_DATA = "zoomdata", /* Graph zoom settings. */
        EXTRA_SHOW_FUNCTION_LABELS = "showfunctionlabels", /* Whether function labels should be shown. */
        EXTRA_EQUATIONS = "equations", /* Whether equations are to be loaded. */
        EXTRA_PARAMETRIC_EQUATIONS = "parametric_equations", /* Whether parametric equations are to be loaded. */
        EXTRA_POLAR_EQUATIONS = "polar_equations", /* Whether polar equations are to be loaded. */
        EXTRA_OVERLAY_MESSAGES = "overlaymsgs", /* String array of overlay messages to be shown. */
        EXTRA_OVERLAY_BOTTOM = "overlaybottom", /* Boolean indicating whether the overlay should be drawn on the top or bottom of the window. */
        EXTRA_OVERLAY_SHOW = "overlayshow", /* Boolean indicating whether the overlay should be shown. */
        EXTRA_DATA_X = "datax", /* Array of x-values for a data series. */
        EXTRA_DATA_Y = "datay"; /* Array of y-values for a data series. */
    
	/** Menu item constants. */
	protected static final int 
		MENU_OPTIONS = 1,
		MENU_TOGGLE_MODE = 2,
		MENU_ZOOM_IN = 3,
		MENU_ZOOM_OUT = 4,
		MENU_ZOOM_FIT = 5,
		MENU_SAVE_IMAGE = 6,
		MENU_HELP = 7,
		MENU_TOGGLE_TRACE = 8,
		MENU_MAIN_MENU = 9;

	/**
	 * REQUEST_ZOOM_OPTIONS tags the WindowOptions launch so onActivityResult can recognise its
	 * result. MENU_SAVE_TABLE, though declared in this group, is an options menu item id.
	 */
	protected static final int
		REQUEST_ZOOM_OPTIONS = 10,
		MENU_SAVE_TABLE = 11;

	/**
	 * Created in onCreate before the intent extras are read. All graph, overlay and menu work goes
	 * through it, so the other methods need onCreate to have run first.
	 */
	protected GraphLayout layout;
	/**
	 * Comes from the subclass through createSettings and supplies the menu labels, icons and the
	 * default image name prefix.
	 */
	protected AppDefaults settings;

	/**
	 * Load a point-based function.
	 */
	protected void loadFunction(GraphFunction f) {
		// Functions without sampled points are skipped. Otherwise the points are split into
		// parallel arrays, so (1,2),(3,4) become x = [1,3] and y = [2,4], and are drawn as one
		// data series.
		if (f == null || !f.hasPoints())
			return;
		
		Point[] points = f.getPoints();
		double[] x = new double[points.length];
		double[] y = new double[points.length];
		
		for (int i = 0; i < points.length; i++) {
			x[i] = points[i].getX();
			y[i] = points[i].getY();
		}

		plotPoints(x, y);
	}
	
	/** (non-Javadoc)
	 * @see SaveListener#saveBitmap(java.lang.String)
	 */
    @Override
    public void saveBitmap(final String filename)
    {
    	// Relies on the drawing cache that onCreate enables on the layout for the bitmap of the
    	// current graph.
    	DialogHelper.saveBitmap(this, layout.getDrawingCache(), filename);
    }
	
	/**
	 * Plot a series of points.
	 * 
	 * @param x - The x-values. 
	 * @param y - The y-values.
	 */
    public void plotPoints(double[] x, double[] y)
	{
		// White is the same colour loadIntentExtras uses for raw x and y extras.
		layout.getGraphView().setData(x, y, Color.WHITE);
	}
    
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the window options result is handled, and only when it carries extras. The zoom
		// comes back as an ObjectRegistry id and is applied and redrawn.
		if (requestCode == REQUEST_ZOOM_OPTIONS && data != null)
		{
			Bundle extras = data.getExtras();
			if (extras != null)
			{
				ObjectRegistry r = ObjectRegistry.getInstance();
				ZoomData zoomData = (ZoomData) r.retrieve(extras.getLong(EXTRA_ZOOM_DATA));
				layout.getGraphView().setZoomData(zoomData);
				layout.getGraphView().invalidate();
				// Kept so loadIntentExtras can fall back to it when a later intent carries no zoom
				// extra.
				DataStore.getInstance().put(EXTRA_ZOOM_DATA, zoomData);
			}
		}
	}
	
	/**
	 * Called once in onCreate, before the layout is built; the layout and the menu labels depend
	 * on the returned defaults.
	 */
	protected abstract AppDefaults createSettings();

    /* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// hide the title bar and status bar
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			   WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	settings = createSettings();
    	layout = new GraphLayout(this, settings);
    	// Enabled so saveBitmap can take the rendered graph from getDrawingCache.
    	layout.setDrawingCacheEnabled(true);
    	// Extras are applied to the graph view before setContentView, so the view already holds
    	// the passed functions, data and zoom when it is first shown.
    	loadIntentExtras();
        setContentView(layout);
	}

	/**
	 * Used by the MENU_HELP and MENU_MAIN_MENU items.
	 */
	protected abstract void showHelp();
	protected abstract void showMainMenu();

    /* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		// Added every time, but onPrepareOptionsMenu hides it unless the table view is shown.
		menu.add(Menu.NONE, MENU_SAVE_TABLE, Menu.NONE, "Save Table").setIcon(android.R.drawable.ic_menu_save);
		menu.add(Menu.NONE, MENU_ZOOM_IN, Menu.NONE, settings.getString(settings.zoomIn)).setIcon(settings.menuIconZoomIn);
		menu.add(Menu.NONE, MENU_ZOOM_OUT, Menu.NONE, settings.getString(settings.zoomOut)).setIcon(settings.menuIconZoomOut);
		menu.add(Menu.NONE, MENU_OPTIONS, Menu.NONE, 
				settings.getString(settings.windowOptions) + "...").setIcon(settings.menuIconZoomOptions);
		menu.add(Menu.NONE, MENU_TOGGLE_MODE, Menu.NONE, settings.getString(settings.showTableView)).setIcon(settings.menuIconTableView);
		// The trace, help and main menu titles are passed from settings directly rather than
		// through getString. onPrepareOptionsMenu later switches the trace title between enable
		// and disable.
		menu.add(Menu.NONE, MENU_TOGGLE_TRACE, Menu.NONE, settings.enableTraceTap).setIcon(settings.menuIconTraceTap);
		menu.add(Menu.NONE, MENU_SAVE_IMAGE, Menu.NONE, 
				settings.getString(settings.saveScreenshot) + "...").setIcon(android.R.drawable.ic_menu_camera);
		menu.add(Menu.NONE, MENU_HELP, Menu.NONE, settings.help).setIcon(android.R.drawable.ic_menu_help);
		menu.add(Menu.NONE, MENU_MAIN_MENU, Menu.NONE, settings.mainMenu);
		
		return true;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Each handled id returns true to consume the selection; any other id goes to the Activity
		// default.
		switch (item.getItemId())
		{
			case MENU_TOGGLE_MODE:
				layout.toggleTable();
				return true;
				
			case MENU_OPTIONS:
		    	// The settings and current zoom are not put in the intent as objects.
		    	// ObjectRegistry stores them, and only the long ids it returns travel. The answer
		    	// arrives in onActivityResult under REQUEST_ZOOM_OPTIONS.
		    	Intent intent = new Intent(this, WindowOptions.class);
		    	intent.putExtra(WindowOptions.KEY_STYLE, WindowOptions.STYLE_STANDARD);
	    		ObjectRegistry r = ObjectRegistry.getInstance();
	        	intent.putExtra(WindowOptions.KEY_DEFAULTS, r.store(settings));
	        	intent.putExtra(EXTRA_ZOOM_DATA, r.store(layout.getGraphView().getZoomData()));
	        	startActivityForResult(intent, REQUEST_ZOOM_OPTIONS);
				return true;
				
			case MENU_SAVE_IMAGE:
				showSaveDialog();
				return true;
				
			case MENU_ZOOM_IN:
				layout.getGraphView().zoomToCenter();
				return true;
				
			case MENU_ZOOM_OUT:
				layout.getGraphView().undoZoom();
				return true;

			case MENU_HELP:
				showHelp();
				return true;
				
			case MENU_TOGGLE_TRACE:
				layout.toggleTrace();
				return true;
				
			case MENU_MAIN_MENU:
				showMainMenu();
				return true;
				
			// Finds the table view by its tag. This item is visible only while the table is shown,
			// as set in onPrepareOptionsMenu.
			case MENU_SAVE_TABLE:
				((GraphTableView)layout.findViewWithTag(GraphTableView.TAG)).openMatrixSaveAs();
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Show the save image dialog.
	 */
    protected void showSaveDialog()
    {
    	// Appending the current time in milliseconds gives repeated saves different suggested
    	// names.
    	String defaultName = settings.getString(settings.defaultImageName) + String.valueOf(System.currentTimeMillis());
    	SaveDialog dialog = new SaveDialog(this, settings, defaultName);
    	// The dialog calls back saveBitmap on this activity with the chosen file name.
    	dialog.setSaveListener(this);
    	dialog.show();
    }
    
    /**
     * Load intent extras.
     */
	protected void loadIntentExtras()
    {
    	Intent intent = getIntent();
		// Every extra is optional; with no intent or no bundle, the graph stays as the layout
		// built it.
		if (intent != null)
		{
			Bundle extras = intent.getExtras();
			if (extras != null)
			{
				if (extras.containsKey(EXTRA_POINT_FUNCTION))
				{
					// The function arrives as an ObjectRegistry id; an id with no stored object is
					// skipped.
					long id = extras.getLong(EXTRA_POINT_FUNCTION);

					ObjectRegistry r = ObjectRegistry.getInstance();
					GraphFunction f = (GraphFunction)r.retrieve(id);
						
					if (f != null)
					{
						layout.getGraphView().addFunction(f);
						// Besides being added as a function, any sampled points it has are drawn
						// as a white data series through loadFunction.
						loadFunction(f);

						// Marked points are placed on the graph, but the marks are then set
						// hidden.
						if (f.hasMarkedPoints())
						{
							FunctionPoint[] points = f.getMarkedPoints();
							for (int i = 0; i < points.length; i++)
								if (points[i].isMarked())
									layout.getGraphView().markPoint(points[i].getX(), points[i].getY());

							layout.getGraphView().setMarksVisible(false);
						}
						// Style, width and draw mode are copied from the passed function onto the
						// graph view.
						layout.getGraphView().setStyle(f.getStyle());
						layout.getGraphView().setWidth(f.getWidth());
						layout.getGraphView().setDrawMode(f.getDrawMode());
					}
				}
				
				// Both keys must be present and both arrays non-null before the series is drawn.
				if (extras.containsKey(EXTRA_DATA_X) && extras.containsKey(EXTRA_DATA_Y))
				{
					double[] dx = extras.getDoubleArray(EXTRA_DATA_X);
					double[] dy = extras.getDoubleArray(EXTRA_DATA_Y);
					if (dx != null && dy != null)
						layout.getGraphView().setData(dx, dy, Color.WHITE);
				}
				
				// An id in the intent takes priority. Without one, the zoom last saved in
				// DataStore by onActivityResult is reused, if any. An id that the registry does
				// not know leaves the zoom unchanged and does not fall back to DataStore.
				if (extras.containsKey(EXTRA_ZOOM_DATA))
				{
					ObjectRegistry r = ObjectRegistry.getInstance();
					ZoomData zoomData = (ZoomData) r.retrieve(extras.getLong(EXTRA_ZOOM_DATA));
					
					if (zoomData != null)
						layout.getGraphView().setZoomData(zoomData);
				}
				else
				{
					DataStore s = DataStore.getInstance();
					ZoomData zoomData = (ZoomData) s.get(EXTRA_ZOOM_DATA);
					if (zoomData != null)
						layout.getGraphView().setZoomData(zoomData);
				}
				
				if (extras.containsKey(EXTRA_SHOW_FUNCTION_LABELS))
				{
					layout.getGraphView().setShowFunctionLabels(extras.getBoolean(EXTRA_SHOW_FUNCTION_LABELS));
				}
				
				// Each of the three flags must be present and true. The equations come from their
				// shared stores, not from the intent.
				if (extras.containsKey(EXTRA_EQUATIONS) && extras.getBoolean(EXTRA_EQUATIONS))
				{
					loadEquations();
				}
				
				if (extras.containsKey(EXTRA_PARAMETRIC_EQUATIONS) && extras.getBoolean(EXTRA_PARAMETRIC_EQUATIONS))
				{
					loadParametricEquations();
				}
				
				if (extras.containsKey(EXTRA_POLAR_EQUATIONS) && extras.getBoolean(EXTRA_POLAR_EQUATIONS))
				{
					loadPolarEquations();
				}

				// Messages are added in order, and the bottom flag defaults to false when absent.
				// Any failure here, such as a missing array, is logged, and the remaining extras
				// are still applied.
				if (extras.containsKey(EXTRA_OVERLAY_MESSAGES))
				{
					try
					{
						String[] messages = extras.getStringArray(EXTRA_OVERLAY_MESSAGES);
						
						boolean isBottom = extras.containsKey(EXTRA_OVERLAY_BOTTOM) ?
								extras.getBoolean(EXTRA_OVERLAY_BOTTOM) : false;
								
						for (int i = 0; i < messages.length; i++)
						{
							if (isBottom)
								layout.getOverlayView().addMessage(messages[i], new Object[0]);
							else
								layout.getOverlayView().addMessage(messages[i]);
						}
					}
					catch (Exception ex)
					{
						Log.e(getLocalClassName(), ex.getMessage(), ex);
					}
				}
				
				// Messages added above are displayed only when this flag is true.
				if (extras.containsKey(EXTRA_OVERLAY_SHOW) && extras.getBoolean(EXTRA_OVERLAY_SHOW))
				{
					// overlay messages should be displayed
					layout.getOverlayView().show();
				}
			}
		}
    }
    
    /**
     * Load equations.
     */
    protected void loadEquations()
    {
    	// Each non-null, enabled equation becomes a prepared GraphFunction coloured by its index
    	// in the array, so an equation keeps its colour whichever others are disabled. One that
    	// throws EvaluationException is skipped with its stack trace printed, and the rest still
    	// load.
    	EquationManager manager = EquationManager.getInstance();
    	Equation[] equations = manager.getEquations();
    	
    	if (equations != null)
    	{
    		for (int i = 0; i < equations.length; i++)
    		{
    			if (equations[i] != null && equations[i].isEnabled())
    			{
    				try
    				{	        			
	        			GraphFunction gf = new GraphFunction(equations[i]);
	        			
	        			gf.setColor(ColorPalette.COLORS[i]);
	        			gf.prepare();
	        			layout.getGraphView().addFunction(gf);
    				}
    				catch (EvaluationException ex)
    				{
    					ex.printStackTrace();
    				}
    			}
    		}
    	}
    }
    
    /**
     * Load parametric equations.
     */
    protected void loadParametricEquations()
    {
    	// Works like loadEquations, but the x and y parts both get the equation's palette colour
    	// and are each prepared before the pair is added.
    	ParametricStore manager = ParametricStore.getInstance();
    	ParametricEquation[] equations = manager.getEquations();
    	
    	if (equations != null)
    	{
    		for (int i = 0; i < equations.length; i++)
    		{
    			if (equations[i] != null && equations[i].isEnabled())
    			{
    				try
    				{
	        			// create a new function
	        			ParametricFunction gf = new ParametricFunction(equations[i]);

	        			gf.getXFunction().setColor(ColorPalette.COLORS[i]);
	        			gf.getYFunction().setColor(ColorPalette.COLORS[i]);
	        			gf.getXFunction().prepare();
	        			gf.getYFunction().prepare();

	        			layout.getGraphView().addParametricFunction(gf);
    				}
    				catch (EvaluationException ex)
    				{
    					ex.printStackTrace();
    				}
    			}
    		}
    	}
    }
    
    /**
     * Load polar equations.
     */
    protected void loadPolarEquations()
    {
    	// Works like loadEquations, with equations from PolarStore added through addPolarFunction.
    	PolarStore manager = PolarStore.getInstance();
    	Equation[] equations = manager.getEquations();
    	
    	if (equations != null)
    	{
    		for (int i = 0; i < equations.length; i++)
    		{
    			if (equations[i] != null && equations[i].isEnabled())
    			{
    				try
    				{	        			
	        			GraphFunction gf = new GraphFunction(equations[i]);
	        			
	        			gf.setColor(ColorPalette.COLORS[i]);
	        			gf.prepare();
	        			layout.getGraphView().addPolarFunction(gf);
    				}
    				catch (EvaluationException ex)
    				{
    					ex.printStackTrace();
    				}
    			}
    		}
    	}
    }

    /* (non-Javadoc)
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Runs before the menu is shown, so the toggle title, the Save Table visibility and the
		// trace title follow the current layout state.
		MenuItem item = menu.findItem(MENU_TOGGLE_MODE);
		if (item != null)
		{
			item.setTitle(layout.isTableShown() ? settings.getString(settings.hideTableView) : 
												  settings.getString(settings.showTableView));
		}

		MenuItem svItem = menu.findItem(MENU_SAVE_TABLE);
		if (svItem != null)
		{
			svItem.setVisible(layout.isTableShown());
		}
		
		item = menu.findItem(MENU_TOGGLE_TRACE);
		if (item != null)
		{
			item.setTitle(layout.isTraceEnabled() ? settings.disableTraceTap : settings.enableTraceTap);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Nothing extra is saved; on recreation onCreate reads the launching intent again.
		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns the layout built in onCreate, or null before onCreate has run.
	 */
	public GraphLayout getLayout()
	{
		return layout;
	}
}
