/*
 * Supports resuming a program partway through. It records the chosen start line on the program,
 * replays the G-code up to a line with a GCodeAnalyzer, and compares the resulting position and
 * modal state with what the machine reports. Its send methods start machine operations that bring
 * the machine to that state. Most methods read the line just before the stored run-from index, so
 * generateRunFromLine must first store an index of at least 1. A one-entry analyzer cache, shared
 * by every query, avoids replaying the program again while the same line is asked about.
 * runFromLinePossible tracks the selected line and is true when the line before it has a fully
 * known position.
 */
package com.brivotia.cnc.cutcontrol.manager.program;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.manager.MachiningPlanManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.expcore.gcode.GCodeAnalyzer;
import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.gcode.GCodeWord;
import com.brivotia.cnc.expcore.gcode.GCodeWords;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;
import com.brivotia.cnc.expcore.program.ProgramLine;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joml.Vector3f;

@Singleton
public class RunFromLineManager
{
  private final MachiningPlanManager machiningPlanManager;
  private final MachineManager machineManager;
  private final BooleanProperty runFromLinePossible = new SimpleBooleanProperty();
  
  // Line analysis cache.
  private ProgramLine cachedLine = null;
  /**
   * Holds the analyzer for cachedLine only; asking about any other line discards it.
   */
  private GCodeAnalyzer cachedAnalyzer = null;
  
  @Inject
  public RunFromLineManager(MachiningPlanManager machiningPlanManager,
                            MachineManager machineManager)
  {
    this.machiningPlanManager = machiningPlanManager;
    this.machineManager = machineManager;
    
    initialize();
  }
  
  private void initialize()
  {
    // Recomputed on each selection change; a null selection maps to false through canRunFromLine's
    // null check.
    runFromLinePossible.bind(EasyBind.map(
      machiningPlanManager.selectedLineProperty(), this::canRunFromLine));
  }
  
  public void generateRunFromLine(ProgramLine programLine)
  {
    ObservableCutControlProgram program = (ObservableCutControlProgram) programLine.program();
    // The stored index is the first line to run; the getters below analyze the line at index - 1.
    program.setRunFromLineIndex(programLine.index());
  }
  
  public void resetProgram(ObservableCutControlProgram program)
  {
    // Index 0 means the program runs from the start; the getters need at least 1, since they read
    // the line before it.
    program.setRunFromLineIndex(0);
  }
  
  private boolean canRunFromLine(ProgramLine programLine)
  {
    if (programLine == null || programLine.index() == 0) return false;
    
    // First determine a line earlier has an absolute position.
    ProgramLine previousLine = programLine.program().get(programLine.index() - 1);
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(previousLine);
    
    Vector3f position = analyzer.getPosition();
    // An axis that is still NaN after the replay counts as unknown. For example, if the earlier
    // lines set X and Y but not Z, Z stays NaN and the result is false.
    return (!Float.isNaN(position.x) && !Float.isNaN(position.y) && !Float.isNaN(position.z));
  }
  
  public boolean isSpindleSpeedPresent(ProgramLine programLine)
  {
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    // These presence checks analyze the given line itself, not the line before it.
    return (analyzer.getGCodeState().getSpindleSpeed() != null);
  }
  
  public boolean isUnitWordPresent(ProgramLine programLine)
  {
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    return (analyzer.getGCodeState().getUnitsMode() != null);
  }
  
  public boolean isCoordinateSystemWordPresent(ProgramLine programLine)
  {
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    return (analyzer.getGCodeState().getCoordinateSystem() != null);
  }
  
  public boolean isInAbsoluteCoordinates(ProgramLine programLine)
  {
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    // A distance mode that was never set gives false, as does G91; any other set mode counts as
    // absolute.
    return (analyzer.getGCodeState().getDistanceMode() != null &&
            analyzer.getGCodeState().getDistanceMode() != GCodeWords.G91);
  }
  
  public double getStartingX(ObservableCutControlProgram program)
  {
    ProgramLine programLine = program.get(program.getRunFromLineIndex() - 1);
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    return analyzer.getPosition().x;
  }
  
  public double getStartingY(ObservableCutControlProgram program)
  {
    ProgramLine programLine = program.get(program.getRunFromLineIndex() - 1);
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    return analyzer.getPosition().y;
  }
  
  public double getStartingZ(ObservableCutControlProgram program)
  {
    ProgramLine programLine = program.get(program.getRunFromLineIndex() - 1);
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    return analyzer.getPosition().z;
  }
  
  public double getStartingSpindleSpeed(ObservableCutControlProgram program)
  {
    ProgramLine programLine = program.get(program.getRunFromLineIndex() - 1);
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    // The analyzed state must hold a spindle speed, because number() is called on it directly;
    // isSpindleSpeedPresent can test this first.
    return analyzer.getGCodeState().getSpindleSpeed().number();
  }
  
  public boolean isXYAndModalStateCorrect(ObservableCutControlProgram program)
  {
    ProgramLine programLine = program.get(program.getRunFromLineIndex() - 1);
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    GCodeModalState programState = analyzer.getGCodeState();
    
    // Coordinate system and units must match the program exactly. Plane, feed rate mode and feed
    // rate must match only when the program set them. For example, a program state of G54 and mm
    // with no plane matches a machine on G54 and mm in any plane. Z is left to isZAxisAligned.
    GCodeWord coordinateSystem = machineManager.getMachineGCodeState().getCoordinateSystem();
    GCodeWord unitsMode = machineManager.getMachineGCodeState().getUnitsMode();
    GCodeWord planeMode = machineManager.getMachineGCodeState().getPlaneMode();
    GCodeWord feedRateMode = machineManager.getMachineGCodeState().getFeedRateMode();
    GCodeWord feedRate = machineManager.getMachineGCodeState().getFeedRate();
    
    // The work position is converted into the program's unit so that the 0.0005 tolerance below is
    // measured in program units.
    UnitPosition workPosition = machineManager.getMachineStatus().work().toUnit(analyzer.getPositionUnit());

    // Position may be off by up to 0.0005 program units.
    return (Math.abs(workPosition.getX() - analyzer.getPosition().x) <= 0.0005
            && Math.abs(workPosition.getY() - analyzer.getPosition().y) <= 0.0005
            && coordinateSystem.equals(programState.getCoordinateSystem())
            && unitsMode.equals(programState.getUnitsMode())
            && (planeMode.equals(programState.getPlaneMode()) || programState.getPlaneMode() == null)
            && (feedRateMode.equals(programState.getFeedRateMode()) || programState.getFeedRateMode() == null)
            && (feedRate.equals(programState.getFeedRate()) || programState.getFeedRate() == null));
  }
  
  public void sendModalStateAndXYPosition(ObservableCutControlProgram program, Runnable onSuccess)
  {
    ProgramLine programLine = program.get(program.getRunFromLineIndex() - 1);
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    
    // Only a success handler is attached, so onSuccess runs only if the operation succeeds.
    GrblOperation operation = machineManager.getMachine().runFromXYAndModalStateOperation(
      analyzer.getGCodeState(), analyzer.getPosition().x, analyzer.getPosition().y);
    
    operation.setOnSuccess(FxUtil.fx(onSuccess));
    operation.start();
  }
  
  public boolean isSpindleAndCoolantEnabled(ObservableCutControlProgram program)
  {
    ProgramLine programLine = program.get(program.getRunFromLineIndex() - 1);
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    GCodeModalState machineGCodeState = machineManager.getMachineGCodeState();
    
    // Spindle state and speed must be equal; coolant is compared only when the program state has
    // one.
    return (machineGCodeState.getSpindleState().equals(analyzer.getGCodeState().getSpindleState())
            && machineGCodeState.getSpindleSpeed().equals(analyzer.getGCodeState().getSpindleSpeed())
            && (analyzer.getGCodeState().getCoolantState() == null
                || machineGCodeState.getCoolantState().equals(analyzer.getGCodeState().getCoolantState()))
    );
  }
  
  public void sendSpindleAndCoolantCommands(ObservableCutControlProgram program, Runnable onSuccess)
  {
    ProgramLine programLine = program.get(program.getRunFromLineIndex() - 1);
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    
    GrblOperation operation = machineManager.getMachine().runFromSpindleAndCoolantOperation(analyzer.getGCodeState());
    operation.setOnSuccess(FxUtil.fx(onSuccess));
    operation.start();
  }
  
  public boolean isZAxisAligned(ObservableCutControlProgram program)
  {
    ProgramLine programLine = program.get(program.getRunFromLineIndex() - 1);
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    
    // Uses the same 0.0005 program-unit tolerance as the X and Y check.
    return (Math.abs(machineManager.getMachineStatus().work().toUnit(analyzer.getPositionUnit()).getZ() - analyzer.getPosition().z) <= 0.0005);
  }
  
  public void sendZAxisSetUpCommands(ObservableCutControlProgram program, Runnable onSuccess)
  {
    ProgramLine programLine = program.get(program.getRunFromLineIndex() - 1);
    GCodeAnalyzer analyzer = getOrCreateGcodeAnalyzer(programLine);
    
    // Passes both the analyzed state and the target Z to the machine's Z setup operation.
    GrblOperation operation = machineManager.getMachine().runFromZAxisSetupOperation(
      analyzer.getGCodeState(), analyzer.getPosition().z);
    
    operation.setOnSuccess(FxUtil.fx(onSuccess));
    operation.start();
  }
  
  public void cancelRunFrom()
  {
    // Started immediately, with no callbacks attached.
    machineManager.getMachine().runFromCancelOperation().start();
  }
  
  private GCodeAnalyzer getOrCreateGcodeAnalyzer(ProgramLine programLine)
  {
    // The first call always builds an analyzer, since cachedLine starts null. Building one replays
    // the program from its start up to the line's index, so repeated queries for the same line
    // reuse that work. A null line fails here, which is why canRunFromLine rejects null first.
    if (!programLine.equals(cachedLine))
    {
      cachedLine = programLine;
      cachedAnalyzer = new GCodeAnalyzer(programLine.program());
      cachedAnalyzer.jumpTo(programLine.index());
    }
    
    return cachedAnalyzer;
  }
  
  public ReadOnlyBooleanProperty runFromLinePossibleProperty()
  {
    // Exposed read-only; its value comes only from the binding set up in initialize.
    return runFromLinePossible;
  }
}
