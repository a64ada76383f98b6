/*
 * Intent action and extra name strings for asking to pick a file or a directory, with an optional
 * title and button text.
 */
package com.bravitro.VitalPlayer;

public class FileManagerIntents {
	public static final String ACTION_PICK_FILE = "com.bravitro.action.PICK_FILE";
	public static final String ACTION_PICK_DIRECTORY = "com.bravitro.action.PICK_DIRECTORY";
	public static final String EXTRA_TITLE = "com.bravitro.extra.TITLE";
	public static final String EXTRA_BUTTON_TEXT = "com.bravitro.extra.BUTTON_TEXT";
}
