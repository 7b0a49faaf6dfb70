/*
 * Fills a RecyclerView with blocked-user rows inflated from block_user_list. onCreateViewHolder
 * inflates each row and MyViewHolder looks up its views once. onBindViewHolder then writes the
 * name, sets the profile image and connects the unblock view to the listener with the row's
 * position. The listener's owner maps that position back into data, and getItemCount keeps the row
 * count equal to data.size.
 */
package cards.card.views.adapter

import android.app.Activity
import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cards.card.R
import cards.card.models.dateModel.BlockUser.BlockUserList
import cards.card.views.customview.CustomTextView

import com.bumptech.glide.request.RequestOptions

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date

class BlockedUsersAdapter(internal var my_id: String,  context: Activity, internal var data: List<BlockUserList.Data>, chk: String, private val onClickListner: OnItemClickListenerCustom2) :
    RecyclerView.Adapter<BlockedUsersAdapter.MyViewHolder>() {
    internal var chk: String
    /**
     * Used by onBindViewHolder to resolve the profile drawable.
     */
    internal var context: Context = context
    /**
     * Formats the current time with the pattern, logs it and returns it. The substring calls rely
     * on the 19-character result: the first 10 characters are the date part and everything from
     * index 11 is the time.
     */
    private val currentDate: String
        get() {
            val ms = System.currentTimeMillis().toString().toLong()
            val dateStr = DateFormat.format("yyyy-dd-MM hh:mm:ss", java.util.Date(ms)).toString()
            val time = dateStr.substring(11)
            val day = dateStr.substring(0, 10)
            Log.e("TIMESTA", "D$dateStr$time")
            return dateStr
        }

    init {
        this.chk =chk
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var allViewCV: LinearLayout
        internal var nameTV: CustomTextView
        internal var statusTV: CustomTextView
        internal var circleImageView_profile: CircleImageView
        internal var chat_timeTV: TextView
        internal lateinit var unblockTV: CustomTextView

        init {
            allViewCV = view.findViewById(R.id.allViewLL)
            nameTV = view.findViewById(R.id.user_nameTV)
            statusTV = view.findViewById(R.id.user_status_TV)
            circleImageView_profile = view.findViewById(R.id.user_profice_CI)
            chat_timeTV = view.findViewById(R.id.chat_timeTV)
            unblockTV = view.findViewById(R.id.unblockTV)


        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.block_user_list, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {


        // An exception while filling the row is only logged, so the row can keep values from a
        // recycled holder, but the unblock listener below is still attached.
        try {
            holder.nameTV.text = data[position].to_user_details.first_name +" "+data[position].to_user_details.last_name

            val options = RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.user)
                    .error(R.drawable.user)

                // Every row gets this same local drawable.
                holder.circleImageView_profile.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disabled))



        } catch (e: Exception) {
            Log.e("Exception", e.toString())
        }
        holder.unblockTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Reports the position captured when this row was bound.
                onClickListner.clickRow(position)
            }

        })

    }

    /**
     * Splits endDate minus startDate into whole days, hours, minutes and seconds by repeated
     * division and remainder, and prints them to standard output; chat_timeTV is left unchanged.
     * Example: 90,061,000 ms gives 1 day, then 3,661,000 gives 1 hour, 61,000 gives 1 minute and
     * 1,000 gives 1 second. An earlier endDate yields zero or negative parts, because Long
     * division truncates toward zero.
     */
    fun printDifference(startDate: Date, endDate: Date, chat_timeTV: TextView) {

        //milliseconds
        var different = endDate.time - startDate.time

        println("startDate : $startDate")
        println("endDate : $endDate")
        println("different : $different")

        val secondsInMilli: Long = 1000
        val minutesInMilli = secondsInMilli * 60
        val hoursInMilli = minutesInMilli * 60
        val daysInMilli = hoursInMilli * 24

        val elapsedDays = different / daysInMilli
        different = different % daysInMilli

        val elapsedHours = different / hoursInMilli
        different = different % hoursInMilli

        val elapsedMinutes = different / minutesInMilli
        different = different % minutesInMilli

        val elapsedSeconds = different / secondsInMilli

        System.out.printf(
            "%d days, %d hours, %d minutes, %d seconds%n",
            elapsedDays,
            elapsedHours,
            elapsedMinutes,
            elapsedSeconds
        )

    }

    /**
     * An empty data list shows no rows.
     */
    override fun getItemCount(): Int {
        return data.size
    }


}
