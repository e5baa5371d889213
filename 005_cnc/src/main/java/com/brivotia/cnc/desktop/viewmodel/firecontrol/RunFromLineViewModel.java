package com.brivotia.cnc.desktop.viewmodel.firecontrol;

import com.brivotia.cnc.core.base.gcode.GcodeUtils;
import com.brivotia.cnc.core.base.program.ProgramType;
import com.brivotia.cnc.core.pojos.RuntimeSettings;
import com.brivotia.cnc.services.api.ProgramParsingService;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ViewModel of the Run from Line dialog. A program is run again from the start of the cut loop
 * holding the selected line: the rapid move to the pierce before the torch is switched on.
 */
public class RunFromLineViewModel implements ViewModel {

    private static final Logger logger = LogManager.getLogger(RunFromLineViewModel.class);

    @Inject
    private NotificationCenter notificationCenter;

    @InjectResourceBundle
    private ResourceBundle resources;

    private final StringProperty loopStart = new SimpleStringProperty("");

    private final ProgramParsingService parsingService;

    private final RuntimeSettings runtimeSettings;

    private int selectedLineNumber;

    private int loopStartLineNumber;

    @Inject
    public RunFromLineViewModel(final ProgramParsingService parsingService, final RuntimeSettings runtimeSettings) {
        this.parsingService = parsingService;
        this.runtimeSettings = runtimeSettings;
    }

    public void initialize() {
        notificationCenter.subscribe("program-line-selected", (key, payload) -> selectedLineNumber = (Integer) payload[0]);
    }

    public StringProperty loopStartProperty() {
        return loopStart;
    }

    /**
     * Finds the loop start of the selected line.
     *
     * @throws IllegalArgumentException with a message for the user when no line is selected or no
     *             torch is switched on up to the selected line.
     */
    public void calculateLoopStartLineNumber() {
        final List<String> lines = parsingService.getLines();
        if (selectedLineNumber < 1 || selectedLineNumber > lines.size()) {
            throw new IllegalArgumentException(resources.getString("RunFromLineViewModel.Error.NoLineSelected"));
        }
        int torchOn = selectedLineNumber;
        while (torchOn >= 1 && !hasWord(lines.get(torchOn - 1), "M3", "M03")) {
            torchOn--;
        }
        if (torchOn < 1) {
            throw new IllegalArgumentException(resources.getString("RunFromLineViewModel.Error.NoLoopStart"));
        }
        int start = torchOn;
        while (start >= 1 && !(hasWord(lines.get(start - 1), "G0", "G00") && hasWord(lines.get(start - 1), "X", "Y"))) {
            start--;
        }
        loopStartLineNumber = start < 1 ? torchOn : start;
        loopStart.set(String.valueOf(loopStartLineNumber));
    }

    /**
     * Loads the program from the loop start, after the unit and distance mode lines before it.
     */
    public void loadProgram() {
        final List<String> lines = parsingService.getLines();
        final List<String> outputLines = new ArrayList<>();
        for (String line : lines.subList(0, loopStartLineNumber - 1)) {
            if (hasWord(line, "G20", "G21", "G90", "G91")) {
                outputLines.add(line);
            }
        }
        outputLines.addAll(lines.subList(loopStartLineNumber - 1, lines.size()));
        try {
            final Path file = Paths.get(runtimeSettings.getTemporalDir(),
                    "LINE " + loopStartLineNumber + " - " + parsingService.getProgramName());
            parsingService.loadProgram(Files.write(file, outputLines).toFile(), ProgramType.RUN_FROM_LINE);
        } catch (IOException exception) {
            logger.error(exception.getMessage());
            throw new UncheckedIOException(exception.getMessage(), exception);
        }
    }

    /**
     * True when the line holds one of the words; a single letter matches any word with that
     * letter.
     */
    private static boolean hasWord(final String line, final String... words) {
        for (String word : GcodeUtils.splitCommandIntoWords(GcodeUtils.cleanCommand(line))) {
            for (String wanted : words) {
                if (wanted.length() == 1 ? word.startsWith(wanted) : word.equals(wanted)) {
                    return true;
                }
            }
        }
        return false;
    }
}
