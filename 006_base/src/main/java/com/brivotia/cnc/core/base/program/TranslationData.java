/*
 * Immutable holder for an X/Y offset with an origin name; the offsets are plain doubles with no
 * unit attached, so callers must agree on the unit.
 */
package com.brivotia.cnc.core.base.program;

public final class TranslationData implements GeneratedData {
    private final double xvalue;
    private final double yvalue;
    private final String originName;

    public TranslationData(double xvalue, double yvalue, String originName) {
        this.xvalue = xvalue;
        this.yvalue = yvalue;
        this.originName = originName;
    }

    public double getXvalue() {
        return xvalue;
    }

    public double getYvalue() {
        return yvalue;
    }

    public String getOriginName() {
        return originName;
    }
}
