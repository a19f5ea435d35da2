/*
 * A click listener bound to one regression screen that calls its saveResidualsAndOpen on every
 * click, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.AbstractRegression;

/**
 * Saves the residuals as a new list and opens the list editor.
 */
public class SaveResidualsClickListener implements View.OnClickListener {

    final AbstractRegression target;

    public SaveResidualsClickListener(AbstractRegression target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.saveResidualsAndOpen();
    }
}
