/*
 * Base for graph calculation panels: a vertical layout with a status line, the inputs a subclass
 * adds, a Calculate button, an optional Close button, and hidden result and detail areas. The
 * constructor runs prepare() and then buildLayout(). buildLayout() takes a snapshot of the enabled
 * equations and then either calls the subclass's buildContent() or shows a no-equations message.
 * Spinner and text inputs are appended in call order, and subclasses read them back by that same
 * index. showResults() has the subclass append rows through updateResult(), while applyToGraph()
 * and resetGraph() write to or clear the graph's overlay and trace views.
 */
package com.zalmetia.calculator.common.ui.graphing.calculations;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmetia.calculator.common.ui.graphing.GraphLayout;

import java.util.Vector;

import unnamed.CalculateListener;
import unnamed.CloseListener;
import unnamed.DialogHelper;
import unnamed.AppDefaults;
import unnamed.EquationManager;
import unnamed.Equation;
import unnamed.LinkSpan;

public abstract class GraphCalculationLayout
extends LinearLayout {
    public Activity activity;
    public GraphLayout graph;
    public boolean interactive;
    protected CharSequence description;
    protected boolean detailed;
    protected LinearLayout detailLayout;
    protected boolean detailVisible;
    protected boolean embedded;
    /**
     * Snapshot of the non-null, enabled equations taken in buildLayout(); spinner position i maps
     * to equations[i].
     */
    protected Equation[] equations;
    protected AppDefaults resources;
    protected LinearLayout inputLayout;
    /**
     * EditText inputs in the order addInputField() was called; the Vector is created lazily, so it
     * stays null if no field is ever added, as when no equation is graphable.
     */
    protected Vector inputFields;
    /**
     * Sized by the constructor's spinnerCount; slot n is filled only when addSpinnerInput is
     * called with that n.
     */
    protected Spinner[] spinners;
    protected CharSequence note;
    /**
     * Starts true; the shown subclasses set it to true again after a successful calculate().
     */
    public boolean resultValid;
    protected LinearLayout resultLayout;
    public boolean reserved;
    protected int reserved2;
    protected boolean showClose;
    protected TextView statusView;
    public static final String TAG = "GraphCalculationLayoutTag";
    
    /**
     * graph is assigned only after the other constructor has finished, so it is still null while
     * prepare(), hasDetails() and buildContent() run.
     */
    protected GraphCalculationLayout(final Context context, final AppDefaults appDefaults, final Activity activity, final int spinnerCount, final GraphLayout graph, final boolean embedded) {
        this(context, appDefaults, activity, spinnerCount, embedded);
        this.graph = graph;
    }
    
    /**
     * Used directly, this constructor leaves graph null, so resetGraph() and the shown
     * applyToGraph() overrides need the six-argument form.
     */
    protected GraphCalculationLayout(final Context context, final AppDefaults resources, final Activity activity, final int spinnerCount, final boolean embedded) {
        super(context);
        this.graph = null;
        this.resultValid = true;
        this.reserved = false;
        this.interactive = true;
        this.showClose = true;
        this.setTag(GraphCalculationLayout.TAG);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.activity = activity;
        this.spinners = new Spinner[spinnerCount];
        this.embedded = embedded;
        this.resources = resources;
        // prepare() runs after the defaults above and before buildLayout(), so a subclass can
        // change fields such as showClose there. As with any call from a superclass constructor,
        // the subclass's own field initializers have not run yet.
        this.prepare();
        this.buildLayout();
    }
    
    public abstract boolean calculate();
    
    protected final Equation getSelectedEquation(final int n) {
        final int selectedItemPosition = this.spinners[n].getSelectedItemPosition();
        // An out-of-range position, such as -1 when the spinner has nothing selected, gives null
        // instead of an exception.
        if (selectedItemPosition >= 0 && selectedItemPosition < this.equations.length) {
            return this.equations[selectedItemPosition];
        }
        return null;
    }
    
    protected void setStatus(final CharSequence text) {
        this.statusView.setText(text);
    }
    
    protected void appendResult(final CharSequence label, final CharSequence separator, final CharSequence value) {
        DialogHelper.addResultRow(this.resultLayout, this.resources, label, separator, value);
    }
    
    protected void showError(final CharSequence message, final Object... args) {
        DialogHelper.showError(this.getContext(), this.resources, message, args);
    }
    
    protected void showMessage(final CharSequence message, final Object... args) {
        DialogHelper.showMessage(this.getContext(), this.resources, message, args);
    }
    
    protected final void addSpinnerInput(final String s, final int n) {
        // Labels come from this.equations, so the list holds every enabled equation, including
        // ones that countGraphable() does not count.
        final String[] array = new String[this.equations.length];
        for (int i = 0; i < array.length; ++i) {
            array[i] = "y" + Integer.toString(this.equations[i].getId());
        }
        // The spinner at position n preselects the n-th equation when there is one.
        final int selection = (n > 0 && n < array.length) ? n : 0;
        (this.spinners[n] = new Spinner(this.getContext())).setAdapter(new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, array));
        this.spinners[n].setSelection(selection);
        final TextView textView = new TextView(this.getContext());
        textView.setText(s);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextSize(18.0f);
        textView.setTextColor(Color.WHITE);
        final LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.addView(textView);
        linearLayout.addView(this.spinners[n]);
        this.inputLayout.addView(linearLayout);
    }
    
    protected abstract boolean hasDetails();
    
    protected abstract void buildContent();
    
    protected void prepare() {
    }
    
    protected final void buildLayout() {
        this.statusView = new TextView(this.getContext());
        this.statusView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.statusView.setBackgroundDrawable(this.getContext().getResources().getDrawable(this.resources.horizontalGradient));
        this.statusView.setTextSize(17.0f);
        this.statusView.setPadding(2, 4, 2, 4);
        this.addView(this.statusView);
        // Called before buildContent(), so a subclass can fill description and note here and have
        // them set before any content is built, as LimitView does.
        this.detailed = this.hasDetails();
        this.inputLayout = new LinearLayout(this.getContext());
        this.inputLayout.setOrientation(LinearLayout.VERTICAL);
        this.inputLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        (this.resultLayout = new LinearLayout(this.getContext())).setVisibility(View.GONE);
        this.resultLayout.setOrientation(LinearLayout.VERTICAL);
        this.resultLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        (this.detailLayout = new LinearLayout(this.getContext())).setVisibility(View.GONE);
        this.detailLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        final Equation[] allEquations = EquationManager.getInstance().getEquations();
        // Two passes: the first counts, and the second fills an array of exactly that size. For
        // example, [A enabled, null, B disabled, C enabled] gives n = 2 and equations = [A, C].
        int n = 0;
        for (int i = 0; i < allEquations.length; ++i) {
            if (allEquations[i] != null && allEquations[i].isEnabled()) {
                ++n;
            }
        }
        this.equations = new Equation[n];
        int index = 0;
        for (int j = 0; j < allEquations.length; ++j) {
            if (allEquations[j] != null && allEquations[j].isEnabled()) {
                this.equations[index] = allEquations[j];
                ++index;
            }
        }
        // With nothing graphable, buildContent() and addButtons() are skipped and the result and
        // detail layouts are never attached, so only the status line and the message appear.
        if (this.countGraphable() == 0) {
            this.addView(this.inputLayout);
            this.showNoEquationsMessage();
        }
        else {
            // buildContent() fills inputLayout before it is attached. Children end up in the order
            // status, inputs, buttons, results, details.
            this.buildContent();
            this.addView(this.inputLayout);
            this.addButtons();
            this.addView(this.resultLayout);
            this.addView(this.detailLayout);
        }
    }
    
    protected int countGraphable() {
        // Counts entries whose type is not TYPE_NONE; a null or empty array counts as 0.
        if (this.equations == null || this.equations.length == 0) {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < this.equations.length; ++i) {
            if (!Equation.TYPE_NONE.equals(this.equations[i].getType())) {
                ++n;
            }
        }
        return n;
    }
    
    protected final void showNoEquationsMessage() {
        // Clears anything already in inputLayout so that only the message remains.
        this.inputLayout.removeAllViews();
        final TextView textView = new TextView(this.getContext());
        textView.setText("There are no equations graphed. Please check the Equations & Graphs screen.");
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        this.inputLayout.addView(textView);
    }
    
    public final void addInputField(final String s, final int n) {
        if (this.inputFields == null) {
            this.inputFields = new Vector(3);
        }
        final TextView textView = new TextView(this.getContext());
        textView.setText(s);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextSize(18.0f);
        textView.setTextColor(Color.WHITE);
        final EditText editText = new EditText(this.getContext());
        editText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // Only n of 0, 10 or 11 switches the field to the phone keypad; any other value keeps the
        // default input type.
        if (n == 0 || n == 10 || n == 11) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        final LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.addView(textView);
        linearLayout.addView(editText);
        // The field's position in inputFields is the index that subclasses later pass to
        // elementAt.
        this.inputFields.addElement(editText);
        this.inputLayout.addView(linearLayout);
    }
    
    protected final void addButtons() {
        final LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        final Button button = new Button(this.getContext());
        button.setText(this.resources.calculateLabel);
        button.setLayoutParams(new LinearLayout.LayoutParams(this.resources.buttonWidthDefault, LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(new CalculateListener(this));
        linearLayout.addView(button);
        // The buttons are built inside the constructor, so showClose is still true here unless
        // prepare() cleared it.
        if (this.showClose) {
            final Button closeButton = new Button(this.getContext());
            closeButton.setText("Close");
            closeButton.setLayoutParams(new LinearLayout.LayoutParams(this.resources.buttonWidthDefault, LayoutParams.WRAP_CONTENT));
            closeButton.setOnClickListener(new CloseListener(this));
            linearLayout.addView(closeButton);
        }
        this.addView(linearLayout);
    }
    
    protected abstract void updateResult();
    
    public abstract void applyToGraph();
    
    public void showResults() {
        // updateResult() appends its rows before the result area, which starts GONE, is made
        // visible.
        this.updateResult();
        this.resultLayout.setVisibility(View.VISIBLE);
    }
    
    public boolean isDetailVisible() {
        return this.detailVisible;
    }
    
    public void hideDetails() {
        this.detailLayout.setVisibility(View.GONE);
        this.detailVisible = false;
    }
    
    public void showDetails() {
        DialogHelper.hideKeyboard(this.activity);
        this.detailLayout.setVisibility(View.VISIBLE);
        this.detailVisible = true;
    }
    
    protected void addDetailText() {
        final TextView textView = new TextView(this.getContext());
        textView.setTypeface(this.resources.getRegularTypeface());
        // With a non-empty note the text reads: the link-coloured formula label, a blank line, the
        // note, a blank line, then the description. Otherwise it holds the description alone.
        if (this.note != null && this.note.length() > 0) {
            final SpannableString value = SpannableString.valueOf(this.resources.getString(this.resources.formulaLabel));
            value.setSpan(new LinkSpan(this.resources.getLinkColor()), 0, value.length(), 0);
            textView.append(value);
            textView.append("\n\n");
            textView.append(this.note);
            textView.append("\n\n");
        }
        textView.append(this.description);
        this.detailLayout.addView(textView);
    }
    
    public void resetGraph() {
        // Requires graph to be set. Clears the overlay's points, messages and calculation function
        // and hides the overlay, then clears the trace view's global trace and points.
        this.graph.getOverlayView().clearTracePoints();
        this.graph.getOverlayView().clearMessages();
        this.graph.getOverlayView().clearCalculationFunction();
        this.graph.getOverlayView().hide();
        this.graph.getTraceView().clearGlobalTrace();
        this.graph.getTraceView().clearTracePoints();
    }
}
