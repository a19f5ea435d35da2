/*
 * Declares the resource ids and resource lookups that shared screens need from the app, so they
 * can run without the app's R class. A subclass fills the public int fields with string, drawable,
 * layout and view ids. It also implements the abstract methods for number formatting, text lookup,
 * typefaces, menu layout, drawables and the list and matrix activities. Only the link colour has a
 * built-in value.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Texts, icons, layouts, view ids and typefaces that the shared screens use without naming the
 * app's R class. Each field holds a resource id, which the app's subclass sets.
 */
public abstract class AppDefaults {

	/** Texts (R.string ids): labels, titles and menu items. */
	public int dne;
	/**
	 * A field the subclass never sets keeps 0, which Android never uses as a resource id.
	 */
	public int dneText;
	public int placeRegressionEquationIn;
	public int xValuesList;
	public int yValuesList;
	public int errorLabel;
	public int infoLabel;
	public int okLabel;
	public int formulaLabel;
	public int graphLabel;
	public int calculateLabel;
	public int showHelp;
	public int hideHelp;
	public int showTableView;
	public int hideTableView;
	public int showFunctionLabel;
	public int hideFunctionLabel;
	public int windowOptions;
	public int equationsAndGraphs;
	public int graphZoomOptions;
	public int zoomIn;
	public int zoomOut;
	public int saveScreenshot;
	public int save;
	public int cancel;
	public int name;
	public int functionFOfX;
	public int findDydxForX;
	public int dydx;
	public int findDifferentialAtAPoint;
	public int findDifferentialHelp;
	public int findDifferentialFormula;
	public int findLimitForX;
	public int findLimitAtAPoint;
	public int findLimitHelp;
	public int findLimitFormula;
	public int findWhereTwoFunctionsIntersect;
	public int upperBound;
	public int lowerBound;
	public int intersectionFoundAtX;
	public int localMinimumAtX;
	public int localMaximumAtX;
	public int fOfX;
	public int xInterceptFoundAtX;
	public int integralOfFOfX;
	public int findMinPointFromGraph;
	public int findMaxPointFromGraph;
	public int findZerosOrXIntercepts;
	public int integralFOfXBetweenLowerUpper;
	public int evaluateFOfXForX;
	public int transform;
	public int help;
	public int listOperations;
	public int transformLists;
	public int transformListsHelp;
	public int transformListsHelpLabel;
	public int sourceList;
	public int targetList;
	public int newList;
	public int expression;
	public int inputFromLists;
	public int sample;
	public int selectInputList;
	public int selectInputLists;
	public int enableTraceTap;
	public int disableTraceTap;
	public int mainMenu;
	public int clearLine;
	public int clearAll;
	public int defaultImageName;
	public int limit;
	public int details;
	public int editLists;
	public int matrixEditor;

	/** Messages (R.string ids). Those shown with arguments take %1$s, %2$s... */
	public int messageFunctionUndefinedFor;
	public int messageFunctionDifferentialNotDefinedFor;
	public int messageFunctionZerosNotFound;
	public int messageFunctionZerosNotFoundWithinBound;
	public int messageFunctionIntersectionNotFound;
	public int messageThereAreNoSavedLists;
	public int messageDataSetFailedToLoad;
	public int messageErrorFormulaNotParsed;
	public int messageErrorFunctionNotParsed;
	public int messageErrorSavingRecordStore;
	public int messageNotValidNumber;
	public int messageRangeMustBeGreater;
	public int messageRangeMustBeBetweenInclusively;
	public int messageRangeMustBeBetweenExclusively;
	public int messageACannotBeGreaterThanB;
	public int messageOneOrMoreInvalidNumbers;
	/**
	 * This field and the two window fields after it are string ids too, though they lack the
	 * message prefix.
	 */
	public int classWidthMustBeGreaterThanZero;
	public int fillInValuesForManualWindow;
	public int manualWindowValuesNotValid;
	public int messageExpressionInvalid;

	/** Drawables (R.drawable ids): backgrounds and menu icons. */
	public int horizontalGradient;
	public int verticalGradient;
	public int menuIconTableView;
	public int menuIconZoomIn;
	public int menuIconZoomOut;
	public int menuIconZoomOptions;
	public int menuIconFOfX;
	public int menuIconFOfXHide;
	public int menuIconFOfXShow;
	public int menuIconGraph;
	public int menuIconCalculate;
	public int menuIconTraceTap;
	public int menuIconDetails;

	/** Width of the standard buttons, in pixels. */
	public int buttonWidthDefault;

	/** The window options layout (R.layout id) and the ids of its views (R.id). */
	public int windowOptionsLayout;
	public int scaleStandardRadio;
	public int scaleDataRadio;
	public int scaleSquareRadio;
	public int scaleTrigRadio;
	public int scaleManualRadio;
	public int scaleXMin;
	public int scaleXMax;
	public int scaleXScale;
	public int scaleYMin;
	public int scaleYMax;
	public int scaleYScale;
	public int scaleTMin;
	public int scaleTMax;
	public int scaleTStep;
	public int scaleRadioGroup;
	public int scaleDoneButton;
	/**
	 * @return  The number as shown to the user.
	 */
	public abstract CharSequence formatNumber(double number);

	/**
	 * @return  The text of a string resource, keeping its styling.
	 */
	public abstract CharSequence getString(int id);

	/**
	 * @return  The text of a string resource as plain text.
	 */
	public abstract CharSequence getPlainText(int id);

	/**
	 * @return  The text of a string resource with its styling.
	 */
	public abstract CharSequence getStyledText(int id);

	/**
	 * Typefaces are objects, not resource ids, so the subclass builds or loads them itself.
	 */
	public abstract Typeface getRegularTypeface();

	public abstract Typeface getBoldTypeface();

	public abstract Typeface getDefaultTypeface();

	/**
	 * @return  The layout id of one menu entry.
	 */
	public abstract int getMenuListLayoutId();

	/**
	 * @return  The id of the text view inside a menu entry.
	 */
	public abstract int getMenuTextViewId();

	/**
	 * Drawable ids for a menu entry's normal and pressed states, and for a rounded rectangle.
	 */
	public abstract int getMenuNormalButtonDrawable();

	public abstract int getMenuPressedButtonDrawable();

	public abstract int getRoundedRectDrawable();

	/**
	 * @return  The activity that edits the data lists.
	 */
	public abstract Class getListEditActivity();

	/**
	 * @return  The activity that starts the matrix editor.
	 */
	public abstract Class getMatrixParametersActivity();

	/**
	 * @return  The colour of highlighted labels, readable on the help and panel backgrounds.
	 */
	public int getLinkColor() {
		// An ARGB value with full alpha; a subclass can override it to suit other backgrounds.
		return 0xFF6699FF;
	}
}
