/*
 * Loads an FXML view and flattens its node tree into a list, root first and then each descendant
 * in depth-first order, so nodes can be looked up by id with findNodeById.
 */
package com.brivotia.cnc.bendcontrol.core.ui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

@Deprecated
public class FxmlViewHelper {
	public static List<Node> inflateFxmlView(ResourceBundle resourceBundle, String fxmlPath) {
		// The path is resolved through the bundle's class, so an absolute path starting with a
		// slash is read from the classpath root.
		FXMLLoader loader = new FXMLLoader(resourceBundle.getClass().getResource(fxmlPath));
		loader.setResources(resourceBundle);
		try {
			var allChildren = new ArrayList<Node>();
			Parent root = loader.load();
			if(root != null) {
				allChildren.add(root);
			}
			allChildren.addAll(getAllChildrenRecursively(root));
			return allChildren;
		} catch (IOException e) {
			// Load failures surface as an unchecked RuntimeException wrapping the IOException.
			throw new RuntimeException(e);
		}
	}

	private static List<Node> getAllChildrenRecursively(Parent parent) {
		List<Node> allChildren = new ArrayList<>();
		if (parent != null) {
			for (Node child : parent.getChildrenUnmodifiable()) {
				allChildren.add(child);
				if (child instanceof Parent childParent) {
					allChildren.addAll(getAllChildrenRecursively(childParent));
				}
			}
		}
		return allChildren;
	}
	public static Node findNodeById(List<Node> nodes, String id) {
		Optional<Node> node = nodes.stream()
				.filter(n -> n != null && n.getId() != null && n.getId().equals(id))
				.findFirst();

		// Linear search returning the first node whose id equals the given one, or null when none
		// matches.
		return node.orElse(null);
	}
}
