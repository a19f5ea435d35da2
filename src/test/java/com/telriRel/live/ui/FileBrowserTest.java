/*
 * Runs one scenario through the file browser. It imports a CSV file written into the app's
 * external files folder, exports the lists to lists.csv, then exports again from the list editor
 * over an existing file. The list store is a shared singleton, so it is cleared first and checked
 * after each step.
 */
package com.telriRel.live.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DataListStore;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

	@Test
	public void importsCsvColumnsThenExportsThemBack() throws Exception {
		DataListStore.getInstance().clear();
		ActivityController<FileBrowser> controller = Robolectric.buildActivity(FileBrowser.class).setup();
		FileBrowser browser = controller.get();
		File folder = browser.getExternalFilesDir(null);
		try (FileWriter writer = new FileWriter(new File(folder, "data.csv"))) {
			// The y column has a blank cell, so it imports as two values, 10 and 30.
			writer.write("\"x\",\"y\"\n1,10\n2.5,\n3,30\n");
		}
		new File(folder, "notes.txt").createNewFile();
		// The files are written after the browser has already listed the folder, so it is
		// recreated to list them. The .txt file checks that only CSV files appear.
		controller.recreate();
		browser = controller.get();

		// Only the CSV file is listed; tapping it asks, OK imports each column as a list.
		ListView list = (ListView) shadowOf(browser).getContentView();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("data.csv", list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the OK click before the store is read.
		shadowOf(Looper.getMainLooper()).idle();

		DataListStore store = DataListStore.getInstance();
		assertEquals(2, store.getListCount());
		assertArrayEquals(new double[] { 1, 2.5, 3 }, store.getList(0), 0);
		assertArrayEquals(new double[] { 10, 30 }, store.getList(1), 0);
		assertEquals(true, browser.isFinishing());

		// Export here writes the lists column by column, blank where a list is shorter.
		FileBrowser exporter = Robolectric.buildActivity(FileBrowser.class).setup().get();
		// Values are written with Double.toString. The shorter list leaves an empty cell in its
		// missing row, which gives "3.0," on the last line.
		shadowOf(exporter).clickMenuItem(android.view.Menu.FIRST);
		List<String> lines = Files.readAllLines(new File(folder, "lists.csv").toPath());
		assertEquals(Arrays.asList("List 1,List 2", "1.0,10.0", "2.5,30.0", "3.0,"), lines);

		// Export CSV from the list editor: tapping a file writes the lists over it, importing nothing.
		ListEdit editor = Robolectric.buildActivity(ListEdit.class).setup().get();
		shadowOf(editor).clickMenuItem(21);
		FileBrowser chooser = Robolectric.buildActivity(FileBrowser.class, shadowOf(editor).getNextStartedActivity()).setup().get();
		// Item 0 is data.csv here, so it is overwritten with the same lines lists.csv holds. The
		// unchanged count of 2 shows nothing was imported.
		shadowOf((ListView) shadowOf(chooser).getContentView()).performItemClick(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(lines, Files.readAllLines(new File(folder, "data.csv").toPath()));
		assertEquals(2, store.getListCount());
	}
}
