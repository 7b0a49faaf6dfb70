/*
 * Callback that receives the position of a clicked row.
 */
package cards.card.views.adapter

interface OnItemClickListenerCustom2 {
    fun clickRow(position: Int)
}
