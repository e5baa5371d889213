/*
 * Declares a start and stop pair for a keep-active routine.
 */
package com.brivotia.cnc.core.services.api;

public interface KeepActiveService {

    void start();

    void stop();

}
