/*
 * Keyboard-selection listener for a NavigationList menu that swaps background drawables so only
 * the selected entry looks pressed. The NavigationList holds the currently highlighted view, which
 * this listener reads through getSelectedView and replaces through setSelectedView after each
 * change.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.calculator.common.ui.NavigationList;

/**
 * Highlights the menu entry chosen with the keyboard, as a click does, without starting it.
 */
public class NavigationSelectionListener implements AdapterView.OnItemSelectedListener {
	final NavigationList list;

	public NavigationSelectionListener(NavigationList list) {
		this.list = list;
	}

	/**
	 * The selected entry gets the pressed background and the one before it the normal one.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		AppDefaults strings = NavigationList.getStrings(list);
		View buttonView = view.findViewById(strings.getMenuTextViewId());
		buttonView.setBackgroundResource(strings.getMenuPressedButtonDrawable());
		View previous = NavigationList.getSelectedView(list);
		// The equals check skips the reset when the same entry is selected again; without it the
		// reset would undo the pressed background just set.
		if (previous != null && !previous.equals(buttonView)) {
			previous.setBackgroundResource(strings.getMenuNormalButtonDrawable());
		}
		NavigationList.setSelectedView(list, buttonView);
	}

	/**
	 * The entry selected before gets the normal background again.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
		View previous = NavigationList.getSelectedView(list);
		if (previous != null) {
			previous.setBackgroundResource(NavigationList.getStrings(list).getMenuNormalButtonDrawable());
		}
		// Cleared so a later selection has no stale view to reset.
		NavigationList.setSelectedView(list, null);
	}
}
