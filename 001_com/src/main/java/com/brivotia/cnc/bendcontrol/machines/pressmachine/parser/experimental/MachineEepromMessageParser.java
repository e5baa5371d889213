/*
 * Reads a brace-wrapped EEPROM dump of ten pipe-separated values and builds a
 * PressMachineEepromSettings from it. The pattern fixes the order of the fields, so parse reads
 * each named group straight into the matching builder setter. The two flag fields become booleans,
 * and every other field stays a double.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.PatternMessageParserBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineEepromMessageParser extends PatternMessageParserBase {

  /**
   * Each numeric field takes digits with an optional fractional part and no sign, so a negative
   * value makes the whole line fail to match. Each of the two flags is a single digit.
   */
  private static final Pattern PATTERN
      = Pattern.compile("\\{EEPROM:" +
                        "(?<maxTonnage>\\d+(?:\\.\\d+)?)\\|" +      // max tonnage threshold
                        "(?<deflectionCompEnabled>\\d)\\|" +        // deflection comp enabled/disabled
                        "(?<watchdogEnabled>\\d)\\|" +              // watchdog enabled/disabled
                        "(?<ramToTableOpening>\\d+(?:\\.\\d+)?)\\|" +  // ram to table opening
                        "(?<kp>\\d+(?:\\.\\d+)?)\\|" +              // normal kp
                        "(?<ki>\\d+(?:\\.\\d+)?)\\|" +              // normal ki
                        "(?<kd>\\d+(?:\\.\\d+)?)\\|" +              // normal kd
                        "(?<kpAgg>\\d+(?:\\.\\d+)?)\\|" +              // aggressive kp
                        "(?<kiAgg>\\d+(?:\\.\\d+)?)\\|" +              // aggressive ki
                        "(?<kdAgg>\\d+(?:\\.\\d+)?)}");               // aggressive kd

  public MachineEepromMessageParser() {
    super(PATTERN);
  }

  @Override
  protected DeviceMessage parse(Matcher matcher) {

    PressMachineEepromSettings.PressMachineEepromSettingsBuilder builder =
        PressMachineEepromSettings.builder();

    builder.maxTonnageThreshold(Double.parseDouble(matcher.group("maxTonnage")));
    // A flag counts as enabled when its digit is above zero. For example,
    // "{EEPROM:40|1|0|120.5|2|0.5|0.1|4|1|0.2}" gives deflection comp true, watchdog false, max
    // tonnage 40.0 and opening 120.5.
    builder.deflectionCompEnable(Double.parseDouble(matcher.group("deflectionCompEnabled"))>0);
    builder.watchDogEnable(Double.parseDouble(matcher.group("watchdogEnabled"))>0);
    builder.ramToTableOpening(Double.parseDouble(matcher.group("ramToTableOpening")));
    builder.kp(Double.parseDouble(matcher.group("kp")));
    builder.ki(Double.parseDouble(matcher.group("ki")));
    builder.kd(Double.parseDouble(matcher.group("kd")));
    builder.kpAgg(Double.parseDouble(matcher.group("kpAgg")));
    builder.kiAgg(Double.parseDouble(matcher.group("kiAgg")));
    builder.kdAgg(Double.parseDouble(matcher.group("kdAgg")));

    return builder.build();
  }
}
