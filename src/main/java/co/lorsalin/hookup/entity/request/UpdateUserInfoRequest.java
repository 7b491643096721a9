/*
 * Wraps a SettingBean of profile display values in a request object: avatar and thumb strings, a
 * color, x and y strings, city and address. Every value is a string filled through a setter. A
 * second nested type, AssistedBean, holds descriptive profile attributes, also all as strings.
 */
package co.lorsalin.hookup.entity.request;

public class UpdateUserInfoRequest extends BaseRequest {
    private SettingBean setting;

    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }

    /**
     * A static nested class, so it can be built without an outer request and then attached through
     * setSetting.
     */
    public static class SettingBean {
        private String avatar;
        private String thumb;
        private String color;
        /**
         * x and y are kept as strings, not numbers; the caller decides their text format.
         */
        private String x;
        private String y;
        private String city;
        private String address;

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setX(String x) {
            this.x = x;
        }

        public void setY(String y) {
            this.y = y;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Every attribute here, height included, is stored as a string, so no numeric range is
     * checked.
     */
    public static class AssistedBean {
        private String ethnicity;
        private String somatotype;
        private String relationship;
        private String education;
        private String religion;
        private String school;
        private String occupation;
        private String drinking;
        private String smoking;
        private String drugs;
        /**
         * The underscore names are kept as they stand; renaming them changes the setter names that
         * callers use.
         */
        private String std_status;
        private String std_check;
        private String height;

        public void setEthnicity(String ethnicity) {
            this.ethnicity = ethnicity;
        }

        public void setSomatotype(String somatotype) {
            this.somatotype = somatotype;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setReligion(String religion) {
            this.religion = religion;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public void setDrinking(String drinking) {
            this.drinking = drinking;
        }

        public void setSmoking(String smoking) {
            this.smoking = smoking;
        }

        public void setDrugs(String drugs) {
            this.drugs = drugs;
        }

        public void setStd_status(String std_status) {
            this.std_status = std_status;
        }

        public void setStd_check(String std_check) {
            this.std_check = std_check;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
