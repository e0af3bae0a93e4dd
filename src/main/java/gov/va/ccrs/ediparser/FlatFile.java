/*
 * Writes delimited text rows whose columns are the keys of the ordered elements map. Callers set
 * values with AddValue, then call WriteRow, which opens the file on first use, writes one header
 * line of the keys, writes the values in key order and clears them for the next row; CloseFile
 * ends the output. Fields marked JsonIgnore hold runtime state that Jackson leaves out of JSON,
 * while the rest describe the file's layout.
 */
package gov.va.ccrs.ediparser;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlatFile {
	private String name = "";
	private String delim = ",";
	private boolean useQuotes = true;
	private String fileName = "";
	private boolean writeColumnNames = true;
	/**
	 * The keys are the fixed column set, in insertion order; the values hold the current row.
	 */
	private Map<String, String> elements = new LinkedHashMap<String, String>();
	
	@JsonIgnore
	private BufferedWriter fw = null;
	@JsonIgnore
	private boolean fileError = false;
	/**
	 * Prepended directly to fileName, so it needs its own trailing separator, e.g. out/ plus
	 * claims.csv.
	 */
	@JsonIgnore
	private String filePath = "";
	/**
	 * Stays true once the header is written, so a later OpenFile does not repeat it.
	 */
	@JsonIgnore
	private boolean columnNamesWritten = false;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDelim() {
		return delim;
	}
	public void setDelim(String delim) {
		this.delim = delim;
	}
	public boolean isUseQuotes() {
		return useQuotes;
	}
	public void setUseQuotes(boolean useQuotes) {
		this.useQuotes = useQuotes;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public boolean isWriteColumnNames() {
		return writeColumnNames;
	}
	public void setWriteColumnNames(boolean writeColumnNames) {
		this.writeColumnNames = writeColumnNames;
	}
	public Map<String, String> getElements() {
		return elements;
	}
	public void setElements(Map<String, String> elements) {
		this.elements = elements;
	}
	@JsonIgnore
	public String getFilePath() {
		return filePath;
	}
	@JsonIgnore
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public FlatFile() {
	}
	public FlatFile(String name, String delim, boolean useQuotes,
			String fileName, boolean writeColumnNames,
			Map<String, String> elements) {
		super();
		this.name = name;
		this.delim = delim;
		this.useQuotes = useQuotes;
		this.fileName = fileName;
		this.writeColumnNames = writeColumnNames;
		this.elements = elements;
	}
	
	/**
	 * Only names already in the map are set; any other name, or a null map, is ignored, so the
	 * columns never change.
	 */
	public void AddValue(String elementName, String value){
		if (elements != null && elements.containsKey(elementName)){
			elements.put(elementName, value);
		}
	}

	/**
	 * Replacing the value of an existing key is not a structural change, so the iteration
	 * continues without ConcurrentModificationException; keys stay and values become null.
	 */
	public void CleanValues(){
		Iterator<Map.Entry<String, String>> it = elements.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry<String, String> e = it.next();
	        elements.put(e.getKey(), null);
	    }
	}

	/**
	 * Returns true when the file opens. FileWriter truncates any existing file, and when enabled
	 * the header is written once, e.g. "a","b" for keys a and b with quotes on. Failures print to
	 * standard output and set fileError.
	 */
	public boolean OpenFile(){
		String openFilePath = "";
		if (filePath != null && filePath.trim().length() > 0){
			openFilePath = filePath + fileName;
		}
		else openFilePath = fileName;
		try {
			fw = new BufferedWriter(new FileWriter(openFilePath));
			if (fw != null) {
				fileError = false;
			    if (writeColumnNames && !columnNamesWritten && elements != null && elements.size()>0) {
			    	boolean firstElement = true;
			    	String csvLine = "";
					Iterator<Map.Entry<String, String>> it = elements.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> el = it.next();
						if (!firstElement) csvLine = csvLine + delim;
						else firstElement = false;
						if (useQuotes ) csvLine = csvLine + "\"" + el.getKey() + "\"";
						else csvLine = csvLine + el.getKey();
					}
					fw.write(csvLine);
					fw.newLine();
					fw.flush();
					columnNamesWritten  = true;
			    }
			    return true;
			}
			else {
				fileError = true;
				return false;
			}
		} catch(FileNotFoundException fnfex) {
			System.out.println(fnfex.toString());
			fileError = true;
			return false;
		} catch(IOException ioex) {
			System.out.println(ioex.toString());
			fileError = true;
			return false;
		} 
	}
	
	/**
	 * Opens the file lazily on the first row. Once an error occurs, all later rows are dropped.
	 * Null values are written as an unquoted null. A value that holds a quote or the delimiter is
	 * quoted even when useQuotes is off, with its quotes doubled. After the write, every value is
	 * reset to null for the next row.
	 */
	public void WriteRow(){
		if (fileError) return;
		if (elements == null || elements.size() == 0) return;
		if (fw == null) { //File wasn't opened. 
			boolean fileOpened = OpenFile();
			if (!fileOpened) {
				fileError = true;
				return;
			}
		}
		boolean firstElement = true;
		String csvLine = "";
		Iterator<Map.Entry<String, String>> it = elements.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> el = it.next();
			if (!firstElement) csvLine = csvLine + delim;
			else firstElement = false;
			if (el.getValue() == null) csvLine = csvLine + "null";
			else {
				// With a comma delimiter and quotes off, the value a"b,c is written as "a""b,c".
				if (useQuotes || el.getValue().contains("\"") || el.getValue().contains(delim)) csvLine = csvLine + "\"" + el.getValue().replace("\"", "\"\"") + "\"";
				else csvLine = csvLine + el.getValue();
			}
		}
		try {
			fw.write(csvLine);
			fw.newLine();
			fw.flush();
		} catch (IOException ex) {
			System.out.println(ex.toString());
			fileError = true;
		}
		CleanValues();
		return;
	}
	/**
	 * fw is kept after closing, so a later WriteRow fails with an IOException from the closed
	 * writer and sets fileError.
	 */
	public void CloseFile(){
		if (fw == null) return;
		try {
			fw.close();
		} catch (IOException ex) {
			System.out.println(ex.toString());
			fileError = true;
		}
		return;
	}	
}
