/*
 * Builds a plain dialog in code: a label, a one-line name field filled with the default name, and
 * Save and Cancel buttons that both send their clicks to this dialog. The caller sets a
 * SaveListener before the user presses Save. onClick then closes the dialog, trims the typed text
 * and passes the name on.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for a file name and hands it to a SaveListener; a blank name falls back to the default.
 */
public class SaveDialog extends Dialog implements View.OnClickListener {
	private final String defaultName;
	private final EditText nameField;
	private final Button saveButton;
	/**
	 * Null until setSaveListener is called; while it is null, Save only closes the dialog.
	 */
	private SaveListener listener;

	public SaveDialog(Context context, AppDefaults settings, String defaultName) {
		super(context);
		this.defaultName = defaultName;
		setTitle(settings.getString(settings.saveScreenshot));

		LinearLayout main = new LinearLayout(context);
		main.setOrientation(LinearLayout.VERTICAL);
		TextView label = new TextView(context);
		label.setText(settings.getString(settings.name));
		main.addView(label);
		nameField = new EditText(context);
		nameField.setText(defaultName);
		nameField.setSingleLine(true);
		main.addView(nameField);

		LinearLayout buttons = DialogHelper.createButtonRow(context);
		saveButton = new Button(context);
		saveButton.setText(settings.getString(settings.save));
		saveButton.setOnClickListener(this);
		buttons.addView(saveButton);
		Button cancelButton = new Button(context);
		cancelButton.setText(settings.getString(settings.cancel));
		cancelButton.setOnClickListener(this);
		buttons.addView(cancelButton);
		main.addView(buttons);
		setContentView(main);
	}

	public void setSaveListener(SaveListener listener) {
		this.listener = listener;
	}

	/**
	 * Save passes the typed name, or the default when it is blank, to the listener; either button
	 * closes the dialog.
	 */
	public void onClick(View v) {
		// Closes first, whichever button was pressed; Cancel stops here because it is not
		// saveButton. For example, a typed "  " trims to an empty text, so the default name is
		// passed, while " plot " becomes "plot".
		dismiss();
		if (v == saveButton && listener != null) {
			String name = nameField.getText().toString().trim();
			listener.saveBitmap(name.length() > 0 ? name : defaultName);
		}
	}
}
