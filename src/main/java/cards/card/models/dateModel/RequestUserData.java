/*
 * Holds a user record as Gson reads it from JSON, each public field bound to the key named in its
 * SerializedName, with no behaviour of its own. Implementing Serializable lets instances go
 * through Java object serialization, which UserDataModel does not offer.
 */
package cards.card.models.dateModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestUserData implements Serializable {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("last_name")
    @Expose
    public String lastName;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("device_token")
    @Expose
    public String deviceToken;
    @SerializedName("device_type")
    @Expose
    public String deviceType;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON value (string, number, map,
     * list or null); check it with instanceof before casting.
     */
    @SerializedName("activation_key")
    @Expose
    public Object activationKey;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("status")
    @Expose
    public Integer status;
    /**
     * Coordinates arrive as strings, so callers parse them before doing arithmetic.
     */
    @SerializedName("latitude")
    @Expose
    public String latitude;
    @SerializedName("longitude")
    @Expose
    public String longitude;
    /**
     * Boxed Integers such as this one stay null when the key is missing from the JSON, so unboxing
     * them unchecked throws NullPointerException.
     */
    @SerializedName("usertype")
    @Expose
    public Integer usertype;
    @SerializedName("quickblox_id")
    @Expose
    public String quickBloxId;
    @SerializedName("allowed_vehicle_ids")
    @Expose
    public String allowedVehicleIds;
    @SerializedName("online")
    @Expose
    public Integer online;
    @SerializedName("language")
    @Expose
    public String language;
    @SerializedName("approve")
    @Expose
    public Integer approve;
    @SerializedName("cancelled_requests")
    @Expose
    public Integer cancelledRequests;
    /**
     * rating is a String here but an Integer in UserDataModel, so values for this key do not copy
     * directly between the two classes.
     */
    @SerializedName("rating")
    @Expose
    public String rating;
    @SerializedName("complete_profile")
    @Expose
    public Integer completeProfile;
    @SerializedName("service_type_id")
    @Expose
    public Integer serviceTypeId;
    @SerializedName("delete")
    @Expose
    public Integer delete;
    @SerializedName("countrycode")
    @Expose
    public String countrycode;
    @SerializedName("isocode")
    @Expose
    public String isocode;
    @SerializedName("full_mobile")
    @Expose
    public String fullMobile;
    @SerializedName("suspended")
    @Expose
    public Integer suspended;

}
