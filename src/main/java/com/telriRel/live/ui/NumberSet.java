/*
 * Computes a run of terms from a one-variable formula together with their sum, showing one as the
 * main result and the other on request. The intent extra EXTRA_CALC_TYPE decides which:
 * TYPE_SEQUENCE puts the terms first and the sum behind the summary button, TYPE_SUM the reverse.
 * computeValues parses the four inputs and fills values and sum, showResult writes the main figure
 * and reveals the summary button, and updateSummary writes the other figure; the calculate button,
 * the menu and the static wrappers drive this order. A help panel and the menu's help title follow
 * the helpVisible flag.
 */
package com.telriRel.live.ui;

import android.graphics.Typeface;
import android.os.Bundle;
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

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.EditText;
import com.zalmetia.calculator.common.ui.keyboard.CustomKeyboardActivity;

import unnamed.AppSettings;
import unnamed.DialogHelper;
import unnamed.EvaluationException;
import unnamed.Expression;
import unnamed.ExpressionParser;
import unnamed.LimitSolver;
import unnamed.LinkSpan;
import unnamed.NumberSetCheckClick;
import unnamed.NumberSetRunClick;
import unnamed.StringResolver;

public class NumberSet extends CustomKeyboardActivity
{
    /**
     * Root column inside the ScrollView; the input panel, calculate button, result, summary
     * button, summary and help panels are added to it in that order.
     */
    private LinearLayout contentLayout;
    private EditText formulaInput;
    private EditText startInput;
    private EditText countInput;
    private EditText incrementInput;
    /**
     * Mirrors whether helpLayout is shown; onPrepareOptionsMenu reads it to pick the help item's
     * title.
     */
    private boolean helpVisible = false;
    private static final int MENU_HELP = Menu.FIRST;
    private static final int MENU_CALCULATE = Menu.FIRST + 1;
    /**
     * Holds the button that reveals the other figure; it stays hidden until the first successful
     * result.
     */
    private LinearLayout summaryButtonLayout;

    /**
     * Operation type for which the activyty is launched is stored here.<br>
     * Must be either TYPE_SEQUENCE or TYPE_SUM.
     */
    private int calcType;

    /**
     * The calculated sum of the sequence.
     */
    private double sum;
    /**
     * Terms from the last successful computeValues; formatValues reads it, so it has to be filled
     * before either display method uses it.
     */
    private double[] values;
    /**
     * Shows the secondary figure; showResult hides it again so a figure from an earlier run does
     * not stay on screen.
     */
    private LinearLayout summaryLayout;
    private LinearLayout helpLayout;

    /**
     * Key of the required int extra; onCreate throws when it is missing.
     */
    public static final String EXTRA_CALC_TYPE = "calc_type";
    private LinearLayout inputLayout;
    private LinearLayout resultLayout;

    public static final int TYPE_SEQUENCE = 0;
    public static final int TYPE_SUM = 1;

    

    /**
     * Keeps one TextView per label, found by a tag equal to the label text, so repeated calls
     * replace that line instead of adding another. The whole label is spanned with the bold
     * typeface and separator goes between label and value. Example: "Sum", ":", "6" gives "Sum:6".
     */
    private void setResultText(LinearLayout parent, CharSequence label, CharSequence separator, CharSequence value){
        SpannableString text = SpannableString.valueOf(label);
        text.setSpan(new LinkSpan(AppSettings.getInstance().getBoldTypeface()), 0, text.length(), 0 );
        // Looking the view up by label text means one label in one parent always maps to one line,
        // whatever its value.
        View v = parent.findViewWithTag(label.toString());
        if(null == v){

            TextView t = new TextView(this);
            t.setTypeface( AppSettings.getInstance().getRegularTypeface() );
            t.setTextSize( 17.0F );
            t.append(text);
            t.append( separator );
            t.append(value);
            t.setTag( label.toString() );
            parent.addView( t );
        }
        else{
            TextView t = (TextView)v;
            // Clearing first makes the update replace the old label, separator and value instead
            // of appending to them.
            t.setText( null );
            t.append(text);
            t.append( separator );
            t.append(value);
            t.setTag( label.toString() );
        }
    }
    

    
    /**
     * Passes the message and its format args on to DialogHelper.showError along with the app
     * settings.
     */
    private void showMessage(CharSequence message, Object... args){
        DialogHelper.showError( this, AppSettings.getInstance(),  message, args );
    }

    /**
     * Returns true only when all four inputs parse and the formula has exactly one variable; only
     * then are values and sum replaced, so a failed run keeps the previous results. Empty or
     * non-integer text raises NumberFormatException, and an EvaluationException thrown anywhere in
     * the try gets its own message. The integers are parsed before the variable count is checked,
     * so a bad number is reported ahead of a formula with the wrong variable count.
     */
    private boolean computeValues(){

        try {
            hideKeyboard();
            Expression exp = new ExpressionParser().parse(formulaInput.getText().toString());
            int start = Integer.parseInt(startInput.getText().toString());
            int count = Integer.parseInt(countInput.getText().toString());
            int increment = Integer.parseInt(incrementInput.getText().toString());

            if ((null != exp) && (exp.getVariableCount() == 1)) {
                
                values = LimitSolver.computeTerms(exp, start, count, increment);
                sum = LimitSolver.computeSum(exp, start, count, increment);
            } else {
                
                showMessage( StringResolver.getText( R.string.message_error_formula_not_parsed ));
                return false;
            }
        }
        catch ( EvaluationException ex ) {
            showMessage( StringResolver.getText( R.string.message_error_function_not_parsed ));
            return false;
        }
        catch ( NumberFormatException ex ) {
            showMessage(StringResolver.getText(R.string.message_one_or_more_invalid_numbers));
            return false;
        }

        return true;
    }

    /**
     * Needs inputLayout and contentLayout set first. The four label-and-field rows go into the
     * rounded input panel, while the calculate button row goes straight into contentLayout and so
     * follows the panel. Only the first row sets horizontal orientation explicitly; the others use
     * LinearLayout's horizontal default.
     */
    private void buildInputForm() {

        TextView n1 = new TextView(this);
        n1.setTextSize(20f);
        n1.setText(StringResolver.getText( R.string.formula ) + ":");
        n1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        formulaInput = new EditText(this);
        formulaInput.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout l1 = new LinearLayout(this);
        l1.setOrientation(LinearLayout.HORIZONTAL);
        l1.addView(n1);
        l1.addView(formulaInput);
        inputLayout.addView(l1);

        TextView n2 = new TextView(this);
        n2.setTextSize(20f);
        n2.setText(StringResolver.getText( R.string.starting_number_n1 ) + ":");
        n2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        startInput = new EditText(this);
        startInput.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout l2 = new LinearLayout(this);
        l2.addView(n2);
        l2.addView(startInput);
        inputLayout.addView(l2);

        TextView n3 = new TextView(this);
        n3.setTextSize(20f);
        n3.setText(StringResolver.getText( R.string.number_of_terms ) + ":");        
        n3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        countInput = new EditText(this);
        countInput.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout l3 = new LinearLayout(this);
        l3.addView(n3);
        l3.addView(countInput);
        inputLayout.addView(l3);

        TextView n4 = new TextView(this);
        n4.setTextSize(20f);
        n4.setText(StringResolver.getText( R.string.increment_by ) + ":");
        n4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        incrementInput = new EditText(this);
        incrementInput.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout l4 = new LinearLayout(this);
        l4.addView(n4);
        l4.addView(incrementInput);
        inputLayout.addView(l4);

        Button calcButton = new Button(this);
        calcButton.setLayoutParams(new ViewGroup.LayoutParams(AppSettings.getInstance().buttonWidthDefault, ViewGroup.LayoutParams.WRAP_CONTENT));
        calcButton.setText(StringResolver.getText( R.string.calculate ));
        calcButton.setOnClickListener(new NumberSetCheckClick( this ) );
        LinearLayout calcButtonLayout = DialogHelper.createButtonRow(this);
        calcButtonLayout.addView(calcButton);
        contentLayout.addView(calcButtonLayout);
    }


    /**
     * Static wrappers like this one let code outside the class run the private steps on a given
     * instance.
     */
    public static boolean tryCompute(NumberSet numberSet){
        return numberSet.computeValues();
    }
    



    

    
    /**
     * Writes the main figure chosen by calcType under its label, then reveals the result panel and
     * the summary button and hides any earlier summary. Any other calcType writes nothing but
     * still changes the visibilities.
     */
    private void showResult(){

        if( calcType == TYPE_SEQUENCE ){
            setResultText(resultLayout, StringResolver.getText( R.string.set_is ) , ":", formatValues() );
        }
        else if( calcType == TYPE_SUM ){
            setResultText(resultLayout, StringResolver.getText( R.string.sum ), ":", AppSettings.getInstance().formatNumber(sum) );
        }

        resultLayout.setVisibility(View.VISIBLE);
        summaryButtonLayout.setVisibility(View.VISIBLE);
        summaryLayout.setVisibility(View.GONE);
    }

    public static void displayResult(NumberSet numberSet){
        numberSet.showResult();
    }
    
    /**
     * Writes the figure that showResult did not: the sum for TYPE_SEQUENCE and the terms for
     * TYPE_SUM. Because setResultText updates by label, repeated presses rewrite one line.
     */
    private void updateSummary(){
        if( calcType == TYPE_SEQUENCE ){
            setResultText(summaryLayout, StringResolver.getText( R.string.sum ) , ":", AppSettings.getInstance().formatNumber(sum) );
        }
        else if( calcType == TYPE_SUM ){
            setResultText(summaryLayout, StringResolver.getText( R.string.set_is), ":", formatValues() );
        }
        summaryLayout.setVisibility( View.VISIBLE );
    }    

    public static void refreshSummary(NumberSet numberSet){
        numberSet.updateSummary();
    }

    /**
     * Joins each term through formatNumber with ", " inside braces. Example: three terms formatted
     * as 1, 4 and 9 give "{1, 4, 9}"; an empty array gives "{}".
     */
    private String formatValues(){
        String txt = "{";
        for(int i=0;i<values.length;i++){
            if(i>0){
                txt += ", ";
            }
            txt+= AppSettings.getInstance().formatNumber( values[i] );
        }
        txt += "}";
        return txt;
    }

    /**
     * Any calcType other than TYPE_SEQUENCE gets the sum help text. onCreate calls it once, so the
     * panel holds a single TextView.
     */
    private void buildHelp(){

        CharSequence help;
        if ( calcType == TYPE_SEQUENCE ){
            help = StringResolver.getText( R.string.display_sequence_help );
        }
        else{
            help = StringResolver.getText( R.string.sum_sequence_help );
        }
        TextView txt = new TextView( this );
        txt.append( help );

        helpLayout.addView(txt);
    }    

    /**
     * Flips helpLayout and helpVisible together; the keyboard is hidden only when help opens.
     */
    private void toggleHelp(){
        if ( helpVisible )
        {
            helpLayout.setVisibility(View.GONE);
            helpVisible = false;
        }
        else{
            helpLayout.setVisibility( View.VISIBLE);
            helpVisible = true;
            hideKeyboard();
        }
    }

    @Override
    protected int getKeyboardLayoutId() {
        return R.layout.expression_sequence_keyboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the operation type there is nothing to pick the title, help text or result order
        // from, so the activity stops at once.
        Bundle bun = getIntent().getExtras();
        if ( bun == null || bun.containsKey( EXTRA_CALC_TYPE ) == false ){
            throw new RuntimeException("The intent did not contain an operation type.");
        }

        calcType = bun.getInt( EXTRA_CALC_TYPE );
        Button summaryButton = new Button( this );
        summaryButton.setLayoutParams( new ViewGroup.LayoutParams( AppSettings.getInstance().buttonWidthDefault, ViewGroup.LayoutParams.WRAP_CONTENT ));
        // The summary button names the opposite figure: a sequence screen offers the sum, and any
        // other type offers the sequence.
        if ( calcType == TYPE_SEQUENCE ){

            setTitle(StringResolver.getText( R.string.display_the_sequence_of_numbers ) );
            summaryButton.setText( R.string.show_sum );
        }
        else{
            setTitle(StringResolver.getText( R.string.display_sum_of_a_sequence ));
            summaryButton.setText( R.string.show_sequence );
        }
        summaryButton.setOnClickListener( new NumberSetRunClick( this ) );


        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT) );

        summaryButtonLayout = new LinearLayout(this);
        summaryButtonLayout.setOrientation( LinearLayout.VERTICAL );
        summaryButtonLayout.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
        summaryButtonLayout.setVisibility( View.GONE );
        summaryButtonLayout.setGravity( Gravity.CENTER_HORIZONTAL );
        summaryButtonLayout.addView(summaryButton);

        summaryLayout = new LinearLayout(this);
        summaryLayout.setOrientation( LinearLayout.VERTICAL );
        summaryLayout.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
        summaryLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
        summaryLayout.setVisibility( View.GONE );

        inputLayout = new LinearLayout(this);
        inputLayout.setOrientation( LinearLayout.VERTICAL);
        inputLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
        contentLayout.addView( inputLayout );
        // inputLayout is already in contentLayout, so the calculate row that buildInputForm adds
        // lands right after it.
        buildInputForm();

        resultLayout = new LinearLayout(this);
        resultLayout.setVisibility( View.GONE );
        resultLayout.setOrientation(LinearLayout.VERTICAL);
        resultLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());

        helpLayout = new LinearLayout(this);
        helpLayout.setOrientation( LinearLayout.VERTICAL );
        helpLayout.setBackgroundResource(AppSettings.getInstance().getRoundedRectDrawable());
        helpLayout.setVisibility( View.GONE );
        // helpLayout has to exist before buildHelp fills it.
        buildHelp();

        contentLayout.addView( resultLayout );
        contentLayout.addView(summaryButtonLayout);
        
        contentLayout.addView( summaryLayout );
        contentLayout.addView( helpLayout );
        // The ScrollView wraps all panels so long results and the help text can be scrolled into
        // view.
        ScrollView scroll = new ScrollView( this );
        scroll.addView( contentLayout );
        setContentView( scroll );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The calculate item does the button's work through computeValues and showResult.
        menu.add(0, MENU_CALCULATE, 0, StringResolver.getText( R.string.calculate )).setIcon(R.drawable.menu_icon_calculate);
        menu.add(0, MENU_HELP, 0, StringResolver.getText( R.string.show_help )).setIcon( android.R.drawable.ic_menu_help );

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res;
        switch ( item.getItemId() ){
            case MENU_HELP:{

                toggleHelp();
                res = true;
                break;
            }
            case MENU_CALCULATE:{

                // The result is shown only when computeValues succeeds; a failure has already
                // shown its own message.
                if( computeValues() ){
                    showResult();
                }
                res = true;
                break;
            }

            

            default:{
                res = super.onOptionsItemSelected( item );
                break;
            }
        }

        return res;
    }    

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        
        // Android calls this before each showing of the menu, so the help item's title always
        // follows the current helpVisible.
        if ( helpVisible ){
            menu.findItem(MENU_HELP ).setTitle( StringResolver.getText( R.string.hide_help ) );
        }
        else{
            menu.findItem(MENU_HELP ).setTitle( StringResolver.getText( R.string.show_help ) );
        }

        return super.onPrepareOptionsMenu(menu);
    }    
}
