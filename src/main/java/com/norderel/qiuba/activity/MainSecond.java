/*
 * Declares an activity that inherits everything from ECFragmentActivity and adds nothing.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.ui.ECFragmentActivity;

public class MainSecond extends ECFragmentActivity {
}
