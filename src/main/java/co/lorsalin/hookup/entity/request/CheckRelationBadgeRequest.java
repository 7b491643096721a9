/*
 * Carries a list of integer type codes, kept as the same list reference the caller passed.
 */
package co.lorsalin.hookup.entity.request;

import java.util.List;

public class CheckRelationBadgeRequest extends BaseRequest {
    private List<Integer> types;

    public void setTypes(List<Integer> types) {
        this.types = types;
    }
}
