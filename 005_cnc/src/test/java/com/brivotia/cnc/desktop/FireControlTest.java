/*
 * Runs one FireControl program against a machine device and a THC module device for the whole
 * class. The Order values sequence the tests: the session tests come first, then rules and error
 * paths. Tests depend on what earlier ones left behind: the axis position, the loaded program, the
 * selected units and the module's nominal voltage. After each test, dialogs are closed and the
 * uncaught-exception count must be zero. Helpers jog by key events, wait for positions within
 * 0.0015, write program files into one temporary folder, and read the program table on the FX
 * thread.
 */
package com.brivotia.cnc.desktop;

import static com.brivotia.cnc.desktop.RunningProgram.WAIT;
import static com.brivotia.cnc.desktop.RunningProgram.onFx;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.pojos.ModuleSettings;
import com.brivotia.cnc.core.pojos.ProgramLine;
import com.brivotia.cnc.desktop.viewmodel.common.OverrideFeedRateViewModel;
import com.brivotia.cnc.desktop.viewmodel.common.ProgramViewModel;
import com.brivotia.cnc.desktop.viewmodel.common.menu.MenuViewModel;
import com.brivotia.cnc.desktop.viewmodel.common.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.desktop.viewmodel.common.toolbar.ModuleConnectionViewModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.robot.Robot;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The desktop FireControl against a stand-in CrossFire XR (GRBL) and a stand-in LS-THC module: what
 * a user does with it, in the order of a session, then the rules those jobs rest on.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FireControlTest {

    /**
     * Messages are compared with this bundle's texts, so the assertions follow its wording rather
     * than fixed strings.
     */
    private static final ResourceBundle SERVICES = ResourceBundle.getBundle("i18n/Services");
    /**
     * Started once in startProgram and closed in closeProgram. Each test inherits the state the
     * previous one left.
     */
    private static RunningProgram program;

    /**
     * One folder for the whole class. A file name used twice, such as long.nc in startLongRun, is
     * overwritten.
     */
    @TempDir
    static Path folder;

    @BeforeAll
    static void startProgram() throws Exception {
        String machine = RunningProgram.standIn("GrblDevice", "16D0:103E");
        String module = RunningProgram.standIn("ThcDevice", "1A86:7523");
        // Both devices go in one comma-separated argument, each name paired with its id.
        program = RunningProgram.start(new FireControl(), machine + "=16D0:103E," + module + "=1A86:7523");
        // The jog step is chosen before any test runs. The jog tests below expect each key press
        // to move an axis by 0.1 in inch units.
        program.click("jogButtonMode4");
    }

    @AfterAll
    static void closeProgram() throws Exception {
        program.close();
    }

    @AfterEach
    void noCrash() {
        program.closeDialogs();
        assertEquals(0, program.count("uncaught-exception"), "uncaught exception");
    }

    @Test
    @Order(1)
    void connectsTheMachineItFindsAndShowsItsState() {
        // Connection and the first status reply arrive asynchronously, so the state is awaited
        // before the name label is checked.
        await().atMost(WAIT).until(() -> program.text("labelMachineStatus").equals("Idle"));
        assertEquals("CrossFire XR  [v1.1ls]", program.text("labelMachineConnected"));
        assertFalse(program.node("panelFireControl").isDisabled());
    }

    @Test
    @Order(2)
    void connectsTheThcModuleOnceTheMachineIsReady() {
        // The module's name, then its panel switch, then its nominal voltage of 120.0 appear in
        // turn. Each is awaited rather than read at once.
        await().atMost(WAIT).until(() -> program.text("labelModuleConnected").equals("LS-THC  [v1.20]"));
        await().atMost(WAIT).until(() -> !program.node("toggleSwitchShowThcPanel").isDisabled());
        await().atMost(WAIT).until(() -> program.text("labelNominalVoltage").equals("120.0"));
    }

    @Test
    @Order(3)
    void jogsByTheSelectedStepWithTheArrowKeys() {
        // RIGHT moves X up by one step and DOWN moves Y down by one, hence the signs.
        jog(KeyCode.RIGHT, "labelAxisX", 0.1);
        jog(KeyCode.DOWN, "labelAxisY", -0.1);
    }

    @Test
    @Order(4)
    void zeroesOneAxisOrAllAxesWhereTheToolStands() {
        // Raising Z first gives zero-all a non-zero Z to clear, which the assertion on labelAxisZ
        // then checks.
        jog(KeyCode.PAGE_UP, "labelAxisZ", 0.1);
        program.click("buttonZeroAllAxes");
        awaitPosition(0, 0);
        assertEquals(0, program.number("labelAxisZ"));
        jog(KeyCode.RIGHT, "labelAxisX", 0.1);
        jog(KeyCode.UP, "labelAxisY", 0.1);
        // Only X is zeroed, so Y keeps the 0.1 just jogged and the expected position is (0, 0.1).
        program.click("buttonZeroX");
        awaitPosition(0, 0.1);
    }

    @Test
    @Order(5)
    void goesBackToZero() {
        jog(KeyCode.RIGHT, "labelAxisX", 0.1);
        jog(KeyCode.UP, "labelAxisY", 0.1);
        // Only X and Y are checked after going to zero.
        program.click("buttonGoToZero");
        awaitPosition(0, 0);
    }

    @Test
    @Order(5)
    void aPointerMoveOverTheDrawingAreaOrFitWithNoProgramLoadedThrowsNothing() {
        Pane drawing = program.node("panelVisualizer");
        // The real pointer is moved over the middle of the drawing area while no program is
        // loaded. isHover confirms it arrived before Fit is clicked.
        onFx(() -> new Robot().mouseMove(drawing.localToScreen(drawing.getWidth() / 2, drawing.getHeight() / 2)));
        await().atMost(WAIT).until(drawing::isHover);
        program.click("buttonFit");
        assertEquals(0, program.count("uncaught-exception"), "uncaught exception");
    }

    @Test
    @Order(6)
    void loadsAProgramCheckedByTheMachine() throws IOException {
        program.load(write("square.nc", "G20", "G90", "G0 X0 Y0", "G1 X0.2 Y0 F100", "G1 X0.2 Y0.2", "G0 X0 Y0", "M30"));
        assertEquals("square.nc", program.text("labelFilename"));
        assertFalse(program.node("buttonStart").isDisabled());
        // The table lists each command as written in the file, in file order.
        assertEquals(List.of("G20", "G90", "G0 X0 Y0", "G1 X0.2 Y0 F100", "G1 X0.2 Y0.2", "G0 X0 Y0", "M30"), programShown());
    }

    @Test
    @Order(7)
    void runsTheLoadedProgram() throws IOException {
        program.load(write("run.nc", "G20", "G90", "G1 X0.3 Y0.1 F200", "M30"));
        program.expect("program-finished", () -> program.click("buttonStart"));
        awaitPosition(0.3, 0.1);
        // Once the program finishes, the start button reads Start again rather than Resume.
        assertEquals("Start", program.text("labelStart"));
    }

    @Test
    @Order(8)
    void pausesResumesAndStopsARun() throws IOException {
        startLongRun();
        program.expect("program-paused", () -> program.click("buttonPause"));
        assertEquals("Resume", program.text("labelStart"));
        double held = program.number("labelAxisX");
        // during() requires X to stay at the held value for the whole 500 ms, not just once, so a
        // pause that only slowed the move fails.
        await().during(Duration.ofMillis(500)).atMost(WAIT).until(() -> program.number("labelAxisX") == held);
        program.expect("program-resumed", () -> program.click("buttonStart"));
        // Resuming must carry X more than 0.02 past where it was held.
        await().atMost(WAIT).until(() -> program.number("labelAxisX") > held + 0.02);
        program.expect("program-cancelled", () -> program.click("buttonStop"));
        program.awaitIdle();
        // The long run's single move ends at X 2, so X below 2 shows the stop cut the move short.
        assertTrue(program.number("labelAxisX") < 2);
        assertEquals("Start", program.text("labelStart"));
    }

    /**
     * Order 27 is the highest, so this test runs last although it is written here.
     */
    @Test
    @Order(27)
    void pausesBeforeTheMachineHasAnsweredAnyLine() throws IOException {
        // The machine answers a dwell once it is over
        program.load(write("dwell.nc", "G4 P1", "G20", "G90", "G1 X0.1 Y0 F100", "M30"));
        ProgramViewModel run = program.made(ProgramViewModel.class);
        // Start and pause run in one FX task, so the pause is issued before the machine has
        // answered the dwell line.
        program.expect("program-paused", () -> onFx(() -> {
            run.startOrResumeProgram();
            run.pauseProgram();
        }));
        // Pressing Start after that pause resumes the program, which then finishes at (0.1, 0).
        program.expect("program-finished", () -> program.click("buttonStart"));
        awaitPosition(0.1, 0);
    }

    @Test
    @Order(9)
    void savesThcSettingsToTheModule() {
        program.clickLater("buttonSettings");
        // Restore defaults is sent to the module; the test goes on once the module reports its
        // settings ready. The sample size then reads 50.
        program.expect("module-settings-ready", () -> program.press("Restore defaults"));
        await().atMost(WAIT).until(() -> "50".equals(program.text(program.<TextField>inDialog("textFieldVoltageSampleSize"))));
        TextField nominalVoltage = program.inDialog("textFieldNominalVoltage");
        onFx(() -> nominalVoltage.setText("130"));
        // The minimum arc voltage shows what the module holds, is checked and is saved too
        TextField arcMin = program.inDialog("textFieldVoltageArcMin");
        assertEquals("0", program.text(arcMin));
        // With the minimum arc voltage still at 0, Save is refused with the range message. Only
        // after it is set to 45 does Save reach the module.
        program.press("Save");
        await().atMost(WAIT).until(() -> "Minimum arc voltage must be between 1.0 and 300.0.".equals(program.text(program.<Label>inDialog("labelMessage"))));
        onFx(() -> arcMin.setText("45"));
        program.expect("module-settings-ready", () -> program.press("Save"));
        assertEquals("Settings saved.", program.text(program.<Label>inDialog("labelMessage")));
        await().atMost(WAIT).until(() -> program.text("labelNominalVoltage").equals("130.0"));
        // The saved value is also held in ModuleSettings.INSTANCE, not only shown in the dialog.
        assertEquals(45, ModuleSettings.INSTANCE.getVoltageArcMin());
        program.press("Close");
    }

    @Test
    @Order(10)
    void nudgesTheNominalVoltageFromTheThcPanel() {
        // Depends on the 130.0 saved by savesThcSettingsToTheModule.
        await().atMost(WAIT).until(() -> program.text("labelNominalVoltage").equals("130.0"));
        // The second button in the panel raises the nominal voltage by 1: 130.0 becomes 131.0.
        onFx(() -> ((ButtonBase) program.<Pane>node("panelNominalVoltageButtons").getChildren().get(1)).fire());
        await().atMost(WAIT).until(() -> program.text("labelNominalVoltage").equals("131.0"));
    }

    @Test
    @Order(11)
    void overridesTheFeedRateWithinItsLimitsAndTellsTheThc() throws IOException {
        program.load(write("speed.nc", "G20", "G1 X0.1 F100", "M30"));
        // The program speed label starts at the file's F100 at a 100% override.
        await().atMost(WAIT).until(() -> program.text("labelProgramSpeed").equals("100"));
        OverrideFeedRateViewModel feedRate = program.made(OverrideFeedRateViewModel.class);
        onFx(feedRate::increaseFeedRate10);
        assertEquals("110%", program.text("labelFeedRate"));
        await().atMost(WAIT).until(() -> program.text("labelProgramSpeed").equals("110"));
        // Twelve more +10% steps would give 230%, but the override stops at 200% and the program
        // speed follows at 200.
        for (int i = 0; i < 12; i++) {
            onFx(feedRate::increaseFeedRate10);
        }
        assertEquals("200%", program.text("labelFeedRate"));
        await().atMost(WAIT).until(() -> program.text("labelProgramSpeed").equals("200"));
        onFx(feedRate::resetFeedRateOverride);
        assertEquals("100%", program.text("labelFeedRate"));
    }

    @Test
    @Order(12)
    void generatesAndCutsAStraightLine() {
        // A 0.5 straight cut at speed 50 with no pierce delay, toward +X.
        program.switchOn("toggleSwitchStraightCut");
        program.type("textFieldCutLength", "0.5");
        program.type("textFieldCutSpeed", "50");
        program.type("textFieldPierceDelay", "0");
        program.click("toggleButtonPositiveX");
        // A loaded program is only replaced once the user says yes
        program.load(() -> {
            program.clickLater("buttonGenerateProgram");
            program.press(ButtonType.YES.getText());
        });
        // A generated program takes the name GENERATED.txt in place of the loaded file's name.
        assertEquals("GENERATED.txt", program.text("labelFilename"));
        awaitPosition(0, 0);
        program.expect("program-finished", () -> program.click("buttonStart"));
        // The cut runs from (0, 0) and ends at (0.5, 0), matching the length and the +X direction.
        awaitPosition(0.5, 0);
    }

    @Test
    @Order(13)
    void scalesAndRotatesTheLoadedProgram() throws IOException {
        program.load(write("part.nc", "G20", "G90", "G0 X0 Y0", "G1 X1 Y0 F100", "M30"));
        program.type("textFieldScaleFactor", "2");
        program.load(() -> program.click("buttonScale"));
        assertEquals("2x SCALE - part.nc", program.text("labelFilename"));
        assertEquals("G1 F100 X2.0000 Y0.0000", programShown().get(3).trim());
        // Rotation turns the original program about the middle of its extent
        program.type("textFieldRotationAngle", "90");
        program.load(() -> program.click("buttonRotate"));
        assertEquals("90\u00B0 ROTATE - part.nc", program.text("labelFilename"));
        // The extent X 0 to 1, Y 0 gives the centre (0.5, 0). Turning by 90 sends (0, 0) to (0.5,
        // 0.5) and (1, 0) to (0.5, -0.5), so the turn is clockwise here.
        assertEquals(List.of("G0 X0.5000 Y0.5000", "G1 F100 X0.5000 Y-0.5000"),
                programShown().subList(2, 4).stream().map(String::trim).collect(Collectors.toList()));
    }

    @Test
    @Order(14)
    void showsPositionsAndJogsInMillimetres() {
        program.click("buttonZeroAllAxes");
        awaitPosition(0, 0);
        jog(KeyCode.RIGHT, "labelAxisX", 0.1);
        ComboBox<Unit> units = program.node("comboBoxUnits");
        onFx(() -> units.getSelectionModel().select(Unit.MILLIMETER));
        try {
            // The 0.1-inch position reads 2.54 once millimetres are selected.
            awaitPosition(2.54, 0);
            // The straight cut's speed goes into a G21 program as its F word: millimetres a minute
            await().atMost(WAIT).until(() -> program.text("labelCutSpeedUnit").equals("mm/min"));
            // In millimetre units the same key press moves by 5, so X goes from 2.54 to 7.54.
            jog(KeyCode.RIGHT, "labelAxisX", 5);
        } finally {
            // Inches are restored in finally, so later tests keep inch units even when an
            // assertion above fails.
            onFx(() -> units.getSelectionModel().select(Unit.INCH));
        }
        // 7.54 mm divided by 25.4 is about 0.2969 inches.
        awaitPosition(7.54 / 25.4, 0);
    }

    @Test
    @Order(15)
    void runsFromTheLoopOfTheSelectedLine() throws IOException {
        program.load(write("loops.nc", "G20", "G90", "G0 X0 Y0", "M3", "G1 X0.1 F100", "M5", "G0 X0.2 Y0", "M3",
                "G1 X0.3 F100", "M5", "M30"));
        program.center.publish("program-line-selected", 9);
        // The event is posted with runLater rather than waited for, so the test goes on to read
        // the dialog it opens.
        Platform.runLater(() -> program.center.publish("run-from-here"));
        assertEquals("7", program.text(program.<Label>inDialog("labelLoopStart")));
        program.load(() -> program.press("Load"));
        assertEquals("LINE 7 - loops.nc", program.text("labelFilename"));
        assertEquals(List.of("G20", "G90", "G0 X0.2 Y0", "M3", "G1 X0.3 F100", "M5", "M30"), programShown());
    }

    @Test
    @Order(16)
    void checksForUpdates() {
        MenuViewModel menu = program.made(MenuViewModel.class);
        List<String> heard = new CopyOnWriteArrayList<>();
        // All three outcomes are listened for, so an error or a no-update answer also ends the
        // wait below and fails the assertion.
        List.of("update-available", "update-not-available", "update-error").forEach(key -> menu.subscribe(key, (k, p) -> heard.add(k)));
        onFx(menu::checkForUpdates);
        await().atMost(WAIT).until(() -> !heard.isEmpty());
        assertEquals(List.of("update-available"), heard);     // 1.1 on the update server stand-in
    }

    @Test
    @Order(17)
    void runsDryWithTheTorchOff() throws IOException {
        program.load(write("dry.nc", "G20", "G90", "M3", "G1 X1 F30", "M5", "M30"));
        program.switchOn("toggleSwitchDryRun");
        int finished = program.count("program-finished");
        program.click("buttonStart");
        // Ends without the torch lit on the screen at any time of the cut
        await().atMost(WAIT).until(() -> program.count("program-finished") > finished
                || RunningProgram.fromFx(() -> program.node("labelTorchStatus").getStyleClass().get(2)).equals("label-torch-on"));
        assertEquals(finished + 1, program.count("program-finished"));
    }

    // ---- rules and error paths

    @Test
    @Order(20)
    void refusesProgramsItCannotCut() throws IOException {
        Object[] cancelled = program.expect("program-parsing-cancelled", () -> parse("comp.nc", "G20", "G41 D1", "G1 X1 F100", "M30"));
        assertEquals(SERVICES.getString("Parsing.Error.UnsupportedProgram"), cancelled[0]);
        assertEquals(2, cancelled[1]);
        program.closeDialogs();
        // With the THC module connected a program needs a cut speed
        cancelled = program.expect("program-parsing-cancelled", () -> parse("nospeed.nc", "G20", "G0 X1", "M30"));
        assertEquals(SERVICES.getString("Parsing.Info.NoProgramSpeed"), cancelled[0]);
        program.closeDialogs();
        // A line the machine refuses in check mode stops the check at that line
        int ready = program.count("machine-ready");
        cancelled = program.expect("program-parsing-cancelled", () -> parse("bad.nc", "G20", "G90", "(cut)", "G1 X0.1 F100", "G5 X1", "M30"));
        assertEquals(ResourceBundle.getBundle("i18n/ErrorCodes").getString("error20"), cancelled[0]);
        assertEquals(5, cancelled[1]);
        assertEquals("G5 X1", cancelled[2]);
        program.awaitCount("machine-ready", ready);
        // The check must end with the machine idle before later tests use it.
        program.awaitIdle();
    }

    @Test
    @Order(20)
    void leavesNoProgramToStartAfterALoadTheMachineRefuses() throws IOException {
        program.load(write("rect.nc", "G20G90", "G0X1Y1", "M3", "G1X2Y1F40", "G1X2Y2", "M5", "M30"));
        int ready = program.count("machine-ready");
        // The check refuses the line with Y twice, after rect.nc was already loaded.
        program.expect("program-parsing-cancelled", () -> parse("repeated.nc", "G20G90", "G0X1Y1", "M3", "G1X2Y1F30", "G1X2Y2Y3", "M5", "M30"));
        program.awaitCount("machine-ready", ready);
        program.awaitIdle();
        int started = program.count("program-started");
        program.click("buttonStart");
        // After the refused check, Start starts nothing: neither the refused file nor the earlier
        // rect.nc runs. The load panel shows instead.
        assertEquals(started, program.count("program-started"), "a program was started");
        assertTrue(program.node("panelLoadProgram").isVisible());
        program.press("Close");
        // Closing the panel leaves an empty program table and a reset X extent label.
        await().atMost(WAIT).until(() -> programShown().isEmpty() && program.text("labelX").equals(" 0.00"));
    }

    @Test
    @Order(24)
    void offersTheNewFirmwareOfTheUpdateServer() {
        await().atMost(WAIT).until(() -> program.node("buttonMachineUpdateAvailable").isVisible()
                && program.node("buttonModuleUpdateAvailable").isVisible());
        assertEquals("http://localhost:8089/desktop-firecontrol/firmware/ls-thc-1.3.hex",
                program.made(ModuleConnectionViewModel.class).getUpdateUrl());
    }

    @Test
    @Order(21)
    void takesTheCutSpeedFromTheLastLineCommentOrTheFastestCut() throws IOException {
        program.load(write("fastest.nc", "G20", "G1 X0.1 F50", "G1 X0.2 F120.5", "G1 X0.1 F80", "M30"));
        // With no comment, the fastest F wins: 120.5 over 50 and 80, shown as 120.
        await().atMost(WAIT).until(() -> program.text("labelProgramSpeed").equals("120"));
        program.load(write("comment.nc", "G20", "G1 X0.1 F50", "M30", "(PS90)"));
        // A (PS90) comment as the last line overrides the file's F50.
        await().atMost(WAIT).until(() -> program.text("labelProgramSpeed").equals("90"));
        program.load(write("metric.nc", "G21G90", "G1 X2 F2540", "M30"));
        // A G21 program's F2540 mm/min is 2540 / 25.4 = 100 in/min.
        await().atMost(WAIT).until(() -> program.text("labelProgramSpeed").equals("100"));
        // An F in a comment after the line's own F is no speed
        program.load(write("note.nc", "G20", "G1 X0.1 F70 (Finish)", "M30"));
        await().atMost(WAIT).until(() -> program.text("labelProgramSpeed").equals("70"));
    }

    @Test
    @Order(22)
    void refusesOutOfRangeEntries() {
        program.switchOn("toggleSwitchStraightCut");
        program.type("textFieldCutLength", "1");
        // 301 disables generation and 300 is accepted, so 300 is the upper bound of the cut speed.
        program.type("textFieldCutSpeed", "301");
        assertTrue(program.node("buttonGenerateProgram").isDisabled());
        program.type("textFieldCutSpeed", "300");
        // A pierce delay of 5.5 is refused and 5 accepted.
        program.type("textFieldPierceDelay", "5.5");
        assertTrue(program.node("buttonGenerateProgram").isDisabled());
        program.type("textFieldPierceDelay", "5");
        assertFalse(program.node("buttonGenerateProgram").isDisabled());
        // Scale factors of 0.05 and 10.5 are refused, as is text that is not a number.
        for (String scale : List.of("0.05", "10.5", "abc")) {
            program.type("textFieldScaleFactor", scale);
            assertTrue(program.node("buttonScale").isDisabled(), scale);
        }
        // Rotation angles of 0 and 360 both keep Rotate disabled.
        for (String angle : List.of("0", "360")) {
            program.type("textFieldRotationAngle", angle);
            assertTrue(program.node("buttonRotate").isDisabled(), angle);
        }
        // A THC setting out of its range is not sent and its field is marked
        program.clickLater("buttonSettings");
        TextField sampleSize = program.inDialog("textFieldVoltageSampleSize");
        onFx(() -> sampleSize.setText("5"));
        program.press("Save");
        await().atMost(WAIT).until(() -> "Voltage sample size must be between 10.0 and 300.0."
                .equals(program.text(program.<Label>inDialog("labelMessage"))));
        // The field's panel takes the panel-error style as its first class.
        assertEquals("panel-error", program.inDialog("panelVoltageSampleSize").getStyleClass().get(0));
        program.press("Close");
    }

    @Test
    @Order(23)
    void findsNoLoopBeforeTheFirstTorchStart() throws IOException {
        program.load(write("noloop.nc", "G20", "G90", "G0 X0.1 Y0", "M3", "G1 X0.2 F100", "M5", "M30"));
        program.center.publish("program-line-selected", 2);
        Platform.runLater(() -> program.center.publish("run-from-here"));
        await().atMost(WAIT).until(() -> program.dialogShows("No torch start was found before the selected line."));
    }

    @Test
    @Order(24)
    void endsARunThatAnAlarmStopsAndShowsTheAlarm() throws IOException {
        startLongRun();
        // A reset while moving puts the machine in Alarm
        Object[] cancelled = program.expect("program-cancelled", () -> program.connection().getMachineRequestHandler().softReset());
        // The alarm dialog shows the text of alarm 3 from the alarm bundle.
        assertEquals(ResourceBundle.getBundle("i18n/AlarmCodes").getString("3"), program.text(program.<Label>inDialog("labelAlarm")));
        assertEquals("", cancelled[0], "no program line blamed for the alarm");
        program.awaitIdle();
        assertEquals("Start", program.text("labelStart"));
    }

    @Test
    @Order(25)
    void refusesALoadWhileTheMachineIsInAlarm() {
        // A reset while jogging puts the machine in Alarm
        program.connection().getMachineRequestHandler().jog(Axis.X, 1, 30);
        await().atMost(WAIT).until(MachineStatus.INSTANCE::isJogging);
        program.connection().getMachineRequestHandler().softReset();
        await().atMost(WAIT).until(MachineStatus.INSTANCE::isAlarm);
        Object[] cancelled = program.expect("program-parsing-cancelled", () -> parse("alarm.nc", "G20", "G1 X0.1 F100", "M30"));
        // While the machine is in alarm, parsing is refused with the general parsing error.
        assertEquals(SERVICES.getString("Parsing.Error.ParsingError"), cancelled[0]);
        // The alarm is cleared and idle awaited, so the later tests get a working machine.
        program.connection().getMachineRequestHandler().clearAlarm();
        program.awaitIdle();
    }

    @Test
    @Order(26)
    void jogsAgainAfterEachMachineReset() {
        for (int reset = 0; reset < 2; reset++) {
            // Each pass resets the machine through the view model and waits for machine-ready.
            program.expect("machine-ready", () -> onFx(program.made(MachineConnectionViewModel.class)::reset));
            // The reopened machine starts afresh at zero
            await().atMost(WAIT).until(() -> program.number("labelAxisZ") == 0);
            // Jogging Z by 0.1 after each reset shows that jogging works again.
            jog(KeyCode.PAGE_UP, "labelAxisZ", 0.1);
        }
    }

    // ---- helpers

    private static void jog(KeyCode key, String axis, double step) {
        double before = program.number(axis);
        onFx(() -> {
            // Press and release are fired at the scene root on the FX thread, like a key stroke.
            Event.fireEvent(program.stage.getScene().getRoot(), new KeyEvent(KeyEvent.KEY_PRESSED, "", "", key, false, false, false, false));
            Event.fireEvent(program.stage.getScene().getRoot(), new KeyEvent(KeyEvent.KEY_RELEASED, "", "", key, false, false, false, false));
        });
        // Waits until the axis lands within 0.0015 of before plus step: from 0.1 with step 0.1,
        // anything between 0.1985 and 0.2015.
        await().atMost(WAIT).until(() -> Math.abs(program.number(axis) - (before + step)) < 0.0015);
        // Waiting for idle lets the next move start from rest.
        program.awaitIdle();
    }

    private static void startLongRun() throws IOException {
        // 2 inches at F30, that is 30 inches a minute, takes 4 seconds, long enough to pause,
        // resume or reset mid-move.
        program.load(write("long.nc", "G20", "G90", "G1 X2 F30", "M30"));
        program.expect("program-started", () -> program.click("buttonStart"));
        // Under way along its one long move
        await().atMost(WAIT).until(() -> program.text("labelMachineStatus").equals("Run"));
    }

    private static void awaitPosition(double x, double y) {
        await().atMost(WAIT).until(() -> Math.abs(program.number("labelAxisX") - x) < 0.0015
                && Math.abs(program.number("labelAxisY") - y) < 0.0015);
    }

    private static List<String> programShown() {
        // Table items are read on the FX thread through fromFx. Each row is mapped to the command
        // as written in the file.
        return RunningProgram.fromFx(() -> program.<TableView<ProgramLine>>node("tableViewProgram").getItems().stream()
                .map(ProgramLine::getOriginalCommand).collect(Collectors.toList()));
    }

    private static File write(String name, String... lines) throws IOException {
        return Files.write(folder.resolve(name), List.of(lines)).toFile();
    }

    /**
     * Parses the file directly through ProgramViewModel on the FX thread, without the load helper.
     * A failed file write is rethrown as IllegalStateException.
     */
    private static void parse(String name, String... lines) {
        try {
            File file = write(name, lines);
            onFx(() -> program.made(ProgramViewModel.class).parseProgram(file));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
