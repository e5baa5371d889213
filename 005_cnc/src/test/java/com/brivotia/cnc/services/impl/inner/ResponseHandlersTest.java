/*
 * Each test feeds raw text from the machine or the THC module into a handler taken from a fresh
 * injector, then checks the events gathered in lists and the values left on the MachineStatus,
 * ModuleStatus and ModuleSettings singletons. Those singletons are INSTANCE fields, so they keep
 * their values from one test to the next in the same JVM.
 */
package com.brivotia.cnc.services.impl.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.device.machine.response.CommandResponseEvent;
import com.brivotia.cnc.core.base.device.machine.response.ResponseEvent;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.pojos.ModuleSettings;
import com.brivotia.cnc.core.pojos.ModuleStatus;
import com.brivotia.cnc.desktop.guice.FireControlGuiceModule;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.inner.MachineResponseHandler;
import com.brivotia.cnc.services.api.inner.ModuleResponseHandler;
import com.brivotia.cnc.services.util.event.response.MachineReadyEvent;
import com.brivotia.cnc.services.util.event.response.MachineStatusEvent;
import com.brivotia.cnc.services.util.event.response.MachineTorchEvent;
import com.brivotia.cnc.services.util.event.response.ModuleReadyEvent;
import com.brivotia.cnc.services.util.event.response.ModuleSettingsReadyEvent;
import com.google.inject.Guice;
import com.google.inject.Injector;

import de.saxsys.mvvmfx.guice.internal.MvvmfxModule;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules by which the machine's and the THC module's answers become the status and events the
 * desktop programs show, with the handlers as FireControl's Guice module wires them.
 */
class ResponseHandlersTest {

    private Injector injector;
    private MachineResponseHandler machine;
    /**
     * Filled by the machine-event handler registered in wire; the tests expect ready, torch and
     * status events here but no command answers.
     */
    private final List<ResponseEvent> machineEvents = new ArrayList<>();
    /**
     * Gets the answer to each command line ("ok" or "error:N"); alarms, messages and greetings do
     * not land here.
     */
    private final List<ResponseEvent> answers = new ArrayList<>();

    @BeforeEach
    void wire() throws Exception {
        // Pointed at a new temp directory before the injector is built, so any settings the
        // module's services read or write stay out of the real home directory.
        System.setProperty("user.home", Files.createTempDirectory("desktop-home").toString());
        injector = Guice.createInjector(new MvvmfxModule(), new FireControlGuiceModule());
        machine = injector.getInstance(MachineResponseHandler.class);
        machine.addMachineResponseEventHandler(machineEvents::add);
        machine.setOnExecutionResponse(answers::add);
    }

    @Test
    void statusReportsGiveTheWorkPositionInTheChosenUnit() {
        // A report may arrive in pieces; only a whole line counts
        machine.handleResponse("<Idle|WPos:9.000,9.000,9.000|FS:0,0>\n<Run|MPos:1.500,2.000,-0.250|FS:30,0|WC");
        // Only the Idle line has its newline yet, so the Run piece has not been applied.
        assertEquals(MachineState.IDLE, MachineStatus.INSTANCE.getState());
        machine.handleResponse("O:0.500,0.500,0.000>\r\n");
        assertEquals(MachineState.RUN, MachineStatus.INSTANCE.getState());
        // MPos minus WCO: 1.500-0.500, 2.000-0.500 and -0.250-0.000 give 1.0, 1.5 and -0.25.
        assertPosition(1.0, 1.5, -0.25, Unit.INCH);
        // Without a WCO field the last offset stays in force
        machine.handleResponse("<Idle|MPos:2.000,2.000,0.000|FS:0,0>\n");
        // 2.000 and 0.000 minus the kept offset 0.500, 0.500, 0.000 give 1.5, 1.5, 0.
        assertPosition(1.5, 1.5, 0, Unit.INCH);
        // A WPos field is the work position itself
        machine.handleResponse("<Jog|WPos:0.100,0.200,0.300|FS:0,0>\n");
        assertEquals(MachineState.JOG, MachineStatus.INSTANCE.getState());
        assertPosition(0.1, 0.2, 0.3, Unit.INCH);
        // The machine reports inches; with millimetres chosen they are shown in millimetres
        injector.getInstance(SettingsService.class).getUserSettings().selectedUnitProperty().set(Unit.MILLIMETER);
        machine.handleResponse("<Busy|WPos:1.000,0.000,0.000|FS:0,0>\n");
        // A state name the handler does not know, here Busy, becomes UNKNOWN instead of failing.
        assertEquals(MachineState.UNKNOWN, MachineStatus.INSTANCE.getState());
        // 1.000 inch times 25.4 gives 25.4 mm.
        assertPosition(25.4, 0, 0, Unit.MILLIMETER);
    }

    @Test
    void answersBecomeCommandResponsesAndAlarmsAndGreetingsAreRead() {
        machine.handleResponse("ok\r\nerror:20\r\nALARM:1\r\n[MSG:Reset to continue]\r\nGrbl 1.2h ['$' for help]\r\n");
        // Only ok and error:20 are command answers; the ALARM, MSG and greeting lines add none.
        assertEquals(2, answers.size());
        // A plain ok carries an empty error message, not null.
        assertEquals("", ((CommandResponseEvent) answers.get(0)).getErrorMessage());
        // The error text comes from the ErrorCodes bundle under "error" plus the code, here
        // "error20".
        assertEquals(ResourceBundle.getBundle("i18n/ErrorCodes").getString("error20"), ((CommandResponseEvent) answers.get(1)).getErrorMessage());
        // The alarm number itself, "1", is the key in the AlarmCodes bundle.
        assertEquals(ResourceBundle.getBundle("i18n/AlarmCodes").getString("1"), machine.getAlarmMessage());
        assertEquals(1, machineEvents.size());
        assertInstanceOf(MachineReadyEvent.class, machineEvents.get(0));
        // The greeting's "1.2h" gives version 1.2; its trailing letter is not part of the number.
        assertEquals(1.2, MachineStatus.INSTANCE.getVersionNumber());
    }

    @Test
    void holdAndTorchAreAnnouncedOnlyWhenTheyChange() {
        machine.handleResponse("<Run|WPos:0.000,0.000,0.000|Ov:100,100,100|A:S>\n");
        // An identical report changes nothing, so it sends no second torch event.
        machine.handleResponse("<Run|WPos:0.000,0.000,0.000|Ov:100,100,100|A:S>\n");
        // Pn:P in a Hold:0 report sets the IHS flag; the next Hold:0 report without Pn clears it.
        machine.handleResponse("<Hold:0|WPos:0.000,0.000,0.000|Pn:P|Ov:100,100,100|A:S>\n");
        assertTrue(MachineStatus.INSTANCE.isIhsEnabled());
        machine.handleResponse("<Hold:0|WPos:0.000,0.000,0.000|Ov:100,100,100|A:S>\n");
        assertFalse(MachineStatus.INSTANCE.isIhsEnabled());
        // Only a report with an Ov field tells the torch state; others keep the last one
        machine.handleResponse("<Idle|WPos:0.000,0.000,0.000>\n");
        assertTrue(MachineStatus.INSTANCE.isTorchEnabled());
        // Two events so far: the torch switching on and the hold completing; the repeated report,
        // the IHS changes and the move to Idle sent none.
        assertEquals(2, machineEvents.size());
        assertTrue(((MachineTorchEvent) machineEvents.get(0)).isTorchEnabled());
        assertTrue(((MachineStatusEvent) machineEvents.get(1)).isHoldComplete());
        // An Ov field without A:S means the torch is off, and that change is announced.
        machine.handleResponse("<Idle|WPos:0.000,0.000,0.000|Ov:100,100,100>\n");
        assertFalse(((MachineTorchEvent) machineEvents.get(2)).isTorchEnabled());
        assertFalse(MachineStatus.INSTANCE.isTorchEnabled());
    }

    @Test
    void thcAnswersAreReadOnceTheirOkArrives() {
        ModuleResponseHandler module = injector.getInstance(ModuleResponseHandler.class);
        List<ResponseEvent> events = new ArrayList<>();
        module.setOnModuleResponseEvent(events::add);
        // The version line alone is not enough; nothing is sent until the ok that follows it.
        module.handleResponse("LS-THC v1.3\r\n");
        assertTrue(events.isEmpty());
        // The ok after the version sends the ready event; the status line and the VS and VT
        // settings add no event of their own.
        module.handleResponse("ok\r\n>?\r\nS|119.5|120.0|2.0|95.0|100|0.85|10\r\nok\r\n>$\r\nVS: 40\r\nVT: 1.50\r\n");
        assertEquals(1, events.size());
        assertInstanceOf(ModuleReadyEvent.class, events.get(0));
        assertEquals(1.3, ModuleStatus.INSTANCE.getVersionNumber());
        assertEquals(119.5, ModuleStatus.INSTANCE.getLiveVoltage());
        // Program speed is the fifth field of the status line, 100.
        assertEquals(100, ModuleStatus.INSTANCE.getProgramSpeed());
        assertTrue(ModuleStatus.INSTANCE.isOk() && ModuleStatus.INSTANCE.isActive() && !ModuleStatus.INSTANCE.isUp());
        // The ok closing the settings answer brings ModuleSettingsReadyEvent; VS from the earlier
        // call and VN from this one both show afterwards.
        module.handleResponse("VN: 130.00\r\nok\r\n");
        assertEquals(2, events.size());
        assertInstanceOf(ModuleSettingsReadyEvent.class, events.get(1));
        assertEquals(40, ModuleSettings.INSTANCE.getVoltageSampleSize());
        assertEquals(130.0, ModuleSettings.INSTANCE.getNominalVoltage());
    }

    private static UnitPosition position() {
        return MachineStatus.INSTANCE.getWorkPosition();
    }

    private static void assertPosition(double x, double y, double z, Unit unit) {
        UnitPosition position = position();
        assertEquals(unit, position.getUnit());
        // A tolerance is needed since the expected values come from floating-point subtraction and
        // unit conversion.
        assertEquals(x, position.getX(), 1e-9);
        assertEquals(y, position.getY(), 1e-9);
        assertEquals(z, position.getZ(), 1e-9);
    }
}
