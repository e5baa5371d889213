/*
 * Mutable snapshot of the module's reported state: seven flags, six voltage and speed values, and
 * an error code. Each field is set on its own through its setter, and nothing keeps the fields
 * consistent with one another, so a reader sees whatever the last caller stored. The error code
 * starts at NONE rather than null. All other fields start at the Java defaults of false and 0.
 * isSmartVoltage is the only derived value, and it depends on the nominal voltage alone.
 */
package com.brivotia.cnc.core.base.device.module;

import com.brivotia.cnc.core.base.device.DeviceStatus;

import java.util.StringJoiner;

public class ThcStatus implements DeviceStatus {

    private boolean active;
    private boolean down;
    private boolean ok;
    private boolean override;
    private boolean smart;
    private boolean up;
    private boolean arcOk;
    private double liveVoltage;
    private double nominalVoltage;
    private int programSpeed;
    private double tolerance;
    private double torchSpeed;
    private double torchSpeedCutoff;
    /**
     * Starting at NONE means getErrorCode returns null only if setErrorCode has been passed null.
     */
    private ThcErrorCode errorCode = ThcErrorCode.NONE;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public boolean isOverride() {
        return override;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }

    public boolean isSmart() {
        return smart;
    }

    public void setSmart(boolean smart) {
        this.smart = smart;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public boolean isArcOk() {
        return arcOk;
    }

    public void setArcOk(boolean arcOk) {
        this.arcOk = arcOk;
    }

    public double getLiveVoltage() {
        return liveVoltage;
    }

    public void setLiveVoltage(double liveVoltage) {
        this.liveVoltage = liveVoltage;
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

    public double getTolerance() {
        return tolerance;
    }

    public void setTolerance(double tolerance) {
        this.tolerance = tolerance;
    }

    public double getTorchSpeed() {
        return torchSpeed;
    }

    public void setTorchSpeed(double torchSpeed) {
        this.torchSpeed = torchSpeed;
    }

    public double getTorchSpeedCutoff() {
        return torchSpeedCutoff;
    }

    public void setTorchSpeedCutoff(double torchSpeedCutoff) {
        this.torchSpeedCutoff = torchSpeedCutoff;
    }

    public ThcErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Stores the argument as given, so passing null replaces the NONE default.
     */
    public void setErrorCode(ThcErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Uses an exact comparison with 0: both 0.0 and -0.0 give true, but a small value such as
     * 0.001 gives false. A new instance reports true because nominalVoltage starts at 0.
     */
    public boolean isSmartVoltage() {
        return nominalVoltage == 0;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields. The error code appears under its enum name, for example
        // errorCode=NONE, because ThcErrorCode does not override toString.
        return new StringJoiner(", ", ThcStatus.class.getSimpleName() + "[", "]")
            .add("active=" + active)
            .add("down=" + down)
            .add("ok=" + ok)
            .add("override=" + override)
            .add("smart=" + smart)
            .add("up=" + up)
            .add("arcOk=" + arcOk)
            .add("liveVoltage=" + liveVoltage)
            .add("nominalVoltage=" + nominalVoltage)
            .add("programSpeed=" + programSpeed)
            .add("tolerance=" + tolerance)
            .add("torchSpeed=" + torchSpeed)
            .add("torchSpeedCutoff=" + torchSpeedCutoff)
            .add("errorCode=" + errorCode)
            .toString();
    }
}
