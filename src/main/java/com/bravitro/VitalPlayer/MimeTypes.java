/*
 * Maps file names to MIME types, asking Android's MimeTypeMap first and falling back to a local
 * extension table filled through put.
 */
package com.bravitro.VitalPlayer;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {
	private Map<String, String> mMimeTypes = new HashMap<String, String>();
	
	public void put(String mimeType, String extension) {
		// Extensions are lowercased, so lookups ignore case; a later put for the same extension
		// replaces the earlier type.
		mMimeTypes.put(extension.toLowerCase(), mimeType);
	}
	
	public String getMimeType(String filename) {
		String mimetype;
		// First try the Android type.
		String extension = FileUtils.getExtension(filename);
		if (extension.length() > 0) {
			mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
			if (mimetype != null) {
				return mimetype;
			}
		}
		// Didn't work, try the mime types.
		extension = extension.toLowerCase();
		mimetype = mMimeTypes.get(extension);
		// Null when neither source has a type.
		return mimetype;
	}
}
