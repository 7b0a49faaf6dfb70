package cards.card.models.Response;

/**
 * Answer of the add and edit card calls; only the message is shown.
 */
public class AddCardResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
