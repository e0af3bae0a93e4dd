/*
 * A Block that also carries a list of claim-adjustment Blocks; the list starts empty, and the
 * getter returns the same list the class holds.
 */
package gov.va.ccrs.ediparser;

import java.util.ArrayList;

public class OtherSubscriber extends Block
{
    ArrayList<Block> claimAdjustments = new ArrayList<>();

    public OtherSubscriber()
    {
        super();
    }

    public ArrayList<Block> getClaimAdjustments()
    {
        return claimAdjustments;
    }

    public void setClaimAdjustments(ArrayList<Block> claimAdjustments)
    {
        this.claimAdjustments = claimAdjustments;
    }
}
