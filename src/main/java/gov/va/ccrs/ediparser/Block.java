/*
 * Holds one group of values keyed by JSON name, kept sorted by key, where each value is either
 * plain text or a composite Element.
 */
package gov.va.ccrs.ediparser;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A group of element values by JSON name; a value is a String or an Element.
 */
public class Block {
	/**
	 * TreeMap keeps keys in natural string order, as in ClaimLine.
	 */
	SortedMap<String, Object> elements = new TreeMap<String, Object>();
	public SortedMap<String, Object> getElements() {
		return elements;
	}
	/**
	 * Replaces the map itself, so entries added earlier through getElements are no longer seen
	 * through this Block.
	 */
	public void setElements(SortedMap<String, Object> elements) {
		this.elements = elements;
	}
}
