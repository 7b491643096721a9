/*
 * Holds one word with an int id, both readable and with no setters.
 */
package co.lorsalin.hookup.entity.common;

public class SensitiveWordBean {
    private String word;
    private int id;

    public String getWord() {
        return word;
    }

    public int getId() {
        return id;
    }
}
