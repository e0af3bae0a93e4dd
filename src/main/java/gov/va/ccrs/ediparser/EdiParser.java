/*
 * Command-line entry point and streaming converter for X12 837 claim files. main uses the first
 * argument to pick one mode: print help, build a test EDI file from a model through EdiGenerator,
 * import a CSV into a JSON dictionary, or parse an EDI file. Parsing runs through edi2json. It
 * splits the input on "~" and "*", asks calculateLoop for the loop of each segment, looks the
 * segment up in the EdiDictionary by tag, code and loop, and routes its elements into Claim,
 * ClaimLine and OtherSubscriber objects and the flat dataset files. globLoopId and loopPrevId
 * carry loop state from one segment to the next, so segments must be fed in file order.
 */
package gov.va.ccrs.ediparser;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Each instance keeps the state of one parse run in its fields. The loop calculators read and
 * write globLoopId and loopPrevId, and edi2json reads globLoopId after each call. edi2json never
 * resets the two loop fields, so their values carry over between segments and also between calls
 * on the same instance.
 */
public class EdiParser {

    /**
     * Replaced at the start of every edi2json call by the dictionary loaded from the given path.
     */
    protected EdiDictionary dict = null;
    /**
     * Replaced by a fresh EdiDom in every edi2json run. It supplies the invoice type and
     * transmission date copied into dataset rows, and it is serialized once as the JSON header.
     */
    protected EdiDom dom = new EdiDom();
    /**
     * Loop id of the segment being processed, such as "2300" or "2430". Each loop calculator keeps
     * the old value when no rule matches, so segments like REF, DTP or CAS inherit the loop of the
     * last recognised segment. Until the first rule matches, dictionary keys end in an empty loop
     * id.
     */
    protected String globLoopId = "";
    /**
     * Last anchor seen: "0" for envelope segments, then "2000B", "2000C", "2300", "2320" or
     * "2400". NM1 qualifiers that repeat in several loops are told apart by it. With the
     * professional rules, NM1*82 maps to 2310B after CLM, to 2330D after an SBR in the claim, and
     * to 2420A after LX.
     */
    protected String loopPrevId = "";
    /**
     * Set from the first letter of the input file name in edi2json. While it stays Unknown, loops
     * are computed with the professional rules and the dictionary is chosen by
     * GetDictionary(Unknown).
     */
    protected InvoiceType fileInvoiceType = InvoiceType.Unknown;
    /**
     * Holds the dataset file definitions. edi2json replaces it with a loaded collection when a
     * definitions path is given; otherwise it fills this instance with default definitions.
     */
    protected FlatFileCollection files = new FlatFileCollection();

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        System.out.println("Welcome to EDI Parser!");
        // getImplementationVersion reads the jar manifest, so it is null when running outside a
        // jar or without that manifest attribute, and the version line is then skipped.
        String version = EdiParser.class.getPackage().getImplementationVersion();
        if (version != null) {
            System.out.println("JAR Version " + version);
        }

        // Options are matched case-insensitively and in a fixed order: help, EDI generation,
        // dictionary import, and otherwise args[0] is taken as the input file. Each of the first
        // three modes ends in System.exit, so only one mode runs. With no arguments, help is
        // printed and the process exits 0.
        if (args.length > 0) {
            if (args[0].toLowerCase().compareTo("--help") == 0
                    || args[0].toLowerCase().compareTo("-h") == 0) {
                writeHelp();
                System.exit(0);
            }

            if (args[0].toLowerCase().compareTo("--genedi") == 0
                    || args[0].toLowerCase().compareTo("-gen") == 0) {
                int numberClaimsGenerate = 0;
                String modelEdiFile = "";
                String outputEdiFile = "";
                String numberClaimsArg = "";
                if (args.length > 1) {
                    numberClaimsArg = args[1];
                    try {
                        // parseInt rejects text such as "10a" (exit 22), and the check below
                        // rejects 0 and negative counts with the same code. A missing count exits
                        // 23 and a missing model file exits 24.
                        numberClaimsGenerate = Integer.parseInt(numberClaimsArg);
                    } catch (NumberFormatException nfe) {
                        //NaN
                        System.out.println("ERROR: Number of claims to generate is not valid.");
                        System.exit(22);
                    }
                    if (numberClaimsGenerate < 1) {
                        //not valid
                        System.out.println("ERROR: Need to generate at least one claim.");
                        System.exit(22);
                    }
                } else {
                    System.out.println("ERROR: Number of claims to generate not specified.");
                    System.exit(23);
                }
                if (args.length > 2) {
                    modelEdiFile = args[2];
                } else {
                    System.out.println("ERROR: Model EDI file name not specified.");
                    System.exit(24);
                }

                // The output name defaults to the model name plus the count exactly as typed. For
                // example, model "claims.edi" with "50" gives "claims.edi.50.dat", and "050" gives
                // "claims.edi.050.dat".
                if (args.length > 3) {
                    outputEdiFile = args[3];
                } else {
                    //generate output file name
                    outputEdiFile = modelEdiFile + "." + numberClaimsArg + ".dat";
                }
                System.out.println("Generating EDI file with " + numberClaimsArg + " claims");
                System.out.println("Model EDI file: " + modelEdiFile);
                System.out.println("Generated EDI file: " + outputEdiFile);

                try {
                    EdiGenerator eg = new EdiGenerator();
                    // The generator's return value becomes the process exit code; any exception it
                    // throws is printed and mapped to exit 25.
                    int status = eg.GenerateFromModel(numberClaimsGenerate, modelEdiFile, outputEdiFile);
                    System.exit(status);
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                    System.exit(25);
                }
            }

            if (args[0].toLowerCase().compareTo("--importreplace") == 0
                    || args[0].toLowerCase().compareTo("-ir") == 0
                    || args[0].toLowerCase().compareTo("--importadd") == 0
                    || args[0].toLowerCase().compareTo("-ia") == 0) {
                //this is import of dictionary from CSV file
                String importTypeSwitch = "";
                String csvImportFile = "";
                String importedDictionaryFile = "";
                // True only for -ir and --importreplace; ImportCSV receives it as its replace flag
                // and the message below echoes the choice.
                boolean replaceSegments = args[0].toLowerCase().compareTo("--importreplace") == 0
                        || args[0].toLowerCase().compareTo("-ir") == 0;

                if (args.length > 1) {
                    if (args[1].length() > 1) {
                        // The dictionary type is the second character of args[1], lower-cased:
                        // "-P" gives "p" and "-d" gives "d". A one-character argument leaves it
                        // empty and fails with exit 11, as does any other letter; "--p" yields "-"
                        // and also fails.
                        importTypeSwitch = args[1].substring(1, 2).toLowerCase();
                    }
                    if (importTypeSwitch.length() == 0
                            || !(importTypeSwitch.equals("p")
                            || importTypeSwitch.equals("i")
                            || importTypeSwitch.equals("d"))) {
                        System.out.println("ERROR: Incorrect dictionary type option, should be <-P|-p|-I|-i|-D|-d>.");
                        System.out.println("You supplied: " + importTypeSwitch);
                        System.out.println("See help below for more info:");
                        writeHelp();
                        System.exit(11);
                    }
                } else {
                    //no type defined - this is not valid!
                    System.out.println("ERROR: Dictionary type to import was not specified.");
                    System.exit(12);
                }
                if (args.length > 2) {
                    csvImportFile = args[2];
                } else {
                    //no csv file specified (this is not valid!)
                    System.out.println("ERROR: CSV file for import was not specified.");
                    System.exit(12);
                }
                if (args.length > 3) {
                    importedDictionaryFile = args[3];
                } else {
                    // The default output is the CSV name with ".json" appended, so "prof.csv"
                    // becomes "prof.csv.json".
                    importedDictionaryFile = csvImportFile + ".json";
                }

                System.out.println("Importing CSV file: " + csvImportFile);
                System.out.println("Importing dictionary type: " + importTypeSwitch);
                System.out.println("Output dictionary file: " + importedDictionaryFile);
                System.out.println("You specified to " + (replaceSegments ? "REPLACE old segments with newer ones."
                                : "add new segments, leaving existing ones as-is."));
                System.out.println("Dictionary type: " + importTypeSwitch);
                InvoiceType csvDictType = InvoiceType.Unknown;

                if (importTypeSwitch.equals("p")) {
                    csvDictType = InvoiceType.Professional;
                    System.out.println("Will import Professional (837P) dictionary");
                } else if (importTypeSwitch.equals("i")) {
                    csvDictType = InvoiceType.Institutional;
                    System.out.println("Will import Institutional (837I) dictionary");
                } else {
                    // Only "d" reaches this branch, because the check above has already exited for
                    // anything other than p, i or d.
                    csvDictType = InvoiceType.Dental;
                    System.out.println("Will import Dental (837D) dictionary");
                }

                EdiDictionary dictImport = null;
                int importedSegments = 0;

                File fdimp = new File(importedDictionaryFile);
                // An existing dictionary is loaded and extended. A file that exists but fails to
                // load stops with exit 17 before anything is renamed or overwritten. A missing
                // file starts a new empty EdiDictionary.
                if (fdimp.exists()) {
                    //Load existing dictionary
                    dictImport = LoadEdiDictionary(importedDictionaryFile);
                    if (dictImport == null) {
                        System.out.println("ERROR: Could not load dictionary file: " + importedDictionaryFile);
                        System.exit(17);
                    }
                } else {
                    dictImport = new EdiDictionary();
                }

                try {

                    importedSegments = dictImport.ImportCSV(csvImportFile, csvDictType,
                            replaceSegments);

                } catch (Exception ex) {
                    System.out.println("ERROR importing dictionary from CSV: " + ex.toString());
                    System.exit(13);
                }
                // Only a positive import count triggers a save, so a CSV that changes nothing
                // leaves the existing file untouched. The old file is renamed to its name plus "."
                // plus a yyyy.MM.dd.HH.mm.ss timestamp plus ".bak". When no dictionary file
                // existed before, the rename fails and only the warning is printed.
                if (importedSegments > 0) {
                    //We have actual changes in the dictionary, lets save it...
                    if (fdimp.renameTo(new File(importedDictionaryFile
                            + "." + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
                            .format(new Date()) + ".bak"))) {
                        //everything is fine (old dictionary was renamed)
                    } else {
                        //should not matter here, we just replace dictionary file
                        System.out.println("Creating backup of old dictionary failed, replacing dictionary file");
                    }

                    //serialize and save dictionary to file
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        // The write happens after the rename. On a write error (exit 14), the
                        // previous dictionary content is therefore found only in the .bak file.
                        objectMapper
                                .writerWithDefaultPrettyPrinter()
                                .writeValue(new File(importedDictionaryFile), dictImport);
                    } catch (IOException ex) {
                        System.out.println("ERROR serializing dictionary: " + ex.toString());
                        System.exit(14);
                    }
                    System.out.println("Imported " + importedSegments + " segments from CSV into dictionary.");
                } else {
                    System.out.println("No segments imported, changes were not saved.");
                }
                System.exit(0);
            }

            // In parse mode the optional arguments are positional, so a dictionary path can only
            // be given together with an output path. The defaults are input plus ".json" for the
            // output (for example "m1001.edi" gives "m1001.edi.json") and "dictionary.json" in the
            // working directory.
            String inputFileName = args[0];
            String outputFileName = "";
            String dictionaryFileName = "";
            if (args.length > 1) {
                outputFileName = args[1];
                if (args.length > 2) {
                    dictionaryFileName = args[2];
                } else {
                    dictionaryFileName = "dictionary.json";
                }
            } else {
                outputFileName = inputFileName + ".json";
                dictionaryFileName = "dictionary.json";
            }
            System.out.println("Input file name: " + inputFileName);
            System.out.println("Output file name: " + outputFileName);
            System.out.println("Dictionary file name: " + dictionaryFileName);

            // --gendict writes a sample dictionary to the dictionary path and then falls through
            // to parsing with that same file. When the file exists, the user is asked on standard
            // input, and a token that upper-cases to "Y" confirms. Any other token cancels
            // generation, but parsing still goes ahead with the existing file.
            if (args.length > 3 && (args[3].toLowerCase().compareTo("--gendict") == 0
                    || args[3].toLowerCase().compareTo("-gd") == 0)) {
                try {
                    System.out.println("Request to generate sample dictionary...");

                    File fd = new File(dictionaryFileName);
                    boolean okgenerate = true;
                    if (fd.exists()) {
                        Scanner scio = new Scanner(System.in);
                        System.out.println("Dictionary file " + dictionaryFileName + " already exists. " +
                                "Do you want to overwrite it (Y/N)?");
                        String result = scio.next();
                        okgenerate = result.toUpperCase().equals("Y");
                    }
                    if (okgenerate) {
                        System.out.println("Generating dictionary file: " + dictionaryFileName);
                        DictionaryFiller dfiller = new DictionaryFiller();
                        dfiller.FillDictionary(dictionaryFileName);
                        System.out.println("Dictionary generation completed");
                    } else {
                        System.out.println("Cancelled sample Dictionary generation.");
                    }
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                    System.exit(21);
                }
            }

            //do other actions   
            String flatFileDefPath = null;

            // args[4] is read only when five arguments are present. With -gff or -lf but no path,
            // nothing is done here and edi2json falls back to default definitions.
            if (args.length > 4) {
                //look for flat file definition generation parameter
                String defsFilePath = args[4];
                // After generating, flatFileDefPath points at the new file, so edi2json loads
                // exactly what was written. Declining the overwrite leaves it null, and edi2json
                // then creates the defaults in memory instead of reading the existing file.
                if (args[3].toLowerCase().compareTo("--genfiledefs") == 0
                        || args[3].toLowerCase().compareTo("-gff") == 0) {
                    try {
                        System.out.println("Request to generate sample flat file definitions...");
                        System.out.println("Flat file definitions path: " + defsFilePath);

                        File fd = new File(defsFilePath);
                        boolean okgenflat = true;
                        if (fd.exists()) {
                            Scanner scio = new Scanner(System.in);
                            System.out.println("Flat file definitions file " + defsFilePath + " already exists. " +
                                    "Do you want to overwrite it (Y/N)?");
                            String result = scio.next();
                            okgenflat = result.toUpperCase().equals("Y");
                        }
                        if (okgenflat) {
                            System.out.println("Generating flat file definitions: " + defsFilePath);
                            FlatFileCollection ffc = new FlatFileCollection();
                            ffc.CreateDefaultDefinitions();
                            ffc.Serialize(defsFilePath);
                            flatFileDefPath = defsFilePath;
                            System.out.println("Flat file definitions generation completed");
                        } else {
                            System.out.println("Cancelled sample flat file definitions generation.");
                        }
                    } catch (Exception ex) {
                        System.out.println(ex.toString());
                        System.exit(26);
                    }
                }
                // -lf only checks here that the path exists; the actual load, and its failure code
                // 27, happen inside edi2json.
                if (args[3].toLowerCase().compareTo("--loadfiledefs") == 0
                        || args[3].toLowerCase().compareTo("-lf") == 0) {
                    try {
                        System.out.println("Load flat file definitions from: " + defsFilePath);

                        File fd = new File(defsFilePath);
                        if (fd.exists()) {
                            flatFileDefPath = defsFilePath;
                        } else {
                            System.out.println("Flat file definitions don't exist, exiting.");
                            System.exit(27);
                        }
                    } catch (Exception ex) {
                        System.out.println(ex.toString());
                        System.exit(27);
                    }
                }
            }

            try {
                //Lets start converting...
                EdiParser par = new EdiParser();
                int status = par.edi2json(inputFileName, outputFileName, dictionaryFileName, flatFileDefPath);
                System.exit(status);
            } catch (Exception ex) {
                System.out.println(ex.toString());
                System.exit(1); //catchall error code
            }
        } else {
            writeHelp();
        }

        System.exit(0);
    }

    /**
     * Prints usage for all four modes. main also shows it after an invalid import type and when no
     * arguments are given.
     */
    public static void writeHelp() {
        System.out.println("usage (help): ediparser <--help|-h>");
        System.out.println("usage (parse EDI file): ediparser <source_file> [output_file.json] [dictionary_file.json] [--gendict|-gd|--genfiledefs|-gff|--loadfiledefs|-lf] [data_defs_file.json]");
        System.out.println("\t--gendict|-gd\tGenerate sample dictionary file");
        System.out.println("\t--genfiledefs|-gff\tGenerate sample flat file definitions and save to [data_defs_file.json] file");
        System.out.println("\t--loadfiledefs|-lf\tLoad flat file definitions from [data_defs_file.json] file");
        System.out.println("usage (import dictionary): ediparser <--importreplace|-ir|--importadd|-ia> <-P|-p|-I|-i|-D|-d> <dictionary_import_file.csv> [dictionary_file.json]");
        System.out.println("\t--importreplace|-ir\tImport dictionary from CSV, replacing existing segments");
        System.out.println("\t--importadd|-ia\tImport dictionary from CSV, only adding new segments");
        System.out.println("\t-P|-p\tImport 837P dictionary");
        System.out.println("\t-I|-i\tImport 837I dictionary");
        System.out.println("\t-D|-d\tImport 837D dictionary");
        System.out.println("usage (generate EDI file): ediparser <--genedi|-gen> <number_of_claims> <input_model_edi_file> [output_edi_file]");
        System.out.println("\t--genedi|-gen\tGenerate EDI file from model file");
        System.out.println("\tnumber_of_claims\tNumber of claims to generate");
        System.out.println("\tinput_model_edi_file\tModel EDI file (must contain at least 1 claim)");
    }

    /**
     * @param datasetDefFilePath - optional parameter: path to the dataset definition file
     */
    public int edi2json(String inputFile, String outputFile, String dictionaryFile,
            String datasetDefFilePath) {

        // Converts one EDI file into a streamed JSON document, a .debug CSV trace and the flat
        // dataset files. Returns 0 on success, 2 if the dictionary fails to load, 3 if a loop
        // cannot be worked out, 4 if the input is missing, 5 on other I/O errors, and 27 if the
        // flat file definitions fail to load.
        dict = LoadEdiDictionary(dictionaryFile);
        if (dict == null) {
            System.out.println("Dictionary could not be loaded");
            return 2;
        }

        //load dataset definitions if possible
        if (datasetDefFilePath != null && datasetDefFilePath.length() != 0) {
            //load flat file definitions
            files = LoadFlatFileDefinitions(datasetDefFilePath);
            if (files == null) {
                System.out.println("Flat file definitions could not be loaded");
                return 27;
            }
        } else {
            //if definition file is not available - generate defaults
            files.CreateDefaultDefinitions();
        }

        // A fresh EdiDom per run, stamped with the dictionary version, so the JSON header reflects
        // the dictionary that was actually loaded.
        dom = new EdiDom();
        dom.setDictionaryVersion(dict.getVersion());

        File finp = new File(inputFile);
        // The invoice type comes only from the first character of the file name, compared
        // case-insensitively: "M1001.txt" gives 837P, a leading "h" gives 837I and a leading "d"
        // gives 837D. Any other letter leaves fileInvoiceType as it was (Unknown on a new parser)
        // and sets no invoice type on the dom.
        String firstLetter = finp.getName().substring(0, 1).toLowerCase();
        //we need to identify the file type by the first symbol in the file name
        System.out.println("First letter: " + firstLetter);
        if (firstLetter.equals("m")) {
            fileInvoiceType = InvoiceType.Professional;
            dom.setInvoiceType("837P");
            System.out.println("File contains Professional (837P) invoices");
        } else if (firstLetter.equals("h")) {
            fileInvoiceType = InvoiceType.Institutional;
            dom.setInvoiceType("837I");
            System.out.println("File contains Institutional (837I) invoices");
        } else if (firstLetter.equals("d")) {
            fileInvoiceType = InvoiceType.Dental;
            dom.setInvoiceType("837D");
            System.out.println("File contains Dental (837D) invoices");
        } else {
            System.out.println("Could not identify file type by file name's first letter.");
        }

        //set the working folder to the folder of output file
        Path p = Paths.get(outputFile);
        // Dataset files go next to the output file, each name prefixed with the invoice type.
        // Output "/work/out/m1.json" gives the prefix "/work/out/837P_". Calling toAbsolutePath
        // first makes a bare name like "m1.json" resolve against the current directory, so it
        // still has a parent.
        Path workFolder = p.toAbsolutePath().getParent();
        System.out.println("Working folder: " + workFolder.toAbsolutePath() + File.separator);
        files.setWorkingFolder(workFolder.toAbsolutePath().toString()
                + File.separator + dom.getInvoiceType() + "_");

        //open all dataset files in the working folder
        files.OpenAll();

        //add invoice type into the claim-level file
        files.getClaimLevelFile().AddValue("invoiceType", dom.getInvoiceType());

        // Row counter for the .debug trace. It starts at 1 and advances once for each segment that
        // passes the loop check.
        int iRowNumDebug = 1;
        int iClaimsParsed = 0;
        // Current claim, service line, claim-level other subscriber (opened in 2320) and
        // line-level adjudication subscriber (opened in 2430). Each is null outside its scope, and
        // the routing below uses the innermost open one.
        Claim clm = null;
        ClaimLine cline = null;
        OtherSubscriber os = null;
        OtherSubscriber osLine = null;

        // These two flags build one JSON array piece by piece. The header is written once at the
        // first ST, and every claim after the first is prefixed with ", ".
        boolean bHeaderWritten = false;
        boolean bFirstClaimWritten = false;
        ObjectMapper mapper = new ObjectMapper();
        // The JSON, the .debug trace, the input and the dataset files all stay open for the whole
        // scan, and are closed on every way out of it.
        try (BufferedWriter wjson = new BufferedWriter(new FileWriter(outputFile));
                BufferedWriter wdebug = new BufferedWriter(new FileWriter(outputFile + ".debug"));
                Scanner scan = new Scanner(new File(inputFile))) {
            // Segments are split on "~" only, and the separators are not read from the ISA header.
            // Input must therefore use "~" between segments, "*" between elements and ":" inside
            // composites.
            scan.useDelimiter(Pattern.compile("~"));

            while (scan.hasNext()) {
                String segmentString = scan.next();

                // trim drops line breaks left between "~" and the next tag. String.split drops
                // trailing empty fields, so "REF*F8*" yields only two elements and the index
                // checks below skip the missing ones. A blank token after the final "~" yields a
                // tag of "" that matches no loop rule.
                String[] elements = segmentString.trim().split("\\*");
                if (elements.length < 1) {
                    continue;
                }

                // The tag is upper-cased for the dictionary lookup and the branches below.
                // calculateLoop receives the raw elements and compares case-sensitively.
                String tag = elements[0].toUpperCase();

                // The loop must be updated before the lookup, because the dictionary key and every
                // later branch read globLoopId for this segment. If a calculator throws, for
                // example on an HL with fewer than four elements, the whole file is abandoned.
                boolean loopCalculated = calculateLoop(elements, fileInvoiceType);
                if (!loopCalculated) {
                    System.out.println("Loops could not be calculated, quitting.");
                    return 3;
                }//loopCalculated

                // The qualifier is element 1 up to any colon, so "SV1*HC:99213*..." gives "HC". A
                // segment with no element 1 uses "", which produces the tag-only key form.
                String segCode = "";
                if (elements.length > 1) {
                    segCode = elements[1].toUpperCase();
                }
                int iCodeColonPosition = segCode.indexOf(":");
                if (iCodeColonPosition > -1) {
                    segCode = segCode.substring(0, iCodeColonPosition);
                }

                //try finding a segment dictionary entry for the loop
                SegmentDictionary segDict
                        = dict.GetDictionary(fileInvoiceType).get(tag + "_" + segCode + "_" + globLoopId);
                // Keys have the form tag_code_loop. NM1*IL in loop 2330A first looks up
                // "NM1_IL_2330A" and, failing that, the code-less "NM1__2330A". A segment found
                // under neither key is only traced.
                if (segDict == null) {
                    //if no loop segment was found - find by just tag
                    segDict = dict.GetDictionary(fileInvoiceType).get(tag + "__" + globLoopId);
                }

                if (tag.equals("ST")) {
                    if (!bHeaderWritten) {
                        String strHeader = mapper.writerWithDefaultPrettyPrinter()
                                .writeValueAsString(dom);
                        // The header is the serialized dom cut right after the claims array
                        // opener. The text claims" : [ is 11 characters, so the substring keeps
                        // the "[" and claims are streamed after it. If the marker is absent, every
                        // "]" and "}" is stripped from the header text instead. ISA precedes ST,
                        // so the transmission date is already on the dom here.
                        int indexClaims = strHeader.lastIndexOf("claims\" : [");
                        if (indexClaims == -1) {
                            strHeader = strHeader
                                    .replace("]", "")
                                    .replace("}", "");
                        } else {
                            strHeader = strHeader
                                    .substring(0, indexClaims + 11)
                                    + " ";
                        }
                        wjson.write(strHeader);
                        bHeaderWritten = true;
                    }
                    //this is start of another claim
                    cline = null;
                    // Each ST starts a new Claim and clears the current line. The claim number is
                    // ST02, written to the claim row as st_num; the ST count also drives the
                    // progress stars at SE.
                    clm = new Claim();
                    if (elements.length > 2) {
                        clm.setNumber(elements[2]);
                        files.getClaimLevelFile().AddValue("st_num", clm.getNumber());
                    }
                    // Each claim row repeats the file-level transmission date and invoice type,
                    // taken from ISA09 and from the file name.
                    files.getClaimLevelFile().AddValue("transmissionDate", dom.getTransmissionDate());
                    files.getClaimLevelFile().AddValue("invoiceType", dom.getInvoiceType());

                    iClaimsParsed++;
                }

                // The LX block runs before the other-subscriber reset below. LX has already moved
                // the loop to 2400, so the open COB row is written here and the reset finds os
                // null.
                if (tag.equals("LX")) {
                    //here we are starting a new claim line
                    if (clm == null) {
                        continue;//we can work with this if the claim object is present
                    }
                    // A service line's row is written only when the next LX or the SE arrives,
                    // because its values keep accumulating across every segment of loops 2400 to
                    // 2440.
                    if (cline != null) {
                        files.getLineLevelFile().WriteRow();
                    }
                    //close current other subscriber
                    if (os != null) {
                        files.getCobFile().WriteRow();
                    }
                    os = null;
                    osLine = null;

                    // Each line row carries st_num, claim_id and, when a claim-level element
                    // mapped to clearinghouse_claim_id was already stored, that id too, so the
                    // line file can be joined to the claim file. claim_id holds the 2330B REF*F8
                    // value only if that segment came before this LX.
                    cline = new ClaimLine();
                    if (elements.length > 1) {
                        cline.setServiceLineNumber(elements[1]);
                        files.getLineLevelFile().AddValue("service_line_number", elements[1]);
                    }
                    //pass reference to the claim ID
                    //in order to be able to join the files
                    files.getLineLevelFile().AddValue("st_num", clm.getNumber());
                    files.getLineLevelFile().AddValue("claim_id", clm.getId());
                    //pass reference to the clearing house claim ID
                    //in order to be able to join the files
                    Object claimClearinghouseId = clm.getElements().get("clearinghouse_claim_id");
                    if (claimClearinghouseId != null) {
                        files.getLineLevelFile().AddValue("clearinghouse_claim_id", claimClearinghouseId.toString());
                    }
                    files.getLineLevelFile().AddValue("transmissionDate", dom.getTransmissionDate());
                    files.getLineLevelFile().AddValue("invoiceType", dom.getInvoiceType());

                    clm.getClaimLines().add(cline);
                }

                // SE closes the claim: the open line row is written, the claim is appended to the
                // JSON array, and the claim row is written. iClaimsParsed counts ST segments, so
                // the 1000th, 2000th and later multiples each print one star.
                if (tag.equals("SE")) {
                    //this is end of claim

                    //close current line item
                    if (cline != null) {
                        files.getLineLevelFile().WriteRow();
                    }
                    cline = null;
                    String strClaim = "";
                    if (bFirstClaimWritten) {
                        strClaim = ", ";
                    }
                    strClaim = strClaim
                            + mapper.writerWithDefaultPrettyPrinter()
                            .writeValueAsString(clm);
                    wjson.write(strClaim);
                    // Flushing after each claim makes the JSON output grow claim by claim rather
                    // than only when the buffer fills.
                    wjson.flush();
                    bFirstClaimWritten = true;

                    files.getClaimLevelFile().WriteRow();

                    if (iClaimsParsed % 1000 == 0) {
                        System.out.print("*");
                    }
                }

                // The claim-level other subscriber stays current only in 2320, 2330A and 2330B. In
                // any other loop, including 2330C to 2330H, its COB row is written and os is
                // cleared, so later segments go to the claim itself.
                if (!(globLoopId.equals("2320") || globLoopId.equals("2330A") || globLoopId.equals("2330B"))) {
                    //if we are not in one of the other subscriber loops
                    //the other subscriber object should be written and reset
                    if (os != null) {
                        files.getCobFile().WriteRow();
                    }
                    os = null;
                }

                // Line-level adjudication stays open only while the loop is 2430. CAS, DTP or AMT
                // after SVD keep 2430 because they match no loop rule; a new LX, or any segment
                // that moves the loop elsewhere, drops osLine.
                if (!(globLoopId.equals("2430"))) {
                    //if we are not in the line-level adjudication loop
                    //the line other subscriber object should be reset
                    osLine = null;
                }

                // Every SBR in 2320 opens a new claim-level other subscriber and first writes the
                // previous one's COB row. Each payer therefore becomes one COB row, joined to the
                // claim by claim_id.
                if (tag.equals("SBR") && globLoopId.equals("2320")) {
                    //this is start of other subscriber in 2320 loop
                    //write previous sub
                    if (os != null) {
                        files.getCobFile().WriteRow();
                    }
                    os = new OtherSubscriber();
                    clm.getOtherSubscribers().add(os);
                    //pass reference to the claim ID to new OS
                    //in order to be able to join the files
                    files.getCobFile().AddValue("claim_id", clm.getId());
                    files.getCobFile().AddValue("invoiceType", dom.getInvoiceType());
                }

                // An SVD opens a fresh line-level other subscriber for the current service line.
                // An SVD before any LX leaves osLine null, so its elements go to the claim level.
                if (tag.equals("SVD") && globLoopId.equals("2430")) {
                    //we are starting adjudication details, we should be 
                    //inside a service line
                    osLine = null; //reset previous
                    if (cline != null) {
                        osLine = new OtherSubscriber();
                        cline.getOtherSubscribers().add(osLine);
                    }
                }

                //write debug trace row for the segment
                wdebug.write(iRowNumDebug + "," + (clm == null ? "" : clm.getNumber()) + "," + (cline == null ? "" : cline.getServiceLineNumber()) + "," + globLoopId + "," + tag + "," + tag + "*" + segCode + "," + (segDict == null ? "not found" : "FOUND") + "," + segmentString);
                wdebug.newLine();
                iRowNumDebug++;

                // Without a dictionary entry a segment contributes nothing more; its effect on
                // loops, claims and subscribers has already happened above.
                if (segDict == null) {
                    continue;
                }

                Block cas = null;

                // Each CAS segment gets its own Block, so several CAS segments under one
                // subscriber keep separate values instead of overwriting the same keys. A CAS
                // outside 2320 or 2430, or with no subscriber open, leaves cas null and is stored
                // like any other segment.
                if (tag.equals("CAS")) {
                    //claim adjustments require special handling
                    //because there can be several CAS segments inside 
                    //one CPL or service line
                    if (globLoopId.equals("2320") && os != null) {
                        cas = new Block();
                        os.getClaimAdjustments().add(cas);
                    }
                    if (globLoopId.equals("2430") && osLine != null) {
                        cas = new Block();
                        osLine.getClaimAdjustments().add(cas);
                    }
                }

                //Storing values from elements in the segment in json property according to segment dictionary
                for (SegmentElementDictionary el : segDict.elements) {
                    // Dictionary elements whose index lies beyond the split segment are skipped.
                    // Index 5 on a segment split into five parts (indexes 0 to 4) is ignored.
                    if (elements.length > el.getIndex()) {
                        String elValueString = elements[el.getIndex()];
                        Object elValueObject = null;

                        // These special cases run once per mapped element but also test the
                        // designator, so REF*F8 in 2330B sets the claim id once, from REF02. The
                        // claim id is written to the claim row as "id".
                        if (segDict.getLoop().equals("2330B") && segDict.getTag().equals("REF")
                                && segDict.getCode().equals("F8") && el.getDesignator().equals("REF02")) {
                            //pick the unique claim Id
                            clm.setId(elValueString);
                            files.getClaimLevelFile().AddValue("id", elValueString);
                        }
                        // Any mapped element of an OI segment in 2320 marks the claim as having
                        // other insurance. The flag is not cleared within a claim; a new ST starts
                        // a fresh Claim.
                        if (segDict.getLoop().equals("2320") && segDict.getTag().equals("OI")) {
                            //other insurance was found
                            clm.setOtherInsurance("Y");
                            files.getClaimLevelFile().AddValue("otherInsurance", "Y");
                        }
                        // ISA09 is captured only when the dictionary maps ISA including ISA09,
                        // because this code runs only for dictionary elements.
                        if (segDict.getTag().equals("ISA") && el.getDesignator().equals("ISA09")) {
                            //Get the transmission date
                            dom.setTransmissionDate(elValueString);
                            files.getClaimLevelFile().AddValue("transmissionDate", elValueString);
                        }
                        if (segDict.getLoop().equals("2400") && segDict.getTag().equals("DTP")
                                && segDict.getCode().equals("472") && el.getDesignator().equals("DTP03")) {
                            // DTP03 may hold a single 8-digit date or a range of two joined by
                            // "-"; only the first 8 characters are kept. Plain string comparison
                            // orders fixed-width yyyyMMdd values by date, so the claim keeps the
                            // latest line start date.
                            if (elValueString != null && elValueString.length() > 7) {
                                String dateNew = elValueString.substring(0, 8);
                                if (clm.getLineMaxServiceDate().compareTo(dateNew) < 0) {
                                    clm.setLineMaxServiceDate(dateNew);
                                    files.getClaimLevelFile().AddValue("lineMaxServiceDate", dateNew);
                                }
                            }
                        }

                        //this element could be sub-element
                        if (el.getSubElements().size() > 0) {
                            //segment with sub-elements (split elements)
                            String[] subElements = elValueString.trim().split(":"); //Splitting elements into subelements

                            // Composites are split on ":"; the raw text stays as the element's
                            // value and each mapped component goes into its sub-element map, so
                            // "HC:99213:25" with component index 1 mapped gives "99213".
                            // Components reach the claim file only outside a service line for
                            // claim-level segments, and the line file only inside one for
                            // line-level segments. Other combinations reach the JSON alone.
                            Element element = new Element();
                            element.setValue(elValueString);
                            for (SegmentSubElementDictionary subel : el.getSubElements()) {
                                if (subElements.length > subel.getIndex()) {
                                    String subElValue = subElements[subel.getIndex()];
                                    element.getSubElements().put(subel.getJsonName(), subElValue);
                                    if (cline == null && !segDict.isLineLevel()) {
                                        files.getClaimLevelFile().AddValue(subel.getJsonName(), subElValue);
                                    } else {
                                        if (cline != null && segDict.isLineLevel()) {
                                            files.getLineLevelFile().AddValue(subel.getJsonName(), subElValue);
                                        }
                                    }
                                }
                            }
                            elValueObject = element;
                        } else {
                            elValueObject = elValueString;
                        }
                        // Line-level segments inside a service line go to the 2430 subscriber, or
                        // its current CAS block, when one is open; otherwise they go to the claim
                        // line and the line file. Everything else goes to the claim, the 2320
                        // subscriber, or that subscriber's CAS block. Line-level subscriber and
                        // CAS values exist only in the JSON. Before the first ST, clm is null and
                        // values are dropped.
                        if (cline != null && segDict.isLineLevel()) {
                            if (osLine != null) {
                                //if there is other subscriber on line level
                                if (cas != null) {
                                    cas.getElements().put(el.getJsonName(), elValueObject);
                                } else {
                                    osLine.getElements().put(el.getJsonName(), elValueObject);
                                }
                            } else {
                                //add the element to Claim line
                                cline.getElements().put(el.getJsonName(), elValueObject);
                                files.getLineLevelFile().AddValue(el.getJsonName(), elValueString);
                            }
                        } else if (clm != null) {
                            //add the element to Claim Level
                            if (os != null) {
                                //if there is other subscriber on claim level
                                if (cas != null) {
                                    cas.getElements().put(el.getJsonName(), elValueObject);
                                } else {
                                    os.getElements().put(el.getJsonName(), elValueObject);
                                    // For composites the flat files get the raw element text,
                                    // while the JSON gets the Element object with its components.
                                    files.getCobFile().AddValue(el.getJsonName(), elValueString);
                                }
                            } else {
                                clm.getElements().put(el.getJsonName(), elValueObject);
                                files.getClaimLevelFile().AddValue(el.getJsonName(), elValueString);
                            }
                        }
                    } //endif el.getIndex()

                } //next el

            } //next scan

            System.out.println();
            System.out.println("Claims parsed: " + iClaimsParsed);

            // Closes the claims array and the root object opened by the header. This is reached
            // only when the scan finishes without error.
            wjson.write(" ]");
            wjson.newLine();
            wjson.write("}");

        } catch (FileNotFoundException fnfex) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first. It
            // is also raised when the output or .debug file cannot be created, which likewise
            // yields code 4.
            System.out.println("Input file not found: " + fnfex.toString());
            return 4;
        } catch (IOException ioex) {
            System.out.println("File exception: " + ioex.toString());
            return 5;
        } finally {
            //close and flush all dataset files
            files.CloseAll();
        }

        // Reached only after a full scan; the finally block has already closed the dataset files.
        return 0;
    }

    /**
     * Returns null when the file cannot be read or mapped (Jackson's errors are IOExceptions) or
     * when it holds JSON null; callers treat null as failure. The printed counts are the sizes of
     * the three per-type dictionaries.
     */
    public static EdiDictionary LoadEdiDictionary(String dictFile) {
        EdiDictionary _dict = null;

        ObjectMapper objectMapper = new ObjectMapper();
        try {
            _dict = objectMapper.readValue(new File(dictFile), EdiDictionary.class);
            if (_dict == null) {
                System.out.println("The dictionary is empty: " + dictFile);
            } else {
                System.out.println("Dictionary loaded, version: "
                        + _dict.getVersion());
                System.out.println("837P dictionary elements: "
                        + _dict.getProfDictionary().size());
                System.out.println("837I dictionary elements: "
                        + _dict.getInstDictionary().size());
                System.out.println("837D dictionary elements: "
                        + _dict.getDentDictionary().size());
            }
        } catch (IOException ex) {
            System.out.println(ex.toString());
        }
        return _dict;
    }

    /**
     * Same contract as LoadEdiDictionary: null on any read or mapping error or a JSON null, which
     * edi2json turns into code 27.
     */
    public static FlatFileCollection LoadFlatFileDefinitions(String defFilePath) {
        FlatFileCollection _fd = null;

        ObjectMapper objectMapper = new ObjectMapper();
        try {
            _fd = objectMapper.readValue(new File(defFilePath), FlatFileCollection.class);
            if (_fd == null) {
                System.out.println("The flat file definition file is empty: " + defFilePath);
            } else {
                System.out.println("Flat file definitions loaded from file: " + defFilePath);
            }
        } catch (IOException ex) {
            System.out.println(ex.toString());
        }
        return _fd;
    }

    /**
     * Pharmacy has no loop rules of its own and, like Unknown, is handled with the professional
     * rules by calculateLoop.
     */
    public enum InvoiceType {

        Professional, Institutional, Dental, Pharmacy, Unknown
    };

    /**
     * Returns false only when the chosen calculator throws; in that case globLoopId keeps its
     * previous value.
     */
    public boolean calculateLoop(String[] elements, InvoiceType fileInvoiceType) {
        boolean ret = false;

        if (fileInvoiceType == InvoiceType.Professional) {
            //for Professional invoices
            ret = calculateProfessionalLoop(elements);
        } else if (fileInvoiceType == InvoiceType.Institutional) {
            //for Institutional invoices
            ret = calculateInstitutionalLoop(elements);
        } else if (fileInvoiceType == InvoiceType.Dental) {
            //for Dental invoices
            ret = calculateDentalLoop(elements);
        } else {
            //for Unidentified invoices use Professional definition...
            ret = calculateProfessionalLoop(elements);
        }
        return ret;
    }

    /**
     * The first chain decides this segment's loop using the loopPrevId left by earlier segments,
     * and only then is loopPrevId updated. After CLM, loopPrevId is "2300", so SBR maps to 2320
     * and then moves loopPrevId to "2320". A second SBR still maps to 2320 because both anchors
     * are accepted. Unmatched segments keep the old loop.
     */
    public boolean calculateProfessionalLoop(String[] elements) {
        String loop = this.globLoopId;

        try {
            // Only these five tags reset to 0000; other envelope trailers keep whatever loop was
            // current.
            if (elements[0].equals("ISA")
                    || elements[0].equals("GS")
                    || elements[0].equals("BHT")
                    || elements[0].equals("ST")
                    || elements[0].equals("SE")) {
                loop = "0000";
            } // Header

            else if (elements[0].equals("NM1") && elements[1].equals("41")) {
                loop = "1000A";
            } else if (elements[0].equals("NM1") && elements[1].equals("40")) {
                loop = "1000B";
            } // 1000

            else if (elements[0].equals("HL") && elements[3].equals("20")) {
                loop = "2000A";
            } else if (elements[0].equals("NM1") && elements[1].equals("85")) {
                loop = "2010AA";
            } else if (elements[0].equals("NM1") && elements[1].equals("87")) {
                loop = "2010AB";
            } else if (elements[0].equals("NM1") && elements[1].equals("98")) {
                loop = "2010AC";
            } // 2000A

            else if (elements[0].equals("HL") && elements[3].equals("22")) {
                loop = "2000B";
            } else if (elements[0].equals("SBR") && this.loopPrevId.equals("0")) {
                loop = "2000B";
            } else if (elements[0].equals("PAT") && this.loopPrevId.equals("2000B")) {
                loop = "2000B";
            } else if (elements[0].equals("NM1") && elements[1].equals("IL") && (this.loopPrevId.equals("0") || this.loopPrevId.equals("2000B"))) {
                loop = "2010BA";
            } else if (elements[0].equals("NM1") && elements[1].equals("PR") && (this.loopPrevId.equals("0") || this.loopPrevId.equals("2000B"))) {
                loop = "2010BB";
            } // 2000B 		

            else if (elements[0].equals("HL") && elements[3].equals("23")) {
                loop = "2000C";
            } else if (elements[0].equals("PAT") && this.loopPrevId.equals("2000C")) {
                loop = "2000C";
            } else if (elements[0].equals("NM1") && elements[1].equals("QC")) {
                loop = "2010CA";
            } // 2000C

            else if (elements[0].equals("CLM")) {
                // CLM always opens 2300. The 2310 provider loops require loopPrevId "2300", so
                // they match only between CLM and the first SBR or LX.
                loop = "2300";
            } else if (elements[0].equals("NM1") && (elements[1].equals("DN") || elements[1].equals("P3")) && this.loopPrevId.equals("2300")) {
                loop = "2310A";
            } else if (elements[0].equals("NM1") && elements[1].equals("82") && this.loopPrevId.equals("2300")) {
                loop = "2310B";
            } else if (elements[0].equals("NM1") && elements[1].equals("77") && this.loopPrevId.equals("2300")) {
                loop = "2310C";
            } else if (elements[0].equals("NM1") && elements[1].equals("DQ") && this.loopPrevId.equals("2300")) {
                loop = "2310D";
            } else if (elements[0].equals("NM1") && elements[1].equals("PW") && this.loopPrevId.equals("2300")) {
                loop = "2310E";
            } else if (elements[0].equals("NM1") && elements[1].equals("45") && this.loopPrevId.equals("2300")) {
                loop = "2310F";
            } // 2300

            else if (elements[0].equals("SBR") && (this.loopPrevId.equals("2300") || this.loopPrevId.equals("2320"))) {
                loop = "2320";
            } else if (elements[0].equals("NM1") && elements[1].equals("IL") && this.loopPrevId.equals("2320")) {
                loop = "2330A";
            } else if (elements[0].equals("NM1") && elements[1].equals("PR") && this.loopPrevId.equals("2320")) {
                loop = "2330B";
            } else if (elements[0].equals("NM1") && (elements[1].equals("DN") || elements[1].equals("P3"))
                    && this.loopPrevId.equals("2320")) {
                loop = "2330C";
            } else if (elements[0].equals("NM1") && elements[1].equals("82") && this.loopPrevId.equals("2320")) {
                loop = "2330D";
            } else if (elements[0].equals("NM1") && elements[1].equals("DQ") && this.loopPrevId.equals("2320")) {
                loop = "2330E";
            } else if (elements[0].equals("NM1") && elements[1].equals("85") && this.loopPrevId.equals("2320")) {
                loop = "2330F";
            } else if (elements[0].equals("NM1") && elements[1].equals("77") && this.loopPrevId.equals("2320")) {
                loop = "2330G";
            } else if (elements[0].equals("NM1") && elements[1].equals("DD") && this.loopPrevId.equals("2320")) {
                loop = "2330H";
            } // 2320 - 2330

            else if (elements[0].equals("LX") || (elements[0].equals("PWK") && this.loopPrevId.equals("2400"))) {
                loop = "2400";
            } else if (elements[0].equals("LIN") || elements[0].equals("CTP")) {
                loop = "2410";
            } else if (elements[0].equals("NM1") && elements[1].equals("82") && this.loopPrevId.equals("2400")) {
                loop = "2420A";
            } else if (elements[0].equals("NM1") && elements[1].equals("QB") && this.loopPrevId.equals("2400")) {
                loop = "2420B";
            } else if (elements[0].equals("NM1") && elements[1].equals("77") && this.loopPrevId.equals("2400")) {
                loop = "2420C";
            } else if (elements[0].equals("NM1") && elements[1].equals("DQ") && this.loopPrevId.equals("2400")) {
                loop = "2420D";
            } else if (elements[0].equals("NM1") && elements[1].equals("DK") && this.loopPrevId.equals("2400")) {
                loop = "2420E";
            } else if (elements[0].equals("NM1") && (elements[1].equals("DN") || elements[1].equals("P3"))
                    && this.loopPrevId.equals("2400")) {
                loop = "2420F";
            } else if (elements[0].equals("NM1") && elements[1].equals("PW") && this.loopPrevId.equals("2400")) {
                loop = "2420G";
            } else if (elements[0].equals("NM1") && elements[1].equals("45") && this.loopPrevId.equals("2400")) {
                loop = "2420H";
            } // 2420
            else if (elements[0].equals("SVD")) {
                loop = "2430";
            } //2430
            else if (elements[0].equals("FRM") || elements[0].equals("LQ")) {
                loop = "2440";
            } // 2440

            // Set loopPrevId
            if (elements[0].equals("ISA")
                    || elements[0].equals("GS")
                    || elements[0].equals("BHT")
                    || elements[0].equals("ST")
                    || elements[0].equals("SE")) {
                this.loopPrevId = "0";
            } // Header
            else if (elements[0].equals("CLM")) {
                this.loopPrevId = "2300";
            } else if (elements[0].equals("SBR") && this.loopPrevId.equals("2300")) {
                this.loopPrevId = "2320";
            } else if (elements[0].equals("LX")) {
                this.loopPrevId = "2400";
            } else if (elements[0].equals("HL") && elements[3].equals("22")) {
                this.loopPrevId = "2000B";
            } else if (elements[0].equals("HL") && elements[3].equals("23")) {
                this.loopPrevId = "2000C";
            }

        } catch (Exception ex) {
            // Any exception, typically an index past the end for an HL or NM1 with too few
            // elements, is printed and reported as false, and globLoopId is not updated.
            System.out.println(ex.toString());
            return false;
        }
        // Only a segment that passed both chains updates globLoopId.
        this.globLoopId = loop;
        return true;
    }

    //Institutional
    public boolean calculateInstitutionalLoop(String[] elements) {
        String loop = this.globLoopId;
        try {
            if (elements[0].equals("ISA")
                    || elements[0].equals("GS")
                    || elements[0].equals("BHT")
                    || elements[0].equals("ST")
                    || elements[0].equals("SE")) {
                loop = "0000";
            } // Header

            else if (elements[0].equals("NM1") && elements[1].equals("41")) {
                loop = "1000A";
            } else if (elements[0].equals("NM1") && elements[1].equals("40")) {
                loop = "1000B";
            } // 1000

            else if (elements[0].equals("HL") && elements[3].equals("20")) {
                loop = "2000A";
            } else if (elements[0].equals("NM1") && elements[1].equals("85")) {
                loop = "2010AA";
            } else if (elements[0].equals("NM1") && elements[1].equals("87")) {
                loop = "2010AB";
            } else if (elements[0].equals("NM1") && elements[1].equals("98")) {
                loop = "2010AC";
            } // 2000A

            else if (elements[0].equals("HL") && elements[3].equals("22")) {
                loop = "2000B";
            } else if (elements[0].equals("SBR") && this.loopPrevId.equals("0")) {
                loop = "2000B";
            } else if (elements[0].equals("NM1") && elements[1].equals("IL") && (this.loopPrevId.equals("0") || this.loopPrevId.equals("2000B"))) {
                loop = "2010BA";
            } else if (elements[0].equals("NM1") && elements[1].equals("PR") && (this.loopPrevId.equals("0") || this.loopPrevId.equals("2000B"))) {
                loop = "2010BB";
            } // 2000B 		

            else if (elements[0].equals("HL") && elements[3].equals("23")) {
                loop = "2000C";
            } else if (elements[0].equals("PAT")) {
                loop = "2000C";
            } else if (elements[0].equals("NM1") && elements[1].equals("QC")) {
                loop = "2010CA";
            } // 2000C

            else if (elements[0].equals("CLM")) {
                loop = "2300";
            } else if (elements[0].equals("NM1") && elements[1].equals("71") && this.loopPrevId.equals("2300")) {
                loop = "2310A";
            } else if (elements[0].equals("NM1") && elements[1].equals("72") && this.loopPrevId.equals("2300")) {
                loop = "2310B";
            } else if (elements[0].equals("NM1") && elements[1].equals("ZZ") && this.loopPrevId.equals("2300")) {
                loop = "2310C";
            } else if (elements[0].equals("NM1") && elements[1].equals("82") && this.loopPrevId.equals("2300")) {
                loop = "2310D";
            } else if (elements[0].equals("NM1") && elements[1].equals("77") && this.loopPrevId.equals("2300")) {
                loop = "2310E";
            } else if (elements[0].equals("NM1") && elements[1].equals("DN") && this.loopPrevId.equals("2300")) {
                loop = "2310F";
            } // 2300

            else if (elements[0].equals("SBR") && (this.loopPrevId.equals("2300") || this.loopPrevId.equals("2320"))) {
                loop = "2320";
            } else if (elements[0].equals("NM1") && elements[1].equals("IL") && this.loopPrevId.equals("2320")) {
                loop = "2330A";
            } else if (elements[0].equals("NM1") && elements[1].equals("PR") && this.loopPrevId.equals("2320")) {
                loop = "2330B";
            } else if (elements[0].equals("NM1") && (elements[1].equals("DN") || elements[1].equals("P3"))
                    && this.loopPrevId.equals("2320")) {
                loop = "2330C";
            } else if (elements[0].equals("NM1") && elements[1].equals("82") && this.loopPrevId.equals("2320")) {
                loop = "2330D";
            } else if (elements[0].equals("NM1") && elements[1].equals("DQ") && this.loopPrevId.equals("2320")) {
                loop = "2330E";
            } else if (elements[0].equals("NM1") && elements[1].equals("85") && this.loopPrevId.equals("2320")) {
                loop = "2330F";
            } else if (elements[0].equals("NM1") && elements[1].equals("77") && this.loopPrevId.equals("2320")) {
                loop = "2330G";
            } else if (elements[0].equals("NM1") && elements[1].equals("DD") && this.loopPrevId.equals("2320")) {
                loop = "2330H";
            } // 2320 - 2330

            else if (elements[0].equals("LX") || (elements[0].equals("PWK") && this.loopPrevId.equals("2400"))) {
                loop = "2400";
            } else if (elements[0].equals("LIN") || elements[0].equals("CTP")
                    || (elements[0].equals("REF") && elements[1].equals("XZ"))) {
                loop = "2410";
            } else if (elements[0].equals("NM1") && elements[1].equals("72") && this.loopPrevId.equals("2400")) {
                loop = "2420A";
            } else if (elements[0].equals("NM1") && elements[1].equals("ZZ") && this.loopPrevId.equals("2400")) {
                loop = "2420B";
            } else if (elements[0].equals("NM1") && elements[1].equals("82") && this.loopPrevId.equals("2400")) {
                loop = "2420C";
            } else if (elements[0].equals("NM1") && elements[1].equals("DN") && this.loopPrevId.equals("2400")) {
                loop = "2420D";
            } // 2420
            else if (elements[0].equals("SVD")) {
                loop = "2430";
            } //2430
            else if (elements[0].equals("FRM") || elements[0].equals("LQ")) {
                loop = "2440";
            } // 2440

            // Set loopPrevId
            if (elements[0].equals("ISA")
                    || elements[0].equals("GS")
                    || elements[0].equals("BHT")
                    || elements[0].equals("ST")
                    || elements[0].equals("SE")) {
                this.loopPrevId = "0";
            } // Header
            else if (elements[0].equals("CLM")) {
                this.loopPrevId = "2300";
            } else if (elements[0].equals("SBR") && this.loopPrevId.equals("2300")) {
                this.loopPrevId = "2320";
            } else if (elements[0].equals("LX")) {
                // As with the professional rules, LX sets the 2400 anchor that the 2420 NM1 rules
                // and PWK depend on.
                this.loopPrevId = "2400";
            } else if (elements[0].equals("HL") && elements[3].equals("22")) {
                this.loopPrevId = "2000B";
            }

        } catch (Exception ex) {
            System.out.println(ex.toString());
            return false;
        }
        // Only a segment that passed both chains updates globLoopId.
        this.globLoopId = loop;
        return true;
    }

    //Dental
    public boolean calculateDentalLoop(String[] elements) {
        String loop = this.globLoopId;
        try {
            if (elements[0].equals("ISA")
                    || elements[0].equals("GS")
                    || elements[0].equals("BHT")
                    || elements[0].equals("ST")
                    || elements[0].equals("SE")) {
                loop = "0000";
            } // Header

            else if (elements[0].equals("NM1") && elements[1].equals("41")) {
                loop = "1000A";
            } else if (elements[0].equals("NM1") && elements[1].equals("40")) {
                loop = "1000B";
            } // 1000

            else if (elements[0].equals("HL") && elements[3].equals("20")) {
                loop = "2000A";
            } else if (elements[0].equals("NM1") && elements[1].equals("85")) {
                loop = "2010AA";
            } else if (elements[0].equals("NM1") && elements[1].equals("87")) {
                loop = "2010AB";
            } else if (elements[0].equals("NM1") && elements[1].equals("98")) {
                loop = "2010AC";
            } // 2000A

            else if (elements[0].equals("HL") && elements[3].equals("22")) {
                loop = "2000B";
            } else if (elements[0].equals("SBR") && this.loopPrevId.equals("0")) {
                loop = "2000B";
            } else if (elements[0].equals("NM1") && elements[1].equals("IL") && (this.loopPrevId.equals("0") || this.loopPrevId.equals("2000B"))) {
                loop = "2010BA";
            } else if (elements[0].equals("NM1") && elements[1].equals("PR") && (this.loopPrevId.equals("0") || this.loopPrevId.equals("2000B"))) {
                loop = "2010BB";
            } // 2000B 		

            else if (elements[0].equals("HL") && elements[3].equals("23")) {
                loop = "2000C";
            } else if (elements[0].equals("PAT")) {
                loop = "2000C";
            } else if (elements[0].equals("NM1") && elements[1].equals("QC")) {
                loop = "2010CA";
            } // 2000C

            else if (elements[0].equals("CLM")) {
                loop = "2300";
            } else if (elements[0].equals("NM1") && (elements[1].equals("DN") || elements[1].equals("P3")) && this.loopPrevId.equals("2300")) {
                loop = "2310A";
            } else if (elements[0].equals("NM1") && elements[1].equals("82") && this.loopPrevId.equals("2300")) {
                loop = "2310B";
            } else if (elements[0].equals("NM1") && elements[1].equals("77") && this.loopPrevId.equals("2300")) {
                loop = "2310C";
            } else if (elements[0].equals("NM1") && elements[1].equals("DD") && this.loopPrevId.equals("2300")) {
                loop = "2310D";
            } else if (elements[0].equals("NM1") && elements[1].equals("DQ") && this.loopPrevId.equals("2300")) {
                loop = "2310E";
            } // 2300

            else if (elements[0].equals("SBR") && (this.loopPrevId.equals("2300") || this.loopPrevId.equals("2320"))) {
                loop = "2320";
            } else if (elements[0].equals("NM1") && elements[1].equals("IL") && this.loopPrevId.equals("2320")) {
                loop = "2330A";
            } else if (elements[0].equals("NM1") && elements[1].equals("PR") && this.loopPrevId.equals("2320")) {
                loop = "2330B";
            } else if (elements[0].equals("NM1") && (elements[1].equals("DN") || elements[1].equals("P3"))
                    && this.loopPrevId.equals("2320")) {
                loop = "2330C";
            } else if (elements[0].equals("NM1") && elements[1].equals("82") && this.loopPrevId.equals("2320")) {
                loop = "2330D";
            } else if (elements[0].equals("NM1") && elements[1].equals("DQ") && this.loopPrevId.equals("2320")) {
                loop = "2330E";
            } else if (elements[0].equals("NM1") && elements[1].equals("85") && this.loopPrevId.equals("2320")) {
                loop = "2330F";
            } else if (elements[0].equals("NM1") && elements[1].equals("77") && this.loopPrevId.equals("2320")) {
                loop = "2330G";
            } else if (elements[0].equals("NM1") && elements[1].equals("DD") && this.loopPrevId.equals("2320")) {
                loop = "2330H";
            } // 2320 - 2330

            else if (elements[0].equals("LX") || (elements[0].equals("PWK") && this.loopPrevId.equals("2400"))) {
                loop = "2400";
            } else if (elements[0].equals("LIN") || elements[0].equals("CTP")) {
                loop = "2410";
            } else if (elements[0].equals("NM1") && elements[1].equals("82") && this.loopPrevId.equals("2400")) {
                loop = "2420A";
            } else if (elements[0].equals("NM1") && elements[1].equals("DD") && this.loopPrevId.equals("2400")) {
                loop = "2420B";
            } else if (elements[0].equals("NM1") && elements[1].equals("DQ") && this.loopPrevId.equals("2400")) {
                loop = "2420C";
            } else if (elements[0].equals("NM1") && elements[1].equals("77") && this.loopPrevId.equals("2400")) {
                loop = "2420D";
            } // 2420
            else if (elements[0].equals("SVD")) {
                // SVD opens 2430 for dental files too, so line adjudication segments after it are
                // routed to the line-level other subscriber.
                loop = "2430";
            } //2430

            // Set loopPrevId
            if (elements[0].equals("ISA")
                    || elements[0].equals("GS")
                    || elements[0].equals("BHT")
                    || elements[0].equals("ST")
                    || elements[0].equals("SE")) {
                this.loopPrevId = "0";
            } // Header
            else if (elements[0].equals("CLM")) {
                this.loopPrevId = "2300";
            } else if (elements[0].equals("SBR") && this.loopPrevId.equals("2300")) {
                this.loopPrevId = "2320";
            } else if (elements[0].equals("LX")) {
                this.loopPrevId = "2400";
            } else if (elements[0].equals("HL") && elements[3].equals("22")) {
                this.loopPrevId = "2000B";
            }

        } catch (Exception ex) {
            System.out.println(ex.toString());
            return false;
        }
        // Only a segment that passed both chains updates globLoopId.
        this.globLoopId = loop;
        return true;
    }
}
