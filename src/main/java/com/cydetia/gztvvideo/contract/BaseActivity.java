/*
 * Common FragmentActivity base for screens; adds nothing of its own.
 */
package com.cydetia.gztvvideo.contract;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
