/*
 * Unchecked exception for visualizer failures, offering the four usual RuntimeException
 * constructor combinations of message and cause.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

public class VisualizerException extends RuntimeException {

    public VisualizerException() {
    }

    public VisualizerException(String message) {
        super(message);
    }

    public VisualizerException(String message, Throwable cause) {
        super(message, cause);
    }

    public VisualizerException(Throwable cause) {
        super(cause);
    }
}
