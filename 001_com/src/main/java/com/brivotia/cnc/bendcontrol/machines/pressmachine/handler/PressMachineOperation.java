/*
 * Base class for a unit of work run against the press machine. A subclass implements run, and
 * every command, status read and state update it makes goes through the shared handler given at
 * construction. start does not call run itself; it hands the operation to
 * handler.executeOperation. Blocking commands return a CommandResponse, async commands report
 * through a Consumer callback, and finishExecutingAsyncCommands passes the draining step to the
 * handler. The onSuccess and onFinished Runnables are only stored here and read back through
 * getters.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.handler;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineSettings;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineStatus;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;

import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

public abstract class PressMachineOperation {
    /**
     * Sentinel passed as the timeout by the executeCommand overloads that take no timeout.
     */
    public static final long NO_TIMEOUT = -1;
    /**
     * Milliseconds: 1 * 1000 gives 1000 ms, one second.
     */
    public static final long DEFAULT_SHORT_TIMEOUT = 1 * 1000;

    protected final PressMachineHandler handler;

    private Runnable onSuccess;

    private Runnable onFinished;

    public PressMachineOperation(PressMachineHandler handler) {
        this.handler = handler;
    }

    public void start() {
        handler.executeOperation(this);
    }

    /**
     * Declared with the same three checked exceptions as the command helpers, so a subclass can
     * call those helpers without catching.
     */
    protected abstract void run() throws PressMachineException, InterruptedException, TimeoutException;

    protected void executeCommandAsync(String command,
                                       Consumer<CommandResponse> callback) throws PressMachineException, InterruptedException, TimeoutException {
        handler.executeCommandAsync(command, callback);
    }

    protected void executeCommandAsync(int tag, String command,
                                       Consumer<CommandResponse> callback) throws PressMachineException, InterruptedException, TimeoutException {
        handler.executeCommandAsync(tag, command, callback);
    }

    /**
     * Sends the commands one at a time, in order, each under tag 0 and each waiting up to
     * timeOutMs. If one throws, later commands are not sent and no array is returned. An empty
     * call returns an empty array.
     */
    protected CommandResponse[] executeCommands(long timeOutMs, String... commands) throws PressMachineException, InterruptedException, TimeoutException {
        CommandResponse[] responses = new CommandResponse[commands.length];

        for (int i = 0; i < commands.length; i++) {
            responses[i] = executeCommand(commands[i], timeOutMs);
        }

        return responses;
    }

    /**
     * Defaults to tag 0 and NO_TIMEOUT.
     */
    protected CommandResponse executeCommand(String command) throws PressMachineException, InterruptedException, TimeoutException {
        return handler.executeCommand(0, command, NO_TIMEOUT);
    }

    protected CommandResponse executeCommand(int tag, String command) throws PressMachineException, InterruptedException, TimeoutException {
        return handler.executeCommand(tag, command, NO_TIMEOUT);
    }

    protected CommandResponse executeCommand(String command, long timeOutMs) throws PressMachineException, InterruptedException, TimeoutException {
        return handler.executeCommand(0, command, timeOutMs);
    }

    protected CommandResponse executeCommand(int tag, String command, long timeOutMs) throws PressMachineException, InterruptedException, TimeoutException {
        return handler.executeCommand(tag, command, timeOutMs);
    }

    protected void finishExecutingAsyncCommands() throws PressMachineException, InterruptedException, TimeoutException {
        handler.finishExecutingAsyncCommands();
    }

    protected PressMachineStatus nextStatus() throws InterruptedException, PressMachineException, TimeoutException {
        return handler.nextStatus();
    }

    public ExecutingCommand getCurrentlyExecutingCommand() {
        return handler.getCurrentlyExecutingCommand();
    }

    public void updateMachineStatus(PressMachineStatus newStatus) {
        handler.updateMachineStatus(newStatus);
    }

    public void updateMachineSettings(PressMachineSettings newSettings) {
        handler.updateMachineSettings(newSettings);
    }

    public Runnable getOnFinished() {
        return onFinished;
    }

    /**
     * Returns this so calls can be chained; setOnSuccess returns nothing, so it cannot be chained.
     */
    public PressMachineOperation setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
        return this;
    }

    public Runnable getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(Runnable onSuccess) {
        this.onSuccess = onSuccess;
    }
}
