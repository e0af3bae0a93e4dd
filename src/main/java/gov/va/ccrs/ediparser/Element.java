/*
 * Pairs the full text of a composite element with its colon-split parts, which are keyed by JSON
 * name and kept sorted.
 */
package gov.va.ccrs.ediparser;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * One composite element: its raw text and its colon-separated parts by JSON name.
 */
public class Element {
	/**
	 * Whole composite as read; for example "11:B:1", whose part "1" is stored as frequency_code.
	 */
	private String value = "";
	SortedMap<String, String> subElements = new TreeMap<String, String>();
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public SortedMap<String, String> getSubElements() {
		return subElements;
	}
	public void setSubElements(SortedMap<String, String> subElements) {
		this.subElements = subElements;
	}
}
