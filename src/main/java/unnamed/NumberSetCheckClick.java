package unnamed;

import android.view.View;

import com.telriRel.live.ui.NumberSet;

public class NumberSetCheckClick implements View.OnClickListener {

   final NumberSet numberSet;

    public NumberSetCheckClick(NumberSet numberSet) {
        this.numberSet = numberSet;
    }

    @Override
    public void onClick(View view){
        // NumberSet.apply is reached only when checkInput returns true for this instance.
        if(NumberSet.checkInput(numberSet)){
            NumberSet.apply(numberSet);
        }
    }
}
