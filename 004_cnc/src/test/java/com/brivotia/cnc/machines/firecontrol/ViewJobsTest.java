/*
 * Drives the running fire-control window through the harness helpers: each test waits for an idle
 * machine, finds controls by id, clicks them or picks menu entries, then polls until the machine
 * position, the device output or the popups show the expected effect. The local menu helper
 * searches only the first menu of the menu bar. Tests that change a setting outside their own
 * scope (the keyboard mode, the default locale, the nest toggle, a warning) put it back in a
 * finally block or at their end, so later tests find the window as it was.
 */
package com.brivotia.cnc.machines.firecontrol;

import static com.brivotia.cnc.machines.firecontrol.FireControlHarness.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.services.api.PerformanceMonitor;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DryRunViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.WarningsViewModel;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import javafx.scene.Node;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;

import org.junit.jupiter.api.Test;

/** Jobs done with the mouse on the main window's own controls and menu. */
class ViewJobsTest {

    /**
     * Runs for each test instance JUnit creates, so the harness is started before any test method
     * touches the window.
     */
    ViewJobsTest() throws Exception {
        start();
    }

    /**
     * Flattens nested menus depth first, so a submenu contributes its leaf items and never appears
     * itself; that lets menu() find an entry at any depth by its text alone.
     */
    private static Stream<MenuItem> items(List<MenuItem> items) {
        return items.stream().flatMap(i -> i instanceof Menu m ? items(m.getItems()) : Stream.of(i));
    }

    /** Chooses the menu item of that text. */
    private static void menu(String text) {
        // Only the first menu of the bar found by the menu-bar style class is searched, and a text
        // that matches nothing does nothing, with no error.
        fxRun(() -> items(((MenuBar) stage.getScene().lookup(".menu-bar")).getMenus().get(0).getItems())
                .filter(i -> text.equals(i.getText())).findFirst().ifPresent(i -> {
                    // A radio item has its selection set directly instead of being fired, so the
                    // choice takes effect through its selected state.
                    if (i instanceof RadioMenuItem r) {
                        r.setSelected(true);
                    } else {
                        i.fire();
                    }
                }));
    }

    @Test
    void setOnAnAxisSendsTheValueTypedInItsFieldOrOnTheKeypad() throws Exception {
        idle();
        TextField x = (TextField) node("textFieldWorkPositionX");
        // The entry sets the on-screen keyboard to show always; the finally block switches it back
        // to the touch mode so the keypad does not pop up in later clicks.
        menu("Always");                                                    // on-screen keyboard
        try {
            clickOn(x);
            until(() -> popups().contains("Enter a value"));              // the keypad
            click("2");
            click("5");
            assertEquals("25", fx(x::getText));
        } finally {
            closePopups();
            menu("On Touch");
        }
        clickOn(x);
        fxRun(() -> x.setText("2.5"));                                     // typed
        clickOn(node("buttonChangeWorkPositionX"));
        // The position is read back with a 0.002 tolerance because it comes back from the machine
        // as a number, not the typed text.
        until(() -> Math.abs(workPosition()[0] - 2.5) < 0.002);
    }

    @Test
    void setTakesTheValueShownInALocaleWithADecimalCommaAndALoneSignAsZero() throws Exception {
        idle();
        TextField x = (TextField) node("textFieldWorkPositionX");
        Node set = node("buttonChangeWorkPositionX");
        // The default locale is global to the JVM, so it is saved here and restored in finally
        // even when the wait below times out.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            fxRun(() -> get(DroViewModel.class).updateWorkPosition(Axis.X, 1.5));
            until(() -> Math.abs(workPosition()[0] - 1.5) < 0.002);
            // Lines printed before the click are skipped by this index, so a matching line already
            // in the log cannot pass the check.
            int printed = devicesPrinted.size();
            clickOn(x);
            clickOn(set);                                                  // the value as shown
            // Under the German locale the field shows the value with a decimal comma; the sent
            // line must still end in the dotted form X1.5.
            until(() -> devicesPrinted.subList(printed, devicesPrinted.size()).stream().anyMatch(l -> l.endsWith("X1.5")));
        } finally {
            Locale.setDefault(locale);
        }
        clickOn(x);
        // A lone minus sign is how a negative number starts being typed; setting it must send
        // zero, checked by the work position returning to within 0.002 of 0.
        fxRun(() -> x.setText("-"));                                       // the start of a negative number
        clickOn(set);
        until(() -> Math.abs(workPosition()[0]) < 0.002);
    }

    @Test
    void clickingTheWordNestTurnsNestOn() throws Exception {
        idle();
        load("nest", ProgramJobsTest.PART);
        ToggleButton nest = (ToggleButton) node("toggleButtonManualNest");
        try {
            // Clicks the label node inside the toggle rather than the toggle's centre, which is
            // the case this test covers.
            clickOn(fx(() -> nest.lookup(".text")));
            assertTrue(fx(nest::isSelected));
        } finally {
            // The toggle is cleared whatever the outcome, so nest is off for the tests that
            // follow.
            fxRun(() -> nest.setSelected(false));
        }
    }

    @Test
    void theDryRunSwitchOnlyShowsTheState() throws Exception {
        idle();
        // The popup count is taken before the click so the later check sees only popups the switch
        // itself opened.
        int shown = shownPopups.size();
        clickOn(node("toggleSwitchDryRun"));
        assertFalse(fx(() -> get(DryRunViewModel.class).dryRunEnabledProperty().get()));
        // No alert and no new popup after the click means the switch ran without a crash report.
        assertTrue(alerts().isEmpty() && shownPopups.size() == shown, "no crash report");
    }

    @Test
    void aCpuOverloadShowsTheLowPerformanceWarning() throws Exception {
        WarningsViewModel warnings = get(WarningsViewModel.class);
        // The performance monitor is reached by reflection through the warnings model, since no
        // view model exposes it.
        PerformanceMonitor monitor = (PerformanceMonitor) field(field(warnings, "warningsModel"), "performanceMonitor");
        monitor.onCpuOverload().publish();                                 // as its check over 90 % does
        until(() -> warnings.getWarnings().stream().anyMatch(w -> w.getMessage().equals("Low performance")));
        // Removes the warning again so it is not still listed when a later test inspects the
        // warnings.
        fxRun(() -> warnings.getWarnings().removeIf(w -> w.getMessage().equals("Low performance")));
    }

    /** A field of the program's object that no view or view model hands out. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class's own fields, so a field inherited from
        // a superclass would throw NoSuchFieldException here.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    void keyboardShortcutsAreListedOneALine() {
        menu("Keyboard Shortcuts");
        until(() -> popups().contains("Start program"));
        // The popup text must hold no "|" separator, meaning each shortcut is on a line of its
        // own; the popup text is passed as the failure message.
        assertFalse(popups().contains("|"), popups());
        closePopups();
    }
}
