package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.program.RotationData;
import com.brivotia.cnc.core.base.program.ScalingData;
import com.brivotia.cnc.core.base.program.TranslationData;
import com.brivotia.cnc.core.base.utils.FileUtils;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.api.program.TransformationService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Default implementation of {@link TransformationService}. This class coordinates the transformation flow of an open
 * FireControl program. After receiving a {@link GeneratedData} object, the corresponding GCode generation component is
 * used to transform the current program. The transformed lines are then written to a temporary file on disk, which is
 * represented by a {@link ProgramPointer} that's returned to the caller of
 * {@link #generateTransformedProgram(GeneratedData)}.
 */
public class DefaultTransformationService implements TransformationService {

  private static final Logger LOGGER = LogManager.getLogger(DefaultTransformationService.class);
  private static final String TEMP_DIR =
    System.getProperty("java.io.tmpdir");
  private final ProgramModel programModel;
  private final RotationGenerator rotationGenerator;
  private final ScalingGenerator scalingGenerator;
  private final TranslationGenerator translationGenerator;
  /**
   * Stays empty until initialize() runs, so the name prefix then has no program name.
   */
  private String originalProgramFilename = "";

  /**
   * Create a new instance of {@link DefaultTransformationService}.
   */
  @Inject
  public DefaultTransformationService(
    final ProgramModel programModel,
    final RotationGenerator rotationGenerator,
    final ScalingGenerator scalingGenerator,
    final TranslationGenerator translationGenerator
  ) {
    this.programModel = programModel;
    this.rotationGenerator = rotationGenerator;
    this.scalingGenerator = scalingGenerator;
    this.translationGenerator = translationGenerator;
  }

  /**
   * Creates a new {@link ProgramPointer} from the contents of the original program. The data contained in the given
   * {@link GeneratedData} object is used to transform the program using the corresponding generator. The transformed
   * lines are then saved to a temporary file on disk.
   *
   * @param data The {@link GeneratedData} that is used to transform the current program
   * @return The {@link ProgramPointer} that represents the location of the new file on disk
   */
  @Override
  public ProgramPointer generateTransformedProgram(final GeneratedData data) {
    List<String> transformedProgram = new ArrayList<>();
    // These checks are separate ifs, not else-ifs. If data matched several types, the last match
    // (translation, then scaling, then rotation) would win. If it matches none, an empty list is
    // written and the file is empty.
    if (data instanceof RotationData) {
      // Copied into a new ArrayList so the list used here is separate from the generator's return
      // value.
      transformedProgram =
        new ArrayList<>(rotationGenerator.generateProgram(
          (RotationData) data, programModel.getProgram()));
    }
    if (data instanceof ScalingData) {
      transformedProgram =
        new ArrayList<>(scalingGenerator.generateProgram(
          (ScalingData) data, programModel.getProgram()));
    }
    if (data instanceof TranslationData) {
      transformedProgram =
        new ArrayList<>(translationGenerator.generateProgram(
          (TranslationData) data, programModel.getProgram()));
    }
    // Combines the prefixes of all three generators in a fixed order (rotation, scaling,
    // translation), whichever one ran this call, followed by the name stored in initialize().
    final String programNamePrefix = rotationGenerator.getPrefix()
        + scalingGenerator.getPrefix()
        + translationGenerator.getPrefix()
        + originalProgramFilename;
    File programFile = writeTemporaryFile(transformedProgram);
    return new ProgramPointer(programFile, programNamePrefix, ProgramType.TRANSFORMED);
  }

  /**
   * Stores the name of the current program and clears all stored transformations.
   */
  @Override
  public void initialize() {
    // Must run before generateTransformedProgram so the name is set. It also resets all three
    // generators.
    originalProgramFilename = programModel.getProgram().getName(); //todo change to display name?
    rotationGenerator.initialize();
    scalingGenerator.initialize();
    translationGenerator.initialize();
  }

  private File writeTemporaryFile(final List<String> currentTransformedProgram) {
    // A random name in the temp directory. This file is not marked for deletion on exit.
    final File transformedFile = Paths.get(TEMP_DIR, FileUtils.generateRandomFileName()).toFile();
    try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(transformedFile))) {
      for (final String transformedProgramLine : currentTransformedProgram) {
        bufferedWriter.write(transformedProgramLine + System.lineSeparator());
      }
    } catch (IOException e) {
      // The message is logged, and the possibly partial or missing file is not returned.
      LOGGER.error(e.getMessage());
      throw new UncheckedIOException(e);
    }
    return transformedFile;
  }
}
