/*
 * Describes one segment definition identified by tag, code and loop, with its JSON name,
 * line-level and header flags, repeat count and element definitions. hashTag builds a lookup key
 * from the three identifying fields. compareTo orders definitions by JSON name, ignoring case and
 * surrounding spaces, so a sorted list comes out alphabetical by that name.
 */
package gov.va.ccrs.ediparser;

import java.util.ArrayList;
import java.util.List;

public class SegmentDictionary implements Comparable<SegmentDictionary>
{
    private String tag;
    private String code;
    private String loop;
    private String jsonName = "";
    private boolean isLineLevel = false;
    private boolean isHeader = false;
    /**
     * Stays 1 unless the seven-argument constructor or setRepeat changes it.
     */
    private int repeat = 1;
    List<SegmentElementDictionary> elements = new ArrayList<>();

    public SegmentDictionary() {
    }

    /**
     * The four- and five-argument constructors leave isHeader false and repeat at 1, and this one
     * also leaves isLineLevel false.
     */
    public SegmentDictionary(String tag, String code, String loop, String jsonName)
    {
        this.tag = tag;
        this.code = code;
        this.loop = loop;
        this.jsonName = jsonName;
    }

    public SegmentDictionary(String tag, String code, String loop, String jsonName, boolean isLineLevel)
    {
        this.tag = tag;
        this.code = code;
        this.loop = loop;
        this.jsonName = jsonName;
        this.isLineLevel = isLineLevel;
    }

    public SegmentDictionary(String tag, String code, String loop, String jsonName, boolean isLineLevel,boolean isHeader, int repeat)
    {
        this.tag = tag;
        this.code = code;
        this.loop = loop;
        this.jsonName = jsonName;
        this.isLineLevel = isLineLevel;
        this.isHeader = isHeader;
        this.repeat = repeat;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLoop() {
        return loop;
    }

    public void setLoop(String loop) {
        this.loop = loop;
    }

    public String getJsonName() {
        return jsonName;
    }

    public void setJsonName(String jsonName)
    {
        this.jsonName = jsonName;
    }

    public boolean isLineLevel()
    {
        return isLineLevel;
    }

    public void setLineLevel(boolean lineLevel)
    {
        isLineLevel = lineLevel;
    }

    public boolean isHeader()
    {
        return isHeader;
    }

    public void setHeader(boolean header)
    {
        isHeader = header;
    }

    public int getRepeat()
    {
        return repeat;
    }

    public void setRepeat(int repeat)
    {
        this.repeat = repeat;
    }

    public List<SegmentElementDictionary> getElements() {
        return elements;
    }

    public void setElements(List<SegmentElementDictionary> elements) {
        this.elements = elements;
    }

    /**
     * Joins the three parts with underscores: tag REF, code G1 and loop 2300 give REF_G1_2300. A
     * null part appears as the text null.
     */
    public String hashTag()
    {
        return tag + "_" + code + "_" + loop;
    }

    /**
     * Compares trimmed, lower-cased JSON names, so " Claim" and "claim" return 0. The ordering
     * ignores tag, code and loop, so two definitions that compare equal can still have different
     * hashTag keys.
     */
    @Override
    public int compareTo(SegmentDictionary that)
    {
        return this.getJsonName().trim().toLowerCase().compareTo(that.getJsonName().trim().toLowerCase());
    }
}
