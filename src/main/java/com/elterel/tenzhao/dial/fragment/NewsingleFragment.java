package com.elterel.tenzhao.dial.fragment;

import com.elterel.tenzhao.contact.fragment.singleFragment;

/**
 * Tab "联系人" of the dialer (NewDialActivity): the same contact list as the 通讯录 screen, with
 * its index bar, banner and search bar; tapping a contact opens the call sheet.
 */
public class NewsingleFragment extends singleFragment {
    public NewsingleFragment() {
    }
}
