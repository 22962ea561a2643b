/*
 * Holds one candidate activity for the clock tap, and the no-argument instance also holds the
 * ordered list of candidates. Entries in that list carry a package name, so their own list stays
 * null.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.title;

/**
 * A clock or alarm app that a tap on the clock opens; launchEntries lists them in the order they
 * are tried.
 */
public class LaunchEntry {

	public final LaunchEntry[] launchEntries;

	private final String packageName;
	private final String className;
	private final boolean launcher;

	public LaunchEntry() {
		this(null, null, false);
	}

	private LaunchEntry(String packageName, String className, boolean launcher) {
		this.packageName = packageName;
		this.className = className;
		this.launcher = launcher;
		// The null check stops the recursion: without it every listed entry would build its own
		// list of seven entries, forever. The root made by the public constructor has a null
		// package name and class name.
		launchEntries = packageName != null ? null : new LaunchEntry[] {
				new LaunchEntry("com.android.deskclock", "com.android.deskclock.DeskClock", true),
				new LaunchEntry("com.google.android.deskclock", "com.android.deskclock.DeskClock", true),
				new LaunchEntry("com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage", true),
				new LaunchEntry("com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl", false),
				new LaunchEntry("com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock", false),
				new LaunchEntry("com.sonyericsson.organizer", "com.sonyericsson.organizer.Organizer_WorldClock", false),
				new LaunchEntry("com.android.alarmclock", "com.android.alarmclock.AlarmClock", false) };
	}

	public String getPackageName() {
		return packageName;
	}

	public String getClassName() {
		return className;
	}

	public boolean isLauncher() {
		return launcher;
	}
}
