/*
 * Holds the result of a file upload: an errors value and a nested ResourcesBean with avatar,
 * thumb, voice and ver strings. The outer getters for those four strings pass through to the bean
 * and return null when no bean is set, so callers need not check resources themselves.
 */
package co.lorsalin.hookup.entity.response;

public class UploadFileResponse {

    private Object errors;

    private ResourcesBean resources;

    /**
     * Returns null both when resources is absent and when the bean has no avatar, so these two
     * cases look the same here; the thumb, ver and voice getters below work the same way.
     */
    public String getAvatar() {
        if (resources != null) {
            return resources.getAvatar();
        }
        return null;
    }

    public Object getErrors() {
        return errors;
    }

    public ResourcesBean getResources() {
        return resources;
    }

    public String getThumb() {
        if (resources != null) {
            return resources.getThumb();
        }
        return null;
    }

    public String getVer() {
        if (resources != null) {
            return resources.getVer();
        }
        return null;
    }

    public String getVoice() {
        if (resources != null) {
            return resources.getVoice();
        }
        return null;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setResources(ResourcesBean resources) {
        this.resources = resources;
    }

    /**
     * A plain holder for the four strings, with no checks of its own.
     */
    public static class ResourcesBean {

        private String avatar;
        private String ver;
        private String voice;
        private String thumb;

        public String getAvatar() {
            return avatar;
        }

        public String getThumb() {
            return thumb;
        }

        public String getVer() {
            return ver;
        }

        public String getVoice() {
            return voice;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }
    }
}
