package com.bravitro.VitalPlayer;

import android.net.Uri;

import java.io.File;

public class FileUtils {
	/**
	 * The extension with its leading dot, e.g. ".avi"; "" when the name has none.
	 */
	public static String getExtension(String uri) {
		if (uri == null) {
			return null;
		}
		int dot = uri.lastIndexOf(".");
		return dot >= 0 ? uri.substring(dot) : "";
	}

	public static Uri getUri(File file) {
		return file != null ? Uri.fromFile(file) : null;
	}
}
