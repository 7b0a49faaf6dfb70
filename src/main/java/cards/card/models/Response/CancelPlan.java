/*
 * Holds a single message string, read and written through a plain getter and setter.
 */
package cards.card.models.Response;

public class CancelPlan {
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
