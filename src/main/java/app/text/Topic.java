/*
 * Plain data holder for a topic with an id, title and content, all of which can be set after
 * construction. The two-argument constructor leaves content null. toString prints the three
 * fields, with topicId labeled id.
 */
package app.text;

public class Topic {
    private String content;
    private String title;
    private int topicId;

    public Topic() {
    }

    public Topic(int id, String title) {
        this.topicId = id;
        this.title = title;
    }

    public Topic(int topicId, String title, String content) {
        this.topicId = topicId;
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // A null title or content prints as null inside the quotes.
        return "Topic{" +
                "id=" + topicId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

}
