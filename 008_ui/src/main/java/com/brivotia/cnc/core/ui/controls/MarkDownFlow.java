/*
 * Renders a small subset of Markdown as JavaFX nodes inside a MigPane. The text is parsed with
 * flexmark, and each top-level block becomes a node: paragraphs become TextFlows, and ordered and
 * bullet lists become two-column panes with a marker beside each item's paragraph. Inside a
 * paragraph only plain text, strong emphasis (styled with the bold class) and links (shown as
 * Hyperlinks) are kept; other blocks and inline nodes are dropped. Links open through
 * HostServices, which is read when a link is clicked, so setHostServices may be called after
 * construction.
 */
package com.brivotia.cnc.core.ui.controls;

import com.brivotia.cnc.core.ui.utils.ResourceUtils;
import com.vladsch.flexmark.ast.BulletList;
import com.vladsch.flexmark.ast.Link;
import com.vladsch.flexmark.ast.OrderedList;
import com.vladsch.flexmark.ast.Paragraph;
import com.vladsch.flexmark.ast.StrongEmphasis;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.util.ast.Block;
import com.vladsch.flexmark.util.ast.Document;

import java.net.URL;

import javafx.application.HostServices;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;

import org.tbee.javafx.scene.layout.MigPane;

public class MarkDownFlow extends MigPane {

    private HostServices hostServices;

    public MarkDownFlow(String markdownSource) {
        parseMarkDown(markdownSource);

        // Zero insets keep the rendered text flush with the pane's edges.
        setLayoutConstraints(new LC()
                .wrap()
                .insets("0"));
    }

    /**
     * Reads the whole resource as text and hands it to the String constructor.
     */
    public MarkDownFlow(URL resource) {
        this(ResourceUtils.readTextFromUrl(resource));
    }

    private void parseMarkDown(String markdownSource) {
        // Simple minimalistic markdown parsing
        Parser parser = Parser.builder().build();
        Document document = parser.parse(markdownSource);
        // Only direct children of the document are visited; unsupported blocks such as headings
        // come back null from processBlock and add nothing.
        document.getChildren().forEach(element -> {
            if (element instanceof Block) {
                Node node = processBlock((Block) element);
                if (node != null) {
                    add(node);
                }
            }
        });
    }

    private Node processBlock(Block block) {
        if (block instanceof Paragraph) {
            return processParagraph((Paragraph) block);
        } else if (block instanceof OrderedList) {
            return processOrderedList((OrderedList) block);
        } else if (block instanceof BulletList) {
            return processBulletList((BulletList) block);
        } else {
            return null;
        }
    }

    private Node processOrderedList(OrderedList orderedList) {
        MigPane container = new MigPane();
        // Two cells per row, the marker then the item's paragraph; top alignment keeps the marker
        // level with the first line of a wrapped item.
        container.setLayoutConstraints(new LC().wrapAfter(2));
        container.setRowConstraints(new AC().align("top"));

        // The counter rises for every list item, starting at 1, even for items skipped below, so a
        // list written as 3., 4. is shown as 1., 2.
        int itemNumber = 0;
        for (com.vladsch.flexmark.util.ast.Node listItem : orderedList.getChildren()) {
            itemNumber++;
            // Only an item's first child is rendered; further paragraphs or nested lists in the
            // same item are dropped.
            if (listItem.getFirstChild() instanceof Paragraph) {
                container.add(new Text(String.valueOf(itemNumber) + ". "));
                container.add(processParagraph((Paragraph) listItem.getFirstChild()));
            }
        }

        return container;
    }

    private Node processBulletList(BulletList bulletList) {
        MigPane container = new MigPane();
        container.setLayoutConstraints(new LC().wrapAfter(2));
        container.setRowConstraints(new AC().align("top"));

        for (com.vladsch.flexmark.util.ast.Node listItem : bulletList.getChildren()) {
            if (listItem.getFirstChild() instanceof Paragraph) {
                container.add(new Text("-"));
                container.add(processParagraph((Paragraph) listItem.getFirstChild()));
            }
        }

        return container;
    }

    private Node processParagraph(Paragraph block) {
        TextFlow textFlow = new TextFlow();
        // Inline nodes of any other type, such as line breaks or code spans, add nothing to the
        // flow.
        for (com.vladsch.flexmark.util.ast.Node node : block.getChildren()) {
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

    private Node processText(com.vladsch.flexmark.ast.Text block) {
        return new Text(block.getChars().toVisibleWhitespaceString());
    }

    private Node processStrongEmphasis(StrongEmphasis block) {
        // getText is the content between the delimiters, so the asterisks are not shown and any
        // markup nested inside is kept as raw text.
        Text text = new Text(block.getText().toVisibleWhitespaceString());
        text.getStyleClass().add("bold");
        return text;
    }

    private Node processLink(Link block) {
        Hyperlink hyperlink = new Hyperlink(block.getText().toVisibleWhitespaceString());
        // Not focus-traversable, so keyboard focus skips links inside the text.
        hyperlink.setFocusTraversable(false);
        hyperlink.setOnAction(event -> {
            // Without HostServices a click does nothing.
            if (hostServices != null) {
                hostServices.showDocument(block.getUrl().toString());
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
