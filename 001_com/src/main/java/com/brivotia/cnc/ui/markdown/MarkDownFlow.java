/*
 * Renders markdown text as JavaFX nodes stacked in this VBox. The source is parsed once with
 * flexmark in the constructor. Each top-level paragraph, ordered list or bullet list becomes one
 * node, and any other block type is dropped. Paragraphs become TextFlows of styled Text pieces and
 * Hyperlinks, while lists become two-column GridPanes holding a marker and the item's first
 * paragraph. Link clicks read the HostServices field at click time, so setHostServices can be
 * called after construction.
 */
package com.brivotia.cnc.ui.markdown;

import com.brivotia.cnc.core.ui.utils.ResourceUtils;
import com.vladsch.flexmark.ast.BulletList;
import com.vladsch.flexmark.ast.Emphasis;
import com.vladsch.flexmark.ast.Link;
import com.vladsch.flexmark.ast.OrderedList;
import com.vladsch.flexmark.ast.Paragraph;
import com.vladsch.flexmark.ast.SoftLineBreak;
import com.vladsch.flexmark.ast.StrongEmphasis;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.util.ast.Block;
import com.vladsch.flexmark.util.ast.Document;
import com.vladsch.flexmark.util.ast.Node;

import java.net.URL;

import javafx.application.HostServices;
import javafx.geometry.VPos;
import javafx.scene.control.Hyperlink;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class MarkDownFlow extends VBox {

    /**
     * Null until setHostServices is called; while it is null, clicking a rendered link does
     * nothing.
     */
    private HostServices hostServices;

    /**
     * Creates a {@link VBox} containing markdown content rendered into JavaFX nodes
     * @param markdownSource Markdown source
     */
    public MarkDownFlow(String markdownSource) {
        // Content is built once here; no other member re-parses the source or replaces the
        // children.
        parseMarkDown(markdownSource);
        getStyleClass().add("markdown-container");
    }

    /**
     * Creates a {@link VBox} containing markdown content rendered into JavaFX nodes
     * @param resource URL of the markdown resource
     */
    public MarkDownFlow(URL resource) {
        this(ResourceUtils.readTextFromUrl(resource));
    }

    private void parseMarkDown(final String markdownSource) {
        Parser parser = Parser.builder().build();
        Document document = parser.parse(markdownSource);

        // Only direct children of the document are visited, so a paragraph nested inside an
        // unsupported block such as a block quote is never rendered.
        document.getChildren().forEach(element -> {
            if (element instanceof Block) {
                javafx.scene.Node node = processBlock((Block) element);
                // Unsupported block types come back as null from processBlock and add nothing.
                if (node != null) {
                    getChildren().add(node);
                }
            }
        });
    }

    // Returns null for unsupported block types
    private javafx.scene.Node processBlock(final Block node) {
        if (node instanceof Paragraph) {
            return processParagraph((Paragraph) node);
        } else if (node instanceof OrderedList) {
            return processOrderedList((OrderedList) node);
        } else if (node instanceof BulletList) {
            return processBulletList((BulletList) node);
        }
        return null;
    }

    private javafx.scene.Node processOrderedList(final OrderedList list) {
        GridPane container = new GridPane();
        container.getStyleClass().add("block-grid");
        // Iterate over the children, nodes of type ListItem.

        int itemNumber = 0;
        // The counter advances for every item, including ones not rendered, and serves as both the
        // shown number and the grid row. For example, if the second of three items does not start
        // with a paragraph, the third shows as "3. " in row 2 and row 1 stays empty. The start
        // number written in the source is not used.
        for (Node listItem : list.getChildren()) {
            itemNumber++;
            // Only a leading paragraph is rendered; any later content of the item, such as a
            // nested list, is ignored.
            if (listItem.getFirstChild() instanceof Paragraph) {
                Text numberText = new Text(itemNumber + ". ");
                numberText.getStyleClass().add("markdown");
                container.add(numberText, 0, itemNumber - 1);
                container.add(processParagraph((Paragraph) listItem.getFirstChild()), 1, itemNumber - 1);
                // Top alignment keeps the marker level with the first line when the paragraph
                // wraps over several lines.
                RowConstraints rowConstraints = new RowConstraints();
                rowConstraints.setValignment(VPos.TOP);
                container.getRowConstraints().add(rowConstraints);
            }
        }

        return container;
    }

    private javafx.scene.Node processBulletList(final BulletList list) {

        GridPane container = new GridPane();
        container.getStyleClass().add("block-grid");
        // Iterate over the children, nodes of type ListItem.

        int index = 0;
        for (Node listItem : list.getChildren()) {
            if (listItem.getFirstChild() instanceof Paragraph) {
                Text tokenText = new Text("-");
                tokenText.getStyleClass().add("markdown");
                container.add(tokenText, 0, index);
                container.add(processParagraph((Paragraph) listItem.getFirstChild()), 1, index);
                RowConstraints rowConstraints = new RowConstraints();
                rowConstraints.setValignment(VPos.TOP);
                container.getRowConstraints().add(rowConstraints);
            }
            // Incremented whether or not the item was rendered, so rows follow item positions in
            // the same way as in the ordered list.
            index++;
        }

        return container;
    }

    private javafx.scene.Node processParagraph(final Paragraph paragraph) {

        // Only plain text, strong and regular emphasis, links and soft line breaks are kept; other
        // inline nodes such as code spans or images are dropped.
        TextFlow textFlow = new TextFlow();
        // A paragraph may have multiple inline children

        for (Node node : paragraph.getChildren()) {
            if (node instanceof com.vladsch.flexmark.ast.Text) {
                textFlow.getChildren().add(processText((com.vladsch.flexmark.ast.Text) node));
            } else if (node instanceof StrongEmphasis) {
                textFlow.getChildren().add(processStrongEmphasis((StrongEmphasis) node));
            } else if (node instanceof Link) {
                textFlow.getChildren().add(processLink((Link) node));
            } else if (node instanceof Emphasis) {
                textFlow.getChildren().add(processItalicEmphasis((Emphasis) node));
            } else if (node instanceof SoftLineBreak) {
                // A soft break is a line wrap inside the source paragraph; the space keeps the
                // words on either side apart, and the TextFlow does its own wrapping.
                textFlow.getChildren().add(new Text(" "));
            }
        }

        return textFlow;
    }

    private javafx.scene.Node processText(final com.vladsch.flexmark.ast.Text node) {
        Text text = new Text(node.getChars().toVisibleWhitespaceString());
        text.getStyleClass().add("markdown");
        return text;
    }

    private javafx.scene.Node processStrongEmphasis(final StrongEmphasis node) {
        // getText gives the characters between the delimiters as written, so markup nested inside
        // them shows up as raw source text.
        Text text = new Text(node.getText().toVisibleWhitespaceString());
        text.getStyleClass().add("markdown");
        text.getStyleClass().add("bold");
        return text;
    }

    private javafx.scene.Node processItalicEmphasis(final Emphasis node) {
        Text text = new Text(node.getText().toVisibleWhitespaceString());
        text.getStyleClass().add("markdown");
        text.getStyleClass().add("italic");
        return text;
    }

    private javafx.scene.Node processLink(final Link node) {
        // The link text becomes the label, and the URL is read from the node only when the link is
        // activated.
        Hyperlink hyperlink = new Hyperlink(node.getText().toVisibleWhitespaceString());
        hyperlink.setFocusTraversable(false);
        hyperlink.setOnAction(e -> {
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
