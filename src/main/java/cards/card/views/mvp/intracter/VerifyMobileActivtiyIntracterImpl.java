/*
 * Sends a mobile number, OTP and device type as a JSON body to the verify endpoint and reports the
 * outcome through the supplied listener. A call first checks network availability, then validates
 * input, and only then posts the request. Each of these stages reports to its own listener
 * callback. On success the response's "message" and "data" fields are read and handed on together,
 * while transport errors pass their message straight through.
 */
package cards.card.views.mvp.intracter;

import cards.card.app.MyApplication;
import cards.card.helper.utils.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyMobileActivtiyIntracterImpl implements VerifyMobileActivtiyIntracter {

    /**
     * Messages from the latest validate call; the list is cleared at the start of each validation,
     * so only the current failure is reported.
     */
    ArrayList<String> validationToast = new ArrayList<>();

    @Override
    public void verify(String device_type, String mobile,String otp,
                       String login_type, final verifyListener listner) {

        if (MyApplication.getInstance().haveNetworkConnection()) {

            if (validate(mobile,otp)) {

                JSONObject mJsonBody = new JSONObject();
                try {
                    mJsonBody.put("device_type", device_type);
                    mJsonBody.put("mobile", mobile);
                    mJsonBody.put("otp", otp);



                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> aHeader = new HashMap<>();
                aHeader.put("X-Requested-With", "XMLHttpRequest");

                MyApplication.getInstance().postRequestWithObjects("https://www.backend.example/api/verify", aHeader, mJsonBody, new VolleyListner<String>() {
                    @Override
                    public void notifySuccess(JSONObject arr) {

                        try {

                            // If "data" or "message" is missing, the JSONException is reported
                            // through the listener's onError.
                            JSONObject data = arr.getJSONObject("data");


                            listner.onSuccess(arr.getString("message"),data);
                        } catch (JSONException e) {
                            listner.onError(e.getMessage());
                        }

                    }

                    @Override
                    public void notifyError(String message) {

                        listner.onError(message);

                    }
                });
            } else {
                // Reports the first collected message, or a generic fallback if the list is empty.
                listner.onInputNotValidate(validationToast.size() > 0 ? validationToast.get(0) : "Invalid Input");
            }
        } else {
            listner.noNetworkLogin("No Internet Connection!");
        }

    }

    private boolean validate(String mobile,String otp) {
        validationToast.clear();

       // Only a minimum length is enforced: "123" fails, while "1234" and "12345" both pass.
       if ( otp.length()<4){
            validationToast.add("Please enter 4 digits OTP!");
            return false;
        }


        return true;
    }

}
