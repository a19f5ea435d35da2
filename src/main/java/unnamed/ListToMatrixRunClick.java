package unnamed;

import android.view.View;

import com.telriRel.live.ui.ListToMatrix;

public class ListToMatrixRunClick implements View.OnClickListener {

    final ListToMatrix listToMatrix;

    public ListToMatrixRunClick(ListToMatrix listToMatrix) {
        this.listToMatrix = listToMatrix;
    }

    @Override
    public void onClick(View view){
        // openListPicker is called directly, with no trySaveMatrix call first, unlike the check listener.
        ListToMatrix.openListPicker(listToMatrix);
    }
}
