/*
 * Tests each mode of the program end to end and checks the outputs and exit codes it leaves
 * behind. Every test works in a fresh temporary folder. run starts the program with the given
 * arguments and standard input, stores the combined console text in out and returns the exit code.
 * parse wraps run for the ordinary parse mode and reads the JSON result back. Loop assignment is
 * the one thing tested in-process, by feeding segments to calculateLoop one at a time.
 */
package gov.va.ccrs.ediparser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each mode of the program through main, as a user does, in a child JVM on the test
 * classpath, because main ends in System.exit.
 */
public class EdiParserMainTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so no output carries
	 * over; run also uses it as the working directory, so relative names resolve inside it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Overwritten by every run call, which is why helpWithOrWithoutArguments copies it before
	 * running again.
	 */
	String out = "";

	/**
	 * getResource returns null for a missing name, so a misspelt sample fails here with a
	 * NullPointerException.
	 */
	static String resource(String name) throws Exception {
		return new File(EdiParserMainTest.class.getResource("/" + name).toURI()).getPath();
	}

	/**
	 * Needed for modes given relative names, because those resolve against the temporary folder;
	 * Files.copy without options throws if the target already exists.
	 */
	File copy(String name) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.copy(Paths.get(resource(name)), f.toPath());
		return f;
	}

	/**
	 * Only builds the name; nothing is created, so the program under test decides whether the file
	 * appears.
	 */
	String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	/**
	 * A trailing line end adds no empty entry, which the line-count assertions rely on.
	 */
	List<String> lines(String name) throws Exception {
		return Files.readAllLines(Paths.get(path(name)));
	}

	/**
	 * Uses the test's own java binary and classpath, so the child JVM sees both the compiled
	 * program and the test resources.
	 */
	int run(String input, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), EdiParser.class.getName()));
		cmd.addAll(Arrays.asList(args));
		// Merging stderr into stdout lets a single read drain both, so the child cannot stall on
		// an unread pipe.
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
		p.getOutputStream().write(input.getBytes());
		// Closing stdin right after writing means a prompt sees the given answer and then end of
		// input, rather than waiting forever.
		p.getOutputStream().close();
		// Reading all output before waitFor stops the child from blocking on a full output buffer.
		out = new String(p.getInputStream().readAllBytes());
		return p.waitFor();
	}

	/** Parses a sample with the test dictionary and reads out.json back as JSON. */
	JsonNode parse(String sample) throws Exception {
		// The captured output is the failure message, so a non-zero exit shows what the program
		// printed.
		Assert.assertEquals(out, 0, run("", resource(sample), path("out.json"), resource("dictionary.json")));
		return new ObjectMapper().readTree(new File(path("out.json")));
	}

	@Test
	public void helpWithOrWithoutArguments() throws Exception {
		Assert.assertEquals(0, run("", "--help"));
		String help = out;
		Assert.assertTrue(help.contains("usage (import dictionary)"));
		// With no arguments at all, the program must print the same help text and also exit with
		// 0.
		Assert.assertEquals(0, run(""));
		Assert.assertEquals(help, out);
	}

	@Test
	public void parseProfessional() throws Exception {
		JsonNode dom = parse("m837p.txt");
		Assert.assertEquals("0.1-test", dom.get("dictionaryVersion").asText());
		Assert.assertEquals("837P", dom.get("invoiceType").asText());
		Assert.assertEquals("261201", dom.get("transmissionDate").asText());
		Assert.assertEquals(2, dom.get("claims").size());

		JsonNode clm = dom.get("claims").get(0);
		Assert.assertEquals("0001", clm.get("number").asText());
		Assert.assertEquals("TPA21", clm.get("id").asText());
		Assert.assertEquals("Y", clm.get("otherInsurance").asText());
		Assert.assertEquals("20261110", clm.get("lineMaxServiceDate").asText());
		// The composite keeps its raw text in value and its named parts in subElements.
		JsonNode pos = clm.get("elements").get("health_care_service_location_information");
		Assert.assertEquals("11:B:1", pos.get("value").asText());
		Assert.assertEquals("1", pos.get("subElements").get("frequency_code").asText());

		// each CAS is a block of its own, in the claim's other subscriber and in the line's
		JsonNode os = clm.get("otherSubscribers").get(0);
		Assert.assertEquals("OTHER \"B\" PAYER, INC", os.get("elements").get("payer_name").asText());
		Assert.assertEquals("PR", os.get("claimAdjustments").get(1).get("elements").get("adjustment_type").asText());
		Assert.assertEquals(2, os.get("claimAdjustments").size());
		JsonNode line = clm.get("claimLines").get(0);
		Assert.assertEquals("99213", line.get("elements").get("procedure").get("subElements").get("procedure_code").asText());
		Assert.assertEquals("80", line.get("otherSubscribers").get(0).get("elements").get("paid_amount").asText());
		Assert.assertEquals("20", line.get("otherSubscribers").get(0).get("claimAdjustments").get(0).get("elements").get("adjustment_amount_1").asText());

		// the second claim starts afresh
		Assert.assertEquals("", dom.get("claims").get(1).get("id").asText());
		Assert.assertEquals(1, dom.get("claims").get(1).get("claimLines").size());

		// The debug log goes next to the output file with a .debug suffix; index 6 is its seventh
		// line.
		Assert.assertEquals(39, lines("out.json.debug").size());
		Assert.assertTrue(lines("out.json.debug").get(6).startsWith("7,0001,,2010AA,NM1,NM1*85,FOUND,"));
	}

	@Test
	public void flatFilesJoinClaimsToLinesAndPayers() throws Exception {
		parse("m837p.txt");
		// Flat files take the invoice type as a name prefix and hold a header row plus one row per
		// claim, giving 3 lines for 2 claims.
		List<String> claims = lines("837P_json_claim_level.csv");
		Assert.assertEquals(3, claims.size());
		Assert.assertTrue(claims.get(0).startsWith("\"st_num\",\"id\",\"clearinghouse_claim_id\",\"facility_code\","));
		// Present values are quoted, while absent ones are written as a bare null.
		Assert.assertTrue(claims.get(1).startsWith("\"0001\",\"TPA21\",\"CH1\",\"11\",null,"));
		Assert.assertTrue(claims.get(1).contains("\"261201\",null,\"837P\""));
		Assert.assertTrue(claims.get(2).startsWith("\"0002\",null,null,\"11\","));

		List<String> claimLines = lines("837P_json_claim_line_level.csv");
		Assert.assertEquals(4, claimLines.size());
		Assert.assertTrue(claimLines.get(2).startsWith("\"0001\",\"TPA21\",\"2\",\"CH1\",\"837P\",null"));
		// Claim 0002's id is written as "" in the line file but as null in the claim file, and the
		// assertions pin both forms.
		Assert.assertTrue(claimLines.get(3).startsWith("\"0002\",\"\",\"1\",null,\"837P\",null"));

		// the payer's row is written when 2330D follows it, and quotes in a value are doubled
		List<String> cob = lines("837P_json_cob.csv");
		Assert.assertEquals(2, cob.size());
		Assert.assertTrue(cob.get(1).startsWith("\"\",\"837P\",\"P2\",\"OTHER \"\"B\"\" PAYER, INC\",null"));
	}

	@Test
	public void parseInstitutional() throws Exception {
		JsonNode dom = parse("h837i.txt");
		Assert.assertEquals("837I", dom.get("invoiceType").asText());
		Assert.assertEquals("1111111112", dom.get("claims").get(0).get("elements").get("attending_provider_npi").asText());
		Assert.assertTrue(lines("837I_json_claim_level.csv").get(1).contains("\"SMITH\""));
	}

	@Test
	public void parseDental() throws Exception {
		JsonNode dom = parse("d837d.txt");
		Assert.assertEquals("837D", dom.get("invoiceType").asText());
		Assert.assertEquals("2222222221", dom.get("claims").get(0).get("elements").get("assistant_surgeon_npi").asText());
		Assert.assertTrue(lines("837D_json_claim_level.csv").get(1).contains("\"JONES\""));
	}

	@Test
	public void parseErrors() throws Exception {
		// The exit code names the failure: 2 for a missing dictionary, 4 for a missing input file
		// and 3 for a transaction cut short.
		Assert.assertEquals(2, run("", resource("m837p.txt"), path("out.json"), path("none.json")));
		Assert.assertEquals(4, run("", path("m_none.txt"), path("out.json"), resource("dictionary.json")));
		Files.write(Paths.get(path("m_short.txt")), "ST*837*1~HL*1~".getBytes());
		Assert.assertEquals(3, run("", path("m_short.txt"), path("out.json"), resource("dictionary.json")));
	}

	@Test
	public void loopRulesDependOnInvoiceType() {
		// Loop state carries from one segment to the next, so the same sequence gives different
		// loops per type. For example, NM1*71 stays in 2300 for Professional and Dental but is
		// placed in 2310A for Institutional. Likewise FRM ends up in 2440 for Professional and
		// Institutional but in 2420A for Dental.
		String[] segments = {"ISA", "HL*1**23", "PAT", "CLM*1", "PWK*OZ", "NM1*71", "NM1*DD", "SBR*S", "NM1*82",
				"LX*1", "PWK*OZ", "NM1*82", "REF*XZ", "FRM*1"};
		Assert.assertEquals("0000 2000C 2000C 2300 2300 2300 2300 2320 2330D 2400 2400 2420A 2420A 2440",
				loops(EdiParser.InvoiceType.Professional, segments));
		Assert.assertEquals("0000 2000C 2000C 2300 2300 2310A 2310A 2320 2330D 2400 2400 2420C 2410 2440",
				loops(EdiParser.InvoiceType.Institutional, segments));
		Assert.assertEquals("0000 2000C 2000C 2300 2300 2300 2310D 2320 2330D 2400 2400 2420A 2420A 2420A",
				loops(EdiParser.InvoiceType.Dental, segments));
	}

	String loops(EdiParser.InvoiceType type, String... segments) {
		// A fresh parser per call keeps loop state from leaking between invoice types.
		EdiParser par = new EdiParser();
		String result = "";
		for (String segment : segments) {
			// calculateLoop must accept every segment; the loop it sets in globLoopId is appended,
			// separated by spaces.
			Assert.assertTrue(par.calculateLoop(segment.split("\\*"), type));
			result = result + (result.length() == 0 ? "" : " ") + par.globLoopId;
		}
		return result;
	}

	@Test
	public void generateDictionaryAsksBeforeOverwriting() throws Exception {
		// --gendict writes a sample dictionary and still parses the input, which is why out.json
		// exists afterwards.
		Assert.assertEquals(0, run("", resource("h837i.txt"), path("out.json"), path("dict.json"), "--gendict"));
		EdiDictionary dict = EdiParser.LoadEdiDictionary(path("dict.json"));
		SegmentElementDictionary isa09 = dict.getDentDictionary().get("ISA__0000").getElements().get(0);
		Assert.assertEquals("date", isa09.getDataType());
		Assert.assertEquals(6, isa09.getLength());
		Assert.assertEquals("yymmdd", isa09.getFormat());
		Assert.assertEquals("pps_capital_hsp_drg_amount", dict.getInstDictionary().get("MIA__2320").getElements().get(8).getJsonName());
		Assert.assertEquals("procedure_code", dict.getProfDictionary().get("SVD__2430").getElements().get(2).getSubElements().get(1).getJsonName());
		Assert.assertEquals("261202", new ObjectMapper().readTree(new File(path("out.json"))).get("transmissionDate").asText());

		// Replacing the dictionary with "{}" makes any overwrite visible; answering n on stdin
		// must leave it exactly as written.
		Files.write(Paths.get(path("dict.json")), "{}".getBytes());
		Assert.assertEquals(0, run("n\n", resource("h837i.txt"), path("out.json"), path("dict.json"), "-gd"));
		Assert.assertTrue(out.contains("Cancelled sample Dictionary generation."));
		Assert.assertEquals("{}", new String(Files.readAllBytes(Paths.get(path("dict.json")))));
	}

	@Test
	public void generateFlatFileDefinitions() throws Exception {
		// Writing flat-file definitions does not stop the flat files themselves from being
		// produced.
		Assert.assertEquals(0, run("", resource("m837p.txt"), path("out.json"), resource("dictionary.json"), "--genfiledefs", path("defs.json")));
		FlatFileCollection defs = EdiParser.LoadFlatFileDefinitions(path("defs.json"));
		Assert.assertEquals("json_cob.csv", defs.getCobFile().getFileName());
		Assert.assertEquals(3, lines("837P_json_claim_level.csv").size());
	}

	@Test
	public void loadFlatFileDefinitions() throws Exception {
		// The order of the element keys sets the column order, for example id before st_num. delim
		// changes the separator, and writeColumnNames false drops the header row. Even with
		// useQuotes false, a value holding a comma or a quote is still quoted and its quotes
		// doubled, as the payer-name row shows.
		Files.write(Paths.get(path("defs.json")), ("{\"claimLevelFile\":{\"fileName\":\"c.csv\",\"useQuotes\":false,\"elements\":{\"id\":null,\"st_num\":null}},"
				+ "\"lineLevelFile\":{\"fileName\":\"l.csv\",\"delim\":\";\",\"elements\":{\"service_line_number\":null,\"st_num\":null}},"
				+ "\"cobFile\":{\"fileName\":\"b.csv\",\"useQuotes\":false,\"writeColumnNames\":false,\"elements\":{\"payer_id\":null,\"payer_name\":null}}}").getBytes());
		Assert.assertEquals(0, run("", resource("m837p.txt"), path("out.json"), resource("dictionary.json"), "-lf", path("defs.json")));
		Assert.assertEquals(Arrays.asList("id,st_num", "TPA21,0001", "null,0002"), lines("837P_c.csv"));
		Assert.assertEquals("\"2\";\"0001\"", lines("837P_l.csv").get(2));
		Assert.assertEquals(Arrays.asList("P2,\"OTHER \"\"B\"\" PAYER, INC\""), lines("837P_b.csv"));

		// 27 is the exit code for a flat-file definitions file that cannot be loaded.
		Assert.assertEquals(27, run("", resource("m837p.txt"), path("out.json"), resource("dictionary.json"), "--loadfiledefs", path("none.json")));
	}

	@Test
	public void importDictionaryAddsOrReplaces() throws Exception {
		// The import rewrites dictionary.json and writes a .bak and a .log beside its inputs, so
		// both files must sit in the temporary folder.
		copy("dict.csv");
		copy("dictionary.json");
		// the 837I table already holds both segments: adding skips them and saves nothing
		Assert.assertEquals(0, run("", "--importadd", "-I", "dict.csv", "dictionary.json"));
		Assert.assertTrue(out.contains("No segments imported"));
		Assert.assertEquals(0, tmp.getRoot().list((d, n) -> n.endsWith(".bak")).length);

		// Adding to the professional table does change it, so exactly one backup is made and a log
		// is written next to the CSV.
		Assert.assertEquals(0, run("", "-ia", "-p", "dict.csv", "dictionary.json"));
		EdiDictionary dict = EdiParser.LoadEdiDictionary(path("dictionary.json"));
		SegmentDictionary sv2 = dict.getProfDictionary().get("SV2__2400");
		Assert.assertEquals(-1, sv2.getRepeat());
		Assert.assertTrue(sv2.isLineLevel());
		Assert.assertEquals(1, sv2.getElements().get(0).getSubElements().get(0).getIndex());
		SegmentElementDictionary nm103 = dict.getProfDictionary().get("NM1_71_2310A").getElements().get(0);
		Assert.assertTrue(nm103.isRequired());
		Assert.assertEquals("Missing attending name", nm103.getMissingError());
		Assert.assertEquals(60, nm103.getLength());
		Assert.assertEquals("string", nm103.getDataType());
		Assert.assertEquals(1, tmp.getRoot().list((d, n) -> n.endsWith(".bak")).length);
		Assert.assertTrue(new File(path("dict.csv.log")).exists());

		// Replace mode overwrites entries that add mode had skipped, which is why the
		// institutional names change here.
		Assert.assertEquals(0, run("", "--importreplace", "-i", "dict.csv", "dictionary.json"));
		dict = EdiParser.LoadEdiDictionary(path("dictionary.json"));
		Assert.assertEquals("attending_provider_name", dict.getInstDictionary().get("NM1_71_2310A").getJsonName());
		Assert.assertEquals("procedure", dict.getInstDictionary().get("SV2__2400").getElements().get(0).getJsonName());
	}

	@Test
	public void importErrors() throws Exception {
		Files.write(Paths.get(path("bad.json")), "not json".getBytes());
		// The exit codes are 11 for an unknown option and 12 for a missing table flag or file
		// names.
		Assert.assertEquals(11, run("", "-ir", "-X", "dict.csv"));
		Assert.assertEquals(12, run("", "-ir"));
		Assert.assertEquals(12, run("", "-ir", "-P"));
		// Both runs name a missing CSV, yet the result depends on the dictionary argument: 13 when
		// it is missing and 17 when it is not JSON.
		Assert.assertEquals(13, run("", "-ir", "-P", "none.csv", "new.json"));
		Assert.assertEquals(17, run("", "-ir", "-P", "none.csv", "bad.json"));
	}

	@Test
	public void generateEdiBatch() throws Exception {
		copy("m837p.txt");
		// Asking for 3 copies writes input name plus ".3.dat". The count is used as the control
		// number in ISA, GS and IEA and as the number of ST transactions. The last copy's claim
		// references end in 3.
		Assert.assertEquals(0, run("", "--genedi", "3", "m837p.txt"));
		String edi = new String(Files.readAllBytes(Paths.get(path("m837p.txt.3.dat"))));
		String[] segments = edi.split("~");
		Assert.assertTrue(segments[0].endsWith("*000000003*0*T*:"));
		Assert.assertEquals("GS*HC*SUBMITTER*RECEIVER*20261201*1200*3*X*005010X222A1", segments[1]);
		Assert.assertEquals("ST*837*1*005010X222A1", segments[2]);
		Assert.assertEquals(3, edi.split("~ST\\*").length - 1);
		Assert.assertTrue(edi.contains("REF*D9*CLAIM3~"));
		Assert.assertTrue(edi.contains("REF*F8*TPA23~"));
		Assert.assertTrue(edi.endsWith("~SE*28*3~GE*3*3~IEA*1*000000003~"));
		Assert.assertFalse(edi.contains("PAT2"));

		// With an explicit output name the count suffix is not added; a count of 1 yields a single
		// transaction.
		Assert.assertEquals(0, run("", "-gen", "1", "m837p.txt", "m1.dat"));
		Assert.assertEquals(1, new String(Files.readAllBytes(Paths.get(path("m1.dat")))).split("~ST\\*").length - 1);
	}

	@Test
	public void generateEdiErrors() throws Exception {
		// The exit codes are 22 for a count that is not a positive number, 23 for no count, 24 for
		// no input file and 26 for an input file that does not exist.
		Assert.assertEquals(22, run("", "--genedi", "x", "m837p.txt"));
		Assert.assertEquals(22, run("", "--genedi", "0", "m837p.txt"));
		Assert.assertEquals(23, run("", "--genedi"));
		Assert.assertEquals(24, run("", "--genedi", "3"));
		Assert.assertEquals(26, run("", "--genedi", "3", "none.txt"));
	}
}
