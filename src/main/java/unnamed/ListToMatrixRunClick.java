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
        // Run is called directly, with no checkInput call first, unlike the check listener.
        ListToMatrix.run(listToMatrix);
    }
}
