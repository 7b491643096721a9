package co.lorsalin.hookup.entity.request;

public class UpdateLanguageRequest extends BaseRequest {
    private String language;

    public void setLanguage(String language) {
        this.language = language;
    }
}
