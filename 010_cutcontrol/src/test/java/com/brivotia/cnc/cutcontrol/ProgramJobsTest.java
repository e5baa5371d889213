/*
 * End-to-end tests that drive the running JavaFX program through the harness: they write G-code
 * files, load them into the machining plan, fire controls by id and wait for positions, machine
 * state, log lines or popups. Every test starts from an idle machine. Any action that makes the
 * program reinitialize is wrapped in reinitializedAfter. Popups are checked by counting
 * shownPopups before the action and then asking shownSince. Tests that change shared UI state,
 * such as MDI text, single block mode or the facing switches, restore it in finally blocks, so
 * later tests see the defaults.
 */
package com.brivotia.cnc.cutcontrol;

import static com.brivotia.cnc.cutcontrol.CutControlHarness.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.cutcontrol.view.middle.ManualDataInput;
import com.brivotia.cnc.cutcontrol.viewmodel.left.AutomaticFacingViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ExecutionViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.SpindleControlViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.MachiningPlanViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;
import com.brivotia.cnc.expcore.program.ProgramLine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;

import org.junit.jupiter.api.Test;

/**
 * Loading and running programs (machining plan, MDI, run from line, automatic facing) on the stand-in MR1, then
 * what the program does with a program the machine rejects or a run from a line it cannot set up.
 */
class ProgramJobsTest {

    private static void fire(String id) throws Exception {
        // The cast throws ClassCastException if the id belongs to a control that is not a Button.
        fxRun(((Button) node(id))::fire);
    }

    @Test
    void loadsAProgramCheckedByTheMachineIntoThePlan() throws Exception {
        idle();
        ObservableCutControlProgram program = load(program("pocket.nc", "G21 G90 G54 (pocket)", "G0 X5 Y5", "S6000 M3",
                "G1 X10 F3000", "M30"));
        assertEquals("pocket", program.getName());
        // All five source lines become plan lines.
        assertEquals(5, program.size());
        assertEquals("[G54]", program.getCoordinateSystems().toString());
        // Speeds are kept as floats, so S6000 reads as 6000.0.
        assertEquals("[6000.0]", program.getSpindleSpeeds().toString());
    }

    @Test
    void runsThePlanProgramByProgram() throws Exception {
        idle();
        ExecutionViewModel execution = get(ExecutionViewModel.class);
        MachiningPlanViewModel plan = get(MachiningPlanViewModel.class);
        ObservableCutControlProgram first = load(program("first.nc", "G21 G90 G54", "G0 X1 Y1", "M30"));
        File second = program("second.nc", "G21 G90 G54", "G0 X2", "M30");
        closePopups();
        // The second program goes straight through the execution view model, and the plan holds
        // two programs once the loading ends.
        reinitializedAfter(() -> fxRun(() -> execution.loadProgram(second)));
        until(() -> execution.getPrograms().size() == 2);
        int popups = shownPopups.size();
        reinitializedAfter(() -> fire("buttonStart"));
        // A single Start runs only the first program; the plan then selects the next one.
        until(() -> shownSince(popups, "Program completed") && first.isCompleted());
        assertEquals("second", fx(plan::getSelectedProgram).getName());
        // The first program's G0 X1 in absolute G54 leaves work X at 1 mm.
        assertEquals(1, work().getX(), MM);
        closePopups();
        reinitializedAfter(() -> fire("buttonStart"));
        until(() -> shownSince(popups, "Programs completed"));
        assertEquals(2, work().getX(), MM);
        // After the last program the plan selects the first program again and clears its completed
        // flag.
        assertTrue(fx(() -> plan.getSelectedProgram() == first && !first.isCompleted()), "back to the first, reset");
    }

    @Test
    void pausesAndResumesTheRunningProgram() throws Exception {
        idle();
        ExecutionViewModel execution = get(ExecutionViewModel.class);
        double x = work().getX();
        // With G21 and G91, F600 is 600 mm/min, or 10 mm/s, so the relative 20 mm move lasts about
        // two seconds, which leaves time to pause mid-move.
        load(program("slow.nc", "G21 G91", "G1 X20 F600", "M30"));
        reinitializedAfter(() -> {
            fire("buttonStart");
            until(() -> work().getX() > x + 1);
            fire("buttonPause");
            until(execution::isPaused);
            double held = work().getX();
            // X must stay the same through 300 ms of hold, which proves the pause stops motion and
            // not just the sending of lines.
            Thread.sleep(300);
            assertEquals(held, work().getX(), 1e-9, "held");
            fire("buttonStart");        // resumes
        });
        // After the resume the whole 20 mm has been travelled.
        assertEquals(x + 20, work().getX(), MM);
    }

    @Test
    void stopAbortsTheRunningProgram() throws Exception {
        idle();
        double x = work().getX();
        // The 30 mm at 10 mm/s takes about three seconds, and Stop comes after the first
        // millimetre.
        ObservableCutControlProgram program = load(program("long.nc", "G21 G91", "G1 X30 F600", "M30"));
        int popups = shownPopups.size();
        reinitializedAfter(() -> {
            fire("buttonStart");
            until(() -> work().getX() > x + 1);
            fire("buttonStop");
        });
        until(() -> shownSince(popups, "Operation aborted"));
        // Any X short of 29 mm from the start shows the move was cut off.
        assertTrue(work().getX() < x + 29, "stopped short");
        assertFalse(program.isCompleted());
    }

    @Test
    void singleBlockModeStopsAfterEachLineUntilSwitchedOff() throws Exception {
        idle();
        ExecutionViewModel execution = get(ExecutionViewModel.class);
        ToggleButton singleBlock = (ToggleButton) node("buttonSingleBlockMode");
        double x = work().getX();
        load(program("blocks.nc", "G21 G91", "G1 X5 F3000", "G1 X5", "M30"));
        try {
            fxRun(singleBlock::fire);
            reinitializedAfter(() -> {
                fire("buttonStart");
                until(execution::isPaused);                 // after G21 G91
                fire("buttonStart");
                // The second pause comes after the first 5 mm move.
                until(() -> execution.isPaused() && Math.abs(work().getX() - (x + 5)) < MM);
                fxRun(singleBlock::fire);
                // With single block off, the rest of the program runs without stopping.
                fire("buttonStart");
            });
        } finally {
            // The property is set directly and not by firing the toggle, because a failure part
            // way through could leave the toggle in either state, and firing it would only flip
            // it.
            fxRun(() -> get(MachiningPlanViewModel.class).singleBlockModeProperty().set(false));
        }
        assertEquals(x + 10, work().getX(), MM);
    }

    /** The MDI tab's list of lines. */
    @SuppressWarnings("unchecked")
    private static ListView<ManualDataInput.MDIProgramLine> mdiLines() throws Exception {
        // The MDI container's first child is the ManualDataInput, whose first child is the list of
        // lines.
        ManualDataInput mdi = fx(() -> (ManualDataInput) ((Pane) node("mdiContainer")).getChildren().get(0));
        return (ListView<ManualDataInput.MDIProgramLine>) mdi.getChildren().get(0);
    }

    @Test
    void runsTheManualDataInputLines() throws Exception {
        idle();
        UnitPosition before = work();
        ListView<ManualDataInput.MDIProgramLine> lines = mdiLines();
        // In each MDI line the text field is child 1.
        TextField first = (TextField) lines.getItems().get(0).getChildren().get(1);
        TextField second = (TextField) lines.getItems().get(1).getChildren().get(1);
        fxRun(() -> {
            first.setText("G91 G0 X0.1");   // after the safety line G94 G90 G17 G20: inches
            second.setText("Y0.05");
        });
        try {
            reinitializedAfter(() -> fire("runMDIButton"));
        } finally {
            // The fields are emptied so that later MDI runs do not send these moves again.
            fxRun(() -> {
                first.setText("");
                second.setText("");
            });
        }
        // Work positions are in millimetres: 0.1 in is 2.54 mm and 0.05 in is 1.27 mm. G91 is
        // still modal on the second line, so Y moves relative too.
        assertTrue(near(work(), before.getX() + 2.54, before.getY() + 1.27, before.getZ()), work().toString());
    }

    private static void press(TextField field, KeyCode key) throws Exception {
        fxRun(() -> {
            // The key is fired straight at the field, with empty character and text and no
            // modifiers, followed by its release.
            field.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", key, false, false, false, false));
            field.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", key, false, false, false, false));
        });
    }

    @Test
    void enterInTheLastManualDataInputLineSplitsItIntoANewLineAndBackspaceMergesOnlyFromALineStart() throws Exception {
        idle();
        ListView<ManualDataInput.MDIProgramLine> lines = mdiLines();
        TextField last = fx(() -> (TextField) lines.getItems().get(lines.getItems().size() - 1).getChildren().get(1));
        try {
            fxRun(() -> {
                last.setText("X12");
                // Caret 1 sits between "X" and "12", so ENTER splits the text there.
                last.positionCaret(1);
            });
            press(last, KeyCode.ENTER);
            TextField added = fx(() -> (TextField) lines.getItems().get(lines.getItems().size() - 1).getChildren().get(1));
            assertEquals("X", last.getText());
            assertEquals("12", added.getText());
            fxRun(() -> added.positionCaret(1));
            press(added, KeyCode.BACK_SPACE);           // deletes the 1 and leaves the line on its own
            assertEquals("X|2", last.getText() + "|" + added.getText());
            press(added, KeyCode.BACK_SPACE);           // from the line start: merged into the line before
            assertEquals("X2|", last.getText() + "|" + added.getText());
        } finally {
            // Only the text is cleared, so the line added by ENTER stays in the list.
            fxRun(() -> lines.getItems().forEach(line -> ((TextField) line.getChildren().get(1)).setText("")));
        }
    }

    @Test
    void runsFromALineAfterSettingUpXyModalStateSpindleAndZ() throws Exception {
        idle();
        ObservableCutControlProgram program = load(program("resume.nc", "G21 G90 G54", "S3000 M3", "G0 X5 Y7",
                "G1 Z-1 F300", "G1 X20 Y10 F600", "G1 X30", "M5", "M30"));
        MachiningPlanViewModel plan = get(MachiningPlanViewModel.class);
        MachineLogViewModel log = get(MachineLogViewModel.class);
        fxRun(() -> plan.selectedLineProperty().set(program.get(4)));
        until(() -> sceneButton("Line") != null);
        fxRun(sceneButton("Line")::fire);
        click("Generate");
        until(() -> program.getRunFromLineIndex() == 4);
        SpindleControlViewModel spindle = get(SpindleControlViewModel.class);
        // The log size is noted so only messages sent from the run onward are checked.
        int logged = fx(() -> log.getMachineLogMessages().size());
        reinitializedAfter(() -> {
            fire("buttonStart");
            click("Continue");                  // X Y and modal state
            until(() -> near(work(), 5, 7, work().getZ()) && state() == GrblState.IDLE);
            click("Continue");                  // spindle and coolant
            until(spindle::isSpindleEnabled);
            click("Continue");                  // Z
            until(() -> near(work(), 5, 7, -1) && state() == GrblState.IDLE);
            click("Continue");                  // ready
        });
        // The run finishes the program's own moves, to X30 Y10, at the Z of -1 set up before.
        assertTrue(near(work(), 30, 10, -1), work().toString());
        List<String> sent = fx(() -> log.getMachineLogMessages().subList(logged, log.getMachineLogMessages().size()).stream()
                .map(SerialMessage::content).toList());
        assertTrue(sent.contains("G1 X20 Y10 F600") && !sent.contains("G0 X5 Y7") && !sent.contains("G1 Z-1 F300"), sent.toString());
    }

    @Test
    void theZSetUpOfAnInchProgramPassesTheAlignmentCheckOnTheMillimetreMachine() throws Exception {
        idle();
        ObservableCutControlProgram program = load(program("resume-inch.nc", "G20 G90 G54", "G0 X0.2 Y0.3",
                "G1 Z-0.04 F10", "G1 X1", "M30"));
        MachiningPlanViewModel plan = get(MachiningPlanViewModel.class);
        fxRun(() -> plan.generateRunFromLine(program.get(3)));
        try {
            // The Z set-up is chained as the callback of the XY set-up, so it starts only after XY
            // and modal state are sent.
            fxRun(() -> plan.sendModalStateAndXYPosition(program, () -> plan.sendZAxisSetUpCommands(program, () -> { })));
            // Inch values on the millimetre machine: 0.2, 0.3 and -0.04 in become 5.08, 7.62 and
            // -1.016 mm.
            until(() -> near(work(), 5.08, 7.62, -1.016) && state() == GrblState.IDLE);
            assertTrue(fx(() -> plan.isZAxisAligned(program)));
        } finally {
            // The reset clears the run-from-line set-up, so the program does not start mid-file in
            // a later test.
            fxRun(() -> plan.resetProgram(program));
        }
    }

    @Test
    void generatesTheFacingProgramIntoThePlanWithTheSpindleSpeedLimited() throws Exception {
        idle();
        AutomaticFacingViewModel facing = get(AutomaticFacingViewModel.class);
        ExecutionViewModel execution = get(ExecutionViewModel.class);
        // The list is emptied so the generated program is the only one and can be read at index 0.
        fxRun(() -> execution.getPrograms().clear());
        try {
            fxRun(() -> {
                facing.finishingPassOnProperty().set(true);     // depth 0.02 in, finishing 0.005 in, 10000 rpm, feeds 30 and 20
                facing.coolantOnProperty().set(true);
            });
            reinitializedAfter(() -> fxRun(facing::generateProgram));
        } finally {
            fxRun(() -> {
                facing.finishingPassOnProperty().set(false);
                facing.coolantOnProperty().set(false);
            });
        }
        until(() -> execution.getPrograms().size() == 1);
        ObservableCutControlProgram program = fx(() -> execution.getPrograms().get(0));
        assertEquals("automatic-facing-x-front-left", program.getName());
        // The lines are read in program order through the program's spliterator.
        List<String> text = StreamSupport.stream(program.spliterator(), false).map(ProgramLine::content).toList();
        // With a 0.02 in depth and a 0.005 in finishing pass, the first plunge goes to Z-0.0150,
        // and the finishing plunge then goes to the full Z-0.0200.
        assertTrue(text.indexOf("M8 (Turn coolant on)") < text.indexOf("G1 Z-0.0150 F20.0 (First plunge)"), text.toString());
        assertTrue(text.indexOf("G1 Z-0.0200 F20.0 (Finishing plunge)") < text.indexOf("M9 (Turn coolant off)"), text.toString());
        assertTrue(text.stream().anyMatch(l -> l.endsWith(" F30.0 (First facing pass)")), text.toString());
        assertTrue(text.stream().anyMatch(l -> l.endsWith(" F20.0 (Finishing facing pass)")), "the finishing feed: " + text);
        // The 10000 rpm asked for must appear as S8000 and nowhere as S10000.
        assertTrue(text.stream().anyMatch(l -> l.contains("S8000")) && text.stream().noneMatch(l -> l.contains("S10000")),
                "the MR1's 8000 rpm at most: " + text);
    }

    @Test
    void aProgramTheMachineRejectsInItsCheckIsNotPlanned() throws Exception {
        idle();
        ExecutionViewModel execution = get(ExecutionViewModel.class);
        fxRun(() -> execution.getPrograms().clear());
        int popups = shownPopups.size();
        // The machine rejects the G5 X1 line in the check made on loading, so the plan must stay
        // empty.
        File bad = program("bad.nc", "G21 G90", "G5 X1", "M30");
        reinitializedAfter(() -> fxRun(() -> execution.loadProgram(bad)));
        until(() -> shownSince(popups, "Program check error"));
        until(() -> ((Label) node("alertText")).getText().startsWith("Program check error"));      // and on the alert bar
        assertTrue(fx(() -> execution.getPrograms().isEmpty()));
    }

    @Test
    void aBadLineBeyondThe250CheckedFailsTheRunShowingItsLineAndAnAlert() throws Exception {
        idle();
        List<String> lines = new ArrayList<>(List.of("G21 G91"));
        for (int i = 1; i < 250; i++) {
            lines.add("(line " + i + ")");
        }
        lines.addAll(List.of("G5 X1", "M30"));
        ObservableCutControlProgram program = load(program("long-bad.nc", lines.toArray(String[]::new)));
        int popups = shownPopups.size();
        reinitializedAfter(() -> fire("buttonStart"));
        // The popup must name the failing line, 251.
        until(() -> shownSince(popups, "Program error") && shownSince(popups, "line 251"));
        until(() -> ((Label) node("alertText")).getText().startsWith("Program error"));      // and on the alert bar
        assertFalse(program.isCompleted());
    }

    @Test
    void runFromLineIsOfferedOnceThePositionIsKnownAndRefusedWithoutAUnitWord() throws Exception {
        idle();
        ObservableCutControlProgram program = load(program("no-units.nc", "G90 G54", "S1000 M3", "G0 X1 Y1", "G0 Z1",
                "G1 X2 F100", "M30"));
        MachiningPlanViewModel plan = get(MachiningPlanViewModel.class);
        fxRun(() -> plan.selectedLineProperty().set(program.get(0)));        // no line before the first
        assertFalse(fx(() -> plan.runFromLinePossibleProperty().get()));
        fxRun(() -> plan.selectedLineProperty().set(program.get(3)));        // Z is not known before it
        assertFalse(fx(() -> plan.runFromLinePossibleProperty().get()));
        fxRun(() -> plan.selectedLineProperty().set(program.get(4)));
        assertTrue(fx(() -> plan.runFromLinePossibleProperty().get()));
        until(() -> sceneButton("Line") != null);
        int popups = shownPopups.size();
        fxRun(sceneButton("Line")::fire);
        click("Generate");
        until(() -> shownSince(popups, "Run from line error"));
        // The refused generation leaves the start index at 0.
        assertEquals(0, program.getRunFromLineIndex());
        // The error popup is closed so it is not counted by later tests.
        closePopups();
    }
}
