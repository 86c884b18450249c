/*
 * Selects the first of two home tabs. btn1 is drawn highlighted with make_back in the nav bar
 * colour and white text, and btn2 is reset to a white background with nav-coloured text. Index 0
 * is stored in SingletonClass.sangam_selected_tab, and the home view is rebuilt from only the
 * category at that index.
 */
package com.evravan.jewelflowpro.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.SingletonClass;

import java.util.ArrayList;

class HomeTabOneClickListener implements View.OnClickListener{
    final HomeTabsListener tabs;
    final Button btn1;
    final Button btn2;

    HomeTabOneClickListener(final HomeTabsListener tabs, final Button btn1, final Button btn2) {
        this.tabs = tabs;
        this.btn1 = btn1;
        this.btn2 = btn2;
    }

    @Override
    public void onClick(View view) {
        // The drawable is cleared before each new background is applied.
        btn1.setBackground(null);
        btn1.setBackground(tabs.homeFragment.make_back(JfColors.get("nav_bar_foreground_color")));
        btn1.setTextColor(Color.WHITE);
        btn2.setBackground(null);
        btn2.setBackgroundColor(Color.WHITE);
        btn2.setTextColor(JfColors.get("nav_bar_foreground_color"));
        SingletonClass.getinstance().sangam_selected_tab = 0;
        // A raw list holding just the selected category; designMasterCategoryList must have at
        // least one entry.
        ArrayList tmpList = new ArrayList<>();
        tmpList.add(SingletonClass.getinstance().designMasterCategoryList.get(SingletonClass.getinstance().sangam_selected_tab));
        tabs.homeFragment.createHomeStyle1View(tmpList);
    }
}
