package cards.card.models;

/**
 * What the sign-up and profile update calls send. The screen fills the fields and the presenter
 * turns them into the request's keys; image is the profile picture's bytes.
 */
public class RegisterRequest {

    public String fname;
    public String lname;
    public String email;
    public String phone;
    public String phoneCode;
    public String pass;
    public String bio;
    public String company;
    public String department;
    public String position;
    public String facebook;
    public String instagram;
    public String linkedin;
    public String snapchat;
    public String twitter;
    public String youtube;
    public String medium;
    public String whatsapp;
    public String templateType;
    public String referralCode;
    public String login_by;
    public String latitude;
    public String longitude;
    public byte[] image;

    public RegisterRequest() {
    }
}
