package com.elterel.tenzhao.ui.base;

/**
 * 带定位的页面基类（状态栏由子类自行设置）。
 */
public class BaseStyleActivity extends BaseGpsActivity {
}
