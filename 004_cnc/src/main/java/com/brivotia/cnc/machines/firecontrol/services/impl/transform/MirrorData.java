package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.program.GeneratedData;

/**
 * {@link MirrorData} is a simple POJO class that stores program mirroring information.
 */
public class MirrorData implements GeneratedData {

  /**
   * With X, MirrorGenerator flips Y values about the bounding-box center. With Y, it flips X
   * values.
   */
  private final MirrorAxis axis;

  /** Create a new instance of {@link MirrorData}.
   *
   * @param axis The axis that will be used for mirroring
   */
  public MirrorData(final MirrorAxis axis) {
    this.axis = axis;
  }

  public MirrorAxis getAxis() {
    return axis;
  }

  /** Indicates a mirroring axis. */
  public enum MirrorAxis {
    /** Indicates that the mirror axis is the x axis. */
    X,
    /** Indicates that the mirror axis is the y axis. */
    Y
  }
}
