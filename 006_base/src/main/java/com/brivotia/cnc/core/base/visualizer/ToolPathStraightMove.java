/*
 * Straight move exposing the two flags stored by ToolPathMove.straight.
 */
package com.brivotia.cnc.core.base.visualizer;

@Deprecated
public class ToolPathStraightMove extends ToolPathMove
{
    public boolean isFastTraverse()
    {
        return isFastTraverse;
    }
    
    public boolean isZMovement()
    {
        return isZMovement;
    }
}
