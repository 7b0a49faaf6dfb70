/*
 * Carries a reply of four fields that Gson fills by the JSON names key, message, status_code and
 * url, storing them in m-prefixed private fields. The getters and setters only read and write
 * those fields, with no checks.
 */
package cards.card.models.Response;

import com.google.gson.annotations.SerializedName;

public class CustomUrlResponse {

    @SerializedName("key")
    private String mKey;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("status_code")
    private Integer mStatusCode;
    @SerializedName("url")
    private String mUrl;

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public Integer getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(Integer mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

}
