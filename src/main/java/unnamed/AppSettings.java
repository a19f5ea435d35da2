/*
 * Supplies the app-specific values behind AppDefaults. The constructor copies resource ids for
 * strings, drawables, a layout and view ids into inherited fields, and the overridden getters turn
 * ids into text, typefaces, drawables and activity classes. Text lookups go through StringResolver
 * and number display through DisplayFormat. Both DejaVu typefaces are created at class load from
 * assets through MathPac.getContext(), so that context must be available before this class is
 * first used.
 */
package unnamed;

import android.graphics.Typeface;

import com.telriRel.live.MathPac;
import com.telriRel.live.R;
import com.telriRel.live.ui.ListEdit;
import com.telriRel.live.ui.MatrixParameters;

public class AppSettings extends AppDefaults {

	/**
	 * Static fields, created when the class initializes, so every instance and every call to the
	 * typeface getters returns these same two objects.
	 */
	private static Typeface regularTypeface =
		Typeface.createFromAsset(MathPac.getContext().getAssets(), "fonts/DejaVuSerif.ttf");
	private static Typeface boldTypeface =
		Typeface.createFromAsset(MathPac.getContext().getAssets(), "fonts/DejaVuSerifBold.ttf");
	
    /**
     * Package-private. Each assignment stores an Android resource id, not text, so callers turn
     * ids into text through getString or the other text getters.
     */
    AppSettings() {
		super();
	    // dne and dneText receive the same string id.
	    this.dne = R.string.dne;
	    this.messageFunctionUndefinedFor = R.string.message_function_undefined_for;
	    this.dneText = R.string.dne;
	    this.messageFunctionDifferentialNotDefinedFor =
	        R.string.message_function_Differential_not_defined_for;
	    this.messageFunctionZerosNotFound = R.string.message_function_Zeros_not_found;
	    this.messageFunctionZerosNotFoundWithinBound =
	        R.string.message_function_Zeros_not_found_within_bound;
	    this.messageFunctionIntersectionNotFound =
	        R.string.message_function_Intersection_not_found;
	    this.placeRegressionEquationIn = R.string.place_regression_equation_in;
	    this.xValuesList = R.string.x_values_list;
	    this.yValuesList = R.string.y_values_list;
	    this.errorLabel = R.string.error;
	    this.infoLabel = R.string.info;
	    this.okLabel = R.string.ok;
	    this.formulaLabel = R.string.formula;
	    this.graphLabel = R.string.graph;
	    this.calculateLabel = R.string.calculate;
	    this.messageThereAreNoSavedLists = R.string.message_there_are_no_saved_lists;
	    this.messageDataSetFailedToLoad = R.string.message_data_set_failed_to_load;
	    this.messageErrorFormulaNotParsed = R.string.message_error_formula_not_parsed;
	    this.messageErrorFunctionNotParsed = R.string.message_error_function_not_parsed;
	    this.messageErrorSavingRecordStore = R.string.message_error_saviing_recordstore;
	    this.messageNotValidNumber = R.string.message_not_valid_number;
	    this.messageRangeMustBeGreater = R.string.message_range_must_be_greater;
	    this.messageRangeMustBeBetweenInclusively = R.string.message_range_must_be_between_inclusively;
	    this.messageRangeMustBeBetweenExclusively = R.string.message_range_must_be_between_exclusively;
	    this.messageACannotBeGreaterThanB = R.string.message_a_cannot_be_grater_than_b;
	    this.messageOneOrMoreInvalidNumbers = R.string.message_one_or_more_invalid_numbers;
	    this.showHelp = R.string.show_help;
	    this.hideHelp = R.string.hide_help;
	    this.showTableView = R.string.show_table_view;
	    this.hideTableView = R.string.hide_table_view;
	    this.showFunctionLabel = R.string.show_function_label;
	    this.hideFunctionLabel = R.string.hide_function_label;
	    this.windowOptions = R.string.window_options;
	    this.equationsAndGraphs = R.string.equations_and_graphs;
	    this.classWidthMustBeGreaterThanZero = R.string.class_width_must_be_greater_than_zero;
	    this.fillInValuesForManualWindow = R.string.fill_in_values_for_manual_window;
	    this.manualWindowValuesNotValid = R.string.manual_window_values_not_valid;
	    this.graphZoomOptions = R.string.graph_zoom_options;
	    this.zoomIn = R.string.zoom_in;
	    this.zoomOut = R.string.zoom_out;
	    this.saveScreenshot = R.string.save_screenshot;
	    this.save = R.string.save;
	    this.cancel = R.string.cancel;
	    this.name = R.string.name;
	    this.functionFOfX = R.string.function_f_of_x;
	    this.findDydxForX = R.string.find_dydx_for_x;
	    this.dydx = R.string.dydx;
	    this.findDifferentialAtAPoint = R.string.find_differential_at_a_point;
	    this.findDifferentialHelp = R.string.find_differential_help;
	    this.findDifferentialFormula = R.string.find_differential_formula;
	    this.findLimitForX = R.string.find_limit_for_x;
	    this.findLimitAtAPoint = R.string.find_limit_at_a_point;
	    this.findLimitHelp = R.string.find_limit_help;
	    this.findLimitFormula = R.string.find_limit_formula;
	    this.findWhereTwoFunctionsIntersect = R.string.find_where_two_functions_intersect;
	    this.upperBound = R.string.upper_bound;
	    this.lowerBound = R.string.lower_bound;
	    this.intersectionFoundAtX = R.string.intersection_found_at_x;
	    this.localMinimumAtX = R.string.local_minimum_at_x;
	    this.localMaximumAtX = R.string.local_maximum_at_x;
	    this.fOfX = R.string.f_of_x;
	    this.xInterceptFoundAtX = R.string.x_intercept_found_at_x;
	    this.integralOfFOfX = R.string.integral_of_f_of_x;
	    this.findMinPointFromGraph = R.string.find_min_point_from_graph;
	    this.findMaxPointFromGraph = R.string.find_max_point_from_graph;
	    this.findZerosOrXIntercepts = R.string.find_zeros_or_x_intercepts;
	    this.integralFOfXBetweenLowerUpper = R.string.integral_f_of_x_between_lower_upper;
	    this.evaluateFOfXForX = R.string.evaluate_f_of_x_for_x;
	    this.transform = R.string.transform;
	    this.help = R.string.help;
	    this.listOperations = R.string.list_operations;
	    this.transformLists = R.string.transform_lists;
	    this.transformListsHelp = R.string.transform_lists_help;
	    this.transformListsHelpLabel = R.string.transform_lists_help_label;
	    this.sourceList = R.string.source_list;
	    this.targetList = R.string.target_list;
	    this.newList = R.string.new_list;
	    this.expression = R.string.expression;
	    this.messageExpressionInvalid = R.string.message_expression_invalid;
	    this.inputFromLists = R.string.input_from_lists;
	    this.sample = R.string.sample;
	    this.selectInputList = R.string.select_input_list;
	    this.selectInputLists = R.string.select_input_lists;
	    this.enableTraceTap = R.string.enable_trace_tap;
	    this.disableTraceTap = R.string.disable_trace_tap;
	    // These two fields were already assigned earlier in this constructor; these later
	    // assignments are the ones that stay, so both hold the label-view strings.
	    this.showFunctionLabel = R.string.enable_label_view;
	    this.hideFunctionLabel = R.string.disable_label_view;
	    this.mainMenu = R.string.main_menu;
	    this.clearLine = R.string.clear_line;
	    this.clearAll = R.string.clear_all;
	    this.defaultImageName = R.string.default_image_name;
	    this.limit = R.string.limit;
	    this.details = R.string.details;
	    this.editLists = R.string.edit_lists;
	    this.matrixEditor = R.string.matrix_editor;
	    this.horizontalGradient = R.drawable.horizontal_gradient;
	    this.verticalGradient = R.drawable.vertical_gradient;
	    this.menuIconTableView = R.drawable.menu_icon_table_view;
	    this.menuIconZoomIn = R.drawable.menu_icon_zoom_in;
	    this.menuIconZoomOut = R.drawable.menu_icon_zoom_out;
	    this.menuIconZoomOptions = R.drawable.menu_icon_zoom_options;
	    this.menuIconFOfX = R.drawable.menu_icon_f_of_x;
	    this.menuIconFOfXHide = R.drawable.menu_icon_f_of_x_hide;
	    this.menuIconFOfXShow = R.drawable.menu_icon_f_of_x_show;
	    this.menuIconGraph = R.drawable.menu_icon_graph;
	    this.menuIconCalculate = R.drawable.menu_icon_calculate;
	    this.menuIconTraceTap = R.drawable.menu_icon_trace_tap;
	    // A platform drawable rather than an app resource.
	    this.menuIconDetails = android.R.drawable.ic_menu_info_details;
	    // The only entry that is a pixel size rather than a resource id. It is read from the
	    // dimension resource once, at construction, and TransformList uses it as the width of its
	    // Transform button.
	    this.buttonWidthDefault = MathPac.getContext().getResources().getDimensionPixelSize(R.dimen.button_width_default);
    	// The remaining ids belong to the window-options layout and the views inside it: the scale
    	// radio buttons, the min, max, scale and step fields, the radio group and the done button.
    	this.windowOptionsLayout = R.layout.window_options;
	    this.scaleStandardRadio = R.id.scale_standard_radio;
	    this.scaleDataRadio = R.id.scale_data_radio;
	    this.scaleSquareRadio = R.id.scale_square_radio;
	    this.scaleTrigRadio = R.id.scale_trig_radio;
	    this.scaleManualRadio = R.id.scale_manual_radio;
	    this.scaleXMin = R.id.scale_x_min;
	    this.scaleXMax = R.id.scale_x_max;
	    this.scaleXScale = R.id.scale_x_scale;
	    this.scaleYMin = R.id.scale_y_min;
	    this.scaleYMax = R.id.scale_y_max;
	    this.scaleYScale = R.id.scale_y_scale;
	    this.scaleTMin = R.id.scale_t_min;
	    this.scaleTMax = R.id.scale_t_max;
	    this.scaleTStep = R.id.scale_t_step;
	    this.scaleRadioGroup = R.id.scale_radio_group;
	    this.scaleDoneButton = R.id.scale_done_button;
    }
	
	/**
	 * @return  The shared app settings instance.
	 */
	public static AppSettings getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * NaN gives the undefined string. Both positive and negative infinity give the same infinity
	 * string. All other values go to DisplayFormat.
	 */
	@Override
	public CharSequence formatNumber(double number) {
        // NaN is checked first. For example, 0.0/0.0 returns the undefined text, -1.0/0.0 returns
        // the infinity text, and 2.5 reaches DisplayFormat.
        if (Double.isNaN(number)) {
            return StringResolver.getText(R.string.undefined);
        }
        else if (Double.isInfinite(number)) {
            return StringResolver.getText(R.string.infinity);
        }        
        return DisplayFormat.format(number);
	}

	@Override
	public CharSequence getString(int id) {
		// Same lookup as getStyledText; getPlainText uses StringResolver.getPlainText instead.
		return StringResolver.getText(id);
	}

	@Override
	public Typeface getRegularTypeface() {
		// Returns the static typeface loaded at class initialization, not a new one.
		return regularTypeface;
	}

	@Override
	public CharSequence getPlainText(int id) {
		return StringResolver.getPlainText(id);
	}

	@Override
	public Typeface getBoldTypeface() {
		return boldTypeface;
	}

	@Override
	public CharSequence getStyledText(int id) {
		return StringResolver.getText(id);
	}

	/**
	 * Pairs with getMenuTextViewId: the menu list layout and the id of the text view inside it.
	 */
	@Override
	public int getMenuListLayoutId() {
		return R.layout.menulist;
	}

	@Override
	public int getMenuTextViewId() {
		return R.id.text1;
	}

	@Override
	public Typeface getDefaultTypeface() {
		// The platform default typeface, unlike the DejaVu assets returned by the regular and bold
		// getters.
		return Typeface.defaultFromStyle(Typeface.NORMAL);
	}

	/**
	 * Normal and pressed menu button backgrounds, both returned as drawable ids.
	 */
	@Override
	public int getMenuNormalButtonDrawable() {
		return R.drawable.menu_dark_button_normal;
	}

	@Override
	public int getMenuPressedButtonDrawable() {
		return R.drawable.menu_dark_button_pressed;
	}

	/**
	 * Used as the panel background in TransformList and TransformListHelp.
	 */
	@Override
	public int getRoundedRectDrawable() {
		return R.drawable.rounded_rect;
	}
	
	@Override
	public Class getListEditActivity() {
		return ListEdit.class;
	}

	@Override
	public Class getMatrixParametersActivity() {
		return MatrixParameters.class;
	}
}
