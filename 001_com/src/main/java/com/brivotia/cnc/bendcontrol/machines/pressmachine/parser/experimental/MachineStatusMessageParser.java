/*
 * Parses two kinds of status report: a general report of pipe-separated fields and a TEMP report
 * of four settings. parse first checks canParse, then strips the first and last character and
 * splits the rest on '|'. It takes the TEMP branch when the stripped text starts with "TEMP:", and
 * otherwise chooses the general branch by field count. Fields are read by position, and every
 * numeric value goes through parseDoubleValue.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.parser.experimental;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineGeneralStatusMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineTemporaryStatusMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.MessageParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MachineStatusMessageParser implements MessageParser {

  private static final Logger logger = LogManager.getLogger(MachineStatusMessageParser.class);

  /**
   * matches() checks this pattern against the whole stripped report, so a TEMP report with more
   * than four fields passes the count check but fails here. Each flag must be exactly 0 or 1.
   */
  private static final Pattern TEMPORARY_STATUS_PATTERN =
      Pattern.compile("TEMP:" +
                      "(?<safetyRetract>-?\\d+(\\.\\d+)?)\\|" +
                      "(?<manualModeEnable>[01])\\|" +
                      "(?<manualModeMaxTonnage>-?\\d+(\\.\\d+)?)\\|" +
                      "(?<primingModeEnable>[01])");


  @Override
  public DeviceMessage parse(String message) {
    if(!canParse(message)) {
      throw new IllegalArgumentException("Can not parse message " + message);
    }

    // For example, "{TEMP:5.0|1|20|0}" becomes "TEMP:5.0|1|20|0", which splits into four fields.
    // It takes the TEMP branch with retract 5.0, manual mode on, 20.0 per ram and priming off.
    String report = message.substring(1, message.length() - 1);

    // String.split drops trailing empty strings, so a report ending in empty fields counts fewer
    // fields than its separators suggest.
    String[] fields = report.split("\\|");

    final int machineGeneralStatusReportSize = 15;
    final int machineTemporaryStatusReportSize = 4;

    if(report.startsWith("TEMP:") && fields.length >= machineTemporaryStatusReportSize) {
      MachineTemporaryStatusMessage.MachineTemporaryStatusMessageBuilder builder =
          MachineTemporaryStatusMessage.builder();

      processTemporaryReport(report, builder);

      return builder.build();
    }

    // Fifteen or more fields build a general message from the first fifteen, and any extra fields
    // are ignored. A shorter report falls through to return null.
    if(fields.length >= machineGeneralStatusReportSize) {
      MachineGeneralStatusMessage.MachineGeneralStatusMessageBuilder builder =
          MachineGeneralStatusMessage.builder();

      processGeneralField(fields, builder);

      return builder.build();
    }

    return null;
  }

  private void processGeneralField(String[] fields,
                                   MachineGeneralStatusMessage.MachineGeneralStatusMessageBuilder builder) {
    builder.state(fields[0]);
    builder.y1Pos(parseDoubleValue(fields[1]));
    builder.y2Pos(parseDoubleValue(fields[2]));
    builder.yError(parseDoubleValue(fields[3]));
    builder.velocity(parseDoubleValue(fields[4]));
    builder.targetPos(parseDoubleValue(fields[5]));
    builder.commJogPos(parseDoubleValue(fields[6]));
    builder.jogSpeed(parseDoubleValue(fields[7]));
    // Here "0" sets the flag to true, and any other text, including "1", sets it to false.
    builder.safetyJogL(fields[8].equals("0")); // reverse sense
    builder.safetyJogR(fields[9].equals("0")); // reverse sense
    builder.bendJogPedal(fields[10].equals("1"));
    builder.distToGo(parseDoubleValue(fields[11]));
    builder.y1Ton(parseDoubleValue(fields[12]));
    builder.y2Ton(parseDoubleValue(fields[13]));
    builder.abState(fields[14].equals("1"));
  }

  private void processTemporaryReport(String report,
                                      MachineTemporaryStatusMessage.MachineTemporaryStatusMessageBuilder builder) {
    Matcher matcher = TEMPORARY_STATUS_PATTERN.matcher(report);
    if(matcher.matches()) {
      String safetyRetract = matcher.group("safetyRetract");
      String manualModeEnable = matcher.group("manualModeEnable");
      String manualModeMaxTonnage = matcher.group("manualModeMaxTonnage");
      String primingModeEnable = matcher.group("primingModeEnable");

      builder.bendSafetyRetract(parseDoubleValue(safetyRetract));
      builder.manualModeEnable(manualModeEnable.equals("1"));
      builder.manualModeMaxTonnagePerRam(parseDoubleValue(manualModeMaxTonnage));
      builder.primingModeEnable(primingModeEnable.equals("1"));
    } else {
      // The caller still builds the message after this branch, so a mismatched TEMP report yields
      // a message without these four values set.
      logger.warn(report + " is not a temporary report, skipping...");
    }
  }

  private double parseDoubleValue(String value) {
     // Double.parseDouble accepts only "NaN" in that exact case, so this check first maps
     // spellings such as "nan". Any other non-numeric text throws NumberFormatException.
     if(value.equalsIgnoreCase("nan")) {
       return Double.NaN;
     }

     return Double.parseDouble(value);
  }

  @Override
  public boolean canParse(String message) {
    // && binds tighter than ||. So this accepts text wrapped in < and >, or text that starts with
    // "{TEMP" and ends with }.
    return message.startsWith("<") && message.endsWith(">")
        || message.startsWith("{TEMP") && message.endsWith("}");
  }
}
