/*
 * Adds back gauge operations to a GRBL machine: an absolute move to an x, y point, a relative move
 * along one axis, and homing; the two moves take a unit, coordinate system and feed speed.
 */
package com.brivotia.cnc.bendcontrol.machines.backgauge;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.GrblMachine;

public interface BackGaugeMachine extends GrblMachine {

    BackGaugeMoveToOperation moveToOperation(Unit unit, GrblCoordinateSystem coordinateSystem, double x, double y, double speed);
    BackGaugeBumpOperation singleAxisIncrementalMoveOperation(Unit unit, GrblCoordinateSystem coordinateSystem, Axis axis, double value, double speed);

    BackGaugeHomingOperation homingOperation();

}
