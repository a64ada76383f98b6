package com.bravitro.VitalPlayer;

import java.util.List;

/**
 * Helper data structure for passing results from the DirectoryScanner
 */
public class DirectoryContents {
    /**
     * Filled by DirectoryScanner; listDir and listFile arrive already sorted.
     */
    List<IconifiedText> listDir;
    List<IconifiedText> listFile;
    List<IconifiedText> listSdCard;
    boolean noMedia;
}
