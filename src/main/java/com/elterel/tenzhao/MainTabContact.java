package com.elterel.tenzhao;

import android.widget.TextView;

/**
 * The contacts tab's title bar, bound by MainTabContact_ViewBinding.
 */
public class MainTabContact {
    TextView title_bar_view;
}
