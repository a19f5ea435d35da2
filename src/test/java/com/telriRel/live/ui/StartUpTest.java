/*
 * Checks start-up of the main menu activity. It verifies the seven menu items and the screen each
 * one starts, the licence refusal dialog that opens at launch, and the no-storage notice. The
 * refusal can only be left through its buttons: the negative one finishes the activity, and the
 * positive one opens the store page first. Dialog assertions read the dialogs that Robolectric
 * records, so the order in which they were shown matters.
 */
package com.telriRel.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.telriRel.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Start-up: the main menu, the licence refusal, the no-storage notice and a menu choice.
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

		// The refusal is the latest dialog shown during setup, so it was shown after any storage
		// notice.
		AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(refusal.isShowing());
		// Back must leave the refusal showing and the activity running, so the dialog cannot be
		// escaped without choosing a button.
		refusal.onBackPressed();
		assertTrue(refusal.isShowing());
		assertFalse(activity.isFinishing());
		refusal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the button's handler run the finish before isFinishing is checked.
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
			// getNextStartedActivity removes the Intent it returns, so each pass sees only the
			// screen that this item started; the array order must match the menu order.
			shadowOf(list).performItemClick(i);
			assertEquals(screens[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void refusalBuyOpensTheStorePageAndFinishes() {
		MathPac activity = Robolectric.buildActivity(MathPac.class).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page is opened with ACTION_VIEW on a market URI built from the package name,
		// and the activity also finishes.
		assertEquals("market://details?id=com.telriRel.live", store.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noStorageNoticeShowsOnlyWhenStorageIsNotMounted() {
		Robolectric.buildActivity(MathPac.class).setup();
		// With the test environment's default storage state, both the notice and the refusal
		// appear, and the notice comes first.
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
		assertEquals("No storage", shadowOf((AlertDialog) ShadowAlertDialog.getShownDialogs().get(0)).getTitle().toString());

		// The reset clears the record of shown dialogs so the second count starts from zero; with
		// storage mounted, only the refusal remains.
		ShadowDialog.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(MathPac.class).setup();
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
	}
}
