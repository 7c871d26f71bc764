/*
 * Popup window subclass with a SlidingTabLayout field and no behaviour of its own.
 */
package com.elterel.tenzhao.main;

import android.widget.PopupWindow;

import com.flyco.tablayout.SlidingTabLayout;

public class popupWindowsFilter extends PopupWindow {

 //TabLayout菜单，Tablayout是开源库SlidingTabLayout中的控件
    private SlidingTabLayout tabs;
}
