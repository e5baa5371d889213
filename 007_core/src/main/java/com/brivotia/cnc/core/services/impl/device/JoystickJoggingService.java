/*
 * Sends jog commands to the connected machine handler on one daemon thread. After each command it
 * waits up to three seconds for the handler's next execution response, so at most one jog command
 * is outstanding at a time. A step jog sends the requested distance once, and only when the status
 * reports idle. A continuous jog repeats short moves sized from speed and maximum acceleration
 * while the jogging flag stays set. cancelJog clears the flag, then queues a cancel followed by a
 * zero-length G-code dwell, whose response is awaited.
 */
package com.brivotia.cnc.core.services.impl.device;

import com.brivotia.cnc.core.base.application.JogCommand;
import com.brivotia.cnc.core.base.device.machine.response.CommandResponseEvent;
import com.brivotia.cnc.core.base.event.EventListener;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.core.services.api.JoggingService;
import com.brivotia.cnc.core.services.api.device.DeviceService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Default implementation of {@link JoggingService} based on responses from the machine.
 */

public class JoystickJoggingService implements JoggingService {
    private static final int SECONDS_IN_MINUTE = 60;
    private static final int STEP_COUNT = 15;
    private static final double MIN_DT = 0.01;
    private static final String EXECUTOR_THREAD_NAME = "Jog Executor";
    /**
     * G-code dwell of zero duration.
     */
    private static final String SHORT_PAUSE = "G4P0";

    private final DeviceService<? extends MachineHandler> deviceService;
    private final ExecutorService executor;
    /**
     * Replaced before each command and counted down by the first execution response.
     */
    private CountDownLatch responseLatch;
    /**
     * Volatile so the loop on the executor thread sees cancelJog's write from the calling thread.
     */
    private volatile boolean jogging;

    /**
     * Kept as a single instance so the same listener object can be unsubscribed.
     */
    private final EventListener<CommandResponseEvent> onMachineResponse = value -> handleMachineResponse(value);

    @Inject
    public JoystickJoggingService(DeviceService<? extends MachineHandler> deviceService) {
        this.deviceService = deviceService;
        this.executor = Executors.newSingleThreadExecutor(DaemonThreadFactory.withName(EXECUTOR_THREAD_NAME));
    }

    @Override
    public void stepJog(JogCommand jogCommand) {
        // Checked on the caller's thread at call time; a step jog requested while the machine is
        // not idle is dropped.
        if (isIdle()) {
            executor.execute(() -> stepJogImpl(jogCommand));
        }
    }

    @Override
    public void continuousJog(JogCommand jogCommand) {
        jogging = true;
        executor.execute(() -> continuousJogImpl(jogCommand));
    }

    @Override
    public void cancelJog() {
        jogging = false;
        executor.execute(this::cancelJogImpl);
    }

    private void continuousJogImpl(JogCommand command) {
        // Each pass waits for a response or the timeout before checking the flag again, so
        // cancelling takes effect after the current move.
        while (jogging) {
            enableMachineResponseListener();
            deviceService.getDeviceHandler()
                    .jog(
                            command.getAxis(),
                            calculateJogStep(command),
                            command.getSpeed(),
                            command.getUnit()
                    );
            waitForMachineResponse();
        }
    }

    /**
     * Treats speed as per minute. Example: speed 600 gives velocity 10 per second. With a maximum
     * acceleration of 100, timeStep is 20 / (100 * 14) ≈ 0.0143, so the move is about 0.143. The
     * step's sign gives the direction, and any timeStep below 0.01 is raised to 0.01.
     */
    private double calculateJogStep(JogCommand jogCommand) {
        double velocity = jogCommand.getSpeed() / (double) SECONDS_IN_MINUTE;
        double timeStep = Math.max(
                MIN_DT,
                (2 * velocity) / (getMaxAcceleration(jogCommand.getUnit()) * (STEP_COUNT - 1))
        );
        return velocity * timeStep * Math.signum(jogCommand.getStep());
    }

    private double getMaxAcceleration(Unit unit) {
        return deviceService.getDeviceHandler()
                .getDevice()
                .getMetadata()
                .getMachineProperties()
                .getMaxAcceleration()
                .toUnit(unit);
    }

    private void cancelJogImpl() {
        enableMachineResponseListener();
        deviceService.getDeviceHandler().cancelJog();
        // send some actual command to gather response...
        deviceService.getDeviceHandler().getDeviceConnection().sendCommand(SHORT_PAUSE);
        waitForMachineResponse();
    }

    private void stepJogImpl(JogCommand command) {
        enableMachineResponseListener();
        deviceService.getDeviceHandler().jog(
                command.getAxis(),
                command.getStep(),
                command.getSpeed(),
                command.getUnit()
        );
        waitForMachineResponse();
    }

    private void waitForMachineResponse() {
        try {
            // The await result is ignored, so after three seconds without a response the jog
            // continues anyway.
            responseLatch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared.
            Thread.currentThread().interrupt(); // reset interrupted flag
        }
        // Unsubscribes on the timeout path too; after a response, handleMachineResponse has
        // already done this.
        disableMachineResponseListener();
    }

    private void enableMachineResponseListener() {
        // The latch and subscription are set up before the command is sent, so a fast response
        // cannot be missed.
        responseLatch = new CountDownLatch(1);
        deviceService.getDeviceHandler().onExecutionResponse().subscribe(onMachineResponse);
    }

    private void disableMachineResponseListener() {
        deviceService.getDeviceHandler().onExecutionResponse().unsubscribe(onMachineResponse);
    }

    private boolean isIdle() {
        return deviceService.getDeviceHandler()
                .getDeviceStatus()
                .isIdle();
    }

    private void handleMachineResponse(CommandResponseEvent response) {
        // TODO check errors
        disableMachineResponseListener();
        responseLatch.countDown();
    }

}
