package com.brivotia.cnc.machines.firecontrol.gamepad;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.JogModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireHandler;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DryRunViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GoToWorkZeroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogPadViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogSpeedViewModel;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.EnumSet;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Maps gamepad input to CNC actions via the existing view models and models.
 * Listens to {@link GamepadManager} events.
 *
 * <p>D-Pad and bumpers jog at the selected speed (on a real device, a single jog per press).
 * The left analog stick jogs at the top preset speed via $J= commands with diagonal
 * support; a new command is only issued after the stick direction changes significantly.
 */
public class GamepadActionController implements GamepadManager.Listener {

    private static final Logger logger = LogManager.getLogger(GamepadActionController.class);

    // Notification names published to the UI
    public static final String NOTIFICATION_SET_SPEED_INDEX = "gamepad-set-speed-index";
    public static final String NOTIFICATION_SET_JOG_MODE = "gamepad-set-jog-mode";

    /**
     * Speed preset indices run from 0 to 4; the trigger handlers never move outside that range.
     */
    private static final int NUM_SPEED_PRESETS = 5;
    /**
     * Each stick axis must exceed 0.5 in absolute value to count. At exactly 0.5 or below, that
     * axis reads as zero.
     */
    private static final float ANALOG_DEADZONE = 0.5f;

    // Jog distances for analog jogging: large so a single command keeps moving
    // until it is cancelled. The direction vector is normalized before scaling.
    private static final double JOG_DISTANCE_MM = 500.0;
    /**
     * 20 inches is 508 mm, so both units jog about the same physical distance as 500 mm.
     */
    private static final double JOG_DISTANCE_INCH = 20.0;

    // Minimum change in analog stick direction vector before cancelling the current jog
    private static final float DIRECTION_CHANGE_THRESHOLD = 0.5f;

    private static final DecimalFormat FMT = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.ROOT));

    // ViewModels
    private final JogPadViewModel jogPadViewModel;
    private final DroViewModel droViewModel;
    private final JogSpeedViewModel jogSpeedViewModel;
    private final JogModel jogModel;
    private final LocalSettingsModel localSettingsModel;
    private final MachineStatusModel machineStatusModel;
    private final ExecutionModel executionModel;
    private final ProgramModel programModel;
    private final MachineModel machineModel;
    private final GoToWorkZeroViewModel goToWorkZeroViewModel;
    private final DryRunViewModel dryRunViewModel;

    private final NotificationCenter notificationCenter;

    // State tracking
    private int currentSpeedIndex = NUM_SPEED_PRESETS - 1; // Start at max speed

    // Analog jog state
    private boolean analogJogActive = false;
    /**
     * Unit direction of the running analog jog, with Y pointing up. Both components are 0 when no
     * analog jog is active.
     */
    private float analogJogDirX = 0f;
    private float analogJogDirY = 0f;

    public GamepadActionController(
            GamepadManager gamepadManager,
            JogPadViewModel jogPadViewModel,
            DroViewModel droViewModel,
            JogSpeedViewModel jogSpeedViewModel,
            ExecutionModel executionModel,
            ProgramModel programModel,
            JogModel jogModel,
            NotificationCenter notificationCenter,
            MachineModel machineModel,
            GoToWorkZeroViewModel goToWorkZeroViewModel,
            DryRunViewModel dryRunViewModel,
            LocalSettingsModel localSettingsModel,
            MachineStatusModel machineStatusModel) {
        this.jogPadViewModel = jogPadViewModel;
        this.droViewModel = droViewModel;
        this.jogSpeedViewModel = jogSpeedViewModel;
        this.jogModel = jogModel;
        this.localSettingsModel = localSettingsModel;
        this.machineStatusModel = machineStatusModel;
        this.executionModel = executionModel;
        this.programModel = programModel;
        this.machineModel = machineModel;
        this.goToWorkZeroViewModel = goToWorkZeroViewModel;
        this.dryRunViewModel = dryRunViewModel;
        this.notificationCenter = notificationCenter;

        // Callbacks arrive on the JavaFX Application Thread, so the jog and speed fields are only
        // touched from that thread.
        gamepadManager.addListener(this);
        logger.info("Gamepad action controller initialized");
    }

    // ---- Listener implementation ----

    @Override
    public void onGamepadConnected() {
        logger.info("Gamepad connected — ready for input");
        // Each connect opens a new popup window.
        GamepadReferencePopup.show();
    }

    @Override
    public void onGamepadDisconnected() {
        // A running analog jog also needs the device-level cancel; forceJogCancel below covers
        // button jogs in either case.
        if (analogJogActive) {
            cancelAnalogJog();
        }
        jogPadViewModel.forceJogCancel();
        logger.warn("Gamepad disconnected — jog stopped for safety");
    }

    @Override
    public void onGamepadStateChanged(GamepadState current, GamepadState previous) {
        // Edges are computed against the previous snapshot. A button held across cycles is in
        // neither set.
        EnumSet<GamepadButton> justPressed = current.justPressed(previous);
        EnumSet<GamepadButton> justReleased = current.justReleased(previous);

        // Analog stick jogging first
        handleAnalogJog(current);

        // Analog runs first, so the jogStop it issues when starting an analog jog comes before,
        // not after, any button jogStart in the same cycle.
        handleJogInput(current, justPressed, justReleased);
        handleSpeedInput(justPressed);
        handleActionButtons(justPressed);
    }

    // ---- Analog stick handling ----

    /**
     * Handle left analog stick input for fast jogging at the top preset speed.
     * Diagonal: both axes combined in a single $J= command.
     * A running jog continues while the stick keeps roughly the same direction.
     */
    private void handleAnalogJog(GamepadState state) {
        // Safety gate: only jog when jogging is allowed
        if (!jogPadViewModel.joggingAllowedProperty().get()) {
            if (analogJogActive) {
                cancelAnalogJog();
            }
            return;
        }

        // A null handler means there is no device connection, which the code treats as demo mode.
        CrossfireHandler handler = machineModel.getHandler();
        if (handler == null) {
            // Demo mode: jog through the view model for simulation visibility
            handleAnalogJogSimulation(state);
            return;
        }

        float rawX = state.getLeftStickX();
        float rawY = state.getLeftStickY();
        // The deadzone applies per axis. For example, a stick at (0.4, 0.9) jogs pure Y.
        float lx = Math.abs(rawX) > ANALOG_DEADZONE ? rawX : 0;
        float ly = Math.abs(rawY) > ANALOG_DEADZONE ? rawY : 0;

        if (lx == 0 && ly == 0) {
            // Stick returned to neutral
            if (analogJogActive) {
                cancelAnalogJog();
            }
            return;
        }

        // Normalize to unit vector in Y-up space
        // Screen Y is inverted: negate ly
        float vx = lx;
        float vy = -ly;
        // The magnitude is never zero here, because at least one component exceeds 0.5 in absolute
        // value.
        float magnitude = (float) Math.sqrt(vx * vx + vy * vy);
        vx /= magnitude;
        vy /= magnitude;

        if (analogJogActive) {
            float dx = vx - analogJogDirX;
            float dy = vy - analogJogDirY;
            // The vectors are both unit length, so a distance of 0.5 corresponds to an angle of
            // about 29 degrees. Smaller swings keep the current jog.
            if ((float) Math.sqrt(dx * dx + dy * dy) < DIRECTION_CHANGE_THRESHOLD) {
                return; // Same general direction — keep the current jog running
            }
            // Direction changed — cancel; a later poll cycle starts the new jog
            cancelAnalogJog();
            return;
        }

        // Cancel any button-based jogging first
        jogPadViewModel.jogStop();

        // Compute max speed from the top jog speed preset
        int maxSpeed = getMaxPresetSpeed();
        boolean isMetric = isMetricUnit();
        // Example: a full diagonal up-right gives 0.7071 × 500, so the command is "$J=G91 G21
        // X353.553 Y353.553 F<speed>" in mm.
        double distance = isMetric ? JOG_DISTANCE_MM : JOG_DISTANCE_INCH;
        String unitCode = isMetric ? "G21" : "G20";

        // Build combined diagonal $J= command
        StringBuilder cmd = new StringBuilder();
        cmd.append("$J=G91 ").append(unitCode);
        // vx and vy are exactly zero only when the deadzone cleared that axis, so pure-axis jogs
        // omit the other word.
        if (vx != 0) cmd.append(" X").append(FMT.format(vx * distance));
        if (vy != 0) cmd.append(" Y").append(FMT.format(vy * distance));
        cmd.append(" F").append(maxSpeed);

        handler.sendRawJogCommand(cmd.toString());
        // Direction is recorded only after the command is sent. The change check above compares
        // against this value.
        analogJogActive = true;
        analogJogDirX = vx;
        analogJogDirY = vy;

        logger.info("Analog jog: {}", cmd);
    }

    /**
     * Demo mode: translate analog stick into JogPadViewModel.jogStart()
     * with a signed direction (-1 for negative, +1 for positive).
     */
    private void handleAnalogJogSimulation(GamepadState state) {
        // No normalization here. Each axis becomes a separate jogStart with a sign of ±1.
        float lx = state.getLeftStickX();
        float ly = state.getLeftStickY();

        float sx = Math.abs(lx) > ANALOG_DEADZONE ? lx : 0;
        float sy = Math.abs(ly) > ANALOG_DEADZONE ? ly : 0;

        if (sx == 0 && sy == 0) {
            // Returning to neutral only clears the flag in this mode; no stop is issued from this
            // method.
            analogJogActive = false;
            return;
        }

        // Each poll cycle re-triggers jogStart while the stick is held
        if (sx != 0) {
            // Positive lx = right
            int sign = sx > 0 ? 1 : -1;
            jogPadViewModel.jogStart(Axis.X, sign);
        }
        if (sy != 0) {
            // Negative ly = up
            int sign = sy < 0 ? 1 : -1;
            jogPadViewModel.jogStart(Axis.Y, sign);
        }

        analogJogActive = true;
    }

    /**
     * Cancel analog jog and reset direction state.
     */
    private void cancelAnalogJog() {
        // Both the view-model cancel and the device-level cancel are issued. The device cancel is
        // skipped in demo mode.
        jogPadViewModel.forceJogCancel();
        // Also cancel the jog on the device directly
        CrossfireHandler handler = machineModel.getHandler();
        if (handler != null) {
            handler.sendJogCancel();
        }
        analogJogActive = false;
        // Zeroed direction means the next analog jog is built fresh, with no comparison.
        analogJogDirX = 0;
        analogJogDirY = 0;
    }

    /**
     * Get the maximum speed value from the top jog speed preset, in the current unit.
     */
    private int getMaxPresetSpeed() {
        try {
            ValuePreset preset = jogSpeedViewModel.jogSpeedPresetProperty().get();
            if (preset == null) return 7500;
            UnitValue last = preset.getLast();
            if (last == null) return 7500;
            // Converted to the current unit, matching the G20/G21 mode of the jog command
            return (int) last.toUnit(localSettingsModel.getCurrentUnit());
        } catch (Exception e) {
            return 7500;
        }
    }

    private boolean isMetricUnit() {
        try {
            // Any unit other than MILLIMETER yields G20. An exception defaults to metric.
            return localSettingsModel.getCurrentUnit() == Unit.MILLIMETER;
        } catch (Exception e) {
            return true;
        }
    }

    // ---- Jog control (D-pad and bumpers) ----

    private void handleJogInput(GamepadState state, EnumSet<GamepadButton> justPressed, EnumSet<GamepadButton> justReleased) {
        // Only allow jog start if safe
        boolean metaAllowed = jogPadViewModel.joggingAllowedProperty().get();
        // Demo mode re-triggers on every cycle. GamepadManager keeps dispatching while a button is
        // held, which is what makes this work.
        boolean demo = machineModel.getHandler() == null;

        if (metaAllowed) {
            if (demo) {
                // Demo mode: poll held state directly and re-trigger on every poll cycle
                // (like keyboard key-repeat).
                if (state.isPressed(GamepadButton.DPAD_RIGHT)) jogPadViewModel.jogStart(Axis.X, 1);
                if (state.isPressed(GamepadButton.DPAD_LEFT))  jogPadViewModel.jogStart(Axis.X, -1);
                if (state.isPressed(GamepadButton.DPAD_UP))    jogPadViewModel.jogStart(Axis.Y, 1);
                if (state.isPressed(GamepadButton.DPAD_DOWN))  jogPadViewModel.jogStart(Axis.Y, -1);
                if (state.isPressed(GamepadButton.RB)) jogPadViewModel.jogStart(Axis.Z, 1);
                if (state.isPressed(GamepadButton.LB)) jogPadViewModel.jogStart(Axis.Z, -1);
            } else {
                // Real device: edge-triggered, single jog per press
                for (GamepadButton button : justPressed) {
                    switch (button) {
                        case DPAD_RIGHT -> jogPadViewModel.jogStart(Axis.X, 1);
                        case DPAD_LEFT -> jogPadViewModel.jogStart(Axis.X, -1);
                        case DPAD_UP -> jogPadViewModel.jogStart(Axis.Y, 1);
                        case DPAD_DOWN -> jogPadViewModel.jogStart(Axis.Y, -1);
                        case RB -> jogPadViewModel.jogStart(Axis.Z, 1);
                        case LB -> jogPadViewModel.jogStart(Axis.Z, -1);
                        default -> {}
                    }
                }
            }
        }

        // Jog button release always stops, regardless of allowed state
        for (GamepadButton button : justReleased) {
            switch (button) {
                case DPAD_RIGHT, DPAD_LEFT, DPAD_UP, DPAD_DOWN, RB, LB -> jogPadViewModel.jogStop();
                default -> {}
            }
        }
    }

    // ---- Speed control (triggers) ----

    private void handleSpeedInput(EnumSet<GamepadButton> justPressed) {
        // Each trigger press moves one step and publishes the new index. Presses at either end of
        // the range are ignored.
        if (justPressed.contains(GamepadButton.RT) && currentSpeedIndex < NUM_SPEED_PRESETS - 1) {
            currentSpeedIndex++;
            notificationCenter.publish(NOTIFICATION_SET_SPEED_INDEX, currentSpeedIndex);
            logger.debug("Gamepad speed UP -> preset {}", currentSpeedIndex);
        }

        if (justPressed.contains(GamepadButton.LT) && currentSpeedIndex > 0) {
            currentSpeedIndex--;
            notificationCenter.publish(NOTIFICATION_SET_SPEED_INDEX, currentSpeedIndex);
            logger.debug("Gamepad speed DOWN -> preset {}", currentSpeedIndex);
        }
    }

    // ---- Action buttons ----

    private void handleActionButtons(EnumSet<GamepadButton> justPressed) {
        // Read once per event. Every button in this batch sees the same handler presence.
        boolean hasHandler = machineModel.getHandler() != null;

        for (GamepadButton button : justPressed) {
            switch (button) {
                case Y -> {
                    // Zero All Axes — only when DRO actions are allowed
                    if (droViewModel.actionsAllowedProperty().get()) {
                        droViewModel.zeroAllAxes();
                        logger.info("Gamepad: Zero All Axes");
                    }
                }
                case X -> {
                    // Go to Work Zero
                    if (!executionModel.isExecuting()) {
                        goToWorkZeroViewModel.goToZero();
                        logger.info("Gamepad: Go to Work Zero");
                    }
                }
                case START -> {
                    // Start/Resume program
                    if (hasHandler && programModel.isLoaded()) {
                        executionModel.startOrResume();
                        logger.info("Gamepad: Start/Resume program");
                    }
                }
                case A -> {
                    // Pause program — only if actively running (not already paused)
                    if (hasHandler && executionModel.isExecuting()
                            && !executionModel.isPaused()) {
                        executionModel.pause();
                        logger.info("Gamepad: Pause program");
                    }
                }
                case B -> {
                    // Stop program — only if executing
                    if (hasHandler && executionModel.isExecuting()) {
                        executionModel.stop();
                        logger.info("Gamepad: Stop program");
                    }
                }
                case BACK -> {
                    // Toggle Dry Run — only when dry run is allowed
                    if (dryRunViewModel.dryRunAllowedProperty().get()) {
                        dryRunViewModel.toggleDryRun();
                        logger.info("Gamepad: Toggle Dry Run");
                    }
                }
                default -> {
                    // No action for other buttons
                }
            }
        }
    }
}
