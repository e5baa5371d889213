package com.brivotia.cnc.core.toolpath;

/**
 * G-code move type.
 */
@Deprecated
public enum MoveType {

  /**
   * Normal move. (Also: G1, G2, G3)
   */
  MOVE_NORMAL,

  /**
   * Rapid traverse move. (G0)
   */
  MOVE_FAST_TRAVERSE,
  
}
