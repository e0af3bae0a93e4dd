/*
 * Keeps one segment dictionary per invoice type and fills it from a CSV export of segment and
 * element definitions. ImportCSV walks the rows in order: a segment row builds a SegmentDictionary
 * and stores it in the dictionary chosen by the invoice type, later element rows are added to that
 * segment, and each sub-element row joins the element before it. The CSV must therefore list a
 * segment, then its elements, each followed by its sub-elements. Each row's outcome is logged next
 * to the CSV, and the log ends with reports of duplicate segment IDs and duplicate element JSON
 * names.
 */
package gov.va.ccrs.ediparser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Pattern;

public class EdiDictionary {
	private String title = "EDI Parser Dictionary"; 
	private String version = "0.1"; 
	/**
	 * Entries are stored under SegmentDictionary.hashTag() and looked up by tag_code_loop; the
	 * LinkedHashMap keeps insertion order.
	 */
	Map<String, SegmentDictionary> profDictionary = new LinkedHashMap<String, SegmentDictionary>(); 
	Map<String, SegmentDictionary> instDictionary = new LinkedHashMap<String, SegmentDictionary>(); 
	Map<String, SegmentDictionary> dentDictionary = new LinkedHashMap<String, SegmentDictionary>(); 
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Map<String, SegmentDictionary> getProfDictionary() {
		return profDictionary;
	}
	public void setProfDictionary(Map<String, SegmentDictionary> profDictionary) {
		this.profDictionary = profDictionary;
	}
	public Map<String, SegmentDictionary> getInstDictionary() {
		return instDictionary;
	}
	public void setInstDictionary(Map<String, SegmentDictionary> instDictionary) {
		this.instDictionary = instDictionary;
	}
	public Map<String, SegmentDictionary> getDentDictionary() {
		return dentDictionary;
	}
	public void setDentDictionary(Map<String, SegmentDictionary> dentDictionary) {
		this.dentDictionary = dentDictionary;
	}
	/**
	 * Any other value, including null, falls back to the professional dictionary.
	 */
	public Map<String, SegmentDictionary> GetDictionary(EdiParser.InvoiceType type)
	{
		if (type == EdiParser.InvoiceType.Professional) return getProfDictionary();
		if (type == EdiParser.InvoiceType.Institutional) return getInstDictionary();
		if (type == EdiParser.InvoiceType.Dental) return getDentDictionary();
		return getProfDictionary();
	}
	/**
	 * Returns the number of segments added plus replaced; skipped segments and element rows are
	 * not counted. The log at csvFilePath + ".log" is overwritten on each call and is created
	 * before the CSV is opened, so a missing CSV still leaves an empty log.
	 */
	public int ImportCSV(String csvFilePath, EdiParser.InvoiceType invType, boolean replaceSegments) throws FileNotFoundException, IOException
	{
		int segAdded = 0;
		int segReplaced = 0;
		int linesRead = 0;
		String tag = "";
		String code = "";
		String loop = "";
		String segJsonName = "";
		boolean isLineLevel = false;
		boolean isHeader = false;
		// These working values live outside the row loop, so a row that leaves one unset keeps an
		// earlier row's value: an empty repeat cell keeps the previous segment's repeat, an
		// unparsable loop keeps its line-level flag, and an empty length cell keeps the previous
		// element's length.
		int segRepeat = 1;
		// The segment of the latest accepted segment row; element rows attach to it, and it is
		// null before one is read or after a rejected segment row.
		SegmentDictionary segNew = null;
		SegmentDictionary segOld = null;
		int index = -1;
		String designator = "";
		String elJsonName = "";
		boolean elRequired = false;
		String missingError = "";
		String dataType = "string";
		boolean nullable = true;
		int elLength = -1;
		int precision = 0;
		int scale = 0;
		String format = "";
		// The latest regular element; sub-element rows attach to it, and it is null after a
		// rejected element row.
		SegmentElementDictionary el = null;
		// One entry per accepted element row, carrying its segment's tag, code and loop with the
		// element's JSON name, used only for the duplicate-name report.
		List<SegmentDictionary> dupElementsList = new ArrayList<SegmentDictionary>();
		List<String> segIdList = new ArrayList<String >();
		
		try (BufferedWriter wlog = new BufferedWriter(new FileWriter(csvFilePath + ".log"));
				Scanner scan = new Scanner(new File(csvFilePath))) {
	        scan.useDelimiter(Pattern.compile("\r\n"));
	        while (scan.hasNext()) {
	            String csvRow = scan.next();
	            linesRead++;
	            if (linesRead == 1) continue; //Skip headers
	            // The -1 limit keeps trailing empty cells, so a row with blank last columns still
	            // reaches 17 cells; the split is on every comma, so a comma inside a quoted cell
	            // shifts the later columns.
	            String[] cells = csvRow.trim().split("\\,",-1);
	            if (cells.length < 17){
	            	wlog.write("Row contains less than 17 elements, row=" + csvRow);
	            	wlog.newLine();
	            	wlog.flush();
	            	continue;
	            }
	            // Column 10 holds y for a segment row; columns used: 1 tag or designator, 2
	            // original name, 6 loop, 7 repeat, 8 max length, 9 code, 11 JSON name, 12 format,
	            // 14 index, 15 required, 16 missing-value error.
	            if (cells[10].toLowerCase().equals("y")) {
	            	//Segment
	            	segNew = null;
	            	wlog.write(linesRead + ",SEGMENT,");
	            	tag = cells[1].trim().toUpperCase();
	            	code = cells[9].trim().toUpperCase();
	            	loop = cells[6].trim().toUpperCase();
	            	segJsonName = cells[11].trim(); 
	            	// For example, an original name Claim Date/Time in column 2 becomes
	            	// claim_date_time.
	            	if (segJsonName.length() == 0) { 
	            		//If JSON name was not provided, use original name as a substitute
	            		segJsonName = cells[2].trim().toLowerCase().replace(' ', '_').replace('/', '_'); 
	            	}
	            	isHeader = tag.equals("ISA") || tag.equals("GS");
	            	
	            	if (loop.length() < 2 || tag.length() == 0 || segJsonName.length() == 0) {
	            		wlog.write("Error: Incorrect parameters: " + "tag=" + tag + " code=" + code + " loop=" + loop + " JSON name=" + segJsonName);
	                	wlog.newLine();
	                	continue;
	            	}
	            	try {
	            		// The first two loop digits give the level: 2400 yields 24 and a
	            		// line-level segment, 2300 yields 23 and a claim-level one.
	            		int loopNumber = Integer.parseInt(loop.substring(0, 2));
	            		isLineLevel = loopNumber >= 24;
	            	}
	            	catch (NumberFormatException ex){
	            		wlog.write("Warning: Can't identify line level from loop=" +loop + ",");
	            	}
	            	
	            	String segRepeatStr = cells[7].trim();
	
            		//If repeat field contains ">1", it will flag to "unlimited" number of repeats. 
            		//The value should be set to -1 in this case.
	            	if (segRepeatStr.equals(">1")) {
	            		segRepeat = -1;
	            	}
	            	else if (segRepeatStr.length() == 0) {
	            		wlog.write("Warning= Segment repeat value is missing,");
	            	}
            		else {
	            		try { 
	            			segRepeat = Integer.parseInt(segRepeatStr); 
	            		} 
	            		catch (NumberFormatException ex) { 
	                		wlog.write("Warning: Can't identify segment repeat from value="+ segRepeatStr + ",");
	            			segRepeat = 1; 
	            		}
	            	}
				
					segNew = new SegmentDictionary(tag, code, loop, segJsonName, isLineLevel, isHeader, segRepeat);
					
					// Looks up the existing entry by tag_code_loop, for example NM1_41_1000A.
					segOld = GetDictionary(invType).get(tag + "_" + code + "_" + loop); 
					if (segOld == null && (code==null?"":code).length() == 0) //If header segment doesn't have code, use old hash ID
					{
						segOld = GetDictionary(invType).get(tag + "__" + loop);
					}
					if (segOld != null) {
						// On replace the new segment is put under the old entry's hashTag(), and a
						// LinkedHashMap keeps an existing key at its position. On skip, segNew
						// still refers to the unstored object, so its element rows are logged but
						// never reach the dictionary.
						if (replaceSegments) {
			            	wlog.write("REPLACE,");
			            	GetDictionary(invType).put(segOld.hashTag(), segNew);
							segReplaced++;
					    }
						else {
			            	wlog.write("SKIP,");
						}
					}
					else {
		            	wlog.write("ADD,");
						// segNew is stored before its element rows are read; they are added to
						// this same object afterwards, which is how they reach the dictionary.
						GetDictionary(invType).put(segNew.hashTag(), segNew);
						segAdded++;
					}
					wlog.write(tag + "," + code + "," + loop + ","+ segJsonName + ",isLineLevel=" + isLineLevel + ",isHeader=" + isHeader + ",repeat=" + segRepeat + ",");
					
	            	//Test for duplicate segments (by checking IDs that are supposed to be unique). 
					String segId = tag + "_" + code + "_" + loop;
					segIdList.add(segId);
	            }
	            else {
	            	//Element or sub-element
	            	String indexStr = cells[14].trim();
	            	designator = cells[1].trim().toUpperCase();
	            	elJsonName = cells[11].trim(); //Json name
	            	elRequired = cells[15].trim().toLowerCase().equals("y");
	            	missingError = cells[16].trim();
	            	format = cells[12].trim();
	            	
		        	//Sub-elements (such as 5-1) can be recognized by presence of "-" in designator
	            	boolean isSubElement = false;
            		// A designator longer than two characters that contains a dash is a
            		// sub-element, and the number after the dash is its one-based position:
            		// CLM05-3 gives index 2. A trailing dash leaves nothing to parse, so the row
            		// is logged and skipped.
            		if (designator.length() > 2) {
            			int desIndex = designator.indexOf('-');
            			if (desIndex > -1 && designator.length() > desIndex)
            			{
            				isSubElement = true;
            				wlog.write(linesRead + ",Sub-element,");
            				String subElIndex = designator.substring(desIndex + 1);
            				try {
            					index = Integer.parseInt(subElIndex);
            					index--; //zero-based
            				}
            				catch (NumberFormatException ex) {
            					wlog.write("Error: Index value incorrect=" + subElIndex + "," + designator + "," + elJsonName + ",Skipping sub-element");
            					wlog.newLine();
            					continue;
            				}
            			}
            		}
	            	
	            	if (isSubElement == false)
	            	{
	            		//Regular element (i.e. not sub-element)
		            	el = null; //The current element is being processed
		            	// el was cleared just above, so if this element row is rejected, its
		            	// sub-element rows are rejected too rather than joining the previous
		            	// element.
		            	wlog.write(linesRead + ",Element,");

		            	try {
		            		index = Integer.parseInt(indexStr);
		            	}
		            	catch (NumberFormatException ex) {
	            			wlog.write("Error: Index value incorrect=" + indexStr +  "," + designator + "," + elJsonName + ",Skipping " + (isSubElement? "Sub-elemnt" : "Element"));
		            		wlog.newLine();
		            		continue;
		            	}
		            	int desigIndex = -1;
		            	// The designator is reduced to its digits and compared with the index,
		            	// also after subtracting 100 to 500: SV101 gives 101, which matches index
		            	// 1 through 101 - 100. A mismatch is only a warning.
		            	String desigIndexStr = designator.replaceAll("[^0-9.]", "");
		            	try {
		            		desigIndex = Integer.parseInt(desigIndexStr);
		            		if (desigIndex != index && desigIndex - 100 != index && desigIndex - 200 != index && desigIndex - 300 != index && desigIndex - 400 != index && desigIndex - 500 != index) {
								wlog.write("Warning: Index value doesn't mtch designator index value=" + desigIndex + ",");
		            		}
		            	}
		            	catch (NumberFormatException ex) {
		            		wlog.write("Warning: Designator index value incorrect=" + desigIndexStr + " Aborting designator index verification,");
		            	}
	            	}
	            	
					//If JSON name was not provided, use original name as a substitute
	            	if (elJsonName.length() == 0) 
	            	{ 
	            		// The fallback is the segment's tag, code and loop plus the designator,
	            		// e.g. NM1_41_1000A_NM103; the original-name column is used only when no
	            		// segment is current.
	            		if (segNew != null) {
	            			elJsonName = segNew.getTag() + "_" + segNew.getCode() + "_" + segNew.getLoop() + "_" + designator;
	            		}
	            		else {
	            			elJsonName = cells[2].trim().toLowerCase().replace(' ', '_').replace('/', '_');
	            		}
	            	}
					
	            	if (index < 0 || designator.length() == 0 || elJsonName.length() == 0) {
	            		wlog.write("Error: Incorrect parameters: " + "index=" + index + " Designator="+ designator + " ColumnName=" + elJsonName + " Skipping element.");
	                	wlog.newLine();
	                	continue;
	            	}
					// Any non-empty format cell makes the element a date; the type is never
					// anything but string or date.
					dataType = (format.length() == 0) ? "string" : "date";
		        	String strLength = cells[8].trim();
					try { if (strLength.length() > 0) elLength = Integer.parseInt(strLength);}
		        	catch (NumberFormatException ex) { 
		        		wlog.write("Warning> Incorrect max length=" + strLength + ",");
   		        	} 
					
	            	wlog.write(index + "," + designator + "," +  elJsonName  + "," + dataType + "," + format + "," + elRequired + "," + missingError);
					
	            	if (isSubElement) {
	            		// Attaches to the element built by the latest regular element row; if that
	            		// row was rejected, el is null and this row is skipped.
	            		if (el == null) {
	                		wlog.write("Error: Element is missing - skipping this sub-element");
		                	wlog.newLine();
		                	continue;	            			
	            		}
        				SegmentSubElementDictionary subElement = new SegmentSubElementDictionary(index, designator, elJsonName, elRequired, missingError, dataType, nullable, elLength, scale, precision, format);
	                	el.subElements.add(subElement);
	            	}
	            	else {
	            		if (segNew == null) {
	                		wlog.write("Error: Segment is missing - skipping this element");
		                	wlog.newLine();
		                	continue;	            			
	            		}
					
						el = new SegmentElementDictionary(index, designator, elJsonName, elRequired, missingError, dataType, nullable, elLength, scale, precision, format);
						segNew.elements.add(el);
	            		
	            		//Collect JSON names of the elements for the duplicate check
		            	SegmentDictionary dupEl = new SegmentDictionary();
		            	dupEl.setTag(segNew.getTag());
		            	dupEl.setCode(segNew.getCode());
		            	dupEl.setLoop(segNew.getLoop());
		            	dupEl.setJsonName(el.getJsonName());
		            	dupElementsList.add(dupEl);
	            	}
	            }
	            wlog.newLine();
	            wlog.flush();
	        }
	        
	        //IDs of segments should be unique
	        if (segIdList.size() > 1) {
	        	wlog.newLine();
	            wlog.write("Duplicates in segment IDs:");
	        	wlog.newLine();
	        	int dupSegFound = 0;
				// After sorting, equal IDs sit next to each other, so each neighbour match counts
				// once: three rows with the same ID report two duplicates.
				Collections.sort(segIdList);
				for (int i = 1; i < segIdList.size(); i++) {
					if (segIdList.get(i).trim().toLowerCase().equals(segIdList.get(i-1).trim().toLowerCase())) {
			            wlog.write(segIdList.get(i));
			            wlog.newLine();
			            dupSegFound++;
					}
				}
	            wlog.write("Duplicate segment IDs found=" + dupSegFound);
	            wlog.newLine();
	        }

	        //Test for duplicate JSON names of elements within the same level of 100, like (1xx, 2xx, etc). 
	        if (dupElementsList.size() > 1) {
	        	wlog.newLine();
	            wlog.write("Duplicates in JSON names of the elements:");
	        	wlog.newLine();
	        	int dupFound = 0;
				// Duplicates are found only between neighbours, so the check relies on
				// SegmentDictionary's ordering to place equal JSON names together.
				Collections.sort(dupElementsList);
				for (int i = 1; i < dupElementsList.size(); i++) {
					if (dupElementsList.get(i).getJsonName().trim().toLowerCase().equals(dupElementsList.get(i-1).getJsonName().trim().toLowerCase())) {
							// A match whose loops differ in their first two digits, such as 2300
							// and 2400, is still counted but marked as probably fine, since the
							// names sit at different levels.
							String elNext = dupElementsList.get(i).getLoop().substring(0, 2);
							String elPrev = dupElementsList.get(i-1).getLoop().substring(0, 2);
							if (!elNext.equals(elPrev)) {
					            wlog.write("  Should be OK: ");
							}
				            wlog.write(dupElementsList.get(i).getJsonName() + "  (" +
				                dupElementsList.get(i).getTag() + "," +
				                dupElementsList.get(i).getCode() + "," +
				                dupElementsList.get(i).getLoop() + ") prev: " +
					            dupElementsList.get(i - 1).getJsonName() + "(" +
					            dupElementsList.get(i - 1).getTag() + "," +
					            dupElementsList.get(i - 1).getCode() + "," +
					            dupElementsList.get(i - 1).getLoop() + ")");
				            wlog.newLine();
				            dupFound++;
						}
				}
	            wlog.write("Duplicate JSON names found=" + dupFound);
	            wlog.newLine();
	        }
		}
		return segAdded + segReplaced;
	}
}
