package com.zenrinor.launcher.util;

/**
 * The model-loading task that ItemIdComparator and ListenerDispatchTask are handed. They keep it
 * as their owner and call nothing on it.
 */
class ModelLoader {
}
