package ru.pellatec.rtree;

/**
 * R-tree, собираемое методом sort-tile-recursive из JTS
 */
public class STRtree extends org.locationtech.jts.index.strtree.STRtree {
}
