/*
 * Keypad handler for the angle-mode key: it relabels its own button to the opposite unit, then
 * passes the token on to KeyHandler like any other key.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;

import com.telriRel.live.R;

public class AngleToggleKey extends KeyHandler {
    
    private Button button;
    
    public AngleToggleKey(KeypadHost host, Button angleButton, Context context) {
    	super(host, context);
        button = angleButton;
    }

    @Override
    protected void loadButtonLabels(Context context) {
    	clearLabel = context.getResources().getString(R.string.calc_clear);
    	degreesLabel = context.getResources().getString(R.string.calc_degrees);
    	radiansLabel = context.getResources().getString(R.string.calc_radians);
    	deleteLabel = context.getResources().getString(R.string.calc_del);
    	divideLabel =  context.getResources().getString(R.string.calc_divide);
    	memoryInLabel = context.getResources().getString(R.string.calc_memory_in);
    	memoryOutLabel = context.getResources().getString(R.string.calc_memory_out);
    	piLabel = context.getResources().getString(R.string.calc_pi);
    	cubeRootLabel = context.getResources().getString(R.string.calc_cube_root);
    	squareRootLabel = context.getResources().getString(R.string.calc_square_root);
    	xSquareLabel = context.getResources().getString(R.string.calc_x_square);
    }

    public void handleInput(String token) throws CalcException {
        // Case-insensitive match. A token equal to the degrees label makes the button read radians
        // and the reverse; any other token leaves the text alone. invalidate and postInvalidate
        // both request a redraw.
        if (degreesLabel.equalsIgnoreCase(token)) {
            button.setText(radiansLabel);
            button.invalidate();
            button.postInvalidate();
        }
        else if (radiansLabel.equalsIgnoreCase(token)) {
            button.setText(degreesLabel);
            button.invalidate();
            button.postInvalidate();
        }
        super.handleInput(token);
    }

}
