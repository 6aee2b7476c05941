package common;

public class FavoriteItem {

    private String link;

    public FavoriteItem(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
