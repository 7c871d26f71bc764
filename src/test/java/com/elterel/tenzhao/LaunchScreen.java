package com.elterel.tenzhao;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Default (legacy) graphics. Run by AppMain (its name keeps it out of surefire's default includes). */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen extends ScreenRunner {}
