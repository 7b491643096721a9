/*
 * Request holding one long, topDistribution, which as a primitive is always sent by getParams,
 * even when it is 0.
 */
package co.lorsalin.hookup.entity.request;

public class CheckNewIntoMeDataRequest extends BaseRequest {

    private long topDistribution;

    public long getTopDistribution() {
        return topDistribution;
    }

    public void setTopDistribution(long topDistribution) {
        this.topDistribution = topDistribution;
    }
}
