package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * Messages, result rows and saved images.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

	@Test
	public void messagesFormatOnlyWithArguments() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppSettings settings = AppSettings.getInstance();
		DialogHelper.showError(activity, settings,
				settings.getString(settings.messageNotValidNumber), "Scalar value");
		ShadowAlertDialog error = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Error", error.getTitle().toString());
		assertEquals("Scalar value is not a valid number.", error.getMessage().toString());
		DialogHelper.showMessage(activity, settings, "100% done");
		ShadowAlertDialog info = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Info", info.getTitle().toString());
		assertEquals("100% done", info.getMessage().toString());
	}

	@Test
	public void resultRowJoinsLabelSeparatorAndValue() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		DialogHelper.addResultRow(layout, AppSettings.getInstance(), "m", " = ", "2.5");
		assertEquals(1, layout.getChildCount());
		assertEquals("m = 2.5", ((android.widget.TextView) layout.getChildAt(0)).getText().toString());
	}

	@Test
	public void imageIsSavedAsPngOrTheErrorShown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogHelper.saveBitmap(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "graph_1");
		File file = new File(activity.getExternalFilesDir("Pictures"), "graph_1.png");
		assertTrue(file.length() > 0);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(file.getPath()));
		DialogHelper.saveBitmap(activity, null, "graph_2");
		assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
