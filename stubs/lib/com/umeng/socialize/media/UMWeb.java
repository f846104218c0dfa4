// Stand-in for the Umeng share SDK's web page (com.umeng.socialize.media.UMWeb): a link with title, text and thumb.
package com.umeng.socialize.media;

public class UMWeb {

    final String url;
    String title;
    String description;
    UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /**
     * The text handed to the platform's app: title, description and link, one per line.
     */
    public String toShareText() {
        StringBuilder sb = new StringBuilder();
        if (title != null) {
            sb.append(title).append('\n');
        }
        if (description != null) {
            sb.append(description).append('\n');
        }
        // The thumb is dropped here; Umeng shows it on the shared card.
        sb.append(url);
        return sb.toString();
    }
}
