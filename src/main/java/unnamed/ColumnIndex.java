/*
 * Holds a column number that compares equal by index and prints as the localized column word
 * followed by the index plus one, so index 0 prints as 1.
 */
package unnamed;

import com.telriRel.live.R;

public class ColumnIndex {
    
    private int index;
    
    public ColumnIndex(int index) {
        this.index = index;
    }
    
    /**
	 * @return the column index
	 */
	public int getIndex() {
		return index;
	}

    public boolean equals(Object other) {
        if (other instanceof ColumnIndex) {
            return ((ColumnIndex)other).getIndex() == index;
        }
        return false;
    }

    public String toString() {
        return StringResolver.getText(
        		R.string.column).toString() + " " + Integer.toString(index+1);
    }
}
