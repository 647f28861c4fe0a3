/*
 * Shows one day's SchoolClass items as four row kinds: the slot before the first class, a break, a
 * running class with a minute countdown ring, and any other class. getItemViewType picks the kind,
 * and onCreateViewHolder inflates the matching holder. onBindViewHolder then casts the holder back
 * by the same kind, so these mappings must stay in step. Countdown rows keep a CountDownTimer on
 * their holder, cancelled on rebind and on recycle, and its end calls onTimerFinish.
 */
package app.adapter

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.assertNotNull
import app.util.TimeFormatter.formatMinutes as formatClassTime
import rs.fensano.timetable.R
import rs.fensano.timetable.databinding.RowClassBinding
import rs.fensano.timetable.databinding.RowClassBreakBinding
import rs.fensano.timetable.databinding.RowCurrentClassBinding
import rs.fensano.timetable.databinding.RowPreclassBinding
import rs.fensano.timetable.db.entities.SchoolClass
import kotlin.math.abs

class SchoolClassAdapter(
    private val onClick: (SchoolClass, Int) -> Unit,
    private val onLongClick: (SchoolClass) -> Unit,
    private val onTimerFinish: () -> Unit
) :
    ListAdapter<SchoolClass, RecyclerView.ViewHolder>(SchoolClass.DIFF_CALLBACK) {

    init {
        assertNotNull(message = "init()")
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // type -1 marks the slot before the first class, 0 marks a break
        return when {
            // itemType is tested before remainingMillis, so a pre-class or break item never
            // becomes a countdown row, even with time left.
            item.itemType == -1 -> PRE_CLASS_VIEW
            item.itemType == 0 -> BREAK_VIEW
            // Any other item counts down only while remainingMillis is positive; 0 or less falls
            // through to the plain card.
            item.remainingMillis > 0L -> COUNTDOWN_VIEW
            else -> DEFAULT_VIEW
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        assertNotNull(message = "onBindViewHolder()")
        when (getItemViewType(position)) {
            PRE_CLASS_VIEW -> {
                // The cast holds only because onCreateViewHolder makes a ConstraintViewHolder for
                // PRE_CLASS_VIEW; changing either side alone throws ClassCastException here.
                val preClassHolder = holder as ConstraintViewHolder
                val schoolClass = getItem(position)
                val binding = preClassHolder.binding
                // The pre-class slot shows a fixed P where class rows show their order number.
                binding.tvCircle.text = "P"
                binding.tvCircle.setSolidColor(schoolClass.color)
                binding.tvTitle.text = schoolClass.title
                binding.tvSubtitle.text = schoolClass.subtitle
                binding.tvTime.text = String.format(
                    "%s - %s",
                    formatClassTime(schoolClass.startTime),
                    formatClassTime(schoolClass.endTime)
                )
                // Codes 0 and 1 tell the row from the circle for this kind; breaks use 2 and 3,
                // countdown rows 4 and 5, and plain cards 6 and 7.
                binding.root.setOnClickListener(SchoolClassClickListener(onClick, schoolClass, 0))
                binding.tvCircle.setOnClickListener(SchoolClassClickListener(onClick, schoolClass, 1))
                binding.root.setOnLongClickListener {
                    onLongClick(schoolClass)
                    // Returning true marks the long press as handled, so no click is delivered
                    // after it.
                    true
                }
            }

            BREAK_VIEW -> {
                val breakHolder = holder as BindingViewHolder
                val schoolClass = getItem(position)
                val binding = breakHolder.binding
                // Break rows ignore the item's title and subtitle and show the fixed class_break
                // string.
                binding.tvTitle.text = breakHolder.itemView.context.getString(R.string.class_break)
                binding.root.setOnClickListener(SchoolClassClickListener(onClick, schoolClass, 2))
                binding.tvCircle.setOnClickListener(SchoolClassClickListener(onClick, schoolClass, 3))
                binding.root.setOnLongClickListener {
                    onLongClick(schoolClass)
                    true
                }
            }

            COUNTDOWN_VIEW -> {
                val countdownHolder = holder as CountdownViewHolder
                val schoolClass = getItem(position)
                val binding = countdownHolder.binding
                binding.tvCircle.text = schoolClass.orderNumber.toString()
                binding.tvCircle.setSolidColor(schoolClass.color)
                binding.tvTitle.text = schoolClass.title
                binding.tvSubtitle.text = schoolClass.subtitle
                binding.tvTime.text = String.format(
                    "%s - %s",
                    formatClassTime(schoolClass.startTime),
                    formatClassTime(schoolClass.endTime)
                )

                val circleProgressBar = binding.pbTimeRemaining
                // The ring's text shows max minus progress, which is the count left when max is
                // set to lineCount.
                circleProgressBar.setProgressFormatter { progress, max ->
                    "${max - progress}"
                }
                // There is one ring segment per unit between start and end, in the same units as
                // the two times; start 480 and end 525 give 45. abs keeps the count positive if
                // the times are swapped.
                val lineCount = abs(schoolClass.endTime - schoolClass.startTime)
                val timeRemaining = schoolClass.remainingMillis
                circleProgressBar.setLineCount(lineCount)
                circleProgressBar.setProgressTextColor(schoolClass.indicatorColor)
                circleProgressBar.setProgressStartColor(schoolClass.indicatorColor)
                circleProgressBar.setProgressEndColor(schoolClass.indicatorColor)

                // Holders are reused across items, so the previous timer must stop first.
                // Otherwise it would keep driving this ring and could report a finish for an item
                // no longer shown here.
                countdownHolder.timer?.cancel()
                if (timeRemaining > 0L) {
                    countdownHolder.timer =
                        object : CountDownTimer(timeRemaining, 60_000) {
                            override fun onTick(millisUntilFinished: Long) {
                                // Integer division floors: 125_000 ms gives 2, and with lineCount
                                // 45 progress is 43, so the ring reads 2.
                                val remainingMinutes = (millisUntilFinished / 60_000L).toInt()
                                countdownHolder.binding.pbTimeRemaining.setMax(lineCount)
                                countdownHolder.binding.pbTimeRemaining.setProgress(lineCount - remainingMinutes)
                            }

                            override fun onFinish() {
                                // The end is reported only while the holder still has a layout
                                // position, so a holder out of the layout does not trigger
                                // onTimerFinish.
                                if (countdownHolder.layoutPosition != RecyclerView.NO_POSITION) {
                                    onTimerFinish.invoke()
                                }
                            }
                        }.start()
                }

                binding.root.setOnClickListener(SchoolClassClickListener(onClick, schoolClass, 4))
                binding.tvCircle.setOnClickListener(SchoolClassClickListener(onClick, schoolClass, 5))
                binding.root.setOnLongClickListener {
                    onLongClick(schoolClass)
                    true
                }
            }

            else -> {
                // Plain cards come from the else branch of onCreateViewHolder, which also catches
                // DEFAULT_VIEW.
                val cardHolder = holder as CardViewHolder
                val schoolClass = getItem(position)
                val binding = cardHolder.binding
                binding.tvCircle.text = schoolClass.orderNumber.toString()
                binding.tvCircle.setSolidColor(schoolClass.color)
                binding.tvTitle.text = schoolClass.title
                binding.tvSubtitle.text = schoolClass.subtitle
                binding.tvTime.text = String.format(
                    "%s - %s",
                    formatClassTime(schoolClass.startTime),
                    formatClassTime(schoolClass.endTime)
                )
                binding.root.setOnClickListener(SchoolClassClickListener(onClick, schoolClass, 6))
                binding.tvCircle.setOnClickListener(SchoolClassClickListener(onClick, schoolClass, 7))
                binding.root.setOnLongClickListener {
                    onLongClick(schoolClass)
                    true
                }
            }
        }
    }

    /**
     * Stops the countdown for rows whose holder goes back to the pool; a row that only left the
     * screen keeps counting, and the next bind starts a new timer from the item's remainingMillis.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        assertNotNull(message = "onViewRecycled()")
        super.onViewRecycled(holder)
        if (holder is CountdownViewHolder) {
            holder.assertNotNull(message = "unbind()")
            holder.timer?.cancel()
        }
    }

    /**
     * viewType is the value from getItemViewType; anything other than the three named kinds,
     * DEFAULT_VIEW included, gets the plain class layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        assertNotNull(message = "onCreateViewHolder()")
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            PRE_CLASS_VIEW -> ConstraintViewHolder(
                RowPreclassBinding.inflate(layoutInflater, parent, false)
            )

            BREAK_VIEW -> BindingViewHolder(
                RowClassBreakBinding.inflate(layoutInflater, parent, false)
            )

            COUNTDOWN_VIEW -> CountdownViewHolder(
                RowCurrentClassBinding.inflate(layoutInflater, parent, false)
            )

            else -> CardViewHolder(
                RowClassBinding.inflate(layoutInflater, parent, false)
            )
        }
    }

    companion object {

        /**
         * These are adapter view type ids, unrelated to the -1 and 0 itemType values in the data,
         * and they must stay distinct.
         */
        private const val PRE_CLASS_VIEW = 0
        private const val BREAK_VIEW = 1
        private const val DEFAULT_VIEW = 2
        private const val COUNTDOWN_VIEW = 3
    }
}
