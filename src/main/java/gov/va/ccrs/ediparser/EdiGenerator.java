/*
 * Builds a test interchange from a model file by reading its segments once, then writing a header,
 * a run of numbered claims and a footer. Only the first ST..SE of the model is kept, and segments
 * outside it other than ISA, GS, GE and IEA are dropped. Returns 0 on success, 26 when the model
 * file is missing and 27 on other I/O errors.
 */
package gov.va.ccrs.ediparser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.regex.Pattern;

/*
 * Generates a batch of claims from the first claim (ST..SE) of a model file.
 * ISA, GS, GE and IEA are updated with the number of claims to generate.
 * @@CLAIMNO@@ - unique claim number, substituted into ST, SE, REF*D9 and REF*F8 of each claim
 */
public class EdiGenerator {

	public int GenerateFromModel(int claimsToGenerate, String modelFilename, String outputFilename){
		int claimNo = 0;
		
		try (Scanner scan = new Scanner(new File(modelFilename))) {
			scan.useDelimiter(Pattern.compile("~"));
			String headerString = "";
			String footerString = "";
			String modelClaim = "";
			boolean fillModel = false;
			boolean skipSTs = false;
			String tag = "";
			while (scan.hasNext()) {	
				String segmentString = scan.next();
				// split drops trailing empty elements, so the segments rewritten below lose any
				// empty fields at their end, while other template segments are copied as read.
				String[] elements = segmentString.trim().split("\\*");
				if (elements.length < 1) continue; //No segment tag
				tag = elements[0].toUpperCase();
				if (tag.equals("ISA")) {
					// ISA13 becomes the claim count padded to nine digits, e.g. 25 gives
					// 000000025, and IEA02 below gets the same value.
					elements[13] = String.format("%09d", claimsToGenerate);
					headerString = String.join("*", elements) + "~";
				}
				else
				if (tag.equals("GS")) {
					elements[6] = Integer.toString(claimsToGenerate);
					headerString = headerString + String.join("*", elements) + "~";
				}
				else
				if (tag.equals("ST")) {
					// Later ST segments switch copying off, so their segments are dropped.
					if (skipSTs) fillModel = false;
					else {
						fillModel = true;
						skipSTs = true;
						elements[2] = "@@CLAIMNO@@";
						modelClaim = String.join("*", elements) + "~";
					}
				}
				else
				if (tag.equals("GE")) {
					// GE01 counts the transaction sets, one per claim, and GE02 repeats the group
					// control number given to GS06.
					elements[1] = Integer.toString(claimsToGenerate);
					elements[2] = Integer.toString(claimsToGenerate);
					footerString = String.join("*", elements) + "~";
				}
				else 
				if (tag.equals("IEA")) {
					// IEA01 counts the functional groups, and the output holds one.
					elements[1] = "1";
					elements[2] = String.format("%09d", claimsToGenerate);
					footerString = footerString + String.join("*", elements) + "~";
				}
				else
				if (fillModel){
					if (tag.equals("REF") && elements[1].equals("D9")) {
						elements[2] = "CLAIM@@CLAIMNO@@";
						modelClaim = modelClaim + String.join("*", elements) + "~";
					}
					else 
					if (tag.equals("REF") && elements[1].equals("F8")) {
						elements[2] = "TPA2@@CLAIMNO@@";
						modelClaim = modelClaim + String.join("*", elements) + "~";
					}
					else if (tag.equals("SE")) {
						elements[2] = "@@CLAIMNO@@";
						modelClaim = modelClaim + String.join("*", elements) + "~";
						fillModel = false;
					}
					else {
						modelClaim = modelClaim + segmentString + "~";  
					}
				}
			}
			BufferedWriter outFile = Files.newBufferedWriter(Paths.get(outputFilename), Charset.defaultCharset());
			outFile.write(headerString);
			while (claimNo < claimsToGenerate ) {
				claimNo++;
		        // For claim 7, ST02 and SE02 become 7, REF*D9 becomes CLAIM7 and REF*F8 becomes
		        // TPA27.
		        String nextClaim = modelClaim.replace("@@CLAIMNO@@", Integer.toString(claimNo));
		        outFile.write(nextClaim);
		        outFile.flush();
		        if (claimNo % 1000 == 0) {
		        	System.out.print("*");
		        }
			}
			outFile.write(footerString);
			outFile.close();
			System.out.println();
	    } catch(FileNotFoundException fnfex) {
			System.out.println("Input file not found: " + fnfex.toString()); 
			return 26;
		} 
		catch(IOException ioex) {
			System.out.println("File exception: " + ioex.toString());
			return 27;
		} 
		System.out.println("Claims generated: " + Integer.toString(claimNo));
		return 0; //Success
	}
}
