/*
 * List-based menu screen. Subclasses supply title and intent entries through addItem, and onCreate
 * binds their titles to a row layout from the string table, with a transparent selector,
 * background and dividers. Clicking an entry marks its text view with the pressed drawable,
 * returns the previously marked view to normal, and starts the entry's intent. The marked view is
 * also exposed through static accessors.
 */
package com.zalmetia.calculator.common.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppDefaults;
import unnamed.NavigationSelectionListener;

public abstract class NavigationList
    extends ListActivity {
  private static final String KEY_TITLE = "title";
  private static final String KEY_INTENT = "intent";
  
  private AppDefaults strings;
  
  /**
   * Text view of the entry currently drawn as pressed; null until the first click.
   */
  private View selectedView = null;
  
  public static AppDefaults getStrings(NavigationList target) {
    return target.strings;
  }
  
  public static void setSelectedView(NavigationList target, View view) {
    target.selectedView = view;
  }
  
  public static View getSelectedView(NavigationList target) {
    return target.selectedView;
  }
  
  /**
   * Each element should be a map built by addItem; onListItemClick casts it back and reads its
   * intent.
   */
  protected abstract ArrayList buildItems();
  
  /**
   * Stores the title under the key the adapter displays and the intent under the key read on
   * click.
   */
  protected void addItem(ArrayList list, String title, Intent intent) {
    HashMap<String, Object> item = new HashMap<String, Object>();
    
    item.put(KEY_TITLE, title);
    item.put(KEY_INTENT, intent);
    
    list.add(item);
  }
  
  protected abstract AppDefaults createStrings();
  
  protected abstract CharSequence getScreenTitle();
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // getScreenTitle runs before strings is assigned, so it cannot rely on that field; buildItems
    // runs afterwards and can.
    setTitle(getScreenTitle());
    
    strings = createStrings();
    
    SimpleAdapter listAdapter = new SimpleAdapter(this,
                                                  buildItems(),
                                                  strings.getMenuListLayoutId(),
                                                  new String[] { KEY_TITLE },
                                                  new int[] { strings.getMenuTextViewId() });
    
    setListAdapter(listAdapter);
    getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
    getListView().setPadding(0, 6, 0, 0);
    getListView().setBackgroundColor(Color.TRANSPARENT);
    getListView().setCacheColorHint(Color.TRANSPARENT);
    getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
    getListView().setDividerHeight(5);
    getListView().setOnItemSelectedListener(new NavigationSelectionListener(this));
  }

  @Override
  protected void onListItemClick(ListView list, View view, int position, long id) {
    // The highlight sits on the row's text view, found by the id the string table supplies.
    View buttonView = view.findViewById(strings.getMenuTextViewId());
    
    buttonView.setBackgroundDrawable(getResources().
        getDrawable(strings.getMenuPressedButtonDrawable()));
    
    // Skipping the reset when the same entry is clicked again keeps that entry in its pressed
    // state.
    if (selectedView != null &&
        !selectedView.equals(buttonView)) {
      selectedView.setBackgroundDrawable(getResources().
                                         getDrawable(strings.getMenuNormalButtonDrawable()));
    }
    
    selectedView = buttonView;
    
    Intent intent = (Intent)((HashMap<String, Object>)list.
                                        getItemAtPosition(position)).
                                        get(KEY_INTENT);

    // Open the appropriate screen when an item is selected
    startActivity(intent);
  }
}
