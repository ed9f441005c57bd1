package com.zenrinor.launcher.preference;

import static org.robolectric.Shadows.shadowOf;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import com.zenrinor.launcher.util.WallpaperUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpDebugTest {
    @Test
    public void dbg() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        WallpaperManager wm = WallpaperManager.getInstance(app);
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        wm.setBitmap(b);
        System.out.println("DBG file=" + wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM) + " id=" + wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM));
        try { System.out.println("DBG drawable=" + wm.getDrawable()); } catch (Throwable t) { System.out.println("DBG drawable threw " + t); }
        Bitmap got = WallpaperUtils.getWallpaperBitmap(app);
        System.out.println("DBG got=" + got + (got != null ? " " + got.getWidth() + "x" + got.getHeight() : ""));
        try { System.out.println("DBG builtin=" + wm.getBuiltInDrawable()); } catch (Throwable t) { System.out.println("DBG builtin threw " + t); }
    }
}
