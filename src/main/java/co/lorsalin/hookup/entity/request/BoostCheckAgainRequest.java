/*
 * Holds two optional Integer flags set by the caller; each stays null, not zero, until its setter
 * runs.
 */
package co.lorsalin.hookup.entity.request;

public class BoostCheckAgainRequest extends BaseRequest {
    private Integer useAgainBoost;
    private Integer userWaring;

    public void setUseAgainBoost(Integer useAgainBoost) {
        this.useAgainBoost = useAgainBoost;
    }

    public void setUserWaring(Integer userWaring) {
        this.userWaring = userWaring;
    }
}
