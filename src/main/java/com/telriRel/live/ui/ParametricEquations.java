/*
 * Supplies AbstractParametricEquations with three app-specific pieces: the parametric keyboard
 * layout resource, Graph as its graph class, and the AppSettings singleton as its settings.
 */
package com.telriRel.live.ui;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.AbstractParametricEquations;

import unnamed.AppDefaults;
import unnamed.AppSettings;

public class ParametricEquations extends AbstractParametricEquations
{
    @Override
    protected int getKeyboardLayoutId()
    {
        return R.layout.expression_parametric_keyboard;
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
