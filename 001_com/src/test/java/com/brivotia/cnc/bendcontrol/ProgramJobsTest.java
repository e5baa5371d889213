/*
 * Drives the bend-control application end to end through its view models and JavaFX scene. A bend
 * is built from the stock punch, die and material, saved, loaded into a newly saved program, and
 * that program is then run, cancelled or refused on the press. createProgram is the setup most
 * tests start from, and it leaves the new program selected, so later calls on the run view model
 * act on it. Work on view models and nodes is wrapped in fx, and Awaitility waits with timeouts
 * cover press moves, popups and listeners that finish later. Several tests restore changed
 * settings, units, handlers or listeners in finally blocks so later tests start from the same
 * state.
 */
package com.brivotia.cnc.bendcontrol;

import static com.brivotia.cnc.bendcontrol.TestApp.fx;
import static com.brivotia.cnc.bendcontrol.TestApp.ramInches;
import static com.brivotia.cnc.bendcontrol.TestApp.vm;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.bendcontrol.core.entity.BailOutReason;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Program;
import com.brivotia.cnc.bendcontrol.entity.Punch;
import com.brivotia.cnc.bendcontrol.entity.StorageEntity;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.viewmodel.left.CreateBendViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeDroViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.PunchViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.AutoClampToBendViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.ProgramProgressViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.ProgramProgressViewModel.BendMoveStep;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.RunProgramViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.RunViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.SettingsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RamDroViewModel;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.ui.controls.Toggle;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.robot.Robot;

import org.junit.jupiter.api.Test;

/**
 * Creating a bend, putting it into a program and running the program on the press.
 */
class ProgramJobsTest {

    /**
     * Returns the first entry flagged as stock. orElseThrow makes an empty list, or one with no
     * stock entry, fail the setup at once with NoSuchElementException.
     */
    private static <T extends StorageEntity> T stock(List<T> items) {
        return items.stream().filter(StorageEntity::isStock).findFirst().orElseThrow();
    }

    /** A 90 degree bend in 1/8 in of the stock material with the stock punch and die, saved and loaded into a new saved program. */
    private static Program createProgram(String name) {
        // Delegates with the back gauge off, so the bend is defined only by tools, material,
        // thickness and angle.
        return createProgram(name, false);
    }

    /** The same, with the back gauge stop at X -0.5, R -0.25 when asked. */
    private static Program createProgram(String name, boolean backGauge) {
        // Press settings are applied before the bend is built because the bend is checked against
        // them when it is added. theAddBendListOpensAgainAfterABendPastTheTravel calls this again
        // with 10.0 so that the same saved bend falls out of travel.
        TestApp.pressSettings(7.0);
        CreateBendViewModel bends = vm(CreateBendViewModel.class);
        RunViewModel programs = vm(RunViewModel.class);
        // The punch, die and material come from the view model's own lists, so the bend refers to
        // the stored stock entities. The back gauge fields are set only when asked, and the gauge
        // tests later check their X -0.5 and R -0.25.
        fx(() -> {
            bends.addNew();
            bends.nameProperty().set(name + " flange");
            bends.punchProperty().set(stock(bends.punchesProperty()));
            bends.dieProperty().set(stock(bends.diesProperty()));
            bends.materialProperty().set(stock(bends.materialsProperty()));
            bends.materialThicknessProperty().set(0.125);
            bends.desiredBendAngleProperty().set(90);
            if (backGauge) {
                bends.backGaugeEnabledProperty().set(true);
                bends.backGaugeXPositionProperty().set(-0.5);
                bends.backGaugeRPositionProperty().set(-0.25);
            }
        });
        // Checking canSave first means a bend the view model refuses fails here with a plain
        // assertion instead of somewhere later in the program steps.
        assertTrue(fx(() -> bends.canSaveProperty().get()));
        // The order matters: the bend is saved before any program exists, addNew starts the empty
        // program, and loadIntoProgram puts the saved bend into it before programs.save stores the
        // program with that bend.
        fx(() -> {
            bends.save();
            programs.addNew();
            programs.nameProperty().set(name);
            bends.loadIntoProgram();
            programs.save();
        });
        // The selected item after the save is the program just built, and the run tests rely on it
        // still being selected.
        return fx(() -> programs.selectedItemProperty().get());
    }

    @Test
    void createsAProgramFromASavedBend() {
        Program program = createProgram("Bracket");
        RunViewModel programs = vm(RunViewModel.class);
        assertEquals("Bracket", program.getName());
        assertTrue(fx(() -> programs.itemsProperty().contains(program)));
        // The bends are copied inside fx so the assertions read a fixed snapshot rather than the
        // live list.
        List<Bend> bends = fx(() -> List.copyOf(program.bends()));
        assertEquals(1, bends.size());
        assertEquals("Bracket flange", bends.get(0).getName());
        // The program's only bend is also the selected bend move, so a run starts with it.
        assertEquals(bends.get(0), fx(() -> vm(RunProgramViewModel.class).getSelectedBendMove()));
    }

    @Test
    @SuppressWarnings("unchecked")
    void addsASavedBendToANewProgramFromTheAddBendList() {
        createProgram("Hinge");                            // the bend "Hinge flange" is saved
        RunViewModel programs = vm(RunViewModel.class);
        // Goes two parents up from the Add bend button to reach the run view, so that the later
        // lookups by id stay within that view.
        Parent runView = fx(() -> TestApp.<Button>node("buttonAddBend").getParent().getParent());
        // Popups left by earlier tests are closed first so that popupNode finds the add-bend list
        // and not an older window.
        TestApp.dismissPopups();
        // Starts a new empty program, then opens the list of saved bends for it.
        fx(() -> ((Button) runView.lookup("#buttonAddNew")).fire());
        fx(() -> ((Button) runView.lookup("#buttonAddBend")).fire());
        ListView<Bend> list = TestApp.popupNode("bendListView");
        Bend bend = fx(() -> list.getItems().stream().filter(b -> b.getName().equals("Hinge flange")).findFirst().orElseThrow());
        fx(() -> {
            list.getSelectionModel().select(bend);
            list.scrollTo(bend);
        });
        // Cells are created lazily as the list scrolls, so the test waits until a cell holds this
        // bend and its compensation label reads Overbent before adding it.
        await().atMost(Duration.ofSeconds(5)).until(() -> fx(() -> list.lookupAll(".list-cell").stream()
                .filter(cell -> ((ListCell<?>) cell).getItem() == bend)
                .anyMatch(cell -> ((Label) cell.lookup("#labelCompensationType")).getText().equals("Overbent"))));
        Button add = TestApp.popupNode("buttonBendSelected");
        fx(add::fire);
        fx(() -> ((Button) runView.lookup("#buttonSave")).fire());
        // The combo box shows the program just saved. It must hold exactly the chosen bend and be
        // in the program list.
        Program saved = fx(() -> ((ComboBox<Program>) runView.lookup("#comboBox")).getValue());
        assertEquals(List.of(bend), fx(() -> List.copyOf(saved.bends())));
        assertTrue(fx(() -> programs.itemsProperty().contains(saved)));
    }

    @Test
    void theAddBendListOpensAgainAfterABendPastTheTravel() {
        createProgram("Reach");                            // the bend "Reach flange" is saved
        TestApp.pressSettings(10.0);                       // the wider opening puts it below the travel
        Parent runView = fx(() -> TestApp.<Button>node("buttonAddBend").getParent().getParent());
        TestApp.dismissPopups();
        fx(() -> ((Button) runView.lookup("#buttonAddNew")).fire());
        fx(() -> ((Button) runView.lookup("#buttonAddBend")).fire());
        ListView<Bend> list = TestApp.popupNode("bendListView");
        fx(() -> list.getSelectionModel().select(list.getItems().stream()
                .filter(b -> b.getName().equals("Reach flange")).findFirst().orElseThrow()));
        // Adding the bend raises two popups in turn. Each one is confirmed with Ok, and the loop
        // waits for its window to close before it looks for the next.
        fx(((Button) TestApp.popupNode("buttonBendSelected"))::fire);
        for (int popup = 0; popup < 2; popup++) {          // out of travel, then out of range
            Button ok = TestApp.popupButton("Ok");
            fx(ok::fire);
            // A button with no scene and a window that is no longer showing both count as closed.
            await().atMost(Duration.ofSeconds(5)).until(() -> fx(() -> ok.getScene() == null || !ok.getScene().getWindow().isShowing()));
        }
        // After both errors the add-bend list must show again. This is the behaviour the test is
        // named for, and the list is closed only once it has reappeared.
        await().atMost(Duration.ofSeconds(10)).until(() -> fx(() -> list.getScene() != null && list.getScene().getWindow().isShowing()));
        fx(TestApp.popupButton("Close")::fire);
        // Cancelling the unsaved program puts the button text back to Add bend, so the run view
        // has returned to its normal state.
        fx(() -> ((Button) runView.lookup("#buttonCancel")).fire());
        assertEquals("Add bend", fx(() -> ((Button) runView.lookup("#buttonAddBend")).getText()));
    }

    @Test
    void runsTheSelectedProgramOnThePress() {
        Program program = createProgram("Channel");
        RunProgramViewModel run = vm(RunProgramViewModel.class);
        RunViewModel programs = vm(RunViewModel.class);
        MachineLogViewModel log = vm(MachineLogViewModel.class);
        // Before the run, the new program must be selected, its bends valid and running allowed.
        assertEquals(program, fx(run::getSelectedBendProgram));
        assertTrue(fx(run::isExecutingBendsValid));
        assertTrue(fx(() -> run.runProgramAllowedProperty().get()));
        // Both targets are read before the run: the height the ram retracts to after the bend, and
        // the final bend depth.
        double retract = fx(() -> programs.startSafetyClearanceProperty().get());
        double depth = fx(() -> programs.finalBendPositionProperty().doubleValue());
        RamDroViewModel dro = vm(RamDroViewModel.class);
        // Keeps the lowest ram reading ever reported, starting from 0.0. Positions below zero are
        // further down, so min keeps the deepest point. For example, readings -0.2, -1.1 and -0.4
        // leave -1.1.
        AtomicReference<Double> deepest = new AtomicReference<>(0.0);
        ChangeListener<Number> lowest = (o, before, now) -> deepest.accumulateAndGet(now.doubleValue(), Math::min);
        fx(() -> dro.convertedCurrentRamPositionProperty().addListener(lowest));

        AtomicReference<Boolean> aborted = new AtomicReference<>();
        // runProgram reports through its callback whether the run aborted. The reference stays
        // null until then, so the wait polls for any value.
        fx(() -> run.runProgram(aborted::set));
        await().atMost(Duration.ofSeconds(60)).until(() -> aborted.get() != null);
        // The listener is removed before the assertions so that it stops collecting readings from
        // later tests.
        fx(() -> dro.convertedCurrentRamPositionProperty().removeListener(lowest));
        assertFalse(aborted.get());
        assertEquals(depth, deepest.get(), 1e-3);        // bent down to the final bend position
        assertTrue(fx(() -> log.getMachineLogMessages().stream().anyMatch(m -> m.content().equals("[BEND COMPLETED]"))));
        // Waits for IDLE before reading the ram so the retract comparison sees a settled position.
        await().atMost(Duration.ofSeconds(5)).until(() -> TestApp.pressState() == PressMachineState.IDLE);
        assertEquals(retract, ramInches(), 1e-3);       // retracted to the safety clearance after the bend
        assertFalse(fx(() -> programs.programRunningProperty().get()));
    }

    @Test
    void cancellingARunningProgramStopsTheRamAndKeepsTheBend() {
        Program program = createProgram("Tray");
        RunProgramViewModel run = vm(RunProgramViewModel.class);
        RunViewModel programs = vm(RunViewModel.class);
        AtomicReference<Program> cancelled = new AtomicReference<>();
        // Captures the program passed with the cancel event so the test can check that it is the
        // one that was run.
        run.onProgramCancelled().subscribe(cancelled::set);
        AtomicReference<Boolean> aborted = new AtomicReference<>();
        fx(() -> run.runProgram(aborted::set));
        // Cancels only once the press is in SAFETY_JOG and the ram is below -0.3 in, so the stop
        // lands mid-stroke.
        await().atMost(Duration.ofSeconds(20)).until(() -> TestApp.pressState() == PressMachineState.SAFETY_JOG && ramInches() < -0.3);
        fx(run::cancelProgram);
        await().atMost(Duration.ofSeconds(20)).until(() -> aborted.get() != null);
        // A cancelled run reports true to the callback, unlike the false of a run that completes.
        assertTrue(aborted.get());
        assertEquals(program, cancelled.get());
        await().atMost(Duration.ofSeconds(10)).until(() -> TestApp.pressState() == PressMachineState.IDLE);
        // For example, with a clearance of -0.2 the ram must end above -0.1. The 0.1 margin keeps
        // a ram that merely reached the clearance from passing.
        assertTrue(ramInches() > fx(() -> programs.startSafetyClearanceProperty().get()) + 0.1, "stopped on the way down");
        assertFalse(fx(() -> programs.programRunningProperty().get()));
        // After the cancel the selected bend index is 0, the only bend of this program.
        assertEquals(0, fx(run::getSelectedBendMoveIndex));
    }

    @Test
    void bendsBeyondTheTravelOrTheTonnageAreNotAdded() {
        Program program = createProgram("Limits");
        RunViewModel programs = vm(RunViewModel.class);
        Bend good = fx(() -> program.bends().get(0));
        // Each error event carries a list of flags. The last event wins, and null means none has
        // arrived yet.
        AtomicReference<List<RunViewModel.AddingBendErrorFlag>> errors = new AtomicReference<>();
        programs.onAddingBendErrorEvent().subscribe(e -> errors.set(e.getValue()));
        fx(() -> {
            // Uses the same punch, die, material, thickness and angle as the accepted bend, so
            // only the width differs.
            Bend heavy = new Bend();
            heavy.setPunch(good.getPunch());
            heavy.setDie(good.getDie());
            heavy.setMaterial(good.getMaterial());
            heavy.materialThicknessProperty().set(0.125);
            heavy.desiredBendAngleProperty().set(90);
            heavy.bendWidthProperty().set(48);              // about 64 t
            programs.addBendToProgram(heavy);
            return null;
        });
        await().atMost(Duration.ofSeconds(5)).until(() -> errors.get() != null);
        // The wide bend raises the tonnage flag alone.
        assertEquals(List.of(RunViewModel.AddingBendErrorFlag.TONNAGE_ERROR), errors.get());
        // Cleared so that the next wait sees only the next error event.
        errors.set(null);
        fx(() -> {
            Bend tall = new Bend();
            // A new punch with only its height set. Other flags may come with the travel flag,
            // which is why the check uses contains.
            Punch punch = new Punch();
            punch.heightInchProperty().set(6.0);           // starts above the top of travel
            tall.setPunch(punch);
            tall.setDie(good.getDie());
            tall.setMaterial(good.getMaterial());
            tall.materialThicknessProperty().set(0.125);
            tall.desiredBendAngleProperty().set(90);
            programs.addBendToProgram(tall);
            return null;
        });
        await().atMost(Duration.ofSeconds(5)).until(() -> errors.get() != null);
        assertTrue(errors.get().contains(RunViewModel.AddingBendErrorFlag.OUT_OF_TRAVEL_LIMIT));
        // Neither refused bend entered the program, so it still holds only the bend from
        // createProgram.
        assertEquals(1, fx(() -> programs.programBendsProperty().size()));
    }

    /** Runs the selected program, which ends without an abort. */
    private static void runsToTheEnd() {
        // Waits up to 60 s for the callback and fails the calling test if the run reports an
        // abort.
        RunProgramViewModel run = vm(RunProgramViewModel.class);
        AtomicReference<Boolean> aborted = new AtomicReference<>();
        fx(() -> run.runProgram(aborted::set));
        await().atMost(Duration.ofSeconds(60)).until(() -> aborted.get() != null);
        assertFalse(aborted.get());
    }

    @Test
    void runsABendAgainstTheBackGaugeStop() {
        // The back gauge is homed through the other test class's helper before the program uses
        // its stop.
        BackGaugeJobsTest.homed();
        createProgram("Gauged", true);
        BackGaugeDroViewModel dro = vm(BackGaugeDroViewModel.class);
        runsToTheEnd();
        // at the stop, bumped off 0.1 while clamped, then backed off 0.5 after the bend
        UnitPosition gauge = fx(() -> dro.workPositionProperty().get().toInches());
        // Worked example: -0.5 stop, plus 0.1 bump, plus 0.5 back-off gives 0.1 in.
        assertEquals(-0.5 + 0.1 + 0.5, gauge.getX(), 1e-3);
        // R has no moves after the stop, so it stays at -0.25 in.
        assertEquals(-0.25, gauge.getY(), 1e-3);
    }

    @Test
    void runsABendAgainstAnUnevenBackGaugeStopInMillimetres() {
        BackGaugeJobsTest.homed();
        Program program = createProgram("Metric", true);
        fx(() -> program.bends().get(0).backGaugeXPositionProperty().set(-0.7));    // reported as -0.7000000000000001
        RamDroViewModel ram = vm(RamDroViewModel.class);
        fx(() -> ram.unitProperty().set(Unit.MILLIMETER));                         // the gauge still reports inches
        // The try makes sure inches are restored even if the run fails, since the unit setting is
        // shared with later tests.
        try {
            runsToTheEnd();
            UnitPosition gauge = fx(() -> vm(BackGaugeDroViewModel.class).workPositionProperty().get().toInches());
            // -0.7 + 0.1 + 0.5 gives -0.1 in, read back in inches whatever unit the ram display
            // uses.
            assertEquals(-0.7 + 0.1 + 0.5, gauge.getX(), 1e-3);
        } finally {
            fx(() -> ram.unitProperty().set(Unit.INCH));
        }
    }

    @Test
    void runsABendAgainstTheBackGaugeStopWithNoRetractBetweenBends() {
        BackGaugeJobsTest.homed();
        createProgram("Unretracted", true);
        SettingsViewModel settings = vm(SettingsViewModel.class);
        // Keeps the current retract value so finally can restore it. The test passes when a run
        // with a 0.0 retract still ends without an abort.
        Number retract = fx(() -> settings.backGaugeRetractBetweenBendsProperty().get());
        fx(() -> settings.backGaugeRetractBetweenBendsProperty().set(0.0));
        try {
            runsToTheEnd();
        } finally {
            fx(() -> settings.backGaugeRetractBetweenBendsProperty().set(retract));
        }
    }

    /** The Create bend screen, shown, with no bend selected on it. */
    private static Parent createBendScreen() {
        // Selects the Create bend tab by its id and clears its combo box so that no bend is
        // selected, then returns the tab content.
        TestApp.dismissPopups();
        return fx(() -> {
            TabPane screens = (TabPane) TestApp.node("tabPane");
            Tab tab = screens.getTabs().stream().filter(t -> "tabCreateBend".equals(t.getId())).findFirst().orElseThrow();
            screens.getSelectionModel().select(tab);
            ((ComboBox<?>) tab.getContent().lookup("#comboBox")).setValue(null);
            return (Parent) tab.getContent();
        });
    }

    @Test
    void aClickOnTheBackGaugeSwitchOpensTheBackGaugePanel() {
        Parent screen = createBendScreen();
        // The switch is looked up before Add new, and the click lands on it after the new bend
        // starts.
        Toggle toggle = (Toggle) screen.lookup("#toggleEnableBackGauge");
        fx(((Button) screen.lookup("#buttonAddNew"))::fire);
        try {
            TestApp.click(toggle);
            // The size check gives a clear message when the click may have missed a switch that
            // has no visible area.
            assertTrue(fx(() -> toggle.getWidth() > 0 && toggle.getHeight() > 0), "the switch shows");
            // Selection can follow the click only after the event is handled, hence the wait
            // before the panel check.
            await().atMost(Duration.ofSeconds(5)).until(() -> fx(toggle::isSelected));
            assertTrue(fx(() -> screen.lookup("#panelBackGauge").isVisible()));
        } finally {
            // Cancel discards the new bend so later tests find the screen empty.
            fx(((Button) screen.lookup("#buttonCancel"))::fire);
        }
    }

    @Test
    void aClickOnTheAutoClampSwitchTurnsAutoClampOn() {
        AutoClampToBendViewModel autoClamp = vm(AutoClampToBendViewModel.class);
        TestApp.dismissPopups();
        fx(() -> ((TabPane) TestApp.node("tabPane")).getSelectionModel().select(0));      // the Run screen
        try {
            // The click goes through the scene, and the test waits for the view model property to
            // follow it.
            TestApp.click(TestApp.node("toggleAutoClampToBend"));
            await().atMost(Duration.ofSeconds(5)).until(() -> fx(() -> autoClamp.autoClampToBendOnProperty().get()));
        } finally {
            // Auto clamp is switched off again so that it does not stay on for later tests.
            fx(() -> autoClamp.autoClampToBendOnProperty().set(false));
        }
    }

    @Test
    void theNoBendSelectedPlaceholderCoversTheEditor() {
        Parent screen = createBendScreen();
        AtomicReference<Node> picked = new AtomicReference<>();
        // A filter on the scene sees the press before any node handles it and records the node
        // that the pick hit.
        EventHandler<MouseEvent> pick = e -> picked.set(e.getPickResult().getIntersectedNode());
        fx(() -> screen.getScene().addEventFilter(MouseEvent.MOUSE_PRESSED, pick));
        try {
            TestApp.click(screen.lookup("#comboBoxPunch"));        // where the editor's first row lies
            await().atMost(Duration.ofSeconds(5)).until(() -> picked.get() != null);
        } finally {
            fx(() -> screen.getScene().removeEventFilter(MouseEvent.MOUSE_PRESSED, pick));
        }
        Node placeholder = screen.lookup("#panelEmpty");
        // The hit node may be the placeholder itself or one of its direct children.
        assertTrue(fx(() -> picked.get() == placeholder || picked.get().getParent() == placeholder), "the click lands on the placeholder");
    }

    @Test
    @SuppressWarnings("unchecked")
    void aHeldClickInThePunchListChoosesThePunchWithoutAnException() {
        PunchViewModel punches = vm(PunchViewModel.class);
        // Saves a new punch with a long name and a 4.0 height so that it appears in the punch
        // list.
        Punch punch = fx(() -> {
            punches.addNew();
            punches.nameProperty().set("Gooseneck punch for deep channels");   // wider than any name before
            punches.heightInchProperty().set(4.0);
            punches.save();
            return punches.selectedItemProperty().get();
        });
        Parent screen = createBendScreen();
        ComboBox<Punch> combo = (ComboBox<Punch>) screen.lookup("#comboBoxPunch");
        fx(((Button) screen.lookup("#buttonAddNew"))::fire);
        // Exceptions on the FX thread are collected by swapping its uncaught handler, and layout
        // pulses are counted with a post-layout listener.
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        AtomicInteger layouts = new AtomicInteger();
        Runnable laidOut = layouts::incrementAndGet;
        // The FX thread's original handler is kept so that finally can put it back.
        Thread.UncaughtExceptionHandler handler = fx(() -> Thread.currentThread().getUncaughtExceptionHandler());
        fx(() -> {
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
            screen.getScene().addPostLayoutPulseListener(laidOut);
        });
        try {
            TestApp.click(combo);                                              // the list shows
            // Finds the popup list cell that shows the new punch.
            Node cell = TestApp.popupNode(".list-cell", c -> ((ListCell<?>) c).getItem() == punch);
            Robot robot = fx(Robot::new);
            fx(() -> {
                Bounds bounds = cell.localToScreen(cell.getBoundsInLocal());
                robot.mouseMove(bounds.getCenterX(), bounds.getCenterY());
                robot.mousePress(MouseButton.PRIMARY);                         // the list selects on press
            });
            // Waits until the press alone has set the combo value, while the button is still held
            // down.
            await().atMost(Duration.ofSeconds(5)).until(() -> fx(() -> combo.getValue() == punch));
            // Requests a pulse while the press is held. The wait ends once a layout has run or
            // anything has been thrown, so a failure during layout with the list open is caught.
            int before = layouts.get();
            fx(Platform::requestNextPulse);
            await().atMost(Duration.ofSeconds(5)).until(() -> layouts.get() > before || !thrown.isEmpty());
            fx(() -> robot.mouseRelease(MouseButton.PRIMARY));                 // and closes on release
            await().atMost(Duration.ofSeconds(5)).until(() -> fx(() -> !combo.isShowing()));
            // The supplier builds the message listing the throwables only when the assertion
            // fails.
            assertTrue(thrown.isEmpty(), () -> "thrown: " + thrown);
            assertEquals(punch, fx(combo::getValue));
        } finally {
            fx(() -> {
                Thread.currentThread().setUncaughtExceptionHandler(handler);
                screen.getScene().removePostLayoutPulseListener(laidOut);
                ((Button) screen.lookup("#buttonCancel")).fire();
            });
        }
    }

    @Test
    void theClampDwellEndsTheProgramAndRetractsWhenThePedalIsNotHeld() {
        createProgram("Dwell");
        RunProgramViewModel run = vm(RunProgramViewModel.class);
        RunViewModel programs = vm(RunViewModel.class);
        AutoClampToBendViewModel autoClamp = vm(AutoClampToBendViewModel.class);
        ProgramProgressViewModel progress = vm(ProgramProgressViewModel.class);
        List<BendMoveStep> steps = new CopyOnWriteArrayList<>();
        // Records every progress step, then turns auto clamp on with a 1.0 s dwell before the run.
        fx(() -> {
            progress.currentStepProperty().addListener((o, before, step) -> steps.add(step));
            autoClamp.autoClampToBendOnProperty().set(true);
            autoClamp.totalDwellTotalSecProperty().set(1.0);
        });
        try {
            // the stand-in's bend pedal is never down: as if the operator let go during the dwell
            AtomicReference<BailOutReason> reason = new AtomicReference<>();
            // compareAndSet keeps only the first cancellation reason, even if the event fires more
            // than once.
            run.onProgramCancelled().subscribe(p -> reason.compareAndSet(null, run.getCancellationReason()));
            AtomicReference<Boolean> aborted = new AtomicReference<>();
            fx(() -> run.runProgram(aborted::set));
            await().atMost(Duration.ofSeconds(40)).until(() -> aborted.get() != null);
            assertTrue(aborted.get());
            // The run must end for the dwell reason and not for any other abort.
            assertEquals(BailOutReason.DwellCancelled, reason.get());
            double safety = fx(() -> programs.startSafetyClearanceProperty().get());
            // The ram must reach IDLE within 1e-3 in of the safety clearance, which shows the
            // press retracted after the dwell ended.
            await().atMost(Duration.ofSeconds(10)).until(() -> TestApp.pressState() == PressMachineState.IDLE
                    && Math.abs(ramInches() - safety) < 1e-3);
            // The clamp step was reached, but the bend step never was.
            assertTrue(steps.contains(BendMoveStep.CLAMP_MATERIAL_MOVE));
            assertFalse(steps.contains(BendMoveStep.BEND_MOVE), "no bend move after the cancelled dwell");
        } finally {
            // Auto clamp is switched off again whether or not the run succeeded.
            fx(() -> autoClamp.autoClampToBendOnProperty().set(false));
        }
    }
}
