package app.text;

/**
 * Plain data holder: title is the topic's number, content the text shown, topicId the page URL.
 * With the no-arg constructor, title is 0 and content and topicId are null.
 */
public class Topic {
    private String content;
    private int title;
    private String topicId;

    public Topic() {
    }

    /**
     * topicId stays null.
     */
    public Topic(int title, String content) {
        this.title = title;
        this.content = content;
    }

    public Topic(int title, String content, String topicId) {
        this.topicId = topicId;
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Null fields print as "null".
        return "Topic{" +
                "id=" + topicId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

}
