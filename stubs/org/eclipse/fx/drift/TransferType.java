/*
 * Stand-in for DriftFX (served by no registry here); a renderer is not rebuilt: see DriftFXSurface.
 */
package org.eclipse.fx.drift;

/**
 * How frames reach JavaFX; the stand-in always copies them through main memory.
 */
public class TransferType {

    TransferType() {
    }
}
