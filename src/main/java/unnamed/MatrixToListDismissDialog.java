/*
 * Dialog button listener for the matrix-to-list screen that only dismisses the dialog, running no
 * save or conversion step.
 */
package unnamed;

import android.content.DialogInterface;

import com.telriRel.live.ui.MatrixToList;

public class MatrixToListDismissDialog implements DialogInterface.OnClickListener {

    final MatrixToList matrixToList;

    public MatrixToListDismissDialog(MatrixToList matrixToList) {
        this.matrixToList = matrixToList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
