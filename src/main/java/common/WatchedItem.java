package common;

public class WatchedItem {

    private String link;
    private String episodeLink;

    public WatchedItem(String link, String episodeLink) {
        this.link = link;
        this.episodeLink = episodeLink;
    }

    public String getLink() {
        return link;
    }

    public String getEpisodeLink() {
        return episodeLink;
    }
}
