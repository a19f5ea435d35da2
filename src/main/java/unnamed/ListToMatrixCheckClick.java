package unnamed;

import android.view.View;

import com.telriRel.live.ui.ListToMatrix;

public class ListToMatrixCheckClick implements View.OnClickListener {

    final ListToMatrix listToMatrix;

    public ListToMatrixCheckClick(ListToMatrix listToMatrix) {
        this.listToMatrix = listToMatrix;
    }

    @Override
    public void onClick(View view){
        // ListToMatrix.showSuccess runs only when trySaveMatrix returns true; otherwise the click does
        // nothing.
        if(ListToMatrix.trySaveMatrix(listToMatrix)){
            ListToMatrix.showSuccess(listToMatrix);
        }
    }
}
