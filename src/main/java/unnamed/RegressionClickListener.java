/*
 * A click listener bound to one regression screen. Each click, from whatever view, hands that
 * screen to the static AbstractRegression.computeRegression.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.AbstractRegression;

/**
 * Runs the regression with the chosen lists.
 */
public class RegressionClickListener implements View.OnClickListener {

    final AbstractRegression target;

    public RegressionClickListener(AbstractRegression target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        AbstractRegression.computeRegression(target);
    }
}
