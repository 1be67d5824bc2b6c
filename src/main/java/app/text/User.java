/*
 * Plain data holder for a user with an id and a name. The no-argument constructor leaves the id at
 * 0 and the name null, and toString prints both with userId labeled id.
 */
package app.text;

/**
 * 用户实体类
 */

public class User{

    private int userId;
    private String name;

    public User() {}

    public User(int id, String name) {
        this.userId = id;
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setUserId(int id) {
        this.userId = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + userId +
                ", name='" + name + '\'' +
                '}';
    }
}
