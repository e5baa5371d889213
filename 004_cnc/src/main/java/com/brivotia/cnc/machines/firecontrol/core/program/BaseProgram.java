/*
 * Abstract program that keeps metadata in fields while subclasses supply the lines through
 * get(int) and size(). Add and set are not overridden here, so they keep AbstractList's
 * UnsupportedOperationException. File, name and type are fixed by the constructor. The other
 * fields start at 0, false or null until a loader fills them in through the setters. Lombok's
 * @Data generates the height, backlash and delay accessors that Program and MutableProgram need
 * but this class does not write out.
 */
package com.brivotia.cnc.machines.firecontrol.core.program;

import com.brivotia.cnc.core.base.units.Unit;
import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import java.io.File;
import java.util.AbstractList;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public abstract class BaseProgram extends AbstractList<ProgramLine> implements MutableProgram {
    /**
     * No generated getter is needed because getFile is written out below.
     */
    @Getter(AccessLevel.NONE)
    private final File file;

    private final String name;

    private final ProgramType type;

    private double postprocessorVersion;

    private double speed;

    private Unit unit;

    private boolean thcManaged;

    private ProgramDimensions dimensions;

    /**
     * Set through the Lombok accessors while the program service reads the first IHS sequence.
     */
    private double cutHeight;

    private double pierceHeight;

    private double ihsBacklash;

    private double pierceDelay;

    /**
     * Each presence flag tells an explicit value of 0 apart from a value the program never set;
     * the matching number stays 0 while its flag is false.
     */
    private boolean cutHeightPresent;

    private boolean pierceHeightPresent;

    private boolean ihsBacklashPresent;

    private boolean pierceDelayPresent;

    public BaseProgram(final File file, final String name, final ProgramType type) {
        this.file = file;
        this.name = name;
        this.type = type;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public ProgramType getType() {
        return this.type;
    }

    @Override
    public double getPostprocessorVersion() {
        return this.postprocessorVersion;
    }

    @Override
    public double getSpeed() {
        return this.speed;
    }

    @Override
    public Unit getUnit() {
        return this.unit;
    }

    @Override
    public boolean isThcManaged() {
        return this.thcManaged;
    }

    @Override
    public ProgramDimensions getDimensions() {
        return this.dimensions;
    }

    @Override
    public void setPostprocessorVersion(final double postprocessorVersion) {
        this.postprocessorVersion = postprocessorVersion;
    }

    @Override
    public void setSpeed(final double speed) {
        this.speed = speed;
    }

    @Override
    public void setUnit(final Unit unit) {
        this.unit = unit;
    }

    @Override
    public void setThcManaged(final boolean thcManaged) {
        this.thcManaged = thcManaged;
    }

    @Override
    public void setDimensions(final ProgramDimensions dimensions) {
        this.dimensions = dimensions;
    }
}
