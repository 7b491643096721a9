/*
 * Presenter contract with two location lookups, each taking a single string argument.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;

public interface LocationByIpContract extends Presenter {
    void loadLocationByIp(String ip);

    void loadLocationByIpDetail(String ip);
}
