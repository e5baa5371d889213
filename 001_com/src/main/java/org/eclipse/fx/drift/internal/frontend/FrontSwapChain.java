/*
 * Describes a frontend swapchain of images that can be presented from, with its size, transfer
 * type, identity, and allocation and disposal that complete asynchronously.
 */
package org.eclipse.fx.drift.internal.frontend;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.eclipse.fx.drift.TransferType;
import org.eclipse.fx.drift.Vec2i;
import org.eclipse.fx.drift.internal.common.ImageData;

/*
 * Swapchain -> Frontend image that can be presented from
 */
public interface FrontSwapChain {

    /**
     * Returns an empty Optional when there is no current image.
     */
    Optional<FxImage<?>> getCurrentImage();

    Vec2i getSize();

    TransferType getTransferType();

    void present(ImageData imageData);

    CompletableFuture<Void> allocate();

    CompletableFuture<Void> dispose();

    UUID getId();

    boolean isDisposed();
}
