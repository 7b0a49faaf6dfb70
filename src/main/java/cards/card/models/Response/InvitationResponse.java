package cards.card.models.Response;

/**
 * Answer of the invitation call; only the message is shown.
 */
public class InvitationResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
