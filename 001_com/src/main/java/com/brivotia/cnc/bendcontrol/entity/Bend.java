/*
 * Holds the settings for one bend as JavaFX properties that a UI can bind to directly, plus links
 * to the punch, die and material it uses. The linked objects live in transient object properties.
 * The punchId, dieId and materialId fields are ordinary fields with their own setters, and nothing
 * here keeps the two in step, so whoever loads or saves a bend must set both. Validity is exposed
 * to the StorageEntity superclass through validBinding. It turns true only when every numeric
 * setting it checks holds a real number and all three linked objects are present.
 */
package com.brivotia.cnc.bendcontrol.entity;

import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;

import java.time.Instant;
import java.util.Date;
import java.util.UUID;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class Bend extends StorageEntity {

  // bend settings
  private final DoubleProperty materialThickness = new SimpleDoubleProperty(Double.NaN);
  /**
   * Material thickness and this angle both start as NaN, the marker validBinding treats as unset,
   * so a freshly built bend is invalid until both are filled in.
   */
  private final DoubleProperty desiredBendAngle = new SimpleDoubleProperty(Double.NaN);
  /**
   * This and the numeric settings that follow it default to real numbers (0.0, 0.050, 0.0, 0.1),
   * so they pass validBinding's NaN checks from construction unless NaN is stored into them later.
   */
  private final DoubleProperty angleCompensation = new SimpleDoubleProperty(0.0);
  /**
   * Has only a property accessor and no plain getter, and it is not checked by validBinding.
   */
  private final BooleanProperty angleCompensationReversed = new SimpleBooleanProperty(false);
  private final DoubleProperty punchToMaterialClearance = new SimpleDoubleProperty(0.050);
  private final DoubleProperty additionalRetractAfterBend = new SimpleDoubleProperty(0.0);
  private final DoubleProperty bendWidth = new SimpleDoubleProperty(0.1);
  /**
   * The back-gauge fields from here down to the jog speed are outside validBinding, so any value
   * in them, including NaN, leaves validity unchanged.
   */
  private final ObjectProperty<GrblCoordinateSystem> backGaugeRefEdgeStop =
      new SimpleObjectProperty<>(GrblCoordinateSystem.G54);
  private final BooleanProperty backGaugeRefEdgeStopEnabled = new SimpleBooleanProperty(false);
  private final DoubleProperty backGaugeXPosition = new SimpleDoubleProperty(0.0);
  private final DoubleProperty backGaugeRPosition = new SimpleDoubleProperty(0.0);
  private final DoubleProperty backGaugeJogSpeed = new SimpleDoubleProperty(100.0);
  /**
   * The three free-text notes default to empty strings, and none of them affects validity.
   */
  private final StringProperty notes = new SimpleStringProperty("");
  private final StringProperty xAxisNotes = new SimpleStringProperty("");
  private final StringProperty rAxisNotes = new SimpleStringProperty("");
  /**
   * Defaults to off; validBinding lists it as a dependency, but its value does not enter the
   * result, where only overriddenFinalBendPosition's NaN check counts.
   */
  private final BooleanProperty overrideFinalBendPositionEnabled =
      new SimpleBooleanProperty(false);
  private final DoubleProperty overriddenFinalBendPosition = new SimpleDoubleProperty(0.0);

  /**
   * Marked transient, so Java serialization and serializers that honour the modifier skip these
   * three links; the matching UUID fields below are not transient.
   */
  private final transient ObjectProperty<Punch> punch = new SimpleObjectProperty<>();
  private final transient ObjectProperty<Die> die = new SimpleObjectProperty<>();
  private final transient ObjectProperty<Material> material = new SimpleObjectProperty<>();

  // unmodifiable
  private final Date dateCreated = Date.from(Instant.now());

  /**
   * Plain UUID fields changed only through their setters; assigning a Punch, Die or Material
   * object does not update them, and setting an id does not change the object.
   */
  private UUID punchId;
  private UUID dieId;
  private UUID materialId;

  public double getMaterialThickness() {
    return materialThickness.get();
  }

  public DoubleProperty materialThicknessProperty() {
    return materialThickness;
  }

  public double getDesiredBendAngle() {
    return desiredBendAngle.get();
  }

  public DoubleProperty desiredBendAngleProperty() {
    return desiredBendAngle;
  }

  public double getAngleCompensation() {
    return angleCompensation.get();
  }

  public DoubleProperty angleCompensationProperty() {
    return angleCompensation;
  }

  public BooleanProperty angleCompensationReversedProperty() {
    return angleCompensationReversed;
  }

  public double getPunchToMaterialClearance() {
    return punchToMaterialClearance.get();
  }

  public DoubleProperty punchToMaterialClearanceProperty() {
    return punchToMaterialClearance;
  }

  public double getAdditionalRetractAfterBend() {
    return additionalRetractAfterBend.get();
  }

  public DoubleProperty additionalRetractAfterBendProperty() {
    return additionalRetractAfterBend;
  }

  public double getBendWidth() {
    return bendWidth.get();
  }

  public DoubleProperty bendWidthProperty() {
    return bendWidth;
  }

  public GrblCoordinateSystem getBackGaugeRefEdgeStop() {
    return backGaugeRefEdgeStop.get();
  }

  public ObjectProperty<GrblCoordinateSystem> backGaugeRefEdgeStopProperty() {
    return backGaugeRefEdgeStop;
  }

  public BooleanProperty backGaugeRefEdgeStopEnabledProperty() {
    return backGaugeRefEdgeStopEnabled;
  }

  public boolean isBackGaugeRefEdgeStopEnabled() {
    return backGaugeRefEdgeStopEnabled.get();
  }

  public double getBackGaugeXPosition() {
    return backGaugeXPosition.get();
  }

  public DoubleProperty backGaugeXPositionProperty() {
    return backGaugeXPosition;
  }

  public double getBackGaugeRPosition() {
    return backGaugeRPosition.get();
  }

  public DoubleProperty backGaugeRPositionProperty() {
    return backGaugeRPosition;
  }

  public double getBackGaugeJogSpeed() {
    return backGaugeJogSpeed.get();
  }

  public DoubleProperty backGaugeJogSpeedProperty() {
    return backGaugeJogSpeed;
  }

  public StringProperty notesProperty() {
    return notes;
  }

  public StringProperty xAxisNotesProperty() {
    return xAxisNotes;
  }

  public StringProperty rAxisNotesProperty() {
    return rAxisNotes;
  }

  public Punch getPunch() {
    return punch.get();
  }

  public ObjectProperty<Punch> punchProperty() {
    return punch;
  }

  /**
   * Setting the punch notifies the property's listeners, and because punch is a dependency of
   * validBinding, validity is recomputed; passing null makes the bend invalid.
   */
  public void setPunch(Punch punch) {
    this.punch.set(punch);
  }

  public Die getDie() {
    return die.get();
  }

  public ObjectProperty<Die> dieProperty() {
    return die;
  }

  public void setDie(Die die) {
    this.die.set(die);
  }

  public Material getMaterial() {
    return material.get();
  }

  public ObjectProperty<Material> materialProperty() {
    return material;
  }

  public void setMaterial(Material material) {
    this.material.set(material);
  }

  public boolean isOverrideFinalBendPositionEnabled() {
    return overrideFinalBendPositionEnabled.get();
  }

  public BooleanProperty overrideFinalBendPositionEnabledProperty() {
    return overrideFinalBendPositionEnabled;
  }

  public double getOverriddenFinalBendPosition() {
    return overriddenFinalBendPosition.get();
  }

  public DoubleProperty overriddenFinalBendPositionProperty() {
    return overriddenFinalBendPosition;
  }

  /**
   * The lambda is re-run whenever one of the listed properties changes, so a check added to it
   * must also add its property to that list, or the binding will not update when only that
   * property changes. Example: a new bend given thickness 0.125, angle 90.0 and a punch, die and
   * material evaluates true, since every other checked default is already a real number; setting
   * bendWidth to NaN then flips it to false.
   */
  @Override
  protected BooleanBinding validBinding() {
    return Bindings.createBooleanBinding(() -> !Double.isNaN(getMaterialThickness())
        && !Double.isNaN(getDesiredBendAngle()) && !Double.isNaN(getAngleCompensation())
        && !Double.isNaN(getPunchToMaterialClearance())
        && !Double.isNaN(getAdditionalRetractAfterBend()) && !Double.isNaN(getBendWidth())
        && !Double.isNaN(getOverriddenFinalBendPosition()) && getPunch() != null && getDie() != null
        && getMaterial() != null, materialThickness, desiredBendAngle, angleCompensation,
        punchToMaterialClearance, additionalRetractAfterBend, overriddenFinalBendPosition,
        overrideFinalBendPositionEnabled, bendWidth, punch, die, material);
  }

  /**
   * Several properties are concatenated as property objects rather than their values, so they
   * print in JavaFX's property format; the linked punch, die and material print through their own
   * toString.
   */
  @Override
  public String toString() {
    return "Bend(super=" + super.toString() + ", materialThickness=" + getMaterialThickness()
        + ", desiredBendAngle=" + getDesiredBendAngle() + ", angleCompensation="
        + getAngleCompensation() + ", angleCompensationReversed=" + angleCompensationReversed
        + ", punchToMaterialClearance=" + getPunchToMaterialClearance()
        + ", additionalRetractAfterBend=" + getAdditionalRetractAfterBend() + ", bendWidth="
        + getBendWidth() + ", backGaugeRefEdgeStop=" + getBackGaugeRefEdgeStop()
        + ", backGaugeRefEdgeStopEnabled=" + backGaugeRefEdgeStopEnabled + ", backGaugeXPosition="
        + getBackGaugeXPosition() + ", backGaugeRPosition=" + getBackGaugeRPosition()
        + ", backGaugeJogSpeed=" + getBackGaugeJogSpeed() + ", notes=" + notes + ", xAxisNotes="
        + xAxisNotes + ", rAxisNotes=" + rAxisNotes + ", overrideFinalBendPositionEnabled="
        + overrideFinalBendPositionEnabled + ", overriddenFinalBendPosition="
        + getOverriddenFinalBendPosition() + ", punch=" + getPunch() + ", die=" + getDie()
        + ", material=" + getMaterial() + ", dateCreated=" + getDateCreated() + ", punchId="
        + getPunchId() + ", dieId=" + getDieId() + ", materialId=" + getMaterialId() + ")";
  }

  /**
   * The date is taken from the current instant when the bend is constructed, and there is no
   * setter.
   */
  public Date getDateCreated() {
    return dateCreated;
  }

  public UUID getPunchId() {
    return punchId;
  }

  public void setPunchId(UUID punchId) {
    this.punchId = punchId;
  }

  public UUID getDieId() {
    return dieId;
  }

  public void setDieId(UUID dieId) {
    this.dieId = dieId;
  }

  public UUID getMaterialId() {
    return materialId;
  }

  public void setMaterialId(UUID materialId) {
    this.materialId = materialId;
  }
}
