/*
 * Static helpers the screens use for common view chores. It builds centred button rows and hides
 * the soft keyboard. Its dialogs all pass through alert(), which formats the message only when
 * arguments are given and shows a one-button dialog with no listener. addResultRow() finds result
 * lines by a tag equal to their label text, so repeated calls update the same line. saveBitmap()
 * writes a PNG to the app's external pictures folder and reports the outcome in a dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriRel.live.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Dialogs, button rows, result rows and other small view helpers the screens share.
 */
public class DialogHelper {

	/**
	 * @return  A horizontal, centred row, as wide as its parent, for buttons.
	 */
	public static LinearLayout createButtonRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		// Full parent width, so the centre gravity centres the buttons across the screen.
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	/**
	 * Hides the soft keyboard of the activity's window, whichever view has the focus.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager manager =
			(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard to be hidden without extra conditions.
		manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Shows an information dialog. With arguments, the message is a format string for them.
	 */
	public static void showMessage(Context context, AppDefaults defaults, CharSequence message,
			Object... args) {
		// Both the title and the button text come from the AppDefaults string ids, so the dialog
		// follows the app's labels.
		alert(context, defaults.getString(defaults.infoLabel), defaults.getString(defaults.okLabel),
				message, args);
	}

	/**
	 * Shows an error dialog. With arguments, the message is a format string for them.
	 */
	public static void showError(Context context, AppDefaults defaults, CharSequence message,
			Object... args) {
		alert(context, defaults.getString(defaults.errorLabel), defaults.getString(defaults.okLabel),
				message, args);
	}

	/**
	 * Shows a dialog with a title, a message and one button; the listener may be null.
	 */
	public static void showDialog(Context context, CharSequence title, CharSequence message,
			CharSequence button, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
			.setPositiveButton(button, listener).show();
	}

	/**
	 * Adds a result line "label sep value" to the layout, the label in bold. A line already
	 * shown under that label (found by its label tag) is overwritten in place instead.
	 *
	 * @return  The line's view.
	 */
	public static TextView addResultRow(LinearLayout layout, AppDefaults defaults,
			CharSequence label, CharSequence separator, CharSequence value) {
		// The tag is the label's string form, so labels with equal text share one line in a
		// layout.
		TextView view = (TextView) layout.findViewWithTag(label.toString());
		if (view == null) {
			view = new TextView(layout.getContext());
			// setTextSize with no unit reads 17 as scaled pixels.
			view.setTextSize(17);
			view.setTypeface(defaults.getRegularTypeface());
			view.setTag(label.toString());
			layout.addView(view);
		} else {
			// The existing text is cleared so the appends below rebuild the line rather than add
			// to it.
			view.setText(null);
		}
		SpannableString styledLabel = new SpannableString(label);
		// The span covers the whole label and none of the separator or value appended after it.
		styledLabel.setSpan(new LinkSpan(defaults.getBoldTypeface()), 0, styledLabel.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.append(styledLabel);
		view.append(separator);
		view.append(value);
		return view;
	}

	/**
	 * Saves the bitmap as name.png in the app's pictures folder and tells the user where, or
	 * that it could not be saved.
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, String name) {
		// getExternalFilesDir can return null when external storage is unavailable; that case
		// falls through to the error dialog.
		File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (bitmap != null && folder != null) {
			File file = new File(folder, name + ".png");
			try {
				// mkdirs creates the folder if it is missing; when it already exists, the call
				// does nothing.
				folder.mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					// PNG is lossless, so the quality argument 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
				// The file path fills the message's format placeholder, e.g. a message ending in
				// "%s" ends with the full path.
				alert(context, context.getText(R.string.info), context.getText(R.string.ok),
						context.getText(R.string.message_image_saved_to), file.getPath());
				// The return skips the error dialog below after a successful write.
				return;
			} catch (IOException e) {
				// Reported below.
			}
		}
		// Reached when the bitmap or folder is null or the write threw IOException.
		alert(context, context.getText(R.string.error), context.getText(R.string.ok),
				context.getText(R.string.message_image_not_saved));
	}

	private static void alert(Context context, CharSequence title, CharSequence button,
			CharSequence message, Object... args) {
		// Without arguments the message is shown verbatim, so a literal "%" in it needs no
		// escaping; with arguments, String.format applies.
		CharSequence text = args.length > 0 ? String.format(message.toString(), args) : message;
		showDialog(context, title, text, button, null);
	}
}
