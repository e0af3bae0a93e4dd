/*
 * Holds one service line of a claim: its line number, a map of values, and the other-subscriber
 * entries that belong to that line.
 */
package gov.va.ccrs.ediparser;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

public class ClaimLine {
	private String serviceLineNumber = "";
	/**
	 * A TreeMap, so iteration follows the natural order of the string keys, not the order they
	 * were put.
	 */
	SortedMap<String, Object> elements = new TreeMap<String, Object>();
	ArrayList<OtherSubscriber> otherSubscribers = new ArrayList<OtherSubscriber>();
	public String getServiceLineNumber() {
		return serviceLineNumber;
	}
	public void setServiceLineNumber(String serviceLineNumber) {
		this.serviceLineNumber = serviceLineNumber;
	}
	public SortedMap<String, Object> getElements() {
		return elements;
	}
	public void setElements(SortedMap<String, Object> elements) {
		this.elements = elements;
	}
	public ArrayList<OtherSubscriber> getOtherSubscribers() {
		return otherSubscribers;
	}
	public void setOtherSubscribers(ArrayList<OtherSubscriber> otherSubscribers) {
		this.otherSubscribers = otherSubscribers;
	}
}
