/*
 * Mutable holder of tuning values for the module. Each field starts at the value of its matching
 * static default getter, except programSpeed, which has no default getter and starts at 0. Setters
 * store whatever they are given, with no range or sign checks. The static getters can be read
 * without an instance, and toString lists every field on one bracketed line.
 */
package com.brivotia.cnc.core.base.device.module;

import java.util.StringJoiner;

public class ThcSettings {

    /**
     * These initialisers call the static default getters, so a new instance always matches them.
     * Changing a getter's return value changes the starting value here as well.
     */
    private int voltageSampleSize = getDefaultVoltageSampleSize();
    private double voltageTolerance = getDefaultVoltageTolerance();
    private int voltageArcMin = getDefaultVoltageArcMin();
    private double nominalVoltage = getDefaultNominalVoltage();
    private double torchSpeedCutoff = getDefaultTorchSpeedCutoff();
    private double zSpeedFactor = getDefaultZSpeedFactor();
    private double smartOffset = getDefaultSmartOffset();
    private double smartDistance = getDefaultSmartDistance();

    /**
     * No default getter exists for this field, so it stays at the Java default of 0 until
     * setProgramSpeed is called.
     */
    private int programSpeed;

    public int getVoltageSampleSize() {
        return voltageSampleSize;
    }

    /**
     * No validation is done here: zero or negative sample sizes are stored unchanged.
     */
    public void setVoltageSampleSize(int voltageSampleSize) {
        this.voltageSampleSize = voltageSampleSize;
    }

    public double getVoltageTolerance() {
        return voltageTolerance;
    }

    public void setVoltageTolerance(double voltageTolerance) {
        this.voltageTolerance = voltageTolerance;
    }

    public int getVoltageArcMin() {
        return voltageArcMin;
    }

    public void setVoltageArcMin(int voltageArcMin) {
        this.voltageArcMin = voltageArcMin;
    }

    public double getNominalVoltage() {
        return nominalVoltage;
    }

    public void setNominalVoltage(double nominalVoltage) {
        this.nominalVoltage = nominalVoltage;
    }

    public int getProgramSpeed() {
        return programSpeed;
    }

    public void setProgramSpeed(int programSpeed) {
        this.programSpeed = programSpeed;
    }

    public double getTorchSpeedCutoff() {
        return torchSpeedCutoff;
    }

    public void setTorchSpeedCutoff(double torchSpeedCutoff) {
        this.torchSpeedCutoff = torchSpeedCutoff;
    }

    public double getZSpeedFactor() {
        return zSpeedFactor;
    }

    public void setZSpeedFactor(double zSpeedFactor) {
        this.zSpeedFactor = zSpeedFactor;
    }

    public double getSmartOffset() {
        return smartOffset;
    }

    public void setSmartOffset(double smartOffset) {
        this.smartOffset = smartOffset;
    }

    public double getSmartDistance() {
        return smartDistance;
    }

    public void setSmartDistance(double smartDistance) {
        this.smartDistance = smartDistance;
    }

    /**
     * The instance fields above take their starting values from these static getters.
     */
    public static int getDefaultVoltageSampleSize() {
        return 50;
    }

    public static double getDefaultVoltageTolerance() {
        return 1.5;
    }

    public static int getDefaultVoltageArcMin() {
        return 0;
    }

    /**
     * A nominal voltage of 0 is the case that ThcStatus.isSmartVoltage checks for, though this
     * class does not connect the two.
     */
    public static double getDefaultNominalVoltage() {
        return 0.0;
    }

    public static double getDefaultTorchSpeedCutoff() {
        return 0.85;
    }

    public static double getDefaultZSpeedFactor() {
        return 0.05;
    }

    public static double getDefaultSmartOffset() {
        return 0.25;
    }

    public static double getDefaultSmartDistance() {
        return 0.25;
    }

    @Override
    public String toString() {
        // A fresh instance prints as ThcSettings[voltageSampleSize=50, voltageTolerance=1.5, ...,
        // smartDistance=0.25]. The zSpeedFactor field appears under the label zspeedFactor.
        return new StringJoiner(", ", ThcSettings.class.getSimpleName() + "[", "]")
            .add("voltageSampleSize=" + voltageSampleSize)
            .add("voltageTolerance=" + voltageTolerance)
            .add("voltageArcMin=" + voltageArcMin)
            .add("nominalVoltage=" + nominalVoltage)
            .add("programSpeed=" + programSpeed)
            .add("torchSpeedCutoff=" + torchSpeedCutoff)
            .add("zspeedFactor=" + zSpeedFactor)
            .add("smartOffset=" + smartOffset)
            .add("smartDistance=" + smartDistance)
            .toString();
    }
}
