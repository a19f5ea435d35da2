/*
 * Click handler that keeps the AbstractRegression screen it was created for and, on every click,
 * passes it to the static AbstractRegression.launchListEditor, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.AbstractRegression;

/**
 * Opens the list editor.
 */
public class OpenResultsClickListener implements View.OnClickListener {

    final AbstractRegression target;

    public OpenResultsClickListener(AbstractRegression target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        AbstractRegression.launchListEditor(target);
    }
}
