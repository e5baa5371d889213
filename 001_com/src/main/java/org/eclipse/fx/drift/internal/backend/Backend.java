/*
 * Declares a backend that creates swapchains from a config and exchanges Command objects over a
 * channel, including waiting asynchronously for a command of a given type that matches a filter.
 */
package org.eclipse.fx.drift.internal.backend;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.fx.drift.SwapchainConfig;
import org.eclipse.fx.drift.internal.transport.Command;

public interface Backend {

    BackendSwapchain createSwapchain(SwapchainConfig config);

    void setCommandChannel(Consumer<Command> channel);

    void receiveCommand(Command cmd);

    void sendCommand(Command cmd);

    <C extends Command> CompletableFuture<C> waitForCommand(Class<C> kind, Predicate<C> filter);

}
