/*
 * Shows the user's blocked accounts in a list and lets them unblock one with a row tap. onCreate
 * attaches this activity to a CardsPresenter as its view and asks for the blocked list. The
 * presenter answers through onApiResponse, which branches on the endpoint path string. A
 * block-list reply fills the shared list that both setAdapter and the row-click callback read. An
 * unblock reply shows the server message and closes the screen.
 */
package cards.card.views.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import cards.card.R
import cards.card.helper.utils.MyPrefrences
import cards.card.models.dateModel.BlockUser.BlockUserList
import cards.card.modules.Cards.CardsMvp
import cards.card.modules.Cards.CardsPresenter
import cards.card.views.adapter.BlockedUsersAdapter
import cards.card.views.adapter.OnItemClickListenerCustom2
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.android.synthetic.main.activity_block_users.*
import org.json.JSONException
import org.json.JSONObject

class BlockUsersActivity : AppCompatActivity(), View.OnClickListener, CardsMvp {
    lateinit var blockedUsersAdapter: BlockedUsersAdapter
    lateinit var cardPresenter: CardsPresenter
    lateinit var response: BlockUserList
    lateinit var myPrefrences: MyPrefrences
    /**
     * Assigned only in the block-list branch of onApiResponse. Reading it before that reply
     * arrives throws UninitializedPropertyAccessException.
     */
    lateinit var list: List<BlockUserList.Data>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_users)
        menuTitleTV.text = "Blocked Users"
        cardPresenter = CardsPresenter(this)
        // Registers this activity as the presenter's view, so replies for getBlockedUsers and
        // unblockUser come back to onApiResponse and onApiError.
        cardPresenter.attachView(this)
        menuBackIV.setOnClickListener(this)
        myPrefrences = MyPrefrences()
        // Must run before any preference access.
        myPrefrences.init(applicationContext)

        // Get all blocked Users
        cardPresenter.getBlockedUsers()
    }

    /**
     * Called only after list is assigned and holds at least one entry.
     */
    private fun setAdapter() {
        select_userRV!!.layoutManager = LinearLayoutManager(applicationContext)
        blockedUsersAdapter = BlockedUsersAdapter("dsfkdjf", this@BlockUsersActivity, list, "show", object : OnItemClickListenerCustom2 {
            override fun clickRow(position: Int) {
                // Converts the tapped row's id to Int and asks for an unblock. The list is not
                // refreshed; the unblock reply closes the activity instead.
                cardPresenter!!.unblockUser(0,list.get(position).id.toInt()!!,"")
            }
        })
        select_userRV!!.isNestedScrollingEnabled = false
        select_userRV!!.adapter = blockedUsersAdapter
    }

    /**
     * Any apiRequestedFor other than the two paths below is ignored.
     */
    override fun <T> onApiResponse(jsonObject: T, apiRequestedFor: String?) {

        if (apiRequestedFor.equals("v3/block-users-list")) {
            try {
                // The payload's toString is reparsed as a Gson object. A payload that is not a
                // JSON object fails the cast and lands in the catch, which shows the empty-state
                // label.
                var json: JsonObject = JsonParser().parse(jsonObject.toString()) as JsonObject
                response = Gson().fromJson(json.toString(), BlockUserList::class.java)
                Log.e("RESPONSE", Gson().toJson(json))
                list = response.data
                // With 0 entries, the empty-state label is shown and no adapter is attached.
                if (response.data.size > 0) {
                    no_userFount_TV!!.visibility = View.GONE
                    setAdapter()
                } else {
                    no_userFount_TV!!.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                no_userFount_TV!!.visibility = View.VISIBLE
            }
        }else if(apiRequestedFor.equals("v3/unblock-user")){
            // This branch expects an org.json JSONObject rather than a Gson tree.
            var jsonObject = jsonObject as JSONObject

            try {
                Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                // If "message" is missing, getString throws before finish, so the activity stays
                // open.
                finish()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Errors from either endpoint show the empty-state label.
     */
    override fun <T> onApiError(errorMsg: T, apiRequestedFor: String?) {
        no_userFount_TV!!.visibility = View.VISIBLE
    }

    override fun onException(e: Exception?, apiRequestedFor: String?) {

    }


    override fun showApiDialog() {

    }

    override fun showHideDialog() {

    }

    override fun onClick(v: View?) {
        onBackPressed()
    }
}
