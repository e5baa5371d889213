/*
 * Base for each job run against a GRBL machine. A subclass implements run(); callers set optional
 * callbacks through the chained setters and call start(), which gives the operation to its
 * handler. Inside run() the protected helpers forward to that same handler for blocking and
 * asynchronous command sends, status reads, and reading or storing settings.
 */
package com.brivotia.cnc.expcore.grbl.handler;

import com.brivotia.cnc.expcore.grbl.GrblAlarm;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.grbl.GrblSettings;
import com.brivotia.cnc.expcore.grbl.GrblStatus;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.message.GrblSettingsMessage;

import java.util.function.Consumer;

/**
 * A unit of work run on the machine thread of a handler: start() hands it over, and run() sends
 * its commands through the helpers below. An error or alarm goes to the operation's own callback
 * when it has one, else to the machine listener.
 */
public abstract class GrblOperation {
    /**
     * Protected so that subclasses can reach handler members beyond the helpers below.
     */
    protected final GrblDeviceHandler handler;

    /**
     * The four callbacks stay null unless set, and their getters then return null.
     */
    private Runnable onSuccess;
    private Runnable onFinished;
    private Consumer<GrblError> onGrblError;
    private Consumer<GrblAlarm> onGrblAlarm;

    public GrblOperation(GrblDeviceHandler handler) {
        this.handler = handler;
    }

    public void start() {
        handler.executeOperation(this);
    }

    /**
     * A GrblException or InterruptedException thrown here leaves run() and goes to the handler
     * that called it.
     */
    protected abstract void run() throws GrblException, InterruptedException;

    /**
     * Waits for the command's ok and returns the data lines received before it.
     */
    protected CommandResponse executeCommand(String command) throws GrblException, InterruptedException {
        return handler.executeCommand(command);
    }

    /**
     * The id is the value a resulting GrblError reports as commandId, such as a program line
     * number.
     */
    protected CommandResponse executeCommand(int id, String command) throws GrblException, InterruptedException {
        return handler.executeCommand(id, command);
    }

    /**
     * Runs the commands one after another, each waiting for its "ok".
     */
    protected CommandResponse[] executeCommands(String... commands) throws GrblException, InterruptedException {
        // Responses keep the index of their commands. If one command throws, the loop stops: later
        // commands are not sent, and the responses gathered so far are lost.
        CommandResponse[] responses = new CommandResponse[commands.length];
        for (int i = 0; i < commands.length; i++) {
            responses[i] = executeCommand(commands[i]);
        }
        return responses;
    }

    /**
     * Hands the command to the handler along with a callback that receives its CommandResponse.
     */
    protected void executeCommandAsync(String command, Consumer<CommandResponse> callback) throws GrblException, InterruptedException {
        handler.executeCommandAsync(command, callback);
    }

    protected void executeCommandAsync(int id, String command, Consumer<CommandResponse> callback) throws GrblException, InterruptedException {
        handler.executeCommandAsync(id, command, callback);
    }

    protected void finishExecutingAsyncCommands() throws GrblException, InterruptedException {
        handler.finishExecutingAsyncCommands();
    }

    protected GrblStatus nextStatus() throws GrblException, InterruptedException {
        return handler.nextStatus();
    }

    /**
     * Reads all settings again with $$.
     */
    protected GrblSettings readSettings() throws GrblException, InterruptedException {
        // Only GrblSettingsMessage lines are kept; for example, "$13=1" becomes property(13, 1.0),
        // so getBoolean(13) is true. A code listed twice keeps its last value. The result is only
        // returned; pass it to updateMachineSettings to store it in the handler.
        GrblSettings.GrblSettingsBuilder builder = GrblSettings.builder();
        executeCommand("$$").messages().stream()
                .filter(GrblSettingsMessage.class::isInstance)
                .map(GrblSettingsMessage.class::cast)
                .forEach(message -> builder.property(message.code(), message.value()));
        return builder.build();
    }

    protected int commandsBuffered() {
        return handler.commandsBuffered();
    }

    public ExecutingCommand getCurrentlyExecutingCommand() {
        return handler.getCurrentlyExecutingCommand();
    }

    protected void updateMachineSettings(GrblSettings settings) {
        handler.updateMachineSettings(settings);
    }

    public Runnable getOnSuccess() {
        return onSuccess;
    }

    /**
     * Each setter returns this, so calls can be chained before start().
     */
    public GrblOperation setOnSuccess(Runnable onSuccess) {
        this.onSuccess = onSuccess;
        return this;
    }

    public Runnable getOnFinished() {
        return onFinished;
    }

    public GrblOperation setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
        return this;
    }

    public Consumer<GrblError> getOnGrblError() {
        return onGrblError;
    }

    public GrblOperation setOnGrblError(Consumer<GrblError> onGrblError) {
        this.onGrblError = onGrblError;
        return this;
    }

    public Consumer<GrblAlarm> getOnGrblAlarm() {
        return onGrblAlarm;
    }

    public GrblOperation setOnGrblAlarm(Consumer<GrblAlarm> onGrblAlarm) {
        this.onGrblAlarm = onGrblAlarm;
        return this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
