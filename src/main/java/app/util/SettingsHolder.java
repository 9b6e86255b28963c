/*
 * Lazily builds one shared SettingsStore and one SettingsHolder that wraps it. getInstance creates
 * each on first use and returns the same holder afterwards.
 */
package app.util;

import settings.SettingsStore;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class SettingsHolder {
	
	public final SettingsStore store;
	public static final long ONE_HOUR_SECONDS = TimeUnit.HOURS.toSeconds(1); // 3600 seconds
	/**
	 * Matches a whole string made of "A" followed by exactly 38 letters, digits, underscores or
	 * hyphens, 39 characters in total.
	 */
	public static final Pattern ID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");
	public static SettingsHolder instance;

	public static SettingsHolder getInstance() {
		if (SettingsStore.instance == null) {
			SettingsStore.instance = new SettingsStore(19);
		}
		SettingsStore store = SettingsStore.instance;
		if (instance == null) {
			instance = new SettingsHolder(store);
		}
		return instance;
	}
	
	public SettingsHolder(SettingsStore store) {
		this.store = store;
	}	

}
