package com.brivotia.cnc.services.api;

import com.brivotia.cnc.core.base.program.ProgramType;
import com.brivotia.cnc.core.pojos.ProgramLine;
import com.brivotia.cnc.services.util.event.parsing.ParsingEvent;
import com.brivotia.cnc.services.util.event.parsing.ParsingEventHandler;

import java.io.File;
import java.util.List;

/**
 * Defines a service responsible for loading and parsing the program file.
 */
public interface ProgramParsingService {

    /**
     * @return if program was converted into a format which doesn't support height control.
     */
    boolean hasH1();

    /**
     * @return if program was loaded and parsed.
     */
    boolean isProgramLoaded();

    /**
     * @return if {@link com.brivotia.cnc.services.api.inner.DeviceType#MACHINE} and {@link com.brivotia.cnc.core.pojos.json.UserSettings#programSpeed}
     * match the parsed program speed.
     */
    boolean isProgramOriginal();

    /**
     * @return if current v100 value is valid.
     */
    boolean isSpeedValid();

    /**
     * @return if speed was changed for parsed program.
     */
    boolean wasSpeedValid();

    /**
     * @return a list of parsed program lines.
     */
    List<String> getLines();

    /**
     * @return a list of parsed program lines.
     */
    List<ProgramLine> getProgramLines();

    /**
     * @return name of the file that was parsed without an extension.
     */
    String getProgramName();

    /**
     * @return parsed program speed.
     */
    int getProgramSpeed();

    /**
     * Loads and parses program file.
     *
     * @param programFile A file to load and parse.
     * @param programType A type of opened program file.
     */
    void loadProgram(File programFile, ProgramType programType);

    /**
     * Sets the {@link ParsingEvent} handler for {@link ProgramParsingService}
     * to handle submitting all {@link ParsingEvent}s.
     *
     * @param handler The {@link ParsingEvent} handler.
     */
    void setOnParsingEvent(ParsingEventHandler<ParsingEvent> handler);

    /**
     * Unloads the program file.
     */
    void unload();
}
