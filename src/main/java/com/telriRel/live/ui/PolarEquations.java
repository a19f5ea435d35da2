/*
 * Supplies AbstractPolarEquations with the polar keyboard layout resource, Graph as its graph
 * class, and the AppSettings singleton as its settings.
 */
package com.telriRel.live.ui;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.AbstractPolarEquations;

import unnamed.AppDefaults;
import unnamed.AppSettings;

public class PolarEquations extends AbstractPolarEquations
{
    @Override
    protected int getKeyboardLayoutId()
    {
        return R.layout.expression_polar_keyboard;
    }

    @Override
    protected Class getGraphClass()
    {
        return Graph.class;
    }

    @Override
    protected AppDefaults getSettings()
    {
        return AppSettings.getInstance();
    }
}
