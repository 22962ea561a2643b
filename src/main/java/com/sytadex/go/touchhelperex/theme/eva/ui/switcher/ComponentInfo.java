/*
 * Holds a component's package and class name; getFullClassName joins them with a dot, so
 * "com.android.settings" and "fuelgauge.PowerUsageSummary" give
 * "com.android.settings.fuelgauge.PowerUsageSummary". The public constructor seeds entries with
 * that one default child, while children made by the private constructor start with an empty list.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import java.util.ArrayList;

public class ComponentInfo {
	private String className;
	private String packageName;
	private boolean useFullName = true;
	private boolean enabled;
	public final ArrayList entries;

	public ComponentInfo() {
		entries = new ArrayList();
		this.addDefaultEntries();
	}

	private ComponentInfo(String packageName, String className) {
		entries = new ArrayList();
		this.className = className;
		this.packageName = packageName;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public String getFullClassName() {
		String className =
		this.useFullName ? new StringBuilder(String.valueOf(this.packageName)).append(".").append(this.className).toString()
				: this.className;
		return className;
	}

	private void addDefaultEntries() {
		this.entries.add(new ComponentInfo("com.android.settings", "fuelgauge.PowerUsageSummary"));
	}
}
