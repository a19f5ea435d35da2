/*
 * Shows a graph-window settings screen and returns the window the user picks, either a preset zoom
 * mode or manual bounds. onCreate reads the app defaults, the style and the current window,
 * looking first in the saved instance state and then in the intent extras, and picks one of three
 * setup methods by style. Each setup method binds views through ids held in AppDefaults, attaches
 * the listeners built with this activity, and on a fresh start checks the radio that matches the
 * current window's mode. submit validates manual input, builds a ZoomData from the checked radio,
 * and returns it as an ObjectRegistry handle in the result intent.
 */
package com.zalmetia.calculator.common.ui.graphing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Formatter;

import unnamed.AppDefaults;
import unnamed.DisplayFormat;
import unnamed.ErrorDialogListener;
import unnamed.ObjectRegistry;
import unnamed.SquareButtonListener;
import unnamed.SquareRadioListener;
import unnamed.StandardButtonListener;
import unnamed.StandardRadioListener;
import unnamed.TrigButtonListener;
import unnamed.TrigRadioListener;
import unnamed.ZoomData;

public class WindowOptions extends Activity
{
	// Window Options Styles
	public static final int STYLE_STANDARD = 0;
	/**
	 * Only STYLE_SQUARE and STYLE_TRIG get their own setup in onCreate; STYLE_STANDARD,
	 * STYLE_CUSTOM and any other value fall through to the standard layout.
	 */
	public static final int STYLE_SQUARE = 1;
	public static final int STYLE_TRIG = 2;
	public static final int STYLE_CUSTOM = 3;
	/**
	 * These keys serve both the launching intent's extras and the saved instance state; the zoom
	 * data and defaults values are long handles from ObjectRegistry rather than the objects.
	 */
	public static final String KEY_STYLE = "style";
	public static final String KEY_ZOOM_DATA = "zoomdata";
	public static final String KEY_DEFAULTS = "defaults";

    /**
     * The window handed in or restored; it only presets the controls on a fresh start and is
     * stored again by onSaveInstanceState.
     */
    private ZoomData savedZoom;
    /**
     * Null until readZoomFromFields runs at submit time.
     */
    private ZoomData zoomResult;

	// Stuff for StandardWindowOptionsLayout
	private RadioButton radioDefault;
	/**
	 * Each setup method assigns only the views its style uses, so the rest stay null;
	 * readZoomFromFields checks every one before use.
	 */
	private RadioButton radioData;
	private RadioButton radioSquare;
	private RadioButton radioTrig;
	private RadioButton radioCustom;
	private EditText xMinField;
	private EditText xMaxField;
	private EditText xScaleField;
	private EditText yMinField;
	private EditText yMaxField;
	private EditText yScaleField;
	private EditText tMinField;
	private EditText tMaxField;
	private EditText tStepField;

	//variable to hold the window option pick 
	private int style;
	/**
	 * Supplies both the view and layout ids and the strings; onCreate dereferences it without a
	 * null check, so the intent or saved state must carry KEY_DEFAULTS.
	 */
	private AppDefaults defaults;
	/**
	 * True only when onCreate ran without saved state; when false, the setup methods leave the
	 * controls as the restored view state left them instead of presetting them from savedZoom.
	 */
	private boolean freshStart = true;

	// Accessors used by the listener classes
	public static void submit(WindowOptions options)
	{
		// If validation fails, finishWithResult returns without finishing, so the screen stays
		// open behind the error dialog.
		options.finishWithResult();
	}

	public static AppDefaults getDefaults(WindowOptions options)
	{
		return options.defaults;
	}

	/**
	 * These return whatever the current setup method assigned; in the square style only the
	 * x-scale and x-min fields are set, so the other field accessors return null.
	 */
	public static EditText getXMinField(WindowOptions options)
	{
		return options.xMinField;
	}

	public static EditText getXMaxField(WindowOptions options)
	{
		return options.xMaxField;
	}

	public static EditText getXScaleField(WindowOptions options)
	{
		return options.xScaleField;
	}

	public static EditText getYMinField(WindowOptions options)
	{
		return options.yMinField;
	}

	public static EditText getYMaxField(WindowOptions options)
	{
		return options.yMaxField;
	}

	public static EditText getYScaleField(WindowOptions options)
	{
		return options.yScaleField;
	}

	public static EditText getTMinField(WindowOptions options)
	{
		return options.tMinField;
	}

	public static EditText getTMaxField(WindowOptions options)
	{
		return options.tMaxField;
	}

	public static EditText getTStepField(WindowOptions options)
	{
		return options.tStepField;
	}

	/**
	 * Must run after setContentView, because findViewById searches the layout set there; each
	 * number field gets the phone input class, so a phone-style keypad is offered instead of a
	 * full keyboard.
	 */
	private void setupStandardLayout() 
	{
		radioDefault = (RadioButton) findViewById(defaults.scaleStandardRadio);
		radioData = (RadioButton) findViewById(defaults.scaleDataRadio);
		radioSquare = (RadioButton) findViewById(defaults.scaleSquareRadio);
		radioTrig = (RadioButton) findViewById(defaults.scaleTrigRadio);
		radioCustom = (RadioButton) findViewById(defaults.scaleManualRadio);

		xMinField = (EditText) findViewById(defaults.scaleXMin);
		xMinField.setInputType(InputType.TYPE_CLASS_PHONE);
		xMaxField = (EditText) findViewById(defaults.scaleXMax);
		xMaxField.setInputType(InputType.TYPE_CLASS_PHONE);
		xScaleField = (EditText) findViewById(defaults.scaleXScale);
		xScaleField.setInputType(InputType.TYPE_CLASS_PHONE);

		yMinField = (EditText) findViewById(defaults.scaleYMin);
		yMinField.setInputType(InputType.TYPE_CLASS_PHONE);
		yMaxField = (EditText) findViewById(defaults.scaleYMax);
		yMaxField.setInputType(InputType.TYPE_CLASS_PHONE);

		yScaleField = (EditText) findViewById(defaults.scaleYScale);
		yScaleField.setInputType(InputType.TYPE_CLASS_PHONE);
		tMinField = (EditText) findViewById(defaults.scaleTMin);
		tMinField.setInputType(InputType.TYPE_CLASS_PHONE);
		tMaxField = (EditText) findViewById(defaults.scaleTMax);
		tMaxField.setInputType(InputType.TYPE_CLASS_PHONE);
		tStepField = (EditText) findViewById(defaults.scaleTStep);
		tStepField.setInputType(InputType.TYPE_CLASS_PHONE);

		((Button) findViewById(defaults.scaleDoneButton)).setOnClickListener(
				new StandardButtonListener(this));

		((RadioGroup) findViewById(defaults.scaleRadioGroup)).setOnCheckedChangeListener(
				new StandardRadioListener(this));

		// A saved mode outside 0 to 4 leaves every radio unchecked.
		if (freshStart)
		{
			// Zoom modes: 0 standard, 1 fit data, 2 square, 3 custom, 4 trig
			switch (savedZoom.getMode())
			{
				// Mode numbers do not match the STYLE constants: custom is 3 and trig is 4.
				case 0:
					radioDefault.setChecked(true);
					break;
				case 1:
					radioData.setChecked(true);
					break;
				case 2:
					radioSquare.setChecked(true);
					break;
				// Only the custom mode fills the fields, so the user starts editing from the
				// current window's bounds, for example an x range of -10 to 10 shows up as those
				// two formatted numbers.
				case 3:
					radioCustom.setChecked(true);
					xMinField.setText(DisplayFormat.format(savedZoom.getXMin()));
					xMaxField.setText(DisplayFormat.format(savedZoom.getXMax()));
					xScaleField.setText(DisplayFormat.format(savedZoom.getXScale()));
					yMinField.setText(DisplayFormat.format(savedZoom.getYMin()));
					yMaxField.setText(DisplayFormat.format(savedZoom.getYMax()));
					yScaleField.setText(DisplayFormat.format(savedZoom.getYScale()));
					tMinField.setText(DisplayFormat.format(savedZoom.getTMin()));
					tMaxField.setText(DisplayFormat.format(savedZoom.getTMax()));
					tStepField.setText(DisplayFormat.format(savedZoom.getTStep()));
					break;
				case 4:
					radioTrig.setChecked(true);
					break;
			}
		}
	}

	/**
	 * Binds only the data and manual radios and the x-scale and x-min fields; only saved modes 1
	 * and 3 preset anything, and any other mode leaves both radios unchecked.
	 */
	private void setupSquareLayout() 
	{
		radioData = (RadioButton) findViewById(defaults.scaleDataRadio);
		radioCustom = (RadioButton) findViewById(defaults.scaleManualRadio);
		xScaleField = (EditText) findViewById(defaults.scaleXScale);
		xScaleField.setInputType(InputType.TYPE_CLASS_PHONE);
		xMinField = (EditText) findViewById(defaults.scaleXMin);
		xMinField.setInputType(InputType.TYPE_CLASS_PHONE);

		((Button) findViewById(defaults.scaleDoneButton))
		.setOnClickListener(new SquareButtonListener(this));

		((RadioGroup) findViewById(defaults.scaleRadioGroup))
		.setOnCheckedChangeListener(
				new SquareRadioListener(this));

		if (freshStart)
		{
			switch (savedZoom.getMode()) 
			{

				case 1:
					radioData.setChecked(true);
					break;
				case 3:
					radioCustom.setChecked(true);
					xScaleField.setText(DisplayFormat.format(savedZoom.getXScale()));
					xMinField.setText(DisplayFormat.format(savedZoom.getXMin()));
					break;
			}
		}

	}

	private void setupTrigLayout() 
	{
		// The trig layout reuses the standard ids but has no data radio, so radioData stays
		// null.
		radioDefault = (RadioButton) findViewById(defaults.scaleStandardRadio);
		radioSquare = (RadioButton) findViewById(defaults.scaleSquareRadio);
		radioTrig = (RadioButton) findViewById(defaults.scaleTrigRadio);
		radioCustom = (RadioButton) findViewById(defaults.scaleManualRadio);

		xMinField = (EditText) findViewById(defaults.scaleXMin);
		xMinField.setInputType(InputType.TYPE_CLASS_PHONE);
		xMaxField = (EditText) findViewById(defaults.scaleXMax);
		xMaxField.setInputType(InputType.TYPE_CLASS_PHONE);
		xScaleField = (EditText) findViewById(defaults.scaleXScale);
		xScaleField.setInputType(InputType.TYPE_CLASS_PHONE);

		yMinField = (EditText) findViewById(defaults.scaleYMin);
		yMinField.setInputType(InputType.TYPE_CLASS_PHONE);
		yMaxField = (EditText) findViewById(defaults.scaleYMax);
		yMaxField.setInputType(InputType.TYPE_CLASS_PHONE);

		yScaleField = (EditText) findViewById(defaults.scaleYScale);
		yScaleField.setInputType(InputType.TYPE_CLASS_PHONE);
		tMinField = (EditText) findViewById(defaults.scaleTMin);
		tMinField.setInputType(InputType.TYPE_CLASS_PHONE);
		tMaxField = (EditText) findViewById(defaults.scaleTMax);
		tMaxField.setInputType(InputType.TYPE_CLASS_PHONE);
		tStepField = (EditText) findViewById(defaults.scaleTStep);
		tStepField.setInputType(InputType.TYPE_CLASS_PHONE);

		((Button) findViewById(defaults.scaleDoneButton))
		.setOnClickListener(
				new TrigButtonListener(this));

		((RadioGroup) findViewById(defaults.scaleRadioGroup))
		.setOnCheckedChangeListener(
				new TrigRadioListener(this));


		if (freshStart)
		{
			switch (savedZoom.getMode())
			{

				case 0:
					radioDefault.setChecked(true);
					break;
				case 2:
					radioSquare.setChecked(true);
					break;
				// Only the six x and y fields are preset here; the t fields start empty, and
				// validateInputs still requires them for this style.
				case 3:
					radioCustom.setChecked(true);
					xMinField.setText(DisplayFormat.format(savedZoom.getXMin()));
					xMaxField.setText(DisplayFormat.format(savedZoom.getXMax()));
					xScaleField.setText(DisplayFormat.format(savedZoom.getXScale()));
					yMinField.setText(DisplayFormat.format(savedZoom.getYMin()));
					yMaxField.setText(DisplayFormat.format(savedZoom.getYMax()));
					yScaleField.setText(DisplayFormat.format(savedZoom.getYScale()));
					break;
				case 4:
					radioTrig.setChecked(true);
					break;
			}
		}

	}
	/**
	 * The first checked radio in the order default, data, square, trig, custom decides the mode;
	 * if none is checked no setter runs and zoomResult keeps what a new ZoomData holds.
	 */
	private void readZoomFromFields() 
	{

		zoomResult = new ZoomData();
		if (radioDefault != null && radioDefault.isChecked()) 
		{
			zoomResult.setMode(0);

		} 
		else if (radioData != null && radioData.isChecked()) 
		{
			zoomResult.setMode(1);

		} 
		else if (radioSquare != null && radioSquare.isChecked()) 
		{
			zoomResult.setMode(2);
		} 
		else if (radioTrig != null && radioTrig.isChecked()) 
		{
			zoomResult
			.setMode(4);
		} 
		else if (radioCustom != null && radioCustom.isChecked()) 
		{
			// Field text is passed to the setters as strings, so turning it into numbers is left
			// to ZoomData; null fields, as in the square style, are skipped.
			zoomResult.setMode(3);
			if (xMaxField != null)
			{
				zoomResult.setXMax(xMaxField.getText().toString());
			}
			if (xMinField != null)
			{
				zoomResult.setXMin(xMinField.getText().toString());
			}
			if (xScaleField != null)
			{
				zoomResult.setXScale(xScaleField.getText().toString());
			}
			if (yMaxField != null)
			{
				zoomResult.setYMax(yMaxField.getText().toString());
			}
			if (yMinField != null)
			{
				zoomResult.setYMin(yMinField.getText().toString());
			}

			if (yScaleField != null)
			{
				zoomResult.setYScale(yScaleField.getText().toString());
			}

			if (tMaxField != null)
			{
				zoomResult.setTMax(tMaxField.getText().toString());
			}

			if (tMinField != null)
			{
				zoomResult.setTMin(tMinField.getText().toString());
			}

			if (tStepField != null)
			{
				zoomResult.setTStep(tStepField.getText().toString());
			}
		}
	}



	private void finishWithResult() 
	{
		// All three setup methods assign radioCustom, so it is never null here; the short-circuit
		// runs validateInputs only when manual bounds are chosen, since the preset modes read no
		// field values.
		if (!radioCustom.isChecked() || validateInputs())
		{

			readZoomFromFields();

			Intent i = new Intent();
			// The result carries a registry handle rather than the ZoomData, so the receiver must
			// look it up with this long.
			i.putExtra(KEY_ZOOM_DATA, ObjectRegistry.getInstance().store(zoomResult));
			setResult(Activity.RESULT_OK, i);
			finish();

		}
	}



	/**
	 * Returns true only when the fields needed for the style are non-empty and parse as doubles,
	 * showing an error dialog otherwise; the square style checks just x-scale and x-min and needs
	 * x-scale above zero, while the standard and trig styles need all nine fields.
	 */
	private final boolean validateInputs()
	{

		try 
		{
			boolean goodInput;
			switch (style) 
			{
				case WindowOptions.STYLE_SQUARE:
					if (xScaleField.getText().toString().trim().length() > 0
							&& xMinField.getText().toString().trim().length() > 0) 
					{

						double xScale = Double.parseDouble(xScaleField.getText().toString().trim());
						Double.parseDouble(xMinField.getText().toString().trim());

						// For example "0.5" passes, while "0" or "-2" fails with the class-width
						// message; text such as "abc" never gets here, since parseDouble throws
						// and the catch shows the not-valid message.
						if (xScale > 0) 
						{
							goodInput = true;
						} 
						else 
						{
							goodInput = false;
							showError(defaults.getString(defaults.classWidthMustBeGreaterThanZero));
						}
					} 
					else 
					{
						goodInput = false;
						showError(defaults.getString(defaults.fillInValuesForManualWindow));
					}
					break;
				default:
					if (xMinField.getText().toString().trim().length() > 0
							&& xMaxField.getText().toString().trim().length() > 0
							&& xScaleField.getText().toString().trim().length() > 0
							&& yMinField.getText().toString().trim().length() > 0
							&& yMaxField.getText().toString().trim().length() > 0
							&& yScaleField.getText().toString().trim().length() > 0
							&& tMinField.getText().toString().trim().length() > 0
							&& tMaxField.getText().toString().trim().length() > 0
							&& tStepField.getText().toString().trim().length() > 0) 
					{

						// Set before the parses, but any parse that throws skips the return and
						// the catch returns false.
						goodInput = true;
						// Parsed only to check that every field holds a number
						Double.parseDouble(xScaleField.getText().toString().trim());
						Double.parseDouble(yScaleField.getText().toString().trim());
						Double.parseDouble(xMinField.getText().toString().trim());
						Double.parseDouble(xMaxField.getText().toString().trim());
						Double.parseDouble(xScaleField.getText().toString().trim());
						Double.parseDouble(yMinField.getText().toString().trim());
						Double.parseDouble(yMaxField.getText().toString().trim());
						Double.parseDouble(yScaleField.getText().toString().trim());
						Double.parseDouble(tMinField.getText().toString().trim());
						Double.parseDouble(tMaxField.getText().toString().trim());
						Double.parseDouble(tStepField.getText().toString().trim());

					} 
					else 
					{
						goodInput = false;
						showError(defaults.getString(defaults.fillInValuesForManualWindow));
					}
					break;

			}	
			return goodInput;
		} 
		catch (NumberFormatException e) 
		{
			showError(defaults.getString(defaults.manualWindowValuesNotValid));
			return false;
		}
	}

	public ZoomData getZoomResult() 
	{
		return zoomResult;
	}

	/**
	 * Called with no extra arguments, args is an empty array rather than null, so the message
	 * still goes through Formatter.
	 */
	protected void showError(CharSequence msg, Object... args) 
	{
		String s = null;
		if (args != null) 
		{
			s = new Formatter().format(msg.toString(), args).out().toString();
		} else 
		{
			s = msg.toString();
		}

		AlertDialog.Builder popup = new AlertDialog.Builder(this);
		popup.setTitle(defaults.getString(defaults.errorLabel));
		popup.setMessage(s);
		popup.setPositiveButton(defaults.getString(defaults.okLabel), new ErrorDialogListener(this));

		popup.show();
	}

	//Activity
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Defaults, style and zoom each prefer the saved instance state over the intent extras, so
		// a recreated screen keeps its own values.
		Bundle extras = getIntent().getExtras();

		if ((savedInstanceState != null) && (savedInstanceState.containsKey(KEY_DEFAULTS)))
		{
			defaults = (AppDefaults)ObjectRegistry.getInstance().retrieve(savedInstanceState.getLong(KEY_DEFAULTS));
		}
		else if (extras != null && extras.containsKey(KEY_DEFAULTS)) 
		{
			defaults = (AppDefaults)ObjectRegistry.getInstance().retrieve(extras.getLong(KEY_DEFAULTS));
		}

		// With no style in either place, style stays 0 and the standard layout is used.
		if ((savedInstanceState != null) && (savedInstanceState.containsKey(KEY_STYLE)))
		{
			style = savedInstanceState.getInt(KEY_STYLE);
		}
		else if (extras != null && extras.containsKey(KEY_STYLE)) 
		{
			style = extras.getInt(KEY_STYLE);
		}

		if ((savedInstanceState != null) && (savedInstanceState.containsKey(KEY_ZOOM_DATA)))
		{
			savedZoom = (ZoomData)ObjectRegistry.getInstance().retrieve(savedInstanceState.getLong(KEY_ZOOM_DATA));
		}
		else if (extras != null && extras.containsKey(KEY_ZOOM_DATA)) 
		{
			savedZoom = (ZoomData)ObjectRegistry.getInstance().retrieve(extras.getLong(KEY_ZOOM_DATA));
		} 
		else	//Last Resort, fake it.
		{
			// Only the zoom gets a fallback; a missing defaults entry leaves it null and setTitle
			// below fails.
			savedZoom = new ZoomData();
		}

		freshStart = (savedInstanceState == null);

		setTitle(defaults.getString(defaults.graphZoomOptions));

		// All three branches set the same layout id; only the setup method, and with it the bound
		// views and listeners, differs.
		if (style == WindowOptions.STYLE_SQUARE) 
		{
			setContentView(defaults.windowOptionsLayout);
			setupSquareLayout();
		} 
		else if (style == WindowOptions.STYLE_TRIG) 
		{
			setContentView(defaults.windowOptionsLayout);
			setupTrigLayout();
		} 
		else 
		{
			setContentView(defaults.windowOptionsLayout);
			setupStandardLayout();
		}
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		// Each save stores fresh registry entries for defaults and savedZoom; zoomResult is not
		// saved, and super.onSaveInstanceState keeps the view hierarchy state that the setup
		// methods rely on when freshStart is false.
		outState.putInt(KEY_STYLE, style);
		outState.putLong(KEY_DEFAULTS, ObjectRegistry.getInstance().store(defaults));
		outState.putLong(KEY_ZOOM_DATA, ObjectRegistry.getInstance().store(savedZoom));
		super.onSaveInstanceState(outState);
	}


}
