/*
 * Runnable run on the background thread started by the WallpaperDao constructor; it calls
 * reloadAll.
 */
package com.zenrinor.launcher.theme.dao;

class InitTask implements Runnable {
	private final WallpaperDao myParent;

    InitTask(WallpaperDao wallpaperDao) {
        this.myParent = wallpaperDao;
    }

	@Override
	public void run() {
		myParent.reloadAll();
	}
	
}
