/*
 * Shows fixed help text for transforming lists. It gets the AppDefaults from ObjectRegistry using
 * the long id stored in the intent extras under DEFAULTS_KEY, and throws if the extras or the key
 * are missing. The title and body text come from resource ids held by those defaults, and the body
 * sits in a rounded-rectangle panel inside a vertical layout.
 */
package com.zalmetia.calculator.common.ui.matrix;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppDefaults;
import unnamed.ObjectRegistry;

public class TransformListHelp extends Activity {
    /**
     * Must equal TransformList.DEFAULTS_KEY, which the launching screen uses when it puts the
     * registry id.
     */
    public static final String DEFAULTS_KEY = "defaults";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            throw new NullPointerException("Intent extras is null.");
        }
        if (!extras.containsKey(DEFAULTS_KEY)) {
            throw new RuntimeException("Extras do not contain the DEFAULTS_KEY.");
        }
        AppDefaults defaults = (AppDefaults) ObjectRegistry.getInstance().retrieve(extras.getLong(DEFAULTS_KEY));
        setTitle(defaults.transformListsHelpLabel);
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(
                new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        LinearLayout dialogLayout = new LinearLayout(this);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setLayoutParams(
            new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // Same panel background that TransformList uses for its input rows.
        dialogLayout.setBackgroundResource(defaults.getRoundedRectDrawable());
        TextView label = new TextView(this);
        label.setText(defaults.transformListsHelp);
        dialogLayout.addView(label);
        contentLayout.addView(dialogLayout);            
        setContentView(contentLayout);
    }
}
