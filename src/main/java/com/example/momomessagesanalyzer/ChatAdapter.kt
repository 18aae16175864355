/*
 * Shows chat messages in a RecyclerView as rounded bubbles, with user messages on the end side and
 * assistant messages on the start side. Messages enter only through add, which appends and
 * notifies the list of the single new row. snapshot hands out a copy, so callers can read the
 * history without touching the backing list. Binding chooses theme colors by role and rebuilds the
 * bubble's background on every bind.
 */
package com.example.momomessagesanalyzer

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors

class ChatAdapter : RecyclerView.Adapter<ChatAdapter.Holder>() {
    private val items = mutableListOf<ChatMessage>()

    fun add(message: ChatMessage) {
        items.add(message)
        // Must follow the append so lastIndex is the new message's position; with three items
        // already shown, the new row is index 3.
        notifyItemInserted(items.lastIndex)
    }

    /**
     * A copy, so later calls to add do not change a list the caller already holds.
     */
    fun snapshot(): List<ChatMessage> = items.toList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = items[position]
        val mine = message.role == ChatMessage.Role.USER
        holder.bubble.text = message.text

        // Theme-aware bubble colors.
        val bubbleColor =
            MaterialColors.getColor(
                holder.bubble,
                if (mine) com.google.android.material.R.attr.colorPrimaryContainer
                else com.google.android.material.R.attr.colorSurfaceVariant
            )
        val textColor =
            MaterialColors.getColor(
                holder.bubble,
                if (mine) com.google.android.material.R.attr.colorOnPrimaryContainer
                else com.google.android.material.R.attr.colorOnSurfaceVariant
            )
        // A fresh drawable per bind, because a recycled holder may last have shown a message of
        // the other role.
        holder.bubble.background =
            GradientDrawable().apply {
                setColor(bubbleColor)
                // 16 dp converted to pixels; at density 2.0 the radius is 32 px.
                cornerRadius = 16f * holder.bubble.resources.displayMetrics.density
            }
        // Color and gravity are set in both branches so a recycled holder never keeps the other
        // role's look; the cast below throws unless the bubble's parent in item_message is a
        // FrameLayout.
        holder.bubble.setTextColor(textColor)
        (holder.bubble.layoutParams as FrameLayout.LayoutParams).gravity =
            if (mine) Gravity.END else Gravity.START
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val bubble: TextView = view.findViewById(R.id.bubble)
    }
}
