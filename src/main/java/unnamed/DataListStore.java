/*
 * Process-wide holder of numeric data lists. It is created lazily by getInstance() and loaded from
 * a comma-separated text file in the app's files directory. Every change rewrites the whole file
 * through save(). Lists are held as double arrays that the store owns. Copies go in on add and
 * replace, and copies come out of getList. Indexes run from 0, while display names count from 1.
 * saveAll() rebuilds every list from the list editor's string columns. Only getInstance() is
 * synchronized; the list operations are not.
 */
package unnamed;

import android.util.Log;

import com.telriRel.live.MathPac;
import com.telriRel.live.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved data lists, shared by the list editor, list operations, transforms, calculations,
 * regressions and the matrix conversions. Lists are kept in a private file of the application,
 * one line per list with its values separated by commas, and written after every change, so
 * they survive a new run. Input/output errors are logged, not thrown.
 */
public class DataListStore {

	private static final String TAG = "DataListStore";
	private static final String FILE_NAME = "data_lists.txt";

	/**
	 * Null until the first getInstance() call, which triggers load().
	 */
	private static DataListStore instance;

	/**
	 * Each array here belongs to the store; callers only ever get clones.
	 */
	private final List<double[]> lists = new ArrayList<double[]>();

	private DataListStore() {
		load();
	}

	/**
	 * Returns the shared store, loading the saved lists the first time.
	 */
	public static synchronized DataListStore getInstance() {
		if (instance == null) {
			instance = new DataListStore();
		}
		return instance;
	}

	/**
	 * Returns the number of saved lists.
	 */
	public int getListCount() {
		return lists.size();
	}

	/**
	 * Returns the number of values in list i.
	 */
	public int getRowCount(int i) {
		// An index outside 0..getListCount()-1 makes List.get throw IndexOutOfBoundsException;
		// this applies to every index-taking method.
		return lists.get(i).length;
	}

	/**
	 * Returns a copy of the values of list i; changing the copy leaves the saved list as it is.
	 */
	public double[] getList(int i) {
		return lists.get(i).clone();
	}

	/**
	 * Returns the display names of the lists, "List 1" to "List n", in index order.
	 */
	public String[] getListNames() {
		String[] names = new String[lists.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = getName(i);
		}
		return names;
	}

	/**
	 * Returns the display name of list i, as the list editor labels its column.
	 */
	public String getName(int i) {
		// Index 0 is named with a 1, e.g. the list-label text followed by " 1".
		return StringResolver.getText(R.string.list) + " " + (i + 1);
	}

	/**
	 * Returns an entry (index, name) for each list, for the list pickers.
	 */
	public ListEntry[] getLists() {
		ListEntry[] entries = new ListEntry[lists.size()];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = new ListEntry(i, getName(i));
		}
		return entries;
	}

	/**
	 * Appends a copy of the values as a new list and saves.
	 */
	public void addList(double[] values) {
		lists.add(values.clone());
		save();
	}

	/**
	 * Replaces list index with a copy of the values and saves.
	 */
	public void replaceList(double[] values, int index) {
		lists.set(index, values.clone());
		save();
	}

	/**
	 * Replaces all lists with the columns of the editor's grid, data[column][row], and saves.
	 * Blank or unparsable cells are skipped; a column with no number is not kept.
	 */
	public void saveAll(String[][] data) {
		// The old lists are cleared first, so a column dropped below shifts the indexes of every
		// later list down by one.
		lists.clear();
		for (String[] column : data) {
			// Sized to the column length as an upper bound, then trimmed to the count of numbers
			// found.
			double[] values = new double[column.length];
			int count = 0;
			for (String cell : column) {
				if (cell == null || cell.trim().length() == 0) {
					continue;
				}
				try {
					values[count] = Double.parseDouble(cell.trim());
					count++;
				} catch (NumberFormatException e) {
					// Not a number: the cell is skipped.
				}
			}
			// E.g. column {"3", " ", "x", "4.5"} gives count 2 and the list {3.0, 4.5}; a column
			// with no number is dropped entirely.
			if (count > 0) {
				double[] list = new double[count];
				System.arraycopy(values, 0, list, 0, count);
				lists.add(list);
			}
		}
		save();
	}

	/**
	 * Removes all lists and saves.
	 */
	public void clear() {
		lists.clear();
		save();
	}

	private File getFile() {
		return new File(MathPac.getContext().getFilesDir(), FILE_NAME);
	}

	private void load() {
		File file = getFile();
		// With no file yet, the store starts with no lists.
		if (!file.exists()) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// An empty line means an empty list; split on "" would give one empty cell,
					// which parseDouble would reject.
					String[] cells = line.length() == 0 ? new String[0] : line.split(",");
					double[] values = new double[cells.length];
					for (int i = 0; i < cells.length; i++) {
						// A bad value aborts the whole read. The lists from earlier lines stay
						// loaded, and the rest of the file is skipped.
						values[i] = Double.parseDouble(cells[i]);
					}
					lists.add(values);
				}
			} finally {
				// Closing in finally releases the file even when a line fails to parse.
				reader.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Could not read the saved lists", e);
		} catch (NumberFormatException e) {
			Log.e(TAG, "Could not read the saved lists", e);
		}
	}

	private void save() {
		try {
			// FileWriter truncates the file, so each save rewrites every list from memory.
			Writer writer = new FileWriter(getFile());
			try {
				for (double[] list : lists) {
					StringBuilder line = new StringBuilder();
					for (int i = 0; i < list.length; i++) {
						if (i > 0) {
							line.append(',');
						}
						// Double.toString output is read back exactly by Double.parseDouble in
						// load().
						line.append(Double.toString(list[i]));
					}
					// One line per list; an empty list becomes an empty line, which load() turns
					// back into an empty list.
					writer.write(line.append('\n').toString());
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Could not save the lists", e);
		}
	}
}
