/*
 * Holds the position, naming, required flag and data-definition settings for one value in the
 * dictionary. A parsed value is stored in the output under jsonName. When the value is absent and
 * required is set, missingError holds the message for that case. Every field has a default, so the
 * no-argument constructor and the setters can build an entry one property at a time. The
 * eleven-argument constructor runs the five-argument one first and then overwrites the
 * data-definition defaults, so both constructors set the identifying fields in one shared place.
 */
package gov.va.ccrs.ediparser;

/**
 * Describes one element or sub-element of a segment: its position, designator, the JSON name its
 * value is stored under, and its data definition. The five-argument constructor leaves the data
 * definition at a nullable string of no fixed length.
 */
public class SegmentSubElementDictionary
{
    /**
     * Position of the value within its segment or composite; stays 0 when the no-argument
     * constructor is used.
     */
    private int index;
    private String designator = "";
    private String jsonName = "";
    private boolean required = false;
    /**
     * Message text kept alongside required; it stays empty unless a constructor or setter supplies
     * one.
     */
    private String missingError = "";
    private String dataType = "string";
    private boolean nullable = true;
    /**
     * -1 is the default length; any positive limit has to come from the long constructor or
     * setLength.
     */
    private int length = -1;
    /**
     * Scale and precision start at 0 and change only through the long constructor or their
     * setters.
     */
    private int scale = 0;
    private int precision = 0;
    private String format = "";

    /**
     * Leaves every field at the initial value declared above.
     */
    public SegmentSubElementDictionary() {
    }

    public SegmentSubElementDictionary(int index, String designator, String jsonName, boolean required, String missingError)
    {
        this.index = index;
        this.designator = designator;
        this.jsonName = jsonName;
        this.required = required;
        this.missingError = missingError;
    }

    public SegmentSubElementDictionary(int index, String designator, String jsonName, boolean required, String missingError, String dataType,
                             boolean nullable, int length, int scale, int precision, String format)
    {
        // Delegating first keeps the five shared fields set in one place; the lines after it then
        // overwrite the data-definition defaults.
        this(index, designator, jsonName, required, missingError);
        this.dataType = dataType;
        this.nullable = nullable;
        this.length = length;
        this.scale = scale;
        this.precision = precision;
        this.format = format;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDesignator() {
        return designator;
    }

    public void setDesignator(String designator) {
        this.designator = designator;
    }

    public String getJsonName() {
        return jsonName;
    }

    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getMissingError() {
        return missingError;
    }

    public void setMissingError(String missingError) {
        this.missingError = missingError;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
