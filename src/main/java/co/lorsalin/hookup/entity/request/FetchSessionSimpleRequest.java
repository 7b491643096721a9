/*
 * Carries a list of IM id strings, kept as the same list reference the caller passed.
 */
package co.lorsalin.hookup.entity.request;

import java.util.List;

public class FetchSessionSimpleRequest extends BaseRequest {
    private List<String> imIds;

    public void setImIds(List<String> imIds) {
        this.imIds = imIds;
    }
}
