package unnamed;

import android.view.View;

import com.telriRel.live.ui.NumberSet;

public class NumberSetRunClick implements View.OnClickListener {

    final NumberSet numberSet;

    public NumberSetRunClick(NumberSet numberSet) {
        this.numberSet = numberSet;
    }

    @Override
    public void onClick(View view){
        // Calls refreshSummary directly; no tryCompute validation comes before it here.
        NumberSet.refreshSummary(numberSet);
    }
}
