package com.zenrinor.launcher.theme.view.cropview;

/**
 * Crop frame ratios: 9:16 for a fixed wallpaper (one screen) and 9:8 for a scrolling one (two
 * screens wide). The id is the crop mode WallpaperUtils.setWallpaper takes.
 */
public enum CropRatio {
    RATIO_9_16(1, 9, 16),
    RATIO_9_8(0, 9, 8);

    private final int id;
    final int width;
    final int height;

    CropRatio(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }
}
