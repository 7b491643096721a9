/*
 * Carries a contact id with a map of extension values keyed by string. The setter stores the given
 * map itself, so later changes to that map show through getExtension.
 */
package co.lorsalin.hookup.entity.event;

import java.util.Map;

public class IMUpdateRecentExtEvent {
    private String contactId;
    private Map<String, Object> extension;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
