package com.brivotia.cnc.core.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * The {@code FormatUtils} class provides utility methods for handling and
 * formatting components and values of the {@link com.brivotia.cnc.core} library.
 *
 */
public final class FormatUtils
{
	/**
	 * The logger for the {@code FormatUtils} class.
	 */
	private static final Logger LOGGER = LogManager.getLogger(FormatUtils.class);
	
	/**
	 * Returns the truncated {@code double} value formatted to a length with
	 * a precision of three decimal places. The function is tolerant to
	 * {@code null} or empty strings. If an exception is thrown while parsing the
	 * {@code String} value, zero is returned and the exception's message is
	 * logged.
	 * @param value	the {@code String} to be parsed
	 * @return		the truncated {@code double} value formatted to a length with
	 * a precision of three decimal places or zero if a {@code NumberFormatException}
	 * is thrown while parsing the {@code value}
	 */
	public static double getFormattedDouble(final String value)
	{
		double result = 0;
		
		if (value != null && !value.isEmpty())
		{
			try
			{
				// RoundingMode.DOWN truncates toward zero, so "12.34567" gives 12.345 and
				// "-1.2349" gives -1.234. The double may not hold the three-place decimal exactly.
				result = new BigDecimal(value).setScale(3, RoundingMode.DOWN)
						.doubleValue();
			}
			catch (final NumberFormatException exception)
			{
				// Only the message is logged. The method then returns zero, as it does for null or
				// empty input.
				LOGGER.error(exception.getMessage());
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the formatted {@code String} representation of a {@code Duration}.
	 * The {@code String} will be zero justified to two integer places with the
	 * integer portions separated by colons.
	 * @param duration	the {@code Duration} to be converted to its {@code String}
	 * representation; may be {@code null}
	 * @return			the formatted {@code String} representation of a {@code Duration}
	 */
	public static String getFormattedDuration(final Duration duration)
	{
		final Duration durationToFormat = (duration != null) ? duration : Duration.ZERO;
		
		// toHours() is the total and does not wrap at 24, so 26 h 5 min 3 s gives "26:05:03". %02d
		// pads but never cuts, so 100 hours prints three digits.
		return String.format("%02d:%02d:%02d", durationToFormat.toHours(),
                durationToFormat.toMinutesPart(), durationToFormat.toSecondsPart());
	}
	
	/**
	 * Returns the {@code String} representation of a {@code double} expanded to
	 * the specified number of decimal places.
	 * @param value				the {@code double} to be formatted
	 * @param decimalPlaces 	the number of decimal places to expand the
	 * 							{@code double} towards
	 * @return					the {@code String} representation of a {@code double}
	 * expanded to the specified number of decimal places
	 */
	public static String getFormattedString(final double value, final int decimalPlaces)
	{
		// CEILING rounds toward positive infinity: 1.2341 with three places gives "1.235", and
		// -1.2349 gives "-1.234". toPlainString keeps exponent notation out of the result.
		return BigDecimal.valueOf(value).setScale(decimalPlaces, RoundingMode.CEILING)
				.toPlainString();
	}

	/**
	 * Returns the date and time of a {@code Date} as "yyyy-MM-dd HH:mm", in the
	 * default time zone.
	 * @param date	the {@code Date} to be formatted
	 * @return		the formatted date and time
	 */
	public static String getFormattedDate(final Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
