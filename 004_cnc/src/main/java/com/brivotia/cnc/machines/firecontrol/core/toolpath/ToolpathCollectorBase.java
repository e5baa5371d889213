/*
 * A stream Collector that turns a sequence of GCodeMoves into a result of type R. The collector
 * instance is its own mutable container: supplier returns this, the accumulator sends each move
 * through processMove, and the finisher returns getResult. A straight move emits one point; an arc
 * is split by ArcGenerator into segment end points, starting from the previous endpoint kept in
 * lastX and lastY. Because that state lives on the instance and the combiner throws, the collector
 * only works on sequential streams, and reusing an instance carries over lastX, lastY and any
 * subclass state.
 */
package com.brivotia.cnc.machines.firecontrol.core.toolpath;

import com.brivotia.cnc.core.base.gcode.GCodeMove;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;

import java.util.Collections;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;

public abstract class ToolpathCollectorBase<R> implements Collector<GCodeMove, ToolpathCollectorBase<R>, R> {

    private final double maxArcSegmentAngle;

    private final Unit unit;

    /**
     * Previous endpoint in the collector's unit; it starts at 0,0, so an arc as the first move
     * begins from the origin.
     */
    private float lastX;

    private float lastY;

    /**
     * maxArcSegmentAngle is compared with radian sweeps; for example a full circle with 0.1 yields
     * ceil(6.283 / 0.1) = 63 points.
     */
    public ToolpathCollectorBase(Unit unit, double maxArcSegmentAngle) {
        this.maxArcSegmentAngle = maxArcSegmentAngle;
        this.unit = unit;
    }

    @Override
    public Supplier<ToolpathCollectorBase<R>> supplier() {
        // Every call returns the same instance, so no per-thread containers are created.
        return () -> this;
    }

    @Override
    public BiConsumer<ToolpathCollectorBase<R>, GCodeMove> accumulator() {
        return (collector, move) -> {
            // With assertions enabled, this checks that the stream passes back the container that
            // supplier gave it.
            assert collector == this;

            processMove(move);
        };
    }

    @Override
    public BinaryOperator<ToolpathCollectorBase<R>> combiner() {
        return (tpc1, tpc2) -> {
            // A parallel stream that splits its input would call this and fail.
            throw new UnsupportedOperationException();
        };
    }

    @Override
    public Function<ToolpathCollectorBase<R>, R> finisher() {
        return (collector) -> {
            assert collector == this;

            return getResult();
        };
    }

    @Override
    public Set<Characteristics> characteristics() {
        // No characteristics means the finisher is always applied and the collector is treated as
        // neither concurrent nor unordered.
        return Collections.emptySet();
    }

    /**
     * Points are emitted before lastX and lastY are updated, because an arc needs the previous
     * endpoint as its start.
     */
    protected void processMove(GCodeMove move) {
        if (move.isArc()) {
            processArcMove(move);
        } else {
            processStraightMove(move);
        }

        // The stored endpoint is in the collector's unit, matching the centre that the next arc
        // converts.
        UnitPosition pos = move.getPosition().toUnit(unit);

        // Save the latest position
        lastX = (float) pos.getX();
        lastY = (float) pos.getY();
    }

    protected void processStraightMove(GCodeMove move) {
        UnitPosition targetPosition = move.getPosition().toUnit(unit);

        // Only the target point is emitted; the start point is the one emitted by the previous
        // move.
        processPoint(move.getLineNumber(),
                targetPosition.getX(),
                targetPosition.getY(),
                getMoveType(move));
    }

    /**
     * The arc's start point is not emitted. Its last point is computed on the circle through the
     * start, so it can differ slightly from destPosition when the two radii differ.
     */
    protected void processArcMove(GCodeMove move) {
        UnitPosition destPosition = move.getPosition().toUnit(unit);
        UnitPosition centerPosition = move.getCenter().toUnit(unit);

        // Generate single points which compose the arc
        double[] points = ArcGenerator.generateArcPoints(
                lastX,
                lastY,
                centerPosition.getX(),
                centerPosition.getY(),
                destPosition.getX(),
                destPosition.getY(),
                move.isClockwise(),
                maxArcSegmentAngle);

        // points holds interleaved x,y pairs, so there are length / 2 points.
        for (int i = 0; i < points.length / 2; i++) {
            float x = (float) points[i * 2];
            float y = (float) points[i * 2 + 1];

            processPoint(move.getLineNumber(), x, y, getMoveType(move));
        }
    }

    /**
     * Called once per emitted point, in stream order, with coordinates in the collector's unit.
     */
    protected abstract void processPoint(int lineNumber, double x, double y, MoveType movetype);

    protected abstract R getResult();

    /**
     * Arc segments also use this, so an arc flagged as fast traverse produces fast-traverse
     * points.
     */
    protected MoveType getMoveType(GCodeMove move) {
        return move.isFastTraverse() ? MoveType.MOVE_FAST_TRAVERSE : MoveType.MOVE_NORMAL;
    }

}
