/*
 * One callback that receives a list of string items once a pick is made.
 */
package app.callback

interface MonthPickListener {
    fun onMonthPicked(items: List<String>)
}
