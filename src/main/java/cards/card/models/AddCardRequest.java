package cards.card.models;

/**
 * What the add and edit card calls send. The screen fills the fields and the presenter turns them
 * into the request's keys; card_id is set only when an existing card is edited. image and
 * background_image are the picture bytes sent as file parts.
 */
public class AddCardRequest {

    public String first_name;
    public String last_name;
    public String nickname;
    public String email;
    public String mobile;
    public String code;
    public String company;
    public String department;
    public String job_title;
    public String address;
    public String medium;
    public String twitter;
    public String youtube;
    public String facebook_user;
    public String instagram_user;
    public String snapchat_user;
    public String whatsapp_user;
    public String card_type;
    public String category_id;
    public String template_id;
    public String card_id;
    public String device_id;
    public String device_token;
    public String device_type;
    public int use_bg_image;
    public byte[] image;
    public byte[] background_image;

    public AddCardRequest() {
    }
}
