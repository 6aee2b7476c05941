package common;

public class Episode {

    private String title;
    private String href;

    public Episode(String title, String href) {
        this.title = title;
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public String getHref() {
        return href;
    }
}
