/*
 * Is the root of the parsed result: three header values from the interchange and the list of
 * claims read from it. The parser fills the header fields once and then adds claims.
 */
package gov.va.ccrs.ediparser;

import java.util.ArrayList;

/**
 * The output document. Claims must stay its last property: edi2json writes the document once,
 * cuts it after the opening bracket of claims, and streams the claims into that array.
 */
public class EdiDom {
	private String dictionaryVersion = "";
	/**
	 * Invoice type text such as "837P", "837I" or "837D" in the samples.
	 */
	private String invoiceType = "";
	/**
	 * Interchange date as read, six digits such as "261201" in the professional sample.
	 */
	private String transmissionDate = "";
	ArrayList<Claim> claims = new ArrayList<Claim>();
	public String getDictionaryVersion() {
		return dictionaryVersion;
	}
	public void setDictionaryVersion(String dictionaryVersion) {
		this.dictionaryVersion = dictionaryVersion;
	}
	public String getInvoiceType() {
		return invoiceType;
	}
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}
	public String getTransmissionDate() {
		return transmissionDate;
	}
	public void setTransmissionDate(String transmissionDate) {
		this.transmissionDate = transmissionDate;
	}
	public ArrayList<Claim> getClaims() {
		return claims;
	}
	public void setClaims(ArrayList<Claim> claims) {
		this.claims = claims;
	}
}
