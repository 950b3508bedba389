package ru.pellatec.rtree;

/**
 * Границы геометрии: прямоугольник JTS
 */
public class Envelope extends org.locationtech.jts.geom.Envelope {
}
