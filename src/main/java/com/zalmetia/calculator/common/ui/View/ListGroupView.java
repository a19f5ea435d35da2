/*
 * Builds a vertical panel with one table row for each list held by DataListStore: a checkbox named
 * after the list, then its size, mean and standard deviation. getCheckedMask reads the checkbox
 * states back as a bit mask, and setBitPositions turns such a mask into the indexes of its set
 * bits.
 */
package com.zalmetia.calculator.common.ui.View;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DecimalFormat;

import unnamed.DataListStore;
import unnamed.ListStatistics;

public class ListGroupView extends LinearLayout {

	TableLayout mTable;
	CheckBox[] mCheckBoxes;
   
	public ListGroupView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		
		DataListStore dls = DataListStore.getInstance();
		int count = dls.getListCount();
		// Checkbox index i, table row i and bit i of getCheckedMask all refer to list i of the
		// store.
		mCheckBoxes = new CheckBox[count];

		mTable = new TableLayout(context);
		
		if (count > 0) 
		{
			for (int i = 0; i < count; i++) {
				// Values are rounded to two decimals, so a mean of 3.14159 shows as "3.14".
				DecimalFormat format = new DecimalFormat("0.00");
				DataListStore l = DataListStore.getInstance();
				int n = l.getRowCount(i);

				TableRow tr = new TableRow(context);

			    CheckBox cb = new CheckBox(context);
			    cb.setText(l.getName(i));
			    
			    TextView count_tv = new TextView(context);
			    count_tv.setText(" - N = " + String.valueOf(n) );
			    
			    TextView avg_tv = new TextView(context);
			    avg_tv.setText(", avg = " + format.format((new ListStatistics(l.getList(i))).getMean()) );
			    
			    TextView sd_tv = new TextView(context);
			    sd_tv.setText(", s = " + format.format((new ListStatistics(l.getList(i))).getStandardDeviation()) );
			    
			    tr.addView(cb);
			    tr.addView(count_tv);
			    tr.addView(avg_tv);
			    tr.addView(sd_tv);
			    mTable.addView(tr);
			    mCheckBoxes[i] = cb;
			}
		}
		addView(mTable);
	}
	
	/**
	 * Reads the reversed binary string so bit 0 comes first, giving the set bit indexes in
	 * ascending order: 6 is "110", reversed "011", giving [1, 2]; 0 gives an empty array.
	 */
	public static int[] setBitPositions(int value) {
		int counter = 0;
		int[] bitPositions = new int[Integer.bitCount(value)];
		StringBuffer bitsAsBinary = new StringBuffer(Integer.toBinaryString(value)).reverse();
		for (int i = 0; i < bitsAsBinary.length(); i++) {
			if (bitsAsBinary.charAt(i) == '1') {
				bitPositions[counter++] = i;
			}
		}

		return bitPositions;

	}
	
	public int getCheckedMask() {
		
		StringBuffer s = new StringBuffer("");
		for (int i = 0; i < mCheckBoxes.length; i++)
		{
			if (mCheckBoxes[i].isChecked())
				s.append('1');
			else
				s.append('0');
		}

		// Reversing puts checkbox 0 at the lowest bit: boxes 0 and 1 of three checked give "110",
		// reversed "011", which is 3. No checkboxes gives 0. The result fits an int only while
		// there are at most 31 checkboxes.
		return (s.length() == 0) ? 0 : Integer.parseInt(s.reverse().toString(), 2);
	}
}
