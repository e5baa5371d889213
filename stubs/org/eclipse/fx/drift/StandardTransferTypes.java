/*
 * Stand-in for DriftFX (served by no registry here); a renderer is not rebuilt: see DriftFXSurface.
 */
package org.eclipse.fx.drift;

public final class StandardTransferTypes {

    public static final TransferType MainMemory = new TransferType();
    public static final TransferType NVDXInterop = new TransferType();
    public static final TransferType IOSurface = new TransferType();

    private StandardTransferTypes() {
    }
}
