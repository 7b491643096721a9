/*
 * Holds a subscription order count together with the list of subscribed users' avatar entries, as
 * plain fields with no derived values.
 */
package co.lorsalin.hookup.entity.response;

import co.lorsalin.hookup.entity.common.PayStatisticAvatarBean;

import java.util.ArrayList;

public class PayStatisticResponse {
    private int subscriptionOrderCount;
    private ArrayList<PayStatisticAvatarBean> subscriptionUsers;

    public int getSubscriptionOrderCount() {
        return subscriptionOrderCount;
    }

    public ArrayList<PayStatisticAvatarBean> getSubscriptionUsers() {
        return subscriptionUsers;
    }

    public void setSubscriptionOrderCount(int subscriptionOrderCount) {
        this.subscriptionOrderCount = subscriptionOrderCount;
    }

    public void setSubscriptionUsers(ArrayList<PayStatisticAvatarBean> subscriptionUsers) {
        this.subscriptionUsers = subscriptionUsers;
    }
}
