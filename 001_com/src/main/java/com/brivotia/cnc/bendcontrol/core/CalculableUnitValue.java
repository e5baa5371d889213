/*
 * Adds arithmetic and comparisons to a unit-carrying value so measurements in different units can
 * be combined. Each operation returns a new instance in the receiver's unit, converting the other
 * operand into that unit first. A null or NaN operand yields NaN instead of throwing, so a missing
 * input carries through a calculation as NaN, which callers can test with isNaN.
 */
package com.brivotia.cnc.bendcontrol.core;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;

import javafx.beans.property.DoubleProperty;

public class CalculableUnitValue extends ConvertingUnitValue implements Comparable<CalculableUnitValue> {

	public static CalculableUnitValue NaN = new CalculableUnitValue(Double.NaN, Unit.INCH);

	public CalculableUnitValue(double value, Unit unit) {
		super(value, unit);
	}
	public boolean isNaN() {
		return Double.isNaN(getValue());
	}

	/**
	 * Normalises to inches, so the result's unit is INCH whatever the input's unit was; null
	 * becomes NaN.
	 */
	public static CalculableUnitValue fromUnitValue(UnitValue unitValue) {
		if (unitValue == null) {
			return new CalculableUnitValue(Double.NaN, Unit.INCH);
		}
		return new CalculableUnitValue(unitValue.toInches(), Unit.INCH);
	}

	public CalculableUnitValue add(UnitValue other) {
		if (other == null) {
			return new CalculableUnitValue(Double.NaN, this.getUnit());
		}
		// Example: 2 inches plus an operand worth 1.5 inches gives 3.5 inches, and the sum keeps
		// this value's unit.
		return new CalculableUnitValue(getValue() + other.toUnit(this.getUnit()), this.getUnit());
	}

	public CalculableUnitValue subtract(UnitValue other) {
		if (other == null) {
			return new CalculableUnitValue(Double.NaN, this.getUnit());
		}
		return new CalculableUnitValue(getValue() - other.toUnit(this.getUnit()), this.getUnit());
	}

	public CalculableUnitValue multiply(double other) {
		if (Double.isNaN(other)) {
			return new CalculableUnitValue(Double.NaN, this.getUnit());
		}
		return new CalculableUnitValue(getValue() * other, this.getUnit());
	}

	public CalculableUnitValue multiply(DoubleProperty other) {
		if (other == null) {
			return new CalculableUnitValue(Double.NaN, this.getUnit());
		}
		return new CalculableUnitValue(getValue() * other.get(), this.getUnit());
	}

	public CalculableUnitValue multiply(UnitValue other) {
		if (other == null) {
			return new CalculableUnitValue(Double.NaN, this.getUnit());
		}
		// The other operand is converted to this unit before multiplying, and the product is
		// labelled with this unit rather than a squared one.
		return new CalculableUnitValue(getValue() * other.toUnit(this.getUnit()), this.getUnit());
	}

	public CalculableUnitValue multiply(Number other) {
		if (Double.isNaN(other.doubleValue())) {
			return new CalculableUnitValue(Double.NaN, this.getUnit());
		}
		return new CalculableUnitValue(getValue() * other.doubleValue(), this.getUnit());
	}
	public CalculableUnitValue divide(UnitValue other) {
		if (other == null) {
			return new CalculableUnitValue(Double.NaN, this.getUnit());
		}
		return new CalculableUnitValue(getValue() / other.toUnit(this.getUnit()), this.getUnit());
	}

	public CalculableUnitValue divide(double other) {
		if (Double.isNaN(other)) {
			return new CalculableUnitValue(Double.NaN, this.getUnit());
		}
		// Division by zero follows IEEE rules: a nonzero value gives an infinity and zero gives
		// NaN.
		return new CalculableUnitValue(getValue() / other, this.getUnit());
	}

	public CalculableUnitValue negate() {
		return new CalculableUnitValue(-getValue(), this.getUnit());
	}

	public CalculableUnitValue abs() {
		return new CalculableUnitValue(Math.abs(this.getValue()), this.getUnit());
	}

	public CalculableUnitValue pow(UnitValue other) {
		return new CalculableUnitValue(Math.pow(this.getValue(), other.toUnit(this.getUnit())), this.getUnit());
	}

	public CalculableUnitValue pow(double other) {
		return new CalculableUnitValue(Math.pow(this.getValue(), other), this.getUnit());
	}

	public CalculableUnitValue sqrt() {
		return new CalculableUnitValue(Math.sqrt(this.getValue()), this.getUnit());
	}

	@Override
	public int compareTo(CalculableUnitValue o) {
		// Compares the stored numbers as they are, with no unit conversion, so both sides should
		// be in the same unit.
		return Double.compare(getValue(), o.getValue());
	}
	
	public int compareToUnit(double value, Unit unit) {
		// Converts this value into the given unit before comparing; the sign of the result follows
		// Double.compare.
		return Double.compare(this.toUnit(unit), value);
	}

	public boolean lessThanInch(double valueInch) {
		// Any comparison with NaN is false, so a NaN value is never less than a limit.
		return this.toInches() < valueInch;
	}

	public boolean lessThanOrEqualInch(double valueInch) {
		return this.toInches() <= valueInch;
	}
}
