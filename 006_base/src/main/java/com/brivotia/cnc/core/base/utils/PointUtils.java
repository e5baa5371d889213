package com.brivotia.cnc.core.base.utils;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;

/**
 *
 * The {@code PointUtils} class provides utility methods for the handling and
 * manipulation of {@link Point2D} and {@link Point3D} objects for the use by
 * the {@link com.brivotia.cnc.core} library and its clients. All methods are
 * {@code static}.
 *
 */
public final class PointUtils
{
	/**
	 * Scales an absolute {@code Point2D} object about another absolute {@code Point2D}
	 * object. Scaling is performed to the provided scaling factor. For
	 * inverse scaling, use a scaling factor in the interval (0, 1]. For direct
	 * scaling (i.e., scaling about zero), use {@code centerPt.ZERO} as the origin.
	 * @param sourcePt		the absolute source {@code Point2D} object
	 * @param centerPt		the center {@code Point2D} object
	 * @param scaleFactor	the scaling factor that is applied to the source {@code Point2D}
	 * relative to the {@code centerPt}
	 * @return				a new {@code Point2D} instance with the calculated resultants
	 * of the scaling process
	 */
	public static Point2D scaleAbout(final Point2D sourcePt,
			final Point2D centerPt, final double scaleFactor)
	{
		final double sourceX = sourcePt.getX();
		final double sourceY = sourcePt.getY();
		final double centerX = centerPt.getX();
		final double centerY = centerPt.getY();
		
		// Working relative to the center leaves the center fixed. Factor 2 moves (3, 1) about (1,
		// 1) to (5, 1). Factor 0 collapses to the center, and a negative factor mirrors through
		// it.
		final double relativeSourceX = sourceX - centerX;
		final double relativeSourceY = sourceY - centerY;
		
		final double relativeScaleX = relativeSourceX * scaleFactor;
		final double relativeScaleY = relativeSourceY * scaleFactor;
		
		final double absoluteScaleX = centerX + relativeScaleX;
		final double absoluteScaleY = centerY + relativeScaleY;
		
		return new Point2D(absoluteScaleX, absoluteScaleY);
	}
	
	/**
	 * Scales an absolute {@code Point3D} object about another absolute {@code Point3D}
	 * object. Scaling is performed to the provided scaling factor. For
	 * inverse scaling, use a scaling factor in the interval (0, 1]. For direct
	 * scaling (i.e., scaling about zero), use {@code centerPt.ZERO} as the origin.
	 * @param sourcePt		the absolute source {@code Point3D} object
	 * @param centerPt		the center {@code Point3D} object
	 * @param scaleFactor	the scaling factor that is applied to the source {@code Point3D}
	 * relative to the {@code centerPt}; the {@code z} component of the result
	 * is always zero
	 * @return				a new {@code Point3D} instance with the calculated resultants
	 * of the scaling process
	 */
	public static Point3D scaleAbout(final Point3D sourcePt,
			final Point3D centerPt, final double scaleFactor)
	{
		final double sourceX = sourcePt.getX();
		final double sourceY = sourcePt.getY();
		final double centerX = centerPt.getX();
		final double centerY = centerPt.getY();
		
		final double relativeSourceX = sourceX - centerX;
		final double relativeSourceY = sourceY - centerY;
		
		final double relativeScaleX = relativeSourceX * scaleFactor;
		final double relativeScaleY = relativeSourceY * scaleFactor;
		
		final double absoluteScaleX = centerX + relativeScaleX;
		final double absoluteScaleY = centerY + relativeScaleY;
		
		// Only x and y are scaled, and both input z values are ignored.
		return new Point3D(absoluteScaleX, absoluteScaleY, 0);
	}

	/**
	 * Rotates an absolute {@code Point3D} object about another absolute {@code Point3D}
	 * object. Rotation is performed to the provided angle (in radians).
	 * @param sourcePt			the absolute source {@code Point3D} object
	 * @param centerPt			the center {@code Point3D} object
	 * @param angleInRadians	the rotation angle (in radians)
	 * @return					a new {@code Point3D} instance with the calculated
	 * resultants of the rotation process
	 */
	public static Point3D rotateAbout(final Point3D sourcePt,
			final Point3D centerPt, final double angleInRadians)
	{
		final double sourceX = sourcePt.getX();
		final double sourceY = sourcePt.getY();
		final double centerX = centerPt.getX();
		final double centerY = centerPt.getY();
		
		final double relativeSourceX = sourceX - centerX;
		final double relativeSourceY = sourceY - centerY;
		
		// This is the 2D rotation matrix. A positive angle turns counterclockwise with y pointing
		// up, so (2, 1) about (1, 1) by π/2 gives (1, 2).
		final double relativeRotateX = (relativeSourceX * Math.cos(angleInRadians)) -
				(relativeSourceY * Math.sin(angleInRadians));
		final double relativeRotateY = (relativeSourceX * Math.sin(angleInRadians)) +
				(relativeSourceY * Math.cos(angleInRadians));
		
		final double absoluteRotateX = relativeRotateX + centerX;
		final double absoluteRotateY = relativeRotateY + centerY;
		
		// As in scaling, z is discarded.
		return new Point3D(absoluteRotateX, absoluteRotateY, 0);
	}
	
	/**
	 * Returns a {@code Point3D} containing the projected point onto a line
	 * defined by two absolute {@code Point3D} points. The resultant is returned
	 * in absolute coordinates.
	 *
	 * If the projected point cannot be calculated (i.e., the projection factor
	 * is {@code NaN}), or the two absolute {@code Point3D} points are the same
	 * point, this function will return the first point defining the line.
	 * @param absPtL1		the first absolute {@code Point3D} defining the line
	 * @param absPtL2		the second absolute {@code Point3D} defining the line
	 * @param absPtToProj	the absolute point that is to be projected onto the infinite line
	 * @return				a new {@code Point3D} instance with the projected absolute point
	 * on the line defined by the two other absolute {@code Point3D} instances
	 */
	public static Point3D projectPointOnLine(final Point3D absPtL1,
			final Point3D absPtL2, final Point3D absPtToProj)
	{
		final Point3D vecL1ToProj = absPtToProj.subtract(absPtL1);
		final Point3D vecL1ToL2 = absPtL2.subtract(absPtL1);
		final double vecL1ToL2DotProduct = vecL1ToL2.dotProduct(vecL1ToL2);
		final double vecL1ToProjDotProduct = vecL1ToProj.dotProduct(vecL1ToL2);
		
		// t = (P − L1)·(L2 − L1) / |L2 − L1|² is the fraction of L1→L2 at the foot of the
		// perpendicular. L1 (0,0,0), L2 (2,0,0) and P (1,3,0) give t = 0.5 and the result (1,0,0).
		// Identical line points make this 0/0, which is NaN.
		final double vecMultipliedFactor = vecL1ToProjDotProduct / vecL1ToL2DotProduct;
	
		final Point3D relProjPoint = (vecL1ToL2.magnitude() > 0 &&
				!Double.isNaN(vecMultipliedFactor)) ? vecL1ToL2.multiply(vecMultipliedFactor) :
					Point3D.ZERO;
		
		// Unlike the other methods here, z is kept, because the vectors are full 3D.
		return relProjPoint.add(absPtL1);
	}
	
	/**
	 * Returns a {@code Point3D} containing the adjusted arc center given the
	 * absolute start and end points. The resultant is returned in absolute
	 * coordinates.
	 *
	 * If the two absolute {@code Point3D} points on the circumference are
	 * (nearly) the same point, the estimated center {@code absPtC} is returned
	 * unchanged.
	 * @param absPtA	absolute point A on the circumference of the arc
	 * @param absPtB	absolute point B on the circumference of the arc
	 * @param absPtC	the estimated absolute position of the center of the arc
	 * @return			a new {@code Point3D} instance with the adjusted arc
	 * center coordinates
	 */
	public static Point3D correctArcCenter(final Point3D absPtA, final Point3D absPtB,
			final Point3D absPtC)
	{
		final Point3D absPtD = absPtB.subtract(absPtA);
		
		// Below this chord length the direction of B − A is too unreliable to build a bisector, so
		// the estimate is kept. The test includes z, while the bisector below uses only x and y.
		if (absPtD.magnitude() < 1e-4)
		{
			return absPtC;
		}
		
		// The true center is equidistant from A and B, so it lies on the perpendicular bisector of
		// AB. That line runs through the midpoint M along the chord normal (dy, −dx).
		final Point3D absPtM = new Point3D((absPtA.getX()+absPtB.getX()) * 0.5,
				(absPtA.getY()+absPtB.getY()) * 0.5, 0);
		final Point3D absPtDNormal = new Point3D(absPtD.getY(), -absPtD.getX(), 0);
		final Point3D absPtN = absPtDNormal.add(absPtM);
		
		// Projecting C onto the bisector is the smallest move that makes it equidistant from A and
		// B, and the result has z 0. A (0,0), B (2,0) and C (1.2,0.9) give (1,0.9).
		return projectPointOnLine(absPtM, absPtN, absPtC);
	}
	
	/**
	 * The private empty constructor for the {@code PointUtils} class prevents class
	 * instantiation.
	 */
	private PointUtils()
	{
	}
}
