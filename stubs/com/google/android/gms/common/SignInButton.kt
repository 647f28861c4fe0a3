// Stand-in for com.google.android.gms.common.SignInButton (play-services-base's Google sign-in
// button), because Google Play services' UI is not to be had here. A plain Button reading
// "Sign in" (unless the layout gives a text), with the constructors layout inflation uses; the
// app only sets its click listener and visibility.
package com.google.android.gms.common

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class SignInButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : Button(context, attrs, defStyleAttr) {

    init {
        if (text.isNullOrEmpty()) text = "Sign in"
    }
}
