/*
 * Help screen shown for polar graphs, filled with a single polar help section and using the
 * app-wide settings.
 */
package com.telriRel.live.ui;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.graphing.AbstractGraphHelp;

import unnamed.AppDefaults;
import unnamed.AppSettings;

public class GraphPolarHelp extends AbstractGraphHelp {
    @Override
    protected AppDefaults createSettings() {
        return AppSettings.getInstance();
    }
    
    @Override
    protected void populateContent() {
        // Single section with no title or formula resource.
        addResourceSections(null, null, R.string.graph_polar_help);
    }
}
