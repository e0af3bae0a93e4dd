/*
 * Builds three segment lookup tables (professional, institutional and dental) inside one
 * EdiDictionary, then writes that object as pretty-printed JSON to the file the caller names.
 * FillDictionary is the single entry point. It creates each SegmentDictionary and appends
 * SegmentElementDictionary entries to its elements list, and for composite elements it appends
 * SegmentSubElementDictionary entries to that element's subElements list. It then stores the
 * segment under its own hashTag in the table returned by getProfDictionary, getInstDictionary or
 * getDentDictionary. One working variable, _seg, is reassigned for every segment, so all of a
 * segment's elements must be added before the next assignment. The outcome is a boolean: true once
 * the file is written, false when the write raises an IOException.
 */
package gov.va.ccrs.ediparser;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

/**
 * The class has no fields. Each FillDictionary call starts from a new EdiDictionary, so calls do
 * not affect one another, and each successful call rewrites the whole output file.
 */
public class DictionaryFiller {
    
    /**
     * dictFilename goes straight into java.io.File, so a relative name resolves against the
     * process working directory. Returns true after the JSON is written and false on IOException.
     * Other runtime exceptions still reach the caller, such as the NullPointerException that new
     * File throws for a null name.
     */
    public boolean FillDictionary(String dictFilename)
    {
        // _dict is the only object handed to the serializer. Nothing else built in this method
        // survives the call except what ends up in the written file.
        EdiDictionary _dict = new EdiDictionary();
        // _seg is a single reused reference. Once it is reassigned, the previous segment is
        // reachable only through the table it was put into, so elements meant for that segment
        // must be added before the reassignment.
        SegmentDictionary _seg;

        // The four arguments are segment id, qualifier (empty when none applies), loop id and
        // segment name. The ISA loop id is "0000" in all three tables, the loop every header
        // segment is given.
        _seg = new SegmentDictionary("ISA", "", "0000", "interchange_control_header");
        // Position 9 pairs with label ISA09, so element positions count from 1 after the segment
        // id. The six trailing arguments after the empty message appear only on the ISA09 entries
        // of the professional and dental tables. Every other element in this method uses the
        // five-argument form.
        _seg.elements.add(new SegmentElementDictionary(9, "ISA09", "claim_receipt_date", false, "", "date", true, 6, 0, 0, "yymmdd"));
        
        // The map key comes from the segment's own hashTag rather than from a literal here. Every
        // put in this first block targets getProfDictionary, so a block copied between tables must
        // also have its getter changed.
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // SBR has no qualifier here. In this table it is registered only for loop 2000B, and only
        // position 3 is captured.
        _seg = new SegmentDictionary("SBR", "", "2000B", "subscriber_info");
        // The field name ccn_region is specific to this loop. The institutional SBR in loop 2320
        // stores position 3 under a different field name.
        _seg.elements.add(new SegmentElementDictionary(3, "SBR03", "ccn_region", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // Four NM1 qualifiers occur in this table: 85, PR, DN and IL. Because the segment id is
        // shared, the qualifier and loop id are what distinguish the NM1 entries from one another.
        _seg = new SegmentDictionary("NM1", "85", "2010AA", "billing_provider_name");
        _seg.elements.add(new SegmentElementDictionary(3, "NM103", "billing_provider_name", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // NM1 with qualifier PR is registered twice per table, here in 2010BB and again in 2330B.
        // Both entries use positions 3 and 9 with the field names payer_name and payer_id, so only
        // the loop id and segment name tell them apart.
        _seg = new SegmentDictionary("NM1", "PR", "2010BB", "payer_name");
        _seg.elements.add(new SegmentElementDictionary(3, "NM103", "payer_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "NM109", "payer_id", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // In loop 2010BB only N302 is captured. The N3 entries for 2330A and 2330B capture both
        // positions 1 and 2.
        _seg = new SegmentDictionary("N3", "", "2010BB", "payer_address");
        _seg.elements.add(new SegmentElementDictionary(2, "N302", "payer_address", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // Three positions are captured here. The 2330A N4 entry adds position 4 as
        // insured_country, while the 2330B entry stops at 3 like this one.
        _seg = new SegmentDictionary("N4", "", "2010BB", "payer_city");
        _seg.elements.add(new SegmentElementDictionary(1, "N401", "payer_city", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N402", "payer_state", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "N403", "payer_zip", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // REF with qualifier D9 in loop 2300 is registered in all three tables with identical
        // arguments.
        _seg = new SegmentDictionary("REF", "D9", "2300", "claim_id");
        // This is the only element in the method whose fourth argument is true, and the only one
        // with a non-empty message string. Every other element passes false and an empty string.
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "claim_id", true, "Missing Claim ID"));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // NTE is registered with no qualifier in the professional and dental tables, but not in
        // the institutional one. Positions 1 and 2 are captured.
        _seg = new SegmentDictionary("NTE", "", "2300", "claim_note");
        _seg.elements.add(new SegmentElementDictionary(1, "NTE01", "claim_note_type", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "NTE02", "claim_note", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // Qualifier DN in loop 2310A has no elements added, so the entry carries only its identity
        // arguments. The same empty entry appears in the dental table.
        _seg = new SegmentDictionary("NM1", "DN", "2310A", "referring_provider_name");
        
        // The empty entry is stored like any other, so a lookup by its hashTag finds a segment
        // whose elements list is empty.
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // Positions 2 through 19 form six groups of three: carc_code_n, adjustment_amount_n and
        // adjustment_quantity_n. Group n starts at position 3n-1. For example, n = 4 gives
        // positions 11, 12 and 13, which matches CAS11, CAS12 and CAS13 below.
        _seg = new SegmentDictionary("CAS", "", "2320", "claim_level_adjustments");
        // Position 1 sits outside the six groups and is stored once per segment as
        // adjustment_type.
        _seg.elements.add(new SegmentElementDictionary(1, "CAS01", "adjustment_type", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "CAS02", "carc_code_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "CAS03", "adjustment_amount_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "CAS04", "adjustment_quantity_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "CAS05", "carc_code_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "CAS06", "adjustment_amount_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "CAS07", "adjustment_quantity_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(8, "CAS08", "carc_code_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "CAS09", "adjustment_amount_3", false, ""));
        // Position 10 closes group 3 (3 × 3 - 1 = 8, so the group spans 8, 9 and 10). Inserting a
        // new element anywhere in this run would break the 3n-1 pattern the field name suffixes
        // follow.
        _seg.elements.add(new SegmentElementDictionary(10, "CAS10", "adjustment_quantity_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(11, "CAS11", "carc_code_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(12, "CAS12", "adjustment_amount_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(13, "CAS13", "adjustment_quantity_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(14, "CAS14", "carc_code_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(15, "CAS15", "adjustment_amount_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(16, "CAS16", "adjustment_quantity_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(17, "CAS17", "carc_code_6", false, ""));
        _seg.elements.add(new SegmentElementDictionary(18, "CAS18", "adjustment_amount_6", false, ""));
        // Position 19 is the last one captured, ending group 6 (3 × 6 - 1 = 17, so 17, 18, 19).
        _seg.elements.add(new SegmentElementDictionary(19, "CAS19", "adjustment_quantity_6", false, ""));
        
        // The claim-level CAS entry lives in loop 2320. A CAS entry with the same element layout
        // is registered again for loop 2430 under a different segment name.
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // The three AMT entries in loop 2320 share segment id and loop and differ only in
        // qualifier (D, A8 and EAF). Each stores AMT02 under its own field name, so the qualifier
        // decides which amount a value becomes.
        _seg = new SegmentDictionary("AMT", "D", "2320", "cob_payer_paid_amount");
        _seg.elements.add(new SegmentElementDictionary(2, "AMT02", "payer_paid_amount", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("AMT", "A8", "2320", "cob_total_non_covered_amount");
        // The field name non_covered_amount differs from the segment name
        // cob_total_non_covered_amount, so the two strings must be kept distinct when either is
        // searched for.
        _seg.elements.add(new SegmentElementDictionary(2, "AMT02", "non_covered_amount", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // Qualifier EAF is also registered for loop 2430 with the extra true argument and the
        // field name remaining_patient_amount. This loop-2320 entry uses
        // remaining_patient_liability_amount instead.
        _seg = new SegmentDictionary("AMT", "EAF", "2320", "remaining_patient_liability");
        _seg.elements.add(new SegmentElementDictionary(2, "AMT02", "remaining_patient_liability_amount", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // Positions 3 to 7 hold five codes numbered 1 to 5, so code k sits at position k + 2. For
        // example, code 5 lands at MOA07 (5 + 2).
        _seg = new SegmentDictionary("MOA", "", "2320", "outpatient_adjudication");
        _seg.elements.add(new SegmentElementDictionary(1, "MOA01", "reimbursement_rate", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "MOA02", "payable_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "MOA03", "moa_rarc_code_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "MOA04", "moa_rarc_code_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "MOA05", "moa_rarc_code_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "MOA06", "moa_rarc_code_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "MOA07", "moa_rarc_code_5", false, ""));
        // Position 8 is included in this professional MOA and in both institutional MOA entries.
        // The dental MOA skips it.
        _seg.elements.add(new SegmentElementDictionary(8, "MOA08", "esrd_payment_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "MOA09", "non_payable_billed_amount", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // Only positions 3, 4 and 6 are captured; positions 1, 2 and 5 are not listed for OI in
        // any table.
        _seg = new SegmentDictionary("OI", "", "2320", "other_insurance_coverage_info");
        _seg.elements.add(new SegmentElementDictionary(3, "OI03", "ohi_cond_resp_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "OI04", "ohi_patient_sig_source_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "OI06", "ohi_release_of_info_code", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // Positions 2 through 9 are captured except position 6, which has no entry.
        _seg = new SegmentDictionary("NM1", "IL", "2330A", "other_subscriber_name");
        _seg.elements.add(new SegmentElementDictionary(2, "NM102", "insured_type", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "NM103", "insured_last_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "NM104", "insured_first_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "NM105", "insured_middle_initial", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "NM107", "insured_name_suffix", false, ""));
        // NM108 is captured as its own field, so the id in NM109 is stored without being tied to
        // the qualifier.
        _seg.elements.add(new SegmentElementDictionary(8, "NM108", "insured_id_code_qualifier", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "NM109", "insured_id", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // Both address lines are captured here, unlike the 2010BB N3 entry, which keeps only
        // position 2.
        _seg = new SegmentDictionary("N3", "", "2330A", "other_subscriber_address");
        _seg.elements.add(new SegmentElementDictionary(1, "N301", "insured_address1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N302", "insured_address2", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N4", "", "2330A", "other_subscriber_city");
        _seg.elements.add(new SegmentElementDictionary(1, "N401", "insured_city", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N402", "insured_state_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "N403", "insured_postal_code", false, ""));
        // Of the N4 entries, only the 2330A one captures position 4.
        _seg.elements.add(new SegmentElementDictionary(4, "N404", "insured_country", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // These field names repeat the 2010BB payer entry exactly, so a value's field name alone
        // does not show which loop it came from.
        _seg = new SegmentDictionary("NM1", "PR", "2330B", "other_payer_name");
        _seg.elements.add(new SegmentElementDictionary(3, "NM103", "payer_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "NM109", "payer_id", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // The payer address lines in 2330B are split into payer_address1 and payer_address2. The
        // 2010BB entry stores a single payer_address taken from position 2.
        _seg = new SegmentDictionary("N3", "", "2330B", "other_payer_address");
        _seg.elements.add(new SegmentElementDictionary(1, "N301", "payer_address1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N302", "payer_address2", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // The state and zip fields here are payer_state_code and payer_postal_code. The 2010BB N4
        // entry uses payer_state and payer_zip.
        _seg = new SegmentDictionary("N4", "", "2330B", "other_payer_city");
        _seg.elements.add(new SegmentElementDictionary(1, "N401", "payer_city", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N402", "payer_state_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "N403", "payer_postal_code", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // DTP with qualifier 573 appears in both 2330B and 2430, and each stores DTP03 as
        // paid_date. The loop id and segment name separate the two.
        _seg = new SegmentDictionary("DTP", "573", "2330B", "claim_check_remittance_date");
        _seg.elements.add(new SegmentElementDictionary(3, "DTP03", "paid_date", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // In loop 2330B the REF qualifiers are G1, 9F, T4 and F8, each storing REF02 under a
        // distinct field name.
        _seg = new SegmentDictionary("REF", "G1", "2330B", "other_payer_prior_auth_number");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "other_payer_prior_auth_number", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // Qualifier 9F reappears in loop 2400 with field ref_number. This entry uses
        // other_payer_referral_number.
        _seg = new SegmentDictionary("REF", "9F", "2330B", "other_payer_referral_number");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "other_payer_referral_number", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // T4 and F8 both store into tpa-prefixed field names, while G1 and 9F use other_payer
        // prefixes.
        _seg = new SegmentDictionary("REF", "T4", "2330B", "other_payer_claim_adjustment_ind");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "tpa_claim_adj_ind", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // F8 is the last 2330B entry. From the next entry onward, every segment in this table
        // passes the extra true argument.
        _seg = new SegmentDictionary("REF", "F8", "2330B", "other_payer_claim_control_number");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "tpa_claim_id", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // This is the first constructor call with a fifth argument. Every segment for loops 2400
        // and 2430 in all three tables passes true, and no segment before them passes it.
        _seg = new SegmentDictionary("LX", "", "2400", "service_line_number", true);
        _seg.elements.add(new SegmentElementDictionary(1, "LX01", "service_line_number", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // SV1 is registered under the name professional_service in all three tables, including the
        // institutional and dental ones.
        _seg = new SegmentDictionary("SV1", "", "2400", "professional_service", true);
        // SV101 must remain the first element added, because the sub-element lines below reach it
        // as elements.get(0).
        _seg.elements.add(new SegmentElementDictionary(1, "SV101", "composite_medical_procedure_identifier", false, ""));
        // Sub-element position 2 pairs with label SV101-3, so sub-element positions count from 0
        // while the labels count from 1. Position 5 therefore pairs with SV101-6. Positions 0 and
        // 1 of SV101 are not captured.
        _seg.elements.get(0).subElements.add(new SegmentSubElementDictionary(2, "SV101-3", "claim_line_modifier_code_1", false, ""));
        _seg.elements.get(0).subElements.add(new SegmentSubElementDictionary(3, "SV101-4", "claim_line_modifier_code_2", false, ""));
        _seg.elements.get(0).subElements.add(new SegmentSubElementDictionary(4, "SV101-5", "claim_line_modifier_code_3", false, ""));
        _seg.elements.get(0).subElements.add(new SegmentSubElementDictionary(5, "SV101-6", "claim_line_modifier_code_4", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // Qualifier 6R is the only REF in loop 2400 that the institutional table also registers.
        _seg = new SegmentDictionary("REF", "6R", "2400", "line_item_control_number", true);
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "line_item_control_number", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // 9B and 9D share loop 2400 and the segment name repriced_line_item_reference_number. They
        // differ only in qualifier and in the REF02 field name, reduced_line_item_ref_number
        // versus adj_repriced_line_item_ref_number.
        _seg = new SegmentDictionary("REF", "9B", "2400", "repriced_line_item_reference_number", true);
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "reduced_line_item_ref_number", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "9D", "2400", "repriced_line_item_reference_number", true);
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "adj_repriced_line_item_ref_number", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // Qualifier G1 also appears in 2330B. Here in 2400 the field is prior_auth, so the loop
        // decides which of the two fields a REF02 value fills.
        _seg = new SegmentDictionary("REF", "G1", "2400", "prior_authorization", true);
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "prior_auth", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // This 2400 referral entry stores ref_number. The 2330B 9F entry stores
        // other_payer_referral_number.
        _seg = new SegmentDictionary("REF", "9F", "2400", "referral_number", true);
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "ref_number", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // SVD in loop 2430 captures positions 1, 2, 3, 5 and 6. Position 4 is not captured.
        _seg = new SegmentDictionary("SVD", "", "2430", "line_adjudication", true);
        _seg.elements.add(new SegmentElementDictionary(1, "SVD01", "payer_id", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "SVD02", "paid_amount", false, ""));
        // SVD03 is the third element added, which is why the sub-element lines reach it with
        // elements.get(2). Adding or removing SVD01 or SVD02 would shift that index.
        _seg.elements.add(new SegmentElementDictionary(3, "SVD03", "line_adjud_comp_med_proced_id", false, ""));
        // Here sub-element positions start at 0 with label SVD03-1, so position p pairs with label
        // SVD03-(p + 1). For example, 6 pairs with SVD03-7, procedure_description.
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(0, "SVD03-1", "procedure_id", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(1, "SVD03-2", "procedure_code", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(2, "SVD03-3", "procedure_modifier_1", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(3, "SVD03-4", "procedure_modifier_2", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(4, "SVD03-5", "procedure_modifier_3", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(5, "SVD03-6", "procedure_modifier_4", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(6, "SVD03-7", "procedure_description", false, ""));
        // These elements are appended after the sub-elements. SVD03 stays at index 2 because add
        // places new elements at the end of the list.
        _seg.elements.add(new SegmentElementDictionary(5, "SVD05", "paid_service_units", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "SVD06", "bundled_line_number", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // The line-level CAS uses the same 19 positions and field names as the 2320 entry, with
        // loop 2430 and the name line_adjustment.
        _seg = new SegmentDictionary("CAS", "", "2430", "line_adjustment", true);
        _seg.elements.add(new SegmentElementDictionary(1, "CAS01", "adjustment_type", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "CAS02", "carc_code_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "CAS03", "adjustment_amount_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "CAS04", "adjustment_quantity_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "CAS05", "carc_code_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "CAS06", "adjustment_amount_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "CAS07", "adjustment_quantity_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(8, "CAS08", "carc_code_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "CAS09", "adjustment_amount_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(10, "CAS10", "adjustment_quantity_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(11, "CAS11", "carc_code_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(12, "CAS12", "adjustment_amount_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(13, "CAS13", "adjustment_quantity_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(14, "CAS14", "carc_code_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(15, "CAS15", "adjustment_amount_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(16, "CAS16", "adjustment_quantity_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(17, "CAS17", "carc_code_6", false, ""));
        _seg.elements.add(new SegmentElementDictionary(18, "CAS18", "adjustment_amount_6", false, ""));
        _seg.elements.add(new SegmentElementDictionary(19, "CAS19", "adjustment_quantity_6", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // This 2430 DTP keeps qualifier 573 and field paid_date, the same as the 2330B entry.
        _seg = new SegmentDictionary("DTP", "573", "2430", "line_check_remittance_date", true);
        _seg.elements.add(new SegmentElementDictionary(3, "DTP03", "paid_date", false, ""));
        
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // This is the last professional entry. Its AMT02 field is remaining_patient_amount, not
        // the remaining_patient_liability_amount used in loop 2320.
        _seg = new SegmentDictionary("AMT", "EAF", "2430", "remaining_patient_liability_line", true);
        _seg.elements.add(new SegmentElementDictionary(2, "AMT02", "remaining_patient_amount", false, ""));
        
        // From here on the puts target getInstDictionary, and the professional table receives
        // nothing further.
        _dict.getProfDictionary().put(_seg.hashTag(), _seg);

        // The institutional table starts here. Its ISA entry has the short element form, unlike
        // the professional ISA at the top.
        _seg = new SegmentDictionary("ISA", "", "0000", "interchange_control_header");
        // Without the trailing format arguments, this ISA09 goes through the same five-argument
        // constructor as the plain text elements.
        _seg.elements.add(new SegmentElementDictionary(9, "ISA09", "claim_receipt_date", false, ""));
        
        // This is the first put into the institutional table. Its entries are built as new objects
        // rather than shared with the professional ones.
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("SBR", "", "2000B", "subscriber_info");
        _seg.elements.add(new SegmentElementDictionary(3, "SBR03", "ccn_region", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("NM1", "85", "2010AA", "billing_provider_name");
        _seg.elements.add(new SegmentElementDictionary(3, "NM103", "billing_provider_name", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("NM1", "PR", "2010BB", "payer_name");
        _seg.elements.add(new SegmentElementDictionary(3, "NM103", "payer_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "NM109", "payer_id", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N3", "", "2010BB", "payer_address");
        _seg.elements.add(new SegmentElementDictionary(2, "N302", "payer_address", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N4", "", "2010BB", "payer_city");
        _seg.elements.add(new SegmentElementDictionary(1, "N401", "payer_city", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N402", "payer_state", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "N403", "payer_zip", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // The D9 claim id entry, with its true flag and message, is repeated unchanged in this
        // table.
        _seg = new SegmentDictionary("REF", "D9", "2300", "claim_id");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "claim_id", true, "Missing Claim ID"));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // Only the institutional table registers SBR in loop 2320. It captures positions 1 to 4
        // and 9 and skips 5 to 8, while SBR in 2000B still captures just position 3.
        _seg = new SegmentDictionary("SBR", "", "2320", "other_subscriber_info");
        _seg.elements.add(new SegmentElementDictionary(1, "SBR01", "payer_responsibility_seq_num_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "SBR02", "individual_relationsip_code", false, ""));
        // Position 3 is stored as insured_group_or_policy_number here and as ccn_region in the
        // 2000B entry, so the loop decides the field name.
        _seg.elements.add(new SegmentElementDictionary(3, "SBR03", "insured_group_or_policy_number", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "SBR04", "other_insured_group_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "SBR09", "claim_filling_indicator_code", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // Same six groups of three as the professional claim-level CAS: group n starts at position
        // 3n - 1.
        _seg = new SegmentDictionary("CAS", "", "2320", "claim_level_adjustments");
        _seg.elements.add(new SegmentElementDictionary(1, "CAS01", "adjustment_type", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "CAS02", "carc_code_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "CAS03", "adjustment_amount_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "CAS04", "adjustment_quantity_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "CAS05", "carc_code_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "CAS06", "adjustment_amount_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "CAS07", "adjustment_quantity_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(8, "CAS08", "carc_code_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "CAS09", "adjustment_amount_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(10, "CAS10", "adjustment_quantity_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(11, "CAS11", "carc_code_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(12, "CAS12", "adjustment_amount_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(13, "CAS13", "adjustment_quantity_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(14, "CAS14", "carc_code_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(15, "CAS15", "adjustment_amount_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(16, "CAS16", "adjustment_quantity_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(17, "CAS17", "carc_code_6", false, ""));
        _seg.elements.add(new SegmentElementDictionary(18, "CAS18", "adjustment_amount_6", false, ""));
        _seg.elements.add(new SegmentElementDictionary(19, "CAS19", "adjustment_quantity_6", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("AMT", "D", "2320", "cob_payer_paid_amount");
        _seg.elements.add(new SegmentElementDictionary(2, "AMT02", "payer_paid_amount", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("AMT", "A8", "2320", "cob_total_non_covered_amount");
        _seg.elements.add(new SegmentElementDictionary(2, "AMT02", "non_covered_amount", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("AMT", "EAF", "2320", "remaining_patient_liability");
        _seg.elements.add(new SegmentElementDictionary(2, "AMT02", "remaining_patient_liability_amount", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // This is the first of two MOA entries put into the institutional table. Both pass segment
        // id MOA, an empty qualifier, loop 2320 and name outpatient_adjudication. If both give the
        // same hashTag, the later put leaves only one of them in the table.
        _seg = new SegmentDictionary("MOA", "", "2320", "outpatient_adjudication");
        _seg.elements.add(new SegmentElementDictionary(1, "MOA01", "reimbursement_rate", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "MOA02", "payable_amount", false, ""));
        // These codes use the names rarc_code_1 to rarc_code_5. The second MOA entry below uses
        // moa_rarc_code_1 to moa_rarc_code_5 for the same positions 3 to 7.
        _seg.elements.add(new SegmentElementDictionary(3, "MOA03", "rarc_code_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "MOA04", "rarc_code_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "MOA05", "rarc_code_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "MOA06", "rarc_code_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "MOA07", "rarc_code_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(8, "MOA08", "esrd_payment_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "MOA09", "non_payable_billed_amount", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // MIA is registered only in the institutional table. It captures position 1 and positions
        // 3 through 24, leaving out position 2.
        _seg = new SegmentDictionary("MIA", "", "2320", "inpatient_adjudication");
        _seg.elements.add(new SegmentElementDictionary(1, "MIA01", "covered_days", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "MIA03", "lifetime_psychiatric_days", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "MIA04", "drg_amount", false, ""));
        // Code 1 sits at position 5, while codes 2 to 5 sit at 20 to 23, so code k for k ≥ 2 is at
        // position k + 18. For example, code 4 is MIA22.
        _seg.elements.add(new SegmentElementDictionary(5, "MIA05", "mia_rarc_code_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "MIA06", "disproportionate_share_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "MIA07", "msp_pass_through_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(8, "MIA08", "pps_capital_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "MIA09", "pps_capital_fsp_drg_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(10, "MIA10", "pps_capital_hsp_drg_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(11, "MIA11", "pps_capital_dsh_drg_amount", false, ""));
        // Field names for positions 9 to 14 mix pps_capital and pps_operating prefixes, so each
        // must be read individually rather than inferred from its neighbours.
        _seg.elements.add(new SegmentElementDictionary(12, "MIA12", "old_capital_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(13, "MIA13", "pps_capital_ime_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(14, "MIA14", "pps_operating_hospital_drg_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(15, "MIA15", "cost_report_days", false, ""));
        _seg.elements.add(new SegmentElementDictionary(16, "MIA16", "pps_operating_federal_drg_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(17, "MIA17", "pps_capital_outlier_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(18, "MIA18", "indirect_teaching_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(19, "MIA19", "non_payable_professional_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(20, "MIA20", "mia_rarc_code_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(21, "MIA21", "mia_rarc_code_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(22, "MIA22", "mia_rarc_code_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(23, "MIA23", "mia_rarc_code_5", false, ""));
        // Position 24 is the highest element position used anywhere in this method.
        _seg.elements.add(new SegmentElementDictionary(24, "MIA24", "pps_capital_exception_amount", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // This is the second MOA entry for loop 2320 in this table, with the same identity
        // arguments as the first and moa_rarc_code field names.
        _seg = new SegmentDictionary("MOA", "", "2320", "outpatient_adjudication");
        _seg.elements.add(new SegmentElementDictionary(1, "MOA01", "reimbursement_rate", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "MOA02", "payable_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "MOA03", "moa_rarc_code_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "MOA04", "moa_rarc_code_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "MOA05", "moa_rarc_code_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "MOA06", "moa_rarc_code_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "MOA07", "moa_rarc_code_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(8, "MOA08", "esrd_payment_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "MOA09", "non_payable_billed_amount", false, ""));
        
        // This put uses the same identity arguments as the earlier MOA put, so the order of the
        // two decides which entry a shared key ends on.
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("OI", "", "2320", "other_insurance_coverage_info");
        _seg.elements.add(new SegmentElementDictionary(3, "OI03", "ohi_cond_resp_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "OI04", "ohi_patient_sig_source_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "OI06", "ohi_release_of_info_code", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("NM1", "IL", "2330A", "other_subscriber_name");
        _seg.elements.add(new SegmentElementDictionary(2, "NM102", "insured_type", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "NM103", "insured_last_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "NM104", "insured_first_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "NM105", "insured_middle_initial", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "NM107", "insured_name_suffix", false, ""));
        _seg.elements.add(new SegmentElementDictionary(8, "NM108", "insured_id_code_qualifier", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "NM109", "insured_id", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N3", "", "2330A", "other_subscriber_address");
        _seg.elements.add(new SegmentElementDictionary(1, "N301", "insured_address1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N302", "insured_address2", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N4", "", "2330A", "other_subscriber_city");
        _seg.elements.add(new SegmentElementDictionary(1, "N401", "insured_city", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N402", "insured_state_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "N403", "insured_postal_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "N404", "insured_country", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // This REF has an empty qualifier and captures REF01 as ref_id_qualifier. Because the
        // qualifier is not fixed, its value is kept as data instead of selecting the entry.
        _seg = new SegmentDictionary("REF", "", "2330A", "other_subscriber_secondary_id");
        _seg.elements.add(new SegmentElementDictionary(1, "REF01", "ref_id_qualifier", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "oi_additional_id", false, ""));
        
        // Only the institutional table registers this loop-2330A REF.
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("NM1", "PR", "2330B", "other_payer_name");
        _seg.elements.add(new SegmentElementDictionary(3, "NM103", "payer_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "NM109", "payer_id", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N3", "", "2330B", "other_payer_address");
        _seg.elements.add(new SegmentElementDictionary(1, "N301", "payer_address1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N302", "payer_address2", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N4", "", "2330B", "other_payer_city");
        _seg.elements.add(new SegmentElementDictionary(1, "N401", "payer_city", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N402", "payer_state_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "N403", "payer_postal_code", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("DTP", "573", "2330B", "claim_check_remittance_date");
        _seg.elements.add(new SegmentElementDictionary(3, "DTP03", "paid_date", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "G1", "2330B", "other_payer_prior_auth_number");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "other_payer_prior_auth_number", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "9F", "2330B", "other_payer_referral_number");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "other_payer_referral_number", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "T4", "2330B", "other_payer_claim_adjustment_ind");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "tpa_claim_adj_ind", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "F8", "2330B", "other_payer_claim_control_number");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "tpa_claim_id", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // In loop 2400 the institutional table registers only LX, SV1 and REF 6R. The 9B, 9D, G1
        // and 9F REF entries from the other two tables are absent here.
        _seg = new SegmentDictionary("LX", "", "2400", "service_line_number", true);
        _seg.elements.add(new SegmentElementDictionary(1, "LX01", "service_line_number", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // The composite rule is the same as in the professional table: SV101 must be element 0,
        // and sub-element position p pairs with label SV101-(p + 1).
        _seg = new SegmentDictionary("SV1", "", "2400", "professional_service", true);
        _seg.elements.add(new SegmentElementDictionary(1, "SV101", "composite_medical_procedure_identifier", false, ""));
        _seg.elements.get(0).subElements.add(new SegmentSubElementDictionary(2, "SV101-3", "claim_line_modifier_code_1", false, ""));
        _seg.elements.get(0).subElements.add(new SegmentSubElementDictionary(3, "SV101-4", "claim_line_modifier_code_2", false, ""));
        _seg.elements.get(0).subElements.add(new SegmentSubElementDictionary(4, "SV101-5", "claim_line_modifier_code_3", false, ""));
        _seg.elements.get(0).subElements.add(new SegmentSubElementDictionary(5, "SV101-6", "claim_line_modifier_code_4", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "6R", "2400", "line_item_control_number", true);
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "line_item_control_number", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // The line adjudication layout matches the professional one, including SVD03 at index 2
        // and the skipped position 4.
        _seg = new SegmentDictionary("SVD", "", "2430", "line_adjudication", true);
        _seg.elements.add(new SegmentElementDictionary(1, "SVD01", "payer_id", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "SVD02", "paid_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "SVD03", "line_adjud_comp_med_proced_id", false, ""));
        // Seven sub-elements, positions 0 to 6, pair with labels SVD03-1 to SVD03-7.
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(0, "SVD03-1", "procedure_id", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(1, "SVD03-2", "procedure_code", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(2, "SVD03-3", "procedure_modifier_1", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(3, "SVD03-4", "procedure_modifier_2", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(4, "SVD03-5", "procedure_modifier_3", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(5, "SVD03-6", "procedure_modifier_4", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(6, "SVD03-7", "procedure_description", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "SVD05", "paid_service_units", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "SVD06", "bundled_line_number", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // The line-level CAS uses the same triples: for example, group 2 sits at 3 × 2 - 1 = 5,
        // that is CAS05 to CAS07.
        _seg = new SegmentDictionary("CAS", "", "2430", "line_adjustment", true);
        _seg.elements.add(new SegmentElementDictionary(1, "CAS01", "adjustment_type", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "CAS02", "carc_code_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "CAS03", "adjustment_amount_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "CAS04", "adjustment_quantity_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "CAS05", "carc_code_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "CAS06", "adjustment_amount_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "CAS07", "adjustment_quantity_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(8, "CAS08", "carc_code_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "CAS09", "adjustment_amount_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(10, "CAS10", "adjustment_quantity_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(11, "CAS11", "carc_code_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(12, "CAS12", "adjustment_amount_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(13, "CAS13", "adjustment_quantity_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(14, "CAS14", "carc_code_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(15, "CAS15", "adjustment_amount_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(16, "CAS16", "adjustment_quantity_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(17, "CAS17", "carc_code_6", false, ""));
        _seg.elements.add(new SegmentElementDictionary(18, "CAS18", "adjustment_amount_6", false, ""));
        _seg.elements.add(new SegmentElementDictionary(19, "CAS19", "adjustment_quantity_6", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("DTP", "573", "2430", "line_check_remittance_date", true);
        _seg.elements.add(new SegmentElementDictionary(3, "DTP03", "paid_date", false, ""));
        
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // In loop 2430, the AMT EAF entry stores remaining_patient_amount, as in the other two
        // tables.
        _seg = new SegmentDictionary("AMT", "EAF", "2430", "remaining_patient_liability_line", true);
        _seg.elements.add(new SegmentElementDictionary(2, "AMT02", "remaining_patient_amount", false, ""));
        
        // This is the last institutional put. What follows fills getDentDictionary.
        _dict.getInstDictionary().put(_seg.hashTag(), _seg);

        // The dental table starts here. Its ISA keeps the extended date arguments used by the
        // professional ISA.
        _seg = new SegmentDictionary("ISA", "", "0000", "interchange_control_header");
        // The dental ISA09 passes the same trailing arguments as the professional entry, so a
        // change to one of them likely needs the same change in the other.
        _seg.elements.add(new SegmentElementDictionary(9, "ISA09", "claim_receipt_date", false, "", "date", true, 6, 0, 0, "yymmdd"));
        
        // The dental table follows the professional table's list of segments closely, with its own
        // MOA layout.
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("SBR", "", "2000B", "subscriber_info");
        _seg.elements.add(new SegmentElementDictionary(3, "SBR03", "ccn_region", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("NM1", "85", "2010AA", "billing_provider_name");
        _seg.elements.add(new SegmentElementDictionary(3, "NM103", "billing_provider_name", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("NM1", "PR", "2010BB", "payer_name");
        _seg.elements.add(new SegmentElementDictionary(3, "NM103", "payer_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "NM109", "payer_id", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N3", "", "2010BB", "payer_address");
        _seg.elements.add(new SegmentElementDictionary(2, "N302", "payer_address", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N4", "", "2010BB", "payer_city");
        _seg.elements.add(new SegmentElementDictionary(1, "N401", "payer_city", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N402", "payer_state", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "N403", "payer_zip", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        // The only required element, the D9 claim id, appears in every table with the same
        // message.
        _seg = new SegmentDictionary("REF", "D9", "2300", "claim_id");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "claim_id", true, "Missing Claim ID"));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("NTE", "", "2300", "claim_note");
        _seg.elements.add(new SegmentElementDictionary(1, "NTE01", "claim_note_type", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "NTE02", "claim_note", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        // As in the professional table, the DN entry has no elements and is stored with an empty
        // list.
        _seg = new SegmentDictionary("NM1", "DN", "2310A", "referring_provider_name");
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        // The dental claim-level CAS repeats the 19-position layout; group n starts at 3n - 1.
        _seg = new SegmentDictionary("CAS", "", "2320", "claim_level_adjustments");
        _seg.elements.add(new SegmentElementDictionary(1, "CAS01", "adjustment_type", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "CAS02", "carc_code_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "CAS03", "adjustment_amount_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "CAS04", "adjustment_quantity_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "CAS05", "carc_code_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "CAS06", "adjustment_amount_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "CAS07", "adjustment_quantity_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(8, "CAS08", "carc_code_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "CAS09", "adjustment_amount_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(10, "CAS10", "adjustment_quantity_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(11, "CAS11", "carc_code_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(12, "CAS12", "adjustment_amount_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(13, "CAS13", "adjustment_quantity_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(14, "CAS14", "carc_code_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(15, "CAS15", "adjustment_amount_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(16, "CAS16", "adjustment_quantity_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(17, "CAS17", "carc_code_6", false, ""));
        _seg.elements.add(new SegmentElementDictionary(18, "CAS18", "adjustment_amount_6", false, ""));
        _seg.elements.add(new SegmentElementDictionary(19, "CAS19", "adjustment_quantity_6", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("AMT", "D", "2320", "cob_payer_paid_amount");
        _seg.elements.add(new SegmentElementDictionary(2, "AMT02", "payer_paid_amount", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("AMT", "A8", "2320", "cob_total_non_covered_amount");
        _seg.elements.add(new SegmentElementDictionary(2, "AMT02", "non_covered_amount", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("AMT", "EAF", "2320", "remaining_patient_liability");
        _seg.elements.add(new SegmentElementDictionary(2, "AMT02", "remaining_patient_liability_amount", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        // The dental MOA captures positions 1 to 7 and 9 but skips 8, unlike the professional and
        // institutional MOA entries.
        _seg = new SegmentDictionary("MOA", "", "2320", "outpatient_adjudication");
        _seg.elements.add(new SegmentElementDictionary(1, "MOA01", "reimbursement_rate", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "MOA02", "payable_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "MOA03", "moa_rarc_code_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "MOA04", "moa_rarc_code_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "MOA05", "moa_rarc_code_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "MOA06", "moa_rarc_code_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "MOA07", "moa_rarc_code_5", false, ""));
        // Position 9 follows position 7 directly because no position-8 element is added in this
        // table.
        _seg.elements.add(new SegmentElementDictionary(9, "MOA09", "non_payable_billed_amount", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("OI", "", "2320", "other_insurance_coverage_info");
        _seg.elements.add(new SegmentElementDictionary(3, "OI03", "ohi_cond_resp_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "OI04", "ohi_patient_sig_source_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "OI06", "ohi_release_of_info_code", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        // The dental NM1 IL again skips position 6 and captures 2 to 5 and 7 to 9.
        _seg = new SegmentDictionary("NM1", "IL", "2330A", "other_subscriber_name");
        _seg.elements.add(new SegmentElementDictionary(2, "NM102", "insured_type", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "NM103", "insured_last_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "NM104", "insured_first_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "NM105", "insured_middle_initial", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "NM107", "insured_name_suffix", false, ""));
        _seg.elements.add(new SegmentElementDictionary(8, "NM108", "insured_id_code_qualifier", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "NM109", "insured_id", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N3", "", "2330A", "other_subscriber_address");
        _seg.elements.add(new SegmentElementDictionary(1, "N301", "insured_address1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N302", "insured_address2", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N4", "", "2330A", "other_subscriber_city");
        _seg.elements.add(new SegmentElementDictionary(1, "N401", "insured_city", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N402", "insured_state_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "N403", "insured_postal_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "N404", "insured_country", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("NM1", "PR", "2330B", "other_payer_name");
        _seg.elements.add(new SegmentElementDictionary(3, "NM103", "payer_name", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "NM109", "payer_id", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N3", "", "2330B", "other_payer_address");
        _seg.elements.add(new SegmentElementDictionary(1, "N301", "payer_address1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N302", "payer_address2", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("N4", "", "2330B", "other_payer_city");
        _seg.elements.add(new SegmentElementDictionary(1, "N401", "payer_city", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "N402", "payer_state_code", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "N403", "payer_postal_code", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("DTP", "573", "2330B", "claim_check_remittance_date");
        _seg.elements.add(new SegmentElementDictionary(3, "DTP03", "paid_date", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "G1", "2330B", "other_payer_prior_auth_number");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "other_payer_prior_auth_number", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "9F", "2330B", "other_payer_referral_number");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "other_payer_referral_number", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "T4", "2330B", "other_payer_claim_adjustment_ind");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "tpa_claim_adj_ind", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "F8", "2330B", "other_payer_claim_control_number");
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "tpa_claim_id", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        // The dental 2400 loop registers the same six segments as the professional one: LX, SV1
        // and REF 6R, 9B, 9D, G1, 9F.
        _seg = new SegmentDictionary("LX", "", "2400", "service_line_number", true);
        _seg.elements.add(new SegmentElementDictionary(1, "LX01", "service_line_number", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        // SV1 keeps the name professional_service here too, and SV101 must stay at elements index
        // 0 for the next lines.
        _seg = new SegmentDictionary("SV1", "", "2400", "professional_service", true);
        _seg.elements.add(new SegmentElementDictionary(1, "SV101", "composite_medical_procedure_identifier", false, ""));
        _seg.elements.get(0).subElements.add(new SegmentSubElementDictionary(2, "SV101-3", "claim_line_modifier_code_1", false, ""));
        _seg.elements.get(0).subElements.add(new SegmentSubElementDictionary(3, "SV101-4", "claim_line_modifier_code_2", false, ""));
        _seg.elements.get(0).subElements.add(new SegmentSubElementDictionary(4, "SV101-5", "claim_line_modifier_code_3", false, ""));
        _seg.elements.get(0).subElements.add(new SegmentSubElementDictionary(5, "SV101-6", "claim_line_modifier_code_4", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "6R", "2400", "line_item_control_number", true);
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "line_item_control_number", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "9B", "2400", "repriced_line_item_reference_number", true);
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "reduced_line_item_ref_number", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "9D", "2400", "repriced_line_item_reference_number", true);
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "adj_repriced_line_item_ref_number", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "G1", "2400", "prior_authorization", true);
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "prior_auth", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("REF", "9F", "2400", "referral_number", true);
        _seg.elements.add(new SegmentElementDictionary(2, "REF02", "ref_number", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        // As in the other tables, SVD03 must stay the third element added so that get(2) reaches
        // it.
        _seg = new SegmentDictionary("SVD", "", "2430", "line_adjudication", true);
        _seg.elements.add(new SegmentElementDictionary(1, "SVD01", "payer_id", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "SVD02", "paid_amount", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "SVD03", "line_adjud_comp_med_proced_id", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(0, "SVD03-1", "procedure_id", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(1, "SVD03-2", "procedure_code", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(2, "SVD03-3", "procedure_modifier_1", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(3, "SVD03-4", "procedure_modifier_2", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(4, "SVD03-5", "procedure_modifier_3", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(5, "SVD03-6", "procedure_modifier_4", false, ""));
        _seg.elements.get(2).subElements.add(new SegmentSubElementDictionary(6, "SVD03-7", "procedure_description", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "SVD05", "paid_service_units", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "SVD06", "bundled_line_number", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        // The dental line-level CAS ends at position 19, group 6 (17, 18, 19).
        _seg = new SegmentDictionary("CAS", "", "2430", "line_adjustment", true);
        _seg.elements.add(new SegmentElementDictionary(1, "CAS01", "adjustment_type", false, ""));
        _seg.elements.add(new SegmentElementDictionary(2, "CAS02", "carc_code_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(3, "CAS03", "adjustment_amount_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(4, "CAS04", "adjustment_quantity_1", false, ""));
        _seg.elements.add(new SegmentElementDictionary(5, "CAS05", "carc_code_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(6, "CAS06", "adjustment_amount_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(7, "CAS07", "adjustment_quantity_2", false, ""));
        _seg.elements.add(new SegmentElementDictionary(8, "CAS08", "carc_code_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(9, "CAS09", "adjustment_amount_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(10, "CAS10", "adjustment_quantity_3", false, ""));
        _seg.elements.add(new SegmentElementDictionary(11, "CAS11", "carc_code_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(12, "CAS12", "adjustment_amount_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(13, "CAS13", "adjustment_quantity_4", false, ""));
        _seg.elements.add(new SegmentElementDictionary(14, "CAS14", "carc_code_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(15, "CAS15", "adjustment_amount_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(16, "CAS16", "adjustment_quantity_5", false, ""));
        _seg.elements.add(new SegmentElementDictionary(17, "CAS17", "carc_code_6", false, ""));
        _seg.elements.add(new SegmentElementDictionary(18, "CAS18", "adjustment_amount_6", false, ""));
        _seg.elements.add(new SegmentElementDictionary(19, "CAS19", "adjustment_quantity_6", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        _seg = new SegmentDictionary("DTP", "573", "2430", "line_check_remittance_date", true);
        _seg.elements.add(new SegmentElementDictionary(3, "DTP03", "paid_date", false, ""));
        
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        // This is the last entry built. After it comes the serialization of _dict with all three
        // tables filled.
        _seg = new SegmentDictionary("AMT", "EAF", "2430", "remaining_patient_liability_line", true);
        _seg.elements.add(new SegmentElementDictionary(2, "AMT02", "remaining_patient_amount", false, ""));
        
        // When this put finishes, all three tables are complete, and nothing changes _dict between
        // here and the write.
        _dict.getDentDictionary().put(_seg.hashTag(), _seg);

        // A new ObjectMapper with default settings is made on every call. The output uses whatever
        // properties Jackson's default rules find on EdiDictionary and the types it holds.
        ObjectMapper objectMapper = new ObjectMapper();
        try
        {
            // writeValue creates the file or replaces its contents and closes it when done. The
            // pretty printer adds indentation and line breaks. Jackson's generation and mapping
            // failures are IOException subclasses, so they also end in the catch below.
            objectMapper.writerWithDefaultPrettyPrinter().writeValue(new File(dictFilename), _dict);
            // Reached only after writeValue returns without throwing.
            return true;
        }
        catch(IOException ex)
        {
            // Only ex.toString(), the exception class and message, goes to standard output; no
            // stack trace is printed.
            System.out.println(ex.toString());
            // An I/O failure never escapes as an exception, so callers learn of it only from this
            // false result.
            return false;
        }
    }
}
