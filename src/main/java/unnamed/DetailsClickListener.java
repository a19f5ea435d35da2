/*
 * Click handler that asks a regression screen to show its results.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.AbstractRegression;

/**
 * Graphs the data with the fitted curve.
 */
public class DetailsClickListener implements View.OnClickListener {

    final AbstractRegression target;

    public DetailsClickListener(AbstractRegression target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.showResults();
    }
}
