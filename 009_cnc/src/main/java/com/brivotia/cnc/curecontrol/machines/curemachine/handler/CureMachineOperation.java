/*
 * Base class for a multi-step cure machine job. A caller may set success and finish callbacks,
 * then call start, which passes the operation to the handler's executeOperation. Subclasses put
 * their steps in run and use the protected helpers. Each helper forwards to the shared handler to
 * send blocking or callback-based commands, wait for queued async commands, or read the next
 * status. The handler is the only collaborator this class talks to. The two callbacks are only
 * stored here and read back through their getters.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.handler;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineSettings;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineStatus;
import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;

import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

public abstract class CureMachineOperation {
    /**
     * Sentinel sent as the timeout by the executeCommand overloads that take no timeout argument.
     */
    public static final long NO_TIMEOUT = -1L;
    /**
     * One second, in the same millisecond unit as the timeOutMs parameters.
     */
    public static final long DEFAULT_SHORT_TIMEOUT = 1000L;

    protected final CureMachineHandler handler;

    private Runnable onSuccess;
    private Runnable onFinished;

    public CureMachineOperation(CureMachineHandler handler) {
        this.handler = handler;
    }

    public void start() {
        handler.executeOperation(this);
    }

    protected abstract void run() throws CureMachineException, InterruptedException, TimeoutException;

    protected void executeCommandAsync(String command, Consumer<CommandResponse> callback) throws CureMachineException, InterruptedException, TimeoutException {
        handler.executeCommandAsync(command, callback);
    }

    protected void executeCommandAsync(int id, String command, Consumer<CommandResponse> callback) throws CureMachineException, InterruptedException, TimeoutException {
        handler.executeCommandAsync(id, command, callback);
    }

    /**
     * Sends the commands one after another, each with the same timeout, so the total wait can
     * reach commands.length times timeOutMs. Responses keep the input order. The first exception
     * ends the loop and leaves the later commands unsent. With no commands, it returns an empty
     * array.
     */
    protected CommandResponse[] executeCommands(long timeOutMs, String... commands) throws CureMachineException, InterruptedException, TimeoutException {
        CommandResponse[] responses = new CommandResponse[commands.length];
        for (int i = 0; i < commands.length; i++) {
            responses[i] = executeCommand(commands[i], timeOutMs);
        }

        return responses;
    }

    /**
     * Overloads without an id send id 0, and overloads without a timeout send NO_TIMEOUT.
     */
    protected CommandResponse executeCommand(String command) throws CureMachineException, InterruptedException, TimeoutException {
        return handler.executeCommand(0, command, NO_TIMEOUT);
    }

    protected CommandResponse executeCommand(int id, String command) throws CureMachineException, InterruptedException, TimeoutException {
        return handler.executeCommand(id, command, NO_TIMEOUT);
    }

    protected CommandResponse executeCommand(String command, long timeOutMs) throws CureMachineException, InterruptedException, TimeoutException {
        return handler.executeCommand(0, command, timeOutMs);
    }

    protected CommandResponse executeCommand(int id, String command, long timeOutMs) throws CureMachineException, InterruptedException, TimeoutException {
        return handler.executeCommand(id, command, timeOutMs);
    }

    protected void finishExecutingAsyncCommands() throws CureMachineException, InterruptedException, TimeoutException {
        handler.finishExecutingAsyncCommands();
    }

    protected CureMachineStatus nextStatus() throws InterruptedException, CureMachineException, TimeoutException {
        return handler.nextStatus();
    }

    public ExecutingCommand getCurrentlyExecutingCommand() {
        return handler.getCurrentlyExecutingCommand();
    }

    public void updateMachineStatus(CureMachineStatus status) {
        handler.updateMachineStatus(status);
    }

    public void updateMachineSettings(CureMachineSettings settings) {
        handler.updateMachineSettings(settings);
    }

    public Runnable getOnFinished() {
        return onFinished;
    }

    /**
     * Returns this so calls can be chained, unlike setOnSuccess, which returns void.
     */
    public CureMachineOperation setOnFinished(Runnable onFinished) {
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
