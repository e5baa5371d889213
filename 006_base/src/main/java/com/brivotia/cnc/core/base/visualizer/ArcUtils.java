/*
 * Approximates a circular arc with a list of points. getAngle gives the direction from a center to
 * a point as an angle in [0, 2π), calculateSweep turns the start and end angles into a positive
 * sweep for the chosen direction, and generateArcPoints spreads interior points evenly over that
 * sweep between the exact endpoints.
 */
package com.brivotia.cnc.core.base.visualizer;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;

@Deprecated
public class ArcUtils
{
	public static List<Point2D> generateArcPoints(Point2D from, Point2D to, Point2D center,
			boolean clockwise, int arcSegments)
	{
		// The radius is taken from the start point only, so the interior points follow that radius
		// even when the end point lies at another distance.
		double radius = center.distance(from);
		double startAngle = getAngle(center.getX(), center.getY(), from.getX(), from.getY());
		double endAngle = getAngle(center.getX(), center.getY(), to.getX(), to.getY());
		
		double sweepAngle = calculateSweep(startAngle, endAngle, clockwise);
		double angleDifference = sweepAngle / arcSegments;
		
		List<Point2D> points = new ArrayList<>();
		points.add(from);
		
		// Only interior points are added here; with both endpoints the list holds arcSegments + 1
		// points, e.g. 13 for 12 segments.
		for (int i=1;i<arcSegments;i++)
		{
			double angle;
			
			if (clockwise)
			{
				// Clockwise steps subtract from the start angle, since calculateSweep always
				// returns a positive sweep.
				angle = startAngle - angleDifference * i;
			}
			else
			{
				angle = startAngle + angleDifference * i;
			}
			
			double x = center.getX() + Math.cos(angle) * radius;
			double y = center.getY() + Math.sin(angle) * radius;
			points.add(new Point2D(x, y));
		}
		
		points.add(to);
		
		return points;
	}
	
	public static double getAngle(double x1, double y1, double x2, double y2)
	{
		double angle;
		double deltaX = x2 - x1;
		double deltaY = y2 - y1;
		
		if (deltaX != 0)
		{	
			if (deltaX > 0 && deltaY >= 0)
			{
				angle = Math.atan(deltaY / deltaX);
			}
			else
			{
				double arctan = Math.abs(Math.atan(deltaY / deltaX));
				
				if (deltaX < 0 && deltaY >= 0)
				{
					angle = Math.PI - arctan;
				}
				else if (deltaX < 0 && deltaY < 0)
				{
					angle = Math.PI + arctan;
				}
				else if (deltaX > 0 && deltaY < 0)
				{
					angle = (2 * Math.PI) - arctan;
				}
				else
				{
					angle = 0;
				}
			}
		}
		else
		{
			// When deltaX is zero, a zero deltaY (point equals center) also falls here and yields
			// 3π/2.
			if (deltaY > 0)
			{
				angle = (Math.PI / 2);
			}
			else
			{
				angle = ((3 * Math.PI) / 2);
			}
		}
		
		return angle;
	}
	
	public static double calculateSweep(double startAngle, double endAngle, boolean isCw)
	{
		// Equal start and end angles are read as a full circle.
		if (startAngle == endAngle)
		{
			return Math.PI * 2;
		}
		
		// An end angle of 0 becomes 2π so a counterclockwise arc from π/2 ends with |2π − π/2| =
		// 3π/2 rather than a negative value.
		if (endAngle == 0)
		{
			endAngle += Math.PI * 2;
		}
		
		if (!isCw && endAngle < startAngle)
		{
			return (Math.PI * 2) - startAngle + endAngle;
		}
		else if (isCw && endAngle > startAngle)
		{
			return (Math.PI * 2) - endAngle + startAngle;
		}
		else
		{
			return Math.abs(endAngle - startAngle);
		}
	}
}
