/*
 * Renders Markdown text as JavaFX nodes inside a MigPane. The source is parsed with flexmark, and
 * each top-level block of a supported kind becomes one node, added in document order. Paragraphs
 * become TextFlows of plain text, bold text and hyperlinks, and ordered and bullet lists become
 * two-column grids of a marker and a paragraph. Links open through the HostServices given to
 * setHostServices, which are read only when a link is clicked.
 */
package com.brivotia.cnc.core.ui.markdown;

import com.brivotia.cnc.core.ui.utils.ResourceUtils;
import com.vladsch.flexmark.ast.BulletList;
import com.vladsch.flexmark.ast.Link;
import com.vladsch.flexmark.ast.OrderedList;
import com.vladsch.flexmark.ast.Paragraph;
import com.vladsch.flexmark.ast.StrongEmphasis;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.util.ast.Block;
import com.vladsch.flexmark.util.ast.Document;
import com.vladsch.flexmark.util.ast.Node;

import java.net.URL;

import javafx.application.HostServices;
import javafx.scene.control.Hyperlink;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;

import org.tbee.javafx.scene.layout.MigPane;

/**
 * This flow widget can render Markdown text
 * <p>
 * Currently this implementation is not complete
 */
@Deprecated
public class MarkDownFlow extends MigPane {

	/**
	 * Read by link handlers at click time, not while nodes are built, so it can be set after
	 * construction.
	 */
	private HostServices hostServices;

	public MarkDownFlow(String markdownSource) {
		// Content is built and added here; the layout uses wrap and zero insets around the
		// rendered blocks.
		parseMarkDown(markdownSource);

		// Initialize layout constraints
		setLayoutConstraints(new LC().wrap().insets("0"));
	}

	public MarkDownFlow(URL resource) {
		// Reads the whole resource into a string with ResourceUtils, then parses it as Markdown.
		this(ResourceUtils.readTextFromUrl(resource));
	}

	private void parseMarkDown(String markdownSource) {
		Parser parser = Parser.builder().build();
		Document document = parser.parse(markdownSource);

		// Only direct children of the document are visited; blocks for which processBlock returns
		// null are not added.
		document.getChildren().forEach(element -> {
			if (element instanceof Block) {
				javafx.scene.Node node = processBlock((Block) element);
				if (node != null) {
					add(node);
				}
			}
		});
	}

	/**
	 * Picks the converter by node type; any other block kind, such as a heading, yields null and
	 * is not shown.
	 */
	private javafx.scene.Node processBlock(Block node) {
		if (node instanceof Paragraph) {
			return processParagraph((Paragraph) node);
		}

		if (node instanceof OrderedList) {
			return processOrderedList((OrderedList) node);
		}

		if (node instanceof BulletList) {
			return processBulletList((BulletList) node);
		}

		return null;
	}

	private javafx.scene.Node processOrderedList(OrderedList list) {

		MigPane container = new MigPane();
		// Two columns per row, marker then paragraph; top row alignment keeps the marker level
		// with the paragraph's first line.
		container.setLayoutConstraints(new LC().wrapAfter(2));
		container.setRowConstraints(new AC().align("top"));

		int itemNumber = 0;
		for (Node listItem : list.getChildren()) {
			// The counter advances for every item, including ones whose first child is not a
			// paragraph, so items 1, 2, 3 with a non-paragraph item 2 show as "1." and "3.".
			itemNumber++;
			// Only the item's first child is rendered, and only when it is a paragraph.
			if (listItem.getFirstChild() instanceof Paragraph) {
				container.add(new Text(itemNumber + ". "));
				container.add(processParagraph((Paragraph) listItem.getFirstChild()));
			}
		}

		return container;
	}

	private javafx.scene.Node processBulletList(BulletList list) {
		MigPane container = new MigPane();
		container.setLayoutConstraints(new LC().wrapAfter(2));
		container.setRowConstraints(new AC().align("top"));

		for (Node listItem : list.getChildren()) {
			if (listItem.getFirstChild() instanceof Paragraph) {
				// Same two-column layout as ordered lists, with "-" as the marker and no counter.
				container.add(new Text("-"));
				container.add(processParagraph((Paragraph) listItem.getFirstChild()));
			}

		}

		return container;
	}

	private javafx.scene.Node processParagraph(Paragraph paragraph) {

		TextFlow textFlow = new TextFlow();

		// Each supported inline child becomes one node in source order; other inline node types
		// are skipped.
		for (Node node : paragraph.getChildren()) {
			if (node instanceof com.vladsch.flexmark.ast.Text) {
				textFlow.getChildren().add(processText((com.vladsch.flexmark.ast.Text) node));
			} else if (node instanceof StrongEmphasis) {
				textFlow.getChildren().add(processStrongEmphasis((StrongEmphasis) node));
			} else if (node instanceof Link) {
				textFlow.getChildren().add(processLink((Link) node));
			}
		}

		return textFlow;
	}

	private javafx.scene.Node processText(com.vladsch.flexmark.ast.Text node) {
		return new Text(node.getChars().toVisibleWhitespaceString());
	}

	private javafx.scene.Node processStrongEmphasis(StrongEmphasis node) {
		Text text = new Text(node.getText().toVisibleWhitespaceString());
		// The bold look depends on a stylesheet rule for the "bold" style class.
		text.getStyleClass().add("bold");
		return text;
	}

	private javafx.scene.Node processLink(Link node) {
		Hyperlink hyperlink = new Hyperlink(node.getText().toVisibleWhitespaceString());
		// Kept out of focus traversal, so tabbing does not stop on links.
		hyperlink.setFocusTraversable(false);

		hyperlink.setOnAction(e -> {
			// Without HostServices the click does nothing.
			if (hostServices != null) {
				hostServices.showDocument(node.getUrl().toString());
			}
		});

		return hyperlink;
	}

	public HostServices getHostServices() {
		return hostServices;
	}

	public void setHostServices(HostServices hostServices) {
		this.hostServices = hostServices;
	}

}
