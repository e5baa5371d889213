/*
 * Tests that run the tool setter and touch probe routines through their view models against the
 * harness machine, then read the machine and work positions back in inches. Each test starts from
 * a homed machine and ends by clearing the plan's probe-used mark, so no test inherits a probe
 * state from the one before. Routines that report through success and error callbacks are turned
 * into a future by succeeds, which waits up to 60 seconds.
 */
package com.brivotia.cnc.cutcontrol;

import static com.brivotia.cnc.cutcontrol.CutControlHarness.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ToolSetterViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.TouchProbeViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.MachiningPlanViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.ToolSetterSettingsViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.TouchProbeSettingsViewModel;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.GrblError;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.scene.Node;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tool setter and touch probe routines on the stand-in MR1, whose probe touches halfway along each G38.2 move. The
 * machine reports millimetres ($13=0) while the routines work in inches: the probe report ([PRB:…]) is read in the
 * unit of the status.
 */
class ProbingJobsTest {
    /**
     * Tolerance in inches for the converted positions, about 0.015 mm.
     */
    private static final double IN = 0.0006;

    @BeforeEach
    void homeTheMachine() throws Exception {
        homed();
    }

    @AfterEach
    void forgetTheProbe() throws Exception {
        // The view model is fetched on the test thread, and only clearProbeUsed runs on the FX
        // thread.
        fxRun(get(MachiningPlanViewModel.class)::clearProbeUsed);
    }

    @Test
    void theProbeAndToolSetterPanelsOpenFromTheirSwitches() throws Exception {
        // lookupAll gives a live set, so it is copied on the FX thread and the test iterates over
        // a fixed list; exactly two switches are expected.
        List<Node> toggles = fx(() -> List.copyOf(stage.getScene().getRoot().lookupAll(".toggle")));
        assertEquals(2, toggles.size());
        for (Node toggle : toggles) {
            // The toggle sits two levels below the pane that holds its #body.
            Node body = toggle.getParent().getParent().lookup("#body");
            // A size over 10 px each way means the switch was laid out at a size that can be
            // clicked.
            assertTrue(fx(() -> toggle.getLayoutBounds().getWidth() > 10 && toggle.getLayoutBounds().getHeight() > 10));
            fxRun(((Toggle) toggle)::fire);
            assertTrue(fx(body::isVisible));
            // Firing again closes the panel, so the next switch and later tests start with it
            // closed.
            fxRun(((Toggle) toggle)::fire);
        }
    }

    private static UnitPosition workInches() throws Exception {
        return work().toInches();
    }

    /** Runs the routine with success and error handlers as the program's views give them, and waits for its end. */
    private static void succeeds(BiConsumer<Runnable, Consumer<GrblError>> routine) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        // The error path completes the future with the GRBL error code, so a failure shows that
        // code in the assertion instead of a timeout.
        fxRun(() -> routine.accept(() -> result.complete("ok"), e -> result.complete("error " + e.code())));
        // A routine that calls neither handler fails here with a TimeoutException after 60 s.
        assertEquals("ok", result.get(60, TimeUnit.SECONDS));
    }

    @Test
    void calibratesTheToolSetterOffsetOfTheCoordinateSystem() throws Exception {
        ToolSetterViewModel toolSetter = get(ToolSetterViewModel.class);
        ToolSetterSettingsViewModel setterSettings = get(ToolSetterSettingsViewModel.class);
        fxRun(() -> {
            toolSetter.initialize();
            // The location is in machine coordinates: the asserts below expect the machine to stop
            // at X -0.5, Y -0.5 in.
            setterSettings.setLocation(new UnitPosition(-0.5, -0.5, 0, Unit.INCH));
            setterSettings.setSeekRate(100);
        });
        succeeds((ok, error) -> toolSetter.calibrate(false, ok, error));
        UnitPosition machine = machine().toInches();
        assertEquals(-0.5, machine.getX(), IN);
        assertEquals(-0.5, machine.getY(), IN);
        // the offset is the work Z of the touch, the setter's retract (0.25 in) below where it stopped
        assertEquals(workInches().getZ() - 0.25, fx(() -> toolSetter.toolOffsetProperty().get().toInches()), IN);
    }

    @Test
    void autoToolSetMakesTheTouchReadTheToolSetterOffset() throws Exception {
        ToolSetterViewModel toolSetter = get(ToolSetterViewModel.class);
        ToolSetterSettingsViewModel setterSettings = get(ToolSetterSettingsViewModel.class);
        fxRun(() -> {
            setterSettings.setLocation(new UnitPosition(-0.5, -0.5, 0, Unit.INCH));
            setterSettings.setSeekRate(100);
            toolSetter.setToolOffset(new ConvertingUnitValue(1.0, Unit.INCH));
        });
        // autoToolSet has the (Runnable, Consumer<GrblError>) shape that succeeds expects, so it
        // passes as a method reference.
        succeeds(toolSetter::autoToolSet);
        until(() -> Math.abs(workInches().getZ() - 1.25) < IN);          // offset 1 in, retracted 0.25 in
    }

    @Test
    void axisProbingSetsTheWorkZeroAtTheTouchedSurface() throws Exception {
        TouchProbeSettingsViewModel probeSettings = get(TouchProbeSettingsViewModel.class);
        fxRun(() -> {
            probeSettings.setMaxSeekDistance(0.2);
            probeSettings.setSeekRate(20);
        });
        // Machine Z is taken before probing so the end position can be checked relative to it.
        double machineZ = machine().toInches().getZ();
        reinitializedAfter(() -> fxRun(() -> get(TouchProbeViewModel.class).startAxisProbing(Direction.DOWN)));
        // touched 0.12 in down (halfway along 0.2, up 0.03, halfway along 0.1), made work Z 0 there, retracted to 0.05
        assertEquals(0.05, workInches().getZ(), IN);
        // Net machine move is 0.12 in down and 0.05 in back up, for example from -1.00 to -0.93
        // in.
        assertEquals(machineZ - 0.12 + 0.05, machine().toInches().getZ(), IN);
    }
}
