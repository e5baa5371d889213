/*
 * Runs the program jobs end to end against the machine and THC module that
 * FireControlHarness.start brings up. Each test waits for idle, loads G-code, and calls view-model
 * methods through fxRun and fx. It then polls properties, the popup texts and the device's printed
 * log with until. The loaded program is read back from GcodeViewModel, and each job is recognised
 * by the name it gives its result, which the local until waits for. Tests that switch soft limits
 * on switch them off again in a finally block, so later tests start without them.
 */
package com.brivotia.cnc.machines.firecontrol;

import static com.brivotia.cnc.machines.firecontrol.FireControlHarness.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.UnitAabb;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.transform.OriginPointType;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DryRunViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GcodeViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ProgramViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatisticsViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatusViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ThcViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.MachineConfigurationViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.PatterningViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.StraightCutViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.TransformationViewModel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.ListView;

import org.junit.jupiter.api.Test;

/** The program jobs of FireControl: load, run, transforms and their error paths, on the stand-in machine. */
class ProgramJobsTest {
    /** Two cuts in inches, X 0.5..2.5 and Y 0.5..1.5, each with its torch on (M3) and THC on (H1). */
    static final String[] PART = {"(PS50)", "G20 G90", "H0", "G0 X0.5 Y0.5", "M3", "G4 P0.1", "H1", "G1 X2.5 Y0.5 F120.",
        "G1 X2.5 Y1.5", "M5", "H0", "G0 X0.5 Y1.5", "M3", "G1 X0.5 Y1. F60.", "M5", "M30"};
    /** A square that ends on a move, with no M-code after it that would wait for the moves to be done. */
    private static final String[] SQUARE = {"(PS50)", "G20 G90", "G0 X1 Y1", "M3", "H1", "G1 X2 Y1 F120", "G1 X2 Y2",
        "G1 X1 Y2", "G1 X1 Y1", "M5", "G0 X0 Y0"};
    /**
     * Allowed error in inches: size() and workPosition() results are compared in inches.
     */
    private static final double TOLERANCE = 0.002;

    private final ProgramViewModel program;
    private final GcodeViewModel gcode;

    /**
     * JUnit creates a new instance for every test method, so start() runs before each test; it
     * must come before get, which hands back the view models the tests drive.
     */
    ProgramJobsTest() throws Exception {
        start();
        program = get(ProgramViewModel.class);
        gcode = get(GcodeViewModel.class);
    }

    private Program loaded() throws Exception {
        // Fetched afresh on every call, so callers always see the program left by the latest load
        // or transform.
        return fx(gcode::getProgram);
    }

    private List<String> lines() throws Exception {
        // Line texts in file order, compared directly with expected G-code; spacing and number
        // formatting matter in these comparisons.
        return loaded().stream().map(ProgramLine::getText).toList();
    }

    /**
     * Each job gives its result a program name, for example "dry" becomes "dry-DRY_RUN", so
     * waiting on the name waits for that job to finish loading.
     */
    private void until(String name) {
        FireControlHarness.until(() -> name.equals(program.getProgramName()));
    }

    /**
     * Returns {width, length} of the bounding box in inches; for PART, X spans 0.5..2.5 and Y
     * 0.5..1.5, giving {2.0, 1.0}.
     */
    private double[] size() throws Exception {
        UnitAabb dimensions = loaded().getDimensions();
        return new double[]{dimensions.getWidth().toInches(), dimensions.getLength().toInches()};
    }

    @Test
    void loadsAndParsesAProgramAndSendsItsSpeedToTheThc() throws Exception {
        idle();
        // Only popups shown after this index are checked, so popups from earlier tests are not
        // counted.
        int shown = shownPopups.size();
        load("part", PART);
        // One parsed line per source line, with the comment and M30 included: 16 for PART.
        assertEquals(PART.length, loaded().size());
        assertTrue(loaded().isThcManaged());
        assertEquals(2.0, size()[0], TOLERANCE);
        assertEquals(1.0, size()[1], TOLERANCE);
        ThcViewModel thc = get(ThcViewModel.class);
        FireControlHarness.until(() -> thc.programSpeedProperty().get() == 50);        // the module reports PS50
        assertTrue(shownPopups.subList(shown, shownPopups.size()).stream().noneMatch(p -> p.contains("Error")
                || p.contains("Not Supported")), "no error popup");
    }

    /** Starts the loaded program and waits until it has finished and the view has reset it. */
    private void run() {
        // The first wait is needed: without it the second could pass at once, before the run had
        // even begun.
        fxRun(program::startOrResume);
        FireControlHarness.until(() -> program.programExecutingProperty().get());
        FireControlHarness.until(() -> !program.programExecutingProperty().get());
    }

    @Test
    void runsAProgramToItsLastMove() throws Exception {
        idle();
        load("square", SQUARE);
        StatisticsViewModel statistics = get(StatisticsViewModel.class);
        // Read before the run, so the check depends only on the increase and not on the count
        // already there.
        int pierces = fx(() -> statistics.pierceCountProperty().get());
        run();
        // SQUARE ends on G0 X0 Y0, so a run that reached its last move leaves X and Y at 0.
        assertEquals(0, workPosition()[0], TOLERANCE);
        assertEquals(0, workPosition()[1], TOLERANCE);
        assertEquals(pierces + 1, fx(() -> statistics.pierceCountProperty().get()), "one pierce per M3");
    }

    @Test
    void pausesResumesAndStopsARunningProgram() throws Exception {
        idle();
        // At F20 (20 in/min) the 3-inch move takes about 9 s, which leaves time to pause, resume
        // and stop it partway.
        load("slow", "(PS10)", "G20 G90", "G0 X0. Y0.", "G1 X3. F20.", "M30");
        StatusViewModel status = get(StatusViewModel.class);
        fxRun(program::startOrResume);
        // Requiring X past 0.05 makes sure motion has started before the pause.
        FireControlHarness.until(() -> status.machineStateProperty().get() == MachineState.RUN && workPosition()[0] > 0.05);
        fxRun(program::pause);
        FireControlHarness.until(() -> program.programPausedProperty().get()
                && status.machineStateProperty().get() == MachineState.HOLD_0);
        // Samples X while held, then waits 400 ms to show that it does not move during the hold.
        double held = workPosition()[0];
        Thread.sleep(400);
        assertEquals(held, workPosition()[0], 1e-6, "held in place");
        fxRun(program::startOrResume);
        // Resuming is shown by X moving at least 0.02 in beyond the held spot.
        FireControlHarness.until(() -> !program.programPausedProperty().get() && workPosition()[0] > held + 0.02);
        fxRun(program::stop);
        FireControlHarness.until(() -> !program.programExecutingProperty().get()
                && status.machineStateProperty().get() == MachineState.IDLE);
        // The target is X3, so a stop that took effect mid-move leaves X below 2.5.
        assertTrue(workPosition()[0] < 2.5, "stopped before the end");
    }

    @Test
    void homeCannotBeStartedWhileAProgramRuns() throws Exception {
        idle();
        load("homing", "(PS10)", "G20 G90", "H1", "G1 X1. F20.", "M30");
        fxRun(program::startOrResume);
        FireControlHarness.until(() -> program.programExecutingProperty().get());
        // 1 inch at F20 takes about 3 s, so the click lands while the program is still executing.
        clickOn(node("buttonHome"));
        assertFalse(popups().contains("Homing"), "no homing popup during the run");
        FireControlHarness.until(() -> !program.programExecutingProperty().get());
    }

    /** Loads a program as the user does and waits for the popup that refuses it. */
    private void refused(String[] reason, String name, String... lines) throws Exception {
        // One popup shown after the load began must contain every string in reason; closePopups
        // then clears it, so the next call starts with no popup open.
        int shown = shownPopups.size();
        File file = program(name, lines);
        fxRun(() -> program.parseProgram(file));
        FireControlHarness.until(() -> shownPopups.subList(shown, shownPopups.size()).stream()
                .anyMatch(p -> List.of(reason).stream().allMatch(p::contains)));
        closePopups();
    }

    @Test
    void programsThatCannotRunAreRefusedWithTheReasonAndTheLoadedProgramStays() throws Exception {
        idle();
        load("good", PART);
        // N-word line numbers make the file refused as not supported.
        refused(new String[]{"Not Supported", "line numbers"}, "mach3", "(PS50)", "N10 G20 G90", "N20 G1 X1. F50.");
        // Without a (PS..) header the program has no cut speed and is refused.
        refused(new String[]{"no cut speed"}, "nospeed", "G20 G90", "G1 X1. F50.");
        // the machine checks the program in its check mode and rejects line 4
        refused(new String[]{"Program Check Error", "line 4", "not supported"}, "bad", "(PS50)", "G20 G90",
                "G1 X1. F50.", "G5 X2.");
        // a machine in Alarm refuses check mode: the check ends with that refusal, and no line goes out to run
        StatusViewModel status = get(StatusViewModel.class);
        // reset leaves the machine in ALARM, the state in which check mode is refused below.
        fxRun(get(MachineConnectionViewModel.class)::reset);
        FireControlHarness.until(() -> status.machineStateProperty().get() == MachineState.ALARM);
        Thread.sleep(700);                                       // the answers to the start-up jogs come first
        // Marks the device log so that only lines printed during the refused load are examined.
        int printed = devicesPrinted.size();
        refused(new String[]{"Program Check Error", "line 0", "only be used while the machine is idle"}, "locked", PART);
        // A "received G" line would mean a program line reached the device.
        assertTrue(devicesPrinted.subList(printed, devicesPrinted.size()).stream()
                .noneMatch(l -> l.startsWith("received G")), "no program line sent");
        // None of the four refusals replaced the program loaded at the start.
        assertEquals("good", program.getProgramName());
        idle();                                                  // the machine has left check mode
    }

    @Test
    void aProgramBeyondTheTravelIsRefusedWithTheAlarmItsCheckRaisesOnThatLine() throws Exception {
        try {
            softLimits(true);                                    // 20 in of travel: X25 lies beyond it
            // Only device output after this mark counts when looking for the soft reset.
            int printed = devicesPrinted.size();
            File file = program("beyond", "(PS50)", "G20 G90", "G0 X25.", "M30");
            fxRun(() -> program.parseProgram(file));
            // The check's move to X25 trips the 20-inch soft limit, and the check ends with the
            // device receiving 0x18.
            FireControlHarness.until(() -> popups().contains("Machine Alarm")
                    && devicesPrinted.subList(printed, devicesPrinted.size()).contains("received 0x18 (soft reset)"));
            StatusViewModel status = get(StatusViewModel.class);
            FireControlHarness.until(() -> status.machineStateProperty().get() == MachineState.ALARM);
            click("Clear Alarm");                                // taken after the reset that ends the check
            FireControlHarness.until(() -> popups().contains("Program Check Error") && popups().contains("line 3")
                    && popups().contains("beyond the machine travel"));
            closePopups();
            // Brings the machine back to idle before the finally turns soft limits off again.
            idle();
        } finally {
            softLimits(false);
        }
    }

    @Test
    void theProgramsResetAfterAnAlarmInARunBringsMachineAndRunBackAndTheNextRunCompletes() throws Exception {
        // An empty action, so only the alarm and the Reset are exercised.
        alarmInARunThenReset(() -> { });
        load("square", SQUARE);
        // A complete run after the Reset shows that both the machine and the run state recovered.
        run();
        assertEquals(0, workPosition()[0], TOLERANCE);
    }

    @Test
    void pauseAndResumeWhileAnAlarmHoldsTheRunLeaveTheProgramsResetWorking() throws Exception {
        alarmInARunThenReset(() -> {
            fxRun(program::pause);                               // nothing to pause or resume while the alarm holds
            fxRun(program::startOrResume);
        });
    }

    /** Runs into a limit alarm, clears it in its popup, does what is given, then ends the run with the program's Reset. */
    private void alarmInARunThenReset(Runnable whileAlarmed) throws Exception {
        // Loaded while soft limits are still off: with them on, the load's check would refuse X25,
        // as the test above shows.
        idle();
        load("far", "(PS50)", "G20 G90", "G0 X25.", "M30");
        StatusViewModel status = get(StatusViewModel.class);
        try {
            softLimits(true);                                    // 20 in of travel: X25 lies beyond it
            // With soft limits on now, the run's rapid to X25 raises the limit alarm.
            fxRun(program::startOrResume);
            FireControlHarness.until(() -> popups().contains("Machine Alarm"));
            click("Clear Alarm");                                // refused: a limit alarm takes a soft reset first
            whileAlarmed.run();
            fxRun(program::stop);                                // the program's Reset
            // Both conditions: the run flag drops and the machine reaches IDLE.
            FireControlHarness.until(() -> !program.programExecutingProperty().get()
                    && status.machineStateProperty().get() == MachineState.IDLE);
        } finally {
            softLimits(false);
        }
    }

    /** Saves the soft limits from the machine settings popup; the board restarts with them, and is unlocked. */
    private void softLimits(boolean on) throws Exception {
        idle();                                                  // no start-up jog under way: it would refuse them
        MachineConfigurationViewModel settings = get(MachineConfigurationViewModel.class);
        fxRun(() -> {
            settings.reload();
            settings.softLimitsEnabledProperty().set(on);
            // 20 units of travel on X and Y; callers rely on X25 lying beyond it.
            settings.xMaxTravelProperty().set(20);
            settings.yMaxTravelProperty().set(20);
            settings.save();
        });
        StatusViewModel status = get(StatusViewModel.class);
        // Saving restarts the board, which comes up in ALARM; waiting for that makes sure the
        // following idle() acts after the restart and not before it.
        FireControlHarness.until(() -> status.machineStateProperty().get() == MachineState.ALARM);
        idle();
    }

    @Test
    void dryRunDropsTorchAndHeightLinesAndTogglesBack() throws Exception {
        idle();
        load("dry", SQUARE);
        DryRunViewModel dryRun = get(DryRunViewModel.class);
        // Toggling builds a dry-run copy of the loaded program and loads it under the name with
        // "-DRY_RUN" appended.
        fxRun(dryRun::toggleDryRun);
        until("dry-DRY_RUN");
        assertTrue(fx(() -> dryRun.dryRunEnabledProperty().get()));
        // matches needs the whole line to equal one alternative, so only the bare torch and height
        // lines are checked, and motion lines stay.
        assertTrue(lines().stream().noneMatch(l -> l.matches("M3|M5|H0|H1")));
        assertTrue(lines().contains("G1 X2 Y1 F120"));
        assertFalse(fx(() -> get(ThcViewModel.class).thcEnabledProperty().get()), "THC off for a dry run");
        fxRun(() -> get(DroViewModel.class).updateWorkPosition(Axis.X, 3));      // away from where it ends
        FireControlHarness.until(() -> Math.abs(workPosition()[0] - 3) < TOLERANCE);
        // Starting from X3 and ending at 0 shows that the dry run still executes the moves.
        run();
        assertEquals(0, workPosition()[0], TOLERANCE);                     // its last move
        fxRun(dryRun::toggleDryRun);
        until("dry");
        // Toggling back restores all 11 SQUARE lines.
        assertEquals(SQUARE.length, loaded().size());
    }

    @Test
    void runFromLineStartsAtTheSelectedLineAfterTheHeader() throws Exception {
        idle();
        load("line", "(PS40)", "G20 G90", "H0", "G0 X1 Y3", "M3", "H1", "G1 X2 Y3 F120", "G1 X2 Y4", "M5", "M30");
        @SuppressWarnings("unchecked")
        ListView<ProgramLine> list = (ListView<ProgramLine>) node("programLines");
        // The index is zero-based: 7 picks the eighth line, G1 X2 Y4.
        fxRun(() -> list.getSelectionModel().select(7));          // line 8: G1 X2 Y4
        fxRun(gcode::runFromLine);
        FireControlHarness.until(() -> popups().contains("Run From Line"));
        click("Generate");
        until("RUNFROM - line");
        List<String> lines = lines();
        assertEquals(List.of("(PS40)", "G20 G90", "H0", "G0X2Y3", "M3", "H1", "G1X2Y4F120", "M5", "M30"), lines);
        ThcViewModel thc = get(ThcViewModel.class);
        // The PS40 of the kept header reaches the THC as the program speed.
        FireControlHarness.until(() -> thc.programSpeedProperty().get() == 40);
    }

    @Test
    void runFromCutStartsAtTheCutHoldingTheSelectedLine() throws Exception {
        idle();
        load("loop", PART);
        @SuppressWarnings("unchecked")
        ListView<ProgramLine> list = (ListView<ProgramLine>) node("programLines");
        fxRun(() -> list.getSelectionModel().select(7));          // line 8, in the first cut: nothing before it to skip
        fxRun(gcode::runFromLoop);
        // For a line in the first cut the popup offers only Close, not Generate.
        FireControlHarness.until(() -> popups().contains("Run From Cut") && popups().contains("Close"));
        closePopups();
        fxRun(() -> list.getSelectionModel().select(13));         // line 14, in the second cut
        fxRun(gcode::runFromLoop);
        FireControlHarness.until(() -> popups().contains("Run From Cut") && popups().contains("Generate"));
        click("Generate");
        until("RUNFROM - loop");
        // header, a rapid to where the previous cut ended, then the cut from its first move after the H0
        assertEquals(List.of("(PS50)", "G20 G90", "H0", "G0X2.5Y1.5", "G0X0.5Y1.5", "M3", "G1X0.5Y1.F60.", "M5", "M30"),
                lines());
    }

    @Test
    void straightCutMakesAOneLineProgramFromTheZeroedPosition() throws Exception {
        idle();
        StraightCutViewModel straightCut = get(StraightCutViewModel.class);
        fxRun(() -> {
            straightCut.cutLengthProperty().set(2);
            straightCut.cutSpeedProperty().set(40);
            straightCut.pierceDelayProperty().set(0.5);
        });
        // Generating needs valid inputs, so this is checked first.
        assertTrue(fx(() -> straightCut.inputsValidProperty().get()));
        fxRun(straightCut::generateProgram);
        until("GENERATED");
        // A 2-inch cut at speed 40 from X0 Y0, with a pierce delay of 0.50; numbers use two
        // decimals and the speed header comes last.
        assertEquals(List.of("G20G90", "G0X0. Y0.", "M3", "G4P0.50", "G1X2.00F40.00", "M5", "M30", "(PS40.00)"), lines());
        // The cut starts from the zeroed position, so X reads 0.
        FireControlHarness.until(() -> Math.abs(workPosition()[0]) < TOLERANCE);
    }

    @Test
    void rotationTurnsTheProgramAboutItsCentre() throws Exception {
        idle();
        load("rotate", PART);
        TransformationViewModel transform = get(TransformationViewModel.class);
        // A 90° turn swaps width and length: the 2 x 1 part becomes 1 x 2.
        fxRun(() -> transform.rotationAngleProperty().set(90));
        fxRun(transform::generateRotatedProgram);
        until("90.0\u00b0 ROTATE - rotate");
        assertEquals(1.0, size()[0], TOLERANCE);
        assertEquals(2.0, size()[1], TOLERANCE);
        // Reverting restores the original name and the 2-inch width.
        fxRun(program::revertToOriginal);
        until("rotate");
        assertEquals(2.0, size()[0], TOLERANCE);
    }

    /**
     * A transform shows its "generating" popup and loads the new program; when the load starts before that popup is
     * hidden (a race in every transform), the program's "checking" popup must not be left behind on the screen.
     */
    @Test
    void aLoadStartedUnderTheTransformPopupLeavesNoPopupBehind() throws Exception {
        idle();
        TransformationViewModel transform = get(TransformationViewModel.class);
        File next = program("under", PART);
        // Publishes the transform's popup notification directly, which produces the race without
        // running a transform.
        fxRun(() -> transform.publish("show-popup"));
        // The load starts while the "generating" popup is still shown.
        fxRun(() -> program.parseProgram(next));
        until("under");
        fxRun(() -> transform.publish("hide-popup"));
        // Allows time for any late popup to appear before the screen is checked.
        Thread.sleep(500);
        assertEquals("", popups().trim(), "popup left on screen");
    }

    @Test
    void scalingGrowsTheProgram() throws Exception {
        idle();
        load("scale", PART);
        TransformationViewModel transform = get(TransformationViewModel.class);
        // Factor 2 doubles both sides: 2 x 1 becomes 4 x 2.
        fxRun(() -> transform.scaleFactorProperty().set(2));
        fxRun(transform::generateScaledProgram);
        // Only the end of the name is matched; its prefix is not checked.
        FireControlHarness.until(() -> program.getProgramName().endsWith("SCALE - scale"));
        assertEquals(4.0, size()[0], TOLERANCE);
        assertEquals(2.0, size()[1], TOLERANCE);
    }

    @Test
    void settingTheOriginToTheCentreCentresTheProgramOnZero() throws Exception {
        idle();
        load("origin", PART);
        TransformationViewModel transform = get(TransformationViewModel.class);
        // CENTER moves the box's centre to zero: the 2 x 1 box then spans X -1..1 and Y -0.5..0.5,
        // which the checks on min X and max Y confirm.
        fxRun(() -> transform.generateTranslatedProgram(OriginPointType.CENTER));
        until("ORIGIN CENTER - origin");
        UnitAabb dimensions = loaded().getDimensions();
        assertEquals(-1.0, dimensions.getMin().toInches().getX(), TOLERANCE);
        assertEquals(0.5, dimensions.getMax().toInches().getY(), TOLERANCE);
    }

    @Test
    void patterningRepeatsThePartWithTheGapAndOffersToSetTheOrigin() throws Exception {
        idle();
        load("pattern", PART);
        PatterningViewModel patterning = get(PatterningViewModel.class);
        fxRun(() -> {
            patterning.columnsProperty().set(2);
            patterning.rowsProperty().set(3);
            patterning.spacingProperty().set(0.5);
        });
        assertTrue(fx(() -> patterning.inputsValidProperty().get()));
        fxRun(((Button) node("buttonGenerateProgram"))::fire);
        until("2x3 PATTERN - pattern");
        // Two 2-inch columns with one 0.5 gap give 4.5; three 1-inch rows with two gaps give 4.0.
        assertEquals(2 * 2.0 + 0.5, size()[0], TOLERANCE);
        assertEquals(3 * 1.0 + 2 * 0.5, size()[1], TOLERANCE);
        FireControlHarness.until(() -> popups().contains("Pattern Origin"));
        // Declining leaves the origin unchanged, and no popup stays open.
        click("No");
        FireControlHarness.until(() -> popups().isEmpty());
    }

    @Test
    void savesTheLoadedProgram() throws Exception {
        idle();
        load("save", PART);
        // A new temporary directory, so the target file does not exist before the save.
        File target = Files.createTempDirectory("saved").resolve("copy").toFile();
        int shown = shownPopups.size();
        fxRun(() -> program.saveProgram(target));
        FireControlHarness.until(() -> shownPopups.subList(shown, shownPopups.size()).stream()
                .anyMatch(p -> p.contains("Program Saved")));
        closePopups();
        // The saved file holds PART's lines unchanged and in order.
        assertEquals(List.of(PART), Files.readAllLines(target.toPath()));
    }
}
