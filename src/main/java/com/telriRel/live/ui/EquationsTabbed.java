/*
 * Puts three equation activities under tabs, each tab running its activity from an Intent. addTab
 * joins a tag, a label from the string resources and the activity class.
 */
package com.telriRel.live.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.telriRel.live.R;

/**
 * Equations &amp; Graphs: tabs for y= functions, parametric and polar equations.
 */
public class EquationsTabbed extends TabActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The tabs' own titles do not reach the title bar, which is this screen's.
        setTitle(R.string.equations_and_graphs);
        TabHost tabs = getTabHost();
        // Tabs appear in the order added, and the first one is shown when the screen opens.
        addTab(tabs, "functions", R.string.tab_functions, Equations.class);
        addTab(tabs, "parametric", R.string.tab_parametric, ParametricEquations.class);
        addTab(tabs, "polar", R.string.tab_polar, PolarEquations.class);
    }

    private void addTab(TabHost tabs, String tag, int label, Class screen)
    {
        tabs.addTab(tabs.newTabSpec(tag).setIndicator(getString(label))
                .setContent(new Intent(this, screen)));
    }
}
