/*
 * Dialog button listener for the list-to-matrix screen that only dismisses the dialog, without
 * saving or changing any screen state.
 */
package unnamed;

import android.content.DialogInterface;

import com.telriRel.live.ui.ListToMatrix;

public class ListToMatrixDismissDialog implements DialogInterface.OnClickListener {

    final ListToMatrix listToMatrix;

    public ListToMatrixDismissDialog(ListToMatrix listToMatrix) {
        this.listToMatrix = listToMatrix;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
