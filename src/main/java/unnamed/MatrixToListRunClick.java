package unnamed;

import android.view.View;

import com.telriRel.live.ui.MatrixToList;

public class MatrixToListRunClick implements View.OnClickListener {

    final MatrixToList matrixToList;

    public MatrixToListRunClick(MatrixToList matrixToList) {
        this.matrixToList = matrixToList;
    }

    @Override
    public void onClick(View view){
        // openColumnPicker is called with no trySaveLists first, unlike the check listener.
        MatrixToList.openColumnPicker(matrixToList);
    }
}
