/*
 * Request whose fields become parameters through BaseRequest.getParams. Most filters are boxed
 * Integers, so leaving one unset omits it from the map, while the primitive pageSize is always
 * sent.
 */
package co.lorsalin.hookup.entity.request;

import java.util.List;

public class GetLuckyCardsRequest extends BaseRequest {
    private Integer age;
    private Integer autoRead;
    private Integer distance;
    private Integer endAge;
    private Integer expandDistance;
    /**
     * Sent as the list's string form, for example "[1, 2]", not as separate values.
     */
    private List<Integer> genders;
    private String lastId;
    /**
     * Primitive, so it is sent as "0" if it was never set.
     */
    private int pageSize;
    private Integer startAge;
    private Integer type;
    private Integer verifyStatus;

    public Integer getAge() {
        return age;
    }

    public Integer getAutoRead() {
        return autoRead;
    }

    /**
     * Unboxes the stored Integer, so distance must have been set before this is called.
     */
    public int getDistance() {
        return distance;
    }

    public Integer getEndAge() {
        return endAge;
    }

    public Integer getExpandDistance() {
        return expandDistance;
    }

    public List<Integer> getGenders() {
        return genders;
    }

    public String getLastId() {
        return lastId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Integer getStartAge() {
        return startAge;
    }

    public Integer getType() {
        return type;
    }

    public Integer getVerifyStatus() {
        return verifyStatus;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAutoRead(Integer autoRead) {
        this.autoRead = autoRead;
    }

    /**
     * The value is boxed on store, so once set, distance is always included, even at 0.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEndAge(Integer endAge) {
        this.endAge = endAge;
    }

    public void setExpandDistance(Integer expandDistance) {
        this.expandDistance = expandDistance;
    }

    public void setGenders(List<Integer> genders) {
        this.genders = genders;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartAge(Integer startAge) {
        this.startAge = startAge;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVerifyStatus(Integer verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
}
