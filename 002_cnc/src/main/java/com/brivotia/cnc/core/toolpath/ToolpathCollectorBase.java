package com.brivotia.cnc.core.toolpath;

import com.brivotia.cnc.core.gcode.GCodeMove;
import com.brivotia.cnc.core.geometry.ArcGenerator;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;

import java.util.Collections;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;

/**
 * Base class for a collector that turns G-code moves into a toolpath result.
 * 
 * @param <R> result type of the collector
 */
@Deprecated
public abstract class ToolpathCollectorBase<R> implements Collector<GCodeMove, ToolpathCollectorBase<R>, R> {

  private final double maxArcSegmentAngle;
  private final Unit unit;
  private float lastX;
  private float lastY;
  
  /**
   * Constructor.
   * 
   * @param unit unit to be used
   * @param maxArcSegmentAngle maximum angle of a single arc segment
   */
  public ToolpathCollectorBase(final Unit unit, final double maxArcSegmentAngle) {
    this.maxArcSegmentAngle = maxArcSegmentAngle;
    this.unit = unit;
  }

  @Override
  public Supplier<ToolpathCollectorBase<R>> supplier() {
    return () -> this;
  }

  @Override
  public BiConsumer<ToolpathCollectorBase<R>, GCodeMove> accumulator() {
    return (collector, move) -> {
      assert collector == this;
      processMove(move);
    };
  }

  @Override
  public BinaryOperator<ToolpathCollectorBase<R>> combiner() {
    return (first, second) -> {
      throw new UnsupportedOperationException();
    };
  }

  @Override
  public Function<ToolpathCollectorBase<R>, R> finisher() {
    return collector -> {
      assert collector == this;
      return getResult();
    };
  }

  @Override
  public Set<Collector.Characteristics> characteristics() {
    return Collections.emptySet();
  }

  /**
   * Processes a G-code move and remembers its end position as the start of the next arc.
   *
   * @param move move
   */
  protected void processMove(final GCodeMove move) {
    if (move.isArc()) {
      processArcMove(move);
    } else {
      processStraightMove(move);
    }
    
    final UnitPosition position = move.getPosition().toUnit(unit);
    lastX = (float)position.getX();
    lastY = (float)position.getY();
  }

  /**
   * Processes a non-arc G-code move.
   *
   * @param move move
   */
  protected void processStraightMove(final GCodeMove move) {
    UnitPosition pos = move.getPosition().toUnit(unit);

    processPoint(move.getLineNumber(),
        pos.getX(), pos.getY(),
        getMoveType(move));
  }

  /**
   * Processes an arc G-code move.
   *
   * @param move move
   */
  protected void processArcMove(final GCodeMove move) {
    UnitPosition pos = move.getPosition().toUnit(unit);
    UnitPosition center = move.getCenter().toUnit(unit);

    double[] points
        = ArcGenerator.generateArcPoints(lastX, lastY,
            center.getX(), center.getY(),
            pos.getX(), pos.getY(),
            move.isClockwise(), maxArcSegmentAngle);

    for(int i = 0; i < points.length / 2; ++i) {
      float x = (float)points[i * 2];
      float y = (float)points[i * 2 + 1];

      processPoint(move.getLineNumber(), x, y, getMoveType(move));
    }
  }

  /**
   * Processes a toolpath point.
   *
   * @param lineNumber source G-code line number
   * @param x X position in the collector's unit
   * @param y Y position in the collector's unit
   * @param type move type (see {@link MoveType})
   */
  protected abstract void processPoint(final int lineNumber,
      final double x, final double y,
      final MoveType type);

  /**
   * Returns the toolpath result (if this collector is run in a regular pipeline).
   *
   * @return toolpath result
   */
  protected abstract R getResult();

  /**
   * Returns the move type for the specified G-code move.
   *
   * @param move G-code move
   * @return move type
   */
  protected MoveType getMoveType(final GCodeMove move) {
    return move.isFastTraverse() ? MoveType.MOVE_FAST_TRAVERSE : MoveType.MOVE_NORMAL;
  }

  /**
   * Gets the unit in which this collector was created ({@link Unit}).
   *
   * @return unit in which this collector was created
   */
  protected Unit getUnit() {
    return unit;
  }
  
}
