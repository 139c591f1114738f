/*
 * Registers empty Robolectric shadows for TabHost and its nested TabSpec. They have no
 * @Implementation methods, so nothing is replaced, and they take effect only where a test
 * configuration lists this class.
 */
package com.selnetec.huntaotao;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/**
 * Host setting (robolectric.properties): Robolectric's own TabHost shadow keeps tabs in a list of its
 * own and never adds their indicators to the TabWidget; these empty shadows let the platform's
 * TabHost and TabSpec run as on a device.
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
