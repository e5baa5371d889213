/*
 * Declares step and continuous jogs driven by a JogCommand, plus jog cancellation.
 */
package com.brivotia.cnc.core.services.api;

import com.brivotia.cnc.core.base.application.JogCommand;

public interface JoggingService {

    void stepJog(JogCommand stepCommand);

    void continuousJog(JogCommand continuousCommand);

    void cancelJog();
}
