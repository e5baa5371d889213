/*
 * Edits the torch height control module settings as text fields, filled from the shared
 * ModuleSettings instance at start and again on each "module-settings-ready" notification. Each
 * isXValid method range-checks one field; saveSettings and restoreDefaults send values through the
 * module request handler and then request the settings again. Two fields are shown as percentages
 * but stored and sent as fractions. message holds the latest info or error text for the view to
 * read.
 */
package com.brivotia.cnc.desktop.viewmodel.firecontrol;

import com.brivotia.cnc.core.pojos.ModuleSettings;
import com.brivotia.cnc.services.api.inner.ConnectionService;
import com.brivotia.cnc.services.api.inner.ModuleRequestHandler;
import com.brivotia.cnc.core.services.util.exception.ServiceException;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

public class ThcSettingsViewModel implements ViewModel
{
	@InjectResourceBundle
	private ResourceBundle resources;

	@Inject
	private NotificationCenter notificationCenter;

	private final ModuleRequestHandler requestHandler;

	/**
	 * Default-locale format; updateSettings also formats with the default locale, so the strings
	 * it writes parse back with the same decimal separator.
	 */
	private final NumberFormat numberFormat = NumberFormat.getInstance();
	private final ModuleSettings settings = ModuleSettings.INSTANCE;

	private final StringProperty nominalVoltage = new SimpleStringProperty("");
	private final StringProperty smartDistance = new SimpleStringProperty("");
	private final StringProperty smartOffset = new SimpleStringProperty("");
	private final StringProperty torchSpeedCutoff = new SimpleStringProperty("");
	private final StringProperty voltageSampleSize = new SimpleStringProperty("");
	private final StringProperty voltageTolerance = new SimpleStringProperty("");
	private final StringProperty voltageArcMin = new SimpleStringProperty("");
	private final StringProperty zspeedFactor = new SimpleStringProperty("");

	/**
	 * Overwritten by every failed check, save and restore, so only the latest text is kept.
	 */
	private String message;

	@Inject
	public ThcSettingsViewModel(ConnectionService connectionService)
	{
		this.requestHandler = connectionService.getModuleRequestHandler();
	}

	public void initialize()
	{
		this.configureObserver();
		this.updateSettings();
	}

	public void restoreDefaults()
	{
		this.requestHandler.setVoltageSampleSize(this.settings.getDefaultVoltageSampleSize());
		this.requestHandler.setVoltageTolerance(this.settings.getDefaultVoltageTolerance());
		this.requestHandler.setVoltageArcMin(this.settings.getDefaultVoltageArcMin());
		this.requestHandler.setNominalVoltage(this.settings.getDefaultNominalVoltage());
		this.requestHandler.setTorchSpeedCutoff(this.settings.getDefaultTorchSpeedCutoff());
		this.requestHandler.setZSpeedFactor(this.settings.getDefaultZSpeedFactor());
		this.requestHandler.setSmartOffset(this.settings.getDefaultSmartOffset());
		this.requestHandler.setSmartDistance(this.settings.getDefaultSmartDistance());
		// The message is set before requestSettings, so it is ready whichever way the reply
		// arrives.
		this.message = this.resources.getString("ThcSettingsViewModel.Info.DefaultsRestored");
		this.requestHandler.requestSettings();
	}

	public void saveSettings() throws ServiceException
	{
		// Values are only parsed here, never range-checked. They are sent in order, so if
		// smartOffset fails to parse, smartDistance has already been sent before the
		// ServiceException.
		try
		{
			this.requestHandler.setSmartDistance(this.numberFormat.parse(this.smartDistance.get()).doubleValue());
			this.requestHandler.setSmartOffset(this.numberFormat.parse(this.smartOffset.get()).doubleValue());
			// Percent text becomes a fraction, so "75" is sent as 0.75; the Z speed factor below
			// is handled the same way.
			this.requestHandler.setTorchSpeedCutoff(this.numberFormat.parse(this.torchSpeedCutoff.get()).doubleValue() / 100.0);
			this.requestHandler.setNominalVoltage(this.numberFormat.parse(this.nominalVoltage.get()).doubleValue());
			// intValue truncates, so "12.7" is sent as 12.
			this.requestHandler.setVoltageSampleSize(this.numberFormat.parse(this.voltageSampleSize.get()).intValue());
			this.requestHandler.setVoltageTolerance(this.numberFormat.parse(this.voltageTolerance.get()).doubleValue());
			this.requestHandler.setVoltageArcMin(this.numberFormat.parse(this.voltageArcMin.get()).intValue());
			this.requestHandler.setZSpeedFactor(this.numberFormat.parse(this.zspeedFactor.get()).doubleValue() / 100.0);
			this.message = this.resources.getString("ThcSettingsViewModel.Info.SettingsSaved");
			this.requestHandler.requestSettings();
		}
		catch (ParseException exception) { throw new ServiceException(exception); }
	}

	public StringProperty nominalVoltageProperty() { return this.nominalVoltage; }

	public StringProperty smartDistanceProperty() { return this.smartDistance; }

	public StringProperty smartOffsetProperty() { return this.smartOffset; }

	public StringProperty torchSpeedCutoff() { return this.torchSpeedCutoff; }

	public StringProperty voltageSampleSizeProperty() { return this.voltageSampleSize; }

	public StringProperty voltageToleranceProperty() { return this.voltageTolerance; }

	public StringProperty voltageArcMinProperty() { return this.voltageArcMin; }

	public StringProperty zspeedFactorProperty() { return this.zspeedFactor; }

	public String getMessage() { return this.message; }

	public boolean isNominalVoltageValid()
	{
		return this.isValid(this.nominalVoltage, 0, 300, "ThcSettingsViewModel.Error.NominalVoltage");
	}

	public boolean isSmartDistanceValid()
	{
		return this.isValid(this.smartDistance, 0.01, 10, "ThcSettingsViewModel.Error.SmartDistance");
	}

	public boolean isSmartOffsetValid()
	{
		return this.isValid(this.smartOffset, 0.01, 1, "ThcSettingsViewModel.Error.SmartOffset");
	}

	public boolean isTorchSpeedCutoffValid()
	{
		// Bounds are inclusive and in percent, matching the text shown; the Z speed factor uses 1
		// to 99.
		return this.isValid(this.torchSpeedCutoff, 1, 100, "ThcSettingsViewModel.Error.TorchSpeedCutoff");
	}

	public boolean isVoltageArcMinValid()
	{
		return this.isValid(this.voltageArcMin, 1, 300, "ThcSettingsViewModel.Error.VoltageArcMin");
	}

	public boolean isVoltageSampleSizeValid()
	{
		return this.isValid(this.voltageSampleSize, 10, 300, "ThcSettingsViewModel.Error.VoltageSampleSize");
	}

	public boolean isVoltageToleranceValid()
	{
		return this.isValid(this.voltageTolerance, 0.1, 10, "ThcSettingsViewModel.Error.VoltageTolerance");
	}

	public boolean isZSpeedFactorValid()
	{
		return this.isValid(this.zspeedFactor, 1, 99, "ThcSettingsViewModel.Error.ZSpeedFactor");
	}

	private void configureObserver()
	{
		NotificationObserver observer = (key, argument) ->
		{
			if ("module-settings-ready".equals(key))
				this.updateSettings();
		};

		this.notificationCenter.subscribe("module-settings-ready", observer);
	}

	private boolean isValid(StringProperty input, double min, double max, String message)
	{
		// The first parse throws when the text has no leading number; the second, with a
		// ParsePosition, finds where parsing stopped. The value is valid only when the whole text
		// was consumed and min <= value <= max, so "12abc" fails because parsing stops at index 2
		// of 5, and empty text fails with a ParseException.
		boolean valid;

		try
		{
			double value = this.numberFormat.parse(input.get()).doubleValue();
			ParsePosition position = new ParsePosition(0);
			this.numberFormat.parse(input.get(), position);
			valid = (position.getIndex() == input.get().length()) && (value >= min) && (value <= max);
		}
		catch (ParseException exception) { valid = false; }

		if (!valid)
			this.message = String.format(this.resources.getString(message), min, max);

		return valid;
	}

	private void updateSettings()
	{
		// Fractions are scaled back to percent, so 0.75 shows as "75"; the %d fields need integer
		// getters.
		this.nominalVoltage.set(String.format("%.0f", this.settings.getNominalVoltage()));
		this.smartDistance.set(String.format("%.2f", this.settings.getSmartDistance()));
		this.smartOffset.set(String.format("%.2f", this.settings.getSmartOffset()));
		this.torchSpeedCutoff.set(String.format("%.0f", this.settings.getTorchSpeedCutoff() * 100.0));
		this.voltageSampleSize.set(String.format("%d", this.settings.getVoltageSampleSize()));
		this.voltageTolerance.set(String.format("%.1f", this.settings.getVoltageTolerance()));
		this.voltageArcMin.set(String.format("%d", this.settings.getVoltageArcMin()));
		this.zspeedFactor.set(String.format("%.0f", this.settings.getZSpeedFactor() * 100.0));
	}
}
