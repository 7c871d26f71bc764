/*
 * An empty screen that only has what BaseActivity gives it.
 */
package com.elterel.tenzhao.dial.activity;

import com.elterel.tenzhao.ui.base.BaseActivity;

public class RecordActivity extends BaseActivity {

}
