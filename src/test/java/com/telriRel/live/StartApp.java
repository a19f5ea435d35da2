/*
 * Runs one Robolectric test as a program. main hands the class to JUnit and turns the outcome into
 * an exit code. start launches the activity, prints what the screen shows and writes an image of
 * it.
 */
package com.telriRel.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as Android would: the Application first, then the launcher
 * activity. Prints the title, the menu items and the dialog showing, and saves a PNG of the screen
 * as target/mathpac.png. Not a test: README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit status is 0 only when the run succeeded; each failure's stack trace goes to
		// standard error first.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup takes the activity from creation to a resumed, visible state. Idling the main
		// looper then runs posted work, so dialogs shown during start-up are open.
		Activity activity = Robolectric.buildActivity(com.telriRel.live.ui.MathPac.class, launcher).setup().get();
		ShadowLooper.idleMainLooper();
		System.out.println("Title: " + activity.getTitle());
		ListView list = activity.findViewById(android.R.id.list);
		// Each menu row is built through the adapter with no view to reuse. Its text is read from
		// the app's own text1 id, not Android's.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			System.out.println("Menu item " + (i + 1) + ": " + ((TextView) item.findViewById(R.id.text1)).getText());
		}
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// The shadow list also keeps dialogs that were dismissed, so only those still showing
			// are printed. Only their visible positive and negative buttons are listed.
			if (shown instanceof AlertDialog && shown.isShowing()) {
				AlertDialog dialog = (AlertDialog) shown;
				System.out.print("Dialog: " + Shadows.shadowOf(dialog).getTitle() + " - "
						+ Shadows.shadowOf(dialog).getMessage());
				for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
					if (dialog.getButton(button).getVisibility() == View.VISIBLE) {
						System.out.print(" [" + dialog.getButton(button).getText() + "]");
					}
				}
				System.out.println();
			}
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and NATIVE graphics mode lets draw fill
		// real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/mathpac.png");
		// The target directory must already exist; otherwise opening the stream throws, the test
		// fails and main exits with 1.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as " + png.getPath());
	}
}
