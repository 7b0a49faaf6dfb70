/*
 * Holds one message template record that Gson fills from JSON by the key in each SerializedName;
 * all fields are public and there is no logic.
 */
package cards.card.models.dateModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageTemplateData {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("type")
    @Expose
    public Integer type;
    @SerializedName("status")
    @Expose
    public Integer status;
    /**
     * Timestamps stay as raw strings; nothing here parses them.
     */
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
}
