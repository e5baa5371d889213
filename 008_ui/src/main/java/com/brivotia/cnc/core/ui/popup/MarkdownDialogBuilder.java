/*
 * Gathers the settings for a DialogPopup whose content is rendered from markdown text, then
 * creates it in build. Parameters are stored as finished strings and substituted into the source
 * just before it goes to MarkDownFlow, while the button prototypes, width and key setting go to
 * the DialogPopup constructor. Omitted settings keep their defaults: no dialog type, which makes
 * build throw, and a width of -1.
 */
package com.brivotia.cnc.core.ui.popup;

import com.brivotia.cnc.core.ui.controls.MarkDownFlow;
import com.brivotia.cnc.core.ui.utils.ResourceUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javafx.application.HostServices;

public class MarkdownDialogBuilder {

	/**
	 * Escaped so the regex matches a literal "$" in front of each key.
	 */
	private static final String PARAMETER_PREFIX = "\\$";

	private DialogType dialogType;
	private String title;
	private String markdownSource;
	private double prefWidth = -1;
	private HostServices hostServices;
	private boolean closeOnAnyKeyPress;
	private boolean allowPopupsOnTop;
	private final List<ButtonPrototype> buttons = new ArrayList<>();
	private final Map<String, String> parameters = new HashMap<>();

	public MarkdownDialogBuilder withDialogType(DialogType dialogType) {
		this.dialogType = dialogType;
		return this;
	}

	public MarkdownDialogBuilder withTitle(String title) {
		this.title = title;
		return this;
	}

	public MarkdownDialogBuilder withContent(URL resource) {
		// The URL is read now, at call time; a later withContent call replaces this text.
		this.markdownSource = ResourceUtils.readTextFromUrl(resource);
		return this;
	}

	public MarkdownDialogBuilder withContent(String markdownSource) {
		this.markdownSource = markdownSource;
		return this;
	}

	public MarkdownDialogBuilder withButton(String buttonName) {
		buttons.add(new ButtonPrototype(buttonName, null, false));
		return this;
	}

	public MarkdownDialogBuilder withButton(String buttonName, Runnable action) {
		buttons.add(new ButtonPrototype(buttonName, action, false));
		return this;
	}

	public MarkdownDialogBuilder withDefaultButton(String buttonName) {
		buttons.add(new ButtonPrototype(buttonName, null, true));
		return this;
	}

	public MarkdownDialogBuilder withDefaultButton(String buttonName, Runnable action) {
		buttons.add(new ButtonPrototype(buttonName, action, true));
		return this;
	}

	/**
	 * Every '$<i>parameter</i>' in the markdown source will be replaced with the string-value of the given value.
	 */
	public MarkdownDialogBuilder withParameter(String parameter, Object value) {
		// A null value throws NullPointerException here; a repeated key replaces the earlier
		// value.
		parameters.put(parameter, value.toString());
		return this;
	}

	/**
	 * Every '$<i>parameter</i>' in the markdown source will be replaced with String.format(format, value).
	 */
	public MarkdownDialogBuilder withParameter(String parameter, String format, Object value) {
		// Formatted now with the default locale: "%.1f" and 12.345 give "12.3", or "12,3" in a
		// locale that uses a decimal comma.
		parameters.put(parameter, String.format(format, value));
		return this;
	}

	public MarkdownDialogBuilder withHostServices(HostServices hostServices) {
		this.hostServices = hostServices;
		return this;
	}

	public MarkdownDialogBuilder withWidth(double width) {
		prefWidth = width;
		return this;
	}

	public MarkdownDialogBuilder withCloseOnAnyKeyPress(boolean closeOnAnyKeyPress) {
		this.closeOnAnyKeyPress = closeOnAnyKeyPress;
		return this;
	}

	public MarkdownDialogBuilder withAllowPopupsOnTop(boolean allowPopupsOnTop) {
		this.allowPopupsOnTop = allowPopupsOnTop;
		return this;
	}

	public DialogPopup build() {
		// Substitution rewrites markdownSource in place, so a second build starts from the already
		// substituted text.
		preProcessMarkdown();
		MarkDownFlow content = new MarkDownFlow(markdownSource);
		content.setHostServices(hostServices);
		// An empty button list or two default buttons make this constructor throw
		// IllegalArgumentException.
		DialogPopup popup = new DialogPopup(dialogType, title, content, buttons, prefWidth, closeOnAnyKeyPress);
		popup.setAllowPopupsOnTop(allowPopupsOnTop);
		return popup;
	}

	private void preProcessMarkdown() {
		// The comparator compares b to a, which sorts the keys by descending length.
		parameters.entrySet().stream()
				.sorted((a, b) -> Integer.compare(b.getKey().length(), a.getKey().length()))
				.forEach(entry -> {
			// The key goes into the pattern unquoted, so it is read as a regex. quoteReplacement
			// keeps "$" and "\" in values literal. Longer keys are replaced first, so a key that
			// prefixes another ("a" and "ab") does not rewrite the start of "$ab".
			markdownSource = markdownSource.replaceAll(PARAMETER_PREFIX + entry.getKey(), Matcher.quoteReplacement(entry.getValue()));
		});
	}

}
