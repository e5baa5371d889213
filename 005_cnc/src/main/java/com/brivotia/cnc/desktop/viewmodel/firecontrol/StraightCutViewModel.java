/*
 * Builds a one-move straight-cut G-code program from three typed inputs (cut length, cut speed and
 * pierce delay) and a chosen axis and direction. It writes the program to a temporary file, loads
 * it through the parsing service, and then asks the machine request handler to zero all axes. Each
 * input has a check method, which sets a validity flag, and a validate method, which publishes an
 * error message when that flag is false, so check must run before validate. canGenerateProgram
 * joins the three flags. Notifications keep the current unit and its labels in step, and toggle
 * programRunning.
 */
package com.brivotia.cnc.desktop.viewmodel.firecontrol;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.program.ProgramType;
import com.brivotia.cnc.core.base.grbl.StringCommand;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.gcode.Word;
import com.brivotia.cnc.core.pojos.RuntimeSettings;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.services.api.ProgramParsingService;
import com.brivotia.cnc.services.api.inner.ConnectionService;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class StraightCutViewModel implements ViewModel
{
	@InjectResourceBundle
	private ResourceBundle resources;

	@Inject
	private NotificationCenter notificationCenter;

	private final BooleanProperty isIhs = new SimpleBooleanProperty(false);
	private final BooleanProperty isValidCutLength = new SimpleBooleanProperty(false);
	private final BooleanProperty isValidCutSpeed = new SimpleBooleanProperty(false);
	private final BooleanProperty isValidPierceDelay = new SimpleBooleanProperty(false);

	private final BooleanProperty programRunning = new SimpleBooleanProperty(false);

	private final ConnectionService connectionService;
	/**
	 * Locale.ROOT fixes '.' as the decimal point whatever the default locale is; the constructor
	 * turns grouping off so parseWhole stops at a ',' and rejects text such as "1,000".
	 */
	private final NumberFormat numberFormat = NumberFormat.getInstance(Locale.ROOT);
	private final ProgramParsingService parsingService;
	private final RuntimeSettings runtimeSettings;

	private final StringProperty currentLengthUnit = new SimpleStringProperty("");
	private final StringProperty currentSpeedUnit = new SimpleStringProperty("");
	private final StringProperty cutLength = new SimpleStringProperty("0.0");
	private final StringProperty cutSpeed = new SimpleStringProperty("0.0");
	private final StringProperty pierceDelay = new SimpleStringProperty("0");

	/**
	 * Starts as inches to match the labels set in initialize; only a "unit-changed" notification
	 * changes it, and it selects G20 or G21, the speed limit and Z conversions.
	 */
	private Unit currentUnit = Unit.INCH;
	private Axis currentAxis = Axis.X;
	/**
	 * Empty means the positive direction; "-" is put in front of the cut length in the G1 line.
	 */
	private String currentSign = "";

	/**
	 * Given in inches per minute; it is converted whenever millimeters are selected.
	 */
	private static final double CUT_SPEED_MAX = 300.0;
	private static final int PIERCE_DELAY_MAX = 5;

	@Inject
	public StraightCutViewModel(ConnectionService connectionService, ProgramParsingService parsingService, RuntimeSettings runtimeSettings)
	{
		this.connectionService = connectionService;
		this.parsingService = parsingService;
		this.runtimeSettings = runtimeSettings;
		this.numberFormat.setGroupingUsed(false);
	}

	public void initialize()
	{
		this.configureObserver();
		this.currentSpeedUnit.set(this.resources.getString("CurrentUnit.Speed.InchesPerMinute"));
		this.currentLengthUnit.set(this.resources.getString("CurrentUnit.Length.Inches"));
	}

	public BooleanProperty isIhsProperty() { return this.isIhs; }

	public boolean isProgramLoaded()
	{
		return !this.parsingService.getProgramLines().isEmpty();
	}

	public BooleanBinding canGenerateProgram()
	{
		// The binding follows later flag changes, but every flag starts false, so all three check
		// methods must run before it can become true.
		return this.isValidCutLength.and(this.isValidCutSpeed).and(this.isValidPierceDelay);
	}

	public void validateCutLength()
	{
		// An empty field clears the flag in checkCutLength but gets no message here.
		if (!this.cutLength.isEmpty().get() && !this.isValidCutLength.get())
		{
			this.publish("error-message", this.resources.getString("StraightCutViewModel.Error.CutLength"));
		}
	}

	public void checkCutLength()
	{
		if (this.cutLength.isEmpty().get())
		{
			this.isValidCutLength.set(false);
			return;
		}

		// The flag is set true first and is then cleared by any failure below.
		this.isValidCutLength.set(true);
		double length = 0;

		try
		{
			// The value is floored to two decimals, e.g. "1.239" becomes 1.23. Only its sign is
			// checked; the program line writes the text as typed, so the whole text must be a plain
			// number with a '.' decimal point, and "12abc" is rejected.
			length = Math.floor(this.parseWhole(this.cutLength.get()).doubleValue() * 100.0) / 100.0;
		}
		catch (ParseException exception) { this.isValidCutLength.set(false); }

		// Zero passes; only negative lengths fail. On a parse failure length stays 0, but the flag
		// is already false.
		if (length < 0) this.isValidCutLength.set(false);
	}

	public void validateCutSpeed()
	{
		if (!this.cutSpeed.isEmpty().get() && !this.isValidCutSpeed.get())
		{
			double max = CUT_SPEED_MAX;

			// The message reports the same converted limit that checkCutSpeed enforces.
			if (this.currentUnit == Unit.MILLIMETER) max = UnitUtils.convertToMillimeters(CUT_SPEED_MAX);

			this.publish("error-message", String.format(this.resources.getString("StraightCutViewModel.Error.CutSpeed"), max, this.currentSpeedUnit.get()));
		}
	}

	public void checkCutSpeed()
	{
		if (this.cutSpeed.isEmpty().get())
		{
			this.isValidCutSpeed.set(false);
			return;
		}

		this.isValidCutSpeed.set(true);
		double speed = 0;
		double max = CUT_SPEED_MAX;

		if (this.currentUnit == Unit.MILLIMETER) max = UnitUtils.convertToMillimeters(CUT_SPEED_MAX);

		try
		{
			// Unlike length and delay, speed is not floored, so "300" passes in inches while
			// "300.01" and "0" fail.
			speed = this.parseWhole(this.cutSpeed.get()).doubleValue();
		}
		catch (ParseException exception) { this.isValidCutSpeed.set(false); }

		if ((speed <= 0) || (speed > max)) this.isValidCutSpeed.set(false);
	}

	public void validatePierceDelay()
	{
		if (!this.pierceDelay.isEmpty().get() && !this.isValidPierceDelay.get())
		{
			this.publish("error-message", String.format(this.resources.getString("StraightCutViewModel.Error.PierceDelay"), PIERCE_DELAY_MAX));
		}
	}

	public void checkPierceDelay()
	{
		if (this.pierceDelay.isEmpty().get())
		{
			this.isValidPierceDelay.set(false);
			return;
		}

		this.isValidPierceDelay.set(true);
		double delay = 0;

		try
		{
			// Floored to two decimals before the range check, so "5.009" becomes 5.0 and passes,
			// while "5.01" fails.
			delay = Math.floor(this.parseWhole(this.pierceDelay.get()).doubleValue() * 100.0) / 100.0;
		}
		catch (ParseException exception) { this.isValidPierceDelay.set(false); }

		if ((delay < 0) || (delay > PIERCE_DELAY_MAX)) this.isValidPierceDelay.set(false);
	}

	public BooleanProperty programRunningProperty() { return this.programRunning; }

	public StringProperty currentSpeedUnitProperty() { return this.currentSpeedUnit; }

	public StringProperty currentLengthUnitProperty() { return this.currentLengthUnit; }

	public StringProperty cutLengthProperty() { return this.cutLength; }

	public StringProperty cutSpeedProperty() { return this.cutSpeed; }

	public StringProperty pierceDelayProperty() { return this.pierceDelay; }

	/**
	 * These four setters pick the axis and sign that the G1 line joins with the cut length text,
	 * so negative Y with length "2.5" gives Y, then "-", then "2.5".
	 */
	public void setPositiveX()
	{
		this.currentAxis = Axis.X;
		this.currentSign = "";
	}

	public void setPositiveY()
	{
		this.currentAxis = Axis.Y;
		this.currentSign = "";
	}

	public void setNegativeX()
	{
		this.currentAxis = Axis.X;
		this.currentSign = "-";
	}

	public void setNegativeY()
	{
		this.currentAxis = Axis.Y;
		this.currentSign = "-";
	}

	private void configureObserver()
	{
		// One observer serves all four subscribed keys; for "unit-changed", argument[0] must be a
		// Unit, and any value other than MILLIMETER selects the inch labels.
		NotificationObserver observer = (key, argument) ->
		{
			if ("unit-changed".equals(key))
			{
				this.currentUnit = (Unit) argument[0];

				if (this.currentUnit == Unit.MILLIMETER)
				{
					this.currentSpeedUnit.set(this.resources.getString("CurrentUnit.Speed.MillimetersPerMinute"));
					this.currentLengthUnit.set(this.resources.getString("CurrentUnit.Length.Millimeters"));
				}
				else
				{
					this.currentSpeedUnit.set(this.resources.getString("CurrentUnit.Speed.InchesPerMinute"));
					this.currentLengthUnit.set(this.resources.getString("CurrentUnit.Length.Inches"));
				}
			}
			else if ("program-started".equals(key)) this.programRunning.set(true);

			else if (StringUtils.equalsAny(key, "program-cancelled", "program-finished"))
				this.programRunning.set(false);

		};

		this.notificationCenter.subscribe("program-cancelled", observer);
		this.notificationCenter.subscribe("program-finished", observer);
		this.notificationCenter.subscribe("program-started", observer);
		this.notificationCenter.subscribe("unit-changed", observer);
	}

	public void generateProgram()
	{
		// The same directory and name are reused on every call, so each generated program replaces
		// the last; deleteOnExit removes the file when the JVM exits.
		Path path = Paths.get(this.runtimeSettings.getTemporalDir(), this.runtimeSettings.getGeneratedProgramName());
		File program = path.toFile();
		program.deleteOnExit();

		try (FileWriter programWriter = new FileWriter(program, false))
		{
			if (this.isIhs.get()) this.writeIhsProgram(programWriter);
			else this.writeRegularProgram(programWriter);
		}
		catch (IOException exception) { exception.printStackTrace(); return; }

		// Loading runs after try-with-resources has closed the writer, so the whole program is on
		// disk.
		this.parsingService.loadProgram(program, ProgramType.STRAIGHT_CUT);

		// Only the IHS program carries the speed comment, so only it triggers
		// "change-program-speed".
		if (this.isIhs.get()) this.notificationCenter.publish("change-program-speed");

		this.connectionService.getMachineRequestHandler().zeroAllAxes();
	}

	private void writeIhsProgram(FileWriter programWriter) throws IOException
	{
		// G20 or G21 selects inches or millimeters, and G90 selects absolute moves. Words are
		// joined without spaces, e.g. "G20G90". The Z heights and probe feeds below are given in
		// inches and converted when millimeters are selected.
		programWriter.write((this.currentUnit == Unit.INCH ? Word.G20 : Word.G21) + Word.G90.toString() + System.lineSeparator());
		// Rapid move back to the X0 Y0 origin before cutting.
		programWriter.write(Word.G0.toString() + Axis.X + "0. " + Axis.Y + "0." + System.lineSeparator());
		programWriter.write(Word.H0.toString() + System.lineSeparator());
		// G92 Z0 makes the current height Z zero, so the probe distances below are measured from
		// the start height.
		programWriter.write(Word.G92.toString() + Axis.Z + "0" + System.lineSeparator());
		// G38.2 probes down until contact, up to 5 inches (converted in millimeter mode); G38.4
		// then rises until contact is lost, and the second G92 sets Z zero at that point.
		programWriter.write(Word.G38_2.toString() + Axis.Z + this.toCurrentUnit(-5) + Word.F + this.toCurrentUnit(50) + System.lineSeparator());
		programWriter.write(Word.G38_4.toString() + Axis.Z + this.toCurrentUnit(0.5) + Word.F + this.toCurrentUnit(25) + System.lineSeparator());
		programWriter.write(Word.G92.toString() + Axis.Z + "0" + System.lineSeparator());
		// Rises to pierce height, turns the torch on with M3, dwells for the pierce delay as
		// typed, then drops to cut height before the cut.
		programWriter.write(Word.G0.toString() + Axis.Z + this.toCurrentUnit(0.15) + System.lineSeparator());
		programWriter.write(Word.M3.toString() + System.lineSeparator());
		programWriter.write(Word.G4 + Word.P.toString() + this.pierceDelay.get() + System.lineSeparator());
		programWriter.write(Word.G0.toString() + Axis.Z + this.toCurrentUnit(0.080) + System.lineSeparator());
		programWriter.write(Word.H1.toString() + System.lineSeparator());
		programWriter.write(Word.G1.toString() + this.currentAxis + this.currentSign + this.cutLength.get()
			+ Word.F + this.cutSpeed.get() + System.lineSeparator());
		programWriter.write(Word.H0.toString() + System.lineSeparator());
		programWriter.write(Word.M5.toString() + System.lineSeparator());
		// After M5 turns the torch off, the torch rises 1 inch (converted) before M30 ends the
		// program.
		programWriter.write(Word.G0.toString() + Axis.Z + this.toCurrentUnit(1) + System.lineSeparator());
		programWriter.write(Word.M30.toString() + System.lineSeparator());
		// The last line is a parenthesised G-code comment holding the THC program speed text and
		// the cut speed as typed; no line separator follows it.
		programWriter.write("(" + StringCommand.THC_PROGRAM_SPEED.get() + this.cutSpeed.get() + ")");
	}

	private void writeRegularProgram(FileWriter programWriter) throws IOException
	{
		// Same header and cut as the IHS program but with no probing or Z moves: rapid to the
		// origin, torch on, dwell, cut, torch off, end.
		programWriter.write((this.currentUnit == Unit.INCH ? Word.G20 : Word.G21) + Word.G90.toString() + System.lineSeparator());
		programWriter.write(Word.G0.toString() + Axis.X + "0. " + Axis.Y + "0." + System.lineSeparator());
		programWriter.write(Word.M3.toString() + System.lineSeparator());
		programWriter.write(Word.G4 + Word.P.toString() + this.pierceDelay.get() + System.lineSeparator());
		programWriter.write(Word.G1.toString() + this.currentAxis + this.currentSign + this.cutLength.get()
			+ Word.F + this.cutSpeed.get() + System.lineSeparator());
		programWriter.write(Word.M5.toString() + System.lineSeparator());
		programWriter.write(Word.M30.toString());
	}

	/**
	 * NumberFormat.parse with a ParsePosition returns null when nothing parses and stops at the
	 * first character it cannot use, so the text must be consumed to its end: "12abc" stops at
	 * index 2, not 5, and throws, and " 1" yields null. A leading '-' parses as a negative number.
	 */
	private Number parseWhole(String text) throws ParseException
	{
		ParsePosition position = new ParsePosition(0);
		Number number = this.numberFormat.parse(text, position);
		if ((number == null) || (position.getIndex() != text.length())) throw new ParseException(text, position.getIndex());
		return number;
	}

	/**
	 * Formats with three decimals and a '.' point, so 0.15 in inch mode gives "0.150"; millimeter
	 * mode first converts the inch value through UnitUtils.
	 */
	private String toCurrentUnit(double inches)
	{
		return String.format(Locale.ROOT, "%.3f", this.currentUnit == Unit.MILLIMETER ? UnitUtils.convertToMillimeters(inches) : inches);
	}
}
