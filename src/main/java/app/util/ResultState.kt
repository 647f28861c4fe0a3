package app.util

/** The stage of a background action. Screens test the ordinals: 1 is Finished, 2 is Error. */
enum class ActionState { Progress, Finished, Error }

/** The outcome of a background action, as shown to the user: a message and the action's state. */
class ResultState(val message: String = "", val state: ActionState = ActionState.Progress)
