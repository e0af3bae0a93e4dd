/*
 * Collects everything read for one claim: its header values, its own element map keyed by JSON
 * name, its service lines and the other subscribers under it. The three collections are filled
 * through their getters, and the text fields start empty rather than null. As a result, a claim
 * with no REF*F8 is written with an id of "", which the test expects for the second claim.
 */
package gov.va.ccrs.ediparser;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * One claim, read from one ST..SE transaction: its ST02 number, its claim id (REF*F8 in 2330B),
 * its element values, service lines and other subscribers.
 */
public class Claim {
	/**
	 * ST02 of the transaction, for example "0001" for the first claim in the professional sample.
	 */
	private String number = "";
	private String id = "";
	/**
	 * Carries the other-insurance flag, which is "Y" for the first sample claim.
	 */
	private String otherInsurance = "";
	/**
	 * Latest CCYYMMDD service date of the lines; compared as a string, so it starts empty.
	 */
	private String lineMaxServiceDate = "";
	/**
	 * Sorted by JSON name like Block; values are Strings or Elements.
	 */
	SortedMap<String, Object> elements = new TreeMap<String, Object>();
	/**
	 * The parser appends to these lists in place through the getters; the setters swap out the
	 * whole list.
	 */
	ArrayList<ClaimLine> claimLines = new ArrayList<ClaimLine>();
	ArrayList<OtherSubscriber> otherSubscribers = new ArrayList<OtherSubscriber>();
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOtherInsurance() {
		return otherInsurance;
	}
	public void setOtherInsurance(String otherInsurance) {
		this.otherInsurance = otherInsurance;
	}
	public String getLineMaxServiceDate() {
		return lineMaxServiceDate;
	}
	public void setLineMaxServiceDate(String lineMaxServiceDate) {
		this.lineMaxServiceDate = lineMaxServiceDate;
	}
	public SortedMap<String, Object> getElements() {
		return elements;
	}
	public void setElements(SortedMap<String, Object> elements) {
		this.elements = elements;
	}
	public ArrayList<ClaimLine> getClaimLines() {
		return claimLines;
	}
	public void setClaimLines(ArrayList<ClaimLine> claimLines) {
		this.claimLines = claimLines;
	}
	public ArrayList<OtherSubscriber> getOtherSubscribers() {
		return otherSubscribers;
	}
	public void setOtherSubscribers(ArrayList<OtherSubscriber> otherSubscribers) {
		this.otherSubscribers = otherSubscribers;
	}
}
