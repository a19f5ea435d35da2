/*
 * Fits the shared AbstractEquations screen to this app by naming its expression keyboard layout,
 * the Graph activity class and the AppSettings singleton; the behaviour itself comes from the
 * parent class.
 */
package com.telriRel.live.ui;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.AbstractEquations;

import unnamed.AppDefaults;
import unnamed.AppSettings;

/**
 * Function (y =) equation screen bound to this app's keyboard layout, Graph activity and
 * AppSettings.
 */
public class Equations extends AbstractEquations
{
    @Override
    protected int getKeyboardLayoutId()
    {
        return R.layout.expression_keyboard;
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
