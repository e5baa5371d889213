/*
 * Keeps the operator's bend-control settings in a ModelWrapper so the UI can bind to JavaFX
 * properties, and loads and saves them as JSON in the user's home folder. At construction the
 * saved file is read, and the bundled defaults are read too; any missing field in the saved file
 * is filled from those defaults. Edits go to the wrapper's properties and reach the wrapped object
 * only when saveSettings commits them and writes the file. resetSettings swaps in a fresh copy of
 * the defaults. The typed getters and setters go through the same cached properties, so bindings
 * and direct calls see the same values.
 */
package com.brivotia.cnc.bendcontrol.model.settings;

import com.brivotia.cnc.bendcontrol.config.json.UserSettings;
import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.BooleanGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.BooleanSetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.DoubleGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.DoubleSetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.ObjectGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.ObjectSetter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class UserSettingsModel {
	/**
	 * Classpath resource read through JsonService both at startup and by resetSettings.
	 */
	public static final String DEFAULT_SETTINGS_LOCATION = "/json/default-user-settings.json";

	private static final Logger logger = LogManager.getLogger(UserSettingsModel.class);

	/**
	 * The properties handed out below belong to this wrapper; set plus reload pushes the model
	 * into them, and commit writes them back into the model.
	 */
	private final ModelWrapper<UserSettings> settings = new ModelWrapper<>();
	/**
	 * Filled once by loadSettings and used by validateSettings for every missing field, so
	 * validation must not run before loadSettings has set it.
	 */
	private UserSettings defaultSettings;

	private final JsonService jsonService;

	@Inject
	public UserSettingsModel(JsonService jsonService) {
		this.jsonService = jsonService;
		// Loading in the constructor means the properties hold values before any view binds to
		// them.
		initialize();
	}

	private void initialize() {
		loadSettings();
	}

	/**
	 * Validates and then commits, so property edits are copied into the wrapped object before
	 * JsonService writes that same object to disk.
	 */
	public void saveSettings() {
		settings.set(validateSettings(settings.get()));
		settings.commit();
		// Creates the folder first so the write does not fail on a fresh install with no
		// .BendControl folder.
		createFolders();
		jsonService.saveObject(getLocalSettingsFile(), settings.get());
	}

	private void loadSettings() {
		logger.info("Loading user settings");
		UserSettings userSettings = jsonService.loadObject(getLocalSettingsFile(), UserSettings.class);
		// Defaults are read even when a user file exists, because validateSettings needs them to
		// fill gaps in older or partial files.
		defaultSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, UserSettings.class);

		// A null result is treated as "no user file"; nothing is written at this point, so the
		// file appears only after the first saveSettings.
		if (userSettings == null) {
			logger.info("User settings file not found, loading default settings instead");
			settings.set(defaultSettings);
			settings.reload();
			return;
		}

		userSettings = validateSettings(userSettings);
		settings.set(userSettings);
		settings.reload();
	}

	/**
	 * Changes the given object in place and returns it; the caller's object and the result are the
	 * same unless it was null, in which case the shared defaults object is returned.
	 */
	private UserSettings validateSettings(UserSettings us) {
		if (us == null) {
			return defaultSettings;
		}

		if (us.getBackGaugeBumpOffDistanceInch() == null) {
			us.setBackGaugeBumpOffDistanceInch(defaultSettings.getBackGaugeBumpOffDistanceInch());
		}

		if (us.getBackGaugeRetractBetweenBendsInch() == null) {
			us.setBackGaugeRetractBetweenBendsInch(defaultSettings.getBackGaugeRetractBetweenBendsInch());
		}

		// These two fields are primitive doubles, so "missing" is signalled by NaN rather than
		// null.
		if (Double.isNaN(us.getAutoClampToBendDwellSec())) {
			us.setAutoClampToBendDwellSec(defaultSettings.getAutoClampToBendDwellSec());
		}

		if (Double.isNaN(us.getMaterialClampRate())) {
			us.setMaterialClampRate(defaultSettings.getMaterialClampRate());
		}

		if (us.getManualModeSafetyPlaneClearance() == null) {
			us.setManualModeSafetyPlaneClearance(defaultSettings.getManualModeSafetyPlaneClearance());
		}

		if (us.getManualModeStartRamPosition() == null) {
			us.setManualModeStartRamPosition(defaultSettings.getManualModeStartRamPosition());
		}

		if (us.getManualModeEndRamPosition() == null) {
			us.setManualModeEndRamPosition(defaultSettings.getManualModeEndRamPosition());
		}

		if (us.getManualModeMaxTonnagePerRam() == null) {
			us.setManualModeMaxTonnagePerRam(defaultSettings.getManualModeMaxTonnagePerRam());
		}

		if (us.getJogStep() == null) {
			us.setJogStep(defaultSettings.getJogStep());
		}

		if (us.getManualModeMoveToPosition() == null) {
			us.setManualModeMoveToPosition(defaultSettings.getManualModeMoveToPosition());
		}

		return us;
	}

	/**
	 * A failure here is only logged and the save still goes ahead, so the JSON write then reports
	 * its own error.
	 */
	private void createFolders() {
		File file = getLocalSettingsFile();

		if (!file.getParentFile().exists()) {
			try {
				Files.createDirectories(file.getParentFile().toPath());

			} catch (IOException e) {
				logger.error(e);
			}
		}
	}

	private File getLocalSettingsFile() {
		// Built anew on each call from the user.home property; with a home of /home/op this gives
		// /home/op/.BendControl/user-settings.json.
		return Paths.get(System.getProperty("user.home"), ".BendControl", "user-settings.json").toFile();
	}

	/**
	 * Loads a new object instead of reusing defaultSettings, so later commits write into this copy
	 * and the cached defaults stay unchanged; nothing is saved until saveSettings is called.
	 */
	public void resetSettings() {
		UserSettings userSettings = jsonService.loadObject(DEFAULT_SETTINGS_LOCATION, UserSettings.class);
		settings.set(userSettings);
		settings.reload();
	}

	//------------------------------
	// GENERAL SETTINGS
	//------------------------------
	public double getMaterialClamRatePercentage() {
		return materialClampRatePercentageProperty().get();
	}

	public void setMaterialClamRate(double value) {
		materialClampRatePercentageProperty().set(value);
	}

	/**
	 * ModelWrapper keeps one property per field id, so each call returns the same property
	 * instance and bindings made on it stay live.
	 */
	public DoubleProperty materialClampRatePercentageProperty() {
		return settings.field("materialClampRate", (DoubleGetter<UserSettings>) UserSettings::getMaterialClampRate, (DoubleSetter<UserSettings>) UserSettings::setMaterialClampRate);
	}

	public BooleanProperty autoClampToBendOnProperty() {
		return settings.field("autoClampToBendOn", (BooleanGetter<UserSettings>) UserSettings::isAutoClampToBendEnabled, (BooleanSetter<UserSettings>) UserSettings::setAutoClampToBendEnabled);
	}

	public boolean isAutoClampToBendOn() {
		return autoClampToBendOnProperty().get();
	}

	public ObjectProperty<Number> backGaugeRetractBetweenBendsProperty() {
		return settings.field("backGaugeRetractBetweenBendsInch", (ObjectGetter<UserSettings, Number>) UserSettings::getBackGaugeRetractBetweenBendsInch, (ObjectSetter<UserSettings, Number>) UserSettings::setBackGaugeRetractBetweenBendsInch);
	}

	public DoubleProperty autoClampBendDwellSecProperty() {
		return settings.field("autoClampToBendDwellSec", (DoubleGetter<UserSettings>) UserSettings::getAutoClampToBendDwellSec, (DoubleSetter<UserSettings>) UserSettings::setAutoClampToBendDwellSec);
	}

	public double getAutoClampBendDwellSec() {
		return this.autoClampBendDwellSecProperty().get();
	}

	public void setAutoClampBendDwellSec(double value) {
		autoClampBendDwellSecProperty().set(value);
	}

	/**
	 * The stored number is always taken to be inches; a null stored value would throw here, which
	 * validateSettings prevents for files it has checked.
	 */
	public UnitValue getBackGaugeRetractBetweenBends() {
		return new ConvertingUnitValue(backGaugeRetractBetweenBendsProperty().get().doubleValue(), Unit.INCH);
	}

	/**
	 * Any incoming unit is turned into inches through PresetUnitValue, keeping the stored number
	 * in the unit the getter assumes.
	 */
	public void setBackGaugeRetractBetweenBends(UnitValue value) {
		PresetUnitValue presetUnitValue = new PresetUnitValue(value);
		backGaugeRetractBetweenBendsProperty().set(presetUnitValue.toInches());
	}

	public ObjectProperty<Number> backGaugeBumpOffDistanceProperty() {
		// The field id is only the wrapper's key and need not match the JSON name; it must stay
		// unique among the ids used here.
		return settings.field("backGaugeBumpOffDistance", (ObjectGetter<UserSettings, Number>) UserSettings::getBackGaugeBumpOffDistanceInch, (ObjectSetter<UserSettings, Number>) UserSettings::setBackGaugeBumpOffDistanceInch);
	}

	public UnitValue getBackGaugeBumpOffDistance() {
		return new ConvertingUnitValue(backGaugeBumpOffDistanceProperty().get().doubleValue(), Unit.INCH);
	}

	public void setBackGaugeBumpOffDistance(UnitValue value) {
		PresetUnitValue presetUnitValue = new PresetUnitValue(value);
		backGaugeBumpOffDistanceProperty().set(presetUnitValue.toInches());
	}

	public ObjectProperty<ConvertingUnitValue> manualModeSafetyPlaneClearanceProperty() {
		return settings.field("manualModeSafetyPlaneClearance", (ObjectGetter<UserSettings, ConvertingUnitValue>) UserSettings::getManualModeSafetyPlaneClearance, (ObjectSetter<UserSettings, ConvertingUnitValue>) UserSettings::setManualModeSafetyPlaneClearance);
	}

	public ConvertingUnitValue getManualModeSafetyPlaneClearance() {
		return manualModeSafetyPlaneClearanceProperty().get();
	}

	public void setManualModeSafetyPlaneClearance(ConvertingUnitValue value) {
		manualModeSafetyPlaneClearanceProperty().set(value);
	}

	public ObjectProperty<ConvertingUnitValue> manualModeStartRamPositionProperty() {
		return settings.field("manualModeStartRamPosition", (ObjectGetter<UserSettings, ConvertingUnitValue>) UserSettings::getManualModeStartRamPosition, (ObjectSetter<UserSettings, ConvertingUnitValue>) UserSettings::setManualModeStartRamPosition);
	}

	public ConvertingUnitValue getManualModeStartRamPosition() {
		return manualModeStartRamPositionProperty().get();
	}

	public void setManualModeStartRamPosition(ConvertingUnitValue value) {
		manualModeStartRamPositionProperty().set(value);
	}

	public ObjectProperty<ConvertingUnitValue> manualModeEndRamPositionProperty() {
		return settings.field("manualModeEndRamPosition", (ObjectGetter<UserSettings, ConvertingUnitValue>) UserSettings::getManualModeEndRamPosition, (ObjectSetter<UserSettings, ConvertingUnitValue>) UserSettings::setManualModeEndRamPosition);
	}

	public ConvertingUnitValue getManualModeEndRamPosition() {
		return manualModeEndRamPositionProperty().get();
	}

	public void setManualModeEndRamPosition(ConvertingUnitValue value) {
		manualModeEndRamPositionProperty().set(value);
	}

	public ObjectProperty<Number> manualModeMaxTonnagePerRamProperty() {
		return settings.field("manualModeMaxTonnagePerRam", (ObjectGetter<UserSettings, Number>) UserSettings::getManualModeMaxTonnagePerRam, (ObjectSetter<UserSettings, Number>) UserSettings::setManualModeMaxTonnagePerRam);
	}

	public double getManualModeMaxTonnagePerRam() {
		// The property holds a Number, so an Integer or Double read from JSON both convert through
		// doubleValue.
		return manualModeMaxTonnagePerRamProperty().get().doubleValue();
	}

	public void setManualModeMaxTonnagePerRam(double value) {
		manualModeMaxTonnagePerRamProperty().set(value);
	}

	public ObjectProperty<ConvertingUnitValue> jogStepProperty() {
		return settings.field("jogStep", (ObjectGetter<UserSettings, ConvertingUnitValue>) UserSettings::getJogStep, (ObjectSetter<UserSettings, ConvertingUnitValue>) UserSettings::setJogStep);
	}

	public ConvertingUnitValue getJogStep() {
		return jogStepProperty().get();
	}

	public void setJogStep(ConvertingUnitValue value) {
		jogStepProperty().set(value);
	}

	public ObjectProperty<ConvertingUnitValue> manualModeMoveToPositionProperty() {
		return settings.field("manualModeMoveToPosition", (ObjectGetter<UserSettings, ConvertingUnitValue>) UserSettings::getManualModeMoveToPosition, (ObjectSetter<UserSettings, ConvertingUnitValue>) UserSettings::setManualModeMoveToPosition);
	}

	public ConvertingUnitValue getManualModeMoveToPosition() {
		return manualModeMoveToPositionProperty().get();
	}

	public void setManualModeMoveToPosition(ConvertingUnitValue value) {
		manualModeMoveToPositionProperty().set(value);
	}
}
