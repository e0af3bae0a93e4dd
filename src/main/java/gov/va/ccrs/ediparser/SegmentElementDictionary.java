/*
 * An element definition that passes all its constructor values to SegmentSubElementDictionary and
 * adds its own list of sub-element definitions.
 */
package gov.va.ccrs.ediparser;

import java.util.ArrayList;
import java.util.List;

public class SegmentElementDictionary extends SegmentSubElementDictionary
{
    /**
     * Starts empty rather than null, and neither constructor fills it, so sub-elements are added
     * through this list or through setSubElements.
     */
    List<SegmentSubElementDictionary> subElements = new ArrayList<>();

    public SegmentElementDictionary() {
    }

    public SegmentElementDictionary(int index, String designator, String jsonName, boolean required, String missingError)
    {
        super(index, designator, jsonName, required, missingError);
    }

    public SegmentElementDictionary(int index, String designator, String jsonName, boolean required, String missingError, String dataType,
                             boolean nullable, int length, int scale, int precision, String format)
    {

        super(index, designator, jsonName, required, missingError, dataType, nullable, length, scale, precision, format);


    }

    public List<SegmentSubElementDictionary> getSubElements() {
        return subElements;
    }

    public void setSubElements(List<SegmentSubElementDictionary> subElements) {
        this.subElements = subElements;
    }
}
