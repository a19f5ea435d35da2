package unnamed;

import android.view.View;

import com.telriRel.live.ui.MatrixOperation;

public class MatrixOperationConfirmListener implements View.OnClickListener {
	final MatrixOperation matrixOperation;
	public MatrixOperationConfirmListener(MatrixOperation matrixOperation) {
		this.matrixOperation = matrixOperation;
	}
	
    /**
     * hideKeyboard runs on every click, even when validation then fails. Confirmation follows only valid
     * input.
     */
    public void onClick(View button) {
    	matrixOperation.hideKeyboard();
    	if (MatrixOperation.performCalculation(matrixOperation)) {
    		MatrixOperation.displayResult(matrixOperation);
    	}
    }
}
