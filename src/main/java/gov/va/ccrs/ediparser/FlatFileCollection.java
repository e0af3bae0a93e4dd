/*
 * Holds the FlatFile slots for claim-level, line-level and COB data, plus six further slots, along
 * with a debug writer and working folder that are kept out of JSON. CreateDefaultDefinitions
 * builds the column layouts for the first three. setWorkingFolder then passes a folder to them,
 * and OpenAll and CloseAll bracket their use. setWorkingFolder, OpenAll and CloseAll reach only
 * those three files. Serialize writes the FlatFile definitions as pretty-printed JSON through
 * Jackson, which reads the nine FlatFile getters and skips every member marked @JsonIgnore.
 */
package gov.va.ccrs.ediparser;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlatFileCollection
{
    /**
     * Eight slots start as default-constructed FlatFile objects and lineLevelFile alone starts
     * null, so each method here that calls into it checks for null first.
     */
    private FlatFile claimLevelFile = new FlatFile();
    private FlatFile lineLevelFile = null;
    private FlatFile cobFile = new FlatFile();
    private FlatFile adjudFile = new FlatFile();
    private FlatFile adjustmentFile = new FlatFile();
    private FlatFile lineAdjudFile = new FlatFile();
    private FlatFile lineAdjustmentFile = new FlatFile();
    private FlatFile moaFile = new FlatFile();
    private FlatFile miaFile = new FlatFile();

    @JsonIgnore
    private BufferedWriter wdebug = null;
    /**
     * Also excluded from JSON; stays an empty string until setWorkingFolder is called.
     */
    @JsonIgnore
    private String workingFolder = "";

    public FlatFileCollection()
    {
    }

    public FlatFile getClaimLevelFile()
    {
        return claimLevelFile;
    }

    public void setClaimLevelFile(FlatFile claimLevelFile)
    {
        this.claimLevelFile = claimLevelFile;
    }

    /**
     * Returns null until CreateDefaultDefinitions or setLineLevelFile supplies an instance, so
     * callers must handle a null result.
     */
    public FlatFile getLineLevelFile()
    {
        return lineLevelFile;
    }

    public void setLineLevelFile(FlatFile lineLevelFile)
    {
        this.lineLevelFile = lineLevelFile;
    }

    public FlatFile getCobFile()
    {
        return cobFile;
    }

    public void setCobFile(FlatFile cobFile)
    {
        this.cobFile = cobFile;
    }

    public FlatFile getAdjudFile()
    {
        return adjudFile;
    }

    public void setAdjudFile(FlatFile adjudFile)
    {
        this.adjudFile = adjudFile;
    }

    public FlatFile getAdjustmentFile()
    {
        return adjustmentFile;
    }

    public void setAdjustmentFile(FlatFile adjustmentFile)
    {
        this.adjustmentFile = adjustmentFile;
    }

    public FlatFile getLineAdjudFile()
    {
        return lineAdjudFile;
    }

    public void setLineAdjudFile(FlatFile lineAdjudFile)
    {
        this.lineAdjudFile = lineAdjudFile;
    }

    public FlatFile getLineAdjustmentFile()
    {
        return lineAdjustmentFile;
    }

    public void setLineAdjustmentFile(FlatFile lineAdjustmentFile)
    {
        this.lineAdjustmentFile = lineAdjustmentFile;
    }

    public FlatFile getMoaFile()
    {
        return moaFile;
    }

    public void setMoaFile(FlatFile moaFile)
    {
        this.moaFile = moaFile;
    }

    public FlatFile getMiaFile()
    {
        return miaFile;
    }

    public void setMiaFile(FlatFile miaFile)
    {
        this.miaFile = miaFile;
    }

    @JsonIgnore
    public BufferedWriter getWdebug()
    {
        return wdebug;
    }

    @JsonIgnore
    public void setWdebug(BufferedWriter wdebug)
    {
        this.wdebug = wdebug;
    }

    @JsonIgnore
    public String getWorkingFolder()
    {
        return workingFolder;
    }

    /**
     * Stores the folder and passes it to setFilePath on the claim-level, line-level and COB files
     * that exist at this moment; the other six slots are not touched. A FlatFile assigned later,
     * by CreateDefaultDefinitions or a setter, does not get the folder from an earlier call, so
     * call this after the files are in place.
     */
    @JsonIgnore
    public void setWorkingFolder(String workingFolder)
    {
        this.workingFolder = workingFolder;

        if (claimLevelFile != null)
            claimLevelFile.setFilePath(workingFolder);
        // The null check lets this run before any line-level file has been created, which is the
        // state a new collection starts in.
        if (lineLevelFile != null)
            lineLevelFile.setFilePath(workingFolder);
        if (cobFile != null)
            cobFile.setFilePath(workingFolder);
    }

    /**
     * Opens the same three files that setWorkingFolder configures and skips any null slot; the
     * remaining six slots are never opened here.
     */
    public void OpenAll()
    {
        if (claimLevelFile != null)
            claimLevelFile.OpenFile();
        if (lineLevelFile != null)
            lineLevelFile.OpenFile();
        if (cobFile != null)
            cobFile.OpenFile();
    }

    /**
     * Closes the same three files as OpenAll, again skipping null slots; pair it with OpenAll so
     * each file opened there is closed again.
     */
    public void CloseAll()
    {
        if (claimLevelFile != null)
            claimLevelFile.CloseFile();
        if (lineLevelFile != null)
            lineLevelFile.CloseFile();
        if (cobFile != null)
            cobFile.CloseFile();
    }

    /**
     * Replaces the claim-level, line-level and COB slots with new FlatFile objects whose columns
     * come from fixed name lists; the other six slots keep whatever they held. Each call builds
     * fresh instances, so anything set earlier on the replaced objects, such as the working
     * folder, is dropped with them.
     */
    public void CreateDefaultDefinitions()
    {
        List<String> colClaim = Arrays.asList("st_num", "id", "clearinghouse_claim_id", "facility_code", "referral_number", "preauth_number", "billing_provider_tax_id", "service_facility_npi", "service_facility_postal_code",
                "patient_account_number", "subscriber_icn", "date_of_birth", "gender_code", "subscriber_postal_code", "admitting_diagnosis_code",
                "principal_diagnosis_code", "reason_for_visit_diagnosis_code_1", "frequency_code", "statement_from_to_date", "drg_number",
                "patient_status_code", "UB_admission_code", "hierarchical_level_code", "implementation_guide_version", "billing_provider_npi",
                "billing_provider_name", "billing_provider_id_qualifier", "claim_created_date", "batch_control_number", "billing_provider_taxonomy_code",
                "operating_provider_npi", "attending_provider_npi", "other_operating_provider_npi", "admission_source_code", "admitting_diagnosis_type",
                "admission_date_time", "discharge_hour", "accident_state", "other_operating_provider_id_qualifier", "attending_provider_taxonomy_code",
                "claim_note", "rendering_provider_npi", "charge_amount", "claim_note_type", "transmissionDate", "ccn_region", "invoiceType", "subscriber_last_name",
                "subscriber_first_name", "subscriber_middle_name", "subscriber_address1", "subscriber_address2", "subscriber_city", "subscriber_state_code",
                "subscriber_country_code", "ssn", "HL__2000B_HL01", "HL__2000B_HL02", "HL__2000B_HL04", "BHT__0000_BHT01", "DTP_435_2300_DTP02",
                "health_care_service_location_information", "otherInsurance", "billing_provider_address1", "billing_provider_address2",
                "billing_provider_city", "billing_provider_state_code", "billing_provider_postal_code", "billing_provider_country_code", "rendering_provider_first_name",
                "rendering_provider_last_name", "rendering_provider_middle_name", "referring_provider_npi", "referring_provider_last_name",
                "referring_provider_first_name", "referring_provider_middle_name", "operating_provider_first_name", "operating_provider_last_name",
                "operating_provider_middle_name", "attending_provider_first_name", "attending_provider_last_name", "attending_provider_middle_name",
                "other_operating_provider_first_name", "other_operating_provider_last_name", "other_operating_provider_middle_name", "service_facility_name",
                "service_facility_address1", "service_facility_address2", "service_facility_city", "service_facility_state_code", "service_facility_country_code",
                "billing_provider_contact_name", "billing_provider_communication_type_1", "billing_provider_communication_number_1", "billing_provider_communication_type_2",
                "billing_provider_communication_number_2", "billing_provider_communication_type_3", "billing_provider_communication_number_3",
                "primary_provider_npi", "primary_provider_first_name", "primary_provider_last_name", "primary_provider_middle_name",
                "supervising_provider_npi", "supervising_provider_first_name", "supervising_provider_last_name", "supervising_provider_middle_name",
                "referring_provider_taxonomy_code", "rendering_taxonomy_code", "date_of_death", "weight", "pregnancy_indicator", "discharge_date",
                "lineMaxServiceDate","assistant_surgeon_last_name", "assistant_surgeon_first_name", "assistant_surgeon_middle_name", "assistant_surgeon_npi",
                "ortho_treatment_months", "ortho_treatment_months_remain", "ortho_treatment_indicator", "service_date_from_to",
                "billing_provider_first_name", "billing_provider_middle_name", "billing_provider_entity_type", "referring_provider_entity_type",
                "primary_provider_entity_type", "rendering_provider_entity_type", "assistant_surgeon_entity_type","supervising_provider_entity_type",
                "attending_provider_entity_type", "operating_provider_entity_type","other_operating_provider_entity_type");

        // LinkedHashMap keeps the keys in list order, so the column order follows the list
        // exactly. Each column maps to null, and a name repeated in the list would collapse into a
        // single key.
        Map<String, String> claimLevelMap = new LinkedHashMap<>();

        for(String col : colClaim) {
            claimLevelMap.put(col, null);
        }

        // All three files are built with this same constructor shape, a label, a comma string, two
        // true flags, a file name and a column map; only the label, file name and map differ.
        claimLevelFile = new FlatFile("claim_level", ",", true, "json_claim_level.csv", true, claimLevelMap);

        // The list order becomes the line-level column order, starting with st_num, claim_id and
        // service_line_number.
        List<String> colClaimLine = Arrays.asList("st_num", "claim_id", "service_line_number", "clearinghouse_claim_id", "invoiceType", "referring_provider_npi", "referring_provider_last_name",
                "referring_provider_first_name", "referring_provider_middle_name", "operating_provider_npi", "operating_provider_last_name",
                "operating_provider_first_name", "operating_provider_middle_name", "other_operating_provider_npi", "other_operating_provider_last_name",
                "other_operating_provider_first_name", "other_operating_provider_middle_name", "rendering_provider_npi", "rendering_provider_last_name",
                "rendering_provider_first_name", "rendering_provider_middle_name", "ordering_provider_npi", "ordering_provider_last_name",
                "ordering_provider_first_name", "ordering_provider_middle_name", "ordering_provider_address1", "ordering_provider_address2",
                "ordering_provider_city", "ordering_provider_state_code", "ordering_provider_postal_code", "ordering_provider_country_code",
                "ordering_provider_contact_name", "ordering_provider_communication_type_1", "ordering_provider_communication_number_1",
                "ordering_provider_communication_type_2", "ordering_provider_communication_number_2", "ordering_provider_communication_type_3",
                "ordering_provider_communication_number_3", "copay_status_code", "prescription_date", "assistant_surgeon_npi",
                "assistant_surgeon_last_name", "assistant_surgeon_first_name", "assistant_surgeon_middle_name", "supervising_provider_npi",
                "supervising_provider_last_name", "supervising_provider_first_name", "supervising_provider_middle_name", "service_facility_npi",
                "service_facility_name", "service_facility_address1", "service_facility_address2", "service_facility_city", "service_facility_state_code",
                "service_facility_postal_code", "service_facility_country_code", "assistant_surgeon_taxonomy_code", "rendering_provider_taxonomy_code",
                "prior_placement_date", "appliance_placement_date", "replacement_date", "treatment_start_date", "treatment_completion_date",
                "rendering_provider_entity_type", "assistant_surgeon_entity_type","supervising_provider_entity_type", "ordering_provider_entity_type",
                "referring_provider_entity_type", "operating_provider_entity_type","other_operating_provider_entity_type");

        Map<String, String> claimLineLevelMap = new LinkedHashMap<>();

        for(String col : colClaimLine) {
            claimLineLevelMap.put(col, null);
        }

        lineLevelFile = new FlatFile("claim_line_level", ",", true, "json_claim_line_level.csv", true, claimLineLevelMap);

        // The COB layout has claim_id and payer_sequence alongside the payer and insured fields
        // but, unlike the other two layouts, no st_num column.
        List<String> colCOB = Arrays.asList("claim_id", "invoiceType", "payer_id", "payer_name", "payer_address1", "payer_address2", "payer_city", "payer_state_code", "payer_postal_code", "insured_id",
                "insured_first_name", "insured_last_name", "insured_middle_initial", "insured_address1", "insured_address2", "insured_city",
                "insured_state_code", "insured_postal_code", "payer_tax_id", "payer_sequence");

        Map<String, String> cobMap = new LinkedHashMap<>();

        for(String col : colCOB) {
            cobMap.put(col, null);
        }

        cobFile = new FlatFile("cob", ",", true, "json_cob.csv", true, cobMap);
    }

    /**
     * Writes this collection to filePath as indented JSON. Jackson reads the nine FlatFile
     * properties through their getters, emitting a null lineLevelFile as null, and leaves out
     * wdebug and workingFolder. On IOException it prints the exception and returns false instead
     * of throwing, so a true result means the write finished.
     */
    public boolean Serialize(String filePath)
    {
        // A new mapper is made on each call, so no mapper settings carry over between calls.
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            // Writing to a File creates it or overwrites an existing file at that path.
            objectMapper.writerWithDefaultPrettyPrinter().writeValue(new File(filePath), this);
            return true;
        } catch (IOException ex) {
            System.out.println(ex.toString());
        }

        return false;
    }
}
