/*
 * Arc move carrying the center and direction that ToolPath reads when sampling an arc;
 * ToolPathMove.arc never sets its isZMovement flag.
 */
package com.brivotia.cnc.core.base.visualizer;

@Deprecated
public class ToolPathArcMove extends ToolPathMove
{
    protected float centerX;
    protected float centerY;

    public boolean isZMovement()
    {
    	return isZMovement;
    }
    
    public boolean isClockwise()
    {
    	return isClockwise;
    }
    
    public float getCenterX()
    {
        return centerX;
    }
    
    public float getCenterY()
    {
        return centerY;
    }
}
