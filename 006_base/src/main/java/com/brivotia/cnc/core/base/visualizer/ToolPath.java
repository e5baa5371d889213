/*
 * Collects moves in order while keeping a running bounding box. Straight moves add their end
 * point; arc moves are sampled by ArcUtils into ARC_SEGMENTS + 1 points starting at the previous
 * move's end, so the arc's bulge counts toward the bounds. The WithOrigin getters widen the box to
 * include (0, 0).
 */
package com.brivotia.cnc.core.base.visualizer;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;

@Deprecated
public class ToolPath
{
    public static final int ARC_SEGMENTS = 12;
    
    private final List<ToolPathMove> moves = new ArrayList<>();
    
    /**
     * Infinite starting values let the first point set the bounds; with no moves, getWidth and
     * getHeight return negative infinity.
     */
    private float minX = Float.POSITIVE_INFINITY;
    private float minY = Float.POSITIVE_INFINITY;
    private float maxX = Float.NEGATIVE_INFINITY;
    private float maxY = Float.NEGATIVE_INFINITY;
    
    public void addMove(ToolPathMove move)
    {
        if (move.isArc)
        {
            // Must run before moves.add, because getLastPoint reads the previous move as the arc's
            // start.
            updateBoundsWithArc((ToolPathArcMove) move);
        }
        else
        {
            updateBoundsWithPoint(move.getToX(), move.getToY());
        }
        
        moves.add(move);
    }
    
    private void updateBoundsWithArc(ToolPathArcMove move)
    {
    	Point2D to = new Point2D(move.getToX(), move.getToY());
    	Point2D center = new Point2D(move.getCenterX(), move.getCenterY());
    	
    	List<Point2D> points = ArcUtils.generateArcPoints(getLastPoint(), to, center,
    			move.isClockwise, ARC_SEGMENTS);
    	
    	for (Point2D point : points)
    	{
    		updateBoundsWithPoint((float) point.getX(), (float) point.getY());
    	}
    }
    
    private void updateBoundsWithPoint(float x, float y)
    {
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
    }
    
    private Point2D getLastPoint()
    {
    	if (moves.isEmpty())
    	{
    		// An arc added first is taken to start at the origin.
    		return new Point2D(0, 0);
    	}
    	
        ToolPathMove move = moves.get(moves.size() - 1);
        
        return new Point2D(move.getToX(), move.getToY());
    }
    
    public List<ToolPathMove> getMoves()
    {
        // The live list; moves added through it do not update the bounds.
        return moves;
    }

    
    public Point2D getBoundsMin()
    {
        return new Point2D(minX, minY);
    }
    
    public Point2D getBoundsMinWithOrigin()
    {
        // E.g. minimum (5, -2) becomes (0, -2).
        return new Point2D(Math.min(minX, 0), Math.min(minY, 0));
    }
    
    public Point2D getBoundsMax()
    {
        return new Point2D(maxX, maxY);
    }
    
	public float getWidth()
	{
		return maxX - minX;
	}
	
	public float getHeight()
	{
		return maxY - minY;
	}
	
	public float getWidthWithOrigin()
	{
		return (float) (getBoundsMaxWithOrigin().getX() - getBoundsMinWithOrigin().getX());
	}
	
	public float getHeightWithOrigin()
	{
		return (float) (getBoundsMaxWithOrigin().getY() - getBoundsMinWithOrigin().getY());
	}
	
	public Point2D getBoundsMaxWithOrigin()
	{
		return new Point2D(Math.max(maxX, 0), Math.max(maxY, 0));
	}
}
