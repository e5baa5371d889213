/*
 * Turns a program file into a Program with metadata and checks it before use. parseProgram lets a
 * subclass read the raw lines, then makes one pass over them. Each line goes through the metadata
 * processors in list order, then the IHS sequence tracker, then the dimensions calculator, whose
 * result is stored once the pass ends. validateProgram runs the per-line validators over every
 * line before the whole-program validators and returns the first state other than OK.
 * checkCompatibility compares the parsed postprocessor version with an inclusive range from the
 * firmware's compatibility settings.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.program;

import com.brivotia.cnc.core.base.gcode.GcodeException;
import com.brivotia.cnc.core.base.gcode.Word;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.machines.firecontrol.config.json.FirmwarePostprocessorCompatibility;
import com.brivotia.cnc.machines.firecontrol.core.program.MutableProgram;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramCompatibility;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramValidationState;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ProgramService;
import com.brivotia.cnc.machines.firecontrol.utils.GcodeHelper;
import com.brivotia.cnc.machines.firecontrol.utils.ProgramDimensionsCalculator;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class BaseProgramService implements ProgramService {

    private final Logger logger = LogManager.getLogger(BaseProgramService.class);

    /**
     * For "(PS12.5)" group 1 is "12.5", and "(PS.5)" gives ".5"; "(PS)" matches with an empty
     * group, which parseSpeed skips.
     */
    private static final Pattern speedComment = Pattern.compile("\\(PS(\\d*(\\.\\d+)?)\\)"); // Program speed
    /**
     * Major and minor are one digit each, so "(v1.2-fc)" gives 1.2 but "(v10.1-fc)" does not
     * match.
     */
    private static final Pattern postprocessorVersion = Pattern.compile("\\(v(\\d\\.\\d)-(af|fc|sc)\\)"); // Postprocessor tag

    /**
     * Each line runs through these in this order; each writes straight into the program, so for
     * unit, speed and version a later matching line overwrites an earlier one.
     */
    protected final List<BiConsumer<ProgramLine, MutableProgram>> lineProcessors = Arrays.asList(
            this::parseH1,
            this::parseUnit,
            this::parseSpeed,
            this::parsePostProcessor
    );

    /**
     * Checked in this order on each line, and the first failure decides the result, so a line that
     * starts with N and also holds G41 reports the N error.
     */
    protected final List<LineValidator> lineValidators = Arrays.asList(
            this::checkNLines,
            this::checkCompensationTypes
    );

    protected final List<ProgramValidator> programValidators = Collections.singletonList(this::checkProgramSpeed);

    @Override
    public Program parseProgram(File file, String encoding, ProgramType programType) {
        logger.info("Parsing program {}", file.getName());
        MutableProgram program = readProgram(file, encoding, programType);
        parseProgramMetadata(program);
        return program;
    }

    @Override
    public ProgramValidationState validateProgram(Program program) {
        logger.info("Validating program");
        // Returns at the first failing line, so later lines and the program validators are never
        // checked.
        for (ProgramLine programLine : program) {
            for (LineValidator postprocessor : lineValidators) {
                ProgramValidationState validationState = postprocessor.validateLine(programLine);
                if (validationState != ProgramValidationState.OK) {
                    reportValidationError(validationState);
                    return validationState;
                }
            }
        }
        for (ProgramValidator programValidator : programValidators) {
            ProgramValidationState validationState = programValidator.validateProgram(program);
            if (validationState != ProgramValidationState.OK) {
                reportValidationError(validationState);
                return validationState;
            }
        }
        logger.info("Validation successful");
        return ProgramValidationState.OK;
    }

    @Override
    public ProgramCompatibility checkCompatibility(Program program, FirmwarePostprocessorCompatibility compatibility) {
        ProgramCompatibility result;
        // Both bounds are inclusive: with minimum 1.0 and maximum 1.2, versions 1.0 and 1.2 are
        // compatible, 0.9 is too low and 1.3 too high.
        if (program.getPostprocessorVersion() < compatibility.getMinimumPostprocessorVersion()) {
            result = ProgramCompatibility.POST_PROCESSOR_VERSION_TOO_LOW;
        } else if (program.getPostprocessorVersion() > compatibility.getMaximumPostprocessorVersion()) {
            result = ProgramCompatibility.POST_PROCESSOR_VERSION_TOO_HIGH;
        } else {
            result = ProgramCompatibility.COMPATIBLE;
        }
        logger.info("Firmware Postprocessor compatibility status: {}", result);
        return result;
    }

    private void parseProgramMetadata(MutableProgram program) {
        ProgramDimensionsCalculator programDimensionsCalculator = new ProgramDimensionsCalculator();
        // G92 Z lines and M3 lines seen since the last H1, counted as ManualProgramOverridesGenerator counts them.
        int[] ihsSequence = new int[2];
        // A line the dimensions calculator rejects is only logged, and the pass goes on with the
        // next line.
        for (ProgramLine programLine : program) {
            for (BiConsumer<ProgramLine, MutableProgram> processor : lineProcessors) {
                processor.accept(programLine, program);
            }
            parseIhsSequence(programLine, program, ihsSequence);
            try {
                programDimensionsCalculator.processLine(programLine.getText());
            } catch (GcodeException e) {
                logger.warn("Could not process line {}: {} {}", programLine.getLineNumber(), programLine.getText(), e.getMessage());
            }
        }
        program.setDimensions(programDimensionsCalculator.getProgramDimensions());
    }

    private void reportValidationError(ProgramValidationState state) {
        logger.error("Validation failed: {}", state);
        logger.info("Parsing was interrupted due to an error");
    }

    private void parseH1(ProgramLine programLine, MutableProgram program) {
        // Only ever sets the flag to true, never back to false.
        if (programLine.isH1()) {
            program.setThcManaged(true);
        }
    }

    private void parseUnit(ProgramLine programLine, MutableProgram program) {
        // G21 is tested first, so a line holding both G21 and G20 sets millimetres; the match is a
        // substring test anywhere in the line's text.
        if (programLine.getText().contains(Word.G21.toString())) {
            program.setUnit(Unit.MILLIMETER);
        } else if (programLine.getText().contains(Word.G20.toString())) {
            program.setUnit(Unit.INCH);
        }
    }

    private void parseSpeed(ProgramLine programLine, MutableProgram program) {
        Matcher matcher = speedComment.matcher(programLine.getText());
        // A non-empty number is required, so "(PS)" leaves the speed unchanged; a later PS comment
        // replaces an earlier one.
        if (matcher.find() && !matcher.group(1).isEmpty()) {
            program.setSpeed(Double.parseDouble(matcher.group(1)));
            logger.info("Program speed found: {}", program.getSpeed());
        }
    }

    /**
     * Keeps the first value of each kind: the Z of the move after the 2nd G92 Z with no M3 is the
     * IHS backlash, after the 3rd the pierce height, and after the 3rd with one M3 the cut height.
     * The first G4 P gives the pierce delay.
     */
    private void parseIhsSequence(ProgramLine programLine, MutableProgram program, int[] counts) {
        String text = programLine.getText();
        // Each H1 starts a new sequence, so the counts only cover lines since the latest H1;
        // before any H1 they start from zero.
        if (programLine.isH1()) {
            counts[0] = 0;
            counts[1] = 0;
        } else if (programLine.isM3()) {
            counts[1]++;
        } else if (programLine.isG4() && !program.isPierceDelayPresent() && !GcodeHelper.getPValue(text).isEmpty()) {
            program.setPierceDelay(Double.parseDouble(GcodeHelper.getPValue(text)));
            program.setPierceDelayPresent(true);
        } else if (programLine.isZMovement() && programLine.isG92()) {
            counts[0]++;
        } else if (programLine.isZMovement() && (programLine.isG0() || programLine.isG1())
                && !GcodeHelper.getZValue(text).isEmpty()) {
            double z = Double.parseDouble(GcodeHelper.getZValue(text));
            // Trace: H1, G92 Z0, G92 Z0, G0 Z1.5 gives counts {2,0} and backlash 1.5. A third G92
            // Z, then G0 Z3.8, gives pierce height 3.8. M3, then G1 Z1.5, gives {3,1} and cut
            // height 1.5. Z moves at any other counts set nothing.
            if (counts[0] == 2 && counts[1] == 0 && !program.isIhsBacklashPresent()) {
                program.setIhsBacklash(z);
                program.setIhsBacklashPresent(true);
            } else if (counts[0] == 3 && counts[1] == 0 && !program.isPierceHeightPresent()) {
                program.setPierceHeight(z);
                program.setPierceHeightPresent(true);
            } else if (counts[0] == 3 && counts[1] == 1 && !program.isCutHeightPresent()) {
                program.setCutHeight(z);
                program.setCutHeightPresent(true);
            }
        }
    }

    private void parsePostProcessor(ProgramLine programLine, MutableProgram program) {
        Matcher matcher = postprocessorVersion.matcher(programLine.getText());
        if (matcher.find()) {
            // A later tag overwrites an earlier one, so the last matching line decides the
            // version.
            program.setPostprocessorVersion(Double.parseDouble(matcher.group(1)));
        }
    }

    private ProgramValidationState checkNLines(ProgramLine programLine) {
        // Any line whose text starts with N fails, whatever follows.
        if (programLine.getText().startsWith("N")) {
            return ProgramValidationState.ERROR_UNSUPPORTED_POSTPROCESSOR_MACH3;
        }
        return ProgramValidationState.OK;
    }

    private ProgramValidationState checkCompensationTypes(ProgramLine programLine) {
        // A substring test, so G41 or G42 anywhere in a line's text rejects the program.
        if (programLine.getText().contains(Word.G41.toString()) || programLine.getText().contains(Word.G42.toString())) {
            return ProgramValidationState.ERROR_UNSUPPORTED_COMPENSATION_TYPE;
        }
        return ProgramValidationState.OK;
    }

    private ProgramValidationState checkProgramSpeed(Program program) {
        // Only a speed of exactly 0 fails, including one set by "(PS0)".
        if (program.getSpeed() == 0) {
            return ProgramValidationState.ERROR_NO_SPEED_VALUE;
        }
        return ProgramValidationState.OK;
    }

    /**
     * Subclasses build the line list, and parseProgram then fills in metadata on what this
     * returns.
     */
    protected abstract MutableProgram readProgram(File file, String encoding, ProgramType programType);

    /**
     * Returns OK or the error state for one line; validateProgram stops at the first state that is
     * not OK.
     */
    protected interface LineValidator {

        ProgramValidationState validateLine(ProgramLine programLine);

    }

    /**
     * Same contract as LineValidator but over the whole program, run only after every line passes.
     */
    protected interface ProgramValidator {

        ProgramValidationState validateProgram(Program program);

    }

}
