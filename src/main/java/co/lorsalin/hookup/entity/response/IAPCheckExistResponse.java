/*
 * Holds a single int named exist, which is zero unless assigned.
 */
package co.lorsalin.hookup.entity.response;

public class IAPCheckExistResponse {
    private int exist;

    public int getExist() {
        return exist;
    }
}
