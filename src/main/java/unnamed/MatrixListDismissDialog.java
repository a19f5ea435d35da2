/*
 * Dialog button listener for the matrix list that only closes the dialog; MatrixStore is not
 * touched, unlike the confirm listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.telriRel.live.ui.MatrixList;

public class MatrixListDismissDialog implements DialogInterface.OnClickListener {

    final MatrixList matrixList;

    public MatrixListDismissDialog(MatrixList matrixList) {
        this.matrixList = matrixList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
