/*
 * Carries a list of config path strings, kept as the same list reference the caller passed.
 */
package co.lorsalin.hookup.entity.request;

import java.util.List;

public class GetConfigRequest extends BaseRequest {
    private List<String> paths;

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
}
