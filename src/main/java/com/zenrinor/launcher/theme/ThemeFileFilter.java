package com.zenrinor.launcher.theme;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Common themes must have a file name starting with "com.zenrinor.theme". Every other type
 * accepts all files.
 */
final class ThemeFileFilter implements FilenameFilter {
	final String type;
	
	ThemeFileFilter(String type) {
		this.type = type;
	}
	
	@Override
	public boolean accept(File dir, String file) {
		File f = new File(file);
		String fileName = f.getName();
		if ("theme_type_common".equals(type)) {
			return fileName.startsWith("com.zenrinor.theme");
		}
		return true;
	}
}
