package cards.card.models;

/**
 * A sample chat row: a name, a picture URL and a status text.
 */
public class Test {

    private String name;
    private String imageUrl;
    private String status;

    public Test(String name, String imageUrl, String status) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.status = status;
    }
}
