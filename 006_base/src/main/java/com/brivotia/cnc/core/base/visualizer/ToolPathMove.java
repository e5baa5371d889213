/*
 * Base for moves built only through the static factories, which fill the protected fields
 * directly. Any field a factory leaves unset keeps its default of zero or false.
 */
package com.brivotia.cnc.core.base.visualizer;

@Deprecated
public abstract class ToolPathMove
{
    protected int lineNumber;
    
    protected float toX;
    protected float toY;
    
    protected boolean isFastTraverse;
    protected boolean isZMovement;
    protected boolean isClockwise;
    /**
     * Only arc sets this true, and ToolPath relies on it to cast a move to ToolPathArcMove.
     */
    protected boolean isArc;
    
    protected ToolPathMove()
    {
    }
    
    public int getLineNumber()
    {
        return lineNumber;
    }

    public float getToX()
    {
        return toX;
    }
    
    public float getToY()
    {
        return toY;
    }

    public boolean isArc()
    {
        return isArc;
    }

    /**
     * Leaves isArc and isClockwise false.
     */
    public static ToolPathStraightMove straight(int lineNumber,
            float x, float y, boolean isFastTraverse,
            boolean isZMovement)
    {
        ToolPathStraightMove straightMove = new ToolPathStraightMove();
        straightMove.lineNumber = lineNumber;
        straightMove.toX = x;
        straightMove.toY = y;
        straightMove.isFastTraverse = isFastTraverse;
        straightMove.isZMovement = isZMovement;
        
        return straightMove;
    }
    
    /**
     * Leaves isFastTraverse and isZMovement false.
     */
    public static ToolPathArcMove arc(int lineNumber,
            float x, float y, float cx, float cy, boolean isClockwise)
    {
        ToolPathArcMove arcMove = new ToolPathArcMove();
        arcMove.lineNumber = lineNumber;
        arcMove.toX = x;
        arcMove.toY = y;
        arcMove.centerX = cx;
        arcMove.centerY = cy;
        arcMove.isArc = true;
        arcMove.isClockwise = isClockwise;

        return arcMove;
    }
}
