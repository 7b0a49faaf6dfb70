package cards.card.models.Response;

/**
 * Answer that carries only a message to show.
 */
public class BaseResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
