/*
 * Drives the back gauge through the same view models its panel uses, with TestApp supplying the
 * running application and the gauge connection. Every test except connectsToTheBackGaugeAndHomesIt
 * starts with homed, which homes the gauge only when the homing view model does not already report
 * it homed. Because of that check, the tests can run in any order and share one homed machine.
 * Positions are compared in inches within 0.001. They are polled with Awaitility until the target
 * is reached, and a missed time limit fails the test.
 */
package com.brivotia.cnc.bendcontrol;

import static com.brivotia.cnc.bendcontrol.TestApp.fx;
import static com.brivotia.cnc.bendcontrol.TestApp.vm;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.bendcontrol.view.left.backgauge.BackGaugeJogStepViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeDroViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeHomingViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeJogPadViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeMoveToViewModel;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListCell;
import javafx.scene.control.TabPane;
import javafx.scene.control.skin.ComboBoxListViewSkin;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;

/**
 * The back gauge jobs through the back gauge panel's view models, against the GRBL stand-in (2341:0043).
 */
class BackGaugeJobsTest {

    /**
     * Returns null while the view model has no work position yet, so callers must allow for null.
     * Otherwise it converts to inches, so the comparisons do not depend on the unit the screen
     * shows.
     */
    private static UnitPosition work(BackGaugeDroViewModel dro) {
        return fx(() -> dro.workPositionProperty().get() == null ? null : dro.workPositionProperty().get().toInches());
    }

    /**
     * Package-visible so that other tests can reuse it. When homing is needed, a callback sets a
     * flag on completion and the call waits up to 30 s for it; a homing that never reports
     * completion fails the test.
     */
    static void homed() {
        TestApp.gaugeReady();
        BackGaugeHomingViewModel homing = vm(BackGaugeHomingViewModel.class);
        if (!fx(() -> homing.moduleHomedProperty().get())) {
            AtomicBoolean finished = new AtomicBoolean();
            fx(() -> homing.home(() -> finished.set(true)));
            await().atMost(Duration.ofSeconds(30)).untilTrue(finished);
        }
    }

    @Test
    void connectsToTheBackGaugeAndHomesIt() {
        TestApp.gaugeReady();
        // The connected device must report the name BACK GAUGE, showing that the gauge connection
        // picked the right device.
        assertEquals("BACK GAUGE", fx(() -> TestApp.gaugeConnection().connectedMachineProperty().get()
                .getDevice().properties().getName()));
        BackGaugeHomingViewModel homing = vm(BackGaugeHomingViewModel.class);
        // Homing must be allowed right after connecting, before the test homes the gauge itself.
        assertTrue(fx(homing::isHomingAllowed));
        AtomicBoolean finished = new AtomicBoolean();
        fx(() -> homing.home(() -> finished.set(true)));
        await().atMost(Duration.ofSeconds(30)).untilTrue(finished);
        assertTrue(fx(() -> homing.moduleHomedProperty().get()));
    }

    @Test
    void movesTheBackGaugeToAPosition() {
        homed();
        movesTo(-0.5, -0.25);
    }

    /**
     * Sends one move, then waits up to 30 s until both work coordinates are within 0.001 in of the
     * target. A null position keeps the wait going rather than failing it.
     */
    private static void movesTo(double x, double y) {
        BackGaugeMoveToViewModel moveTo = vm(BackGaugeMoveToViewModel.class);
        BackGaugeDroViewModel dro = vm(BackGaugeDroViewModel.class);
        fx(() -> moveTo.moveTo(x, y));
        await().atMost(Duration.ofSeconds(30)).until(() -> {
            UnitPosition p = work(dro);
            return p != null && Math.abs(p.getX() - x) < 1e-3 && Math.abs(p.getY() - y) < 1e-3;
        });
    }

    @Test
    void movesTheBackGaugeUnderALocaleWithADecimalComma() {
        homed();
        Locale locale = Locale.getDefault();
        // Under the German locale, decimals are written with a comma, for example -1.5 as -1,5.
        // The move must still reach -1.5, -0.75, so the position values must reach the gauge
        // unaffected by the default locale. The finally block restores the previous default for
        // the other tests in the JVM.
        Locale.setDefault(Locale.GERMANY);
        try {
            movesTo(-1.5, -0.75);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void jogsTheBackGaugeOneStep() {
        homed();
        BackGaugeJogStepViewModel step = vm(BackGaugeJogStepViewModel.class);
        BackGaugeJogPadViewModel pad = vm(BackGaugeJogPadViewModel.class);
        BackGaugeDroViewModel dro = vm(BackGaugeDroViewModel.class);
        // A 0.1 in step: after one step to the right, the X work position must be the start plus
        // 0.1, for example 1.2 becomes 1.3, while Y stays within 0.001 of its start.
        fx(() -> step.setCurrentJogStep(new ConvertingUnitValue(0.1, Unit.INCH)));
        await().atMost(Duration.ofSeconds(10)).until(() -> fx(() -> pad.joggingAllowedProperty().get()));
        await().atMost(Duration.ofSeconds(20)).until(() -> fx(() -> dro.editingNameAllowed().get()));    // idle: GRBL takes a jog only then
        // Read only after the gauge is idle, so that before is the settled position the step
        // starts from.
        UnitPosition before = work(dro);
        fx(() -> pad.stepJog(Direction.RIGHT));
        fx(pad::releaseStepJog);
        await().atMost(Duration.ofSeconds(20)).until(() -> Math.abs(work(dro).getX() - (before.getX() + 0.1)) < 1e-3);
        assertEquals(before.getY(), work(dro).getY(), 1e-3);
    }

    @Test
    void switchesTheCoordinateSystemOnTheWorkTab() {
        homed();
        BackGaugeDroViewModel dro = vm(BackGaugeDroViewModel.class);
        await().atMost(Duration.ofSeconds(20)).until(() -> fx(() -> dro.editingNameAllowed().get()));    // idle
        // The combo box is found by its id. Its enclosing TabPane is taken to be the DRO's tab
        // pane, reached by walking up the parent chain to the first TabPane.
        ComboBox<GrblCoordinateSystem> systems = TestApp.node("comboBoxCoordinateSystem");
        TabPane droTabs = fx(() -> {
            Node node = systems;
            while (!(node instanceof TabPane)) {
                node = node.getParent();
            }
            return (TabPane) node;
        });
        fx(() -> {
            TabPane screens = (TabPane) droTabs.getScene().lookup("#tabPane");    // the left column's, around it
            // The back gauge screen tab is selected first, so that the DRO's tab headers are on
            // screen for the click below.
            screens.getTabs().stream().filter(t -> "tabBackGauge".equals(t.getId())).forEach(screens.getSelectionModel()::select);
        });
        try {
            // The Work tab is found by its label text and clicked. The selection index is then
            // expected to be 1, so Work must be the second tab.
            TestApp.click(fx(() -> droTabs.lookupAll(".tab").stream()
                    .filter(tab -> ((Labeled) tab.lookup(".tab-label")).getText().equals("Work")).findFirst().orElseThrow()));
            await().atMost(Duration.ofSeconds(5)).until(() -> fx(() -> droTabs.getSelectionModel().getSelectedIndex() == 1));
            // The drop-down has to be shown before the skin's popup content holds list cells to
            // search.
            fx(systems::show);
            fx(() -> {
                // the drop-down's cell takes the press itself and asks for the switch
                ((ComboBoxListViewSkin<?>) systems.getSkin()).getPopupContent().lookupAll(".list-cell").stream()
                        .filter(cell -> ((ListCell<?>) cell).getItem() == GrblCoordinateSystem.G55).findFirst().orElseThrow()
                        .fireEvent(new MouseEvent(MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                                false, false, false, false, true, false, false, false, false, false, null));
            });
            // The switch is checked both in the view model and in the combo box value, so the view
            // model and the control must agree on G55.
            await().atMost(Duration.ofSeconds(10)).until(() -> fx(() -> dro.coordinateSystemProperty().get()) == GrblCoordinateSystem.G55);
            assertEquals(GrblCoordinateSystem.G55, fx(systems::getValue));
        } finally {
            // Resets to G54, closes the drop-down and selects the first DRO tab even if the test
            // failed, so later tests see that setup.
            fx(() -> {
                systems.hide();
                dro.selectCoordinateSystem(GrblCoordinateSystem.G54);
                droTabs.getSelectionModel().select(0);
            });
        }
    }

    @Test
    void setsTheShownPositionOfAnAxisWithoutMovingIt() {
        homed();
        BackGaugeDroViewModel dro = vm(BackGaugeDroViewModel.class);
        await().atMost(Duration.ofSeconds(20)).until(() -> fx(() -> dro.editingNameAllowed().get()));    // idle
        // Setting an axis value changes only the work offset. Example: a machine X of -0.5 stays
        // -0.5 while the work X reads 2.0.
        double machineX = fx(() -> dro.machinePositionProperty().get().toInches().getX());
        fx(() -> dro.setAxisValue(Axis.X, 2.0));
        await().atMost(Duration.ofSeconds(10)).until(() -> Math.abs(work(dro).getX() - 2.0) < 1e-3);
        assertEquals(machineX, fx(() -> dro.machinePositionProperty().get().toInches().getX()), 1e-3);
    }
}
