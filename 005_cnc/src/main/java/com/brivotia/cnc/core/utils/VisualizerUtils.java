package com.brivotia.cnc.core.utils;

import com.brivotia.cnc.core.visualizer.Position;

/**
 * Geometry helpers of the visualizer.
 */
public final class VisualizerUtils {

  private VisualizerUtils() {
  }

  /**
   * The point halfway between the two corners of a box.
   */
  public static Position findCenter(Position min, Position max) {
    return Position.from((min.getX() + max.getX()) / 2, (min.getY() + max.getY()) / 2, (min.getZ() + max.getZ()) / 2);
  }
}
