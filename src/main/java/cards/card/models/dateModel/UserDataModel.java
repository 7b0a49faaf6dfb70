/*
 * Holds a fuller user record that Gson fills from JSON, each public field bound to the key named
 * in its SerializedName. It has no methods and is not Serializable. Beyond RequestUserData it adds
 * keys such as quickblox_email, last_activity, timezone, comment, completed_requests, requests,
 * the previous coordinates, update_profile and suspended_time.
 */
package cards.card.models.dateModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDataModel {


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
     * activation_key is a String here but an Object in RequestUserData, so a JSON object or array
     * under this key makes parsing into this class fail.
     */
    @SerializedName("activation_key")
    @Expose
    public String activationKey;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("latitude")
    @Expose
    public String latitude;
    @SerializedName("longitude")
    @Expose
    public String longitude;
    @SerializedName("usertype")
    @Expose
    public Integer usertype;
    @SerializedName("quickblox_id")
    @Expose
    public String quickbloxId;
    @SerializedName("quickblox_email")
    @Expose
    public String quickbloxEmail;
    @SerializedName("online")
    @Expose
    public Integer online;
    @SerializedName("last_activity")
    @Expose
    public String lastActivity;
    @SerializedName("timezone")
    @Expose
    public String timezone;
    @SerializedName("language")
    @Expose
    public String language;
    @SerializedName("approve")
    @Expose
    public Integer approve;
    /**
     * Object-typed, so Gson chooses the runtime type from the JSON value; check it with instanceof
     * before casting.
     */
    @SerializedName("comment")
    @Expose
    public Object comment;
    @SerializedName("cancelled_requests")
    @Expose
    public Integer cancelledRequests;
    @SerializedName("completed_requests")
    @Expose
    public Integer completedRequests;
    @SerializedName("requests")
    @Expose
    public Integer requests;
    @SerializedName("previous_latitude")
    @Expose
    public String previousLatitude;
    @SerializedName("previous_longitude")
    @Expose
    public String previousLongitude;
    @SerializedName("update_profile")
    @Expose
    public Integer updateProfile;
    @SerializedName("complete_profile")
    @Expose
    public Integer completeProfile;
    @SerializedName("allowed_vehicle_ids")
    @Expose
    public String allowedVehicleIds;
    @SerializedName("service_type_id")
    @Expose
    public Integer serviceTypeId;
    /**
     * Integer here, so a decimal such as 4.5 under rating fails to parse into this class, whereas
     * RequestUserData keeps the value as a String.
     */
    @SerializedName("rating")
    @Expose
    public Integer rating;
    @SerializedName("delete")
    @Expose
    public Integer delete;
    /**
     * A raw string; nothing here parses it or ties it to the suspended flag below.
     */
    @SerializedName("suspended_time")
    @Expose
    public String suspendedTime;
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
