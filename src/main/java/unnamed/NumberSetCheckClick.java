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
        // NumberSet.displayResult is reached only when tryCompute returns true for this instance.
        if(NumberSet.tryCompute(numberSet)){
            NumberSet.displayResult(numberSet);
        }
    }
}
