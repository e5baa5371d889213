/*
 * Names the three Cartesian axes; each Direction pairs one with a sign.
 */
package com.brivotia.cnc.expcore.geometry;

public enum Axis {
    X,
    Y,
    Z
}
