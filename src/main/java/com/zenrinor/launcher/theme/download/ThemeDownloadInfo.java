package com.zenrinor.launcher.theme.download;

import java.io.Serializable;

/**
 * Holds one download's status and byte counts; all three stay 0 when no row matches.
 */
public class ThemeDownloadInfo implements Serializable {

    public int status;
    public int totalSize;
    public int bytesSoFar;

}
