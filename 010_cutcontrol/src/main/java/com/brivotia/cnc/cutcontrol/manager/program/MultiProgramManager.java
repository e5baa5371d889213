/*
 * Loads program files into a shared observable list, but only after each file has been rewritten
 * against the current machine's maximum spindle speed, parsed, and accepted by a check operation
 * run on that machine. loadProgram drives the whole path: spindleGuardProgram produces the
 * rewritten file, the parsing service processes it, and the check operation's callbacks decide
 * whether the program is added and which events fire. The list is emptied whenever the machine
 * property changes, so it only holds programs checked by the current machine.
 */
package com.brivotia.cnc.cutcontrol.manager.program;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.model.CutControlProgram;
import com.brivotia.cnc.cutcontrol.model.CutControlProgramImpl;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.cutcontrol.program.SpindleGuardTransform;
import com.brivotia.cnc.cutcontrol.service.ProgramParsingService;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.tobiasdiez.easybind.EasyBind;

import java.io.File;
import java.io.IOException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class MultiProgramManager
{
  private static final Logger logger = LogManager.getLogger(MultiProgramManager.class);
  
  /**
   * Holds only programs whose check succeeded, and is returned as-is by getPrograms, so listeners
   * see each addition made by the success callback.
   */
  private final ObservableList<ObservableCutControlProgram> programs = FXCollections.observableArrayList();

  private final Event<Void> onProgramCheckStarted = new Event<>();
  private final Event<GrblError> onProgramCheckFailed = new Event<>();
  private final Event<Void> onProgramCheckFinished = new Event<>();
  
  private final MachineManager machineManager;
  private final ProgramParsingService programParsingService;
  
  @Inject
  public MultiProgramManager(MachineManager machineManager,
                             ProgramParsingService programParsingService)
  {
    this.machineManager = machineManager;
    this.programParsingService = programParsingService;
    
    initialize();
  }
  
  private void initialize()
  {
    // Clear programs when machine is changed.
    EasyBind.subscribe(machineManager.machineProperty(), m -> programs.clear());
  }
  
  public void loadProgram(File file)
  {
    try
    {
      logger.info("Loading program {}", file.getName());

      // Spindle guard program.
      ObservableCutControlProgram program = spindleGuardProgram(file);
      
      // Parse program.
      programParsingService.parseProgram(program);
      
      // Run program check operation on machine.
      GrblOperation operation = machineManager.getMachine().programCheckOperation(program);
      // The program is added only on success; a failed check reports its GrblError through
      // onProgramCheckFailed instead, and the finished event is wired separately from both
      // outcomes.
      operation.setOnSuccess(FxUtil.fx(() -> programs.add(program)));
      operation.setOnFinished(FxUtil.fx(onProgramCheckFinished::publish));
      operation.setOnGrblError(FxUtil.fxc(onProgramCheckFailed::publish));
      operation.start();
      
      // Published after the operation has been started, not before.
      onProgramCheckStarted.publish();
    }
    catch (IOException e)
    {
      // A file that cannot be read or transformed is only logged: no event is published, so
      // listeners see neither a started nor a finished event.
      logger.error(e);
    }
  }
  
  private ObservableCutControlProgram spindleGuardProgram(File file) throws IOException
  {
    // The current device must expose an integer property named maxSpindleSpeed; the transform is
    // built from it.
    int maxSpindleSpeed = machineManager.getMachine().getDevice().properties().getInteger("maxSpindleSpeed");
    
    CutControlProgram originalProgram = new CutControlProgramImpl(file);
    SpindleGuardTransform transform = new SpindleGuardTransform(maxSpindleSpeed);
    
    File newFile = transform.process(originalProgram);
    // The program reads the transformed file but keeps the name of the program read from the
    // user's file, not the transformed file's name.
    return new ObservableCutControlProgram(newFile, originalProgram.getName());
  }
  
  public ObservableList<ObservableCutControlProgram> getPrograms()
  {
    return programs;
  }
  
  public Event<Void> onProgramCheckStarted()
  {
    return onProgramCheckStarted;
  }
  
  public Event<GrblError> onProgramCheckFailed()
  {
    return onProgramCheckFailed;
  }
  
  public Event<Void> onProgramCheckFinished()
  {
    return onProgramCheckFinished;
  }
}
