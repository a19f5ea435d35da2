package unnamed;

import android.view.View;

import com.telriRel.live.ui.MatrixToList;

public class MatrixToListCheckClick implements View.OnClickListener {

    final MatrixToList matrixToList;

    public MatrixToListCheckClick(MatrixToList matrixToList) {
        this.matrixToList = matrixToList;
    }

    @Override
    public void onClick(View view){
        // MatrixToList.displaySuccess runs only when trySaveLists returns true; otherwise it is skipped.
        if(MatrixToList.trySaveLists(matrixToList)){
            MatrixToList.displaySuccess(matrixToList);
        }
    }
}
