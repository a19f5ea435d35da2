package com.telriRel.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.telriRel.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Start-up: the main menu, the licence refusal and a menu choice.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Test
	public void menuShowsSevenItemsAndTheRefusalWhoseExitFinishes() {
		ActivityController<MathPac> controller = Robolectric.buildActivity(MathPac.class).setup();
		MathPac activity = controller.get();
		assertEquals("MathPac", activity.getTitle().toString());
		ListView list = activity.getListView();
		assertEquals(7, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		assertEquals("Equations & Graphs", ((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText().toString());
		assertEquals("Calculator", ((TextView) list.getChildAt(6).findViewById(R.id.text1)).getText().toString());

		AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(refusal.isShowing());
		refusal.onBackPressed();
		assertTrue(refusal.isShowing());
		assertFalse(activity.isFinishing());
		refusal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void choosingEachItemStartsItsScreen() {
		MathPac activity = Robolectric.buildActivity(MathPac.class).setup().get();
		ListView list = activity.getListView();
		shadowOf(list).populateItems();
		Class<?>[] screens = { EquationsTabbed.class, MathCalculations.class, ListEdit.class,
				MatrixParameters.class, MatrixOperations.class, Regressions.class, Calculator.class };
		for (int i = 0; i < screens.length; i++) {
			shadowOf(list).performItemClick(i);
			assertEquals(screens[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
