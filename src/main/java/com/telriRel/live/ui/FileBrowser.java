/*
 * Lets the user pick a folder or CSV file under the app's external files folder. A picked file
 * either has its columns imported into the DataListStore or receives the store's lists as an
 * export, the mode fixed by an intent extra. showFolder rebuilds the entries and the adapter's
 * names together, so a tapped row maps straight to a File. Folders open at once, while files go
 * through a confirmation dialog.
 */
package com.telriRel.live.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telriRel.live.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DataListStore;
import unnamed.FileBrowserFileFilter;
import unnamed.FileBrowserNoopDialog;

/**
 * Browses the app's external files folder for CSV files. Tapping a folder opens it; tapping a file
 * imports its columns as new lists, or, when started for export, writes the saved lists over it;
 * the menu item "Export here" writes the saved lists to lists.csv in the folder shown. The list
 * editor's Import CSV opens this screen, and its Export CSV opens it with EXTRA_EXPORT set.
 */
public class FileBrowser extends Activity {

	/** A boolean extra: true starts the browser for export. */
	public static final String EXTRA_EXPORT = "export";
	private static final int MENU_EXPORT = Menu.FIRST;
	private static final String EXPORT_FILE_NAME = "lists.csv";
	/**
	 * Label only: the entry at that position holds the parent File itself.
	 */
	private static final String PARENT_ENTRY = "..";

	/**
	 * Root of browsing: no ".." entry is listed here, so the list cannot go above it.
	 */
	private File startFolder;
	private File currentFolder;
	/**
	 * Parallel to the adapter's names: the entry at index i is the File shown in row i.
	 */
	private final List<File> entries = new ArrayList<File>();
	private ListView listView;
	private boolean exporting;

	/**
	 * Returns the file extensions shown, compared exactly.
	 */
	public static String[] getExtensions(FileBrowser fileBrowser) {
		return new String[] { "csv", "CSV" };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startFolder = getExternalFilesDir(null);
		// A missing extra means import.
		exporting = getIntent().getBooleanExtra(EXTRA_EXPORT, false);
		listView = new ListView(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openEntry(entries.get(position));
			}
		});
		setContentView(listView);
		showFolder(startFolder);
	}

	/**
	 * Lists the folder: ".." below the start folder, then the folders, then the CSV files.
	 */
	private void showFolder(File folder) {
		currentFolder = folder;
		setTitle(folder.getPath());
		entries.clear();
		List<String> names = new ArrayList<String>();
		if (!folder.equals(startFolder)) {
			entries.add(folder.getParentFile());
			names.add(PARENT_ENTRY);
		}
		// listFiles returns null when the folder cannot be read, which is handled below as an
		// empty folder.
		File[] files = folder.listFiles(new FileBrowserFileFilter(this));
		if (files == null) {
			files = new File[0];
		}
		// File sorts by path name, and the two passes keep that order within folders and within
		// files; b.csv, c/, a/ lists as a/, c/, b.csv.
		Arrays.sort(files);
		for (int pass = 0; pass < 2; pass++) {
			for (File file : files) {
				if (file.isDirectory() == (pass == 0)) {
					entries.add(file);
					names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
				}
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private void openEntry(final File file) {
		if (file.isDirectory()) {
			showFolder(file);
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(exporting ? R.string.export_csv : R.string.import_csv)
				.setMessage(getString(exporting ? R.string.export_lists_to : R.string.import_lists_from, file.getName()))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (exporting) {
							exportLists(file);
						} else {
							importFile(file);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new FileBrowserNoopDialog(this))
				.show();
	}

	/**
	 * Adds each column of the file as a new list. Cells that are not numbers (a header) are
	 * skipped and columns with no number are dropped. Closes the screen when done.
	 */
	private void importFile(File file) {
		List<List<Double>> columns = new ArrayList<List<Double>>();
		try {
			// The finally closes the reader even when a read fails. Any IOException, from reading
			// or closing, lands in the catch below.
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// A blank cell fails to parse and is skipped, so each column keeps only its
					// numbers in file order and rows do not stay aligned across columns; split
					// also drops trailing empty cells.
					String[] cells = line.split(",");
					for (int c = 0; c < cells.length; c++) {
						// A column is created as soon as any row reaches that many cells, keeping
						// index c for column c.
						if (columns.size() <= c) {
							columns.add(new ArrayList<Double>());
						}
						try {
							// Quotes are removed and spaces trimmed, so a quoted cell holding 2.5
							// gives 2.5. Anything Double.valueOf accepts, such as 1e3, counts as a
							// number.
							columns.get(c).add(Double.valueOf(cells[c].replace("\"", "").trim()));
						} catch (NumberFormatException e) {
							// Not a number: the cell is skipped.
						}
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// No list is added on failure, because lists are only added after the whole file has
			// been read, and the screen stays open.
			showError(e);
			return;
		}
		// Empty columns are dropped, so when column A has no numbers and column B has some, only
		// one list is added.
		for (List<Double> column : columns) {
			if (!column.isEmpty()) {
				double[] values = new double[column.size()];
				for (int i = 0; i < values.length; i++) {
					values[i] = column.get(i);
				}
				DataListStore.getInstance().addList(values);
			}
		}
		// Reached only when reading succeeded.
		finish();
	}

	/**
	 * Writes the saved lists to the file: a header row of list names, then one row per index, with
	 * an empty cell where a list is shorter.
	 */
	private void exportLists(File file) {
		DataListStore store = DataListStore.getInstance();
		// With no lists, the file is left untouched.
		if (store.getListCount() == 0) {
			showMessage(getString(R.string.message_no_lists_to_export));
			return;
		}
		// The row count is the longest list: lists of 3 and 5 values give 5 rows, and the last two
		// of those have an empty first cell, as ",7.0".
		double[][] lists = new double[store.getListCount()][];
		int rows = 0;
		for (int i = 0; i < lists.length; i++) {
			lists[i] = store.getList(i);
			rows = Math.max(rows, lists[i].length);
		}
		try {
			// FileWriter replaces any existing content.
			Writer writer = new FileWriter(file);
			try {
				String[] names = store.getListNames();
				for (int c = 0; c < names.length; c++) {
					writer.write(c > 0 ? "," + names[c] : names[c]);
				}
				writer.write("\n");
				for (int r = 0; r < rows; r++) {
					StringBuilder line = new StringBuilder();
					for (int c = 0; c < lists.length; c++) {
						if (c > 0) {
							line.append(',');
						}
						if (r < lists[c].length) {
							// Double.toString writes 2 as 2.0 and large values in E notation, both
							// of which the import reads back.
							line.append(Double.toString(lists[c][r]));
						}
					}
					writer.write(line.append('\n').toString());
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			showError(e);
			return;
		}
		// Re-listing shows a newly made file.
		showFolder(currentFolder);
		showMessage(getString(R.string.message_lists_exported_to, file.getPath()));
	}

	private void showError(IOException e) {
		showMessage(getString(R.string.message_file_error, e.getMessage()));
	}

	private void showMessage(CharSequence message) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new FileBrowserNoopDialog(this))
				.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Offered in import mode too; it always writes, whatever mode the screen was started in.
		menu.add(Menu.NONE, MENU_EXPORT, Menu.NONE, R.string.export_here).setIcon(android.R.drawable.ic_menu_upload);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_EXPORT) {
			// Overwrites an existing lists.csv without the confirmation a tapped file gets.
			exportLists(new File(currentFolder, EXPORT_FILE_NAME));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
