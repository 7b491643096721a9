/*
 * Pairs a display name with a language code; LanguageListAdapter shows the name and picks the
 * checked row by code.
 */
package co.lorsalin.hookup.entity.common;

public class LanguageBean {
    private String name;
    private String code;

    public LanguageBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
