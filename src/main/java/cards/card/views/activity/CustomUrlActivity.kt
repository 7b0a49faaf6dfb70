/*
 * Lets the user view their stored custom profile URL and submit a new one. The current value is
 * read from preferences under "custom_url" and shown on screen. Submit sends the typed text
 * through a CardsPresenter attached to this activity. The presenter calls back onApiResponse keyed
 * by endpoint path. On a 200 status, the returned URL is written back under the same key and the
 * activity finishes, so the next open shows the new value.
 */
package cards.card.views.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cards.card.R
import cards.card.helper.utils.MyPrefrences
import cards.card.models.Response.CustomUrlResponse
import cards.card.models.dateModel.BlockUser.BlockUserList
import cards.card.modules.Cards.CardsMvp
import cards.card.modules.Cards.CardsPresenter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.android.synthetic.main.activity_custom_url.*

class CustomUrlActivity : AppCompatActivity(), View.OnClickListener, CardsMvp {
    lateinit var cardPresenter: CardsPresenter
    lateinit var response: CustomUrlResponse
    lateinit var myPrefrences: MyPrefrences
    lateinit var list: List<BlockUserList.Data>

    companion object {
        // Builds an explicit intent for this screen; starting it is left to the caller.
        @JvmStatic fun createIntent(context: Activity): Intent {
            return Intent(context, CustomUrlActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_url)

        cardPresenter = CardsPresenter(this)
        cardPresenter.attachView(this)

        myPrefrences = MyPrefrences()
        // Must run before the getPrefrencesString read below.
        myPrefrences.init(applicationContext)

        customUrlTV.text = myPrefrences!!.getPrefrencesString("custom_url")

        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Whitespace-only input is rejected: "  " trims to length 0 and shows the toast.
                // The text actually sent is the untrimmed field value.
                if (customUrlET.text.toString().trim().length > 0) {
                    cardPresenter.addCustomUrl(customUrlET.text.toString())
                    // showApiDialog has an empty body here, so no progress indicator appears while
                    // the request runs.
                    showApiDialog()
                } else {
                    Toast.makeText(applicationContext, "Enter custom url", Toast.LENGTH_SHORT).show()
                }
            }
        })

        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        backIV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun <T> onApiResponse(jsonObject: T, apiRequestedFor: String?) {

        // Only custom-profile-url replies are handled; other paths are ignored.
        if (apiRequestedFor.equals("v3/custom-profile-url")) {
            var json: JsonObject = JsonParser().parse(jsonObject.toString()) as JsonObject
            response = Gson().fromJson(json.toString(), CustomUrlResponse::class.java)
            // The server message is shown whatever the status.
            Toast.makeText(applicationContext, "" + response.message, Toast.LENGTH_SHORT).show()
            // The URL is saved and the screen closed only when statusCode equals 200. Otherwise
            // the activity stays open after the toast.
            if ((response!!.statusCode != null) && (response!!.statusCode.equals(200))) {
                myPrefrences.setPrefrencesString("custom_url", response.url)
                finish()
            }
        }
    }

    override fun <T> onApiError(errorMsg: T, apiRequestedFor: String?) {
        // The error value is turned into text by string concatenation.
        Toast.makeText(applicationContext, "" + errorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun onException(e: Exception?, apiRequestedFor: String?) {
        // The same fixed text is shown whatever the exception.
        Toast.makeText(applicationContext, "Unable to update custom url", Toast.LENGTH_SHORT).show()
    }


    override fun showApiDialog() {

    }

    override fun showHideDialog() {

    }

    override fun onClick(v: View?) {

    }
}
