package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.gcode.GCodeWords;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

/**
 * Moves the Z axis to the stored position and restores the feed rate word to match
 * the toolpath at the point of run stop by the user.
 */
public class RunFromZAxisSetupOperation extends GrblOperation {

    private final GCodeModalState modalState;
    private final double z;

    /**
     * @param modalState the modal state at the run stop. Only the units mode and the feed rate words are used from that state.
     * @param z the z coordinate of the machine at the run stop.
     */
    public RunFromZAxisSetupOperation(GrblDeviceHandler grbl, GCodeModalState modalState, double z) {
        super(grbl);
        this.modalState = modalState;
        this.z = z;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        // Z feed rate per minute in inches (G20) or millimeters
        double speed = modalState.getUnitsMode().equals(GCodeWords.G20) ? 15. : 400.;
        // Without G90 or G91 here, z is read in whatever distance mode is active. 15 in/min is 381
        // mm/min, close to the 400 used for metric.
        executeCommand("G1 Z%.4f F%.2f".formatted(z, speed));
        // The stored feed rate is restored after the Z move so the program resumes with its own F,
        // not the Z speed.
        if (modalState.getFeedRate() != null) {
            executeCommand(modalState.getFeedRate().toString());
        }
        executeCommand("G4P0.4");
    }
}
