/*
 * Reacts to radio choices on two setup screens, with fragmentType deciding how the shared
 * SetupBaseFragment is cast. Type 0 is the shift screen: choosing one or two shifts removes or
 * adds the view model's currentShift in shiftList, posts the list, shows a starting time and
 * updates shiftCount. Any other type is the timetable type screen, which sets the icon and
 * timetableType and turns proceed on once a button is checked.
 */
package app.ui.setup

import android.widget.ImageView
import app.util.TimeFormatter
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.fragment.setup.SetupShiftInfoFragment
import rs.fensano.timetable.ui.fragment.setup.SetupTimetableTypeFragment

internal class ShiftTypeCheckListener(
    private val fragment: SetupBaseFragment,
    private val fragmentType: Int
) : android.widget.RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: android.widget.RadioGroup, checkedId: Int) {
        when (fragmentType) {
            0 -> {
                val frag = fragment as SetupShiftInfoFragment
                when (checkedId) {
                    R.id.rbOneShift -> {
                        val shift = frag.setupViewModel.currentShift
                        val list = frag.setupViewModel.shiftList
                        list.remove(shift)
                        // postValue delivers asynchronously, so the shiftsData read just below can
                        // still return the value held before this post.
                        frag.setupViewModel.shiftsData.postValue(list)
                        // Shows the first shift's start as formatted time; a null list or shift
                        // sets the text to null.
                        frag.binding!!.messageView.text =
                            frag.setupViewModel.shiftsData.value?.get(0)?.startingTime?.let {
                                TimeFormatter.formatMinutes(it)
                            }
                    }
                    R.id.rbTwoShift -> {
                        val shift = frag.setupViewModel.currentShift
                        val list = frag.setupViewModel.shiftList
                        list.add(shift)
                        frag.setupViewModel.shiftsData.postValue(list)
                        // The second shift's start goes to subtitleView, while the one-shift
                        // branch writes to messageView.
                        frag.binding!!.subtitleView.text =
                            frag.setupViewModel.shiftsData.value?.get(1)?.startingTime?.let {
                                TimeFormatter.formatMinutes(it)
                            }
                    }
                }
                // The shift count follows the list: 1 hides the second shift's card.
                frag.setupViewModel.shiftCount.postValue(frag.setupViewModel.shiftList.size)
                // Proceed turns on for any checked id on this screen.
                frag.setProceedEnabled(true)
            }
            else -> {
                val frag = fragment as SetupTimetableTypeFragment
                // checkedRadioButtonId is -1 when nothing is checked, for example after
                // clearCheck, so proceed stays off then.
                frag.setProceedEnabled(group.checkedRadioButtonId != -1)
                when (checkedId) {
                    R.id.rbStudent -> {
                        (frag.binding!!.fabHolder as ImageView).setImageResource(R.drawable.students)
                        // Writes straight into the current timetable without posting, so observers
                        // get no notice; null data skips the write. A teacher choice stores 1
                        // instead.
                        frag.setupViewModel.timetableData.value?.timetableType = 0
                    }
                    R.id.rbTeacher -> {
                        (frag.binding!!.fabHolder as ImageView).setImageResource(R.drawable.teacher)
                        frag.setupViewModel.timetableData.value?.timetableType = 1
                    }
                }
            }
        }
    }
}
