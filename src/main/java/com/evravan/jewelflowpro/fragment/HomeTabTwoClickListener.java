/*
 * Selects the second of two home tabs, mirroring the first-tab listener. btn2 gets the make_back
 * highlight with white text, and btn1 becomes white with nav-coloured text. Index 1 is stored in
 * sangam_selected_tab, and the home view is rebuilt from only that category.
 */
package com.evravan.jewelflowpro.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.SingletonClass;

import java.util.ArrayList;

class HomeTabTwoClickListener implements View.OnClickListener {
    final HomeTabsListener tabs;
    final Button btn1;
    final Button btn2;

    HomeTabTwoClickListener(final HomeTabsListener tabs, final Button btn1, final Button btn2) {
        this.tabs = tabs;
        this.btn1 = btn1;
        this.btn2 = btn2;
    }

    @Override
    public void onClick(View view) {
        // Each button's old drawable is cleared before its new background is set.
        btn1.setBackground(null);
        btn1.setBackgroundColor(Color.WHITE);
        btn1.setTextColor(JfColors.get("nav_bar_foreground_color"));
        btn2.setBackground(null);
        btn2.setBackground(tabs.homeFragment.make_back(JfColors.get("nav_bar_foreground_color")));
        btn2.setTextColor(Color.WHITE);
        SingletonClass.getinstance().sangam_selected_tab = 1;
        // A raw single-item list; designMasterCategoryList needs at least two entries for index 1.
        ArrayList tmpList = new ArrayList<>();
        tmpList.add(SingletonClass.getinstance().designMasterCategoryList.get(SingletonClass.getinstance().sangam_selected_tab));
        tabs.homeFragment.createHomeStyle1View(tmpList);
    }
}
