/*
 * Static name-to-transformer registry filled once, when the class is loaded, with one shared
 * PageTransformer instance per effect name.
 */
package com.zenrinor.launcher.pagetransform;

import com.zenrinor.launcher.PageTransformer;

import java.util.HashMap;

public class PageTransformers {
    /**
     * Lookups use these exact lowercase keys; HashMap.get returns null for any other name, and
     * every caller shares the same instances.
     */
    public static HashMap<String, PageTransformer> transformers = new HashMap<>();

    static {
        transformers.put("none", new NonePageTransformer());
        transformers.put("rotate", new RotatePageTransformer());
        transformers.put("cube", new CubePageTransformer());
        transformers.put("tablet", new TabletPageTransformer());
        transformers.put("zoomoutslide", new ZoomOutSlidePageTransformer());
        transformers.put("depthpage", new DepthPageTransformer());
    }
}
